// Stand-in for the materialrangebar library's RangeBar, which no registry serves here:
// a single-pin tick slider whose ticks and pin values come from android:entries.
package com.appyvet.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                String leftPinValue, String rightPinValue);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String[] values = new String[0];
    private int pinIndex;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // Ticks come only from android:entries here, whereas the library's RangeBar builds its
            // ticks from its own tick start, end and interval attributes.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            try {
                CharSequence[] entries = a.getTextArray(0);
                if (entries != null) {
                    values = new String[entries.length];
                    for (int i = 0; i < entries.length; i++) {
                        values[i] = String.valueOf(entries[i]);
                    }
                }
            } finally {
                a.recycle();
            }
        }
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2 * density);
        pinPaint.setColor(0xFF009688);
        pinPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * An out-of-range index is silently ignored in this stub; the library's setSeekPinByIndex
     * throws IllegalArgumentException instead.
     */
    public void setSeekPinByIndex(int index) {
        if (index < 0 || index >= values.length) {
            return;
        }
        pinIndex = index;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private float pinRadius() {
        return 8 * density;
    }

    private float left() {
        return getPaddingLeft() + pinRadius();
    }

    private float right() {
        return Math.max(left(), getWidth() - getPaddingRight() - pinRadius());
    }

    private float tickX(int i) {
        if (values.length < 2) {
            return (left() + right()) / 2f;
        }
        return left() + (right() - left()) * i / (values.length - 1);
    }

    private int indexAt(float x) {
        if (values.length < 2 || right() <= left()) {
            return 0;
        }
        int i = Math.round((x - left()) / (right() - left()) * (values.length - 1));
        return Math.max(0, Math.min(values.length - 1, i));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(left(), cy, right(), cy, linePaint);
        float tick = 4 * density;
        for (int i = 0; i < values.length; i++) {
            float x = tickX(i);
            canvas.drawLine(x, cy - tick, x, cy + tick, linePaint);
        }
        if (values.length > 0) {
            canvas.drawCircle(tickX(pinIndex), cy, pinRadius(), pinPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || values.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        int index = indexAt(x);
        if (index == pinIndex) {
            return;
        }
        pinIndex = index;
        invalidate();
        if (listener != null) {
            // The stub always acts as a single-pin seek bar and reports 0 as the left index, while
            // the library's RangeBar shows two pins unless set otherwise.
            listener.onRangeChangeListener(this, 0, index, values[0], values[index]);
        }
    }
}
