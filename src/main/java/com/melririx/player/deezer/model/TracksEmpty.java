/*
 * An AbstractPlayerStateXmlSerializer subclass built from a parent, whose prepare() override does
 * nothing.
 */
package com.melririx.player.deezer.model;

import app.model.GenericElement;

public class TracksEmpty extends AbstractPlayerStateXmlSerializer {
	public TracksEmpty(GenericElement parent) {
		super(parent);
	}

	@Override
	public void prepare() {
		// Nothing to do
	}
}
