/*
 * Setters through which a view receives its stage, a configuration node location, an existing
 * playback and a device it is exclusive to.
 */
package com.melririx.ui.view.stage;

import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.player.c.l.shape.ConfigurationNode;

public interface StageAttachable {
    void setStage(Stage stage);

    void setLocation(ConfigurationNode node);

    void setExistingPlayback(Playback playback);

    void setExclusiveForDevice(DeviceInArea exclusiveDevice);
}
