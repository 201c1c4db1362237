/*
 * Clips the image's drawing to a rounded rectangle: the clip path is rebuilt from the new bounds
 * on each size change and applied around the superclass's draw. The corner radius is fixed once,
 * at construction, by converting 8dp to pixels with the display density.
 */
package com.raltenia.xaasas.wallpaper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose content is clipped to a rectangle with rounded corners (8dp).
 */
public class RoundRectImageView extends AppCompatImageView {

    private static final float RADIUS_DP = 8;

    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();
    private final float mRadius;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At a density of 2.0, for example, 8dp gives a 16px radius.
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP,
                context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBounds.set(0, 0, w, h);
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring to the count limits the clip to the image content, so nothing drawn
        // after onDraw inherits it.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
