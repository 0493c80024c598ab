/*
 * Creates the VolumeManager; every call returns a new ChannelRouter.
 */
package com.melririx.player.volume;

import com.melririx.player.routing.ChannelRouter;

public class VolumeManagerFactory {
    public static VolumeManager create() {
        return new ChannelRouter();
    }
}
