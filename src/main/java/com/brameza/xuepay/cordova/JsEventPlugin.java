package com.brameza.xuepay.cordova;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Cordova plugin "JsEvent" (res/xml/config.xml): a page's toolbar events, [tag] or [tag, message]
 * such as ["bar.title", "缴费"] or ["hide", "1"], handed to MyCordovaWebViewActivity.onEvent.
 */
public class JsEventPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        EventBus.getDefault().post(new MyCordovaWebViewActivity.JsEventArgs(args));
        callbackContext.success();
        return true;
    }
}
