// Stand-in for the Zhuoyou channel's pay SDK, which is not served by any registry: just the members this project calls.
package com.zhuoyou.pay.sdk;

import android.app.Activity;

import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

public class ZYGameManager {
	private static boolean initialised;
	private static boolean paid;

	public static void init(Activity activity, ZYInitListener l) {
		if (activity == null) {
			l.iniFail("activity is null");
			return;
		}
		initialised = true;
		l.iniSuccess();
	}

	/** Fails unless initialised, the amount is positive, the order id is set and a test marked payments paid. */
	public static void pay(PayParams params, Activity activity, ZYRechargeListener l) {
		if (!initialised) {
			l.fail(params, "未初始化");
		} else if (params == null || params.getAmount() <= 0) {
			l.fail(params, "金额无效");
		} else if (params.getOrderId() == null || params.getOrderId().isEmpty()) {
			l.fail(params, "订单号为空");
		} else if (!paid) {
			l.fail(params, "未支付");
		} else {
			l.success(params, "支付成功");
		}
	}

	/** Test hook: whether later payments succeed (false by default). */
	public static void setPaid(boolean paid) {
		ZYGameManager.paid = paid;
	}
}
