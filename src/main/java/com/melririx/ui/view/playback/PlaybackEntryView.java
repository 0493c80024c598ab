/*
 * Builds one playlist row in code as three horizontal columns: a weighted left column holding the
 * play icon, a fixed-width middle column with title, description and divider, and a weighted right
 * column with the favorite button. buildLayout must run before any setter or bind. bind fills the
 * text from the first provider that supports the entry, then sets icon and favorite opacity from
 * the entry's playback state and starts a background favorite check.
 */
package com.melririx.ui.view.playback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.layout.Playback;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.AirPlayEntry;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.ItemInfoProvider;
import com.melririx.ui.view.OverlayController;

public class PlaybackEntryView extends LinearLayout {

    /**
     * Set in buildLayout; bind uses it to resolve items, so bind fails if buildLayout has not run.
     */
    private PlaybackView playbackView;

    /**
     * Last resolved object shown in this row. bind skips rewriting the text when the same object
     * resolves again, except for AirPlayEntry, which is always refreshed.
     */
    private Object currentItemTag;

    private ImageView thumbnailView, dividerView;

    ImageView favoriteButton;

    private TextView titleView, descriptionView;

    /**
     * Stays -1 until HeightAnimation writes a height.
     */
    private int currentHeight = -1;

    public PlaybackEntryView(final Context context) {
        super(context);
    }

