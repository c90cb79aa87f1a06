/*
 * Builds this view's image in code rather than from a resource: each setter draws a new ARGB_8888
 * bitmap of the given size and sets it as the image, replacing the one before. Pixels that no call
 * draws on stay transparent, because a new bitmap starts clear.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An image view whose picture is drawn from sizes and colours: a filled oval, or a frame.
 */
@SuppressLint("AppCompatCustomView")
public class BorderImageView extends ImageView {

    public BorderImageView(Context context) {
        super(context);
    }

    // A width x height image with an oval inset by inset pixels on each side, filled with color.
    public void setFilledCircleImage(int width, int height, int inset, int color) {
        // width and height must be positive, because createBitmap rejects zero.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // For example, width 100, height 100 and inset 10 give a circle spanning 10 to 90, 80
        // pixels across.
        new Canvas(bitmap).drawOval(new RectF(inset, inset, width - inset, height - inset), paint);
        setImageBitmap(bitmap);
    }

    // A width x height image filled with fillColor but for a rounded window inset by inset pixels,
    // which is outlined with borderColor.
    public void setRoundedBorderImage(int width, int height, int inset, int fillColor, int radius, int borderColor, int borderWidth) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole bitmap is filled first, so the window can then be cut out of it.
        canvas.drawColor(fillColor);
        RectF window = new RectF(inset, inset, width - inset, height - inset);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // CLEAR makes the pixels under the rounded window fully transparent, which is what makes
        // it a window through the fill.
        canvas.drawRoundRect(window, radius, radius, paint);
        // A fresh paint is needed because the previous one would still clear pixels instead of
        // drawing the border.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // A stroke is centred on its path, so half of borderWidth lies over the fill and half lies
        // inside the window.
        canvas.drawRoundRect(window, radius, radius, paint);
        setImageBitmap(bitmap);
    }
}
