/*
 * Checks Animate's timing on Robolectric's shadow clock; after() moves the clock and then runs one
 * AnimateManager update.
 */
package com.samsung.android.livewallpaper.opengl;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AnimateTest
{
	private int mEnded = 0;

	private float after(Animate aAnimate, long aMillis)
	{
		ShadowSystemClock.advanceBy(Duration.ofMillis(aMillis));
		AnimateManager.getInstance().update();
		return aAnimate.getCurrentValue();
	}

	@Test
	public void oncePassWaitsItsDelayAndStaysAtTheEnd()
	{
		Animate animate = new Animate(0.0f, 10.0f, 0.0f, 2.0f, Animate.InterpolationType.ELinear, false, 1.0f, false);
		// A proxy listener counts the AnimationEnded calls and ignores the rest.
		animate.addAnimationListener((AnimateListener)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AnimateListener.class}, (aProxy, aMethod, aArgs) ->
		{
			mEnded += aMethod.getName().equals("AnimationEnded") ? 1 : 0;
			return null;
		}));
		// Not yet started, the value stays at its start.
		assertEquals(0.0f, after(animate, 1000), 0.0f);
		animate.startAnimation();
		assertEquals(0.0f, after(animate, 500), 0.0f);
		// After the 1 s delay, 1 of the 2 s has run: 10 × 0.5 = 5.
		assertEquals(5.0f, after(animate, 1500), 0.001f);
		assertEquals(0, mEnded);
		// At 4 s the single pass has ended, so t is held at 1 and one end is reported; the next
		// update, on the same pass, reports no other.
		assertEquals(10.0f, after(animate, 2000), 0.0f);
		assertEquals(10.0f, after(animate, 0), 0.0f);
		assertEquals(1, mEnded);
	}

	@Test
	public void loopAcceleratesAndReverses()
	{
		Animate animate = new Animate(0.0f, 10.0f, 0.0f, 2.0f, Animate.InterpolationType.EAccelerate, true, 0.0f, true);
		animate.startAnimation();
		// t = 0.5 squared is 0.25, giving 2.5; at 3 s the second pass runs back to 10 − 2.5 = 7.5;
		// at 5 s the third pass runs forward again.
		assertEquals(2.5f, after(animate, 1000), 0.001f);
		assertEquals(7.5f, after(animate, 2000), 0.001f);
		assertEquals(2.5f, after(animate, 2000), 0.001f);
	}

	@Test
	public void pausedKeepsItsValue()
	{
		// A duration of 0 leaves the value at 3 however long the clock runs.
		Animate animate = new Animate(3.0f, 10.0f, 0.0f, 0.0f, Animate.InterpolationType.ELinear, true, 0.0f, false);
		animate.startAnimation();
		assertEquals(3.0f, after(animate, 5000), 0.0f);
	}
}
