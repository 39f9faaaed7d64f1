package io.github.krtkush.lineartimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the round-timer library's view, which no registry serves: a bar that fills as the
 * time of the LinearTimer that drives it goes by.
 */
public class LinearTimerView extends View {

    private final Paint paint = new Paint();
    private float progress;

    public LinearTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0x55FFFFFF);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFFFFC107);
        // Fills a flat bar from left to right; the real LinearTimerView draws a circular arc.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
