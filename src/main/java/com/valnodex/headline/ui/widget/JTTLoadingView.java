/*
 * Draws an animated circular spinner: a grey ring, a red arc over it, and a red dot at each end of
 * the arc. startAnimation posts a Runnable that reschedules itself. Each frame it advances
 * startAngle, grows or shrinks sweepAngle, and requests a redraw. onDraw reads only those two
 * fields. stopAnimation removes the Runnable and resets the angles, and detaching from the window
 * calls it so no frame stays queued.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elvetor.baizhuan.R;

public class JTTLoadingView extends View {

    private final Paint trackPaint;
    private final Paint arcPaint;
    private final Paint dotPaint;
    private final RectF arcBounds;
    /**
     * Replaced in the constructor by a pixel dimension resource; the arc, ring and dots all size
     * themselves from it.
     */
    private int strokeWidth = 6;
    /**
     * Degrees in canvas convention, where 0 points right and angles run clockwise, so -90 starts
     * the arc at the top.
     */
    private float startAngle = -90;
    private float sweepAngle = 0;
    /**
     * True while the arc is shrinking; the animation task flips it at the sweep limits.
     */
    private boolean reverse;
    /**
     * Guards startAnimation so that repeated calls never queue a second copy of the task.
     */
    private boolean running = false;

    public JTTLoadingView(Context context) {
        this(context, null);
    }

    public JTTLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        strokeWidth = getResources().getDimensionPixelSize(R.dimen.loading_circle_stroke_width);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(Color.GRAY);
        // Integer division makes the ring half as thick as the arc; a 6 px stroke gives a 3 px
        // ring.
        trackPaint.setStrokeWidth(strokeWidth / 2);
        trackPaint.setStyle(Paint.Style.STROKE);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.RED);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(Color.RED);

        arcBounds = new RectF();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Insetting by half the stroke plus half a pixel keeps the stroked arc inside the view;
        // with a 6 px stroke the bounds start 3.5 px from each edge.
        int startInset = strokeWidth / 2;
        arcBounds.set(startInset + 0.5f, startInset + 0.5f,
                getMeasuredWidth() - startInset - 0.5f, getMeasuredHeight() - startInset - 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - strokeWidth) / 2, trackPaint);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);

        float width = getMeasuredWidth();

        float dotX = (float) Math.cos(startAngle * Math.PI / 180);
        float dotY = (float) Math.sin(startAngle * Math.PI / 180);
        // The dot centre uses the measured width for both coordinates, with radius (width -
        // strokeWidth) / 2 so it sits on the arc's centre line. For example, width 96, stroke 6
        // and startAngle -90 put the dot at (48, 3).
        canvas.drawCircle(width / 2 + dotX * (width - strokeWidth) / 2, width / 2 + dotY * (width - strokeWidth) / 2, strokeWidth / 2, dotPaint);


        // The second dot marks the arc's far end at startAngle + sweepAngle.
        dotX = (float) Math.cos((startAngle + sweepAngle) * Math.PI / 180);
        dotY = (float) Math.sin((startAngle + sweepAngle) * Math.PI / 180);
        canvas.drawCircle(width / 2 + dotX * (width - strokeWidth) / 2, width / 2 + dotY * (width - strokeWidth) / 2, strokeWidth / 2, dotPaint);
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        // postInvalidate lets callers set the angle from any thread.
        postInvalidate();
    }

    public void startAnimation() {
        if (!running) {
            running = true;
            startAngle = -90;
            sweepAngle = 0;
            reverse = false;
            // The first frame runs on a later pass of the view's message queue, and each frame
            // then reposts itself.
            post(animationTask);
        }
    }

    public void stopAnimation() {
        if (running) {
            running = false;
            // Removing the pending callback is what ends the loop, because the task reposts itself
            // on every run.
            removeCallbacks(animationTask);
            startAngle = -90;
            sweepAngle = 0;
        }
    }

    private final Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            // Rotates 18 degrees per frame and wraps into [0, 360); from -90 it reaches 0 after 5
            // frames.
            startAngle += 18;
            if (startAngle >= 360) {
                startAngle -= 360;
            }

            // From 0 the sweep grows by 12 to 300 in 25 frames, then shrinks to 84 in 18 frames
            // (the first value at or below 90), then grows back to 300. After the first cycle it
            // stays between 84 and 300.
            if (!reverse) {
                sweepAngle += 12;
                if (sweepAngle >= 300) {
                    reverse = true;
                }
            } else {
                sweepAngle -= 12;
                if (sweepAngle <= 90) {
                    reverse = false;
                }
            }


            ViewCompat.postInvalidateOnAnimation(JTTLoadingView.this);
            // Frames are 44 ms apart, roughly 23 frames per second.
            postDelayed(this, 44L);
        }
    };
}
