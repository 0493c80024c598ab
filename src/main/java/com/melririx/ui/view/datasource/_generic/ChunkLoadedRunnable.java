/*
 * Runs on the UI thread after a background chunk load; refresh(false) notifies the list without
 * resetting the loaded items.
 */
package com.melririx.ui.view.datasource._generic;

class ChunkLoadedRunnable implements Runnable {
  final ChunkLoaderThread loaderThread;

  ChunkLoadedRunnable(ChunkLoaderThread loaderThread) {
    this.loaderThread = loaderThread;
  }

  @Override
  public void run() {
    loaderThread.adapter.refresh(false);
  }
}
