package com.melririx.ui.view;

/**
 * An interface to handle the 'back' button in a view.
 */
public interface BackHandler {
  
  /**
   * @return True, if back was handled and the view should not be closed.
   */
  public boolean handleBack();
  
  /**
   * OverlayController never calls this; it relies on handleBack alone.
   */
  public boolean canGoBack();
}
