package com.melririx.player.discovery2;

/**
 * Called when the family-feature dialog's "open shop" and "show help" buttons are pressed.
 */
public interface SpeakerListener {
    void onOpenShop();
    void onShowHelp();
}
