/*
 * Applies a pick from the master-volume dialog to the entry's stage: index 0 passes null, and any
 * other index stores the name of the remote device at that position in the map.
 */
package com.melririx.ui.view.speakerlist;

import android.content.DialogInterface;

import com.melririx.player.config.migration.RemoteDevice;

import java.util.ArrayList;
import java.util.Map;

class MasterSelectListener implements DialogInterface.OnClickListener {
    final SpeakerListEntry entry;
    private final Map devices;

    MasterSelectListener(SpeakerListEntry entry, Map devices) {
        this.entry = entry;
        this.devices = devices;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // the first entry is this device, the others follow the map's order
        if (which == 0) {
            this.entry.stage.setDesiredControlMasterVolumeOf((String) null);
        } else {
            // The values are copied into a list so that which minus one can index them; for
            // example, which 2 picks the second value.
            ArrayList devicesList = new ArrayList(this.devices.values());
            RemoteDevice device = (RemoteDevice) devicesList.get(which - 1);
            this.entry.stage.setDesiredControlMasterVolumeOf(device.getName());
        }
    }
}
