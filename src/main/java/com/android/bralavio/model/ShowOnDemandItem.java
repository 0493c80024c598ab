/*
 * On-demand show with an id, name, bookmark and logo, plus the inherited URL pair. setAttribute
 * fills these from the on-demand keys.
 */
package com.android.bralavio.model;

public class ShowOnDemandItem extends UrlItem {
	/**
	 * Has a setter but no getter, so it is not read here or in toString.
	 */
	private String showOnDemandId;
	private String name;
	private String bookmark;
	private String logo;

	public void setShowOnDemandId(String showOnDemandId) {
		this.showOnDemandId = showOnDemandId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBookmark() {
		return bookmark;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	@Override
	public void setAttribute(String key, String value) {
		// "ShowOnDemandURL" and "ShowOnDemandURLBackUp" fill the inherited url and backupUrl.
		// "BookmarkShow" sets bookmark, the same key ShowEpisodeItem uses.
		if ("ShowOnDemandID".equals(key))
			setShowOnDemandId(value);
		else if ("ShowOnDemandName".equals(key))
			setName(value);
		else if ("ShowOnDemandURL".equals(key))
			setUrl(value);
		else if ("ShowOnDemandURLBackUp".equals(key))
			setBackupUrl(value);
		else if ("BookmarkShow".equals(key))
			setBookmark(value);
		else if ("Logo".equals(key))
			setLogo(value);
		else if ("ShowDownload".equals(key))
			; // ignored on purpose
		else
			putOtherValue(key, value);
	}

	/**
	 * No separator between "Url" and the URL value, so the output reads "Url" followed directly by
	 * it.
	 */
	@Override
	public String toString() {
		return "Show On Demand Type: Url" + getUrl() + "\nname: " + getName()
				+ "\n UrlBackUp " + getBackupUrl() + "\nbookmark: "
				+ getBookmark() + "\n\n OtherValues=" + otherValues;
	}
}
