package com.samsung.android.livewallpaper.opengl;

import android.os.SystemClock;

import java.util.Vector;

/**
 * A value that runs from a start to an end over a duration in seconds, after a delay in seconds,
 * once or in a loop, where reverse runs every second pass back. Made, it joins AnimateManager, whose
 * update() moves it once it is started. A duration of 0 or Infinity keeps the value where it is.
 */
public class Animate
{
	public static enum InterpolationType
	{
		ELinear,
		EAccelerate;
	}

	private float mStart;
	private float mEnd;
	private float mTime;
	private float mDuration;
	private InterpolationType mInterpolation;
	private boolean mbLoop;
	private float mDelay;
	private boolean mbReverse;
	private float mValue;
	private long mStartTime = 0;
	private boolean mbStarted = false;
	private int mPassesEnded = 0;
	private Vector<AnimateListener> mListeners = new Vector<AnimateListener>();

	public Animate(float aStart, float aEnd, float aTime, float aDuration, InterpolationType aInterpolation, boolean aLoop, float aDelay, boolean aReverse)
	{
		mStart = aStart;
		mEnd = aEnd;
		mTime = aTime;
		mDuration = aDuration;
		mInterpolation = aInterpolation;
		mbLoop = aLoop;
		mDelay = aDelay;
		mbReverse = aReverse;
		mValue = aStart;
		AnimateManager.getInstance().addAnimate(this);
	}

	public void addAnimationListener(AnimateListener aListener)
	{
		mListeners.add(aListener);
	}

	public void startAnimation()
	{
		mStartTime = SystemClock.uptimeMillis();
		mbStarted = true;
		for(int i = 0; i < mListeners.size(); i++)
		{
			mListeners.get(i).AnimationStarted(this);
		}
	}

	public float getCurrentValue()
	{
		return mValue;
	}

	void update()
	{
		if(!mbStarted || mDuration == 0.0f || Float.isInfinite(mDuration))
		{
			return;
		}
		float elapsed = (SystemClock.uptimeMillis() - mStartTime) / 1000.0f + mTime;
		float period = mDelay + mDuration;
		int passesEnded = (int)(elapsed / period);
		float t = Math.max(0.0f, elapsed - passesEnded * period - mDelay) / mDuration;
		boolean bBack = mbLoop && mbReverse && passesEnded % 2 == 1;
		if(!mbLoop && passesEnded > 0)
		{
			passesEnded = 1;
			t = 1.0f;
		}
		if(mInterpolation == InterpolationType.EAccelerate)
		{
			t = t * t;
		}
		mValue = bBack ? mEnd + (mStart - mEnd) * t : mStart + (mEnd - mStart) * t;
		for(int i = 0; i < mListeners.size(); i++)
		{
			mListeners.get(i).AnimationUpdated(this);
			if(passesEnded > mPassesEnded)
			{
				mListeners.get(i).AnimationEnded(this);
			}
		}
		mPassesEnded = passesEnded;
	}
}
