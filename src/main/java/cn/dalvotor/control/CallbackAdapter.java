/*
 * Adapts the channel-side ImplCallback events to this SDK. Server work such as orders, pay
 * methods, token refresh and signing goes to the shared ControlApi. Login and payment outcomes go
 * through CallbackHelper to the game's CommonSdkCallBack. The activity, game callback and channel
 * interface are fixed at construction and reused by every call, including OrderNoticeTask, which
 * reads activity and commonInterface directly.
 */
package cn.dalvotor.control;

import android.app.Activity;
import android.os.Handler;

import cn.dalvotor.commonsdk.api.CommonInterface;
import cn.dalvotor.commonsdk.api.CommonSdkCallBack;
import cn.dalvotor.commonsdk.api.ImplCallback;
import cn.dalvotor.commonsdk.entry.CommonBackLoginInfo;
import cn.dalvotor.commonsdk.entry.CommonSdkChargeInfo;
import cn.dalvotor.commonsdk.entry.ResultInfo;
import cn.dalvotor.commonsdk.util.LogHelper;
import cn.dalvotor.control.api.ControlApi;
import cn.dalvotor.control.util.CallbackHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class CallbackAdapter implements ImplCallback {
    CommonSdkCallBack callBack;
    CommonInterface commonInterface;
    Activity activity;

    public CallbackAdapter(Activity act,CommonSdkCallBack cb, CommonInterface ci) {
        this.activity=act;
        this.commonInterface=ci;
        this.callBack=cb;
    }
    public ResultInfo getOrderId(JSONObject gameOrder, CommonSdkChargeInfo info) {
        return ControlApi.getInstance(activity).createOrder(info,gameOrder);
    }

    public void onInit(String page, HashMap map) {
    }

    public ResultInfo getPayMethod(String page,HashMap map) {
        return ControlApi.getInstance(activity).getPayMethod(map);
    }

    public void onPayFinish(int whatStat) {
        CallbackHelper.onPayFinish(this.callBack, whatStat);
    }

    /**
     * A null order is ignored. Otherwise the notice runs on a new thread, so this method returns
     * at once and the network call stays off the caller's thread.
     */
    public void noticeOrder(JSONObject order) {
        if (order != null) {
            new Thread(new OrderNoticeTask(this, order)).start();
        }
    }

    public void refreshToken(HashMap map){
        ControlApi.getInstance(activity).refreshToken(map);
    }

    public void onLoginFail(int whatStat){
        CallbackHelper.onLoginFail(this.activity, this.callBack, whatStat);
    }

    /**
     * Fills the login params from the channel's user id, token and extra attributes, then sets
     * isChangeUser and requests login. A null extendData marks a normal login, and a value
     * matching the literal in the second test marks a user change. Any other value sends no login
     * request and leaves isChangeUser unchanged.
     */
    public void onLoginSuccess(String userid, String token, JSONObject loginExtendAttrs, String extendData, Handler handler){
        LogHelper.log("");
        HashMap map = new HashMap();
        CallbackHelper.fillLoginParams(this.activity, userid, token, this.commonInterface.getChannelID(), loginExtendAttrs, map);
        if (extendData == null) {
            CommonBackLoginInfo.getInstance().isChangeUser = false;
            CallbackHelper.requestLogin(this.activity, this.commonInterface.getChannelID(), map, handler, this.callBack, this.commonInterface);
        } else if (extendData.equals("")) {
            CommonBackLoginInfo.getInstance().isChangeUser = true;
            CallbackHelper.requestLogin(this.activity, this.commonInterface.getChannelID(), map, handler, this.callBack, this.commonInterface);
        }
    }

    /**
     * Returns the same object, with key and sign added by ControlApi.addSign.
     */
    public JSONObject getPaySign(JSONObject refreshPara){
        return ControlApi.getInstance(activity).addSign(refreshPara);
    }
}
