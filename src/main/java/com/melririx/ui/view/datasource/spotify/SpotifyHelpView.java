/*
 * Web view whose page address comes from a string resource instead of a literal, so the address
 * can differ between resource configurations.
 */
package com.melririx.ui.view.datasource.spotify;

import android.content.Context;
import android.util.AttributeSet;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.AbstractMelririxWebView;

public class SpotifyHelpView extends AbstractMelririxWebView {

    public SpotifyHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getUrlToLoad() {
        return getContext().getResources().getString(ResourceIds.StringRes.url_tidal);
    }
}
