/*
 * Represents one sprite in the parallax scene. It holds its bounds, a slot index into a shared
 * GLImageObject and optional Animate objects for window flicker, cloud, sun and firefly motion.
 * Each set...On method replaces and starts its animations. step(), called per frame, reads their
 * current values, moves the bounds, pushes geometry to the GL object only on the first frame or
 * after a move, and scrolls the texture. A one-time firefly asks its DeleteRequestListeners to
 * remove it when its Y animation ends, and destroy() frees the slot and unregisters every
 * animation.
 */
package com.samsung.android.livewallpaper.parallaxtwilight;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.samsung.android.livewallpaper.opengl.Animate;
import com.samsung.android.livewallpaper.opengl.AnimateListener;
import com.samsung.android.livewallpaper.opengl.AnimateManager;
import com.samsung.android.livewallpaper.opengl.GLImageObject;

import java.util.Vector;

class ParallaxImage implements AnimateListener 
{
    GLImageObject mImageObject;
    /**
     * Listeners called when a one-time animation ends; addDeleteRequestListener rejects an
     * instance that is already present.
     */
    private Vector<DeleteRequestListener> mDeleteRequestListeners = new Vector<DeleteRequestListener>();

	public interface DeleteRequestListener 
	{
		public boolean RequestDeletion(ParallaxImage aObject);
	}

	/**
	 * Slot of this image in mImageObject; the color updates in step() use twice this value as
	 * their index.
	 */
	public int mVertexIndex;
    private RectF mImageBounds = new RectF();
    private int mResourceId;
	private float mParallaxLevel = 1.0f;
	   
	 
	//ALPHA ANIMATION
	private Animate mFireflyAnimateAlpha = null;
	
	//POSITION ANIMATION
	private Animate mFireflyAnimateY = null;
	private Animate mFireflyAnimateX = null;
	private Animate mCloudAnimateX = null;
	private Animate mSunAnimateX = null;
	private Animate mWindowAnimateAlpha = null;
	
	/**
	 * Both flags start true so the first step() pushes geometry even when the image never moves.
	 */
	private boolean mbFirstFrame = true;
	private boolean mbChangedPos = true;
	
	private boolean mAnimateObjectOneTime = false;
	
	//ROTATION ANIMATION
    private float mRotationRateX = 0.0f;
    private float mRotationRateY = 0.0f;
    private float mRotationRateZ = 0.0f;
    private boolean mbRotationOn = false;
    private float mTextureTranslateX = 0.0f;
    private float mTextureTranslateY = 0.0f;
    private boolean mbTextureTranslationOn = false;
	
	ParallaxImage(float aX, float aY, float aW, float aH, float aParallaxAmount, GLImageObject aObject, int vertexIndex, int aResourceId)
	{
		mVertexIndex = vertexIndex;
		mImageObject = aObject;
	    // Width and height become right and bottom, so (10, 20, 30, 40) gives left 10, top 20,
	    // right 40, bottom 60.
	    mImageBounds.set(aX, aY, aX + aW, aY + aH);
	    mResourceId = aResourceId;
		mParallaxLevel = aParallaxAmount;
	}
	
	public void destroy()
	{
		if(mImageObject != null)
		{
			// The slot is released through removeTriangleQuad whatever the object's type.
			mImageObject.removeTriangleQuad(mVertexIndex);
		}
		if(mFireflyAnimateAlpha != null)
		{
			AnimateManager.getInstance().removeAnimate(mFireflyAnimateAlpha);
		}
		if(mFireflyAnimateY != null)
		{
			AnimateManager.getInstance().removeAnimate(mFireflyAnimateY);
		}	
		if(mFireflyAnimateX != null)
		{
			AnimateManager.getInstance().removeAnimate(mFireflyAnimateX);
		}	
		if(mSunAnimateX != null)
		{
			AnimateManager.getInstance().removeAnimate(mSunAnimateX);
		}	
		if(mCloudAnimateX != null)
		{
			AnimateManager.getInstance().removeAnimate(mCloudAnimateX);
		}	
		if(mWindowAnimateAlpha != null)
		{
			AnimateManager.getInstance().removeAnimate(mWindowAnimateAlpha);
		}
	}
	
	
	public void setWindowAnimateAlphaOn()
	{
		// The old Animate is removed from the manager before being replaced, so a second call does
		// not leave it running.
		if(mWindowAnimateAlpha != null)
		{
			AnimateManager.getInstance().removeAnimate(mWindowAnimateAlpha);
		}	
		
		// Runs from 1.0 to 0.0; step() writes the current value into all four color channels, so
		// the window dims evenly.
		mWindowAnimateAlpha = 
				new Animate(1.0f, 0.0f, 0.0f, 1.0f*Globals.mAnimationSpeed, Animate.InterpolationType.ELinear, true, Globals.mRandomObj.nextFloat(0.0f,10.0f), true);
		mWindowAnimateAlpha.startAnimation();
	}

