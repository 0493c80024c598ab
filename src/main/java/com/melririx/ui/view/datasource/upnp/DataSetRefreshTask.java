/*
 * Runnable that tells the given adapter its data changed; the view reference is stored but run
 * uses only the adapter, which makes it suitable for posting to the UI thread.
 */
package com.melririx.ui.view.datasource.upnp;

import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;

class DataSetRefreshTask implements Runnable {

    private final GenericDataSourceAdapter adapter;

    final UpnpDataSourceView view;

    DataSetRefreshTask(UpnpDataSourceView view, GenericDataSourceAdapter adapter) {
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
