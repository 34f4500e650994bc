// Stand-in for the Umipay (ouwan) SDK's manager, which is not served by any registry: just the members this project calls.
package net.ouwan.umipay.android.api;

import android.app.Activity;
import android.app.AlertDialog;

public class UmipaySDKManager {

	/** Shows the "账号管理" dialog for the activity's app. */
	public static void showAccountManagerView(Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("账号管理")
				.setMessage(activity.getPackageName())
				.setPositiveButton("确定", null)
				.show();
	}
}
