/*
 * Concrete ReferenceItem with an empty prepare step; reading, writing and propagation are
 * inherited.
 */
package com.melririx.player.playlist.xml2;

import app.model.GenericElement;

public class GenericReferenceItem extends ReferenceItem {
	public GenericReferenceItem(GenericElement node) {
		super(node);
	}

	@Override
	public void prepare() {
	}

}
