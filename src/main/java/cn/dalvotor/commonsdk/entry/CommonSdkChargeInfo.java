/*
 * A mutable charge request. The game fills the product, amount, server, role and callBackInfo
 * fields. The control layer reads state and msg when it decides whether to hand the charge to the
 * channel.
 */
package cn.dalvotor.commonsdk.entry;

public class CommonSdkChargeInfo {
	/**
	 * An int. The example sends 600 for a product named "60元宝".
	 */
	private int amount;
	private String productId;
	private String productName;
	private String des;
	/**
	 * Set by the game, for example "example-order-1".
	 */
	private String callBackInfo;
	private String callBackInfoCP;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String uid;
	private String orderId;
	private String orderSign;
	/**
	 * Read by CommonSdkImpl's charge handler. When true the channel charge starts; when false the
	 * charge ends with code -1.
	 */
	private boolean state;
	/**
	 * On a failed order this text is both shown as a toast and passed to chargeOnFinish.
	 */
	private String msg;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Utils.getProductDesc uses this when it is non-empty and falls back to the product name
	 * otherwise.
	 */
	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getCallBackInfo() {
		return callBackInfo;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public String getCallBackInfoCP() {
		return callBackInfoCP;
	}

	public void setCallBackInfoCP(String callBackInfoCP) {
		this.callBackInfoCP = callBackInfoCP;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderSign() {
		return orderSign;
	}

	public void setOrderSign(String orderSign) {
		this.orderSign = orderSign;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Every field is printed, and unset fields appear as "null". amount and state print as 0 and
	 * false when unset.
	 */
	@Override
	public String toString() {
		return "CommonSdkChargeInfo [amount=" + amount + ", productId=" + productId + ", productName=" + productName + ", des=" + des + ", callBackInfo=" + callBackInfo + ", callBackInfoCP=" + callBackInfoCP + ", serverId=" + serverId + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName + ", uid=" + uid + ", orderId=" + orderId + ", orderSign=" + orderSign + ", state=" + state + ", msg=" + msg + "]";
	}
}
