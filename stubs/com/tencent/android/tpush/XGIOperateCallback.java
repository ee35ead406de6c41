/*
 * Stand-in for XG push's XGIOperateCallback (com.tencent.android.tpush), not served here: the result of a push
 * operation. On registration, data is the device token.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
