/*
 * Draws a percentage gauge: a grey 270 degree track, a coloured arc over the shown share of it,
 * and the shown value as text. setValue clamps the target, then either jumps to it or animates
 * shownValue towards it, redrawing on each step. onDraw reads only shownValue.
 */
package view.velocimeterlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gauge for 0 to 100: a 270 degree arc filled up to the value, with the value written inside.
 */
public class VelocimeterView extends View {

    /**
     * value is the clamped target; shownValue is what gets drawn, and it lags behind value during
     * an animation.
     */
    private float value = 0, shownValue = 0;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public VelocimeterView(Context context) {
        this(context, null);
    }

    public VelocimeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setColor(Color.rgb(0x15, 0x65, 0xC0));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float newValue, boolean animate) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
        value = Math.max(0, Math.min(100, newValue));
        if (animate) {
            // Starts from the currently drawn value, so a change made mid-animation continues from
            // where the arc is.
            ValueAnimator animator = ValueAnimator.ofFloat(shownValue, value);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shownValue = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            shownValue = value;
            invalidate();
        }
    }

    public float getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        trackPaint.setStrokeWidth(stroke);
        valuePaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 4);
        // For a 200 by 300 view: size is 200, stroke is 20, and the oval runs from (20,70) to
        // (180,230). The stroke is centred on the oval, so insetting by one stroke leaves half a
        // stroke of margin.
        float left = (getWidth() - size) / 2 + stroke, top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, 135, 270, false, trackPaint);
        // Angles run clockwise from three o'clock, so the arc starts at the lower left; a value of
        // 60 sweeps 162 degrees.
        canvas.drawArc(oval, 135, 270 * shownValue / 100, false, valuePaint);
        // The cast drops decimals, so 59.9 shows as "59%"; adding size/12 lowers the baseline
        // towards the middle.
        canvas.drawText((int) shownValue + "%", oval.centerX(), oval.centerY() + size / 12, textPaint);
    }
}//*** Class End: VelocimeterView ***//
