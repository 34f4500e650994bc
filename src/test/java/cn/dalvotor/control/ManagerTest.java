package cn.dalvotor.control;

import static android.view.View.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.dalvotor.control.reco.ReInfo;
import cn.dalvotor.sdk.SdkCenterManger;

public class ManagerTest extends SdkTestBase {
	static AlertDialog latest() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

	@Test // ZhuoYi has no exit or person view; Samsung's quit notice answers quit 0 / stay -1 and returns false
	public void exitView() throws Exception {
		CommonSdkMangerImpl s = initSdk();
		assertFalse(s.showExitView(activity) || s.hasExitView(activity) || s.showPersonView(activity));
		assertNull(ShadowDialog.getLatestDialog());
		useSamsung();
		game.results.clear();
		s = initSdk();
		assertTrue(s.hasExitView(activity));
		assertFalse(s.showExitView(activity) || s.showPersonView(activity));
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("exit 0 游戏退出", game.last("exit"));
		assertFalse(s.showExitView(activity));
		latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "exit -1 继续游戏".equals(game.find("exit")));
	}

	@Test // ZhuoYi hides the login SDK's flow view whatever the flag
	public void controlFlowView() {
		CommonSdkMangerImpl s = new CommonSdkMangerImpl();
		s.initPluginInAppcation(activity);
		SdkCenterManger m = SdkCenterManger.getInstance();
		for (boolean b : new boolean[] { true, false }) {
			m.controlFlowView(activity, true);
			s.controlFlowView(activity, b);
			assertFalse(m.isFlowViewShown());
		}
	}

	@Test // onDestroy dismisses the init notice and ZhuoYi empties the saved uid; a null activity does nothing
	public void onDestroy() throws Exception {
		backend.initNotice = "{\"title\":\"t\",\"content\":\"c\",\"url_type\":\"0\",\"url\":\"\",\"image_land\":\"\",\"image\":\"\",\"id\":\"1\",\"align\":\"center\"}";
		CommonSdkMangerImpl s = initSdk();
		Dialog d = ShadowDialog.getLatestDialog();
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(activity);
		p.edit().putString("dalvotor_uid", "x").commit();
		s.onDestroy(null);
		assertTrue(d.isShowing());
		assertEquals("x", p.getString("dalvotor_uid", null));
		s.onDestroy(activity);
		waitFor(() -> !d.isShowing());
		assertEquals("", p.getString("dalvotor_uid", null));
	}

	@Test // the lifecycle forwards run; focus changes re-apply the immersive flags only after openImmersive
	public void lifecycleAndImmersive() throws Exception {
		CommonSdkMangerImpl s = initSdk();
		View v = activity.getWindow().getDecorView();
		s.onStop(activity);
		s.onPause(activity);
		s.onResume(activity);
		s.onRestart(activity);
		s.onStart(activity);
		s.onNewIntent(new Intent());
		s.onActivityResult(1, 0, null);
		s.onConfigurationChanged(new Configuration());
		s.onWindowFocusChanged();
		assertEquals(0, v.getSystemUiVisibility());
		int f = SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		s.openImmersive();
		assertEquals(f, v.getSystemUiVisibility());
		v.setSystemUiVisibility(0);
		s.onWindowFocusChanged();
		assertEquals(f, v.getSystemUiVisibility());
	}

	@Test // the platform and kkk channel ids are read from the meta-data
	public void channelIds() {
		setMeta("DALVOTOR_PLATFORM_ID", "5");
		setMeta("DALVOTOR_KKK_CHANNEL", "k9");
		CommonSdkMangerImpl s = new CommonSdkMangerImpl();
		assertEquals(5, s.getPlatformChanleId(activity));
		assertEquals("k9", s.getKKKChanleId(activity));
	}

	static String names(CommonSdkMangerImpl s) {
		return s.getCurrentChannelName() + " " + s.getCurrentVersionName() + " " + s.getCurrentCommonSdkVersionName();
	}

	@Test // channel name and versions are known after each Application-time call, on both channels
	public void namesAndVersions() {
		Application app = RuntimeEnvironment.getApplication();
		CommonSdkMangerImpl z = new CommonSdkMangerImpl(), a = new CommonSdkMangerImpl(), b = new CommonSdkMangerImpl();
		z.initPluginInAppcation(activity);
		useSamsung();
		a.initPluginInAppcation(app, activity);
		b.initGamesApi(app);
		assertEquals("zysc 1.1.6 1.0.1", names(z));
		assertEquals("samsungyx 4.3.0 1.0.1", names(a));
		assertEquals(names(a), names(b));
	}

	@Test // platform 0: the age of the platform SDK's signed-in account; other platforms: 0
	public void userAge() throws Exception {
		CommonSdkMangerImpl s = loginSdk();
		int age = s.getUserAge();
		assertTrue(age > 0);
		assertEquals(SdkCenterManger.getInstance().getUserAge(), age);
		setMeta("DALVOTOR_PLATFORM_ID", "7");
		assertEquals(0, s.getUserAge());
	}

	@Test // a newer release: what 1 with its ReInfo, arg1 the flag, status 1 reported; same version or none: what 0
	public void updateApk() throws Exception {
		List<Message> got = Collections.synchronizedList(new ArrayList<Message>());
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) { got.add(Message.obtain(m)); }
		};
		CommonSdkMangerImpl s = new CommonSdkMangerImpl();
		String r = "{\"package_name\":\"p\",\"apk_name\":\"a.apk\",\"url\":\"u\",\"version_code\":";
		backend.release = r + "2}";
		s.updateApk(activity, true, h);
		waitFor(() -> got.size() == 1);
		ReInfo i = (ReInfo) got.get(0).obj;
		assertEquals("1 1 p a.apk 2", got.get(0).what + " " + got.get(0).arg1 + " " + i.getPackageName() + " "
				+ i.getSaveName() + " " + i.getVersionCode());
		assertTrue(call("spread/add_info").contains("status=1"));
		s.updateApk(activity, false, h);
		waitFor(() -> got.size() == 2);
		backend.release = r + "1}";
		s.updateApk(activity, true, h);
		waitFor(() -> got.size() == 3);
		backend.release = null;
		s.updateApk(activity, true, h);
		waitFor(() -> got.size() == 4);
		assertEquals("1 0 0 0", got.get(1).what + " " + got.get(1).arg1 + " " + got.get(2).what + " " + got.get(3).what);
	}

	@Test // neither channel has a welcome step: the callback gets code 0
	public void initWelcomeActivity() {
		int[] c = { -1 };
		new CommonSdkMangerImpl().initWelcomeActivity(activity, (k, m) -> c[0] = k);
		assertEquals(0, c[0]);
	}
}
