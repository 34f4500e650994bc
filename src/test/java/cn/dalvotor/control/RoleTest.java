package cn.dalvotor.control;

import static org.junit.Assert.*;

import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.util.CryptoUtil;
import org.json.JSONObject;
import org.junit.Test;

public class RoleTest extends SdkTestBase {
	static CommonSdkExtendData role(String money, String vip) {
		CommonSdkExtendData d = new CommonSdkExtendData();
		d.setRoleId("r" + System.nanoTime());
		d.setRoleName("阿甲");
		d.setRoleLevel("5");
		d.setRoleCTime("1700000000");
		d.setServerId("s1");
		d.setServerName("一服");
		d.setUserMoney(money);
		d.setVipLevel(vip);
		return d;
	}

	static String log(CommonSdkExtendData d, String key) {
		synchronized (backend.gameLogs) {
			for (String l : backend.gameLogs)
				if (l.contains("\"role_id\":\"" + d.getRoleId() + "\"") && l.contains("\"" + key + "\"")) return l;
		}
		return null;
	}

	static void checkLog(CommonSdkExtendData d, String key, String value) throws Exception {
		waitFor(() -> log(d, key) != null);
		String l = log(d, key), json = l.substring(l.indexOf(' ') + 1);
		assertEquals(CryptoUtil.sign("logsignkey", json), l.substring(0, l.indexOf(' ')));
		JSONObject o = new JSONObject(json);
		assertEquals(value, o.getString(key));
		assertEquals(CommonBackLoginInfo.getInstance().userId, o.getString("user_id"));
		assertEquals("s1", o.getString("server_id"));
	}

	@Test // role enter: role/login carries the role's fields and the user
	public void roleEnter() throws Exception {
		CommonSdkMangerImpl sdk = loginSdk();
		CommonSdkExtendData d = role("100", "2");
		sdk.sendExtendData(activity, d);
		String c = call("role/login");
		assertTrue(c, c.contains("role_id=" + d.getRoleId() + "&") && c.contains("role_level=5&") && c.contains("role_name=阿甲&")
				&& c.contains("server_id=s1&") && c.contains("user_id=" + CommonBackLoginInfo.getInstance().userId));
	}

	@Test // role enter without userMoney or without vipLevel sends nothing
	public void roleEnterNeedsMoneyAndVip() throws Exception {
		CommonSdkMangerImpl sdk = loginSdk();
		sdk.sendExtendData(activity, role(null, "2"));
		sdk.sendExtendData(activity, role("100", ""));
		quiet();
		assertNull(callOf("role/"));
	}

	@Test // role create: role/add then role/login; a role the back end already has gets no role/login
	public void roleCreate() throws Exception {
		CommonSdkMangerImpl sdk = loginSdk();
		CommonSdkExtendData d = role("100", "2");
		sdk.sendExtendDataRoleCreate(activity, d);
		assertTrue(call("role/add").contains("role_id=" + d.getRoleId() + "&"));
		assertTrue(call("role/login").contains("role_id=" + d.getRoleId() + "&"));
		backend.calls.clear();
		sdk.sendExtendDataRoleCreate(activity, d);
		call("role/add");
		quiet();
		assertNull(callOf("role/login"));
	}

	@Test // level update: the back end holds the new level
	public void roleLevel() throws Exception {
		CommonSdkMangerImpl sdk = loginSdk();
		CommonSdkExtendData d = role("100", "2");
		sdk.sendExtendData(activity, d);
		call("role/login");
		d.setRoleLevel("9");
		sdk.sendExtendDataRoleLevelUpdate(activity, d);
		waitFor(() -> "9".equals(backend.roleLevel(d.getRoleId())));
	}

	@Test // msg / task / honor: their JSON reaches the game log, signed with the log sign key
	public void roleLogs() throws Exception {
		CommonSdkMangerImpl sdk = loginSdk();
		CommonSdkExtendData d = role("100", "2");
		d.setRoleLevel("7");
		d.setTask_id("t1");
		d.setHonor_id("h1");
		sdk.sendExtendDataRoleMsg(activity, d);
		checkLog(d, "level", "7");
		sdk.sendExtendDataRoleTask(activity, d);
		checkLog(d, "task_id", "t1");
		sdk.sendExtendDataRoleHonor(activity, d);
		checkLog(d, "honor_id", "h1");
	}

	@Test // not logged in: no role report reaches the back end
	public void rolesNotLoggedIn() throws Exception {
		CommonSdkMangerImpl sdk = initSdk();
		CommonSdkExtendData d = role("100", "2");
		sdk.sendExtendData(activity, d);
		sdk.sendExtendDataRoleCreate(activity, d);
		sdk.sendExtendDataRoleLevelUpdate(activity, d);
		sdk.sendExtendDataRoleMsg(activity, d);
		sdk.sendExtendDataRoleTask(activity, d);
		sdk.sendExtendDataRoleHonor(activity, d);
		quiet();
		assertNull(callOf("role/"));
		assertNull(callOf("gamelog"));
	}
}
