/*
 * A Runnable that shows a toast with a fixed message on the given activity; the owner field is
 * stored but never read by run.
 */
package cn.dalvotor.control;

import android.app.Activity;

import cn.dalvotor.commonsdk.util.ToastHelper;

class EmptyToastTask implements Runnable {
    final CommonSdkMangerImpl owner;
    private final Activity activity;

    EmptyToastTask(CommonSdkMangerImpl impl, Activity activity) {
        this.owner = impl;
        this.activity = activity;
    }

    public final void run() {
        ToastHelper.showToast(this.activity, "");
    }
}
