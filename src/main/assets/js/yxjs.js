/*
 * The web apps' side of the JS bridge. A page calls
 *   YixinJSBridge.invoke(func, params, callback)
 * which hands {func, params, __callback_id, __msg_type:'call'} to the app's JSApi.deal; the app
 * answers through YixinJSBridge._handleMessageFromYixin({__params:{err_msg}, __callback_id,
 * __msg_type:'callback'}), and the callback gets err_msg (parsed when it is JSON text).
 * connectYixinJSBridge() tells the page the bridge is ready (event YixinJSBridgeReady).
 */
(function () {
    if (window.YixinJSBridge) {
        return;
    }
    var callbacks = {};
    var seq = 0;

    function invoke(func, params, callback) {
        var id = 'cb_' + (++seq) + '_' + new Date().getTime();
        if (typeof callback === 'function') {
            callbacks[id] = callback;
        }
        window.JSApi.deal(JSON.stringify({
            func: func,
            params: params || {},
            __callback_id: id,
            __msg_type: 'call'
        }));
    }

    function _handleMessageFromYixin(msg) {
        if (!msg) {
            return;
        }
        var id = msg.__callback_id;
        var callback = id ? callbacks[id] : null;
        if (!callback) {
            return;
        }
        delete callbacks[id];
        var params = msg.__params || {};
        var result = params.err_msg;
        if (typeof result === 'string') {
            try {
                result = JSON.parse(result);
            } catch (e) {
                // not JSON: handed on as text
            }
        }
        callback(result);
    }

    window.YixinJSBridge = {
        invoke: invoke,
        call: invoke,
        _handleMessageFromYixin: _handleMessageFromYixin
    };

    window.connectYixinJSBridge = function () {
        var event = document.createEvent('Events');
        event.initEvent('YixinJSBridgeReady', true, true);
        document.dispatchEvent(event);
    };
})();
