/*
 * Wraps one bitmap in a Canvas and draws bold text centred both ways on it. The stroke pass and
 * the fill pass share the same paint setup and position, so calling drawCenteredStrokeText and
 * then drawCenteredFillText gives outlined text. The bitmap must be mutable for the Canvas, as
 * loadMutableBitmap provides.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws text centred on a mutable bitmap.
 */
public class PaintCanvas {

    private final Canvas canvas;
    private final int width, height;

    public PaintCanvas(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public void drawCenteredStrokeText(String text, int textSize, float strokeWidth, int strokeColor) {
        Paint paint = textPaint(textSize, strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        drawCentered(text, paint);
    }

    public void drawCenteredFillText(String text, int textSize, int color) {
        drawCentered(text, textPaint(textSize, color));
    }

    private Paint textPaint(int textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        // With CENTER alignment, the x passed to drawText is the middle of the text rather than
        // its left edge.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        return paint;
    }

    private void drawCentered(String text, Paint paint) {
        // ascent is negative and descent positive, so this centres the band between them. For
        // example, height 100, ascent -28 and descent 7 give 50 + 10.5, a baseline at 60.5.
        float baseline = height / 2f - (paint.ascent() + paint.descent()) / 2f;
        canvas.drawText(text, width / 2f, baseline, paint);
    }
}
