/*
 * Draws a horizontal row of step circles, each with a label under it and six small dots in every
 * gap between neighbours, plus a bobbing arrow bitmap above the current step. Steps before
 * currentStep use the active colour and a halo; the current step and later ones use the normal
 * colour. setStepLabels makes one point per label and requests layout, onLayout places the circles
 * and dots from the measured width, and onDraw paints from those points. While the view is
 * attached, StepAnimator keeps updating the arrow offset and invalidating. setCurrentStep never
 * invalidates, so a new step shows on the animator's next redraw.
 */
package com.valnodex.headline.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.elvetor.baizhuan.R;
import com.valnodex.headline.res.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

public class HLStepView extends View {

    private final int circleRadius;
    private final int highlightRadius;
    private final int dotRadius;
    private final int textSize;
    private final Rect textBounds = new Rect();

    private int labelMargin;
    private int arrowMargin;
    private int arrowWidth;

    private Paint normalPaint;
    private Paint activePaint;
    private Paint haloPaint;
    private Paint textPaint;

    private String[] stepLabels;
    private List<Point> stepPoints;
    private List<Point> dotPoints;

    private int currentStep = 0;
    private int viewWidth;
    private int viewHeight;
    private int dotGap;

    private boolean detached;
    private StepAnimator animator;

    private Bitmap arrowBitmap;
    private Rect arrowRect = new Rect();

