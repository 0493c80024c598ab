/*
 * Single-method interface for objects that can be asked to refresh.
 */
package com.melririx.deezer;

public interface Refreshable {
	public void refresh();
}
