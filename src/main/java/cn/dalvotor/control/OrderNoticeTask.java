/*
 * A background Runnable that logs and hands the order, together with the owning adapter's activity
 * and channel id, to OrderNotifier. CallbackAdapter.noticeOrder starts it on a new thread.
 */
package cn.dalvotor.control;

import cn.dalvotor.commonsdk.util.LogHelper;
import cn.dalvotor.control.util.OrderNotifier;

import org.json.JSONObject;

class OrderNoticeTask implements Runnable {
    final CallbackAdapter owner;
    private final JSONObject order;

    OrderNoticeTask(CallbackAdapter owner, JSONObject order) {
        this.owner=owner;
        this.order = order;
    }

    public void run() {
        LogHelper.log("notice order to service...");
        OrderNotifier.noticeOrder(owner.activity, owner.commonInterface.getChannelID(), this.order);
    }
}
