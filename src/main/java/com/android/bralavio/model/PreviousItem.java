/*
 * Maps "UrlPrevious" and its "BackUp" variant onto the inherited URL pair.
 */
package com.android.bralavio.model;

public class PreviousItem extends UrlItem {
	@Override
	public void setAttribute(String key, String value) {
		if ("UrlPrevious".equals(key))
			setUrl(value);
		else if ("UrlPreviousBackUp".equals(key))
			setBackupUrl(value);
		else
			putOtherValue(key, value);
	}
}
