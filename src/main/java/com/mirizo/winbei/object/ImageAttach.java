/*
 * Jackson-mapped image record whose JSON key Url fills the small field, with unknown keys skipped
 * instead of failing the mapping.
 */
package com.mirizo.winbei.object;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageAttach extends BaseObj {

	private static final long serialVersionUID = 1L;

	/**
	 * This private id hides BaseObj's public id; getId and setId read and write only this one,
	 * leaving the inherited field at zero.
	 */
	private int id;
	private String middle;
	private String name;
	private String normal;
	@JsonProperty("Url")
	private String small;
	private int weiboId;

	/**
	 * Returns false for every instance, whatever its fields hold.
	 */
	@Override
	public boolean checkValid() {
		return false;
	}

	public int getId() {
		return id;
	}

	public String getMiddle() {
		return middle;
	}

	public String getName() {
		return name;
	}

	public String getNormal() {
		return normal;
	}

	public String getSmall() {
		return small;
	}

	public int getWeiboId() {
		return weiboId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMiddle(String middle) {
		this.middle = middle;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNormal(String normal) {
		this.normal = normal;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public void setWeiboId(int weiboId) {
		this.weiboId = weiboId;
	}
}
