/*
 * Game-board tile: a grid image view holding a kind and a level. Kind 0 shows a number and kind 1
 * shows FREE. The number is 2 to the power of the level minus 1. updateView rebuilds tint, label
 * and style from these fields, so callers run it after changing them. slide moves the view by a
 * ratio of a cell, starting from the offset the previous slide left. animateToX or animateToY then
 * zeroes that offset and writes the new grid position. enlarge and restoreScale toggle between
 * scales 0.9 and 1.05, guarded by a flag that slide and appear clear.
 */
package com.syvenia.kazumoku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;

import java.util.Random;

import ads.Palette;

import app.toolkit.DigitCounter;
import app.toolkit.GridImageView;

@SuppressLint("ViewConstructor")
class Tile extends GridImageView
{
	private boolean isEnlargeLocked		= false;
	private boolean active				= true;
	/**
	 * Offset in cell units left by the last slide; the next slide starts from it.
	 */
	private float oldPosX				= 0.0f;
	private float oldPosY				= 0.0f;
	private int kind;
	private int level;

	int imageId;

	public Tile(Context context, int cellSize, int marginX, int marginY, int kind, int level)
	{
		super(context, cellSize, marginX, marginY, 1, 1);
		this.kind = kind;
		this.level = level;

		imageId = pickRandomImage();
	}

	private int tileColor(int tileKind, int level)
	{
		int c = 255;
		int R = 255;
		// Green and blue drop 17 per level, so level 5 gives 170, and level 15 or more clamps to
		// 0, leaving only red.
		int	G = (c - (level * 17));
		int	B = (c - (level * 17));

		if (G < 0)
		{
			G = 0;
		}

		if (B < 0)
		{
			B = 0;
		}

		int tileColor;

		if (tileKind == 0)
		{
			tileColor = Color.argb(0, R, G, B);
		}
		else
		{
			tileColor = Color.argb(0, R, G, B);
		}

		return tileColor;
	}

	/**
	 * Animate this tile's position to move it horizontally
	 * @param x			position X
	 */
	public void animateToX(int x)
	{
		// A zero-duration reset of the slide offset, after which the grid position takes over
		// where the slide ended.
		this.animateTranslateScale(0.0f, 0.0f, 0.0f, 0.0f, 0.9f, 0);
		this.setPosX(x);
		this.oldPosX = 0.0f;
		this.oldPosY = 0.0f;
	}

	/**
	 * Animate this tile's position to move it vertically
	 * @param y			position Y
	 */
	public void animateToY(int y)
	{
		this.animateTranslateScale(0.0f, 0.0f, 0.0f, 0.0f, 0.9f, 0);
		this.setPosY(y);
		this.oldPosX = 0.0f;
		this.oldPosY = 0.0f;
	}

	/**
	 * Adjust color and transparency
	 */
	public void updateView()
	{
		// Color calculation
		applyColor(this.kind, this.active);

		// Recalculate character size and apply
		long num = getValue();
		// Two points smaller per digit: the value 16 has 2 digits, giving 26 before density
		// scaling.
		int textSize = 30 - (DigitCounter.countDigits(num) * 2);
		String label = String.valueOf(num);

		if (this.kind == 1)
		{
			label = "FREE";
			textSize = 22;
		}

		// Active or disabled style
		setStyle(this.active ? Palette.BASE : Palette.DISABLED, Palette.TEXT);
		setText(label, (int)(textSize * getDensity()));
		invalidate();
	}

	/**
	 * Slide animation for tile movement
	 * @param direction			0 - Up, 1 - Down, 2 - Left, 3 - Right
	 * @param sizeRatio			Slide distance
	 */
	public void slide(int direction, float sizeRatio, int duration)
	{
		float newPosX = 0.0f, newPosY = 0.0f;

		switch (direction)
		{
			case 0:		newPosY = (-1 * sizeRatio);		break;
			case 1:		newPosY = sizeRatio;			break;
			case 2:		newPosX = (-1 * sizeRatio);		break;
			case 3:		newPosX = sizeRatio;			break;
		}

		this.animateTranslateScale(oldPosX, newPosX, oldPosY, newPosY, 0.9f, duration);
		oldPosX = newPosX;
		oldPosY = newPosY;
		this.isEnlargeLocked = false;
	}

	/**
	 * Appearance animation
	 */
	public void appear(int duration)
	{
		this.animateScaleUniform(0.9f, 0.9f, duration);
		this.isEnlargeLocked = false;
	}

	/**
	 * Clear size change
	 */
	public void restoreScale(int duration)
	{
		if (this.isEnlargeLocked)
		{
			this.animateScaleUniform(1.05f, 0.9f, duration);
			this.isEnlargeLocked = false;
		}
	}

	/**
	 * Background size enlargement
	 */
	public void enlarge(int duration)
	{
		if (this.getKind() != 0)
		{
			return;
		}

		// The flag stops a second touch from scaling up again; restoreScale only shrinks a tile
		// that was enlarged, and free tiles never enlarge.
		if (!this.isEnlargeLocked)
		{
			this.animateScaleUniform(0.9f, 1.05f, duration);
			this.isEnlargeLocked = true;
		}
	}

	public long getValue()
	{
		return powerOfTwo(getLevel());
	}

	public long powerOfTwo(int level)
	{
		long r = 1;
		// Doubles level minus 1 times: level 4 gives 8, level 1 or lower gives 1, and from level
		// 64 the long overflows.
		for (int i = 0; i < (level - 1); i++)
		{
			r *= 2;
		}

		return r;
	}

	public int getLevel()
	{
		return level;
	}

	public boolean isActive()
	{
		return active;
	}

	public int getKind()
	{
		return kind;
	}

	int pickRandomImage()
	{
		Random r 	= new Random();
		// Each of the eight wood images is equally likely, so the default branch cannot be
		// reached.
		int value 	= r.nextInt(8);
		int id;

		switch (value)
		{
			case 0:		id = R.drawable.img_wood_a_1;		break;
			case 1:		id = R.drawable.img_wood_a_2;		break;
			case 2:		id = R.drawable.img_wood_a_3;		break;
			case 3:		id = R.drawable.img_wood_a_4;		break;
			case 4:		id = R.drawable.img_wood_a_5;		break;
			case 5:		id = R.drawable.img_wood_a_6;		break;
			case 6:		id = R.drawable.img_wood_a_7;		break;
			case 7:		id = R.drawable.img_wood_a_8;		break;
			default:	id = R.drawable.img_wood_a_1;		break;
		}
		return id;
	}

	public void setGridPosition(int gridx, int gridy)
	{
		showAt(gridx, gridy, true);
		updateView();
	}

	public void applyColor(int tileKind, boolean isActive)
	{
		// Grey unless the tile is active and of kind 0; only then does the level tint apply.
		int color = Color.argb(0, 0x88, 0x88, 0x88);

		if ((isActive) && (tileKind == 0))
		{
			color = tileColor(tileKind, level);
		}

		loadImage(imageId, color, 12);
	}

	public void setLevel(int level) { this.level = level; }
	public void setActive(boolean active) { this.active = active; }
	public void setKind(int kind) { this.kind = kind; }
}
