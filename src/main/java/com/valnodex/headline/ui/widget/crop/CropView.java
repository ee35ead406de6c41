/*
 * One Matrix maps bitmap pixels to view coordinates. Pinch and drag post changes to it, and
 * keepFrameCovered corrects it after each change. onSizeChanged sets the square frame and the
 * shade path, and setImageUri decodes the image and fits it to that frame, so the first fit needs
 * a layout before setImageUri is called. crop() inverts the same matrix to map the frame back to
 * bitmap pixels.
 */
package com.valnodex.headline.ui.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

/**
 * Crops a square out of an image: the image is moved (drag) and zoomed (pinch) under a square frame
 * in the middle of the view, and never leaves the frame uncovered. crop() cuts the part under the
 * frame on a worker thread and hands it to the callback on the main thread (null when there is no
 * image).
 */
public class CropView extends View {

    public interface CropCallback {
        void onCropResult(Bitmap bitmap);
    }

    /**
     * Decoded images are sampled down by powers of two until their longer side is at most this
     * many pixels.
     */
    private static final int MAX_SIDE = 2048;

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shade = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shadePath = new Path();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private CropCallback callback;
    private float lastX;
    private float lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(0x99000000);
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms about the pinch focus point. keepFrameCovered then takes back any zoom-out
                // that would leave part of the frame uncovered.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setCropCallback(CropCallback callback) {
        this.callback = callback;
    }

    /**
     * Loads the image (scaled down to at most 2048 px a side) and fits it to cover the frame.
     */
    public void setImageUri(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first pass only fills outWidth and outHeight; the
            // second pass decodes the pixels.
            options.inJustDecodeBounds = true;
            decode(uri, options);
            options.inSampleSize = 1;
            // Example: a 5000×3000 image gives 5000/1 and 5000/2 = 2500, both over 2048, then
            // 5000/4 = 1250, so inSampleSize is 4 and the image decodes at about 1250×750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = decode(uri, options);
        } catch (Exception e) {
            Log.w("CropView", "cannot load " + uri, e);
            bitmap = null;
        }
        matrix.reset();
        // Before the first onSizeChanged the frame is empty, so the matrix stays identity and no
        // fit is made here.
        if (bitmap != null && !frame.isEmpty()) {
            // The larger of the two ratios makes both sides at least fill the frame. Example:
            // frame 800×800 and bitmap 1600×1000 give max(0.5, 0.8) = 0.8, so the image is
            // 1280×800, shifted to centre it on the frame.
            float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        }
        invalidate();
    }

    public void crop() {
        final Bitmap source = bitmap;
        // The matrix and frame are read here on the main thread, so gestures made while the worker
        // runs do not change the area that is cut.
        final Matrix inverse = new Matrix();
        matrix.invert(inverse);
        final RectF area = new RectF(frame);
        inverse.mapRect(area);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                if (source != null) {
                    Rect r = new Rect();
                    // The area is rounded to whole pixels and clipped to the bitmap. If it does
                    // not overlap the bitmap, the result stays null.
                    area.round(r);
                    if (r.intersect(0, 0, source.getWidth(), source.getHeight())) {
                        result = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
                    }
                }
                final Bitmap cropped = result;
                // The result is delivered on the main thread. The callback is read there, so
                // release() before delivery drops the result.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onCropResult(cropped);
                    }
                });
            }
        }).start();
    }

    public void release() {
        callback = null;
        bitmap = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 1080×1920 view gives a side of 864 and a frame from (108, 528) to (972,
        // 1392).
        float side = Math.min(w, h) * 0.8f;
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        shadePath.reset();
        // The outer rect is clockwise and the frame counter-clockwise. Under the default winding
        // fill the frame becomes a hole, so only the area outside it is shaded.
        shadePath.addRect(0, 0, w, h, Path.Direction.CW);
        shadePath.addRect(frame, Path.Direction.CCW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, null);
        canvas.drawPath(shadePath, shade);
        canvas.drawRect(frame, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image no gesture is tracked, and the event is left to others.
        if (bitmap == null) return false;
        // The scale detector sees every event. A one-finger drag is not applied while a pinch is
        // in progress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // When a finger lifts, tracking moves to the remaining one: index 1 if pointer 0
                // lifted, otherwise 0. This keeps the next move from jumping by the distance
                // between the fingers.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            }
        }
        return true;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            if (in != null) in.close();
        }
    }

    /**
     * Zooms out no further than the frame and moves the image back over it.
     */
    private void keepFrameCovered() {
        // These are the image bounds in view coordinates.
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        // A value above 1 means the image is narrower or shorter than the frame. It is scaled
        // about the frame centre, for example by 800/700 ≈ 1.14 when a 700-px-wide image sits
        // under an 800-px frame.
        float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
        if (grow > 1) {
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        // After the grow step the image is at least as large as the frame, so on each axis at most
        // one edge can sit inside the frame. That edge is moved back to the frame edge.
        float dx = image.left > frame.left ? frame.left - image.left : image.right < frame.right ? frame.right - image.right : 0;
        float dy = image.top > frame.top ? frame.top - image.top : image.bottom < frame.bottom ? frame.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
        invalidate();
    }
}
