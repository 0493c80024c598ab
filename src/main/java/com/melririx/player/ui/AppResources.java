/*
 * Re-exports the launcher icon's generated drawable id as a constant in a nested DrawableIds
 * holder.
 */
package com.melririx.player.ui;

import com.melririx.player.R;

public final class AppResources {

	public static final class DrawableIds {

		public static final int ic_launcher = R.drawable.ic_launcher;

	}

}
