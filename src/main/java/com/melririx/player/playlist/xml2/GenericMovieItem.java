/*
 * Concrete VideoItem with an empty prepare step; reading, writing and propagation are inherited.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;

public class GenericMovieItem extends VideoItem {
	public GenericMovieItem(GenericElement node) {
		super(node);
	}

	@Override
	public void prepare() {
	}

}
