/*
 * Exit button of the notice shown by InitTask: dismisses the dialog, finishes the SDK's activity,
 * then ends the process with System.exit(0).
 */
package cn.dalvotor.control;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final InitTask task;

	ExitClickListener(InitTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		CommonSdkImpl.getNoticeDialog(task.impl).dismiss();
		CommonSdkImpl.getActivity(task.impl).finish();
		System.exit(0);
	}
}
