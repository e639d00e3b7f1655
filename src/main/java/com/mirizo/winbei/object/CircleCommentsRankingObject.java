/*
 * Holds high, middle, low and total comment counts read from server JSON. The class has getters
 * only, so Jackson writes the private fields through their JsonProperty annotations.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CircleCommentsRankingObject implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonProperty("HighCount")
	private int highCount;

	@JsonProperty("LowCount")
	private int lowCount;

	@JsonProperty("MiddleCount")
	private int middleCount;

	/**
	 * TotalCount is read as sent. Nothing here checks that it equals the sum of the other three
	 * counts.
	 */
	@JsonProperty("TotalCount")
	private int totalCount;

	public int getHighCount() {
		return highCount;
	}

	public int getLowCount() {
		return lowCount;
	}

	public int getMiddleCount() {
		return middleCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

}
