/*
 * Checks where CollisionManager places a box along x and which of the stored boxes count against
 * it.
 */
package com.samsung.android.livewallpaper.parallaxtwilight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollisionManagerTest
{
	private CollisionManager mManager = new CollisionManager();

	@Test
	public void placedBoxIsShiftedPastStoredOnes()
	{
		// With nothing stored, any x from 40 to 50 may come back.
		int x = mManager.getNonCollidingPosition(40, 50, new RectF(0, 0, 10, 10));
		assertTrue(x >= 40 && x <= 50);
		mManager.clearNonCollidingList();
		mManager.addToNonCollidingList(new RectF(10, 0, 20, 10));
		mManager.addToNonCollidingList(new RectF(0, 0, 10, 10));
		// The box hits the stored box at 0, then the one at 10, and ends at 20, past the range's
		// 0; edges that only touch count as clear.
		assertEquals(20, mManager.getNonCollidingPosition(0, 0, new RectF(0, 5, 10, 15)));
		// The placed box was stored, spanning 20 to 30.
		assertTrue(mManager.collides(new RectF(25, 6, 26, 7)));
	}

	@Test
	public void overlappingBoxIsRefused()
	{
		mManager.addToNonCollidingList(new RectF(0, 0, 10, 10));
		mManager.addToNonCollidingList(new RectF(5, 0, 15, 10));
		// The second box overlapped the first and was not stored, so only the first counts.
		assertFalse(mManager.collides(new RectF(12, 0, 14, 10)));
		assertTrue(mManager.collides(new RectF(9, 9, 11, 11)));
	}
}
