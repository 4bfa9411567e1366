/*
 * Runs the scene as a live wallpaper. Each engine makes a ParallaxRenderer and a GLSurfaceView
 * whose holder is the engine's own surface, and it pauses or resumes that view with visibility.
 * When the setting allows, a touch down queues a one-time firefly onto the GL thread.
 */
package com.samsung.android.livewallpaper.parallaxtwilight;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: its engine draws the ParallaxRenderer's scene through a GLSurfaceView on the
 * engine's own surface.
 */
public class ParallaxWallpaperService extends WallpaperService
{
	@Override
	public Engine onCreateEngine()
	{
		return new ParallaxEngine();
	}

	class ParallaxEngine extends Engine
	{
		ParallaxRenderer mRenderer;
		private WallpaperGLSurfaceView mGLView;

		@Override
		public void onCreate(SurfaceHolder aSurfaceHolder)
		{
			super.onCreate(aSurfaceHolder);
			// Without this, onTouchEvent is never called.
			setTouchEventsEnabled(true);
			mRenderer = new ParallaxRenderer(ParallaxWallpaperService.this);
			mGLView = new WallpaperGLSurfaceView();
			mGLView.setRenderer(mRenderer);
		}

		@Override
		public void onVisibilityChanged(boolean aVisible)
		{
			if(aVisible)
			{
				mGLView.onResume();
			}
			else
			{
				mGLView.onPause();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent aEvent)
		{
			if(Globals.mTouchAddsSnowflakes && aEvent.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Queued so that addFirefly runs on the GL thread, alongside onDrawFrame, which
				// also changes mImages.
				mGLView.queueEvent(new Runnable()
				{
					public void run()
					{
						mRenderer.addFirefly(true);
					}
				});
			}
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			mGLView.onDestroy();
		}

		/**
		 * Draws on the engine's surface instead of a window's.
		 */
		class WallpaperGLSurfaceView extends GLSurfaceView
		{
			WallpaperGLSurfaceView()
			{
				super(ParallaxWallpaperService.this);
			}

			@Override
			public SurfaceHolder getHolder()
			{
				// GLSurfaceView draws on whatever holder this returns.
				return getSurfaceHolder();
			}

			void onDestroy()
			{
				// The view is never attached to a window, so this call is what stops its GL
				// thread.
				super.onDetachedFromWindow();
			}
		}
	}
}
