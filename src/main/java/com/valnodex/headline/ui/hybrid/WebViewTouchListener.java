/*
 * Records scroll gestures on the article web view as TouchPoint messages appended to the
 * fragment's touches list. A down event stores a timestamp and the finger position. The first move
 * stores the web view's scroll offsets, and an up after a move stores the offsets again and
 * appends the built record. Nothing is recorded while the fragment or its bridge view is null.
 */
package com.valnodex.headline.ui.hybrid;

import android.view.MotionEvent;
import android.view.View;

import com.ralreza.jsbridge.bridge.BridgeWebViewX5;
import com.valnodex.headline.data.proto.ArticleProto;

public class WebViewTouchListener implements View.OnTouchListener{
    private boolean actionMove = false;
    private final ArticleDetailFragmentX fragmentX;
    /**
     * Both builders are reused across gestures, so a record keeps values from earlier gestures for
     * any field not set again.
     */
    private final ArticleProto.ArticleBuilderHolder.TouchPoint.Builder touchBuilder;
    private final ArticleProto.ArticleBuilderHolder.TouchPoint.Point.Builder pointBuilder;

    WebViewTouchListener(ArticleDetailFragmentX fragmentX) {
        this.fragmentX = fragmentX;
        this.touchBuilder = ArticleProto.ArticleBuilderHolder.TouchPoint.newBuilder();
        this.pointBuilder = ArticleProto.ArticleBuilderHolder.TouchPoint.Point.newBuilder();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (fragmentX != null && fragmentX.mBridgeView != null) {
            BridgeWebViewX5 webView = fragmentX.mBridgeView.getOriginBridgeView();
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    actionMove = false;
                    // Seconds since the epoch, truncated to int.
                    touchBuilder.setTimestamp((int) (System.currentTimeMillis() / 1000));
                    pointBuilder.setX(event.getX());
                    pointBuilder.setY(event.getY());
                    // Start holds touch coordinates inside the view, while move and end below hold
                    // scroll offsets.
                    touchBuilder.setStart(pointBuilder.build());
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap with no movement adds nothing.
                    if (actionMove) {
                        pointBuilder.setX(webView.getWebScrollX());
                        pointBuilder.setY(webView.getWebScrollY());
                        touchBuilder.setEnd(pointBuilder.build());
                        fragmentX.touches.add(touchBuilder.build());
                        actionMove = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!actionMove) {
                        pointBuilder.setX(webView.getWebScrollX());
                        pointBuilder.setY(webView.getWebScrollY());
                        touchBuilder.setMove(pointBuilder.build());
                        actionMove = true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the web view still scrolls and handles
        // it.
        return false;
    }
}
