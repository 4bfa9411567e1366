package com.samsung.android.livewallpaper.utilities;

import java.util.Random;

/**
 * A Random that also picks a value between two bounds, given in either order.
 */
public class Random2 extends Random
{
	public int nextInt(int aBound1, int aBound2)
	{
		return Math.min(aBound1, aBound2) + nextInt(Math.abs(aBound2 - aBound1) + 1);
	}

	public float nextFloat(float aBound1, float aBound2)
	{
		return aBound1 + nextFloat() * (aBound2 - aBound1);
	}
}
