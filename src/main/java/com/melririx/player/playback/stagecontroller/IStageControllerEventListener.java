package com.melririx.player.playback.stagecontroller;

/**
 * Element type of StageController's stage listener list.
 */
public interface IStageControllerEventListener {
}
