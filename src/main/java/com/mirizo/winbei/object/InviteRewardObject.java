/*
 * Carries one invite-reward record parsed from JSON, each field bound to its capitalised key by
 * @JsonProperty, with unknown keys skipped because of ignoreUnknown. The parser or callers fill it
 * through the setters and read it through the getters, and it holds no logic of its own.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InviteRewardObject implements Serializable{
	private static final long			serialVersionUID	= 1L;
	@JsonProperty("Money")
	private Double money;
	@JsonProperty("Time")
	private String time;
	@JsonProperty("TimeMs")
	private long timeMs;
	@JsonProperty("Type")
	private int type;
	@JsonProperty("GZBInterest")
	private Double gZBInterest;
	@JsonProperty("GZBInterestAwardPercent")
	private Double gZBInterestAwardPercent;
	public Double getMoney() {
		return this.money;
	}
	public String getTime() {
		return this.time;
	}
	public long getTimeMs()
	{
		return timeMs;
	}
	public int getType() {
		return this.type;
	}
	public Double getgZBInterest() {
		return gZBInterest;
	}
	public Double getgZBInterestAwardPercent() {
		return gZBInterestAwardPercent;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTimeMs(long timeMs) {
		this.timeMs = timeMs;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setgZBInterest(Double gZBInterest) {
		this.gZBInterest = gZBInterest;
	}
	public void setgZBInterestAwardPercent(Double gZBInterestAwardPercent) {
		this.gZBInterestAwardPercent = gZBInterestAwardPercent;
	}

}
