/*
 * Init tests call initCommonSdk against the test back end. They cover both channels, rejected
 * parameters, maintenance windows, a refused init, the init notice dialog, and openGmPage. The
 * helpers v and t find dialog views by resource name and read a TextView's text.
 */
package cn.dalvotor.control;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import cn.dalvotor.commonsdk.GmPageActivity;
import cn.dalvotor.commonsdk.entry.CommonSdkInitInfo;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class InitTest extends SdkTestBase {
	static final String U = "http://127.0.0.1/n";

	View v(Dialog d, String n) {
		return d.findViewById(activity.getResources().getIdentifier(n, "id", activity.getPackageName()));
	}

	String t(Dialog d, String n) {
		return ((TextView) v(d, n)).getText().toString();
	}

	@Test // both channels: notice, ?ct=init, then one success on the main thread
	public void initBothChannels() throws Exception {
		// Each entry pairs a channel name with the channel_id expected in its init call.
		for (String c : new String[] { "zysc 0", "samsungyx 7" }) {
			game.results.clear();
			backend.calls.clear();
			if (c.startsWith("s")) useSamsung();
			CommonSdkMangerImpl sdk = initSdk();
			quiet();
			assertEquals("[init 0 初始化成功]", game.results.toString());
			// Takes the digits after channel_id= from the second recorded call.
			assertEquals(c, sdk.getCurrentChannelName() + " " + backend.calls.get(1).replaceAll(".*channel_id=(\\d+).*", "$1"));
			// The notice call must come before the init call.
			assertTrue(backend.calls.get(0).startsWith("notice ") && backend.calls.get(1).startsWith("init/ "));
		}
		assertFalse(game.offMain);
	}

	@Test // rate < 0 or no product name: fails at once, no back end; rate 0 passes
	public void badParams() throws Exception {
		CommonSdkInitInfo a = initInfo(), b = initInfo();
		a.setRate(-1);
		b.setProductName("");
		new CommonSdkMangerImpl().initCommonSdk(activity, a, game);
		new CommonSdkMangerImpl().initCommonSdk(activity, b, game);
		quiet();
		assertEquals("[init -1 初始化失败, init -1 初始化失败]", game.results.toString());
		// Neither rejected init reached the back end.
		assertTrue(backend.calls.isEmpty());
		game.results.clear();
		a.setRate(0);
		new CommonSdkMangerImpl().initCommonSdk(activity, a, game);
		// Rate 0 is accepted, so only negative rates fail.
		assertTrue(game.last("init").startsWith("init 0"));
	}

	/**
	 * Builds maintenance JSON whose start and end lie from and to hours from now, in "yyyy-MM-dd
	 * HH:mm:ss" local time; window(-1, 1) covers the present.
	 */
	static String window(long from, long to) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long n = System.currentTimeMillis(), h = 3600000;
		return "{\"start_time\":\"" + f.format(new Date(n + from * h)) + "\",\"end_time\":\"" + f.format(new Date(n + to * h))
				+ "\",\"content\":\"维护中\"}";
	}

	@Test // maintenance now: exit dialog, -1, no ?ct=init; not now or unparsable: init goes on
	public void maintenance() throws Exception {
		backend.maintenance = window(-1, 1);
		new CommonSdkMangerImpl().initCommonSdk(activity, initInfo(), game);
		assertEquals("init -1 服务器维护", game.last("init"));
		assertFalse(game.offMain);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("维护中", t(d, "dalvotor_notice_content"));
		// The dialog's button exits through ExitClickListener.
		assertTrue(shadowOf(v(d, "dalvotor_notice_btn")).getOnClickListener() instanceof ExitClickListener);
		quiet();
		// Maintenance stopped init before the init/ call.
		assertNull(callOf("init/"));
		// Three cases that must not block: a window that ended an hour ago, one that starts in an
		// hour, and one whose start is unparsable because its leading "2" becomes "x".
		for (String m : new String[] { window(-2, -1), window(1, 2), window(-1, 1).replace("start_time\":\"2", "start_time\":\"x") }) {
			game.results.clear();
			backend.maintenance = m;
			initSdk();
		}
	}

	@Test // ?ct=init answering code 1: the game gets -1 once, on the main thread
	public void initRefused() throws Exception {
		String u = UrlConfig.initUrl;
		// Points init at ?ct=broken, which answers code 1, and restores it in finally so later
		// tests get the real URL.
		UrlConfig.initUrl = UrlConfig.baseUrl + "?ct=broken";
		try {
			new CommonSdkMangerImpl().initCommonSdk(activity, initInfo(), game);
			call("broken/");
			quiet();
			assertEquals("[init -1 融合sdk初始化失败]", game.results.toString());
			assertFalse(game.offMain);
		} finally {
			UrlConfig.initUrl = u;
		}
	}

	Dialog notice(Activity a, String type, String image, String land) throws Exception {
		game.results.clear();
		// The notice JSON carries the given url_type and the portrait and landscape image URLs.
		backend.initNotice = "{\"title\":\"T\",\"content\":\"C\",\"url_type\":\"" + type + "\",\"url\":\"" + U + "\",\"image_land\":\""
				+ land + "\",\"image\":\"" + image + "\",\"id\":\"1\",\"align\":\"\"}";
		new CommonSdkMangerImpl().initCommonSdk(a, initInfo(), game);
		assertTrue(game.last("init").startsWith("init 0"));
		return ShadowDialog.getLatestDialog();
	}

	@Test // init notice: button opens url (type 1 browser, else GmPageActivity); image_land in landscape
	public void initNotice() throws Exception {
		Dialog d = notice(activity, "1", "", "");
		assertEquals("T C", t(d, "dalvotor_notice_title") + " " + t(d, "dalvotor_notice_content"));
		v(d, "dalvotor_notice_btn").performClick();
		Intent i = shadowOf(activity).getNextStartedActivity();
		// url_type 1 opens U with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW + U, i.getAction() + i.getDataString());
		v(notice(activity, "2", "", ""), "dalvotor_notice_btn").performClick();
		i = shadowOf(activity).getNextStartedActivity();
		// Any other type starts GmPageActivity with U in the gm_url extra.
		assertEquals(GmPageActivity.class.getName() + U, i.getComponent().getClassName() + i.getStringExtra("gm_url"));
		RuntimeEnvironment.setQualifiers("+land");
		File f = File.createTempFile("img", ".png");
		FileOutputStream o = new FileOutputStream(f);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		// In landscape only image_land points at a real file, so a drawable on the image view
		// shows image_land was loaded.
		d = notice(Robolectric.buildActivity(Activity.class).setup().get(), "1", "http://127.0.0.1:1/x.png", f.toURI().toString());
		assertNotNull(((ImageView) v(d, "dalvotor_notice_image")).getDrawable());
	}

	@Test // openGmPage: GmPageActivity loads the url; empty url starts nothing
	public void openGmPage() throws Exception {
		CommonSdkMangerImpl sdk = new CommonSdkMangerImpl();
		sdk.openGmPage(activity, "");
		// An empty URL starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		sdk.openGmPage(activity, U);
		GmPageActivity g = Robolectric.buildActivity(GmPageActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// The WebView is the first child of the content view.
		WebView w = (WebView) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(U, shadowOf(w).getLastLoadedUrl());
	}
}
