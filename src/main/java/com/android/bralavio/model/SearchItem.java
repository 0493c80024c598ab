/*
 * Maps "SearchURL" and "SearchURLBackUp" onto the inherited primary and backup URL.
 */
package com.android.bralavio.model;

public class SearchItem extends UrlItem {

	@Override
	public void setAttribute(String key, String value) {
		if ("SearchURL".equals(key))
			setUrl(value);
		else if ("SearchURLBackUp".equals(key))
			setBackupUrl(value);
		else
			putOtherValue(key, value);
	}
}
