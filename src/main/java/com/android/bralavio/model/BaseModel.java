/*
 * Serializable base for the item models. A caller gets an empty subclass from fromType, then
 * passes each key/value pair to setAttribute, where the subclass stores known keys in fields and
 * sends the rest to otherValues.
 */
package com.android.bralavio.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseModel implements Serializable {

	private int itemCount;
	protected Map<String, String> otherValues = new HashMap<String, String>();

	@Override
	public String toString() {
		return "BaseModel [itemCount=" + itemCount + "]";
	}

	public void putOtherValue(String key, String value) {
		otherValues.put(key, value);
	}

	/**
	 * Drops every pair here; the subclasses override it.
	 */
	public void setAttribute(String key, String value) {
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		// Empty text counts as 0. Other non-numeric text makes parseInt throw
		// NumberFormatException.
		this.itemCount = Integer.parseInt(itemCount.equalsIgnoreCase("") ? "0"
				: itemCount);
	}

	/**
	 * Matching is exact and case-sensitive: "SON" gives a SongItem, while any unlisted type, such
	 * as "dir", gives null.
	 */
	public static BaseModel fromType(String type) {
		return type.equals("Dir") ? new DirectoryItem() : type
				.equals("Station") ? new StationItem() : type
				.equals("Previous") ? new PreviousItem() : type
				.equals("Display") ? new DisplayItem() : type
				.equals("Show") ? new ShowItem() : type
				.equals("ShowOnDemand") ? new ShowOnDemandItem() : type
				.equals("ShowEpisode") ? new ShowEpisodeItem() : type
				.equals("Search") ? new SearchItem() : type.equals("SON") ? new SongItem():
					type.equals("ShowOverall") ? new ShowOverallItem() : null;
	}
}
