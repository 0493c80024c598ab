/*
 * Abstract base for models with a primary and a backup URL. Each subclass's setAttribute maps its
 * own key names onto this pair.
 */
package com.android.bralavio.model;

abstract public class UrlItem extends BaseModel {
	private String url;
	private String backupUrl;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBackupUrl() {
		return backupUrl;
	}

	public void setBackupUrl(String backupUrl) {
		this.backupUrl = backupUrl;
	}

}
