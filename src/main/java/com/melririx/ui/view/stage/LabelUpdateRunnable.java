/*
 * Rebuilds a playback view's label and action icon: picks the title text, sizes the label relative
 * to the box image, and hides or shows the icon depending on whether the view is trashed. The text
 * is the playback's last error message or the title from the first item info provider that
 * supports the selected item, optionally prefixed with the playback's number. The view's updating
 * flag makes the hide and the show transition each run once rather than on every call.
 */
package com.melririx.ui.view.stage;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.ItemInfoProvider;

import java.util.Collection;

class LabelUpdateRunnable implements Runnable {
    final StagePlaybackView view;

    LabelUpdateRunnable(StagePlaybackView aView) {
        view = aView;
    }

    public void run() {
        final TextView label = view.getLabelView();
        ImageView iconView = view.getIconView();
        int iconRes = ResourceIds.DrawableRes.stage_play;

        if (view.playback != null) {
            iconRes = view.getPlayIcon(view.playback);
        }

        // Any state other than PLAYING, including pending requests, switches to the pause icon
        // view and pause icon.
        if ((view.playback != null) && (view.playback.getState() != PlaybackState.PLAYING)) {
            iconView = view.getPauseIconView();
            iconRes = view.getPauseIcon(view.playback);
        }

        ImageView boxView = view.getBoxView();

        if (view.playback != null) {
            AbstractPlaylistEntry selItem;
            // The actual item wins; the current item is only a fallback when no actual item is
            // set.
            selItem = view.playback.getActualItem();
            if (selItem == null) {
                selItem = view.playback.getCurrentItem();
            }
            if ((selItem == null) || (view.controller == null)) {
                label.setText("");
            } else {
                Collection<ItemInfoProvider> providers = view.controller.getItemInfoProviders();

                // Stays "???" when there is no error message and no provider supports the item.
                String labelText = "???";
                if (view.playback.getLastErrorMessage() != null) {
                    labelText = view.playback.getLastErrorMessage();
                } else
                    for (ItemInfoProvider provider : providers) {
                        if (provider.isSupported(selItem, view.getContext())) {
                            labelText = "" + provider.getTitle(view.playback, selItem, view.getContext());
                            break;
                        }
                    }

                if ((view.stage != null) && (view.stage.isShowPlaybackNumber())) {
                    // The number is one-based, so the first playback shows "(W1) "; a playback
                    // missing from the list gets indexOf -1 and shows "(W0) ".
                    labelText = "(W" + (1 + view.stage.getPlaybacks().indexOf(view.playback)) + ") " + labelText;
                }

                if (!label.getText().toString().equals(labelText)) {
                    label.setText(labelText);
                    view.scheduleLabelUpdate();
                }
            }
        } else {
            label.setText("");
        }

        // All sizes are fractions of the box's measured size: a 200x100 box gives left 20, top 13,
        // width 160, height 40 and a text size of about 30.8 px; an unmeasured box collapses
        // everything to 0.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) label.getLayoutParams();
        layoutParams.leftMargin = ((int) (0.1D * boxView.getMeasuredWidth()));
        layoutParams.topMargin = ((int) (0.13D * boxView.getMeasuredHeight()));
        layoutParams.width = ((int) (0.8D * boxView.getMeasuredWidth()));
        layoutParams.height = ((int) (0.4D * boxView.getMeasuredHeight()));
        label.setTextSize(0, boxView.getMeasuredHeight() / 3.25F);

        // With a playback the action icon is the trash icon; otherwise it is looked up by name as
        // a drawable in the app package, and stays 0 when there is no data source or no such
        // drawable.
        int playActionResId = 0;
        if (view.playback != null) {
            playActionResId = ResourceIds.DrawableRes.item_trash;
        } else if (view.dataSource != null) {
            playActionResId = view.getContext().getResources().getIdentifier(view.dataSource.getIconValue(), "drawable", view.getContext().getPackageName());
        }

        // The icon is fully transparent when there is no playback.
        float alpha = 1.0F;
        if (view.playback == null) alpha = 0.0F;

        // A trashed view hides the icon once and sets updating; an untrashed view shows it again
        // only after such a hide, otherwise it just resets the scale to 1.
        if (view.isTrashed()) {
            if (view.isForceTrashSymbol()) {
                playActionResId = ResourceIds.DrawableRes.item_trash;
            }
            if (!view.updating) {
                view.updating = true;
                view.hideIcon(iconView, Integer.valueOf(iconRes), playActionResId, new float[]{alpha, alpha});
            }
        } else {
            if (view.updating) {
                view.showIcon(iconView, Integer.valueOf(iconRes), playActionResId, new float[]{alpha, alpha});
            } else {
                iconView.setScaleX(1.0F);
                iconView.setScaleY(1.0F);
            }
            view.updating = false;
        }
    }
}
