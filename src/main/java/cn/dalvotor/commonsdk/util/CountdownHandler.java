/*
 * Turns a LoginDialog's countdown messages into UI changes on the handler's thread: what 1 shows
 * the seconds left, and what 0 dismisses the dialog and calls its listener.
 */
package cn.dalvotor.commonsdk.util;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final LoginDialog dialog;

    CountdownHandler(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // obj is the boxed Integer that CountdownTask stores, so the cast holds for its
            // messages.
            int secondsLeft = (Integer) msg.obj;
            dialog.tipView.setText(secondsLeft + "秒后自动登录");
        } else if (msg.what == 0) {
            //自动登录
            dialog.autoLoginDone = true;
            dialog.dismiss();
            if (dialog.autoLoginListener != null) {
                dialog.autoLoginListener.onAutoLogin();
            }
        }
    }
}
