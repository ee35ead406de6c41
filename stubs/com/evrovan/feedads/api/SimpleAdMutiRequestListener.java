/*
 * Stand-in for the feed ad SDK's SimpleAdMutiRequestListener (com.evrovan.feedads.api), whose SDK is not in
 * the sources: the answer to a request for several ads; both methods do nothing until overridden.
 */
package com.evrovan.feedads.api;

import java.util.List;

public class SimpleAdMutiRequestListener {
    public void onFail(Exception exception) {
    }

    public void onComplete(List<AdData> list) {
    }
}