	public void setCloudAnimationOn()
	{
		if(mCloudAnimateX != null)
		{
			AnimateManager.getInstance().removeAnimate(mCloudAnimateX);
		}	
		
		// Starts between four widths and one width left of the world and ends one width past its
		// right edge; with width 100 and world 800 it runs from somewhere in -400..-100 to 900,
		// fully off-screen at both ends.
		mCloudAnimateX = 
				new Animate(Globals.mRandomObj.nextFloat(-mImageBounds.width()*4.0f,-mImageBounds.width()), Globals.mWorldBounds.width()+mImageBounds.width(), 0.0f, Globals.mRandomObj.nextFloat(300.0f, 600.0f) *Globals.mAnimationSpeed, Animate.InterpolationType.ELinear, true, Globals.mRandomObj.nextFloat(0.0f,5.0f), false);
		mCloudAnimateX.startAnimation();
	}
	
	public void setSunAnimationOn()
	{
		if(mSunAnimateX != null)
		{
			AnimateManager.getInstance().removeAnimate(mSunAnimateX);
		}	
		
		// Runs from one image width left of the world to one width past its right edge, with 1200
		// scaled by the speed setting as the fourth argument.
		mSunAnimateX =
				new Animate(-mImageBounds.width(), Globals.mWorldBounds.width() + mImageBounds.width(), 0.0f, 1200f*Globals.mAnimationSpeed, Animate.InterpolationType.ELinear, true, Globals.mRandomObj.nextFloat(0.0f, 5.0f), false);
		mSunAnimateX.startAnimation();
	}
	
	public void setFireflyAnimationOn()
	{
		
		//ANIMATE ALPHA
		if(mFireflyAnimateAlpha != null)
		{
			AnimateManager.getInstance().removeAnimate(mFireflyAnimateAlpha);
		}	
		
		mFireflyAnimateAlpha = 
				new Animate(1.0f, 0.0f, 0.0f, Globals.mRandomObj.nextFloat(0.5f, 2.0f)*Globals.mAnimationSpeed, Animate.InterpolationType.EAccelerate, true, Globals.mRandomObj.nextFloat(0.5f,1.0f), true);
        mFireflyAnimateAlpha.startAnimation();
		
		//ANIMATE Y
		if(mFireflyAnimateY != null)
		{
			AnimateManager.getInstance().removeAnimate(mFireflyAnimateY);
		}	
		// The bounds are given as world height then half height, and the end value lies up to 200
		// past the start.
		float startPos = Globals.mRandomObj.nextFloat( Globals.mWorldBounds.height(), Globals.mWorldBounds.height()/2 );
		mFireflyAnimateY = new 
		Animate(startPos, Globals.mRandomObj.nextFloat(startPos, startPos + 200), 0.0f, Globals.mRandomObj.nextFloat(10.0f, 50.0f)*Globals.mAnimationSpeed/this.mParallaxLevel, Animate.InterpolationType.EAccelerate, true, Globals.mRandomObj.nextFloat(0.0f,0.25f), true);
		if(isOneTimeAnimation())
		{
			// Only the Y animation gets the listener, so a one-time firefly is deleted when its
			// vertical motion ends.
			mFireflyAnimateY.addAnimationListener(this);
		}
		mFireflyAnimateY.startAnimation();
		
		//ANIMATE X
		if(mFireflyAnimateX != null)
		{
			AnimateManager.getInstance().removeAnimate(mFireflyAnimateX);
		}	
		float startPosX = Globals.mRandomObj.nextFloat(0.0f, Globals.mWorldBounds.width() );
		mFireflyAnimateX = new 
		Animate(startPosX, Globals.mRandomObj.nextFloat(startPosX, startPosX + 200), 0.0f, Globals.mRandomObj.nextFloat(10.0f, 50.0f)*Globals.mAnimationSpeed/this.mParallaxLevel, Animate.InterpolationType.EAccelerate, true, Globals.mRandomObj.nextFloat(0.0f,0.25f), true);
		mFireflyAnimateX.startAnimation();
	}

    public int getResourceId() 
    {
    	return mResourceId;
	}
    
	public RectF getBBox()
	{
		return mImageBounds;
	}

	
	public void setVisibility(boolean aStatus)
	{
		mImageObject.setVisibility(aStatus);
	}
	
	public boolean getVisibility()
	{
		return mImageObject.getVisibility();
	}
	
	
	public void setOneTimeAnimation(boolean aAnimateObjectOneTime)
	{
		this.mAnimateObjectOneTime = aAnimateObjectOneTime;
	}
	
	public boolean isOneTimeAnimation()
	{
		return this.mAnimateObjectOneTime;
	}
	
	public float getLevel()
	{
		return mParallaxLevel;
	}
	
	public PointF getImagePos()
	{
		// Returns a new PointF, so changing it does not move the image.
		return new PointF(mImageBounds.left, mImageBounds.top);
	}
	
	public void setImagePos(float aX, float aY)
	{
		// The change flag is set only when the position really differs, so a still image skips its
		// geometry update in step().
		if(mImageBounds.left != aX || mImageBounds.top != aY)
		{
			mImageBounds.offsetTo(aX, aY);
			mbChangedPos = true;
		}
	}
	