    public HLStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.HLStepView);

        // Attributes 0 to 5 are read by index, with pixel defaults. The halo radius is twice the
        // circle radius.
        circleRadius = typedArray.getDimensionPixelSize(0, 24);
        highlightRadius = circleRadius * 2;
        dotRadius = typedArray.getDimensionPixelSize(1, 6);
        textSize = typedArray.getDimensionPixelSize(2, 24);

        labelMargin = typedArray.getDimensionPixelSize(3, 12);
        arrowMargin = typedArray.getDimensionPixelSize(4, 12);
        arrowWidth = typedArray.getDimensionPixelSize(5, 96);

        typedArray.recycle();

        normalPaint = new Paint();
        normalPaint.setColor(Color.parseColor("#FFDDDDDD"));

        activePaint = new Paint();
        activePaint.setColor(Color.parseColor("#FFFADF5B"));

        haloPaint = new Paint();
        haloPaint.setAlpha(72);
        haloPaint.setColor(Color.parseColor("#44FADF5B"));

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#FF333333"));

        // Scale the text by the system font scale
        textPaint.setTextSize(textSize * context.getResources().getConfiguration().fontScale);

        arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tooltip_outline);

        stepPoints = new ArrayList<>();
        dotPoints = new ArrayList<>();

        // Every gap between steps holds this fixed number of dots, and the dot points are reused
        // for each gap.
        int dotCount = 6;
        for (int i = 0; i < dotCount; i++) {
            dotPoints.add(new Point());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is cleared before attaching, because a run of the animator that is still
        // pending returns early while the flag is set. The animator is dropped on detach, so each
        // new attachment posts a fresh one.
        detached = false;
        super.onAttachedToWindow();
        if (animator == null) {
            animator = new StepAnimator();
            post(animator);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        super.onDetachedFromWindow();
        if (animator != null) {
            removeCallbacks(animator);
            animator = null;
        }
    }

    public void setStepLabels(String[] labels) {
        // A null or empty array is ignored, and the previous labels are kept.
        if (labels == null || labels.length == 0) {
            return;
        }

        this.stepLabels = labels;
        resetStepPoints();
    }

    public void setCurrentStep(int step) {
        this.currentStep = step;
    }

    private void resetStepPoints() {
        stepPoints.clear();
        for (int i = 0; i < stepLabels.length; i++) {
            stepPoints.add(new Point());
        }
        // requestLayout makes onLayout fill in positions for the new points.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the spec whatever its mode. Height adds halo diameter, text height,
        // label margin, padding, arrow height and arrow margin. Example: radius 24, text 20, both
        // margins 12, arrow 40 and no padding give 96 + 20 + 12 + 40 + 12 = 180.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 取任意字符测量一下高度
        textPaint.getTextBounds("HL", 0, 2, textBounds);
        viewHeight = highlightRadius * 2
                + textBounds.height() + labelMargin
                + getPaddingTop() + getPaddingBottom()
                + arrowBitmap.getHeight() + arrowMargin;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (stepLabels != null && stepLabels.length > 0) {
            final int stepCount = stepLabels.length;
            final int stepStartX = getPaddingLeft();
            final int stepEndX = getPaddingRight();
            // This width is taken by the circles themselves plus the horizontal padding. stepEndX
            // is the right padding.
            final int cwidth = stepCount * circleRadius * 2 + stepStartX + stepEndX;

            // stepCount - 1 is the divisor, kept at least 1 since a single step has no gaps. Example: width
            // 1000, four steps, radius 24, no padding gives (1000 - 192 - 48) / 3 = 253.
            int gap = (viewWidth - cwidth - highlightRadius) / Math.max(1, stepCount - 1);

            Point point;
            for (int i = 0; i < stepPoints.size(); i++) {
                point = stepPoints.get(i);
                // The first centre is shifted by the halo radius so the halo fits. Each later step
                // adds one diameter plus the gap. Example: radius 24, gap 253 gives 48 for step 0
                // and 349 for step 1.
                point.x = circleRadius + (i * 2 * circleRadius) + gap * i + stepStartX + (highlightRadius - circleRadius);
                // Every centre leaves room above it for the arrow, its margin and the halo radius.
                point.y = highlightRadius + getPaddingTop() + arrowBitmap.getHeight() + arrowMargin;
            }

            // The dots take up 12 diameters in total, and what is left of the gap is shared among
            // seven spaces. Example: dot radius 6, gap 253 gives (253 - 72) / 7 = 25.
            dotGap = (gap - dotRadius * 2 * dotPoints.size()) / (dotPoints.size() + 1);
            for (int i = 0; i < dotPoints.size(); i++) {
                point = dotPoints.get(i);
                // Dot x values are relative to the start of a gap. onDraw shifts them to each
                // circle's right edge.
                point.x = dotRadius + (i * 2 * dotRadius) + dotGap * i;
                point.y = highlightRadius + getPaddingTop() + arrowBitmap.getHeight() + arrowMargin;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label;
        Paint paint;
        for (int i = 0; i < stepPoints.size(); i++) {
            Point point = stepPoints.get(i);

            // Only steps before currentStep count as done and get a halo.
            if (i < currentStep) {
                paint = activePaint;
                canvas.drawCircle(point.x, point.y, highlightRadius, haloPaint);
            } else {
                paint = normalPaint;
            }

            canvas.drawCircle(point.x, point.y, circleRadius, paint);

            if (i == currentStep) {
                int w = arrowWidth;
                // The arrow keeps the bitmap's aspect ratio at arrowWidth. Example: a 48x32 bitmap
                // drawn 96 wide is 64 tall.
                int h = (int) ((arrowBitmap.getHeight() / (float) arrowBitmap.getWidth()) * arrowWidth);

                arrowRect.left = point.x - w / 2;
                arrowRect.right = arrowRect.left + arrowWidth;

                // The arrow sits on the top of the halo, raised by the animator's offset, which is
                // zero or negative.
                arrowRect.bottom = point.y - highlightRadius + animator.offsetY;
                arrowRect.top = arrowRect.bottom - h;

                canvas.drawBitmap(arrowBitmap, null, arrowRect, null);
            }

            label = stepLabels[i];
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            // The label is centred under the circle. Its baseline sits below the circle's edge by
            // the text height plus labelMargin.
            canvas.drawText(stepLabels[i], point.x - textBounds.width() / 2, point.y + circleRadius + textBounds.height() + labelMargin, textPaint);

            if (i != stepPoints.size() - 1) {
                // 需要绘制分割点
                int sx = point.x + circleRadius;
                for (int j = 0; j < dotPoints.size(); j++) {
                    Point p = dotPoints.get(j);
                    canvas.drawCircle(p.x + sx + dotGap, p.y, dotRadius, paint);
                }
            }
        }
    }

    private final class StepAnimator implements Runnable {

        private int offsetY;
        private float cosAgl;
        private int times;

        @Override
        public void run() {
            if (detached) {
                return;
            }

            // The angle climbs from 0 to π in steps of 0.4. Each time it reaches π it restarts at
            // 0 and counts one bounce.
            if (cosAgl >= Math.PI) {
                cosAgl = 0;
                times++;
            }
            // The sine rises from 0 to 1 and falls back, so the arrow lifts by up to arrowMargin
            // pixels. Example: margin 12 at angle 1.6 gives (int) -11.99 = -11.
            offsetY = (int) (Math.sin(cosAgl) * -arrowMargin);
            ViewCompat.postInvalidateOnAnimation(HLStepView.this);
            cosAgl = (float) Math.min(Math.PI, cosAgl + 0.4);
            // After two bounces the next frame waits 1200 ms and the count resets. Every other
            // frame waits 100 ms.
            if (times == 2) {
                postDelayed(this, 1200);
                times = 0;
            } else {
                postDelayed(this, 100);
            }
        }

    }

}
