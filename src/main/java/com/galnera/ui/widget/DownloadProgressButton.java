/*
 * Text view that draws its own rounded button and centred label, styled by an int state: 0 a plain
 * background, 1 and 2 a progress fill growing from the left with the label recoloured where the
 * fill passes, 3 a full fill, 4 a fixed fill colour; other values draw at most the border. The
 * constructor reads XML attributes, sets paints and defaults, then builds the progress animator,
 * in that order. setProgressTextWithPercent sets the label and a target, the animator eases
 * progress toward that target, and onDraw paints background then text. State, progress and label
 * survive recreation through SavedState.
 */
package com.galnera.ui.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pop.top.callflash.callerid.R;

import java.util.ArrayList;

public class DownloadProgressButton extends AppCompatTextView {

    /**
     * Drawing mode, 0 to 4, read by both drawBackground and drawProgressText; see setState.
     */
    public int state;
    public CharSequence currentText;
    public RectF buttonRect;
    /**
     * Value the progress animator eases progress toward.
     */
    public float targetProgress;
    /**
     * Progress as a 0..1 fraction, written by drawBackground in states 1 and 2 and read afterwards
     * by drawProgressText in the same pass.
     */
    public float progressRatio;
    public LinearGradient textGradient;
    public ValueAnimator progressAnimator;
    public int minProgress;
    public int maxProgress;
    /**
     * Drawn progress on a 0..100 scale; it holds -1 only until initDefaults sets it to 0.
     */
    public float progress = -1.0f;
    public int progressColor;
    public int backgroundColor;
    public float buttonRadius;
    public int textColor;
    public float textSize;
    public boolean showBorder;
    public float borderWidth;
    public int textCoverColor;
    public Paint shapePaint;
    public volatile Paint textPaint;
    /**
     * A value of 1 selects the scale animators in setBallStyle and any other value the bounce
     * animators; it is overwritten by the XML attribute, whose default is 2.
     */
    public int ballStyle = 2;
    public float[] ballScales = new float[]{1.0f, 1.0f, 1.0f};
    public float[] ballOffsets = new float[3];
    /**
     * Vertical text position from the last drawProgressText call; zero before the first draw.
     */
    public float textBaseline;
    public float bounceDistance = 6.0f;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressButton(Context context,
                                  AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor none of this runs and onDraw skips the custom drawing. Attributes
        // load first because initDefaults reads textSize, and the animator comes last because it
        // reads ballStyle.
        if (!isInEditMode()) {
            initAttributes(context, attrs);
            initDefaults();
            initProgressAnimator();

        }
    }

    private void setBallStyle(int value) {
        this.ballStyle = value;
        if (value == 1) {
            createScaleAnimators();
        } else {
            createBounceAnimators();
        }
    }

    public final int dpToPx(int dp) {
        // Truncates toward zero: 30 dp at density 2.75 is 82.5 px, returned as 82.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Dimensions come back in pixels, each default applies when its attribute is absent, and
        // recycle in finally releases the array even if a read throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.galnera.R.styleable.DownloadProgressButton);
        try {
            progressColor = ta.getColor(com.galnera.R.styleable.DownloadProgressButton_progress_btn_progress_color,
                    Color.parseColor("#83209E"));
            backgroundColor = ta.getColor(com.galnera.R.styleable.DownloadProgressButton_progress_btn_background_color,
                    Color.parseColor("#88777778"));
            buttonRadius = ta.getDimension(com.galnera.R.styleable.DownloadProgressButton_progress_btn_radius,
                    dpToPx(30));
            textColor = ta.getColor(com.galnera.R.styleable.DownloadProgressButton_progress_btn_text_color,
                    Color.WHITE);
            textSize = ta.getDimension(com.galnera.R.styleable.DownloadProgressButton_progress_btn_text_size,
                    dpToPx(20));
            textCoverColor = ta.getColor(com.galnera.R.styleable.DownloadProgressButton_progress_btn_text_cover_color,
                    Color.WHITE);
            borderWidth = ta.getDimension(com.galnera.R.styleable.DownloadProgressButton_progress_btn_border_width,
                    dpToPx(0));
            ballStyle = ta.getInt(com.galnera.R.styleable.DownloadProgressButton_progress_btn_ball_style,
                    2);
        } finally {
            ta.recycle();
        }
    }

