/*
 * A track node whose prepare step is overridden to do nothing.
 */
package com.melririx.player.spotify.xml2;

import app.model.GenericElement;

public class UserPlaceholder extends TrackXml {

	public UserPlaceholder(GenericElement parent) {
		super(parent);
	}

	@Override
	public void prepare() {
	}
}
