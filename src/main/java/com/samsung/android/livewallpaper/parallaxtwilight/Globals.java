/*
 * Holds static settings and state shared across the wallpaper: preference keys, animation speed
 * presets, snowflake tuning ranges, one shared Random2 and the world bounds. ParallaxImage reads
 * mAnimationSpeed, mRandomObj and mWorldBounds when it builds its animations, so mWorldBounds must
 * be set before those calls.
 */
package com.samsung.android.livewallpaper.parallaxtwilight;

import android.graphics.RectF;

import com.samsung.android.livewallpaper.utilities.Random2;

public class Globals
{
	public static enum SnowFlakeType 
    {
    	ERandom,
    	EBlurry,
    	ECartoon;
    }
    
    public final static float mMaxScaleAmount = 0.1f;
    public final static float mMinScaleAmount = -0.1f;
	
    public static final String SHARED_PREFS_NAME="parallax_settings";
	public static final String SNOWFLAKE_COUNT = "snowflake_count_key";
	public static final String SNOWFLAKE_TYPE = "snowflake_type";
	public static final String ANIMATION_SPEED = "animation_speed";
	public static final String TOUCH_ADDS_SNOWFLAKES = "touch_adds_snowflakes";
	public static final String IMAGE_TYPE = "image_type";
	
	/**
	 * ParallaxImage multiplies each Animate's fourth constructor argument by the chosen value, so
	 * SLOW_SPEED doubles that argument and PAUSED_SPEED makes it 0.
	 */
	public static final float MEDIUM_SPEED = 1.0f;
	public static final float VERY_FAST_SPEED = 0.1f;
	public static final float FAST_SPEED = 0.5f;
	public static final float SLOW_SPEED = 2.0f;
	public static final float PAUSED_SPEED = 0.0f;
	
	public static float mAnimationSpeed = MEDIUM_SPEED;
	
	public static SnowFlakeType mSnowflakeType = SnowFlakeType.ERandom;
	public static boolean mTouchAddsSnowflakes = false;
	
	public static boolean mWheelsSharingBitmap = true;
	public static int mMinAlphaAmount = 0x11;
	public static int mMaxAlphaAmount = 0x22;
	public static float mMinRotationAmount = -1.0f;
	public static float mMaxRotationAmount = 1.0f;
	public static boolean mRotationOff = false;
	public static float mMinScale = 0.2f;
	public static float mMaxScale = 1.0f;
	/**
	 * Both ranges are computed once, when the class initialises, so later changes to the min or
	 * max fields do not update them; here they come to 0.8 and 0x11 (17).
	 */
	public static float mScaleRange = mMaxScale - mMinScale;
	public static float mAlphaRange = mMaxAlphaAmount - mMinAlphaAmount;
	public static int mMinSnowDrift = 0;
	public static int mMaxSnowDrift = 2;
	public static int mSnowFlakeCountDefault = 30;
    public static int mSnowflakesToMake = mSnowFlakeCountDefault;
    
    public static Random2 mRandomObj = new Random2();
	/**
	 * Stays null until something assigns it, and any call that reads its width or height before
	 * then throws.
	 */
	public static RectF mWorldBounds = null;

}
