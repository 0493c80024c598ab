/*
 * Cancelling the dialog turns off, in the session's configuration migration, the hint about
 * deactivating a speaker.
 */
package com.melririx.ui.view.stage;

import android.content.DialogInterface;

import com.melririx.player.config.AirSuiteModel;

class CancelRequestListener implements DialogInterface.OnCancelListener {
    private final AirSuiteModel session;
    final StageView stageView;

    CancelRequestListener(StageView stageView, AirSuiteModel session) {
        this.stageView = stageView;
        this.session = session;
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        session.getConfiguration().getMigration().setHintForDeactivateSpeakerEnabled(false);
    }
}
