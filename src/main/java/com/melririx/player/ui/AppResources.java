package com.melririx.player.ui;

public final class AppResources {

	public static final class DrawableIds {

		public static final int ic_launcher = 2130837528;

	}

}
