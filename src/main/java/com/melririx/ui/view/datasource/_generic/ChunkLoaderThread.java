/*
 * Background thread that loads the adapter's next chunk and then posts ChunkLoadedRunnable to the
 * UI thread. It does nothing while a load is in progress or once the source is exhausted.
 */
package com.melririx.ui.view.datasource._generic;

import android.util.Log;

import com.melririx.ui.app.MainActivity;

class ChunkLoaderThread extends Thread {
  final GenericDataSourceAdapter adapter;

  ChunkLoaderThread(GenericDataSourceAdapter genericDataSourceAdapter) {
    super();
    this.adapter = genericDataSourceAdapter;
  }

  @Override
  public void run() {
    if (!adapter.loading && !adapter.exhausted) {
      Log.d("com.melririx.player.ui", "Loading next chunk...");
      adapter.loadNextChunk();
      ((MainActivity) adapter.getContext()).runOnUiThread(new ChunkLoadedRunnable(this));

    }
  }
}
