package cn.dalvotor.control;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkLoginInfo;

import com.samsung.sdk.main.IAppPay;
import com.zhuoyou.pay.sdk.ZYGameManager;

/** Shared set-up: one back end's stand-in for the run, a fresh activity and a recording game callback. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	static StubBackend backend;
	Activity activity;
	final Recorder game = new Recorder();

	/** The game's callback: records "kind code msg", and whether each came on the main thread. */
	static class Recorder implements CommonSdkCallBack {
		final List<String> results = Collections.synchronizedList(new ArrayList<String>());
		volatile boolean offMain;

		private void add(String kind, String msg, int code) {
			offMain |= Looper.myLooper() != Looper.getMainLooper();
			results.add(kind + " " + code + " " + msg);
		}

		public void initOnFinish(String msg, int code) { add("init", msg, code); }
		public void loginOnFinish(String msg, int code) { add("login", msg, code); }
		public void chargeOnFinish(String msg, int code) { add("charge", msg, code); }
		public void exitViewOnFinish(String msg, int code) { add("exit", msg, code); }

		String last(final String kind) throws Exception {
			waitFor(new Callable<Boolean>() {
				public Boolean call() { return find(kind) != null; }
			});
			return find(kind);
		}

		String find(String kind) {
			synchronized (results) {
				for (int i = results.size() - 1; i >= 0; i--)
					if (results.get(i).startsWith(kind + " ")) return results.get(i);
			}
			return null;
		}
	}

	@Before
	public void setUpSdk() throws Exception {
		if (backend == null)
			backend = StubBackend.start(Integer.parseInt(System.getProperty("stub.port", "18089")));
		backend.maintenance = null;
		backend.initNotice = null;
		backend.release = null;
		backend.calls.clear();
		CommonBackLoginInfo.getInstance().userId = null;
		ZYGameManager.setPaid(false);
		IAppPay.setPaid(null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Closes the dialogs still showing, on their own threads, before Robolectric tears the test down. */
	@After
	public void closeDialogs() throws Exception {
		for (Dialog d : ShadowDialog.getShownDialogs())
			d.dismiss();
		waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	/** Idles the main looper for about a second, to see that nothing more happens. */
	static void quiet() throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Idles the main looper until the condition holds (15 s at most). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
		while (!done.call() && System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}

	/** Waits for the back end to have handled a call starting with the given text. */
	static String call(final String prefix) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() { return callOf(prefix) != null; }
		});
		return callOf(prefix);
	}

	static String callOf(String prefix) {
		synchronized (backend.calls) {
			for (String c : backend.calls)
				if (c.startsWith(prefix)) return c;
		}
		return null;
	}

	static void setMeta(String key, String value) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.putString(key, value);
	}

	static void useSamsung() {
		setMeta("DALVOTOR_CHANNEL", "cn.dalvotor.commonsdk.impl.CommonsdkImplSamSungYX");
		setMeta("DALVOTOR_PLATFORM_ID", "7");
	}

	static CommonSdkInitInfo initInfo() {
		CommonSdkInitInfo info = new CommonSdkInitInfo();
		info.setRate(10);
		info.setProductName("元宝");
		info.setLandScape(true);
		return info;
	}

	/** A fresh manager, initialised with good parameters. */
	CommonSdkMangerImpl initSdk() throws Exception {
		CommonSdkMangerImpl sdk = new CommonSdkMangerImpl();
		sdk.initCommonSdk(activity, initInfo(), game);
		assertTrue(game.last("init").startsWith("init 0"));
		return sdk;
	}

	/** A fresh manager, initialised and logged in. */
	CommonSdkMangerImpl loginSdk() throws Exception {
		CommonSdkMangerImpl sdk = initSdk();
		sdk.showLoginView(activity, new CommonSdkLoginInfo());
		assertTrue(game.last("login").startsWith("login 0"));
		return sdk;
	}
}
