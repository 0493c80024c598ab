package com.melririx.ui.view.playback;

/**
 * Callback interface with a single argument-less onRefresh method.
 */
public interface RefreshListener {
   void onRefresh();
}
