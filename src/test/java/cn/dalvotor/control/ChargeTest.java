/*
 * Charge tests run against SdkTestBase's back end and game recorder. pay() clears the results,
 * calls showChargeView and returns the last "charge" result. The tests cover both channels' pay
 * flows, a refused order, the not-logged-in timeout, and ImplCallbackHandler's order, pay-way,
 * sign and token services.
 */
package cn.dalvotor.control;

import static org.junit.Assert.*;

import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.impl.CommonsdkImplZhuoYi;
import cn.dalvotor.commonsdk.util.CryptoUtil;
import com.samsung.sdk.main.IAppPay;
import com.zhuoyou.pay.sdk.ZYGameManager;
import java.util.Arrays;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.Test;

public class ChargeTest extends SdkTestBase {
	/**
	 * Fixed order fields; only the amount varies between tests.
	 */
	static CommonSdkChargeInfo info(int amount) {
		CommonSdkChargeInfo i = new CommonSdkChargeInfo();
		i.setAmount(amount);
		i.setProductId("p1");
		i.setProductName("元宝");
		i.setServerId("s1");
		i.setServerName("一服");
		i.setRoleId("r1");
		i.setRoleName("阿甲");
		i.setCallBackInfo("cb-1");
		return i;
	}

	String pay(CommonSdkMangerImpl sdk, int amount) throws Exception {
		game.results.clear();
		sdk.showChargeView(activity, info(amount));
		return game.last("charge");
	}

	@Test // ZhuoYi: the order carries the game's fields and callBackInfo; unpaid ends -2, paid 0, on the main thread
	public void zhuoYiCharge() throws Exception {
		CommonSdkMangerImpl sdk = loginSdk();
		// ZYGameManager has not been set to paid yet, so this charge ends -2.
		assertEquals("charge -2 支付失败", pay(sdk, 600));
		String c = call("pay/make_order");
		// Each checked field must be followed by &, and amount must be directly followed by
		// callback_info in the recorded make_order call.
		assertTrue(c, c.contains("amount=600&callback_info=cb-1&") && c.contains("product_id=p1&") && c.contains("role_id=r1&")
				&& c.contains("server_id=s1&") && c.contains("user_id=" + CommonBackLoginInfo.getInstance().userId));
		ZYGameManager.setPaid(true);
		assertEquals("charge 0 支付成功", pay(sdk, 600));
		assertFalse(game.offMain);
	}

	@Test // Samsung: cancelled ends -2; paid counts only when signed with the platform key, not the app key
	public void samsungCharge() throws Exception {
		useSamsung();
		CommonSdkMangerImpl sdk = loginSdk();
		assertEquals("charge -2 支付失败", pay(sdk, 600));
		// Marks payment as paid with this key; the result counts only for "platkey001", as the
		// "appkey001" case below shows.
		IAppPay.setPaid("platkey001");
		assertEquals("charge 0 支付成功", pay(sdk, 600));
		// channel_id 7 belongs to the useSamsung() channel, the same pair InitTest checks as
		// "samsungyx 7".
		assertTrue(call("pay/make_order").contains("channel_id=7&"));
		IAppPay.setPaid("appkey001");
		assertEquals("charge -2 支付失败", pay(sdk, 600));
	}

	@Test // a refused order ends -1 with the back end's msg, and the channel's pay is not called
	public void refusedOrder() throws Exception {
		CommonSdkMangerImpl sdk = loginSdk();
		// Amount 0 is refused, and the back end's msg "amount invalid" reaches the game with -1.
		assertEquals("charge -1 amount invalid", pay(sdk, 0));
		quiet();
		// After things settle there is still exactly one result, so the channel pay never ran.
		assertEquals(Arrays.asList("charge -1 amount invalid"), game.results);
	}

	@Test // not logged in: no order is asked for, and the 9 s timeout ends -1
	public void chargeNotLoggedIn() throws Exception {
		CommonSdkMangerImpl sdk = initSdk();
		long t = System.nanoTime();
		assertEquals("charge -1 充值超时，请稍后再试", pay(sdk, 600));
		// More than 8 s passed before the timeout result, consistent with the 9 s limit.
		assertTrue(System.nanoTime() - t > 8_000_000_000L);
		// callOf gives null for a call never made, so no order was requested.
		assertNull(callOf("pay/make_order"));
	}

	@Test // channel services: the back end's order, its pay ways, a sign over sorted values, token refresh
	public void channelServices() throws Exception {
		loginSdk();
		String u = CommonBackLoginInfo.getInstance().userId;
		ImplCallbackHandler h = new ImplCallbackHandler(activity, game, new CommonsdkImplZhuoYi());
		ResultInfo r = h.getOrderId(new JSONObject(), info(600));
		assertTrue(r.code == 0 && new JSONObject(r.data).getString("order_id").startsWith("o"));
		r = h.getPayMethod("zysc", new HashMap<String, String>());
		assertTrue(r.data, r.code == 0 && r.data.contains("\"alipay\",\"wxpay\""));
		JSONObject s = h.getPaySign(new JSONObject().put("b", "2").put("a", "1"));
		// The sign is the hash of the values in key order, "1" for a then "2" for b, followed by
		// the returned key.
		assertEquals(CryptoUtil.hash("12" + s.getString("key")), s.getString("sign"));
		HashMap<String, String> m = new HashMap<String, String>();
		m.put("user_id", u);
		h.refreshToken(m);
		assertTrue(callOf("init/refresh_token").contains("user_id=" + u));
	}

	@Test // noticeOrder: a channel id sendOrderNotice does not name ("zysc") notifies nothing; "qq" marks the order notified
	public void orderNotice() throws Exception {
		loginSdk();
		ImplCallbackHandler h = new ImplCallbackHandler(activity, game, new CommonsdkImplZhuoYi());
		final String id = new JSONObject(h.getOrderId(null, info(600)).data).getString("order_id");
		JSONObject o = new JSONObject().put("order_id", id);
		h.noticeOrder(o);
		quiet();
		// For the zysc channel no pay/notify call is made.
		assertNull(callOf("pay/notify"));
		new ImplCallbackHandler(activity, game, new CommonsdkImplZhuoYi() {
			public String getChannelID() { return "qq"; }
		}).noticeOrder(o);
		// With "qq" the notice is sent, and the test waits until the back end marks this order id
		// notified.
		waitFor(() -> backend.orderNotified(id));
	}
}