	public void setRotationRate(float aX, float aY, float aZ)
	{
		mbRotationOn = true;
		mRotationRateX = aX;
		mRotationRateY = aY;
		mRotationRateZ = aZ;
	}
	
	public void setTextureTranslateRate(float aX, float aY)
	{
		// Translation is on only when some rate is positive; (-0.01, 0) turns it off even though a
		// rate is set.
		if( (aX > 0.0f ) || (aY > 0.0f) )
		{
			this.mbTextureTranslationOn = true;
		}
		else
		{
			this.mbTextureTranslationOn = false;
		}
		mTextureTranslateX = aX;
		mTextureTranslateY = aY;
	}
	

	public void step() 
	{
		if(mVertexIndex < 0)
		{
			// Only logs; the method still goes on to use the negative index.
			Log.e("ParallaxImage","vertices weren't allocated");
		}
		
		if(this.mWindowAnimateAlpha != null)
		{
			float windowAlpha = this.mWindowAnimateAlpha.getCurrentValue();
			this.mImageObject.updateColor(mVertexIndex*2, windowAlpha, windowAlpha, windowAlpha, windowAlpha);
		}
		
		if(this.mFireflyAnimateAlpha != null)
		{
			float fireflyAlpha = this.mFireflyAnimateAlpha.getCurrentValue();
			// Writes the same color slot as the window alpha above, so when both exist the firefly
			// value wins.
			this.mImageObject.updateColor(mVertexIndex*2, fireflyAlpha, fireflyAlpha, fireflyAlpha, fireflyAlpha);
		}
		
        if(this.mFireflyAnimateX!= null && this.mFireflyAnimateY != null)
        {
        	setImagePos(mFireflyAnimateX.getCurrentValue(), mFireflyAnimateY.getCurrentValue());
        }
		
        if(this.mCloudAnimateX != null)
        {
        	// Keeps the current y; when both cloud and sun animations exist, the sun's value, set
        	// later, wins.
        	setImagePos(mCloudAnimateX.getCurrentValue(), this.getImagePos().y);
        }
        
        if(this.mSunAnimateX != null)
        {
        	setImagePos(mSunAnimateX.getCurrentValue(), this.getImagePos().y);
        }
        
		// Geometry and rotation are rebuilt only on the first frame or after a move, so a still,
		// rotating quad gets no new rotation.
		if(this.mbChangedPos || this.mbFirstFrame)
		{
			if(mImageObject.getType() == GLImageObject.EType.kEnumPoint)
			{
				mImageObject.updatePoint(mVertexIndex, mImageBounds);
			}
			else if(mImageObject.getType() == GLImageObject.EType.kEnumTriangle)
			{
				mImageObject.updateTriangleQuad(mVertexIndex, mImageBounds, -1.0f, -1.0f);

				//ROTATION
				if(this.mbRotationOn)
				{
					mImageObject.addRotation(mVertexIndex, mRotationRateX, mRotationRateY, mRotationRateZ);
					// Rotation is applied after updateTriangleQuad has rebuilt the quad from the
					// bounds.
					mImageObject.rotateTriangleQuad(mVertexIndex);
				}
			}
			else
			{
				Log.e("ParallaxImage","Unknown OpenGL object type");
			}
			mbChangedPos = false;
			mbFirstFrame = false;
		}
		
		// Texture scrolling runs every frame, whether or not the image moved.
		if(mbTextureTranslationOn)
		{
			//TEXTURE TRANSLATION
			mImageObject.updateTriangleQuadTexturePosition(mVertexIndex, mTextureTranslateX, mTextureTranslateY);
		}
	}
	
    public boolean addDeleteRequestListener(DeleteRequestListener aListener)
    {
    	for(int i = 0; i < mDeleteRequestListeners.size(); i++ )
    	{
    		// Duplicates are found by identity (==), and the method returns false without adding.
    		if(mDeleteRequestListeners.get(i) == aListener)
    		{
    			return false;
    		}
    	}
    	mDeleteRequestListeners.add(aListener);
    	return true;
    }
    
    public boolean removeDeleteRequestListener(DeleteRequestListener aListener)
    {
    	// Vector.remove matches with equals and returns whether an element was removed.
    	return mDeleteRequestListeners.remove(aListener);
    }

	private void notifyDeleteRequest() 
	{
    	for(int i = 0; i < mDeleteRequestListeners.size(); i++ )
    	{
    		if (!mDeleteRequestListeners.get(i).RequestDeletion(this)) 
    		{
    			// A refused deletion is only logged, and the remaining listeners are still called.
    			Log.w("ParallaxImage", "snowflake was not removed");
    		}
    	}		
	}

	@Override
	public void AnimationEnded(Animate aAnimate) 
	{
    	// Endings are ignored unless the image is marked as one-time.
    	if(isOneTimeAnimation())
    	{
    		notifyDeleteRequest();
    	}
	}

    @Override
    public void AnimationUpdated(Animate aAnimate) 
    {
    }

	@Override
	public void AnimationStarted(Animate aAnimate) {
	}

	@Override
	public void AnimationPaused(Animate aAnimate) {
	}

	@Override
	public void AnimationUnPaused(Animate aAnimate) {
	}
	
}
