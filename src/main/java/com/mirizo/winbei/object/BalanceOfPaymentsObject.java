/*
 * Describes one payment record read from server JSON: amounts, commission, status, type and the
 * two users involved. The annotated private fields receive the capitalized keys directly, and the
 * accessors just read and write those fields.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceOfPaymentsObject implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Money values are boxed Double and stay null when their key is absent. The int fields, such
	 * as count, status and type, fall back to 0 instead.
	 */
	@JsonProperty("Commission")
	private Double commission;

	@JsonProperty("Count")
	private int count;
	
	@JsonProperty("Id")
	private int id;
	
	@JsonProperty("PayTime")
	private String payTime;
	
	@JsonProperty("SettleSumOfMoney")
	private Double settleSumOfMoney;
	
	/**
	 * "SettleUser" and "User" are parsed into two independent UserSimple objects. Either one is
	 * null when its key is missing.
	 */
	@JsonProperty("SettleUser")
	private UserSimple settleUser;
	
	/**
	 * Stored as a raw int, and nothing here limits which codes are allowed.
	 */
	@JsonProperty("Status")
	private int status;
	
	@JsonProperty("Subject")
	private String subject;
	
	@JsonProperty("SumOfMoney")
	private Double sumOfMoney;
	
	@JsonProperty("Type")
	private int type;
	
	@JsonProperty("User")
	private UserSimple user;

	public Double getCommission() {
		return commission;
	}

	public int getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	public String getPayTime() {
		return payTime;
	}

	public Double getSettleSumOfMoney() {
		return settleSumOfMoney;
	}

	public UserSimple getSettleUser() {
		return settleUser;
	}

	public int getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public Double getSumOfMoney() {
		return sumOfMoney;
	}

	public int getType() {
		return type;
	}

	public UserSimple getUser() {
		return user;
	}

	public void setCommission(Double commission) {
		this.commission = commission;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public void setSettleSumOfMoney(Double settleSumOfMoney) {
		this.settleSumOfMoney = settleSumOfMoney;
	}

	public void setSettleUser(UserSimple settleUser) {
		this.settleUser = settleUser;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setSumOfMoney(Double sumOfMoney) {
		this.sumOfMoney = sumOfMoney;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUser(UserSimple user) {
		this.user = user;
	}
	
	
}
