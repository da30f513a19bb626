/*
 * Holds the poster area whose sticker view is kept at a fixed width-to-height ratio. Construction
 * inflates the layout, reads an optional dimensionRatio attribute into posterRatio and applies it
 * right away. Each no-argument invalidate, including the one made on every size change, runs
 * updateRatio, which writes the ratio into the root constraints through one reused ConstraintSet
 * and then tells the snap listener. After the first layout pass, a one-shot listener paints a
 * checkerboard bitmap behind the linear layout and records that layout's size.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.xiaopo.flying.sticker.model.RatioSize;

public class CanvasView extends ConstraintLayout {

    public StickerView stickerView;
    public ConstraintLayout rootView;
    /**
     * Stays null when the dimensionRatio attribute is absent, and then updateRatio changes
     * nothing.
     */
    public RatioSize posterRatio;
    /**
     * Created in init before the first invalidate, since updateRatio clones into it and would fail
     * on null.
     */
    public ConstraintSet constraintSet;
    public LinearLayout linearLayout;

    public boolean initialized;

    public Bitmap gridBitmap;
    public BitmapDrawable backgroundDrawable;
    /**
     * Written by onSizeChanged with this view's size and by the first global layout with the
     * linear layout's size, so it holds whichever of the two ran last.
     */
    public int viewWidth;
    public int viewHeight;
    public OnSnapPosterListener snapListener;

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialized = true;
        init(context, attrs);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Inflating with this view as root attaches the layout's children here, so the lookups
        // below search this view.
        View view = ViewGroup.inflate(context, R.layout.layout_poster_view, this);
        stickerView = view.findViewById(R.id.stickerView);
        rootView = view.findViewById(R.id.rootView);
        linearLayout = view.findViewById(R.id.layout_transparent);
        constraintSet = new ConstraintSet();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CanvasView);
        if (array != null && array.hasValue(R.styleable.CanvasView_dimensionRatio)) {
            String ratio = array.getString(R.styleable.CanvasView_dimensionRatio);
            // A value such as "16:9" becomes RatioSize(16, 9); a part that is not a whole number
            // makes Integer.valueOf throw NumberFormatException.
            if(!ratio.isEmpty()){
                String[] split = ratio.split(":");
                posterRatio = new RatioSize(Integer.valueOf(split[0]),Integer.valueOf(split[1]));
            }
            else {
                // An empty attribute falls back to 4:7.
                String[] split = "4:7".split(":");
                posterRatio = new RatioSize(Integer.valueOf(split[0]),Integer.valueOf(split[1]));
            }
           // Applies the parsed ratio at once; rootView and constraintSet must already be set,
           // because this reaches updateRatio.
           invalidate();
        }
        array.recycle();

        // Width and height are zero until layout has run, so the background is built on the first
        // global layout, and the listener removes itself so this happens once.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setupBackground();
                viewWidth = linearLayout.getWidth();
                viewHeight = linearLayout.getHeight();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    //noinspection deprecation
                    linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public static Bitmap createGridBitmap(int width, int height, int size) {
        // A zero dimension falls back to 256 px, so the bitmap is never created with a zero side.
        Bitmap bitmap = Bitmap.createBitmap(width == 0 ? 256 : width, height == 0 ? 256 : height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.DITHER_FLAG);

        canvas.drawColor(Color.argb(0xFF, 0xF8, 0xF8, 0xF8));
        paint.setColor(Color.argb(0xFF, 0xD8, 0xD8, 0xD8));

        // Each 2·size step draws the top-left and bottom-right squares of a 2x2 cell; for example,
        // width 60 with size 10 gives xx = 0, 20, 40.
        for (int xx = 0; xx < bitmap.getWidth(); xx += size * 2) {
            for (int yy = 0; yy < bitmap.getHeight(); yy += size * 2) {
                canvas.drawRect(xx, yy, xx + size, yy + size, paint);
                canvas.drawRect(xx + size, yy + size, xx + (size * 2), yy + (size * 2), paint);
            }
        }

        return bitmap;
    }

    public final void setupBackground() {
        // Once backgroundDrawable is set it is never cleared here, so later calls do nothing.
        if (backgroundDrawable == null) {
            if (gridBitmap != null) gridBitmap.recycle();

            // 10 dp converted to pixels: at display density 2.0 this is 20 px per square.
            int defaultDivideSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            gridBitmap = createGridBitmap(linearLayout.getWidth(), linearLayout.getHeight(), defaultDivideSize);
            backgroundDrawable = new BitmapDrawable(getResources(), gridBitmap);

            // setBackground exists only from API 16 (JELLY_BEAN); older versions need the
            // deprecated call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //noinspection deprecation
                linearLayout.setBackgroundDrawable(backgroundDrawable);
            } else {
                linearLayout.setBackground(backgroundDrawable);
            }
        }
    }

    /**
     * Clones the current constraints, changes only the stickerView ratio and reapplies them.
     * Nothing happens while posterRatio is null; snapListener, once set, is told after each change.
     */
    public final void updateRatio() {
        if (posterRatio != null) {
            String ratio = posterRatio.getRatioString();
            constraintSet.clone(rootView);
            constraintSet.setDimensionRatio(R.id.stickerView, ratio);
            constraintSet.applyTo(rootView);
            if (snapListener != null) snapListener.onSnapPoster();
        }
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public RatioSize getPosterRatio() {
        return posterRatio;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    /**
     * Every call fires snapListener through updateRatio, so a listener that calls invalidate
     * enters updateRatio again.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        //override for update views
        updateRatio();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Records this view's size, not the linear layout's, and re-applies the ratio for the new
        // bounds.
        viewWidth = w;
        viewHeight = h;
        invalidate();
    }

    public void setOnSnapPosterListener(OnSnapPosterListener listener) {
        snapListener = listener;
    }

    /**
     * Called after each time updateRatio writes the ratio into the constraints.
     */
    public interface OnSnapPosterListener {
        void onSnapPoster();
    }
}
