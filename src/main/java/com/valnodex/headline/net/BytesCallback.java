/*
 * Result sink for raw responses: code, error text, payload, timestamp.
 */
package com.valnodex.headline.net;

import java.io.IOException;

public interface BytesCallback {

    void onSuccess(int code, String error, byte[] data, String timestamp) throws IOException;

    void onFailure(Exception e);
}
