/*
 * Runs the renderer and ParallaxImage against a fake GL10 that records each call and copies any
 * float buffer at that moment, since the same buffers are refilled on every draw. The first test
 * builds a scene from the settings and counts point draws, one per used firefly slot, through a
 * clock advance, a touch and a settings change. The second fixes the random numbers and checks the
 * exact arrays that one window and one firefly write.
 */
package com.samsung.android.livewallpaper.parallaxtwilight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.livewallpaper.opengl.AnimateManager;
import com.samsung.android.livewallpaper.opengl.GLImageObject;
import com.samsung.android.livewallpaper.utilities.Random2;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	/** Each GL call: its name, its first argument, and the floats of a buffer it was given. */
	private List<Object[]> mCalls = new ArrayList<Object[]>();
	private GL10 mGL = (GL10)Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (aProxy, aMethod, aArgs) ->
	{
		Object last = (aArgs == null) ? null : aArgs[aArgs.length - 1];
		if(last instanceof FloatBuffer)
		{
			float[] floats = new float[((FloatBuffer)last).remaining()];
			((FloatBuffer)last).duplicate().get(floats);
			last = floats;
		}
		mCalls.add(new Object[] {aMethod.getName(), (aArgs == null) ? null : aArgs[0], last});
		return null;
	});

	private List<float[]> arrays(String aMethod)
	{
		List<float[]> arrays = new ArrayList<float[]>();
		for(Object[] call : mCalls)
		{
			if(call[0].equals(aMethod))
			{
				arrays.add((float[])call[2]);
			}
		}
		return arrays;
	}

	private int drawFrame(ParallaxRenderer aRenderer)
	{
		mCalls.clear();
		aRenderer.onDrawFrame(mGL);
		int points = 0;
		for(Object[] call : mCalls)
		{
			points += (call[0].equals("glDrawArrays") && call[1].equals(GL10.GL_POINTS)) ? 1 : 0;
		}
		return points;
	}

	@Test
	public void sceneMovesTakesTouchesAndFollowsSettings() throws Exception
	{
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Globals.SHARED_PREFS_NAME, 0);
		prefs.edit().putString(Globals.SNOWFLAKE_COUNT, "10").putBoolean(Globals.TOUCH_ADDS_SNOWFLAKES, true).commit();
		ParallaxWallpaperService.ParallaxEngine engine = (ParallaxWallpaperService.ParallaxEngine)Robolectric.setupService(ParallaxWallpaperService.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		ParallaxRenderer renderer = engine.mRenderer;
		renderer.onSurfaceCreated(mGL, null);
		// This builds 1 sun, 4 clouds, 6 windows and 10 fireflies, 21 images in all.
		renderer.onSurfaceChanged(mGL, 480, 800);
		assertEquals(800.0f, Globals.mWorldBounds.height(), 0.0f);
		assertEquals(10, drawFrame(renderer));
		// Objects draw in creation order, so the first vertex array is the sun's and the second is
		// the clouds'.
		float[] sun = arrays("glVertexPointer").get(0);
		float[] clouds = arrays("glVertexPointer").get(1);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
		drawFrame(renderer);
		// Index 0 is the top-left corner's x and index 6 the bottom-right corner's x, so their sum
		// is twice the centre x: the sun has moved right.
		assertTrue(arrays("glVertexPointer").get(0)[0] + arrays("glVertexPointer").get(0)[6] > sun[0] + sun[6]);
		assertFalse(Arrays.equals(clouds, arrays("glVertexPointer").get(1)));

		// The touch is queued onto the view's GL thread, so the loop waits up to 5 s for the image
		// count to grow past 21.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for(int i = 0; i < 500 && renderer.mImages.size() == 21; i++)
		{
			Thread.sleep(10);
		}
		assertEquals(11, drawFrame(renderer));
		// Within 60 s the one-time firefly ends and asks to be deleted.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
		assertEquals(10, drawFrame(renderer));

		// The commit calls the renderer's listener, which flags a rebuild that the next frame
		// carries out with 60 fireflies.
		prefs.edit().putString(Globals.SNOWFLAKE_COUNT, "60").commit();
		assertEquals(60, drawFrame(renderer));
		engine.onDestroy();
	}

	@Test
	public void imageWritesThroughItsSlotAndAsksForDeletion()
	{
		// Every ranged float comes out at its lower bound, which fixes the positions and levels.
		Globals.mRandomObj = new Random2()
		{
			@Override
			public float nextFloat(float aBound1, float aBound2)
			{
				return aBound1;
			}
		};
		Globals.mAnimationSpeed = Globals.MEDIUM_SPEED;
		Globals.mWorldBounds = new RectF(0, 0, 100, 100);
		GLImageObject quads = new GLImageObject(mGL, RuntimeEnvironment.getApplication(), GLImageObject.EType.kEnumTriangle, R.drawable.window, 2);
		// The first slot is taken and left unused, so the window gets offset 8 and its colours
		// start at 16.
		quads.add();
		ParallaxImage window = new ParallaxImage(10, 20, 4, 2, 1.0f, quads, quads.add(), R.drawable.window);
		window.setWindowAnimateAlphaOn();
		window.setRotationRate(0.0f, 0.0f, 90.0f);
		window.setTextureTranslateRate(0.5f, 0.0f);
		GLImageObject points = new GLImageObject(mGL, RuntimeEnvironment.getApplication(), GLImageObject.EType.kEnumPoint, R.drawable.firefly_blurry, 1);
		ParallaxImage firefly = new ParallaxImage(0, 0, 16, 16, 1.0f, points, points.add(), R.drawable.firefly_blurry);
		List<ParallaxImage> deleted = new ArrayList<ParallaxImage>();
		firefly.setOneTimeAnimation(true);
		firefly.addDeleteRequestListener(deleted::add);
		firefly.setFireflyAnimationOn();

		ShadowSystemClock.advanceBy(Duration.ofMillis(250));
		AnimateManager.getInstance().update();
		window.step();
		firefly.step();
		quads.draw(mGL);
		points.draw(mGL);
		// The first 8 floats belong to the unused slot; the window's corners are turned a quarter
		// turn about (12, 21), so (10, 20) becomes (13, 19).
		assertArrayEquals(new float[] {0, 0, 0, 0, 0, 0, 0, 0, 13, 19, 11, 19, 13, 23, 11, 23}, arrays("glVertexPointer").get(0), 0.001f);
		assertArrayEquals(new float[] {8, 108}, arrays("glVertexPointer").get(1), 0.001f);
		float[] colors = arrays("glColorPointer").get(0);
		// Index 15 is the unused slot's last alpha, still 1; indices 16 and 31 are the window's
		// first red and last alpha.
		assertEquals(1.0f, colors[15], 0.0f);
		assertEquals(0.75f, colors[16], 0.001f);
		assertEquals(0.75f, colors[31], 0.001f);
		// Only the window's slot is shifted, by 0.5 in x.
		assertArrayEquals(new float[] {0, 0, 0, 1, 1, 0, 1, 1, 0.5f, 0, 0.5f, 1, 1.5f, 0, 1.5f, 1}, arrays("glTexCoordPointer").get(0), 0.001f);

		ShadowSystemClock.advanceBy(Duration.ofSeconds(9));
		AnimateManager.getInstance().update();
		assertTrue(deleted.isEmpty());
		// Between 9.25 s and 10.25 s the one-time firefly's animation ends, and the firefly hands
		// itself to the delete listener.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		AnimateManager.getInstance().update();
		assertEquals(Arrays.asList(firefly), deleted);
		// Globals is static and shared, so the real generator is put back for later tests.
		Globals.mRandomObj = new Random2();
	}
}
