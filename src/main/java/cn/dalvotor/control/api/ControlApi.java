/*
 * Builds and sends the SDK's server requests: initialisation, login verification, token refresh,
 * role reports, payment methods, orders and order notices, plus signed JSON logs to the game log
 * endpoint. Most form-style calls take headers from buildHeaderParams and fields from
 * buildPostParams, both inherited from BaseApi, then hand a UrlConfig address to ApiClient. One
 * shared instance is created lazily by getInstance and keeps the first Context it receives, which
 * later supplies the signing keys through ConfigHelper. Role reports and role logs do nothing
 * until CommonBackLoginInfo holds a non-empty user id, so login must complete before they have any
 * effect.
 */
package cn.dalvotor.control.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkExtendData;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.CryptoUtil;
import cn.dalvotor.commonsdk.util.Logger;
import cn.dalvotor.commonsdk.util.ToastHelper;
import cn.dalvotor.commonsdk.util.Utils;
import cn.dalvotor.control.UrlConfig;
import cn.dalvotor.control.reco.ReInfo;
import cn.dalvotor.control.util.ConfigHelper;
import cn.dalvotor.control.util.ThreadManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlApi extends BaseApi {
    /**
     * The shared instance; getInstance sets it once and nothing shown here replaces it.
     */
    private static ControlApi instance;
    /**
     * The Context kept from construction. It is used for the log and pay signing keys and for the
     * toast in sendOrderNotice.
     */
    private Context context;

    public ControlApi(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Creates the instance on the first call only and keeps the Context given then. The argument
     * is ignored on every later call, so whatever Context was passed first stays referenced.
     */
    public static ControlApi getInstance(Context context) {
        if (instance == null) {
            instance = new ControlApi(context);
        }
        return instance;
    }

    /**
     * Fetches the notice configuration as raw text, sending no parameters.
     */
    public String fetchNotifyConfig() {
        return ApiClient.requestString(UrlConfig.noticeUrl, null);
    }

    /**
     * Mutates and returns the same object. It first sets key to the hash of the current
     * millisecond time followed by the salt. Because key is added before buildSignSource runs, it
     * is part of the signed values, while any old sign field is left out and then overwritten.
     * Example: {b:2, a:1} gains key K, the sort gives a, b, key, and sign becomes hash("12" + K).
     * On JSONException the object is returned with whatever was already set.
     */
    public JSONObject addSign(JSONObject param) {
        try {
            String timestamp = System.currentTimeMillis() +"";
            String key = timestamp + Utils.getKeySalt();
            param.put("key", CryptoUtil.hash(key));

            String signSource = buildSignSource(param);
            param.put("sign", CryptoUtil.hash(signSource));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return param;
    }

    // concatenates the values of all keys except "sign", in sorted key order
    public String buildSignSource(JSONObject param) {
        StringBuffer sb = new StringBuffer("");
        try {
            Iterator keyList = param.keys();
            // The array is sized to the key count minus one when sign is present, so every slot
            // gets filled. A leftover null slot would make Arrays.sort throw.
            int len = param.length();
            if (param.has("sign")) {
                len--;
            }

            String[] keys = new String[len];
            int i = 0;
            while (keyList.hasNext()) {
                String key = (String) keyList.next();
                if (!key.equals("sign")) {
                    keys[i] = key;
                    i++;
                }
            }
            // Sorting makes the result independent of the JSONObject's iteration order; for
            // {c:"x", a:"y", sign:"z"} the source is "yx". Values are appended in their toString
            // form, so a nested object contributes its JSON text.
            Arrays.sort(keys);
            for (int k = 0; k < keys.length; k++) {
                sb.append(param.get(keys[k]));
            }

        } catch (JSONException ex) {
            // On failure the values appended so far are returned, which can be a partial or empty
            // source.
            ex.printStackTrace();
            return sb.toString();
        }
        return sb.toString();
    }

    /**
     * Posts the init request and returns the server result to the caller.
     */
    public ResultInfo queryInitInfo(HashMap param) {
        HashMap headerParams = this.buildHeaderParams(null);
        HashMap<String, String> postParams = this.buildPostParams(param);
        return ApiClient.request(UrlConfig.initUrl, headerParams, postParams);
    }
    public void refreshToken(HashMap param){
        Logger.d("refreshToken");
        HashMap headerParams = this.buildHeaderParams(null);
        HashMap<String, String> postParams = this.buildPostParams(param);
        // The response is neither returned nor checked.
        ApiClient.request(UrlConfig.refreshTokenUrl, headerParams, postParams);
    }

    public ResultInfo userLoginVerify(HashMap param) {
        Logger.d("user_login_verify");
        HashMap headerParams = this.buildHeaderParams(null);

        // Defaults for phone, is_bind_phone and is_realname are written into the caller's own map
        // before it is copied into the post params; the last two default to "0". A key that is
        // already present keeps its value, even if that value is null.
        if (!param.containsKey("phone")) {
            param.put("phone", "");
        }
        if (!param.containsKey("is_bind_phone")) {
            param.put("is_bind_phone", "0");
        }
        if (!param.containsKey("is_realname")) {
            param.put("is_realname", "0");
        }

        HashMap<String, String> postParams = this.buildPostParams(param);
        return ApiClient.request(UrlConfig.loginUrl, headerParams, postParams);
    }


    /**
     * Same flow as the other form posts, but to an address the caller supplies.
     */
    public ResultInfo samsungGetUserId(String url, HashMap param) {
        Logger.d("samsungGetUserId");
        HashMap headerParams = this.buildHeaderParams(null);

        HashMap<String, String> postParams = this.buildPostParams(param);
        return ApiClient.request(url, headerParams, postParams);
    }


    /**
     * Sends a signed JSON log only when a user id is set; otherwise it returns without doing
     * anything. The base fields come from buildRoleLogParams, then level, name, power, profession,
     * pay total, two coin counts and VIP level are added. A JSONException stops the adding, but
     * the log is still sent with whatever fields were already set.
     */
    public void uploadRoleLevel(CommonSdkExtendData commonSdkExtendData, String orderId, String callBackInfo) {
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            JSONObject postParam = this.buildRoleLogParams(commonSdkExtendData, "", orderId, callBackInfo);
            try {
                postParam.put("level", commonSdkExtendData.getRoleLevel());
                postParam.put("name", commonSdkExtendData.getRoleName());
                postParam.put("fight_value", commonSdkExtendData.getPower());
                postParam.put("profession", commonSdkExtendData.getProfession());
                postParam.put("pay_total", commonSdkExtendData.getPay_total());
                postParam.put("coin_1", commonSdkExtendData.getCoin_1());
                postParam.put("coin_2", commonSdkExtendData.getCoin_2());
                postParam.put("vip_level", commonSdkExtendData.getVipLevel());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The signature covers exactly the JSON text that is posted next, so the object must
            // not change between signing and posting.
            String sign = CryptoUtil.sign(ConfigHelper.getLogSignKey(this.context), postParam.toString());
            ApiClient.postJson(UrlConfig.gameLogUrl, postParam.toString(), sign);
        }

    }

    /**
     * Same signed-log flow as uploadRoleLevel, adding the task id, name, status and detail.
     */
    public void uploadRoleTask(CommonSdkExtendData commonSdkExtendData, String orderId, String callBackInfo) {
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            Logger.d("role_task");
            JSONObject postParam = this.buildRoleLogParams(commonSdkExtendData, "", orderId, callBackInfo);
            try {
                postParam.put("task_id", commonSdkExtendData.getTask_id());
                postParam.put("task_name", commonSdkExtendData.getTask_name());
                postParam.put("status", commonSdkExtendData.getStatus());
                postParam.put("task_detail", commonSdkExtendData.getTask_detail());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            String sign = CryptoUtil.sign(ConfigHelper.getLogSignKey(this.context), postParam.toString());
            ApiClient.postJson(UrlConfig.gameLogUrl, postParam.toString(), sign);
        }
    }

    /**
     * Same signed-log flow, adding the honour id, name and detail.
     */
    public void uploadRoleHonor(CommonSdkExtendData commonSdkExtendData, String orderId, String callBackInfo) {
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            Logger.d("role_honor");
            JSONObject postParam = this.buildRoleLogParams(commonSdkExtendData, "", orderId, callBackInfo);

            try {
                postParam.put("honor_id", commonSdkExtendData.getHonor_id());
                postParam.put("honor_name", commonSdkExtendData.getHonor_name());
                postParam.put("honor_detail", commonSdkExtendData.getHonor_detail());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            String sign = CryptoUtil.sign(ConfigHelper.getLogSignKey(this.context), postParam.toString());
            ApiClient.postJson(UrlConfig.gameLogUrl, postParam.toString(), sign);
        }
    }

    /**
     * Form post of the role fields that addRoleParams merges onto the base post params. It is
     * skipped when no user id is set, and the result is discarded.
     */
    public void reportRoleLogin(CommonSdkExtendData commonSdkExtendData, HashMap post) {
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            Logger.d("role_login");
            HashMap headerParams = this.buildHeaderParams(null);

            HashMap<String, String> postParams = this.addRoleParams(this.buildPostParams(post), commonSdkExtendData);
            ApiClient.request(UrlConfig.roleLoginUrl, headerParams, postParams);
        }
    }

    /**
     * Returns -1 without a request when no user id is set; otherwise it returns the code field of
     * the server result. RoleCreateTask treats 0 as success and only then reports a role login.
     */
    public int reportRoleCreate(CommonSdkExtendData commonSdkExtendData, HashMap post) {
        if (TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            return -1;
        } else {
            Logger.d("role_create");
            HashMap headerParams = this.buildHeaderParams(null);

            HashMap<String, String> postParams = this.addRoleParams(this.buildPostParams(post), commonSdkExtendData);
            return ApiClient.request(UrlConfig.roleAddUrl, headerParams, postParams).code;
        }
    }

    /**
     * Role level form report, skipped when no user id is set; the result is discarded.
     */
    public void reportRoleLevelUpdate(CommonSdkExtendData commonSdkExtendData, HashMap post) {
        if (!TextUtils.isEmpty(CommonBackLoginInfo.getInstance().userId)) {
            Logger.d("role_level_update");
            HashMap headerParams = this.buildHeaderParams(null);

            HashMap<String, String> postParams = this.addRoleParams(this.buildPostParams(post), commonSdkExtendData);
            ApiClient.request(UrlConfig.roleLevelUrl, headerParams, postParams);
        }
    }

    public ResultInfo getPayMethod(HashMap param) {
        Logger.d("get_pay_method");
        HashMap headerParams = this.buildHeaderParams(null);

        HashMap<String, String> postParams = this.buildPostParams(param);
        return ApiClient.request(UrlConfig.incomeWayUrl, headerParams, postParams);
    }

    /**
     * Order fields come from addChargeParams on top of the base post params, and when addition is
     * non-null its JSON text is added as one extra field. The server result goes back to the
     * caller, such as CallbackAdapter.getOrderId.
     */
    public ResultInfo createOrder(CommonSdkChargeInfo info,JSONObject addition) {
        Logger.d("order_create");
        HashMap headerParams = this.buildHeaderParams(null);

        final HashMap<String, String> postParams = this.buildPostParams(null);
        this.addChargeParams(postParams, info);
        if (addition != null) {
            postParams.put("", addition.toString());
        }
        return ApiClient.request(UrlConfig.payOrderUrl, headerParams, postParams);
    }

    /**
     * channelId must be non-null, since equals is called on it. Only the channels matched in the
     * test get a notify request. For any other value nothing is sent: an error is logged, a toast
     * is shown from a short-lived thread, and null is returned, so callers must handle a null
     * result.
     */
    public ResultInfo sendOrderNotice(String channelId, HashMap post) {
        HashMap headerParams = this.buildHeaderParams(null);

        final HashMap<String, String> postParams = this.buildPostParams(post);
        String noticeUrl=null;
        if (channelId.equals("") || channelId.equals("") ||
                channelId.equals("qqgowan") || channelId.equals("") || channelId.equals("qq")) {
            noticeUrl = UrlConfig.payNotifyUrl;
        }
        ResultInfo ret = null;
        if (noticeUrl == null) {
            Log.e("commonsdk", "orderNotice url is null");
            new Thread(new Runnable() {
                public void run() {
                    // A new thread has no Looper, so without prepare the Handler created below
                    // would throw.
                    Looper.prepare();
                    ToastHelper.showToast(ControlApi.this.context, "");
                    // the toast is shown and hidden through this looper, which then quits
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Looper.myLooper().quit();
                        }
                    }, 3500);
                    Looper.loop();
                }
            }).start();
        }
        else {
            ret = ApiClient.request(noticeUrl, headerParams, postParams);
        }
        return ret;

    }

    /**
     * Builds a signed payment request and returns the server's raw text. The sign is the hash of
     * uid, server_id, server_name, role_id, callback_info, notify_url and timestamp, concatenated
     * in that order and followed by the pay sign key. A missing field contributes the text "null"
     * through string concatenation.
     */
    public String makeOrderSign(CommonSdkChargeInfo info,JSONObject addition) {
        HashMap headerParams = this.buildHeaderParams(null);

        final HashMap<String, String> postParams = this.buildPostParams(null);
        this.addPayWapParams(postParams, info);
        // The timestamp must be set before the hash below, because it is one of the signed values.
        postParams.put("timestamp", System.currentTimeMillis() + "");
        postParams.put("sdk", "android");
        postParams.put("is_majia", "0");
        postParams.put("notify_url", UrlConfig.notifyDalvotorBackupUrl);
        String sign = CryptoUtil.hash(postParams.get("uid") + postParams.get("server_id")
                + postParams.get("server_name") + postParams.get("role_id")
                + postParams.get("callback_info") + postParams.get("notify_url")
                + postParams.get("timestamp") + ConfigHelper.getPaySignKey(this.context));
        postParams.put("sign", sign);

        return ApiClient.requestText(UrlConfig.payWapUrl, headerParams, postParams);
    }

    /**
     * Posts only the base params and sends no header map.
     */
    public ResultInfo queryServerConfig() {

        HashMap<String, String> postParams = this.buildPostParams(new HashMap<String, String>());
        return ApiClient.request(UrlConfig.spreadIndexUrl, null, postParams);
    }


    /**
     * Does nothing when reInfo is null. Otherwise the report runs on ThreadManager's executor, so
     * this method returns before the request is sent. The user id is read when the task runs, not
     * when it is queued.
     */
    public void reportUpdateStatus(final int state, final ReInfo reInfo) {
        if( reInfo != null){
            ThreadManager.getInstance().execute(new Runnable(){
                @Override
                public void run() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("user_id", CommonBackLoginInfo.getInstance().userId);
                    params.put("status", state + "");
                    params.put("package_name", reInfo.getPackageName());
                    params.put("apk_name", reInfo.getSaveName());
                    params.put("version_code", reInfo.getVersionCode() + "");
                    ApiClient.request(UrlConfig.spreadAddInfoUrl, null, buildPostParams(params));
                }
            });
        }
    }
}
