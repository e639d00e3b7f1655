/*
 * Maps one stock listing from JSON using the snake_case keys prod_code and prod_name, unlike the
 * capitalized keys elsewhere in this package; any other keys are ignored.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HSStockObject implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a String, so a code sent as a JSON string keeps any leading zeros.
	 */
	@JsonProperty("prod_code")
	private String prodCode;
	@JsonProperty("prod_name")
	private String prodName;

	public String getProdCode() {
		return prodCode;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

}
