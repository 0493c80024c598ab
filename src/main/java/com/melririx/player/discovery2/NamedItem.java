/*
 * Abstract item with a refresh hook and a name field that subclasses set and getName returns.
 */
package com.melririx.player.discovery2;

public abstract class NamedItem {
	public abstract void refresh();

	protected String name;

	public String getName() {
		return this.name;
	}
}
