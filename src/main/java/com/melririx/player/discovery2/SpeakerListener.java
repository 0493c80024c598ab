package com.melririx.player.discovery2;

/**
 * Called when speaker discovery begins and when it ends.
 */
public interface SpeakerListener {
    void onDiscoveryStarted();
    void onDiscoveryStopped();
}
