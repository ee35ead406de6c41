package com.valnodex.headline.data;

import com.valnodex.headline.data.proto.Feed;

/**
 * A server-driven action for ActionManager, with the callback told whether it was carried out.
 */
public class ActionRequest {

    public final Feed.Envelope envelope;
    public final ActionCallback callback;

    public ActionRequest(Feed.Envelope envelope, ActionCallback callback) {
        this.envelope = envelope;
        this.callback = callback;
    }

    /**
     * The handler sets the result (and any response data), then calls invoke on the main thread.
     */
    public abstract static class ActionCallback {

        private boolean result;
        private byte[] data;

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public void invoke() {
            onResult(data, result);
        }

        protected abstract void onResult(byte[] data, boolean success);
    }
}
