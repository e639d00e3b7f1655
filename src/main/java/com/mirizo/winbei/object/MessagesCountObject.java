/*
 * Holds one count entry, a Count paired with a Type. The JSON keys are bound on the setters, so
 * parsing writes the m-prefixed fields through them.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessagesCountObject implements Serializable {
	private static final long	serialVersionUID	= 1L;
	private int					mCount;
	private int					mType;

	public int getCount() {
		return mCount;
	}

	public int getType() {
		return mType;
	}

	@JsonProperty(value = "Count")
	public void setCount(int count) {
		this.mCount = count;
	}

	@JsonProperty(value = "Type")
	public void setType(int Type) {
		this.mType = Type;
	}
}
