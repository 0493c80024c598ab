/*
 * Debounces search input: each text change starts a QueryDebounceThread tagged with a fresh id,
 * and a submit clears the search instead of running it.
 */
package com.melririx.ui.view;

import android.widget.SearchView;

class HeaderQueryListener implements SearchView.OnQueryTextListener {
  final DialogHeader header;

  HeaderQueryListener(DialogHeader header) {
    this.header = header;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    header.clearSearch(false);
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    // Each change bumps lastQueryId; only the thread holding the newest value refreshes.
    header.lastQueryId++;
    long update = header.lastQueryId;
    Thread thread = new QueryDebounceThread(this, update);
    thread.start();
    // Returning false leaves the SearchView's own handling of the change, such as suggestions, in
    // place.
    return false;
  }
}
