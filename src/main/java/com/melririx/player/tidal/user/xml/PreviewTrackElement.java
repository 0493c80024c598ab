/*
 * A track binding whose prepare step is overridden to do nothing.
 */
package com.melririx.player.tidal.user.xml;

import app.model.GenericElement;

public class PreviewTrackElement extends TrackElement {
  public PreviewTrackElement(GenericElement ele) {
    super(ele);
  }
 
  
  @Override
  public void prepare() {
  }
}
