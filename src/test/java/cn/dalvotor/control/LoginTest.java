/*
 * Login tests cover the CommonsdkImplZhuoYi and useSamsung() channels, the failure paths, relogin,
 * and the current-user bookkeeping. The useSamsung() login runs a checking thread and shows a
 * notice. loginNotice and verifyThreadEnds wait for both to finish, so no thread carries over into
 * the next test.
 */
package cn.dalvotor.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;
import cn.dalvotor.commonsdk.impl.CommonsdkImplSamSungYX;
import cn.dalvotor.commonsdk.impl.CommonsdkImplZhuoYi;
import java.time.Duration;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends SdkTestBase {
	/**
	 * One empty login info is shared by every login call.
	 */
	static final CommonSdkLoginInfo L = new CommonSdkLoginInfo();

	static String user() {
		return CommonBackLoginInfo.getInstance().userId;
	}

	/** Samsung's login notice shows; once it is closed, the thread that checked the login ends. */
	static void loginNotice() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// The checking thread logs "code=0" under dalvotor_common once the notice is closed.
		waitFor(() -> ShadowLog.getLogsForTag("dalvotor_common").stream().anyMatch(l -> l.msg.startsWith("code=0")));
		verifyThreadEnds();
	}

	/** Samsung's login check ends its thread (a failure's toast has 3.5 s first). */
	static void verifyThreadEnds() throws Exception {
		// Moves the main looper clock 4 s ahead, so a failure's 3.5 s toast delay has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Waits until no live thread has a frame from CommonsdkImplSamSungYX or its inner classes.
		waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(f -> f.getClassName().startsWith(CommonsdkImplSamSungYX.class.getName())));
	}

	@Test // ZhuoYi: back-end user on the main thread, is the current user; again: same user
	public void loginZhuoYi() throws Exception {
		CommonSdkMangerImpl sdk = loginSdk();
		String id = user();
		// substring(8) drops "login 0 " and leaves the data JSON.
		assertEquals(id, new JSONObject(game.last("login").substring(8)).getString("user_id"));
		assertEquals(id, sdk.getCurrentUserId(activity));
		assertTrue(callOf("user/login").contains("channel=zysc"));
		assertFalse(game.offMain);
		game.results.clear();
		// The stored user is cleared; the second login must store the same id again.
		CommonBackLoginInfo.getInstance().userId = null;
		sdk.showLoginView(activity, L);
		assertTrue(game.last("login").startsWith("login 0"));
		assertEquals(id, sdk.getCurrentUserId(activity));
	}

	@Test // Samsung: verifysign's uid logs in, then the login notice shows
	public void loginSamsung() throws Exception {
		useSamsung();
		loginSdk();
		String c = callOf("user/login");
		assertTrue(c, c.contains("channel=samsungyx") && c.contains("uid=ss") && callOf("user/verifysign") != null);
		assertNotNull(user());
		loginNotice();
	}

	@Test // channel failing: -1; Samsung's check unreachable: -1; back end refusing: its msg and code
	public void loginFailures() throws Exception {
		useSamsung();
		// An empty first field makes the channel login fail with -1.
		setMeta("DALVOTOR_SAMSUNG_PARAMS", ",k,p,c,s");
		initSdk().showLoginView(activity, L);
		assertEquals("login -1 登录失败", game.last("login"));
		game.results.clear();
		setMeta("DALVOTOR_SAMSUNG_PARAMS", "a,k,p,c,s");
		String b = UrlConfig.baseUrl;
		// Port 1 on the loopback address refuses connections, so the check request fails and login
		// ends -1.
		UrlConfig.baseUrl = "http://127.0.0.1:1/";
		try {
			initSdk().showLoginView(activity, L);
			assertEquals("login -1 登录失败", game.last("login"));
			verifyThreadEnds();
		} finally {
			UrlConfig.baseUrl = b;
		}
		game.results.clear();
		// An empty uid is refused by the back end with code 1 and "uid missing", and no user is
		// stored.
		new ImplCallbackHandler(activity, game, new CommonsdkImplZhuoYi()).onLoginSuccess("", "", null, null, null);
		assertEquals("login 1 uid missing", game.last("login"));
		assertNull(user());
	}

	@Test // showReLogionView signs in again through each channel
	public void relogin() throws Exception {
		initSdk().showReLogionView(activity, L);
		assertTrue(game.last("login").startsWith("login 0"));
		game.results.clear();
		useSamsung();
		initSdk().showReLogionView(activity, L);
		assertTrue(game.last("login").startsWith("login 0"));
		// callOf finds the login call made with channel samsungyx.
		assertNotNull(callOf("user/login channel=samsungyx"));
		loginNotice();
	}

	@Test // sysUserId sets the current user; showReLoginBefore clears it
	public void currentUser() throws Exception {
		CommonSdkMangerImpl sdk = new CommonSdkMangerImpl();
		sdk.initPluginInAppcation(activity);
		sdk.sysUserId("u1");
		assertEquals("u1", sdk.getCurrentUserId(activity));
		// Clearing here makes getCurrentUserId return null.
		sdk.showReLoginBefore(activity);
		assertNull(sdk.getCurrentUserId(activity));
	}
}
