/*
 * An SdkCallback subclass that overrides nothing; FloatWindowManager passes it to openSdkSetting,
 * so only the inherited behaviour runs.
 */
package cn.dalvotor.control;

import com.uucun.android.passport.openApi.SdkCallback;

class SdkSettingCallback extends SdkCallback {

    SdkSettingCallback() {
        super();
    }
}