    /**
     * The two side columns have width 0 and weight 1, so they split whatever width
     * descriptionWidth leaves. Example: a 1000 px row with descriptionWidth 600 gives each side
     * 200 px.
     */
    public void buildLayout(int descriptionWidth, PlaybackView playbackView) {
        this.playbackView = playbackView;

        // The context must be MainActivity. Online mode uses white title text and the contrast
        // play icon; offline mode uses black text.
        boolean online = ((MainActivity) getContext()).isOnline();

        int textColor = online ? Color.WHITE : Color.BLACK;

        LinearLayout left_separator = new LinearLayout(getContext());

        LayoutParams left_separator_spec = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        left_separator_spec.weight = 1;

        left_separator.setOrientation(LinearLayout.HORIZONTAL);

        this.addView(left_separator, left_separator_spec);

        View leftSpacer = new View(getContext());

        LayoutParams leftSpacerSpec = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        leftSpacerSpec.weight = 1.0f;

        // The weighted spacer ahead of the icon pushes the icon and the gap against the middle
        // column.
        left_separator.addView(leftSpacer, leftSpacerSpec);

        thumbnailView = new ImageView(getContext());

        if (online)
            thumbnailView.setImageResource(ResourceIds.DrawableRes.playback_play_icon_contrast);
        else
            thumbnailView.setImageResource(ResourceIds.DrawableRes.playback_play_icon);

        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // 48 is in raw pixels, not dp.
        LayoutParams thumbnailSpecs = new LayoutParams(48, LayoutParams.MATCH_PARENT);

        left_separator.addView(thumbnailView, thumbnailSpecs);

        View gap = new View(getContext());

        LayoutParams gapSpec = new LayoutParams(20, LayoutParams.MATCH_PARENT);

        left_separator.addView(gap, gapSpec);

        LinearLayout right_separator = new LinearLayout(getContext());

        right_separator.setOrientation(LinearLayout.VERTICAL);

        LayoutParams right_separator_spec = new LayoutParams(descriptionWidth, LayoutParams.MATCH_PARENT);

        this.addView(right_separator, right_separator_spec);

        titleView = new TextView(getContext());
        titleView.setTextColor(textColor);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setLines(1);

        LayoutParams titleSpecs = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        right_separator.addView(titleView, titleSpecs);

        descriptionView = new TextView(getContext());
        descriptionView.setTextColor(Color.GRAY);
        descriptionView.setBackgroundColor(Color.TRANSPARENT);
        descriptionView.setLines(1);

        LayoutParams descriptionSpecs = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        right_separator.addView(descriptionView, descriptionSpecs);

        dividerView = new ImageView(getContext());

        dividerView.setImageResource(ResourceIds.DrawableRes.line);
        dividerView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The divider is 4 px tall across the middle column.
        LayoutParams dividerSpecs = new LayoutParams(LayoutParams.MATCH_PARENT, 4);

        right_separator.addView(dividerView, dividerSpecs);

        LinearLayout last_separator = new LinearLayout(getContext());

        LayoutParams lastSeparatorSpec = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lastSeparatorSpec.weight = 1.0f;

        last_separator.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(last_separator, lastSeparatorSpec);

        favoriteButton = new ImageView(getContext());

        if (online)
            favoriteButton.setImageResource(ResourceIds.DrawableRes.favorite_add);
        else
            favoriteButton.setImageResource(ResourceIds.DrawableRes.favorite_add);

        favoriteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        LayoutParams favoriteSpecs = new LayoutParams(48, LayoutParams.MATCH_PARENT);

        last_separator.addView(favoriteButton, favoriteSpecs);

        View rightSpacer = new View(getContext());

        LayoutParams rightSpacerSpec = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        rightSpacerSpec.weight = 1.0f;

        // The spacer after the button keeps the favorite button next to the middle column.
        last_separator.addView(rightSpacer, rightSpacerSpec);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void bind(Playback p, AbstractPlaylistEntry item, OverlayController ovc, Context ctx) {

        // On définit un item description si elle est supportée pour l'item courrant
        for (ItemInfoProvider provider : ovc.getItemInfoProviders())
            if (provider.isSupported(item, ctx)) {
                Object resolved = playbackView.resolveItem(item, provider);
                if (resolved != currentItemTag || resolved instanceof AirPlayEntry) {
                    currentItemTag = resolved;

                    setTitle(provider.getTitle(p, item, ctx));
                    String subtitle = provider.getSubtitle(p, item, ctx);
                    String description = provider.getDescription(p, item, ctx);
                    // Example: subtitle "Album" with description "3:45" gives "Album | 3:45"; a
                    // null or empty description leaves only the subtitle.
                    setDescription((description != null && description.length() > 0) ? subtitle + " | " + description : subtitle);
                }
                break;
            }

        // On définit le fournisseur d'information et on définit si celui ci permet les favoris ou non
        ItemInfoProvider iip = null;
        boolean favorite = false;

        // This loop has no break, so when several providers support the entry, the last one
        // decides favorite support and runs the check.
        for (ItemInfoProvider provider : ovc.getItemInfoProviders())
            if (provider.isSupported(item, ctx)) {
                favorite = provider.canBeFavorite(item);
                iip = provider;
            }

        // The button starts hidden on every bind and is shown only by the state checks below.
        favoriteButton.setVisibility(GONE);
        if (iip != null)
            runFavoriteCheck(item, iip);

        // On paramètre l'opacité des contrôles pour l'itemCourrant, l'item actuel et les autres
        if (item == p.getActualItem() || (p.getActualItem() != null && p.getActualItem().getIdText().equals(item.getIdText()))) {
            thumbnailView.setAlpha(1f);

            if (favorite) {
                favoriteButton.setVisibility(VISIBLE);
                favoriteButton.setAlpha(1f);
            }
        } else {
            if (item == p.getCurrentItem() || (p.getCurrentItem() != null && p.getCurrentItem().getIdText().equals(item.getIdText()))) {
                thumbnailView.setAlpha(0.5f);

                if (favorite) {
                    favoriteButton.setVisibility(VISIBLE);
                    favoriteButton.setAlpha(0.5f);
                }
            } else
                thumbnailView.setAlpha(0f);
        }
    }

    private void runFavoriteCheck(final AbstractPlaylistEntry item, final ItemInfoProvider iip) {
        // A new thread is started on each bind that found a provider.
        FavoriteCheckThread td = new FavoriteCheckThread(this, iip, item);
        td.start();
    }

    public void setLast(boolean last) {
        // Alpha is used instead of visibility so the divider keeps its 4 px in the last row.
        dividerView.setAlpha(last ? 0f : 1f);
    }

    public int getCurrentHeight() {
        return this.currentHeight;
    }

    public void setCurrentHeight(int currentHeight) {
        this.currentHeight = currentHeight;
    }
}
