/*
 * Carries one payment for a room: an Id, the paying user, the amount, a platform code and a detail
 * string for that platform, all mapped from JSON keys with unknown keys ignored.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayCircleObject implements Serializable {
	private static final long	serialVersionUID	= 1L;
	@JsonProperty(value = "Id")
	private int					id;
	@JsonProperty(value = "PayDetailToPlatform")
	private String				payDetailToPlatform;
	@JsonProperty(value = "PayPlatform")
	private int					payPlatform;
	@JsonProperty(value = "SumOfMoney")
	private Double				sumOfMoney;
	@JsonProperty(value = "User")
	private UserSimple			user;

	public int getId() {
		return this.id;
	}

	public String getPayDetailToPlatform() {
		return this.payDetailToPlatform;
	}

	public int getPayPlatform() {
		return this.payPlatform;
	}

	public Double getSumOfMoney() {
		return this.sumOfMoney;
	}

	public UserSimple getUser() {
		return this.user;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPayDetailToPlatform(String payDetailToPlatform) {
		this.payDetailToPlatform = payDetailToPlatform;
	}

	public void setPayPlatform(int payPlatform) {
		this.payPlatform = payPlatform;
	}

	public void setSumOfMoney(Double sumOfMoney) {
		this.sumOfMoney = sumOfMoney;
	}

	public void setUser(UserSimple user) {
		this.user = user;
	}

}
