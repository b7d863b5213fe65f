/*
 * Holds the text fields of a create-order request. It keeps whatever values callers set and checks
 * none of them. Each field stays null until its setter runs, so any field left unset must be
 * treated as null by whoever reads the object.
 */
package com.wx.appserver;

/**
 * The fields of a create-order request. The amount is its decimal text.
 */
public class WX_Pay_OraderInfo {
	private String orderId;
	private String serverId;
	private String extraInfo;
	private String roleId;
	private String roleName;
	private String grade;
	/**
	 * Kept as text and never parsed here, so the format is up to the caller: setAmount("6") and
	 * setAmount("6.00") are both stored exactly as given.
	 */
	private String amount;
	private String username;
	private String subject;
	private String desc;
	private String productDesc;
	private String productName;
	/**
	 * The uid is stored apart from username and roleId; nothing in this class ties the three
	 * together.
	 */
	private String uid;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
