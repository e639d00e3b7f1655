/*
 * Carries a creator id, several integer-valued Is* properties, tags and title ids read from server
 * JSON. The values are bound by field-level Jackson annotations, and unknown keys are dropped.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CertifiedCircleJsonObject implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("CreateByUserId")
	private int createByUserId;
	
	/**
	 * These Is* values are kept as int, not boolean. The raw number from the server passes through
	 * unchanged, and it reads 0 when its key is absent.
	 */
	@JsonProperty("IsCreateBy")
	private int isCreateBy;
	
	@JsonProperty("IsFree")
	private int isFree;
	
	@JsonProperty("IsOwnerOnline")
	private int isOwnerOnline;
	
	@JsonProperty("IsSupportExperience")
	private int isSupportExperience;
	
	/**
	 * Both lists are null when their key is missing. Their getters return the stored list itself
	 * rather than a copy.
	 */
	@JsonProperty("Tags")
	private ArrayList<String> tags;
	
	@JsonProperty("TitleIds")
	private ArrayList<Integer> titleIds;

	public int getCreateByUserId() {
		return createByUserId;
	}

	public int getIsCreateBy() {
		return isCreateBy;
	}

	public int getIsFree() {
		return isFree;
	}

	public int getIsOwnerOnline() {
		return isOwnerOnline;
	}

	public int getIsSupportExperience() {
		return isSupportExperience;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public ArrayList<Integer> getTitleIds() {
		return titleIds;
	}

	public void setCreateByUserId(int createByUserId) {
		this.createByUserId = createByUserId;
	}

	public void setIsCreateBy(int isCreateBy) {
		this.isCreateBy = isCreateBy;
	}

	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}

	public void setIsOwnerOnline(int isOwnerOnline) {
		this.isOwnerOnline = isOwnerOnline;
	}

	public void setIsSupportExperience(int isSupportExperience) {
		this.isSupportExperience = isSupportExperience;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public void setTitleIds(ArrayList<Integer> titleIds) {
		this.titleIds = titleIds;
	}

}
