// Page side of the JS bridge (native side: com.ralreza.jsbridge.HLBridgeWebView).
// WebViewJavascriptBridge.callHandler(name, data, callback) sends
// {"handlerName": name, "data": JSON text, "callbackId": id} to the native object HLBridgeNative;
// the native side answers through _handleMessageFromNative({"responseId": id, "responseData": text}).
// A callback is kept after its answer: a registered notification answers again on every event.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var uniqueId = 1;

    function callHandler(handlerName, data, callback) {
        var message = {
            handlerName: handlerName,
            data: typeof data === 'string' ? data : JSON.stringify(data || {})
        };
        if (callback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            callbacks[callbackId] = callback;
            message.callbackId = callbackId;
        }
        window.HLBridgeNative.send(JSON.stringify(message));
    }

    function _handleMessageFromNative(message) {
        var callback = callbacks[message.responseId];
        if (callback) {
            callback(message.responseData);
        }
    }

    window.WebViewJavascriptBridge = {
        callHandler: callHandler,
        _handleMessageFromNative: _handleMessageFromNative
    };
})();
