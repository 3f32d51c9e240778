package com.zalmenex.richaworldtravels.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zalmenex.richaworldtravels.R;

/**
 * Booking-flow progress shown at the top of the review, passenger, additional-service and payment
 * screens: three numbered circles joined by a line. The current state and every state before it
 * are filled in the accent colour, the rest are grey.
 */
public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final int STATE_COUNT = 3;

    private int currentState = 1;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int activeColor;
    private int inactiveColor;
    private float density;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        activeColor = ContextCompat.getColor(context, R.color.colorAccent);
        inactiveColor = ContextCompat.getColor(context, R.color.grey);
        linePaint.setStrokeWidth(3 * density);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(14 * density);
    }

    /**
     * Marks the given state as current. Numbers above the three drawn states mark all of them.
     */
    public void setCurrentStateNumber(StateNumber stateNumber) {
        currentState = Math.min(stateNumber.getValue(), STATE_COUNT);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        float centerY = (top + bottom) / 2f;
        float radius = Math.min(14 * density, (bottom - top) / 2f);
        float cellWidth = (right - left) / (float) STATE_COUNT;

        // Each circle sits in the middle of an equal share of the width; the line runs between
        // neighbouring centres and is coloured when the state it leads to is reached.
        for (int i = 1; i < STATE_COUNT; i++) {
            float startX = left + cellWidth * (i - 0.5f);
            float endX = left + cellWidth * (i + 0.5f);
            linePaint.setColor(i + 1 <= currentState ? activeColor : inactiveColor);
            canvas.drawLine(startX, centerY, endX, centerY, linePaint);
        }

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textOffset = (metrics.descent + metrics.ascent) / 2f;
        for (int i = 0; i < STATE_COUNT; i++) {
            float centerX = left + cellWidth * (i + 0.5f);
            circlePaint.setColor(i + 1 <= currentState ? activeColor : inactiveColor);
            canvas.drawCircle(centerX, centerY, radius, circlePaint);
            canvas.drawText(String.valueOf(i + 1), centerX, centerY - textOffset, textPaint);
        }
    }
}
