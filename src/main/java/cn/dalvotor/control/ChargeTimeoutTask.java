/*
 * Timeout for one ChargeTask run: posts -1 to the charge handler unless the charge finished, then
 * stops that task's timer.
 */
package cn.dalvotor.control;

import java.util.TimerTask;

class ChargeTimeoutTask extends TimerTask {
	final ChargeTask task;

	ChargeTimeoutTask(ChargeTask task) {
		this.task = task;
	}

	@Override
	public void run() {

		if(!CommonSdkImpl.isChargeFinished(this.task.impl)){
			CommonSdkImpl.getChargeHandler(this.task.impl).sendEmptyMessage(-1);
		}
		this.task.timer.cancel();
	}
}
