/*
 * Shows a round volume dial made of a background, a centered number and a rotating dot, and turns
 * dot rotation into a volume from 0 to 100. With a speaker it controls that speaker's remote,
 * custom-feature or own volume. Without one it controls, in order of preference, a remote device's
 * master volume, the stage master volume or the native output device. The constructor picks that
 * target, subscribes and reads the start value; dragTo and rotateTo write angle changes through
 * setNewValue, volume events post a VolumeHideRunnable after 50 ms, and release unsubscribes.
 */
package com.melririx.ui.view.stage;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.NativeOutputDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.player.ui.resources.ResourceIds;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageVolumeView extends RelativeLayout implements ModelListener {
    private static final Logger logger = LoggerFactory.getLogger(StageVolumeView.class);

    Stage stage;
    /**
     * Dot rotation in degrees. The value -1000 means the dot is hidden, and getCurrentValue then
     * reads the live target volume instead of volumeValue.
     */
    float angle;
    /**
     * The volume the dial works from, kept as a double so fractional drag steps accumulate between
     * writes.
     */
    private double volumeValue;
    private ImageView dotView;
    private TextView valueLabel;
    private Point center;
    private int viewSize;
    private NativeOutputDevice device;
    private SpeakerModel speaker;
    private Point currentPosition;
    private RemoteDevice remoteMelririx;
    /**
     * While true, onChanged posts no further runnable, so a burst of events yields a single post.
     */
    boolean updatePending;
    /**
     * Used in master mode only. It is true when a remote device controls the master volume or any
     * stage speaker is connected, and it makes the stage master volume the target.
     */
    private boolean drivenRemote;

    public StageVolumeView(Context context, Stage stage, int size, Point center, float angle,
            NativeOutputDevice device, SpeakerModel speaker) {
        super(context);
        this.stage = stage;
        this.viewSize = size;
        this.center = center;
        this.device = device;
        this.speaker = speaker;
        setBackgroundColor(Color.TRANSPARENT);

        // Selects the remote-style background, label color and dot when the volume belongs to a
        // remote device or a custom feature.
        boolean remoteMelririxVolume = false;
        if (speaker != null) {
            speaker.addListener(this);
            speaker.getDrivenBy().addListener(this);
            stage.addListener(this);
            // Speaker mode takes the start value from the remote device's volume first, then from
            // a running custom feature's volume, then from the speaker's own volume.
            if (findRemoteMelririx(speaker) != null) {
                volumeValue = ((AirportDevice) speaker.getDrivenBy()).getRemoteVolumeValue();
                remoteMelririxVolume = true;
            } else if (((AirportDevice) speaker.getDrivenBy()).getCustomFeatureRunningValue() != null) {
                volumeValue = ((AirportDevice) speaker.getDrivenBy()).getCustomFeatureVolumeValue();
                remoteMelririxVolume = true;
            } else
                volumeValue = speaker.getVolume();
        } else {
            remoteMelririx = null;
            // Master mode looks up the remote device named by the stage's desired master-volume
            // controller. Without one, device must be non-null unless some stage speaker is
            // connected.
            if (stage != null && stage.getDesiredControlMasterVolumeOfValue() != null &&
                    AbstractPlaybackService.speakerViewController != null) {
                remoteMelririx = AbstractPlaybackService.speakerViewController.findRemoteMelririx(stage.getDesiredControlMasterVolumeOfValue());
            }
            remoteMelririxVolume = remoteMelririx != null;
            drivenRemote = remoteMelririxVolume || isDrivenRemotely();
            if (remoteMelririx != null) {
                volumeValue = remoteMelririx.getMasterVolume();
                remoteMelririx.addListener(this);
            } else if (drivenRemote) {
                volumeValue = stage.getMasterVolume();
                stage.addListener(this);
            } else {
                volumeValue = device.getVolumeValue();
                device.addListener(this);
            }
        }

        ImageView bg = new ImageView(getContext());
        if (remoteMelririxVolume)
            bg.setImageResource(ResourceIds.DrawableRes.volume_remote);
        else
            bg.setImageResource(ResourceIds.DrawableRes.volume);
        addView(bg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        valueLabel = new TextView(getContext());
        if (remoteMelririxVolume)
            valueLabel.setTextColor(getContext().getResources().getColor(ResourceIds.ColorRes.remote_text_color));
        else
            valueLabel.setTextColor(getContext().getResources().getColor(ResourceIds.ColorRes.contrast_color));
        valueLabel.setGravity(Gravity.CENTER);

        // Text size is one sixth of the dial size, so a 180 px dial gets 30 px text.
        valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) size) / 6f);
        updateLabel(stage);
        addView(valueLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        dotView = new ImageView(getContext());
        if (remoteMelririxVolume)
            dotView.setImageResource(ResourceIds.DrawableRes.volume_dot_remote);
        else
            dotView.setImageResource(ResourceIds.DrawableRes.volume_dot);
        addView(dotView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotView.setPivotX(size / 2);
        dotView.setPivotY(size / 2);
        this.angle = angle;
        // an angle of -1000 hides the dot
        if (angle == -1000)
            dotView.setVisibility(INVISIBLE);
        dotView.setRotation(angle);
    }

    private RemoteDevice findRemoteMelririx(SpeakerModel speaker) {
        RemoteDevice remote = null;
        AirportDevice apt = (AirportDevice) speaker.getDrivenBy();
        if (apt != null && apt.getUsedByValue() != null && AbstractPlaybackService.speakerViewController != null) {
            remote = AbstractPlaybackService.speakerViewController.findRemoteMelririx(apt.getUsedByValue());
        }
        return remote;
    }

    /**
     * A plain speaker shows its volume scaled by the stage master volume, so speaker 80 with
     * master 50 shows 40. Remote and feature volumes show as stored, and master mode shows the
     * current value truncated.
     */
    void updateLabel(Stage stage) {
        if (speaker != null) {
            // speaker volume view
            if (findRemoteMelririx(speaker) != null)
                valueLabel.setText("" + ((AirportDevice) speaker.getDrivenBy()).getRemoteVolumeValue());
            else if (((AirportDevice) speaker.getDrivenBy()).getCustomFeatureRunningValue() != null)
                valueLabel.setText("" + ((AirportDevice) speaker.getDrivenBy()).getCustomFeatureVolumeValue());
            else
                valueLabel.setText("" + (int) (speaker.getVolume() * stage.getMasterVolume() / 100));
        } else {
            // master volume view
            valueLabel.setText("" + (int) getCurrentValue());
        }
    }


    /**
     * Returns a clockwise angle in [0, 360) with 0 straight up, since screen y grows downward.
     * Points above, right, below and left of the center give 0, 90, 180 and 270, and an offset of
     * (10, -10) gives 45.
     */
    public static float angleTo(Point center, int x, int y) {
        int dx = x - center.x;
        int dy = y - center.y;

        float angle;
        if (dx == 0) {
            if (dy < 0)
                angle = 0;
            else
                angle = 180;
        } else {
            angle = (float) (Math.atan(((double) dy) / dx) / Math.PI * 180) + 90;
            if (dx < 0) {
                angle += 180;
            }
        }
        return angle;
    }

    public void dragTo(int x, int y) {
        rotateTo(angleTo(center, x, y), 1);
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    /**
     * The change is wrapped so the dial turns the short way. From 350 to 10 the raw -340 becomes
     * 20 degrees, which at 3.6 degrees per percent and fract 1 adds about 5.6 before clamping to
     * 0..100.
     */
    public void rotateTo(float newAngle, double fract) {
        float delta = newAngle - angle;
        if (delta >= 180)
            delta -= 360;
        if (delta <= -180)
            delta += 360;
        double value = delta / 3.6; // convert degrees to percent
        value *= fract;
        value = getCurrentValue() + value;
        // clip values into range
        if (value < 0)
            value = 0;
        if (value > 100)
            value = 100;

        // only redraw if we have a change
        if (angle != newAngle) {
            angle = newAngle;
            setNewValue(value);
            if (angle == -1000)
                dotView.setVisibility(INVISIBLE);
            else {
                dotView.setVisibility(VISIBLE);
                dotView.setRotation(newAngle);
            }
        }
    }

    /**
     * With a hidden dot, reads the live volume from the master-mode target in the constructor's
     * order of preference. remoteMelririx and drivenRemote are set only in master mode, so a
     * speaker dial falls back to the native device if one was passed, or else to the cached
     * volumeValue, which a visible dot always uses.
     */
    private double getCurrentValue() {
        double value;
        if (angle == -1000) {
            if (remoteMelririx != null)
                value = remoteMelririx.getMasterVolume();
            else if (drivenRemote && stage != null)
                value = stage.getMasterVolume();
            else if (device != null)
                value = device.getVolumeValue();
            else
                value = volumeValue;
        } else
            value = volumeValue;
        return value;
    }


    /**
     * Writes to the target chosen in the constructor, comparing whole percents so a move within
     * the same percent sends nothing; 42.7 is not written when the target reads 42. Speaker, stage
     * and remote master volumes receive the double, while remote speaker, feature request and
     * native device receive the integer.
     */
    private void setNewValue(double value) {
        int intValue = (int) value;
        volumeValue = value;
        if (speaker != null) {
            RemoteDevice speakerMelririx = findRemoteMelririx(speaker);
            AirportDevice apt = (AirportDevice) speaker.getDrivenBy();
            if (speakerMelririx != null) {
                // speaker is remotely driven
                if (intValue != apt.getRemoteVolumeValue())
                    apt.setRemoteVolumeValue((int) value);
            } else if (apt.getCustomFeatureRunningValue() != null) {
                // custom feature
                if (apt.getRequestCustomFeatureVolumeValue() != intValue)
                    apt.setRequestCustomFeatureVolumeValue(intValue);
            } else {
                if (intValue != (int) speaker.getVolume())
                    speaker.setVolume(value);
            }
        } else {
            // master volume
            if (remoteMelririx != null) {
                // driving a remote Melririx
                if (intValue != (int)remoteMelririx.getMasterVolume())
                    remoteMelririx.setMasterVolume(value);
            } else if (drivenRemote) {
                // or driving stage
                if (intValue != (int)stage.getMasterVolume())
                    stage.setMasterVolume(value);
            } else if (device.getVolumeValue() != intValue) {
                // or driving native device
                device.setVolumeValue(intValue);
            }
        }
    }

    /**
     * Scans the stage's devices under the stage lock and returns true at the first speaker whose
     * driver is connected; an empty stage gives false.
     */
    private boolean isDrivenRemotely() {
        synchronized (stage) {
            for (DeviceInArea d : stage.getDevices()) {
                if (d.getDevice() instanceof SpeakerModel && isRemoteSpeaker((SpeakerModel) d.getDevice()))
                    return true;
            }
            return false;
        }
    }

    private boolean isRemoteSpeaker(SpeakerModel speaker) {
        return ((AirportDevice) speaker.getDrivenBy()).getConnectionState() == ConnectionState.CONNECTED;
    }

    /**
     * Removes this view as a listener from the stage and, when set, from the remote device, the
     * native device, and the speaker with its driving device.
     */
    public void release() {
        stage.removeListener(this);
        if (remoteMelririx != null) {
            remoteMelririx.removeListener(this);
            remoteMelririx = null;
        }
        if (device != null)
            device.removeListener(this);
        if (speaker != null) {
            speaker.removeListener(this);
            speaker.getDrivenBy().removeListener(this);
        }
    }

    @Override
    public void onAdded(ModelEvent event) {
    }

    @Override
    public void onRemoved(ModelEvent event) {
    }

    @Override
    public void onChanged(ModelEvent event) {
        // Each of these volume events schedules one VolumeHideRunnable 50 ms later unless one is
        // already pending.
        if (event.getName() == "masterVolume" || event.getName() == "volume" ||
                event.getName() == "volume" || event.getName() == "remoteVolume" ||
                event.getName() == "customFeatureVolume") {
            if (!updatePending) {
                updatePending = true;
                postDelayed(new VolumeHideRunnable(this), 50);
            }
        }
    }

    public Point getCurrentPosition() {
        return currentPosition;
    }

    public int getViewSize() {
        return viewSize;
    }

    public Point getCenter() {
        return center;
    }

    public SpeakerModel getSpeaker() {
        return speaker;
    }
}
