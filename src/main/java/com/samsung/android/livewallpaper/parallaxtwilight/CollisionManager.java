/*
 * Keeps a list of rectangles that already take up space and places new boxes so they do not
 * overlap. getNonCollidingPosition picks a random x from Globals.mRandomObj, then
 * findNextOpenSpace steps the box right until it is clear, and stores the result.
 * addToNonCollidingList stores a box only if it overlaps nothing, and clearNonCollidingList
 * empties the shared list.
 */
package com.samsung.android.livewallpaper.parallaxtwilight;

import android.graphics.RectF;
import android.util.Log;

import java.util.Vector;

public class CollisionManager 
{
	private static final String TAG = "CollisionManager";
	private Vector<RectF> mvCurrentNonCollidingBBoxes = new Vector<RectF>();

	public boolean collides(RectF bbox)
	{
		boolean bCollides = false;
		for(int i = 0; i < mvCurrentNonCollidingBBoxes.size(); i++)
		{
			RectF currentBox = mvCurrentNonCollidingBBoxes.get(i);
			// RectF.intersects needs a real overlap, so boxes that only touch at an edge do not
			// count as colliding.
			if(RectF.intersects(bbox, currentBox))
			{
				bCollides = true;
				break;
			}
		}
		return bCollides;
	}

	// shifts bbox right by its own width until it no longer overlaps any stored box
	private RectF findNextOpenSpace(RectF bbox)
	{
		for (int i = 0; i < mvCurrentNonCollidingBBoxes.size(); i++) {
			RectF currentBox = mvCurrentNonCollidingBBoxes.get(i);
			if (currentBox.intersects(bbox.left, bbox.top, bbox.right,
					bbox.bottom)) {
				bbox.offset(bbox.width(), 0.0f);
				// Setting i to -1 restarts the scan from the first box after each shift, because
				// the moved box may now overlap a box checked earlier; a box of width 50 at x 100
				// that hits a stored box moves to 150 and is checked against every box again.
				i = -1;
			}
		}
		return bbox;
	}

	public void addToNonCollidingList(RectF bbox)
	{
		if(!collides(bbox))
		{
			mvCurrentNonCollidingBBoxes.add(bbox);
		}
		else
		{
			Log.e(TAG,"can't add a bbox that collides with a bbox already in the map");
		}
	}
	
	public void clearNonCollidingList()
	{
		mvCurrentNonCollidingBBoxes.clear();
	}

	public int getNonCollidingPosition(int minX, int maxX,
			RectF bbox) {
		
		int newX = Globals.mRandomObj.nextInt(minX, maxX);
		bbox.offsetTo(newX, bbox.top);
		RectF nonCollidingBox = findNextOpenSpace(bbox);
		// The caller's own RectF, moved in place, is what gets stored.
		mvCurrentNonCollidingBBoxes.add(nonCollidingBox);
		return (int)nonCollidingBox.left;

	}
}
