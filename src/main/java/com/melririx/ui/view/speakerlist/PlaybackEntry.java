/*
 * Renders one playback row of the speaker list and turns taps into commands. bindSimpleItem shows
 * a read-only KNX row and clears the stored item. bindPlayback stores a remote playback item,
 * builds the title and owner text, dims or brightens the views by play state, and attaches fresh
 * skip listeners. Row taps and skip taps both pass through canControl, which shows a refusal
 * dialog when the owning device forbids control, before a command goes out through the shared
 * speakerViewController.
 */
package com.melririx.ui.view.speakerlist;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.config.migration.PlaybackCommand;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.KnxPlaybackInfo;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlaybackEntry extends FrameLayout implements View.OnClickListener {
    private static final Logger log = LoggerFactory.getLogger(PlaybackEntry.class);
    /**
     * This is null after bindSimpleItem or before any bind, and onClick then ignores taps.
     */
    private RemotePlaybackItem item;

    /**
     * This must be set before bindPlayback, which reads the adapter's controller to choose the
     * icon.
     */
    private SpeakerListAdapter adapter;

    public PlaybackEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SpeakerListAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * KNX rows carry no playback item, so the skip buttons are removed from the layout and row
     * taps do nothing.
     */
    public void bindSimpleItem(KnxPlaybackInfo simpleItem) {
        item = null;

        TextView label = (TextView) findViewById(ResourceIds.Id.label);
        TextView usedBy = (TextView) findViewById(ResourceIds.Id.usedByLabel);
        ImageView icon = (ImageView) findViewById(ResourceIds.Id.icon);

        ImageView skipNext = (ImageView) findViewById(ResourceIds.Id.skipNext);
        ImageView skipPrev = (ImageView) findViewById(ResourceIds.Id.skipPrev);

        label.setText("KNX " + simpleItem.getKnxGroupValue() + ": " + simpleItem.getTitleValue());
        // Concatenating with an empty string turns a null artist into the literal text null.
        usedBy.setText(simpleItem.getArtistValue() + "");
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(ResourceIds.DrawableRes.play_remote);
        skipNext.setVisibility(View.GONE);
        skipPrev.setVisibility(View.GONE);

    }

    /**
     * The item is stored before the parent check, so a row with a null parent keeps its old views,
     * and onClick then reaches canControl with a null device, which returns false.
     */
    public void bindPlayback(RemotePlaybackItem item) {
        this.item = item;
        RemoteDevice device = (RemoteDevice) item.getParent();
        if (device == null) {
            return;
        }

        TextView label = (TextView) findViewById(ResourceIds.Id.label);
        TextView usedBy = (TextView) findViewById(ResourceIds.Id.usedByLabel);
        ImageView icon = (ImageView) findViewById(ResourceIds.Id.icon);

        ImageView skipNext = (ImageView) findViewById(ResourceIds.Id.skipNext);
        ImageView skipPrev = (ImageView) findViewById(ResourceIds.Id.skipPrev);

        label.setText(item.getCurrentTitle() + "");
        String usedByLabel = "";

        // With no exclusive device, the suffix lists each stage speaker whose used-by value
        // matches this device's name; for example, Kitchen and Bath give " -> Kitchen, Bath", and
        // no match gives an empty suffix.
        if (item.getExclusiveOnDevice() == null) {
            // list the speakers currently used by this device
            for (SpeakerModel speaker : AbstractPlaybackService.speakerViewController.getStageDevices()) {
                AirportDevice adevice = (AirportDevice) speaker.getDrivenBy();

                // equals is called on the device name, so speakers with a null used-by value never match.
                if (device.getName().equals(adevice.getUsedByValue())) {
                    if (usedByLabel.length() > 0)
                        usedByLabel += ", ";
                    usedByLabel += speaker.getLabel();
                }
            }
            if (usedByLabel.length() > 0)
                usedByLabel = " -> " + usedByLabel;
        }
        else {
            // An exclusive target replaces the speaker list; for example, Office gives " ->
            // [Office]".
            usedByLabel = " -> [" + item.getExclusiveOnDevice() + "]";
        }

        usedBy.setText(device.getFriendlyName() + usedByLabel);

        // Playing rows are fully opaque and all other states are half transparent; skip buttons
        // get alpha 0 when the item has no multiple entries, but they keep their click listeners.
        if (item.getState() == PlaybackState.PLAYING) {
            icon.setAlpha(1.0f);
            if (item.isHasMultipleItems() == true) {
                skipPrev.setAlpha(1.0f);
                skipNext.setAlpha(1.0f);
            } else {
                skipPrev.setAlpha(0.0f);
                skipNext.setAlpha(0.0f);
            }
            label.setAlpha(1.0f);
            usedBy.setAlpha(1.0f);
            // The controller flag swaps which of the two icons the playing and non-playing
            // branches show.
            if (adapter.getController().isShowPlaySymbolWhenPlayling()) {
                icon.setImageResource(ResourceIds.DrawableRes.play_remote);
            } else {
                icon.setImageResource(ResourceIds.DrawableRes.pause_remote);
            }
        } else {
            icon.setAlpha(0.5f);
            if (item.isHasMultipleItems() == true) {
                skipPrev.setAlpha(0.5f);
                skipNext.setAlpha(0.5f);
            } else {
                skipPrev.setAlpha(0.0f);
                skipNext.setAlpha(0.0f);
            }
            label.setAlpha(0.5f);
            usedBy.setAlpha(0.5f);
            if (adapter.getController().isShowPlaySymbolWhenPlayling()) {
                icon.setImageResource(ResourceIds.DrawableRes.pause_remote);
            } else {
                icon.setImageResource(ResourceIds.DrawableRes.play_remote);
            }
        }

        // This runs after the state branch so that it overrides any skip alpha set there.
        if (device.isAllowPlaybackControl() == false) {
            skipNext.setAlpha(0.0f);
            skipPrev.setAlpha(0.0f);
        }

        // New listeners are created on every bind so that each one captures this bind's device and
        // item.
        skipNext.setOnClickListener(new PlaybackNextClickListener(this, device, item));
        skipNext.setSoundEffectsEnabled(false);

        skipPrev.setOnClickListener(new PlaybackPrevClickListener(this, device, item));
        skipPrev.setSoundEffectsEnabled(false);
    }

    /**
     * Returns true only for a non-null device that allows playback control; a disallowed device
     * gets a dialog with its friendly name and the ok indicator, and a null device returns false
     * silently.
     */
    boolean canControl(RemoteDevice device) {
        if (device != null) {
            if (device.isAllowPlaybackControl() == false) {
                new AlertDialog.Builder(getContext())
                    .setMessage(getResources().getString(ResourceIds.StringRes.PlaybackControlNotAllowed)
                                .replace("\n", " ").replace("%1$s", device.getFriendlyName()))
                    .setPositiveButton(ResourceIds.StringRes.ok, null).show();
                DeviceUtils.playOkIndicator(getContext());
            }
            else
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        // The command toggles on the current state: PLAYING sends PAUSE, and any other state sends
        // PLAY, followed by a vibration once it is dispatched.
        if (item != null) {
            PlaybackCommand cmd = PlaybackCommand.PLAY;
            if (item.getState() == PlaybackState.PLAYING)
                cmd = PlaybackCommand.PAUSE;

            RemoteDevice device = (RemoteDevice) item.getParent();
            if (canControl(device) == true) {
                AbstractPlaybackService.speakerViewController.dispatchTo(item, cmd);
                DeviceUtils.vibrate(getContext());
            }
        }
    }

}
