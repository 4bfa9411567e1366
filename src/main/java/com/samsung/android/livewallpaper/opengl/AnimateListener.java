/*
 * Callbacks an Animate sends its listeners; Animate itself calls only started, updated and ended.
 */
package com.samsung.android.livewallpaper.opengl;

public interface AnimateListener
{
	public void AnimationStarted(Animate aAnimate);
	public void AnimationUpdated(Animate aAnimate);
	public void AnimationEnded(Animate aAnimate);
	public void AnimationPaused(Animate aAnimate);
	public void AnimationUnPaused(Animate aAnimate);
}
