/*
 * Concrete ManagedIdBase item with an empty prepare step; everything else is inherited.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;

public class GenericItem extends ManagedIdBase {
	public GenericItem(GenericElement node) {
		super(node);
	}

	@Override
	public void prepare() {
	}

}
