/*
 * Wraps a list of messages: the Data array becomes a list of MessageObject and TotalCount a single
 * int, both bound through the setters.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessagesObject implements Serializable {
	private static final long			serialVersionUID	= 1L;
	/**
	 * Null when the response has no Data key. The getter hands back this same list, so any change
	 * a caller makes to it is seen by the holder.
	 */
	private ArrayList<MessageObject>	mComments;
	private int							mTotalCount;

	public ArrayList<MessageObject> getComments() {
		return mComments;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	@JsonProperty(value = "Data")
	public void setComments(ArrayList<MessageObject> comments) {
		this.mComments = comments;
	}

	@JsonProperty(value = "TotalCount")
	public void setTotalCount(int totalCount) {
		this.mTotalCount = totalCount;
	}

}
