/*
 * Stand-in for the Baidu Mobads SDK's RequestParameters (com.baidu.mobad.feeds), not served here: what a
 * native ad request asks for. The stand-in SDK's plain ads are not fitted to it.
 */
package com.baidu.mobad.feeds;

public class RequestParameters {
    public static final int DOWNLOAD_APP_CONFIRM_ONLY_MOBILE = 1;

    private RequestParameters() {
    }

    public static class Builder {
        public Builder setWidth(int width) {
            return this;
        }

        public Builder setHeight(int height) {
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
