/*
 * Runs on its own thread for LoginDialog.showAuthorized, sleeping one second per tick and posting
 * message 1 with 3, 2, 1 and then 0 to the dialog's handler, after which it posts message 0 to log
 * in. The volatile flags let it stop early when a login is already under way or the user
 * cancelled.
 */
package cn.dalvotor.commonsdk.util;

import android.os.Message;

class CountdownTask implements Runnable {
    final LoginDialog dialog;

    CountdownTask(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        for (int i = 3; i >= 0; i--) {
            try {
                Thread.sleep(1000);
                Message msg = new Message();// 传一个消息更新ui
                msg.what = 1;
                msg.obj = i;

                // The flags are checked after each sleep, so a cancel or early login is noticed
                // within about a second, and that tick's text is never shown.
                if (dialog.autoLoginDone) {
                    LogHelper.log("dialog -> " + "提前自动登录");
                    break;// 倒计时未结束，点击了 立即登录
                } else if (dialog.cancelled) {
                    LogHelper.log("dialog -> " + "取消自动登录");
                    break;// 取消了自动登录
                }
                dialog.handler.sendMessage(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
                dialog.dismiss();
            }
        }// for

        // Checking and setting autoLoginDone under the dialog's lock, as loginNow does, keeps
        // the login from being posted twice.
        synchronized (dialog) {
            if (!dialog.cancelled && !dialog.autoLoginDone) {
                dialog.autoLoginDone = true;
                dialog.handler.sendEmptyMessage(0);
            }
        }
    }
}
