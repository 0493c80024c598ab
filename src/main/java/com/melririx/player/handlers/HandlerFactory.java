/*
 * Supplies the stage's entry task and one listener per event type, each built on the same
 * StageComponents. Every getter constructs a new action on each call. No instance is shared
 * between callers, and any state an action keeps belongs to that call only.
 */
package com.melririx.player.handlers;

import com.melririx.util2.Checks;
import com.melririx.player.stage.StageComponents;
import com.melririx.player.handlers.actions.AudioStartAction;
import com.melririx.player.handlers.playback.AirportConnectAction;
import com.melririx.player.handlers.playback.SessionStartAction;
import com.melririx.player.handlers.playback.SessionStopAction;
import com.melririx.player.handlers.playback.SpeakerSelectAction;
import com.melririx.player.handlers.playback.SpeakerSelectAllAction;
import com.melririx.player.handlers.playback.TrackResumeAction;
import com.melririx.player.handlers.playback.TrackStartAction;
import com.melririx.player.events.listener.CompositeListener;
import com.melririx.player.events.listener.ErrorListener;
import com.melririx.player.events.listener.ListenerSet;
import com.melririx.player.events.listener.ProgressListener;
import com.melririx.player.events.listener.SourceListener;
import com.melririx.player.events.listener.StateListener;
import com.melririx.player.events.listener.TrackListener;
import com.melririx.player.events.listener.VolumeListener;
import com.melririx.player.events.provider.EntryTask;
import com.melririx.player.events.provider.TaskProvider;

public class HandlerFactory implements TaskProvider, ListenerSet {

  private StageComponents context;

  /**
   * The context is required up front because every action built here receives it.
   */
  public HandlerFactory(StageComponents context) {
    Checks.requireNotNull(context);
    this.context = context;
  }

  @Override
  public EntryTask getEntryTask() {
    return new AudioStartAction(context);
  }

  /**
   * These pairings decide which action runs for each listener event: volume to resume, progress to
   * select, state to session stop, source to track start, composite to session start, track to
   * select all, error to connect.
   */
  @Override
  public VolumeListener getVolumeListener() {
    return new TrackResumeAction(context);
  }

  @Override
  public ProgressListener getProgressListener() {
    return new SpeakerSelectAction(context);
  }

  @Override
  public StateListener getStateListener() {
    return new SessionStopAction(context);
  }

  @Override
  public SourceListener getSourceListener() {
    return new TrackStartAction(context);
  }

  @Override
  public CompositeListener getCompositeListener() {
    return new SessionStartAction(context);
  }

  @Override
  public TrackListener getTrackListener() {
    return new SpeakerSelectAllAction(context);
  }

  @Override
  public ErrorListener getErrorListener() {
    return new AirportConnectAction(context);
  }

}
