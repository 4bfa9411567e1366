/*
 * Keeps a wallpaper scene in step with stored settings and draws it through OpenGL ES 1.x. The
 * constructor copies the settings into Globals and listens for changes, and each change only flags
 * a rebuild. onSurfaceCreated makes one GLImageObject per texture, and onSurfaceChanged sets a
 * pixel projection and builds the scene. onDrawFrame rebuilds when flagged, advances every
 * Animate, lets each ParallaxImage write into its object's slot, and then draws the objects. A
 * firefly hands itself back through RequestDeletion, which drops it from mImages.
 */
package com.samsung.android.livewallpaper.parallaxtwilight;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import com.samsung.android.livewallpaper.opengl.AnimateManager;
import com.samsung.android.livewallpaper.opengl.GLImageObject;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Builds the scene from the settings that ParallaxActivity stores, moves it each frame and draws
 * it, one GLImageObject a texture.
 */
class ParallaxRenderer implements GLSurfaceView.Renderer, ParallaxImage.DeleteRequestListener, SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * These slot counts match the loop counts in buildScene, so every cloud and window gets a
	 * slot.
	 */
	private static final int kCloudCount = 4;
	private static final int kWindowCount = 6;
	/**
	 * These are the slots in each firefly object; past them, addImage returns null and addFirefly
	 * skips that firefly.
	 */
	private static final int kMaxFireflies = 150;
	private static final float kFireflySize = 16.0f;

	private Context mContext;
	/**
	 * The preference callback sets this on the main thread and onDrawFrame reads it on the GL
	 * thread, hence volatile.
	 */
	private volatile boolean mbRebuild = false;
	/**
	 * This holds one sun, 4 clouds, 6 windows and one image per firefly; it is package-visible so
	 * WallpaperTest can count them.
	 */
	Vector<ParallaxImage> mImages = new Vector<ParallaxImage>();
	private Vector<GLImageObject> mObjects = new Vector<GLImageObject>();
	private GLImageObject mSun;
	private GLImageObject mClouds;
	private GLImageObject mWindows;
	private GLImageObject mBlurryFireflies;
	private GLImageObject mCartoonFireflies;
	private CollisionManager mCollisionManager = new CollisionManager();

	ParallaxRenderer(Context aContext)
	{
		mContext = aContext;
		SharedPreferences prefs = aContext.getSharedPreferences(Globals.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// A null key lets this one call read every setting, so Globals hold them all before the
		// first build.
		onSharedPreferenceChanged(prefs, null);
	}

	public void onSharedPreferenceChanged(SharedPreferences aPrefs, String aKey)
	{
		// The settings are stored as strings and parsed here; an unparsable number or an unknown
		// type name throws.
		Globals.mSnowflakesToMake = Integer.parseInt(aPrefs.getString(Globals.SNOWFLAKE_COUNT, "" + Globals.mSnowFlakeCountDefault));
		Globals.mSnowflakeType = Globals.SnowFlakeType.valueOf(aPrefs.getString(Globals.SNOWFLAKE_TYPE, Globals.SnowFlakeType.ERandom.name()));
		Globals.mAnimationSpeed = Float.parseFloat(aPrefs.getString(Globals.ANIMATION_SPEED, "" + Globals.MEDIUM_SPEED));
		Globals.mTouchAddsSnowflakes = aPrefs.getBoolean(Globals.TOUCH_ADDS_SNOWFLAKES, false);
		// The scene is not rebuilt here but on the next frame, on the thread that owns the GL
		// objects.
		mbRebuild = true;
	}

	public void onSurfaceCreated(GL10 aGL, EGLConfig aConfig)
	{
		aGL.glClearColor(0.1f, 0.1f, 0.3f, 1.0f);
		aGL.glEnable(GL10.GL_TEXTURE_2D);
		aGL.glEnable(GL10.GL_BLEND);
		aGL.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		aGL.glEnable(GL11.GL_POINT_SPRITE_OES);
		aGL.glTexEnvf(GL11.GL_POINT_SPRITE_OES, GL11.GL_COORD_REPLACE_OES, GL10.GL_TRUE);
		aGL.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		aGL.glEnableClientState(GL10.GL_COLOR_ARRAY);
		aGL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// A new surface comes with a new GL context, so objects from the old one are dropped
		// before the textures load again.
		mObjects.clear();
		// Creation order is draw order: sun, clouds, windows, then both firefly kinds, each
		// blended over the ones before it.
		mSun = newObject(aGL, GLImageObject.EType.kEnumTriangle, R.drawable.sun, 1);
		mClouds = newObject(aGL, GLImageObject.EType.kEnumTriangle, R.drawable.cloud, kCloudCount);
		mWindows = newObject(aGL, GLImageObject.EType.kEnumTriangle, R.drawable.window, kWindowCount);
		mBlurryFireflies = newObject(aGL, GLImageObject.EType.kEnumPoint, R.drawable.firefly_blurry, kMaxFireflies);
		mCartoonFireflies = newObject(aGL, GLImageObject.EType.kEnumPoint, R.drawable.firefly_cartoon, kMaxFireflies);
	}

	private GLImageObject newObject(GL10 aGL, GLImageObject.EType aType, int aResourceId, int aCapacity)
	{
		GLImageObject object = new GLImageObject(aGL, mContext, aType, aResourceId, aCapacity);
		mObjects.add(object);
		return object;
	}

	public void onSurfaceChanged(GL10 aGL, int aWidth, int aHeight)
	{
		aGL.glViewport(0, 0, aWidth, aHeight);
		aGL.glMatrixMode(GL10.GL_PROJECTION);
		aGL.glLoadIdentity();
		// With top 0 and bottom at the height, the origin is at the top left and y grows down, so
		// pixel RectF boxes map straight onto the screen.
		aGL.glOrthof(0, aWidth, aHeight, 0, -1, 1);
		aGL.glMatrixMode(GL10.GL_MODELVIEW);
		// This is set before buildScene, which sizes and places everything from these bounds.
		Globals.mWorldBounds = new RectF(0, 0, aWidth, aHeight);
		buildScene();
	}

	private void buildScene()
	{
		// The flag is cleared first, so a setting changed during the build flags a fresh rebuild.
		mbRebuild = false;
		for(ParallaxImage image : mImages)
		{
			image.destroy();
		}
		mImages.clear();
		mCollisionManager.clearNonCollidingList();
		float width = Globals.mWorldBounds.width();
		float height = Globals.mWorldBounds.height();
		// For a 480 by 800 surface, size is 120: the sun is 120 square at y 80, and the clouds are
		// 240 by 120 with tops in the upper 266.7 pixels.
		float size = Math.min(width, height) / 4;

		ParallaxImage sun = addImage(mSun, R.drawable.sun, 0, height / 10, size, size, 1.0f);
		sun.setSunAnimationOn();
		sun.setRotationRate(0.0f, 0.0f, 0.2f);
		for(int i = 0; i < kCloudCount; i++)
		{
			ParallaxImage cloud = addImage(mClouds, R.drawable.cloud, 0, Globals.mRandomObj.nextFloat(0, height / 3), size * 2, size, 1.0f);
			cloud.setCloudAnimationOn();
			cloud.setTextureTranslateRate(0.001f, 0.0f);
		}
		for(int i = 0; i < kWindowCount; i++)
		{
			RectF box = new RectF(0, 0, size / 3, size / 2);
			// The window's top falls between 60% of the height and the lowest spot where it still
			// fits: 480 to 740 on an 800 high surface.
			box.offsetTo(0, Globals.mRandomObj.nextFloat(height * 0.6f, height - box.height()));
			// Only x is chosen here, from 0 to the width minus the window's width; the manager,
			// emptied above, keeps this build's windows off each other.
			int x = mCollisionManager.getNonCollidingPosition(0, (int)(width - box.width()), box);
			addImage(mWindows, R.drawable.window, x, box.top, box.width(), box.height(), 1.0f).setWindowAnimateAlphaOn();
		}
		for(int i = 0; i < Globals.mSnowflakesToMake; i++)
		{
			addFirefly(false);
		}
	}

	/**
	 * Returns null when the object has no free slot.
	 */
	private ParallaxImage addImage(GLImageObject aObject, int aResourceId, float aX, float aY, float aW, float aH, float aLevel)
	{
		// add() returns the position-array offset of the slot it takes, and the image keeps it to
		// write its vertices.
		int index = aObject.add();
		if(index < 0)
		{
			return null;
		}
		ParallaxImage image = new ParallaxImage(aX, aY, aW, aH, aLevel, aObject, index, aResourceId);
		mImages.add(image);
		return image;
	}

	void addFirefly(boolean aOneTime)
	{
		// ERandom flips a coin for each firefly; any other type gives blurry only for EBlurry.
		boolean bBlurry = (Globals.mSnowflakeType == Globals.SnowFlakeType.ERandom) ? Globals.mRandomObj.nextBoolean()
				: (Globals.mSnowflakeType == Globals.SnowFlakeType.EBlurry);
		ParallaxImage firefly = addImage(bBlurry ? mBlurryFireflies : mCartoonFireflies, bBlurry ? R.drawable.firefly_blurry : R.drawable.firefly_cartoon,
				0, 0, kFireflySize, kFireflySize, Globals.mRandomObj.nextFloat(1.0f, 2.0f));
		if(firefly != null)
		{
			firefly.setOneTimeAnimation(aOneTime);
			// Registering as listener lets the firefly hand itself back through RequestDeletion.
			firefly.addDeleteRequestListener(this);
			firefly.setFireflyAnimationOn();
		}
	}

	public boolean RequestDeletion(ParallaxImage aObject)
	{
		aObject.destroy();
		// The return value tells whether the image was still in mImages.
		return mImages.remove(aObject);
	}

	public void onDrawFrame(GL10 aGL)
	{
		if(mbRebuild)
		{
			buildScene();
		}
		// Animations advance before step, so each image copies this frame's values into its
		// object's arrays before they are drawn.
		AnimateManager.getInstance().update();
		for(ParallaxImage image : mImages)
		{
			image.step();
		}
		aGL.glClear(GL10.GL_COLOR_BUFFER_BIT);
		for(GLImageObject object : mObjects)
		{
			object.draw(aGL);
		}
	}
}
