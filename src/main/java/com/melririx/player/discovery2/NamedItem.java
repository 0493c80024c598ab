package com.melririx.player.discovery2;

public abstract class NamedItem {
	public abstract void refresh();

	private String name;

	public String getName() {
		return this.name;
	}
}
