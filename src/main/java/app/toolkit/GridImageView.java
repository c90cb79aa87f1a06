/*
 * ImageView sized and placed on a cell grid inside a RelativeLayout. posX, posY, cols and rows are
 * in cells, and updateLayout turns them into pixel margins and size using cellSize plus the
 * marginX and marginY offset. loadImage builds a bitmap of that pixel size through BitmapUtils and
 * keeps it, and setText and redraw paint centered text over that stored bitmap with PaintCanvas.
 * Scale and translate animations are grouped in one AnimationSet and pivot or move relative to the
 * view itself.
 */
package app.toolkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Vector;

import app.ads.BitmapUtils;
import app.ads.PaintCanvas;
import app.ads.TextColors;

@SuppressLint({"AppCompatCustomView", "ViewConstructor"})
public class GridImageView extends ImageView {

    private int marginX, marginY, cellSize, posX, posY;
    public int cols, rows;
    Context context;
    private Bitmap bitmap = null;

    private String text = "";
    private int textSize = 0;
    private int strokeColor = -1;
    private int color = TextColors.DEFAULT;

    public GridImageView(Context context, int cellSize_, int marginX_, int marginY_, int cols_, int rows_) {
        super(context);
        this.context = context;
        this.cellSize = cellSize_;
        this.marginX = marginX_;
        this.marginY = marginY_;
        this.cols = cols_;
        this.rows = rows_;
    }

    private void updateLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Without layout params, as before the view is added to its parent, the new position is
        // stored but not applied.
        if(params == null) return;
        // Example: marginX 10, posX 2 and cellSize 50 give a left margin of 110 pixels.
        params.leftMargin = marginX + posX * cellSize;
        params.topMargin = marginY + posY * cellSize;

        params.width = cols * cellSize;
        params.height = rows * cellSize;

        setLayoutParams(params);
        invalidate();
    }

    public void animateScale(float fromX, float toX, float fromY, float toY, int duration){
        // A pivot at 0.5 of the view's own size on both axes scales it about its center.
        Animation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        Vector<Animation> animations = new Vector<>();
        animations.add(scaleAnimation);

        playAnimations(animations, duration, false);
    }

    public void animateScaleUniform(float from, float to, int duration){
        animateScale(from, to, from, to, duration);
    }

    public void playAnimations(Vector<Animation> animations, int duration, boolean fillEnabled){
        // true makes every animation in the set share the set's interpolator.
        AnimationSet animSet = new AnimationSet(true);
        for (int i=0; i<animations.size(); i++)
            animSet.addAnimation(animations.get(i));

        animSet.setDuration(duration);
        animSet.setFillAfter(true);
        // animateScale passes false here and animateTranslateScale passes true.
        animSet.setFillEnabled(fillEnabled);

        startAnimation(animSet);
    }

    public void animateTranslateScale(float fromX, float toX, float fromY, float toY, float scale, int duration) {
        // The values are fractions of the view's own size, so 1.0 moves it one full width or
        // height.
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY
        );

        Animation scaleAnimation =
                new ScaleAnimation(scale, scale, scale, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        Vector<Animation> animations = new Vector<>();
        animations.add(scaleAnimation);
        animations.add(translateAnimation);

        playAnimations(animations, duration, true);
    }

    public void setAnimationEndImage(int resId){
    }

    public void showAt(int x, int y, boolean useOnTouch) {
        setPosX(x);
        setPosY(y);
        // The hosting Context must implement View.OnTouchListener, or this cast throws
        // ClassCastException.
        if(useOnTouch)
            setOnTouchListener((View.OnTouchListener) context);

        setVisibility(VISIBLE);
    }

    public void loadImage(int imageId, int colorFilter, int corners){
        // These match the size updateLayout gives the view; for example, 3 cols of 40 px make a
        // bitmap 120 px wide.
        int width = cols * cellSize;
        int height = rows * cellSize;
        Bitmap image = BitmapUtils.loadScaledBitmap(context, imageId, width, height);
        Bitmap imageRC = BitmapUtils.toRoundedCorners(image, corners);
        Bitmap imageF = BitmapUtils.applyColorFilter(imageRC, colorFilter);
        setImageBitmap(imageF);
        // redraw hands this stored bitmap to PaintCanvas and shows it again, so loadImage should
        // run before setText.
        this.bitmap = imageF;
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    public int getPosX() { return posX; }

    public int getPosY() { return posY; }

    public void setText(String text, int textSize) {
        this.text = text;
        this.textSize = textSize;
        redraw();
    }

    // These take effect only at the next redraw, for example through setText.
    public void setStyle(int color, int strokeColor) {
        this.color = color;
        this.strokeColor = strokeColor;
    }

    public void setBkgColor(int backgroundColor){
        setBackgroundColor(backgroundColor);
    }

    public void setPosX(int posX) {
        this.posX = posX;
        updateLayout();
    }

    public void setPosY(int posY) {
        this.posY = posY;
        updateLayout();
    }

    // The outline pass runs before the fill so the fill stays on top. The outline is skipped when
    // strokeColor is -1.
    public void redraw(){
        PaintCanvas paintCanvas = new PaintCanvas(bitmap);
        // The stroke width scales with screen density, so 3 becomes 9 pixels at density 3.
        if (-1 != strokeColor) paintCanvas.drawCenteredStrokeText(text, textSize, 3*getDensity(), strokeColor);
        paintCanvas.drawCenteredFillText(text, textSize, color);
        setImageBitmap(bitmap);
    }
}
