/*
 * Styles a Button from code. setButtonColor and setButtonImage each replace the background with a
 * StateListDrawable that holds a pressed look and a normal look, so whichever of them runs last
 * decides the look. The text comes from setButtonText, and setButtonType with 2 removes it. Sizes
 * in outline are given in dp and converted to pixels with the display density.
 */
package com.syvenia.mdlExtension;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button drawn from a colour (an outline, filled lightly while pressed) or, as type 2, from an
 * image (dimmed while pressed).
 */
@SuppressLint("AppCompatCustomView")
public class mdlButton extends Button
{
	/**
	 * This constructor is the one layout inflation uses.
	 */
	public mdlButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// A textSize of -1 keeps the current size.
	public void setButtonText(String text, int textColor, int textSize)
	{
		setText(text);
		setTextColor(textColor);
		if (textSize != -1)
		{
			setTextSize(textSize);
		}
	}

	public void setButtonColor(int color)
	{
		// The pressed fill keeps the colour's RGB at alpha 0x33, so 0xFF112233 becomes 0x33112233.
		// The normal fill 0 is transparent, which leaves only the outline.
		setBackground(states(outline(color, 0), outline(color, (color & 0x00FFFFFF) | 0x33000000)));
	}

	// An image button shows its picture alone.
	public void setButtonType(int type)
	{
		// Any other type leaves the current text as it is.
		if (type == 2)
		{
			setText(null);
		}
	}

	public void setButtonImage(Bitmap image, int padding)
	{
		BitmapDrawable pressed = new BitmapDrawable(getResources(), image);
		// An alpha of 128 out of 255 draws the pressed image at about half opacity.
		pressed.setAlpha(128);
		setBackground(states(new BitmapDrawable(getResources(), image), pressed));
		// The padding is in pixels and is the same on all four sides.
		setPadding(padding, padding, padding, padding);
	}

	private GradientDrawable outline(int color, int fill)
	{
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(fill);
		// The cast truncates, so at a density of 2.625 the 3 dp stroke becomes 7 px.
		shape.setStroke((int)(3 * density), color);
		shape.setCornerRadius(12 * density);
		return shape;
	}

	private static StateListDrawable states(Drawable normal, Drawable pressed)
	{
		StateListDrawable states = new StateListDrawable();
		// StateListDrawable uses the first state that matches. The empty set matches every state,
		// so it must be added last, or the pressed look would never show.
		states.addState(new int[] { android.R.attr.state_pressed }, pressed);
		states.addState(new int[0], normal);
		return states;
	}
}
