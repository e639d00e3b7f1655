/*
 * Holds the configuration lists that Jackson reads from JSON: banners and three lists of
 * FamousUser entries, each filled through its @JsonProperty key, with unknown keys skipped. Each
 * getter returns the same list object its setter stored, so callers share that list.
 */
package com.mirizo.winbei.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("Banners")
	private ArrayList<BannerObject> banners;

	/**
	 * The JSON key is Room but the field and accessors are named circle; renaming either side
	 * alone breaks the binding.
	 */
	@JsonProperty("Room")
	private ArrayList<FamousUser> circle;

	@JsonProperty("FamousUsers")
	private ArrayList<FamousUser> famousUsers;

	@JsonProperty("Plaza")
	private ArrayList<FamousUser> plaza;

	public ArrayList<BannerObject> getBanners() {
		return banners;
	}

	public ArrayList<FamousUser> getCircle() {
		return circle;
	}

	public ArrayList<FamousUser> getFamousUsers() {
		return famousUsers;
	}

	public ArrayList<FamousUser> getPlaza() {
		return plaza;
	}

	public void setBanners(ArrayList<BannerObject> banners) {
		this.banners = banners;
	}

	public void setCircle(ArrayList<FamousUser> circle) {
		this.circle = circle;
	}

	public void setFamousUsers(ArrayList<FamousUser> famousUsers) {
		this.famousUsers = famousUsers;
	}

	public void setPlaza(ArrayList<FamousUser> plaza) {
		this.plaza = plaza;
	}
}
