/*
 * Static helpers that decode drawable resources and derive new ARGB_8888 bitmaps from them. Each
 * transform draws the source through a configured Paint onto a fresh bitmap of the same size and
 * leaves the source unchanged.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;

public class BitmapUtils {

    public static Bitmap loadScaledBitmap(Context context, int resId, int width, int height) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        // Decodes at the resource's own size, then scales with filtering. width and height must be
        // positive, because createScaledBitmap rejects zero.
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    public static Bitmap loadMutableBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A mutable result can back a Canvas, which PaintCanvas needs in order to draw on it.
        options.inMutable = true;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    // Corners outside the rounded rectangle become transparent.
    public static Bitmap toRoundedCorners(Bitmap bitmap, int radius) {
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source's own pixels wherever the paint fills. Because the
        // rectangle below matches the bitmap exactly, the clamped edges are never stretched.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The same radius is used for the x and y corners. A radius of 0 gives a plain copy.
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return rounded;
    }

    // Multiplies the image by the colour's RGB; its alpha is ignored, so a tint given with alpha 0
    // still shows and the image keeps its own transparency.
    public static Bitmap applyColorFilter(Bitmap bitmap, int color) {
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // For example, 0x00FF0000 becomes 0xFFFF0000. With an opaque tint, white leaves each pixel
        // as it was, and black turns every visible pixel black.
        paint.setColorFilter(new PorterDuffColorFilter(color | Color.BLACK, PorterDuff.Mode.MULTIPLY));
        new Canvas(tinted).drawBitmap(bitmap, 0, 0, paint);
        return tinted;
    }
}
