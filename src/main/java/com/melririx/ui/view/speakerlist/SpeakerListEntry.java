/*
 * Renders one row of the speaker list, bound to a speaker, the stage master or a native output
 * device, and routes its volume slider and taps. Each bind method stores its model in item.
 * bindSpeaker picks colors, alphas, icons and slider style depending on whether a custom feature
 * runs, a remote device uses the speaker, or the speaker is connected locally. User slider moves
 * go to the stage's chosen remote master device when one is found, and otherwise to the bound
 * model's own volume setter. setAdapter must run before any bind because it looks up and
 * configures volumeBar.
 */
package com.melririx.ui.view.speakerlist;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.model.ModelNode;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.NativeOutputDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.Stage;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpeakerListEntry extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private static final Logger log = LoggerFactory.getLogger(SpeakerListEntry.class);

    private ModelNode item;
    private SpeakerListAdapter adapter;
    private SeekBar volumeBar;
    /**
     * This is set by bindMaster and bindRadio; updateMasterLabel reads it without a null check, so
     * those binds assign it before calling that method.
     */
    Stage stage;
    private boolean animateSeek = true;

    public SpeakerListEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SpeakerListAdapter adapter) {
        this.adapter = adapter;

        this.volumeBar = (SeekBar) findViewById(ResourceIds.Id.seekBar1);
        // The slider range is 0 to 100, and progress is passed unchanged to every volume setter.
        this.volumeBar.setMax(100);
        this.volumeBar.setOnSeekBarChangeListener(this);
        View back = findViewById(ResourceIds.Id.seek_back);
        // Taps on seek_back reach onClick with v not being this entry, so a speaker row acts only
        // when its speaker is off and unused, while other rows may open the master dialog.
        back.setOnClickListener(this);
        back.setSoundEffectsEnabled(false);

    }

    public void bindSpeaker(SpeakerModel speaker) {
            this.item = speaker;

        // The speaker's own volume is shown first; the custom-feature and remote branches below
        // overwrite it with their own values.
        setSeekBarValue((int) speaker.getVolume());
        RemoteDevice device = null;

        TextView label = (TextView) findViewById(ResourceIds.Id.label);
        TextView usedBy = (TextView) findViewById(ResourceIds.Id.usedByLabel);
        ImageView icon = (ImageView) findViewById(ResourceIds.Id.icon);
        ImageView add = (ImageView) findViewById(ResourceIds.Id.add);

        View filler = findViewById(ResourceIds.Id.labelFiller);
        LinearLayout.LayoutParams fillerLp = (LinearLayout.LayoutParams) filler.getLayoutParams();
        // Weight 1.0 is the default; branches that show a used-by text lower it to 0.2, and the
        // result is applied once at the end through setLayoutParams.
        fillerLp.weight = 1.0f;

        AirportDevice ad = (AirportDevice) speaker.getDrivenBy();

        Stage master = adapter.getController();

        // In custom-speaker-only mode, speakers without AirPlay get the radio icon; otherwise
        // every speaker uses the speaker icon.
        if (master != null && master.isCustomSpeakerFunctionEnabled() &&
            master.isCustomSpeakerFunctionOnly())
        {
            if (ad.isAirplayAvailable())
                icon.setImageResource(ResourceIds.DrawableRes.item_speaker);
            else
                icon.setImageResource(ResourceIds.DrawableRes.item_radio);
        }
        else
            icon.setImageResource(ResourceIds.DrawableRes.item_speaker);

        usedBy.setText("");


        // A used-by name is resolved only when the shared controller exists; if no remote device
        // comes back, the local branches below apply.
        if (ad.getUsedByValue() != null && AbstractPlaybackService.speakerViewController != null) {

            device = AbstractPlaybackService.speakerViewController.findRemoteMelririx(ad.getUsedByValue());

        }

        // Branch precedence: a running custom feature wins over remote use, which wins over a
        // local connection, and each branch sets its own slider style and value.
        if (ad.getCustomFeatureRunningValue() != null) {
            usedBy.setText(ad.getCustomFeatureRunningValue());
            fillerLp.weight = 0.2f;
            icon.setAlpha(0.75f);
            add.setAlpha(0.5f);
            label.setTextColor(getContext().getResources().getColor(android.R.color.white));
            add.setImageResource(ResourceIds.DrawableRes.item_radio);
            setRemoteProgress(true);
            volumeBar.setVisibility(View.VISIBLE);
            setSeekBarValue(ad.getCustomFeatureVolumeValue());
        } else
        if (device != null) {

            volumeBar.setVisibility(View.VISIBLE);

            usedBy.setText(device.getFriendlyName());
            fillerLp.weight = 0.2f;
            icon.setAlpha(0.75f);

            // A remote device that forbids stealing hides the add button through alpha 0.
            if (device.isAllowStealSpeaker() == false) {
                add.setAlpha(0.0f);
            } else
                add.setAlpha(0.5f);

            label.setTextColor(getContext().getResources().getColor(android.R.color.white));
            // The slider is enabled only when the remote device allows volume control, and it
            // shows the speaker's remote volume value.
            setRemoteProgress(device.isAllowVolumeControl());
            setSeekBarValue(ad.getRemoteVolumeValue());
        } else if (ad.getConnectionState() == ConnectionState.CONNECTED) {
            volumeBar.setVisibility(View.VISIBLE);
            icon.setAlpha(1.0f);
            add.setImageResource(ResourceIds.DrawableRes.select_button);
            setLocalProgress(true);
            label.setTextColor(0xffff8800);
        } else {
            // In any other state the slider is disabled with the grey local style, and unavailable
            // speakers are dimmed more than available ones.
            setLocalProgress(false);

            if (ad.getConnectionState() == ConnectionState.NOT_CONNECTED) {
                if (ad.isAvailable()) {
                    icon.setAlpha(0.5f);
                    add.setAlpha(1.0f);
                    label.setTextColor(0xffaaaaaa);
                } else {
                    icon.setAlpha(0.25f);
                    add.setAlpha(0.25f);
                    label.setTextColor(0xff555555);
                }

                // In custom-speaker-only mode, an unconnected speaker hides the slider entirely.
                if (master != null && master.isCustomSpeakerFunctionEnabled() &&
                    master.isCustomSpeakerFunctionOnly())
                {
                    volumeBar.setVisibility(View.GONE);
                    add.setImageResource(ResourceIds.DrawableRes.into1);
                }
                else
                    add.setImageResource(ResourceIds.DrawableRes.add2);
            } else {
                add.setImageResource(ResourceIds.DrawableRes.select_button);
                add.setAlpha(0.5f);
                icon.setAlpha(0.5f);
                label.setTextColor(0xffaaaaaa);
            }

        }
        filler.setLayoutParams(fillerLp);
    }

    private void setSeekBarValue(int volumeVal) {
        // the first value is set directly, later ones are animated
        if (animateSeek == true || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            animateSeek = false;
            volumeBar.setProgress(volumeVal);
        }
        else {
            // This animates the progress property from its current value over 250 ms, slowing
            // toward the end.
            ObjectAnimator animation = ObjectAnimator.ofInt(volumeBar, "progress", volumeVal);
            animation.setDuration(250);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.start();
        }
    }

    /**
     * The local style swaps both the track and the thumb to grey variants when disabled, and it
     * toggles whether the slider can be dragged.
     */
    private void setLocalProgress(boolean enabled) {
        int img = ResourceIds.DrawableRes.speaker_volume_slider;
        int thmb = ResourceIds.DrawableRes.thumb;

        if (enabled == false) {
            img = ResourceIds.DrawableRes.disabled_speaker_volume_slider;
            thmb = ResourceIds.DrawableRes.thumb_grey;
        }

        volumeBar.setProgressDrawable(getResources().getDrawable(img));
        Drawable thumbImage = getContext().getResources().getDrawable(thmb);
        volumeBar.setThumb(thumbImage);
        volumeBar.setEnabled(enabled);
    }

    /**
     * The remote style keeps the remote track even when disabled; only the thumb turns grey.
     */
    private void setRemoteProgress(boolean enabled) {
        int img = ResourceIds.DrawableRes.remote_speaker_volume_slider;
        int thmb = ResourceIds.DrawableRes.thumb;
        if (enabled == false) {
            thmb = ResourceIds.DrawableRes.thumb_grey;
        }

        volumeBar.setProgressDrawable(getResources().getDrawable(img));
        Drawable thumbImage = getContext().getResources().getDrawable(thmb);
        volumeBar.setThumb(thumbImage);
        volumeBar.setEnabled(enabled);
    }

    /**
     * Master rows show the stage volume first, and updateMasterLabel may then replace it with a
     * chosen remote device's master volume.
     */
    public void bindMaster(Stage master) {
        this.item = master;
        stage = master;
        setSeekBarValue((int) master.getMasterVolume());

        updateMasterLabel();
    }

    /**
     * Resets the row to the local master look. If remotes are in use, it shows the submenu button,
     * and when the stage's chosen device is among them, it switches to the remote look with that
     * device's name and master volume.
     */
    private void updateMasterLabel() {
        View filler = findViewById(ResourceIds.Id.labelFiller);
        LinearLayout.LayoutParams fillerLp = (LinearLayout.LayoutParams) filler.getLayoutParams();
        fillerLp.weight = 1.0f;

        TextView usedBy = (TextView) findViewById(ResourceIds.Id.usedByLabel);
        usedBy.setText("");

        TextView label = (TextView) findViewById(ResourceIds.Id.label);
        label.setTextColor(getContext().getResources().getColor(ResourceIds.ColorRes.contrast_color));

        setLocalProgress(true);

        if (AbstractPlaybackService.speakerViewController != null) {
            Map<String, RemoteDevice> items = AbstractPlaybackService.speakerViewController.getRemotesInUse();

            if (items.size() > 0) {
                ImageView add = (ImageView) findViewById(ResourceIds.Id.add);
                add.setAlpha(1.0f);
                add.setImageResource(ResourceIds.DrawableRes.submenu_button);

                String masterDev = this.stage.getDesiredControlMasterVolumeOfValue();
                if (masterDev != null) {
                    RemoteDevice item = items.get(masterDev);
                    // A chosen name that is missing from the map leaves the local look in place.
                    if (item != null) {
                        label.setText(getContext().getString(ResourceIds.StringRes.master_device));
                        fillerLp.weight = 0.2f;
                        usedBy.setText(item.getFriendlyName());
                        label.setTextColor(getContext().getResources().getColor(android.R.color.white));
                        ImageView icon = (ImageView) findViewById(ResourceIds.Id.icon);
                        icon.setImageResource(ResourceIds.DrawableRes.item_speakers);
                        icon.setAlpha(0.75f);
                        setRemoteProgress(true);
                        setSeekBarValue((int) item.getMasterVolume());
                    }
                }
            }
        }
        filler.setLayoutParams(fillerLp);
    }

    public void bindRadio(NativeOutputDevice radio, Stage master) {
        this.item = radio;
        this.stage = master;

        int volVal = radio.getVolumeValue();
        // Only a changed value is applied, so repeated binds with the same volume start no
        // animation.
        if (volVal != volumeBar.getProgress())
            setSeekBarValue(volVal);

        updateMasterLabel();
    }

    /**
     * Static, so shared by every entry: once any entry's task is accepted by runIfAllowed, later
     * tasks from all entries run directly.
     */
    private static boolean volumeTaskPending = false;
    private static boolean volumeTaskQueued = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic progress changes, including the seek animation, are ignored, so binding
        // never writes a volume back.
        if (fromUser) {
            // A chosen master device takes over the slider whatever the row is bound to, and the
            // method returns before reaching the per-model setters.
            if (this.stage != null && this.stage.getDesiredControlMasterVolumeOfValue() != null) {
                if (AbstractPlaybackService.speakerViewController != null) {
                    Map<String, RemoteDevice> devs = AbstractPlaybackService.speakerViewController.getRemotesInUse();
                    RemoteDevice d = devs.get(this.stage.getDesiredControlMasterVolumeOfValue());
                    if (d != null) {

                        Runnable r = new MasterVolumeTask(this, d, progress);

                        // Until a task has been accepted, each task goes through runIfAllowed, and
                        // the flag is set only when that returns true; after that, tasks run
                        // immediately on this thread.
                        if (SpeakerListEntry.volumeTaskPending == false) {
                            if (AbstractPlaybackService.speakerViewController.runIfAllowed(r))
                                SpeakerListEntry.volumeTaskPending = true;
                        }
                        else {
                            r.run();
                        }

                        return;
                    }
                }
            }

            // Separate instanceof checks dispatch by model type; a speaker row's value goes to its
            // remote volume, custom-feature volume or local volume, checked in that order.
            if (this.item instanceof NativeOutputDevice) {
                NativeOutputDevice radio = (NativeOutputDevice) this.item;
                radio.setVolumeValue(progress);
            }
            if (this.item instanceof Stage) {
                Stage sp = (Stage) this.item;
                sp.setMasterVolume(progress);
            }
            if (this.item instanceof SpeakerModel) {
                SpeakerModel speaker = (SpeakerModel) this.item;
                AirportDevice ad = (AirportDevice) speaker.getDrivenBy();

                if (ad.getUsedByValue() != null) {

                        Runnable r = new SpeakerVolumeTask(this, ad, progress);

                    if (SpeakerListEntry.volumeTaskPending == false) {
                        if (AbstractPlaybackService.speakerViewController.runIfAllowed(r))
                            SpeakerListEntry.volumeTaskPending = true;
                    }
                    else {
                        r.run();
                    }

                }
                else if (ad.getCustomFeatureRunningValue() != null) {
                    ad.setRequestCustomFeatureVolumeValue(progress);
                }
                else
                    speaker.setVolume(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Marks the adapter keep-open for the length of a drag, and onStopTrackingTouch clears it.
        adapter.setKeepOpen(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        adapter.setKeepOpen(false);
    }

    @Override
    public void onClick(View v) {
        // Speaker rows call handleSpeakerTap when the tap is on the row itself or when the speaker
        // is off and unused. Other rows open a dialog listing this device followed by each remote
        // in use, and MasterSelectListener applies the choice.
        if (item instanceof SpeakerModel) {
            SpeakerModel speaker = (SpeakerModel) item;
            AirportDevice ad = (AirportDevice) speaker.getDrivenBy();
            if (v instanceof SpeakerListEntry || (!ad.isSwitchedOn() && ad.getUsedByValue() == null))
                SpeakerListAdapter.handleSpeakerTap(speaker, getContext());
            return;
        } else {

            if (AbstractPlaybackService.speakerViewController != null) {

                Map<String, RemoteDevice> items = AbstractPlaybackService.speakerViewController.getRemotesInUse();

                if (items.size() > 0) {
                    AlertDialog.Builder bld = new AlertDialog.Builder(getContext());

                    String title = getContext().getResources().getString(
                        ResourceIds.StringRes.regulateMasterVolume);
                    bld.setTitle(title);

                    // Row 0 is this device, so dialog index minus one maps into items.values(),
                    // matching MasterSelectListener.
                    List<CharSequence> chars = new ArrayList<CharSequence>();

                    String label = getContext().getResources().getString(ResourceIds.StringRes.this_device);
                    chars.add(label);

                    for (RemoteDevice item : items.values()) {
                        chars.add(item.getFriendlyName());
                    }

                    CharSequence[] cs = new CharSequence[chars.size()];
                    cs = chars.toArray(cs);

                    bld.setItems(cs, new MasterSelectListener(this, items));

                    AlertDialog dlg = bld.create();
                    dlg.show();
                    DeviceUtils.vibrate(getContext());
                    return;
                }
            }
        }
        // This is reached when there is no controller or no remote in use, and it signals that the
        // tap had no effect.
        DeviceUtils.playOkIndicator(getContext());
    }

}
