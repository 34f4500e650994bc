/*
 * A Runnable that warns the user with a toast when the role data has no creation time. It only
 * shows the toast and changes no state.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.text.TextUtils;

import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.util.ToastHelper;

class RoleCreateTimeCheckTask implements Runnable {
    final CommonSdkImpl owner;
    private final CommonSdkExtendData data;
    private final Activity activity;

    RoleCreateTimeCheckTask(CommonSdkImpl impl, CommonSdkExtendData data, Activity activity) {
        this.owner = impl;
        this.data = data;
        this.activity = activity;
    }

    public final void run() {
        // TextUtils.isEmpty treats both null and a zero-length string as missing, so either case
        // shows the toast saying the role creation time cannot be empty.
        if (TextUtils.isEmpty(this.data.getRoleCTime())) {
            ToastHelper.showToast(this.activity, "角色创建时间不能为空！");
        }
    }
}
