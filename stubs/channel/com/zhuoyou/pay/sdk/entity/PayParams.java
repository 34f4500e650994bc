// Stand-in for the Zhuoyou channel SDK's pay parameters, which are not served by any registry: just the members this project calls.
package com.zhuoyou.pay.sdk.entity;

public class PayParams {
	private int amount;
	private String propsName;
	private String orderId;
	private String extraParam;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setPropsName(String propsName) {
		this.propsName = propsName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setExtraParam(String extraParam) {
		this.extraParam = extraParam;
	}
}
