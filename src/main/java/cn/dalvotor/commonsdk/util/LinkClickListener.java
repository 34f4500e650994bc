/*
 * Click handler for a NoticeDialog link: it closes the dialog if it is showing, then, when the url
 * is non-empty, opens it either in an external viewer or in GmPageActivity.
 */
package cn.dalvotor.commonsdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import cn.dalvotor.commonsdk.GmPageActivity;

class LinkClickListener implements View.OnClickListener {
    private final String url;
    private final String linkType;
    private final Context context;
    final NoticeDialog dialog;

    LinkClickListener(NoticeDialog dialog, String url, String linkType, Context context) {
        this.dialog = dialog;
        this.url = url;
        this.linkType = linkType;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) dialog.dismiss();

        if (!TextUtils.isEmpty(url)) {// 说明有链接，需要跳转
            // Type "1" hands the url to whatever app handles ACTION_VIEW; every other type uses
            // the in-app page.
            if (linkType.equals("1")) {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(it);
            } else {
                Intent i = new Intent();
                i.setClass(context, GmPageActivity.class);
                PackageManager manager = context.getPackageManager();
                // Querying the explicit intent checks that GmPageActivity is declared in the
                // manifest before starting it, so a missing declaration shows a toast instead of
                // raising ActivityNotFoundException.
                List activities = manager.queryIntentActivities(i, 0);
                if (activities.size() == 0) {// Activity未配置
                    ToastHelper.showToast(context, "GmPageActivity未配置");
                } else {
                    i.putExtra("gm_url", url);
                    context.startActivity(i);
                }
            }
        }
    }
}
