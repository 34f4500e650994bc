/*
 * Robolectric tests for SDK helpers: the login dialog countdown and buttons, once-only permission
 * requests, debug port detection against /proc/net/tcp, RSA signing, string helpers, signed JNI
 * parameters, and the account manager's 500 ms debounce. Time-based tests drive the paused main
 * looper by hand with idle().
 */
package cn.dalvotor.commonsdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.dalvotor.control.FloatWindowManager;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * A field initializer, so JUnit's fresh instance per test gives each test its own Activity.
	 */
	final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Runs every task that is due now on the paused main looper; posted countdown steps and
	 * callbacks fire only when this is called.
	 */
	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	LoginDialog dialog(AtomicInteger n) {
		LoginDialog d = new LoginDialog(a, android.R.style.Theme_Dialog);
		// The counter records how many times this dialog's auto login fired.
		d.setAutoLoginListener(n::incrementAndGet);
		return d;
	}

	@Test // the tip, then 3..0 and one auto login; loginNow logs in at once; cancelAutoLogin stops it
	public void loginDialogCountdown() throws Exception {
		AtomicInteger n1 = new AtomicInteger(), n2 = new AtomicInteger(), n3 = new AtomicInteger();
		LoginDialog d1 = dialog(n1), d2 = dialog(n2), d3 = dialog(n3);
		List<String> t = new ArrayList<String>();
		d1.showAuthorized("u1");
		assertEquals("u1已授权，将自动登录游戏", d1.tipView.getText().toString());
		// Added after the tip was set, so t records only the countdown texts, not the initial tip.
		d1.tipView.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int i, int j, int k) {}
			public void onTextChanged(CharSequence s, int i, int j, int k) { t.add(s.toString()); }
			public void afterTextChanged(Editable e) {}
		});
		d2.showAuthorized("u2");
		// Cancelled before any tick, so d2 keeps its tip, stays open and never logs in.
		d2.cancelAutoLogin();
		d3.showAuthorized("u3");
		d3.loginNow();
		idle();
		assertEquals(1, n3.get());
		assertFalse(d3.isShowing());
		// The countdown needs wall-clock time, so the loop idles in 10 ms steps, for up to 8 s,
		// until d1's auto login fires.
		long end = System.currentTimeMillis() + 8000;
		while (n1.get() == 0 && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(10);
		}
		idle();
		assertEquals(Arrays.asList("3秒后自动登录", "2秒后自动登录", "1秒后自动登录", "0秒后自动登录"), t);
		// d1 logged in once by countdown, d2 never, and d3 once through loginNow.
		assertEquals("1 0 1", n1 + " " + n2 + " " + n3);
		assertFalse(d1.isShowing());
		assertTrue(d2.isShowing());
		assertEquals("u2已授权，将自动登录游戏", d2.tipView.getText().toString());
	}

	@Test // the QQ and WeChat buttons run their own listeners
	public void loginDialogButtons() {
		LoginDialog d = new LoginDialog(a, 0);
		StringBuilder b = new StringBuilder();
		d.setQqLoginListener(v -> b.append("q"));
		d.setWxLoginListener(v -> b.append("w"));
		d.show();
		for (String id : new String[] { "login_by_qq_btn", "login_by_wx_btn" })
			d.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
		assertEquals("qw", b.toString());
	}

	@Test // audio and phone permissions are asked once with code 153, then by neither request again
	public void permissionsAskedOnce() {
		new PermissionRequester(a).requestAudioAndPhonePermissions();
		ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE },
				r.requestedPermissions);
		assertEquals(153, r.requestCode);
		Activity b = Robolectric.buildActivity(Activity.class).setup().get();
		// A different Activity gets no request from either method, so the once-only record
		// outlives the first requester and its Activity.
		new PermissionRequester(b).requestAudioAndPhonePermissions();
		new PermissionRequester(b).requestAudioPermission();
		assertNull(shadowOf(b).getLastRequestedPermission());
	}

	@Test // true exactly when a non-zero local address uses the port of the first 0.0.0.0 entry of /proc/net/tcp
	public void debugPortDetector() throws Exception {
		List<String> local = new ArrayList<String>();
		for (String r : Files.readAllLines(Paths.get("/proc/net/tcp")))
			local.add(r.trim().split("\\s+")[1]);
		String port = null;
		boolean open = false;
		for (String l : local.subList(1, local.size()))
			if (port == null && l.startsWith("00000000:"))
				port = l.substring(8);
		for (String l : local.subList(1, local.size()))
			open |= port != null && !l.startsWith("00000000:") && l.endsWith(port);
		assertEquals(open, DebugPortDetector.isDebugPortOpen());
	}

	@Test // an RSA signature the public key verifies; a bad key gives null
	public void rsaSigner() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair k = g.generateKeyPair();
		// The private key is passed as the Base64 of its standard encoding, and the signature
		// comes back in Base64.
		String s = RsaSigner.signWithRsa("pay=1", Base64.getEncoder().encodeToString(k.getPrivate().getEncoded()));
		Signature v = Signature.getInstance("SHA1withRSA");
		v.initVerify(k.getPublic());
		v.update("pay=1".getBytes("UTF-8"));
		assertTrue(v.verify(Base64.getDecoder().decode(s)));
		// An unusable key returns null rather than throwing.
		assertNull(RsaSigner.signWithRsa("pay=1", "bad"));
	}

	@Test // every third char up to 16, reversal, null in gives null
	public void stringHelper() {
		// Indexes 0, 3 and 6 give a, d and g.
		assertEquals("adg", StringHelper.sampleEveryThird("abcdefg"));
		// 60 chars would give 20 samples, but the result is capped at 16.
		assertEquals(16, StringHelper.sampleEveryThird(new String(new char[60])).length());
		assertEquals("cba", StringHelper.reverse("abc"));
		assertNull(StringHelper.sampleEveryThird(null));
		assertNull(StringHelper.reverse(null));
	}

	@Test // key is the hash of the call's timestamp and the salt; sign is signPayload(key) = getInfo(key + getCode(key))
	public void jniSignedParams() {
		HashMap<String, String> m = new HashMap<String, String>();
		long t0 = System.currentTimeMillis();
		JNIProcess.addSignedParams(m);
		long t1 = System.currentTimeMillis();
		String key = m.get("key");
		boolean found = false;
		// The timestamp is read inside addSignedParams, so every millisecond from t0 to t1 is
		// tried as a candidate.
		for (long t = t0; t <= t1; t++)
			found |= CryptoUtil.hash(t + Utils.getKeySalt()).equals(key);
		assertTrue(found);
		assertEquals(JNIProcess.signPayload(key), m.get("sign"));
		// Both ways of computing sign must agree with the value that was stored.
		assertEquals(JNIProcess.getInfo(key + JNIProcess.getCode(key)), m.get("sign"));
	}

	@Test // the account manager shows at the first call; a second call within 500 ms is ignored, a later one shows again
	public void accountManagerDebounce() throws Exception {
		FloatWindowManager.showAccountManager(a);
		// Called again at once, within 500 ms, so no second dialog appears.
		FloatWindowManager.showAccountManager(a);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// 510 ms passes the 500 ms window, so the next call shows again.
		Thread.sleep(510);
		FloatWindowManager.showAccountManager(a);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
}
