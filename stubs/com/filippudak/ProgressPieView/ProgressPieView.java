// Stand-in for the ProgressPieView library's view, which no registry serves here:
// draws a circle outline and a pie wedge for progress/max, with an animated fill.
package com.filippudak.ProgressPieView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressPieView extends View {

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float density;
    private int max = 100;
    private int progress;
    private float drawnProgress;
    private ValueAnimator animator;

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(Color.GRAY);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF009688);
    }

    public void setMax(int max) {
        // No check is made here, unlike the library, which throws IllegalArgumentException when
        // max is not positive or is below the current progress.
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        cancelAnimation();
        // Any value is accepted in this stub, while the library's setProgress throws
        // IllegalArgumentException for progress below 0 or above max.
        this.progress = progress;
        drawnProgress = progress;
        invalidate();
    }

    public void animateProgressFill(int progress) {
        cancelAnimation();
        this.progress = progress;
        drawnProgress = 0;
        final int target = progress;
        animator = ValueAnimator.ofFloat(0f, target);
        animator.setDuration(700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                drawnProgress = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                drawnProgress = target;
                invalidate();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            ValueAnimator a = animator;
            animator = null;
            a.removeAllListeners();
            a.removeAllUpdateListeners();
            a.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            cancelAnimation();
            drawnProgress = progress;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float inset = strokePaint.getStrokeWidth() / 2f;
        float r = Math.min(w, h) / 2f - inset;
        if (r <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        if (max > 0) {
            float share = Math.max(0f, Math.min(1f, drawnProgress / max));
            if (share > 0f) {
                canvas.drawArc(oval, -90f, 360f * share, true, fillPaint);
            }
        }
        canvas.drawCircle(cx, cy, r, strokePaint);
    }
}
