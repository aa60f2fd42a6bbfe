/*
 * AppCompatImageView clipped to rounded corners of 8 dp. The radii are computed once in the
 * constructor, and each onDraw resets the path to the current width and height so the rounding
 * follows resizes.
 */
package com.galnera.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ads.DisplayUtils;

/**
 * 圆角图片
 */
public class RoundImageView extends AppCompatImageView {


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClipPath(context);
    }

    public Path clipPath;

    public float[] cornerRadii;

    public final void initClipPath(Context context) {
        float radius=DisplayUtils.dpToPx(context,8f);
        clipPath = new Path();
        cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = this.getWidth();
        int height = this.getHeight();
        // Resetting drops the previous draw's rectangle; without it, rounded rectangles would pile
        // up in the path.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, width, height), cornerRadii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // The superclass draws after clipPath, so the bitmap stays inside the rounded shape.
        super.onDraw(canvas);
    }
}
