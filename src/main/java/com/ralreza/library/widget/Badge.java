/*
 * Draws a badge from the state held here. The host's own drawing code must call draw, and each
 * setter invalidates the host so that its next frame shows the change. The setters return the
 * badge so that calls can chain.
 */
package com.ralreza.library.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * A badge drawn over a view: a red dot, or a red pill with its text (a count). Hidden until shown.
 * The offset places the badge's centre from the view's centre in half sizes of the view, y down:
 * (0, 0) is the centre, (1, -1) the top right corner.
 */
public class Badge {

    private final View host;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float offsetX = 1f;
    private float offsetY = -1f;
    /**
     * Half the badge's height in pixels, 8dp by default.
     */
    private int radius;
    private String text;
    private boolean visible;

    Badge(View host) {
        this.host = host;
        paint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, host.getResources().getDisplayMetrics()));
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, host.getResources().getDisplayMetrics());
    }

    public Badge setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        host.invalidate();
        return this;
    }

    public Badge setRadius(int radius) {
        this.radius = radius;
        host.invalidate();
        return this;
    }

    public Badge setText(String text) {
        this.text = text;
        host.invalidate();
        return this;
    }

    public void show() {
        setVisible(true);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.invalidate();
    }

    void draw(Canvas canvas) {
        if (!visible) return;
        // For a 100×60 view with offset (1, -1), the centre lands at (100, 0), the top right
        // corner.
        float cx = host.getWidth() / 2f * (1 + offsetX);
        float cy = host.getHeight() / 2f * (1 + offsetY);
        if (TextUtils.isEmpty(text)) {
            canvas.drawCircle(cx, cy, radius, paint);
            return;
        }
        // The badge is never narrower than a circle. With a 16px radius, text 12px wide gives
        // max(16, 6 + 8) = 16, a circle. Text 30px wide gives 23, a pill 46px wide and 32px tall.
        float halfWidth = Math.max(radius, textPaint.measureText(text) / 2 + radius / 2f);
        rect.set(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius);
        canvas.drawRoundRect(rect, radius, radius, paint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the text sits centred on cy.
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
