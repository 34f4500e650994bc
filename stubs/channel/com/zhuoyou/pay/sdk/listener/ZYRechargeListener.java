// Stand-in for the Zhuoyou channel SDK's recharge listener, which is not served by any registry: just the members this project calls.
package com.zhuoyou.pay.sdk.listener;

import com.zhuoyou.pay.sdk.entity.PayParams;

public interface ZYRechargeListener {
	void fail(PayParams p, String msg);

	void success(PayParams p, String msg);
}
