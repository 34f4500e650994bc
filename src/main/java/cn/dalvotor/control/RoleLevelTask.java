/*
 * Sends the role level report from a background thread that gets a temporary Looper, then shuts
 * that Looper down; the owner field is kept but never read.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.os.Looper;

import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.control.api.ControlApi;

class RoleLevelTask implements Runnable {
    final CommonSdkImpl owner;
    private final Activity activity;
    private final CommonSdkExtendData data;

    RoleLevelTask(CommonSdkImpl impl, Activity activity, CommonSdkExtendData data) {
        this.owner = impl;
        this.activity = activity;
        this.data = data;
    }

    public final void run() {
        // As in RoleCreateTask, the thread must not already have a Looper, or prepare throws.
        Looper.prepare();
        try {
            ControlApi.getInstance(this.activity).reportRoleLevelUpdate(this.data, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // nothing here waits for messages, so the loop ends at once and the thread with it
        Looper.myLooper().quit();
        Looper.loop();
    }
}
