package com.samsung.android.livewallpaper.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

/**
 * Points or textured quads sharing one texture, one slot each. An offset is the element's place in
 * the position array, 2 floats a vertex; its colour offset is twice that, 4 floats a vertex. A quad's
 * corners are top left, bottom left, top right and bottom right, drawn as a triangle strip.
 */
public class GLImageObject
{
	public static enum EType
	{
		kEnumPoint,
		kEnumTriangle;
	}

	private EType mType;
	private int mVertices;
	private boolean[] mbUsed;
	private float[] mPositions;
	private float[] mColors;
	private float[] mTexCoords;
	private float[] mRotations;
	private FloatBuffer mPositionBuffer;
	private FloatBuffer mColorBuffer;
	private FloatBuffer mTexCoordBuffer;
	private int[] mTexture = new int[1];
	private float mPointSize = 1.0f;
	private boolean mbVisible = true;

	public GLImageObject(GL10 aGL, Context aContext, EType aType, int aResourceId, int aCapacity)
	{
		mType = aType;
		mVertices = (aType == EType.kEnumPoint) ? 1 : 4;
		mbUsed = new boolean[aCapacity];
		mPositions = new float[aCapacity * mVertices * 2];
		mRotations = new float[mPositions.length];
		mTexCoords = new float[mPositions.length];
		for(int i = 0; i < mTexCoords.length; i++)
		{
			mTexCoords[i] = (i % 2 == 0) ? (i % 8) / 4 : (i % 4) / 2;
		}
		mColors = new float[mPositions.length * 2];
		Arrays.fill(mColors, 1.0f);
		mPositionBuffer = newBuffer(mPositions);
		mColorBuffer = newBuffer(mColors);
		mTexCoordBuffer = newBuffer(mTexCoords);

		aGL.glGenTextures(1, mTexture, 0);
		aGL.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
		aGL.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		Bitmap bitmap = BitmapFactory.decodeResource(aContext.getResources(), aResourceId);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

	private static FloatBuffer newBuffer(float[] aData)
	{
		return ByteBuffer.allocateDirect(aData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	private static FloatBuffer fill(FloatBuffer aBuffer, float[] aData)
	{
		aBuffer.put(aData).position(0);
		return aBuffer;
	}

	public EType getType()
	{
		return mType;
	}

	/**
	 * Takes a free slot and returns its offset, or -1 when every slot is taken.
	 */
	public int add()
	{
		for(int i = 0; i < mbUsed.length; i++)
		{
			if(!mbUsed[i])
			{
				mbUsed[i] = true;
				return i * mVertices * 2;
			}
		}
		return -1;
	}

	public void removeTriangleQuad(int aOffset)
	{
		mbUsed[aOffset / (mVertices * 2)] = false;
	}

	public void updatePoint(int aOffset, RectF aBox)
	{
		mPositions[aOffset] = aBox.centerX();
		mPositions[aOffset + 1] = aBox.centerY();
		mPointSize = aBox.width();
	}

	/**
	 * Lays the quad's corners on the box. The texture coordinates stay as they are.
	 */
	public void updateTriangleQuad(int aOffset, RectF aBox, float aTextureX, float aTextureY)
	{
		float[] corners = {aBox.left, aBox.top, aBox.left, aBox.bottom, aBox.right, aBox.top, aBox.right, aBox.bottom};
		System.arraycopy(corners, 0, mPositions, aOffset, corners.length);
	}

	public void updateColor(int aColorOffset, float aR, float aG, float aB, float aA)
	{
		for(int i = aColorOffset; i < aColorOffset + mVertices * 4; i += 4)
		{
			mColors[i] = aR;
			mColors[i + 1] = aG;
			mColors[i + 2] = aB;
			mColors[i + 3] = aA;
		}
	}

	public void addRotation(int aOffset, float aX, float aY, float aZ)
	{
		mRotations[aOffset] += aX;
		mRotations[aOffset + 1] += aY;
		mRotations[aOffset + 2] += aZ;
	}

	/**
	 * Turns the quad's corners about its centre by its angles in degrees: z in the screen's plane,
	 * while x and y tilt it, which seen flat shortens it.
	 */
	public void rotateTriangleQuad(int aOffset)
	{
		float centerX = (mPositions[aOffset] + mPositions[aOffset + 6]) / 2;
		float centerY = (mPositions[aOffset + 1] + mPositions[aOffset + 7]) / 2;
		float tiltX = (float)Math.cos(Math.toRadians(mRotations[aOffset]));
		float tiltY = (float)Math.cos(Math.toRadians(mRotations[aOffset + 1]));
		float cos = (float)Math.cos(Math.toRadians(mRotations[aOffset + 2]));
		float sin = (float)Math.sin(Math.toRadians(mRotations[aOffset + 2]));
		for(int i = aOffset; i < aOffset + 8; i += 2)
		{
			float x = (mPositions[i] - centerX) * tiltY;
			float y = (mPositions[i + 1] - centerY) * tiltX;
			mPositions[i] = centerX + x * cos - y * sin;
			mPositions[i + 1] = centerY + x * sin + y * cos;
		}
	}

	public void updateTriangleQuadTexturePosition(int aOffset, float aX, float aY)
	{
		for(int i = aOffset; i < aOffset + 8; i += 2)
		{
			mTexCoords[i] += aX;
			mTexCoords[i + 1] += aY;
		}
	}

	public void setVisibility(boolean aStatus)
	{
		mbVisible = aStatus;
	}

	public boolean getVisibility()
	{
		return mbVisible;
	}

	public void draw(GL10 aGL)
	{
		if(!mbVisible)
		{
			return;
		}
		aGL.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
		aGL.glVertexPointer(2, GL10.GL_FLOAT, 0, fill(mPositionBuffer, mPositions));
		aGL.glColorPointer(4, GL10.GL_FLOAT, 0, fill(mColorBuffer, mColors));
		aGL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fill(mTexCoordBuffer, mTexCoords));
		aGL.glPointSize(mPointSize);
		for(int i = 0; i < mbUsed.length; i++)
		{
			if(mbUsed[i])
			{
				aGL.glDrawArrays((mType == EType.kEnumPoint) ? GL10.GL_POINTS : GL10.GL_TRIANGLE_STRIP, i * mVertices, mVertices);
			}
		}
	}
}
