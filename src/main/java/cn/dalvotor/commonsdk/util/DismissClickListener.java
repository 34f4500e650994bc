/*
 * Click handler that closes the NoticeDialog it was built with, whichever view it is attached to.
 */
package cn.dalvotor.commonsdk.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final NoticeDialog dialog;

    DismissClickListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
