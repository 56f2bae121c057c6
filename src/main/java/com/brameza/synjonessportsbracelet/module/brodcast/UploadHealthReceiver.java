package com.brameza.synjonessportsbracelet.module.brodcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;

/**
 * HomeActivity's hourly alarm ("repeating"): asks the home screen to read the bracelet and upload
 * again (message 10093).
 */
public class UploadHealthReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("repeating".equals(intent.getAction())) {
            Message message = new Message();
            message.what = 10093;
            EventBus.getDefault().post(message);
        }
    }
}
