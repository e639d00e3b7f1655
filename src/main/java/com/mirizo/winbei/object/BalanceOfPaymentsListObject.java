/*
 * Holds one page of payment records plus income and expense totals read from server JSON. Jackson
 * binds the annotated private fields to the capitalized keys, and the "Data" array becomes a list
 * of BalanceOfPaymentsObject entries. The getters and setters only read and replace those fields.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Keys not declared here are ignored instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceOfPaymentsListObject implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * This is a boxed Double rather than an int, so an absent key leaves it null. Any caller that
	 * unboxes it then throws NullPointerException.
	 */
	@JsonProperty("TotalCount")
	private Double totalCount;
	
	@JsonProperty("Data")
	private ArrayList<BalanceOfPaymentsObject> bopList;
	
	/**
	 * All the amount fields below are Double as well. Each stays null when its key is missing,
	 * which differs from a 0.0 sent by the server.
	 */
	@JsonProperty("ExpLast3Month")
	private Double expLast3Month;

	@JsonProperty("ExpLastMonth")
	private Double expLastMonth;

	@JsonProperty("IncomeWithdrawed")
	private Double incomeWithdrawed;
	
	@JsonProperty("ExpLastYear")
	private Double expLastYear;

	@JsonProperty("ExpTotal")
	private Double expTotal;

	@JsonProperty("IncomeBalance")
	private Double incomeBalance;
	
	@JsonProperty("IncomePending")
	private Double incomePending;

	@JsonProperty("IncomeTotal")
	private Double incomeTotal;
	
	/**
	 * Returns the list as stored, without a copy. It is null when "Data" was absent.
	 */
	public ArrayList<BalanceOfPaymentsObject> getBopList() {
		return bopList;
	}


	public Double getExpLast3Month() {
		return expLast3Month;
	}


	public Double getExpLastMonth() {
		return expLastMonth;
	}


	public Double getExpLastYear() {
		return expLastYear;
	}


	public Double getExpTotal() {
		return expTotal;
	}


	public Double getIncomeBalance() {
		return incomeBalance;
	}


	public Double getIncomePending() {
		return incomePending;
	}


	public Double getIncomeTotal() {
		return incomeTotal;
	}
	
	public Double getIncomeWithdrawed() {
		return incomeWithdrawed;
	}


	public Double getTotalCount() {
		return totalCount;
	}


	public void setBopList(ArrayList<BalanceOfPaymentsObject> bopList) {
		this.bopList = bopList;
	}


	public void setExpLast3Month(Double expLast3Month) {
		this.expLast3Month = expLast3Month;
	}


	public void setExpLastMonth(Double expLastMonth) {
		this.expLastMonth = expLastMonth;
	}


	public void setExpLastYear(Double expLastYear) {
		this.expLastYear = expLastYear;
	}


	public void setExpTotal(Double expTotal) {
		this.expTotal = expTotal;
	}


	public void setIncomeBalance(Double incomeBalance) {
		this.incomeBalance = incomeBalance;
	}


	public void setIncomePending(Double incomePending) {
		this.incomePending = incomePending;
	}


	public void setIncomeTotal(Double incomeTotal) {
		this.incomeTotal = incomeTotal;
	}


	public void setIncomeWithdrawed(Double incomeWithdrawed) {
		this.incomeWithdrawed = incomeWithdrawed;
	}


	public void setTotalCount(Double totalCount) {
		this.totalCount = totalCount;
	}
}
