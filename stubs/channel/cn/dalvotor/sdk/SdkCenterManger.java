// Stand-in for the platform's own login SDK, which is not served by any registry: just the members this project calls.
package cn.dalvotor.sdk;

import android.app.Activity;

import cn.dalvotor.sdk.api.InitCallBack;
import cn.dalvotor.sdk.api.LoginCallBack;
import cn.dalvotor.sdk.entry.GowaninitInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SdkCenterManger {
	private static final SdkCenterManger INSTANCE = new SdkCenterManger();

	private GowaninitInfo info;
	private Activity activity;
	private boolean debuggable;
	private boolean flowViewShown;
	private String uid;
	private int age;

	public static SdkCenterManger getInstance() {
		return INSTANCE;
	}

	/** Succeeds when the game id is a positive int. */
	public void init(Activity activity, GowaninitInfo info, InitCallBack cb) {
		int gameId = 0;
		try {
			gameId = Integer.parseInt(info.getGameId());
		} catch (NullPointerException | NumberFormatException e) {
			// stays 0
		}
		if (gameId <= 0) {
			cb.callback(-1, "游戏ID无效");
			return;
		}
		this.info = info;
		this.activity = activity;
		cb.callback(0, "初始化成功");
	}

	public void showloginView(Activity activity, LoginCallBack cb) {
		signIn(activity, cb);
	}

	public void showReloginView(Activity activity, LoginCallBack cb) {
		signIn(activity, cb);
	}

	/** Signs in the account derived from the package name, game id and from id. */
	private void signIn(Activity activity, LoginCallBack cb) {
		if (info == null) {
			cb.callback(-1, null, null, null, null);
			return;
		}
		String account = md5(activity.getPackageName() + info.getGameId() + info.getFromId());
		uid = "zy" + account.substring(0, 10);
		age = 16 + Integer.parseInt(account.substring(10, 14), 16) % 30;
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		cb.callback(0, uid, timestamp, md5(uid + timestamp), null);
	}

	public void setDebuggable(boolean debuggable) {
		this.debuggable = debuggable;
	}

	public void controlFlowView(Activity activity, boolean show) {
		flowViewShown = show;
	}

	/** Test hook: the flag last given to controlFlowView. */
	public boolean isFlowViewShown() {
		return flowViewShown;
	}

	/** Signs out. */
	public void DoRelease(Activity activity) {
		uid = null;
		age = 0;
	}

	/** The signed-in account's age, 0 when nobody is signed in. */
	public int getUserAge() {
		return uid == null ? 0 : age;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
