/*
 * Directory entry with a title, an icon name and a primary and backup URL. Its setAttribute maps
 * directory keys onto these fields and keeps all others in otherValues.
 */
package com.android.bralavio.model;

public class DirectoryItem extends UrlItem {
	/**
	 * Stays in place until a "Title" attribute or setTitle replaces it.
	 */
	private String title = "FIXME: NO TITLE";
	private String iconTitle = "variety";
	private String bookmarkPref = null;
	private boolean hasBookmark = false;

	public DirectoryItem() {
		super();
	}

	public DirectoryItem(String title, String url, String backupUrl) {
		super();
		this.title = title;
		this.setUrl(url);
		this.setBackupUrl(backupUrl);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBookmarkPref(String bookmarkPref) {
		this.bookmarkPref = bookmarkPref;
	}

	public String getIconTitle() {
		return iconTitle;
	}

	public void setIconTitle(String iconTitle) {
		this.iconTitle = iconTitle;
	}

	@Override
	public String toString() {

		// Includes the bookmark fields, which have no getters, so this is the only place they are
		// read.
		return "Directory [title=" + title + ", iconTitle=" + iconTitle
				+ ", bookmarkPref=" + bookmarkPref + ", hasBookmark="
				+ hasBookmark + "\n OtherValues=" + otherValues + "]";
	}

	@Override
	public void setAttribute(String key, String value) {
		// Key names are case-sensitive, so "title" falls through to otherValues. "UrlDir" and
		// "UrlDirBackUp" fill the fields inherited from UrlItem.
		if ("Title".equals(key))
			setTitle(value);
		else if ("UrlDir".equals(key))
			setUrl(value);
		else if ("UrlDirBackUp".equals(key))
			setBackupUrl(value);
		else if ("IconTitle".equals(key))
			setIconTitle(value);
		else if ("BookmarkPref".equals(key)) {
			setBookmarkPref(value);
			// hasBookmark only ever becomes true, and only through this key; setBookmarkPref alone
			// leaves it false.
			hasBookmark = true;
		} else
			putOtherValue(key, value);
	}

}
