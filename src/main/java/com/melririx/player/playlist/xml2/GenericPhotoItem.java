/*
 * Concrete AbstractMediaEntry with an empty prepare step; all other behavior is inherited.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;

public class GenericPhotoItem extends AbstractMediaEntry {
	public GenericPhotoItem(GenericElement node) {
		super(node);
	}

	@Override
	public void prepare() {
	}

}
