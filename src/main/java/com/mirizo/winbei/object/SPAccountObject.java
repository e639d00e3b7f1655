/*
 * Holds one account entry parsed from JSON. It has Title, Company, Account, a numeric No, PostTime
 * and DateLine strings, and the Credit, Equity, Profit, MaxLost and YieId values. Unknown keys are
 * skipped, and the class only stores and returns what it receives.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SPAccountObject implements Serializable {
	private static final long	serialVersionUID	= 1L;

	@JsonProperty(value = "Account")
	private String				account;

	@JsonProperty(value = "Company")
	private String				company;

	/**
	 * Credit, Equity, MaxLost, Profit and YieId are all held as strings exactly as the server
	 * sends them. Any arithmetic or sorting needs the caller to parse them first and to handle
	 * text that is not a number.
	 */
	@JsonProperty(value = "Credit")
	private String				credit;

	@JsonProperty(value = "DateLine")
	private String				dateLine;

	@JsonProperty(value = "Equity")
	private String				equity;

	@JsonProperty(value = "MaxLost")
	private String				maxLost;

	/**
	 * The only numeric field; a missing No reads as 0.
	 */
	@JsonProperty(value = "No")
	private int					no;

	@JsonProperty(value = "PostTime")
	private String				postTime;

	@JsonProperty(value = "Profit")
	private String				profit;

	@JsonProperty(value = "Title")
	private String				title;

	/**
	 * The JSON key is spelled YieId, and the field and accessors copy that spelling, so renaming
	 * any of them must leave the annotation value unchanged.
	 */
	@JsonProperty(value = "YieId")
	private String				yieId;

	public String getAccount() {
		return this.account;
	}

	public String getCompany() {
		return this.company;
	}

	public String getCredit() {
		return this.credit;
	}

	public String getDateLine() {
		return this.dateLine;
	}

	public String getEquity() {
		return this.equity;
	}

	public String getMaxLost() {
		return this.maxLost;
	}

	public int getNo() {
		return this.no;
	}

	public String getPostTime() {
		return this.postTime;
	}

	public String getProfit() {
		return this.profit;
	}

	public String getTitle() {
		return this.title;
	}

	public String getYieId() {
		return this.yieId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public void setDateLine(String dateLine) {
		this.dateLine = dateLine;
	}

	public void setEquity(String equity) {
		this.equity = equity;
	}

	public void setMaxLost(String maxLost) {
		this.maxLost = maxLost;
	}

	public void setNo(int no) {
		this.no = no;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setYieId(String yieId) {
		this.yieId = yieId;
	}
}
