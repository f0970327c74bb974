// Stand-in for StateProgressBar (com.kofigyan:stateprogressbar is not served on Maven Central).
// A small view: one numbered circle per description, joined by a line, the description under it.
// States before the current one are drawn done, the current one highlighted, later ones grey;
// a(true) (the obfuscated name the app calls) also draws the current state as done.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StateProgressBar extends View {
    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4);

        private final int value;

        StateNumber(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    private static final int DONE = 0xff4caf50, CURRENT = 0xff2196f3, TODO = 0xffbdbdbd;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private String[] descriptions = new String[0];
    private StateNumber current = StateNumber.ONE;
    private boolean currentDone;

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        dp = context.getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setStateDescriptionData(String[] descriptions) {
        this.descriptions = descriptions == null ? new String[0] : descriptions.clone();
        requestLayout();
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber state) {
        current = state;
        invalidate();
    }

    public StateNumber getCurrentStateNumber() { return current; }

    public void a(boolean currentStateDone) {
        currentDone = currentStateDone;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(64 * dp), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle count comes only from the descriptions and the current state; the library
        // draws as many as its spb_maxStateNumber setting.
        int n = Math.max(descriptions.length, current.getValue());
        float step = getWidth() / (float) n, cy = 18 * dp, r = 12 * dp;
        for (int i = 0; i < n; i++) {
            int state = i + 1;
            boolean done = state < current.getValue() || (currentDone && state == current.getValue());
            int color = done ? DONE : state == current.getValue() ? CURRENT : TODO;
            float cx = step * (i + 0.5f);
            if (i > 0) {
                paint.setColor(state <= current.getValue() ? DONE : TODO);
                paint.setStrokeWidth(3 * dp);
                canvas.drawLine(cx - step + r, cy, cx - r, cy, paint);
            }
            paint.setColor(color);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xffffffff);
            paint.setTextSize(12 * dp);
            canvas.drawText(done ? "\u2713" : String.valueOf(state), cx, cy + 4 * dp, paint);
            if (i < descriptions.length && descriptions[i] != null) {
                paint.setColor(color);
                paint.setTextSize(11 * dp);
                canvas.drawText(descriptions[i], cx, cy + r + 16 * dp, paint);
            }
        }
    }
}
