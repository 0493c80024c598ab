/*
 * Callbacks for two list items being swapped or a position changing.
 */
package com.melririx.ui.view.playback;

public interface ItemChangeListener {
   void onItemsSwapped(Object first, Object second);

   void onPositionChanged(int position);
}
