package com.samsung.android.livewallpaper.opengl;

import java.util.Vector;

/**
 * Holds every Animate made and updates them once a frame.
 */
public class AnimateManager
{
	private static AnimateManager mInstance = new AnimateManager();
	private Vector<Animate> mAnimates = new Vector<Animate>();

	public static AnimateManager getInstance()
	{
		return mInstance;
	}

	void addAnimate(Animate aAnimate)
	{
		mAnimates.add(aAnimate);
	}

	public void removeAnimate(Animate aAnimate)
	{
		mAnimates.remove(aAnimate);
	}

	public void update()
	{
		// A copy, as a listener may remove Animates while they are updated.
		for(Animate animate : mAnimates.toArray(new Animate[0]))
		{
			animate.update();
		}
	}
}
