package com.melririx.ui.view.datasource.bralavio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Reads a genre picture from the app's assets and shows it on the UI thread. When the asset is
 * missing the icon stays as it is.
 */
class ArtworkLoadThread extends Thread {

	final BralaVioSourceAdapter adapter;
	private final String filename;
	private final ImageView icon;

	ArtworkLoadThread(BralaVioSourceAdapter adapter, String filename, ImageView icon) {
		this.adapter = adapter;
		this.filename = filename;
		this.icon = icon;
	}

	@Override
	public void run() {
		final Bitmap bitmap = BralaVioSourceAdapter.decodeArtwork("$ASSETS$/" + filename, adapter.getContext());
		if (bitmap != null) {
			((Activity) adapter.getContext()).runOnUiThread(() -> icon.setImageBitmap(bitmap));
		}
	}
}