    public final void drawBackground(Canvas canvas) {
        buttonRect = new RectF();
        // With the border shown, the rectangle is inset by borderWidth on each side, so the
        // stroke, centred on the edge, stays inside the view.
        buttonRect.left = (showBorder ? borderWidth : 0);
        buttonRect.top = (showBorder ? borderWidth : 0);
        buttonRect.right = (getMeasuredWidth() - (showBorder ? borderWidth : 0));
        buttonRect.bottom = (getMeasuredHeight() - (showBorder ? borderWidth : 0));
        // Both gradient stops use R.color.ba, so the shader paints one solid colour; while the
        // shader is set it supplies the colour in place of progressColor.
        LinearGradient lg = new LinearGradient(buttonRect.left, 0, buttonRect.right, 0, getResources().getColor(R.color.ba), getResources().getColor(R.color.ba), Shader.TileMode.CLAMP);
        // State 4 never gets a border.
        if (showBorder && state != 4) {
            shapePaint.setStyle(Paint.Style.STROKE);
            shapePaint.setColor(progressColor);
            shapePaint.setShader(lg);
            shapePaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, shapePaint);
            shapePaint.setShader(null);
        }
        shapePaint.setStyle(Paint.Style.FILL);
        switch (state) {
            case 0:
                shapePaint.setColor(backgroundColor);
                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, shapePaint);
                break;
            case 1:
            case 2: {
                // Example: progress 50 gives ratio 0.5; with width 300 and border 2 the rect's
                // right edge is 298, so the fill ends at x 149.
                progressRatio = progress * 0.01f;
                shapePaint.setColor(backgroundColor);
                canvas.save();
                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, shapePaint);
                // SRC_ATOP paints only over pixels the rounded background just drew, so the
                // square-cornered progress rect takes on the rounded shape.
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
                shapePaint.setColor(progressColor);
                shapePaint.setXfermode(xfermode);
                float right = buttonRect.right * progressRatio;
                shapePaint.setShader(lg);
                canvas.drawRect(buttonRect.left, buttonRect.top, right, buttonRect.bottom, shapePaint);
                canvas.restore();
                // Xfermode and shader are cleared so later draws with the shared paint are
                // unaffected.
                shapePaint.setXfermode(null);
                shapePaint.setShader(null);
                break;
            }
            case 3:
                shapePaint.setColor(progressColor);
                shapePaint.setShader(lg);
                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, shapePaint);
                shapePaint.setShader(null);
                break;
            case 4:
                shapePaint.setColor(Color.parseColor("#99FFFFFF"));
                canvas.drawRoundRect(buttonRect, buttonRadius, buttonRadius, shapePaint);
                break;
        }
    }

    public void setProgressText(String initText, int progress) {
        setProgressTextWithPercent(initText, progress, true);
    }

    /**
     * update progressButton text show and duration
     *
     * @param initText text
     * @param progress current progress
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setProgressTextWithPercent(String initText, int progress, boolean showPercent) {
        // Only in-range values animate. Out-of-range values set progress to the literal 0 or 100
        // rather than minProgress or maxProgress, and below-range calls neither change the text
        // nor request a redraw.
        if (progress >= minProgress && progress <= maxProgress) {
            // Example: initText Downloading and progress 42 give Downloading 42%.
            currentText = showPercent ? initText + " " + progress + "%" : initText;
            this.targetProgress = progress;
            if (progressAnimator.isRunning() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                progressAnimator.resume();
            }
            // start restarts the 0..1 animation from the current progress, so repeated calls
            // re-aim toward the newest target.
            progressAnimator.start();
        } else if (progress < minProgress) {
            this.progress = 0;
        } else if (progress > maxProgress) {
            this.progress = 100;
            currentText = showPercent ? initText + " " + progress + "%" : initText;
            invalidate();
        }
    }

    public final void drawProgressText(Canvas canvas) {
        // Subtracts the average of ascent, which is negative, and descent so the glyphs sit
        // centred; getHeight()/2 is integer division, so a height of 101 yields 50.
        float y = canvas.getHeight() / 2 - (textPaint.descent() / 2.0f + textPaint.ascent() / 2.0f);
        if (currentText == null) {
            currentText = "";
        }
        float textWidth = textPaint.measureText(currentText.toString());
        textBaseline = y;
        // Pixel x of the progress edge measured across the full view width.
        float currentProgressPosition = getMeasuredWidth() * progressRatio;

        switch (state) {
            case 0: {
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                break;
            }
            case 1:
            case 2: {
                float textLeft = getMeasuredWidth() / 2 - textWidth / 2;
                float textRight = getMeasuredWidth() / 2 + textWidth / 2;
                // Example: width 300, text width 100 and ratio 0.5 give textLeft 100, textRight
                // 200, a progress x of 150, textProgressPosition 50 and offsetPosition 0.5, so the
                // left half of the label takes the cover colour.
                float textProgressPosition = textWidth / 2 - getMeasuredWidth() / 2 + currentProgressPosition;
                float offsetPosition = textProgressPosition / textWidth;

                if (currentProgressPosition <= textLeft) {
                    textPaint.setShader(null);
                    textPaint.setColor(textColor);
                } else if (textLeft < currentProgressPosition && currentProgressPosition <= textRight) {
                    // Two stops 0.001 apart make a hard colour edge at the progress line instead
                    // of a blend, spanning exactly the label's width.
                    textGradient = new LinearGradient(
                            (getMeasuredWidth() - textWidth) / 2.0f,
                            0,
                            (getMeasuredWidth() + textWidth) / 2.0f,
                            0,
                            new int[]{textCoverColor, textColor},
                            new float[]{offsetPosition, offsetPosition + 0.001f},
                            Shader.TileMode.CLAMP);
                    textPaint.setColor(textColor);
                    textPaint.setShader(textGradient);
                } else {
                    textPaint.setShader(null);
                    textPaint.setColor(textCoverColor);
                }
                break;
            }
            case 3: {
                textPaint.setShader(null);
                textPaint.setColor(textCoverColor);
                break;
            }
            case 4: {
                textPaint.setShader(null);
                textPaint.setColor(Color.parseColor("#EDEDED"));
                break;
            }
            default:
                // States outside 0..4 draw no text.
                return;
        }
        float left = (getMeasuredWidth() - textWidth) / 2.0f;
        canvas.drawText(currentText.toString(), left, y, textPaint);
    }

    public final void drawButtonContent(Canvas canvas) {
        // Order matters: drawBackground sets the progressRatio that drawProgressText reads.
        drawBackground(canvas);
        drawProgressText(canvas);
    }

    public ArrayList<ValueAnimator> createBounceAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int delays[] = new int[]{70, 140, 210};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Each ball rises by twice bounceDistance from textBaseline and back over 600 ms,
            // repeating forever, with starts staggered 70 ms apart; textBaseline is read once
            // here, so later baseline changes do not move an existing animator.
            ValueAnimator bounceAnim = ValueAnimator.ofFloat(textBaseline, textBaseline - 2 * bounceDistance, textBaseline);
            bounceAnim.setDuration(600);
            bounceAnim.setRepeatCount(ValueAnimator.INFINITE);
            bounceAnim.setStartDelay(delays[i]);
            bounceAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Writes the animated value into this ball's slot and posts a redraw, which
                    // may be called from any thread.
                    ballOffsets[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(bounceAnim);
        }
        return animators;
    }

    public ArrayList<ValueAnimator> createScaleAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        int delays[] = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Each ball scales from 1 to 0.3 and back over 750 ms, repeating forever, with starts
            // 120 ms apart.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ballScales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animators.add(scaleAnim);
        }
        return animators;
    }

    public final void initDefaults() {
        maxProgress = 100;
        minProgress = 0;
        progress = 0;
        showBorder = true;
        shapePaint = new Paint();
        shapePaint.setAntiAlias(true);
        shapePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);
        }
        state = 0;
        invalidate();
    }

    public final void initProgressAnimator() {
        progressAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float progressRatio = (float) animator.getAnimatedValue();
                // Each frame moves progress by a fraction of the remaining gap; the fraction grows
                // to 1, so the last frame lands on targetProgress. Example: progress 20, target 60
                // and fraction 0.5 give 40.
                progress += (targetProgress - progress) * progressRatio;
                invalidate();
            }
        });
        setBallStyle(ballStyle);
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getButtonRadius() {
        return buttonRadius;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public float getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextCoverColor() {
        return textCoverColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            drawButtonContent(canvas);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only state, progress and text are restored, and progress comes back as the whole number
        // it was saved as.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.state = savedState.state;
        this.progress = savedState.progress;
        this.currentText = savedState.currentText;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Progress is truncated to an int, so 42.7 is saved as 42, and a null label is saved as an
        // empty string.
        return new SavedState(superState, (int) this.progress, this.state, this.currentText != null ? this.currentText.toString() : "");
    }

    public void setBorderWidth(int borderWidth) {
        // Takes dp and stores pixels, unlike setButtonRadius, which stores its argument as pixels
        // unchanged.
        this.borderWidth = dpToPx(borderWidth);
    }

    public void setButtonRadius(float buttonRadius) {
        this.buttonRadius = buttonRadius;
    }

    public void setCurrentText(CharSequence currentText) {
        this.currentText = currentText;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setState(int state) {
        // Redraws only when the state actually changes.
        if (this.state != state) {
            this.state = state;
            invalidate();
        }
    }

    @Override
    public void setTextColor(int textColor) {
        // Only stores the colour that drawProgressText uses; the superclass method is not called
        // and no redraw is requested.
        this.textColor = textColor;
    }

    public void setTextCoverColor(int textCoverColor) {
        this.textCoverColor = textCoverColor;
    }

    /**
     * Parcel form of the saved fields, written and read in the same order after the superclass
     * state: progress, state, text.
     */
    public static class SavedState extends View.BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        public int progress;
        public int state;
        public String currentText;

        public SavedState(Parcelable superState, int progress, int state, String text) {
            super(superState);
            this.progress = progress;
            this.state = state;
            this.currentText = text;
        }

        public SavedState(Parcel in) {
            super(in);
            this.progress = in.readInt();
            this.state = in.readInt();
            this.currentText = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.progress);
            dest.writeInt(this.state);
            dest.writeString(this.currentText);
        }
    }
}
