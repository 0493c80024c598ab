/*
 * Implemented by views that OverlayController pauses and resumes while they are the dialog view or
 * nested groups within it.
 */
package com.melririx.ui.view;

public interface PausableView {
  public void pause();
  public void resume();
}
