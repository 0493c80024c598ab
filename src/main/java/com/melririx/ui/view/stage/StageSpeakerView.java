/*
 * Draws one speaker as an animated icon cycling through sixteen shared frames, a box image and a
 * label whose text, alpha and scale follow the device driving the speaker. setSpeaker stores the
 * model, subscribes to its driving device and draws once, and attach supplies the level monitor
 * and stage and starts the animation. Device events named featured, connectionState, usedBy or
 * customFeatureRunning schedule another refresh on the UI thread. findVolumeAt builds a volume
 * dial over the icon for speakers that are connected, used by a remote device or running a custom
 * feature. release stops the animation and unsubscribes.
 */
package com.melririx.ui.view.stage;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.Stage;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.OverlayController;
import com.melririx.ui.visualizer.LevelMonitor;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageSpeakerView extends AbstractStageItemView implements ModelListener, StageTouchTarget {

    private static final Logger logger = LoggerFactory.getLogger(StageSpeakerView.class);
    SpeakerModel speaker;
    private TextView label;
    private ImageView icon;
    private ImageView box;
    LevelMonitor levelMonitor;
    private AnimationDrawable animation;
    Stage stage;
    /**
     * True while the trashed transition started by hideIcon is shown. It makes refresh start that
     * transition once per trashed spell and reverse it with showIcon when the item leaves the
     * trash.
     */
    private boolean animating = false;

    /**
     * The first constructed view loads these while the field is null, and every later instance
     * reuses the same sixteen drawables.
     */
    private static Collection<Drawable> speakerFrames;

    public StageSpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (speakerFrames == null)
            synchronized (context) {
                speakerFrames = new ArrayList<Drawable>();
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_00));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_01));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_02));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_03));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_04));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_05));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_06));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_07));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_08));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_09));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_10));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_11));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_12));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_13));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_14));
                speakerFrames.add(getContext().getResources().getDrawable(ResourceIds.DrawableRes.speaker_15));
            }
    }

    /**
     * refresh reads the speaker and the label, box and dollar children immediately, so these must
     * be findable before this call. The listener goes on the driving device, not on the speaker
     * model.
     */
    public void setSpeaker(SpeakerModel speaker) {
        this.speaker = speaker;
        if (speaker.getDrivenBy() != null)
            speaker.getDrivenBy().addListener(this);
        refresh();
    }

    /**
     * levelMonitor is stored before buildAnimation because it decides the frame duration. Each
     * call builds and starts a new animation on the icon.
     */
    public void attach(LevelMonitor levelMonitor, Stage stage) {
        this.levelMonitor = levelMonitor;
        this.stage = stage;

        buildAnimation();
    }

    /**
     * Builds a looping animation over the shared frames and sets it on the icon. Each frame lasts
     * 500 ms without a level monitor and 125 ms with one, so one cycle of sixteen frames takes 8 s or 2
     * s.
     */
    private void buildAnimation() {
        animation = new SpeakerAnimationDrawable(this);
        int duration = 500;
        if (levelMonitor != null) {
            duration = 125;
        }

        for (Drawable frame : speakerFrames) {
            animation.addFrame(frame, duration);
        }
        getIconView().setImageDrawable(animation);
        animation.setOneShot(false);
        animation.start();
    }

    /**
     * Label geometry comes from the box's measured size. A 200×100 px box gives a 44 px left
     * margin, a 13 px top margin, a 130×40 px label and text about 30.8 px high; before
     * measurement all of these are zero.
     */
    @Override
    public void refresh() {
        TextView label = getLabelView();
        ImageView icon = getIconView();
        ImageView box = getBoxView();
        ImageView dollar = (ImageView) findViewById(ResourceIds.Id.dollar);

        String title = speaker.getLabel();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) label.getLayoutParams();
        layoutParams.leftMargin = (int)(.22 * box.getMeasuredWidth());
        layoutParams.topMargin = (int)(.13 * box.getMeasuredHeight());
        layoutParams.width = (int)(.65 * box.getMeasuredWidth());
        layoutParams.height = (int)(.4 * box.getMeasuredHeight());
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) box.getMeasuredHeight()) / 3.25f);

        float alpha;
        float labelScale;
        float boxScale;

        AbstractDevice d = speaker.getDrivenBy();
        if (d instanceof AirportDevice) {
            AirportDevice airport = (AirportDevice) d;
            if (airport != null) {
                // A running custom feature and the remote device's friendly name are appended. A
                // label Kitchen with feature F, used by remote R, reads "Kitchen -> F (R)".
                String feature = airport.getCustomFeatureRunningValue();
                if (feature != null)
                    title += " -> " + feature;
                RemoteDevice remote = null;
                if (airport.getUsedByValue() != null) {
                    remote = AbstractPlaybackService.speakerViewController.findRemoteMelririx(airport.getUsedByValue());
                    if (remote != null)
                        title += " (" + remote.getFriendlyName() + ")";
                }

                // The dollar marker shows only for devices that are neither featured nor a new
                // item.
                if (!airport.isFeatured() && !isNewItem())
                    dollar.setAlpha(1f);
                else
                    dollar.setAlpha(0f);

                // States are tested in priority order. Unavailable with no feature dims to 0.25
                // with a half-size box and label; remote use or a running feature gives 0.75;
                // switched off gives 0.5; anything else gets full alpha, with the box image chosen
                // by connection state.
                if (! airport.isAvailable() && feature == null) {
                    alpha = .25f;
                    labelScale = .5f;
                    boxScale = .5f;
                    box.setImageResource(ResourceIds.DrawableRes.speaker_box_up_unavailable);
                } else if (remote != null || feature != null) {
                    alpha = .75f;
                    labelScale = 1f;
                    boxScale = 1f;
                    box.setImageResource(ResourceIds.DrawableRes.speaker_box_up_used);
                } else if (! airport.isSwitchedOn()) {
                    alpha = .5f;
                    labelScale = 1f;
                    boxScale = 1f;
                    box.setImageResource(ResourceIds.DrawableRes.speaker_box_up_off);
                } else {
                    alpha = 1;
                    labelScale = 1f;
                    boxScale = 1f;
                    if (airport.getConnectionState() == ConnectionState.CONNECTED)
                        box.setImageResource(ResourceIds.DrawableRes.speaker_box_up);
                    else
                        box.setImageResource(ResourceIds.DrawableRes.speaker_box_up_disconnect);
                }
            } else {
                alpha = 1;
                labelScale = 1f;
                boxScale = 1f;
            }
        } else {
            // Any other driver type only logs a warning and keeps full alpha and scale, leaving
            // the box image and dollar marker as they were.
            Log.w("com.melririx.player.ui", "Invalid drivenBy value -> " + d.getClass());
            alpha = 1;
            labelScale = 1f;
            boxScale = 1f;
        }

        // Text is set only when it differs, so repeated refreshes leave an unchanged label alone.
        if (! label.getText().toString().equals(title))
            label.setText(title);

        // hideIcon runs once per trashed spell, guarded by animating. It uses the trash symbol
        // instead of the speaker item when isForceTrashSymbol is set, and the computed alpha is
        // not applied while trashed.
        if (isTrashed()) {
            if (! animating) {
                int trashResource = ResourceIds.DrawableRes.item_speaker;
                if (isForceTrashSymbol())
                    trashResource = ResourceIds.DrawableRes.item_trash;
                animating = true;
                hideIcon(icon, animation, trashResource, new float[]{boxScale, labelScale});
            }
        } else {
            // Leaving the trash reverses the transition with showIcon. Otherwise the icon scale is
            // reset to 1 and the box and label fade to their target scales; alpha is applied in
            // both cases.
            if (animating) {
                showIcon(icon, animation, ResourceIds.DrawableRes.item_speaker, new float[]{boxScale, labelScale});
            } else {
                icon.setScaleX(1);
                icon.setScaleY(1);
                fadeIn(box, boxScale);
                fadeIn(label, labelScale);
            }
            animating = false;
            icon.setAlpha(alpha);
        }
    }

    /**
     * Reads the cached field directly, so it returns 0 until getIconView has looked the icon up.
     */
    public int getMeasuredHeightOfSpeakerIcon() {
        return icon != null ? icon.getMeasuredHeight() : 0;
    }

    protected @Override TextView getLabelView() {
        if (label == null)
            label = (TextView) findViewById(ResourceIds.Id.speaker_label);
        return label;
    }

    private ImageView getIconView() {
        if (icon == null)
            icon = (ImageView) findViewById(ResourceIds.Id.speaker_icon);
        return icon;
    }

    protected @Override ImageView getBoxView() {
        if (box == null)
            box = (ImageView) findViewById(ResourceIds.Id.speaker_box);
        return box;
    }

    /**
     * Removes the listener from the device that drives the speaker now, which has to be the one
     * setSpeaker subscribed to.
     */
    @Override
    public void release() {
        if (animation != null)
            animation.stop();
        if (speaker.getDrivenBy() != null)
            speaker.getDrivenBy().removeListener(this);
    }

    /**
     * Uses the smaller measured side, so a 120×96 px icon reports 96.
     */
    @Override
    public int getIconSize() {
        ImageView view = getIconView();
        return Math.min(view.getMeasuredHeight(), view.getMeasuredWidth());
    }

    @Override public boolean isOnSpeaker(Point x, OverlayController c) { return false; }

    @Override public boolean isOnVolume(Point x, OverlayController c) { return false; }

    private AirportDevice getAirport() {
        return speaker == null ? null : (AirportDevice) speaker.getDrivenBy();
    }

    @Override
    public StageVolumeView findVolumeAt(Point point, float curAngle) {
        StageVolumeView view = null;

        // first try and find a remote Melririx
        RemoteDevice remote = getRemoteMelririx();
        // A dial is offered only when the driver is connected, used by a remote device or running
        // a custom feature; otherwise this returns null.
        if (isRemote() || remote != null || ((AirportDevice) speaker.getDrivenBy()).getCustomFeatureRunningValue() != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();

            // The dial is 80% of the icon height, inset by half the leftover view height and
            // shifted down by 10% of the icon. With a 100 px icon, a view height of 120 and
            // margins of 10 left and 20 top, the size is 80, the inset 20 and the center (70, 70).
            int size = (int) (icon.getMeasuredHeight() * .8);
            int inset = (getMeasuredHeight() - size) / 2;
            Point center = new Point(inset + layoutParams.leftMargin + size / 2, layoutParams.topMargin + size / 2 +
                    (int) (icon.getMeasuredHeight() * .1));

            // A touch point resets the start angle to its direction from the center; without one,
            // the caller's curAngle is kept.
            if (point != null)
                curAngle = StageVolumeView.angleTo(center, point.x, point.y);
            
            // No native device is passed, so the dial works in speaker mode on this speaker.
            view = new StageVolumeView(getContext(), stage, size, center, curAngle, null, speaker);
        }

        return view;
    }

    /**
     * Returns null when there is no speaker, no used-by value or no speaker view controller.
     */
    private RemoteDevice getRemoteMelririx() {
        RemoteDevice remote = null;
        AirportDevice apt = getAirport();
        if (apt != null && apt.getUsedByValue() != null && AbstractPlaybackService.speakerViewController != null) {
            remote = AbstractPlaybackService.speakerViewController.findRemoteMelririx(apt.getUsedByValue());
        }
        return remote;
    }

    public boolean isRemote() {
        return ((AirportDevice) speaker.getDrivenBy()).getConnectionState() == ConnectionState.CONNECTED;
    }

    @Override
    public void onAdded(ModelEvent event) {
        handleChange(event);
    }

    /**
     * Only these four event names trigger a redraw. The refresh is posted through the main
     * activity so it runs on the UI thread, which means the context must be a MainActivity.
     */
    private void handleChange(ModelEvent event) {
        if (event.getName() == "featured" ||
                event.getName() == "connectionState" || event.getName() == "usedBy" ||
                event.getName() == "customFeatureRunning")
            ((MainActivity) getContext()).runOnUiThread(new SpeakerRefreshRunnable(this));
    }

    @Override
    public void onRemoved(ModelEvent event) {
    }

    @Override
    public void onChanged(ModelEvent event) {
        handleChange(event);
    }

    public SpeakerModel getSpeaker() {
        return speaker;
    }
}
