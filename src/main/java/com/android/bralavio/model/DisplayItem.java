/*
 * Display line holding text and a bookmark value, both filled through setAttribute.
 */
package com.android.bralavio.model;

public class DisplayItem extends BaseModel {
	private String text;
	private String bookmark;

	public void setText(String text) {
		this.text = text;
	}

	public void setBookmark(String bookmark) {
		this.bookmark = bookmark;
	}

	@Override
	public void setAttribute(String key, String value) {
		// "Display" sets the text and "BookmarkPref" sets the bookmark; any other key goes to
		// otherValues.
		if ("Display".equals(key))
			setText(value);
		else if ("BookmarkPref".equals(key))
			setBookmark(value);
		else
			putOtherValue(key, value);
	}

	@Override
	public String toString() {
		return "Display [text=" + text + ", bookmark=" + bookmark
				+ "\n OtherValues=" + otherValues + "]";
	}
}
