/*
 * Hit tests on the stage: whether a point lies on a volume control or on a speaker, and which
 * volume view lies at a point for an angle.
 */
package com.melririx.ui.view.stage;

import android.graphics.Point;
import com.melririx.ui.view.OverlayController;

public interface StageTouchTarget {
    public boolean isOnVolume(Point point, OverlayController overlays);

    public boolean isOnSpeaker(Point point, OverlayController overlays);

    public StageVolumeView findVolumeAt(Point viewPoint, float angle);
}
