/*
 * Holds one role event that the game reports to the channel. typeId is a plain int and every other
 * field is text. Nothing here validates or converts values; the text fields stay null until set.
 */
package com.wx.platform.model;

/**
 * A role event for the channel. Type 0 is game start, 1 role creation and 2 level up.
 */
public class SubmitData {
	/**
	 * Defaults to 0, which under the type numbering means game start, so an event whose type was
	 * never set reads as a game start.
	 */
	private int typeId;
	private String roleId;
	private String roleName;
	/**
	 * The level, VIP and balance below are kept as text, so no numeric range is enforced; "10" and
	 * "ten" are both accepted.
	 */
	private String roleLevel;
	private String zoneId;
	private String zoneName;
	private String vip;
	private String partyName;
	private String balance;
	/**
	 * Stored as given; no time format or unit is enforced.
	 */
	private String createRoleTime;

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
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

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCreateRoleTime() {
		return createRoleTime;
	}

	public void setCreateRoleTime(String createRoleTime) {
		this.createRoleTime = createRoleTime;
	}
}
