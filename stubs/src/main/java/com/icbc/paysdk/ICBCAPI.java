/*
 * Stand-in for the ICBC pay SDK's ICBCAPI (a local library no registry serves). Billing, so it
 * never reports a payment by itself: there is no bank app or ICBC server here, so a sent request
 * makes no payment and comes straight back to the app's result entry (its registered activity that
 * implements the handler `l`), whose result intent is answered "not paid" through the handler's
 * error path. Only a test sets the private `response` (through reflection) to answer otherwise.
 */
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.icbc.paysdk.c.b;
import com.icbc.paysdk.c.c;
import com.icbc.paysdk.c.d;

public class ICBCAPI {
    /** The response a result intent is answered with; null answers "not paid". */
    private static c response;

    /** Sends a pay request to ICBC; nothing here can take it, so the app's entry gets the answer. */
    public void a(Context context, b request) {
        answer(context, l.class);
    }

    /** Answers a result intent through the handler: `response`, else the "not paid" error. */
    public void a(Intent intent, l handler) {
        if (response != null) {
            handler.a(response);
        } else {
            handler.a(new d("not paid"));
        }
    }

    /** Opens the app's registered activity that takes this SDK's answers through `callback`. */
    static void answer(Context context, Class<?> callback) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            for (ActivityInfo activity : activities) {
                Class<?> type;
                try {
                    type = Class.forName(activity.name, false, context.getClassLoader());
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                if (callback.isAssignableFrom(type)) {
                    Intent intent = new Intent().setClassName(context, activity.name);
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no app to answer
        }
    }
}
