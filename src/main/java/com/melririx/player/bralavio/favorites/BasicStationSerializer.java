/*
 * Concrete station serializer with an empty prepare step; all other behaviour comes from
 * AbstractStationSerializer.
 */
package com.melririx.player.bralavio.favorites;

import app.model.GenericElement;

public class BasicStationSerializer extends AbstractStationSerializer {
	
	public BasicStationSerializer(GenericElement prototype) {
		super(prototype);
	}

	@Override
	public void prepare() {
	}
	
}
