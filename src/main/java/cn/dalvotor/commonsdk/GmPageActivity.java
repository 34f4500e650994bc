/*
 * Shows a full-screen WebView with JavaScript enabled and loads the "gm_url" string extra. If that
 * extra is missing or empty, the view stays blank.
 */
package cn.dalvotor.commonsdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * GM 页面：用 WebView 打开 intent 里的 "gm_url"。宿主需要在 manifest 里声明。
 */
public class GmPageActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built in code, so this activity needs no layout resource.
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);

		String url = getIntent().getStringExtra("gm_url");
		if (!TextUtils.isEmpty(url))
			webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// The check makes a repeated destroy harmless. The view is destroyed before
		// super.onDestroy().
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
