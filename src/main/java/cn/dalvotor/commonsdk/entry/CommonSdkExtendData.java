/*
 * A plain carrier for role statistics. The same object serves role enter, create, level, message,
 * task and honor reports, and each report reads the subset it needs. Every value is a String, so
 * numbers such as the level travel as text, for example "1".
 */
package cn.dalvotor.commonsdk.entry;

public class CommonSdkExtendData {
	/**
	 * The example sets role id and name, level, server id and name, userMoney and vipLevel. The
	 * other fields stay null.
	 */
	private String roleId;
	private String roleName;
	private String roleLevel;
	/**
	 * Handed to sendExtendDataRoleCreate together with the rest of the object.
	 */
	private String roleCTime;
	private String serverId;
	private String serverName;
	private String userMoney;
	private String vipLevel;
	private String power;
	private String profession;
	/**
	 * pay_total, coin_1 and coin_2 use underscore names, and their accessors follow the same
	 * spelling.
	 */
	private String pay_total;
	private String coin_1;
	private String coin_2;
	/**
	 * The task_* fields and status travel in the object handed to sendExtendDataRoleTask.
	 */
	private String task_id;
	private String task_name;
	private String status;
	private String task_detail;
	/**
	 * The honor_* fields travel in the object handed to sendExtendDataRoleHonor.
	 */
	private String honor_id;
	private String honor_name;
	private String honor_detail;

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

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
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

	public String getUserMoney() {
		return userMoney;
	}

	public void setUserMoney(String userMoney) {
		this.userMoney = userMoney;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getPay_total() {
		return pay_total;
	}

	public void setPay_total(String pay_total) {
		this.pay_total = pay_total;
	}

	public String getCoin_1() {
		return coin_1;
	}

	public void setCoin_1(String coin_1) {
		this.coin_1 = coin_1;
	}

	public String getCoin_2() {
		return coin_2;
	}

	public void setCoin_2(String coin_2) {
		this.coin_2 = coin_2;
	}

	public String getTask_id() {
		return task_id;
	}

	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}

	public String getTask_name() {
		return task_name;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTask_detail() {
		return task_detail;
	}

	public void setTask_detail(String task_detail) {
		this.task_detail = task_detail;
	}

	public String getHonor_id() {
		return honor_id;
	}

	public void setHonor_id(String honor_id) {
		this.honor_id = honor_id;
	}

	public String getHonor_name() {
		return honor_name;
	}

	public void setHonor_name(String honor_name) {
		this.honor_name = honor_name;
	}

	public String getHonor_detail() {
		return honor_detail;
	}

	public void setHonor_detail(String honor_detail) {
		this.honor_detail = honor_detail;
	}

}
