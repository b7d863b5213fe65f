/*
 * Holds what the game pays for, grouped into order, role and product fields, which are handed to
 * WXCommPlatform.showChargePage. The amount is not part of this object; it travels as a separate
 * int argument. notifyUrl, exchangeRatio and goodsCount have setters only, so they can be set
 * through this class but not read back.
 */
package com.wx.platform.model;

/**
 * What the game pays for: the order, the role and the product.
 */
public class WXPayInfo {
	/**
	 * The order, server and role fields are text, null until set, and never checked.
	 */
	private String orderId;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String grade;
	private String extraInfo;
	private String subject;
	private String desc;
	/**
	 * productId and productName are independent; nothing keeps them consistent with each other.
	 */
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * Write-only here; no getter returns it.
	 */
	private String notifyUrl;
	/**
	 * An int that is 0 until set. No range is checked, so 0 or negative values are stored as
	 * given.
	 */
	private int exchangeRatio;
	/**
	 * Also 0 until set; the count is not tied to the amount passed with the charge call.
	 */
	private int goodsCount;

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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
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

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setExchangeRatio(int exchangeRatio) {
		this.exchangeRatio = exchangeRatio;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
}
