/*
 * Concrete ContainerItem with an empty prepare step; everything else is inherited.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;

public class GenericContainerItem extends ContainerItem {
	public GenericContainerItem(GenericElement node) {
		super(node);
	}

	@Override
	public void prepare() {
	}

}
