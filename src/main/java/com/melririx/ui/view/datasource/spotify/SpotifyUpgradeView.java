/*
 * Web view that always loads a fixed upgrade page of the service.
 */
package com.melririx.ui.view.datasource.spotify;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.ui.view.AbstractMelririxWebView;

public class SpotifyUpgradeView extends AbstractMelririxWebView {

    public SpotifyUpgradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getUrlToLoad() {
        return "https://www.spotify.com/premium/";
    }
}
