/*
 * Concrete favorite-station serializer with an empty prepare step; behaviour comes from
 * AbstractCustomStationSerializer.
 */
package com.melririx.player.bralavio.favorites;

import app.model.GenericElement;

public class FavoriteStationSerializer extends AbstractCustomStationSerializer {
	
	public FavoriteStationSerializer(GenericElement prototype) {
		super(prototype);
	}

	@Override
	public void prepare() {
	}
}
