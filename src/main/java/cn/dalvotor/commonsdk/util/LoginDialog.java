/*
 * Title-less, transparent login dialog inflated from resources looked up by name, with QQ and
 * WeChat buttons and a tip line for an auto-login countdown. showAuthorized shows the dialog and
 * starts a CountdownTask thread, whose messages go to CountdownHandler, which dismisses the dialog
 * and calls the AutoLoginListener. autoLoginDone and cancelled are shared between that thread and
 * callers; loginNow and cancelAutoLogin lock the dialog, as does the task's final check, and show
 * resets both flags.
 */
package cn.dalvotor.commonsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class LoginDialog extends Dialog {
    private ImageView qqLoginButton, wxLoginButton;
    TextView tipView;
    /**
     * True once a login message 0 is posted; CountdownTask reads it each tick to stop early.
     */
    volatile boolean autoLoginDone = false;
    volatile boolean cancelled = false;
    AutoLoginListener autoLoginListener;

    Handler handler = new CountdownHandler(this);

    public LoginDialog(Context context, int theme) {
        super(context, theme);

        initViews(context);
    }

    private void initViews(Context context) {

        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // requestWindowFeature has to run before content is added, which is why setContentView
        // comes last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getIdentifier returns 0 when the name is absent from the host package's resources.
        int layout_res_id = getContext().getResources().getIdentifier("dalvotor_layout_tencent_login", "layout", getContext().getPackageName());
        View root = inflater.inflate(layout_res_id, null);

        int tip_res_id = getContext().getResources().getIdentifier("dalvotor_tencent_tv", "id", getContext().getPackageName());
        tipView = (TextView) root.findViewById(tip_res_id);

        int qq_res_id = getContext().getResources().getIdentifier("login_by_qq_btn", "id", getContext().getPackageName());
        qqLoginButton = (ImageView) root.findViewById(qq_res_id);

        int wx_res_id = getContext().getResources().getIdentifier("login_by_wx_btn", "id", getContext().getPackageName());
        wxLoginButton = (ImageView) root.findViewById(wx_res_id);

        this.setContentView(root);
    }

    /**
     * Skips any countdown: the flag stops a running CountdownTask at its next tick, and message 0
     * logs in at once, unless a login is already posted.
     */
    public synchronized void loginNow() {
        if (!autoLoginDone) {
            autoLoginDone = true;
            handler.sendEmptyMessage(0);
        }
    }

    //QQ授权按钮
    public void setQqLoginListener(View.OnClickListener onClickListener) {
        // A null listener leaves any earlier listener in place.
        if (onClickListener != null)
            qqLoginButton.setOnClickListener(onClickListener);
    }

    //微信授权按钮
    public void setWxLoginListener(View.OnClickListener onClickListener) {
        if (onClickListener != null)
            wxLoginButton.setOnClickListener(onClickListener);
    }

    public void setAutoLoginListener(AutoLoginListener autoLoginListener) {
        this.autoLoginListener = autoLoginListener;
    }

    public void showAuthorized(String userId) {
        show();
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(userId + "已授权，将自动登录游戏");
        }

        // show() has already run here: it reset both flags before the thread starts and hid the
        // tip, which was then made visible again above.
        Thread thread = new Thread(new CountdownTask(this));
        thread.start();
    }

    public synchronized void cancelAutoLogin() {
        cancelled = true;
    }

    @Override
    public void show() {
        super.show();

        autoLoginDone = false;
        cancelled = false;
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }
}
