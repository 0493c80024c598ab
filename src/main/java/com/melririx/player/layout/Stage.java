/*
 * Keeps the settings of a player stage as an element of a model tree. Child areas, playbacks and
 * KnxPlaybackInfo entries sit in lazily created lists, and each single-valued setting is a typed
 * value node (BooleanValue, DoubleValue, IntValue, LongValue or StringValue). A setting lives both
 * in a private field and among the element's children. The control setters swap the child at its
 * old index and tag it with the same element name that nameFor returns for it. Value setters
 * update the existing node or create and attach one, and value getters fall back to a fixed
 * default while no node exists. getDefaultQName supplies the element's qualified name, built once
 * in the static block, and concrete stages come from subclasses.
 */
package com.melririx.player.layout;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.LongValue;
import app.model.value.StringValue;

/**
 * The control setters keep one rule: a setting field that is not null also sits among this
 * element's children, under the string that nameFor returns for it. Assigning a field without
 * going through its control setter would break that link, because nameFor would name a node that
 * is not a child, or a child would have no field.
 */
public abstract class Stage extends Area {
    /**
     * Returns the literal Stage.class rather than getClass(), so every concrete subclass reports
     * the abstract Stage type unless it overrides this method again.
     */
    @Override
    public Class getType() {
        return Stage.class;
    }

    /**
     * Only hands the parent to Area; no setting node exists yet, so each value getter returns its
     * default until a setter creates or attaches a node.
     */
    public Stage(GenericElement parent) {
        super(parent);
    }

    /**
     * Maps a child node back to the element name it is stored under, falling back to Area's
     * nameFor. The three lists are searched with contains, which compares by equals. Every
     * single-valued setting is compared by identity with ==, so a different instance holding the
     * same value is not recognised as that setting.
     */
    @Override
    public String nameFor(ModelNode e) {
        // Tests run left to right and the first hit wins; the parentheses around the tail only
        // group it and do not change that order. The list getters create their lists on first use,
        // so even a lookup can allocate empty lists. A null e matches the first setting field that
        // is still unset. Example: a node earlier passed to setScaleControl yields "scale", and a
        // node that no test matches goes to the superclass.
        return this.getArea().contains(e) ? "area" : this.getStageBackgroundImage() == e ? "stageBackgroundImage" : this.getPlaybacks().contains(e) ? "playback" : this.getKnxPlaybacks().contains(e) ? "knxPlayback" : this.getMasterVolumeControl() == e ? "masterVolume" : this.getBackgroundImage() == e ? "backgroundImage" : this.getScaleControl() == e ? "scale" : this.getShowEmptyStageHintControl() == e ? "showEmptyStageHint" : this.getResumePlaybackOnStartupControl() == e ? "resumePlaybackOnStartup" : this.getCleanupPlaybacksControl() == e ? "cleanupPlaybacks" : this.getAppRunsInBackgroundControl() == e ? "appRunsInBackground" : this.getStopMusicOnOtherMusicAppControl() == e ? "stopMusicOnOtherMusicApp" : this.getCleanupSpeakersControl() == e ? "cleanupSpeakers" : this.getDisableNativeSpeakerIfAirplayControl() == e ? "disableNativeSpeakerIfAirplay" : this.getOpenPlaylistAutomaticallyControl() == e ? "openPlaylistAutomatically" : this.getListBasedStageControl() == e ? "listBasedStage" : this.getSpeakersListVisibleControl() == e ? "speakersListVisible" : this.getShowPlaySymbolWhenPlaylingControl() == e ? "showPlaySymbolWhenPlayling" : this.getInvertStageGesturesForIpadControl() == e ? "invertStageGesturesForIpad" : this.getOpenPlaybackViewOnStartupControl() == e ? "openPlaybackViewOnStartup" : this.getSwitchOffSpeakersControl() == e ? "switchOffSpeakers" : this.getLockSpeakersControl() == e ? "lockSpeakers" : this.getIntelligentSpeakerDeactivationControl() == e ? "intelligentSpeakerDeactivation" : this.getConnectDeviceVolumeWithMasterVolumeControl() == e ? "connectDeviceVolumeWithMasterVolume" : this.getLimitMasterVolumeTo() == e ? "limitMasterVolumeTo" : this.getShowMasterVolume() == e ? "showMasterVolume" : this.getChangedDeviceVolumeViaUiGesture() == e ? "changedDeviceVolumeViaUiGesture" : this.getLocationBasedVolumeControl() == e ? "locationBasedVolume" : this.getTerminateAppWhenSpeakerDisconnectedControl() == e ? "terminateAppWhenSpeakerDisconnected" : this.getShowParticlesControl() == e ? "showParticles" : this.getSwitchOffSpeakerWhenDisconnectedControl() == e ? "switchOffSpeakerWhenDisconnected" : this.getIdleTimerDisabledControl() == e ? "idleTimerDisabled" : this.getConnectWhenAvailableControl() == e ? "connectWhenAvailable" : this.getShowCompactPlaylistControl() == e ? "showCompactPlaylist" : this.getStretchCoordinatesControl() == e ? "stretchCoordinates" : this.getSnapSpeakersControl() == e ? "snapSpeakers" : this.getMixStagePlaybackOnExclusivelyUsedSpeakerControl() == e ? "mixStagePlaybackOnExclusivelyUsedSpeaker" : this.getCloseSpeakersViewWhenOpeningPlaylistViewControl() == e ? "closeSpeakersViewWhenOpeningPlaylistView" : this.getLoopPlaybacksControl() == e ? "loopPlaybacks" : this.getNonLinearVolumeCurveControl() == e ? "nonLinearVolumeCurve" : this.getScheduledVolumeNotificationControl() == e ? "scheduledVolumeNotification" : this.getDesiredControlMasterVolumeOfControl() == e ? "desiredControlMasterVolumeOf" : this.getPlaylistEntryCounterControl() == e ? "playlistEntryCounter" : this.getAnimateStageItemsControl() == e ? "animateStageItems" : this.getStoppedMusicOnOtherMusicAppControl() == e ? "stoppedMusicOnOtherMusicApp" : this.getStoppedMusicOnOtherMusicAppHintControl() == e ? "stoppedMusicOnOtherMusicAppHint" : this.getShowAlternativePlaylistControl() == e ? "showAlternativePlaylist" : this.getClosePlaybackDialogHintControl() == e ? "closePlaybackDialogHint" : this.getShowRouteButtonWhenNoAirplaySpeakersFoundControl() == e ? "showRouteButtonWhenNoAirplaySpeakersFound" : this.getAndroidNotRunInBackgroundHintNeededControl() == e ? "androidNotRunInBackgroundHintNeeded" : this.getAndroidNotRunInBackgroundHintShownControl() == e ? "androidNotRunInBackgroundHintShown" : this.getLockPlaybacksControl() == e ? "lockPlaybacks" : this.getDontSendNotificationControl() == e ? "dontSendNotification" : this.getEnableStageGesturesControl() == e ? "enableStageGestures" : this.getCloseAppIfNoPlaybackRunningControl() == e ? "closeAppIfNoPlaybackRunning" : this.getOpenPlaylistForLatestRunningPlaybackControl() == e ? "openPlaylistForLatestRunningPlayback" : (this.getClosePlaylistAfterLastPlaybackStoppedControl() == e ? "closePlaylistAfterLastPlaybackStopped" : (this.getShowedCustomSpeakerFunctionHintControl() == e ? "showedCustomSpeakerFunctionHint" : (this.getCustomSpeakerFunctionOnlyControl() == e ? "customSpeakerFunctionOnly" : (this.getCustomSpeakerFunctionEnabledControl() == e ? "customSpeakerFunctionEnabled" : (this.getCustomSpeakerFavoriteStationsEnabledControl() == e ? "customSpeakerFavoriteStationsEnabled" : (this.getAllowMultipleNonExclusivePlaybacksControl() == e ? "allowMultipleNonExclusivePlaybacks" : (this.getShowPlaybackNumberControl() == e ? "showPlaybackNumber" : this.getStopPlaybacksOnExitControl() == e ? "stopPlaybacksOnExit" : this.getShowOnlyWR55DevicesControl() == e ? "showOnlyWR55Devices" : super.nameFor(e))))))));
    }

    /**
     * Every instance returns the one shared QName built in the static block at the end of the
     * class: local name "Stage" in Area.genNamespace.
     */
    @Override
    public QName getDefaultQName() {
        return Stage.stageQName;
    }

    /**
     * Prints only the area id value inherited from Area, so two stages with equal ids give the
     * same text.
     */
    @Override
    public String toString() {
        // Concatenating with "" turns a null id into the text "null", so the value returned
        // here is never null.
        String s = "" + this.getAreaIdValue();
        return s == null ? "" : s;
    }

    /**
     * While the stage is attached, the argument is ignored and the display name is returned; only
     * a detached stage asks Area for the text of e.
     */
    @Override
    public String getUnresolvedText(ModelNode e) {
        return !this.isDetached() ? this.getDisplayName() : super.getUnresolvedText(e);
    }

    /**
     * Passes both locators straight to Area, so a Stage propagates exactly as an Area does.
     */
    @Override
    public void propagate(NodeLocator state, NodeLocator otherState) {
        super.propagate(state, otherState);
    }

    /**
     * Child areas. The field stays null until getArea first runs, so the code in this class reads
     * it only through getArea.
     */
    private List<Area> area;
    /**
     * A blank final assigned in the static block below. Java runs that block when the class is
     * initialised, before any instance exists to call getDefaultQName.
     */
    public static final QName stageQName;

    /**
     * Never returns null: the first call creates an empty LinkedList, and later calls return that
     * same live list. Additions made directly on the list therefore bypass addArea.
     */
    public List<Area> getArea() {
        if (this.area == null) {
            this.area = new LinkedList<>();
        }
        return this.area;
    }

    /**
     * Uses getArea rather than the field, so the list exists before addUnique receives it. "area"
     * is also the name nameFor reports for members of this list.
     */
    public void addArea(Area newArea) {
        this.addUnique(this, newArea, this.getArea(), "area");
    }

    /**
     * Node for the stage background image, named "stageBackgroundImage". This class offers only
     * node access for it, with no plain string getter or setter.
     */
    private StringValue stageBackgroundImage;

    /**
     * Swaps the node in place. Passing the node already installed returns at once, and null only
     * removes the current node. Otherwise the new node takes the old one's child index, or goes to
     * the end when there was none. Every control setter below repeats these steps with its own
     * element name.
     */
    public void setStageBackgroundImage(StringValue control) {
        if (this.stageBackgroundImage != control) {
            int n;
            if (this.stageBackgroundImage != null) {
                // The index is read before removal; reading it afterwards would give -1, and the
                // new node would be appended instead. Example: children [x, oldBg, y] give n = 1,
                // removal leaves [x, y], and inserting at 1 restores [x, newBg, y].
                n = this.getChildren().indexOf(this.stageBackgroundImage);
                this.removeChildAt(n, "stageBackgroundImage");
            } else {
                n = -1;
            }
            // Assigned after the old node has left the children and before the lines below read
            // the field, so those lines act on the new node.
            this.stageBackgroundImage = control;
            if (stageBackgroundImage != null) {
                // The legacy name equals the string nameFor returns for this field, so both ways
                // of naming the node agree.
                this.stageBackgroundImage.setLegacyName("stageBackgroundImage");
                if (n > -1) {
                    this.insertChild(n, stageBackgroundImage, "stageBackgroundImage");
                } else {
                    this.addChild(stageBackgroundImage, "stageBackgroundImage");
                }
            }
        }
    }

    /**
     * Null until a node is attached through the setter above.
     */
    public StringValue getStageBackgroundImage() {
        return stageBackgroundImage;
    }

    /**
     * Playback children, created lazily the same way as the area list.
     */
    private List<Playback> playbacks;

    /**
     * Returns the live list, creating it on the first call. addPlayback, removePlayback and
     * nameFor all go through here, so none of them sees a null list.
     */
    public List<Playback> getPlaybacks() {
        if (this.playbacks == null) {
            this.playbacks = new LinkedList<>();
        }
        return this.playbacks;
    }

    /**
     * Stored under "playback", the string nameFor returns for any member of this list;
     * getPlaybacks creates the list first if needed.
     */
    public void addPlayback(Playback playback) {
        this.addUnique(this, playback, this.getPlaybacks(), "playback");
    }

    /**
     * Returns the playback's position before removal, or -1 when the argument is null or not in
     * the list; in those cases nothing changes. Example: with [p0, p1, p2], removing p1 returns 1
     * and leaves [p0, p2].
     */
    public int removePlayback(Playback playback) {
        int n = -1;
        if (playback != null) {
            // indexOf and remove both match by equals, so remove drops the same first matching
            // element whose index was just found.
            n = this.getPlaybacks().indexOf(playback);
            if (n > -1) {
                // Both the list and the children are updated. Skipping the list step would leave
                // nameFor still answering "playback" for a node that is no longer a child.
                this.getPlaybacks().remove(playback);
                this.removeChild(playback, "playback");
            }
        }
        return n;
    }

    /**
     * KnxPlaybackInfo entries, exposed only as the live list from getKnxPlaybacks. nameFor names a
     * member "knxPlayback" after a contains check.
     */
    private List<KnxPlaybackInfo> knxPlaybacks;

    /**
     * Created on the first call; the same list object is returned each time, so every caller sees
     * the others' changes.
     */
    public List<KnxPlaybackInfo> getKnxPlaybacks() {
        if (this.knxPlaybacks == null) {
            this.knxPlaybacks = new LinkedList<>();
        }
        return this.knxPlaybacks;
    }

    /**
     * The field name differs from the element name: this node is stored, tagged and named as
     * "masterVolume".
     */
    private DoubleValue masterVolumeControl;

    /**
     * Reads 50.0 while no node exists; getScale, by contrast, falls back to 0.0.
     */
    public double getMasterVolume() {
        return masterVolumeControl != null ? masterVolumeControl.getValue() : 50.0;
    }

    /**
     * Reuses an existing node, updating its value and marking it editable. Otherwise it builds a
     * DoubleValue owned by this stage and attaches it through setMasterVolumeControl. Example: on
     * a fresh stage getMasterVolume gives 50.0, setMasterVolume(30.0) appends a new node, and
     * later reads come from that node.
     */
    public void setMasterVolume(double masterVolume) {
        if (this.masterVolumeControl != null) {
            this.masterVolumeControl.setValue(masterVolume);
            // Editable is set only on this reuse branch; a newly built node keeps whatever
            // editable state its constructor gives it.
            this.masterVolumeControl.setEditable(true);
        } else {
            this.setMasterVolumeControl(new DoubleValue(this, masterVolume));
        }
    }

    /**
     * Same in-place swap as setStageBackgroundImage, so replacing the volume node keeps its child
     * position among the other settings.
     */
    public void setMasterVolumeControl(DoubleValue control) {
        if (this.masterVolumeControl != control) {
            int n;
            if (this.masterVolumeControl != null) {
                n = this.getChildren().indexOf(this.masterVolumeControl);
                this.removeChildAt(n, "masterVolume");
            } else {
                n = -1;
            }
            this.masterVolumeControl = control;
            if (masterVolumeControl != null) {
                this.masterVolumeControl.setLegacyName("masterVolume");
                if (n > -1) {
                    this.insertChild(n, masterVolumeControl, "masterVolume");
                } else {
                    this.addChild(masterVolumeControl, "masterVolume");
                }
            }
        }
    }

    /**
     * Null until a node is attached here or created by setMasterVolume.
     */
    public DoubleValue getMasterVolumeControl() {
        return masterVolumeControl;
    }

    /**
     * Independent of stageBackgroundImage: each has its own node and element name. nameFor tests
     * stageBackgroundImage first, which only matters if one node were installed in both.
     */
    private StringValue backgroundImage;

    /**
     * Passing null removes the current node and leaves getBackgroundImage returning null; nothing
     * is put in its place.
     */
    public void setBackgroundImage(StringValue control) {
        if (this.backgroundImage != control) {
            int n;
            if (this.backgroundImage != null) {
                n = this.getChildren().indexOf(this.backgroundImage);
                this.removeChildAt(n, "backgroundImage");
            } else {
                n = -1;
            }
            this.backgroundImage = control;
            if (backgroundImage != null) {
                this.backgroundImage.setLegacyName("backgroundImage");
                if (n > -1) {
                    this.insertChild(n, backgroundImage, "backgroundImage");
                } else {
                    this.addChild(backgroundImage, "backgroundImage");
                }
            }
        }
    }

    public StringValue getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Stored under the element name "scale"; getScale reads 0.0 while this field is null.
     */
    private DoubleValue scaleControl;

    public double getScale() {
        return scaleControl != null ? scaleControl.getValue() : 0.0;
    }

    /**
     * Example: calling setScale(1.5) twice creates the node on the first call and only updates it
     * on the second, so the element gains at most one child.
     */
    public void setScale(double scale) {
        if (this.scaleControl != null) {
            this.scaleControl.setValue(scale);
            this.scaleControl.setEditable(true);
        } else {
            this.setScaleControl(new DoubleValue(this, scale));
        }
    }

    /**
     * Passing the node already installed returns at once because of the identity test, so no
     * remove and reinsert happens and the child order is untouched.
     */
    public void setScaleControl(DoubleValue control) {
        if (this.scaleControl != control) {
            int n;
            if (this.scaleControl != null) {
                n = this.getChildren().indexOf(this.scaleControl);
                this.removeChildAt(n, "scale");
            } else {
                n = -1;
            }
            this.scaleControl = control;
            if (scaleControl != null) {
                this.scaleControl.setLegacyName("scale");
                if (n > -1) {
                    this.insertChild(n, scaleControl, "scale");
                } else {
                    this.addChild(scaleControl, "scale");
                }
            }
        }
    }

    public DoubleValue getScaleControl() {
        return scaleControl;
    }

    /**
     * An absent node reads as true, so a stage that never stored this flag shows the hint; only a
     * stored false turns it off.
     */
    private BooleanValue showEmptyStageHint;

    public boolean isShowEmptyStageHint() {
        return showEmptyStageHint != null ? showEmptyStageHint.getValue() : true;
    }

    /**
     * Storing true on a fresh stage still creates and appends a node, even though the value read
     * back stays the same as the default.
     */
    public void setShowEmptyStageHint(boolean showEmptyStageHint) {
        if (this.showEmptyStageHint != null) {
            this.showEmptyStageHint.setValue(showEmptyStageHint);
            this.showEmptyStageHint.setEditable(true);
        } else {
            this.setShowEmptyStageHintControl(new BooleanValue(this, showEmptyStageHint));
        }
    }

    /**
     * Keeps the old index: if this flag is the third child, its replacement is the third child
     * too.
     */
    public void setShowEmptyStageHintControl(BooleanValue control) {
        if (this.showEmptyStageHint != control) {
            int n;
            if (this.showEmptyStageHint != null) {
                n = this.getChildren().indexOf(this.showEmptyStageHint);
                this.removeChildAt(n, "showEmptyStageHint");
            } else {
                n = -1;
            }
            this.showEmptyStageHint = control;
            if (showEmptyStageHint != null) {
                this.showEmptyStageHint.setLegacyName("showEmptyStageHint");
                if (n > -1) {
                    this.insertChild(n, showEmptyStageHint, "showEmptyStageHint");
                } else {
                    this.addChild(showEmptyStageHint, "showEmptyStageHint");
                }
            }
        }
    }

    public BooleanValue getShowEmptyStageHintControl() {
        return showEmptyStageHint;
    }

    /**
     * Absent reads as false, unlike showEmptyStageHint above. Each flag has its own fallback, so
     * check the getter before relying on a default.
     */
    private BooleanValue resumePlaybackOnStartup;

    public boolean isResumePlaybackOnStartup() {
        return resumePlaybackOnStartup != null ? resumePlaybackOnStartup.getValue() : false;
    }

    /**
     * Update and mark editable when a node exists; otherwise create a node owned by this stage and
     * append it through the control setter.
     */
    public void setResumePlaybackOnStartup(boolean resumePlaybackOnStartup) {
        if (this.resumePlaybackOnStartup != null) {
            this.resumePlaybackOnStartup.setValue(resumePlaybackOnStartup);
            this.resumePlaybackOnStartup.setEditable(true);
        } else {
            this.setResumePlaybackOnStartupControl(new BooleanValue(this, resumePlaybackOnStartup));
        }
    }

    public void setResumePlaybackOnStartupControl(BooleanValue control) {
        if (this.resumePlaybackOnStartup != control) {
            int n;
            if (this.resumePlaybackOnStartup != null) {
                n = this.getChildren().indexOf(this.resumePlaybackOnStartup);
                this.removeChildAt(n, "resumePlaybackOnStartup");
            } else {
                n = -1;
            }
            this.resumePlaybackOnStartup = control;
            if (resumePlaybackOnStartup != null) {
                this.resumePlaybackOnStartup.setLegacyName("resumePlaybackOnStartup");
                if (n > -1) {
                    this.insertChild(n, resumePlaybackOnStartup, "resumePlaybackOnStartup");
                } else {
                    this.addChild(resumePlaybackOnStartup, "resumePlaybackOnStartup");
                }
            }
        }
    }

    public BooleanValue getResumePlaybackOnStartupControl() {
        return resumePlaybackOnStartup;
    }

    /**
     * Absent reads as false. The node is named "cleanupPlaybacks" both by its legacy name and by
     * nameFor.
     */
    private BooleanValue cleanupPlaybacks;

    public boolean isCleanupPlaybacks() {
        return cleanupPlaybacks != null ? cleanupPlaybacks.getValue() : false;
    }

    /**
     * Only the first call on a fresh stage changes the child list; later calls change just the
     * stored value and the editable mark.
     */
    public void setCleanupPlaybacks(boolean cleanupPlaybacks) {
        if (this.cleanupPlaybacks != null) {
            this.cleanupPlaybacks.setValue(cleanupPlaybacks);
            this.cleanupPlaybacks.setEditable(true);
        } else {
            this.setCleanupPlaybacksControl(new BooleanValue(this, cleanupPlaybacks));
        }
    }

    public void setCleanupPlaybacksControl(BooleanValue control) {
        if (this.cleanupPlaybacks != control) {
            int n;
            if (this.cleanupPlaybacks != null) {
                n = this.getChildren().indexOf(this.cleanupPlaybacks);
                this.removeChildAt(n, "cleanupPlaybacks");
            } else {
                n = -1;
            }
            this.cleanupPlaybacks = control;
            if (cleanupPlaybacks != null) {
                this.cleanupPlaybacks.setLegacyName("cleanupPlaybacks");
                if (n > -1) {
                    this.insertChild(n, cleanupPlaybacks, "cleanupPlaybacks");
                } else {
                    this.addChild(cleanupPlaybacks, "cleanupPlaybacks");
                }
            }
        }
    }

    public BooleanValue getCleanupPlaybacksControl() {
        return cleanupPlaybacks;
    }

    /**
     * Absent reads as true. Removing the node with setAppRunsInBackgroundControl(null) after
     * storing false therefore switches the reported value back to true.
     */
    private BooleanValue appRunsInBackground;

    public boolean isAppRunsInBackground() {
        return appRunsInBackground != null ? appRunsInBackground.getValue() : true;
    }

    /**
     * Same reuse-or-create steps as the other value setters, so the node is created only on the
     * first call.
     */
    public void setAppRunsInBackground(boolean appRunsInBackground) {
        if (this.appRunsInBackground != null) {
            this.appRunsInBackground.setValue(appRunsInBackground);
            this.appRunsInBackground.setEditable(true);
        } else {
            this.setAppRunsInBackgroundControl(new BooleanValue(this, appRunsInBackground));
        }
    }

    public void setAppRunsInBackgroundControl(BooleanValue control) {
        if (this.appRunsInBackground != control) {
            int n;
            if (this.appRunsInBackground != null) {
                n = this.getChildren().indexOf(this.appRunsInBackground);
                this.removeChildAt(n, "appRunsInBackground");
            } else {
                n = -1;
            }
            this.appRunsInBackground = control;
            if (appRunsInBackground != null) {
                this.appRunsInBackground.setLegacyName("appRunsInBackground");
                if (n > -1) {
                    this.insertChild(n, appRunsInBackground, "appRunsInBackground");
                } else {
                    this.addChild(appRunsInBackground, "appRunsInBackground");
                }
            }
        }
    }

    public BooleanValue getAppRunsInBackgroundControl() {
        return appRunsInBackground;
    }

    /**
     * Only node access is offered for this flag. Reading it means fetching the node and handling
     * null, since no default is defined for it in this class.
     */
    private BooleanValue stopMusicOnOtherMusicApp;

    /**
     * A replacement node keeps the old child index; a null argument just drops the current node.
     */
    public void setStopMusicOnOtherMusicAppControl(BooleanValue control) {
        if (this.stopMusicOnOtherMusicApp != control) {
            int n;
            if (this.stopMusicOnOtherMusicApp != null) {
                n = this.getChildren().indexOf(this.stopMusicOnOtherMusicApp);
                this.removeChildAt(n, "stopMusicOnOtherMusicApp");
            } else {
                n = -1;
            }
            this.stopMusicOnOtherMusicApp = control;
            if (stopMusicOnOtherMusicApp != null) {
                this.stopMusicOnOtherMusicApp.setLegacyName("stopMusicOnOtherMusicApp");
                if (n > -1) {
                    this.insertChild(n, stopMusicOnOtherMusicApp, "stopMusicOnOtherMusicApp");
                } else {
                    this.addChild(stopMusicOnOtherMusicApp, "stopMusicOnOtherMusicApp");
                }
            }
        }
    }

    public BooleanValue getStopMusicOnOtherMusicAppControl() {
        return stopMusicOnOtherMusicApp;
    }

    /**
     * Absent reads as false; a separate node from cleanupPlaybacks, with its own element name.
     */
    private BooleanValue cleanupSpeakers;

    public boolean isCleanupSpeakers() {
        return cleanupSpeakers != null ? cleanupSpeakers.getValue() : false;
    }

    /**
     * A created node is owned by this stage and appended at the end of the children.
     */
    public void setCleanupSpeakers(boolean cleanupSpeakers) {
        if (this.cleanupSpeakers != null) {
            this.cleanupSpeakers.setValue(cleanupSpeakers);
            this.cleanupSpeakers.setEditable(true);
        } else {
            this.setCleanupSpeakersControl(new BooleanValue(this, cleanupSpeakers));
        }
    }

    public void setCleanupSpeakersControl(BooleanValue control) {
        if (this.cleanupSpeakers != control) {
            int n;
            if (this.cleanupSpeakers != null) {
                n = this.getChildren().indexOf(this.cleanupSpeakers);
                this.removeChildAt(n, "cleanupSpeakers");
            } else {
                n = -1;
            }
            this.cleanupSpeakers = control;
            if (cleanupSpeakers != null) {
                this.cleanupSpeakers.setLegacyName("cleanupSpeakers");
                if (n > -1) {
                    this.insertChild(n, cleanupSpeakers, "cleanupSpeakers");
                } else {
                    this.addChild(cleanupSpeakers, "cleanupSpeakers");
                }
            }
        }
    }

    public BooleanValue getCleanupSpeakersControl() {
        return cleanupSpeakers;
    }

    /**
     * There is a getter with a true default but no value setter. Changing the value means
     * supplying a BooleanValue node through the control setter, or changing the node itself.
     */
    private BooleanValue disableNativeSpeakerIfAirplay;

    /**
     * Without a node this reads true, so a stage has this behaviour on until a node holding false
     * is attached.
     */
    public boolean isDisableNativeSpeakerIfAirplay() {
        return disableNativeSpeakerIfAirplay != null ? disableNativeSpeakerIfAirplay.getValue() : true;
    }

    public void setDisableNativeSpeakerIfAirplayControl(BooleanValue control) {
        if (this.disableNativeSpeakerIfAirplay != control) {
            int n;
            if (this.disableNativeSpeakerIfAirplay != null) {
                n = this.getChildren().indexOf(this.disableNativeSpeakerIfAirplay);
                this.removeChildAt(n, "disableNativeSpeakerIfAirplay");
            } else {
                n = -1;
            }
            this.disableNativeSpeakerIfAirplay = control;
            if (disableNativeSpeakerIfAirplay != null) {
                this.disableNativeSpeakerIfAirplay.setLegacyName("disableNativeSpeakerIfAirplay");
                if (n > -1) {
                    this.insertChild(n, disableNativeSpeakerIfAirplay, "disableNativeSpeakerIfAirplay");
                } else {
                    this.addChild(disableNativeSpeakerIfAirplay, "disableNativeSpeakerIfAirplay");
                }
            }
        }
    }

    public BooleanValue getDisableNativeSpeakerIfAirplayControl() {
        return disableNativeSpeakerIfAirplay;
    }

    /**
     * Absent reads as true, like showEmptyStageHint and appRunsInBackground.
     */
    private BooleanValue openPlaylistAutomatically;

    public boolean isOpenPlaylistAutomatically() {
        return openPlaylistAutomatically != null ? openPlaylistAutomatically.getValue() : true;
    }

    /**
     * Storing false on a fresh stage is the only way to turn this off, and it appends a new node.
     */
    public void setOpenPlaylistAutomatically(boolean openPlaylistAutomatically) {
        if (this.openPlaylistAutomatically != null) {
            this.openPlaylistAutomatically.setValue(openPlaylistAutomatically);
            this.openPlaylistAutomatically.setEditable(true);
        } else {
            this.setOpenPlaylistAutomaticallyControl(new BooleanValue(this, openPlaylistAutomatically));
        }
    }

    public void setOpenPlaylistAutomaticallyControl(BooleanValue control) {
        if (this.openPlaylistAutomatically != control) {
            int n;
            if (this.openPlaylistAutomatically != null) {
                n = this.getChildren().indexOf(this.openPlaylistAutomatically);
                this.removeChildAt(n, "openPlaylistAutomatically");
            } else {
                n = -1;
            }
            this.openPlaylistAutomatically = control;
            if (openPlaylistAutomatically != null) {
                this.openPlaylistAutomatically.setLegacyName("openPlaylistAutomatically");
                if (n > -1) {
                    this.insertChild(n, openPlaylistAutomatically, "openPlaylistAutomatically");
                } else {
                    this.addChild(openPlaylistAutomatically, "openPlaylistAutomatically");
                }
            }
        }
    }

    public BooleanValue getOpenPlaylistAutomaticallyControl() {
        return openPlaylistAutomatically;
    }

    /**
     * Node access only; nameFor names it "listBasedStage", the same string as its legacy name.
     */
    private BooleanValue listBasedStage;

    public void setListBasedStageControl(BooleanValue control) {
        if (this.listBasedStage != control) {
            int n;
            if (this.listBasedStage != null) {
                n = this.getChildren().indexOf(this.listBasedStage);
                this.removeChildAt(n, "listBasedStage");
            } else {
                n = -1;
            }
            this.listBasedStage = control;
            if (listBasedStage != null) {
                this.listBasedStage.setLegacyName("listBasedStage");
                if (n > -1) {
                    this.insertChild(n, listBasedStage, "listBasedStage");
                } else {
                    this.addChild(listBasedStage, "listBasedStage");
                }
            }
        }
    }

    public BooleanValue getListBasedStageControl() {
        return listBasedStage;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue speakersListVisible;

    public boolean isSpeakersListVisible() {
        return speakersListVisible != null ? speakersListVisible.getValue() : false;
    }

    /**
     * Reuse-or-create value setter; the node becomes editable only when it already existed.
     */
    public void setSpeakersListVisible(boolean speakersListVisible) {
        if (this.speakersListVisible != null) {
            this.speakersListVisible.setValue(speakersListVisible);
            this.speakersListVisible.setEditable(true);
        } else {
            this.setSpeakersListVisibleControl(new BooleanValue(this, speakersListVisible));
        }
    }

    public void setSpeakersListVisibleControl(BooleanValue control) {
        if (this.speakersListVisible != control) {
            int n;
            if (this.speakersListVisible != null) {
                n = this.getChildren().indexOf(this.speakersListVisible);
                this.removeChildAt(n, "speakersListVisible");
            } else {
                n = -1;
            }
            this.speakersListVisible = control;
            if (speakersListVisible != null) {
                this.speakersListVisible.setLegacyName("speakersListVisible");
                if (n > -1) {
                    this.insertChild(n, speakersListVisible, "speakersListVisible");
                } else {
                    this.addChild(speakersListVisible, "speakersListVisible");
                }
            }
        }
    }

    public BooleanValue getSpeakersListVisibleControl() {
        return speakersListVisible;
    }

    /**
     * The same spelling is used for the field's legacy name and in nameFor; those two strings must
     * stay identical for the node to be named consistently.
     */
    private BooleanValue showPlaySymbolWhenPlayling;

    /**
     * Absent reads as false.
     */
    public boolean isShowPlaySymbolWhenPlayling() {
        return showPlaySymbolWhenPlayling != null ? showPlaySymbolWhenPlayling.getValue() : false;
    }

    public void setShowPlaySymbolWhenPlayling(boolean showPlaySymbolWhenPlayling) {
        if (this.showPlaySymbolWhenPlayling != null) {
            this.showPlaySymbolWhenPlayling.setValue(showPlaySymbolWhenPlayling);
            this.showPlaySymbolWhenPlayling.setEditable(true);
        } else {
            this.setShowPlaySymbolWhenPlaylingControl(new BooleanValue(this, showPlaySymbolWhenPlayling));
        }
    }

    public void setShowPlaySymbolWhenPlaylingControl(BooleanValue control) {
        if (this.showPlaySymbolWhenPlayling != control) {
            int n;
            if (this.showPlaySymbolWhenPlayling != null) {
                n = this.getChildren().indexOf(this.showPlaySymbolWhenPlayling);
                this.removeChildAt(n, "showPlaySymbolWhenPlayling");
            } else {
                n = -1;
            }
            this.showPlaySymbolWhenPlayling = control;
            if (showPlaySymbolWhenPlayling != null) {
                this.showPlaySymbolWhenPlayling.setLegacyName("showPlaySymbolWhenPlayling");
                if (n > -1) {
                    this.insertChild(n, showPlaySymbolWhenPlayling, "showPlaySymbolWhenPlayling");
                } else {
                    this.addChild(showPlaySymbolWhenPlayling, "showPlaySymbolWhenPlayling");
                }
            }
        }
    }

    public BooleanValue getShowPlaySymbolWhenPlaylingControl() {
        return showPlaySymbolWhenPlayling;
    }

    /**
     * Node access only; there is no boolean getter, so callers read the node directly and must
     * handle null.
     */
    private BooleanValue invertStageGesturesForIpad;

    public void setInvertStageGesturesForIpadControl(BooleanValue control) {
        if (this.invertStageGesturesForIpad != control) {
            int n;
            if (this.invertStageGesturesForIpad != null) {
                n = this.getChildren().indexOf(this.invertStageGesturesForIpad);
                this.removeChildAt(n, "invertStageGesturesForIpad");
            } else {
                n = -1;
            }
            this.invertStageGesturesForIpad = control;
            if (invertStageGesturesForIpad != null) {
                this.invertStageGesturesForIpad.setLegacyName("invertStageGesturesForIpad");
                if (n > -1) {
                    this.insertChild(n, invertStageGesturesForIpad, "invertStageGesturesForIpad");
                } else {
                    this.addChild(invertStageGesturesForIpad, "invertStageGesturesForIpad");
                }
            }
        }
    }

    public BooleanValue getInvertStageGesturesForIpadControl() {
        return invertStageGesturesForIpad;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue openPlaybackViewOnStartup;

    public boolean isOpenPlaybackViewOnStartup() {
        return openPlaybackViewOnStartup != null ? openPlaybackViewOnStartup.getValue() : false;
    }

    /**
     * On a fresh stage the first call appends a node; afterwards only the node's value changes.
     */
    public void setOpenPlaybackViewOnStartup(boolean openPlaybackViewOnStartup) {
        if (this.openPlaybackViewOnStartup != null) {
            this.openPlaybackViewOnStartup.setValue(openPlaybackViewOnStartup);
            this.openPlaybackViewOnStartup.setEditable(true);
        } else {
            this.setOpenPlaybackViewOnStartupControl(new BooleanValue(this, openPlaybackViewOnStartup));
        }
    }

    public void setOpenPlaybackViewOnStartupControl(BooleanValue control) {
        if (this.openPlaybackViewOnStartup != control) {
            int n;
            if (this.openPlaybackViewOnStartup != null) {
                n = this.getChildren().indexOf(this.openPlaybackViewOnStartup);
                this.removeChildAt(n, "openPlaybackViewOnStartup");
            } else {
                n = -1;
            }
            this.openPlaybackViewOnStartup = control;
            if (openPlaybackViewOnStartup != null) {
                this.openPlaybackViewOnStartup.setLegacyName("openPlaybackViewOnStartup");
                if (n > -1) {
                    this.insertChild(n, openPlaybackViewOnStartup, "openPlaybackViewOnStartup");
                } else {
                    this.addChild(openPlaybackViewOnStartup, "openPlaybackViewOnStartup");
                }
            }
        }
    }

    public BooleanValue getOpenPlaybackViewOnStartupControl() {
        return openPlaybackViewOnStartup;
    }

    /**
     * Absent reads as false. This node is separate from switchOffSpeakerWhenDisconnected, which
     * has its own field and name.
     */
    private BooleanValue switchOffSpeakers;

    public boolean isSwitchOffSpeakers() {
        return switchOffSpeakers != null ? switchOffSpeakers.getValue() : false;
    }

    public void setSwitchOffSpeakers(boolean switchOffSpeakers) {
        if (this.switchOffSpeakers != null) {
            this.switchOffSpeakers.setValue(switchOffSpeakers);
            this.switchOffSpeakers.setEditable(true);
        } else {
            this.setSwitchOffSpeakersControl(new BooleanValue(this, switchOffSpeakers));
        }
    }

    public void setSwitchOffSpeakersControl(BooleanValue control) {
        if (this.switchOffSpeakers != control) {
            int n;
            if (this.switchOffSpeakers != null) {
                n = this.getChildren().indexOf(this.switchOffSpeakers);
                this.removeChildAt(n, "switchOffSpeakers");
            } else {
                n = -1;
            }
            this.switchOffSpeakers = control;
            if (switchOffSpeakers != null) {
                this.switchOffSpeakers.setLegacyName("switchOffSpeakers");
                if (n > -1) {
                    this.insertChild(n, switchOffSpeakers, "switchOffSpeakers");
                } else {
                    this.addChild(switchOffSpeakers, "switchOffSpeakers");
                }
            }
        }
    }

    public BooleanValue getSwitchOffSpeakersControl() {
        return switchOffSpeakers;
    }

    /**
     * Absent reads as false. It is separate from lockPlaybacks, which is offered only as a node.
     */
    private BooleanValue lockSpeakers;

    public boolean isLockSpeakers() {
        return lockSpeakers != null ? lockSpeakers.getValue() : false;
    }

    /**
     * Update and mark editable when a node exists; otherwise create and append one owned by this
     * stage.
     */
    public void setLockSpeakers(boolean lockSpeakers) {
        if (this.lockSpeakers != null) {
            this.lockSpeakers.setValue(lockSpeakers);
            this.lockSpeakers.setEditable(true);
        } else {
            this.setLockSpeakersControl(new BooleanValue(this, lockSpeakers));
        }
    }

    public void setLockSpeakersControl(BooleanValue control) {
        if (this.lockSpeakers != control) {
            int n;
            if (this.lockSpeakers != null) {
                n = this.getChildren().indexOf(this.lockSpeakers);
                this.removeChildAt(n, "lockSpeakers");
            } else {
                n = -1;
            }
            this.lockSpeakers = control;
            if (lockSpeakers != null) {
                this.lockSpeakers.setLegacyName("lockSpeakers");
                if (n > -1) {
                    this.insertChild(n, lockSpeakers, "lockSpeakers");
                } else {
                    this.addChild(lockSpeakers, "lockSpeakers");
                }
            }
        }
    }

    public BooleanValue getLockSpeakersControl() {
        return lockSpeakers;
    }

    /**
     * Node access only; its value has no default in this class.
     */
    private BooleanValue intelligentSpeakerDeactivation;

    public void setIntelligentSpeakerDeactivationControl(BooleanValue control) {
        if (this.intelligentSpeakerDeactivation != control) {
            int n;
            if (this.intelligentSpeakerDeactivation != null) {
                n = this.getChildren().indexOf(this.intelligentSpeakerDeactivation);
                this.removeChildAt(n, "intelligentSpeakerDeactivation");
            } else {
                n = -1;
            }
            this.intelligentSpeakerDeactivation = control;
            if (intelligentSpeakerDeactivation != null) {
                this.intelligentSpeakerDeactivation.setLegacyName("intelligentSpeakerDeactivation");
                if (n > -1) {
                    this.insertChild(n, intelligentSpeakerDeactivation, "intelligentSpeakerDeactivation");
                } else {
                    this.addChild(intelligentSpeakerDeactivation, "intelligentSpeakerDeactivation");
                }
            }
        }
    }

    public BooleanValue getIntelligentSpeakerDeactivationControl() {
        return intelligentSpeakerDeactivation;
    }

    /**
     * Node access only; it is unrelated to the masterVolume node except by name.
     */
    private BooleanValue connectDeviceVolumeWithMasterVolume;

    public void setConnectDeviceVolumeWithMasterVolumeControl(BooleanValue control) {
        if (this.connectDeviceVolumeWithMasterVolume != control) {
            int n;
            if (this.connectDeviceVolumeWithMasterVolume != null) {
                n = this.getChildren().indexOf(this.connectDeviceVolumeWithMasterVolume);
                this.removeChildAt(n, "connectDeviceVolumeWithMasterVolume");
            } else {
                n = -1;
            }
            this.connectDeviceVolumeWithMasterVolume = control;
            if (connectDeviceVolumeWithMasterVolume != null) {
                this.connectDeviceVolumeWithMasterVolume.setLegacyName("connectDeviceVolumeWithMasterVolume");
                if (n > -1) {
                    this.insertChild(n, connectDeviceVolumeWithMasterVolume, "connectDeviceVolumeWithMasterVolume");
                } else {
                    this.addChild(connectDeviceVolumeWithMasterVolume, "connectDeviceVolumeWithMasterVolume");
                }
            }
        }
    }

    public BooleanValue getConnectDeviceVolumeWithMasterVolumeControl() {
        return connectDeviceVolumeWithMasterVolume;
    }

    /**
     * The only integer setting, held as an IntValue node.
     */
    private IntValue limitMasterVolumeTo;

    /**
     * Takes the node itself rather than an int, although the name lacks the Control suffix. It
     * follows the same swap-in-place steps, under the element name "limitMasterVolumeTo".
     */
    public void setLimitMasterVolumeTo(IntValue control) {
        if (this.limitMasterVolumeTo != control) {
            int n;
            if (this.limitMasterVolumeTo != null) {
                n = this.getChildren().indexOf(this.limitMasterVolumeTo);
                this.removeChildAt(n, "limitMasterVolumeTo");
            } else {
                n = -1;
            }
            this.limitMasterVolumeTo = control;
            if (limitMasterVolumeTo != null) {
                this.limitMasterVolumeTo.setLegacyName("limitMasterVolumeTo");
                if (n > -1) {
                    this.insertChild(n, limitMasterVolumeTo, "limitMasterVolumeTo");
                } else {
                    this.addChild(limitMasterVolumeTo, "limitMasterVolumeTo");
                }
            }
        }
    }

    public IntValue getLimitMasterVolumeTo() {
        return limitMasterVolumeTo;
    }

    /**
     * Only the node getter is declared for this field; nameFor names the node "showMasterVolume"
     * by identity.
     */
    private BooleanValue showMasterVolume;

    public BooleanValue getShowMasterVolume() {
        return showMasterVolume;
    }

    /**
     * Only the node getter is declared; nameFor names the node "changedDeviceVolumeViaUiGesture"
     * by identity.
     */
    private BooleanValue changedDeviceVolumeViaUiGesture;

    public BooleanValue getChangedDeviceVolumeViaUiGesture() {
        return changedDeviceVolumeViaUiGesture;
    }

    /**
     * Absent reads as false; only the node setter exists, so storing a value means attaching a
     * BooleanValue.
     */
    private BooleanValue locationBasedVolume;

    public boolean isLocationBasedVolume() {
        return locationBasedVolume != null ? locationBasedVolume.getValue() : false;
    }

    public void setLocationBasedVolumeControl(BooleanValue control) {
        if (this.locationBasedVolume != control) {
            int n;
            if (this.locationBasedVolume != null) {
                n = this.getChildren().indexOf(this.locationBasedVolume);
                this.removeChildAt(n, "locationBasedVolume");
            } else {
                n = -1;
            }
            this.locationBasedVolume = control;
            if (locationBasedVolume != null) {
                this.locationBasedVolume.setLegacyName("locationBasedVolume");
                if (n > -1) {
                    this.insertChild(n, locationBasedVolume, "locationBasedVolume");
                } else {
                    this.addChild(locationBasedVolume, "locationBasedVolume");
                }
            }
        }
    }

    public BooleanValue getLocationBasedVolumeControl() {
        return locationBasedVolume;
    }

    /**
     * Node access only; nameFor names it "terminateAppWhenSpeakerDisconnected".
     */
    private BooleanValue terminateAppWhenSpeakerDisconnected;

    public void setTerminateAppWhenSpeakerDisconnectedControl(BooleanValue control) {
        if (this.terminateAppWhenSpeakerDisconnected != control) {
            int n;
            if (this.terminateAppWhenSpeakerDisconnected != null) {
                n = this.getChildren().indexOf(this.terminateAppWhenSpeakerDisconnected);
                this.removeChildAt(n, "terminateAppWhenSpeakerDisconnected");
            } else {
                n = -1;
            }
            this.terminateAppWhenSpeakerDisconnected = control;
            if (terminateAppWhenSpeakerDisconnected != null) {
                this.terminateAppWhenSpeakerDisconnected.setLegacyName("terminateAppWhenSpeakerDisconnected");
                if (n > -1) {
                    this.insertChild(n, terminateAppWhenSpeakerDisconnected, "terminateAppWhenSpeakerDisconnected");
                } else {
                    this.addChild(terminateAppWhenSpeakerDisconnected, "terminateAppWhenSpeakerDisconnected");
                }
            }
        }
    }

    public BooleanValue getTerminateAppWhenSpeakerDisconnectedControl() {
        return terminateAppWhenSpeakerDisconnected;
    }

    /**
     * Node access only; a replacement keeps the old child index.
     */
    private BooleanValue showParticles;

    public void setShowParticlesControl(BooleanValue control) {
        if (this.showParticles != control) {
            int n;
            if (this.showParticles != null) {
                n = this.getChildren().indexOf(this.showParticles);
                this.removeChildAt(n, "showParticles");
            } else {
                n = -1;
            }
            this.showParticles = control;
            if (showParticles != null) {
                this.showParticles.setLegacyName("showParticles");
                if (n > -1) {
                    this.insertChild(n, showParticles, "showParticles");
                } else {
                    this.addChild(showParticles, "showParticles");
                }
            }
        }
    }

    public BooleanValue getShowParticlesControl() {
        return showParticles;
    }

    /**
     * Node access only; distinct from switchOffSpeakers.
     */
    private BooleanValue switchOffSpeakerWhenDisconnected;

    public void setSwitchOffSpeakerWhenDisconnectedControl(BooleanValue control) {
        if (this.switchOffSpeakerWhenDisconnected != control) {
            int n;
            if (this.switchOffSpeakerWhenDisconnected != null) {
                n = this.getChildren().indexOf(this.switchOffSpeakerWhenDisconnected);
                this.removeChildAt(n, "switchOffSpeakerWhenDisconnected");
            } else {
                n = -1;
            }
            this.switchOffSpeakerWhenDisconnected = control;
            if (switchOffSpeakerWhenDisconnected != null) {
                this.switchOffSpeakerWhenDisconnected.setLegacyName("switchOffSpeakerWhenDisconnected");
                if (n > -1) {
                    this.insertChild(n, switchOffSpeakerWhenDisconnected, "switchOffSpeakerWhenDisconnected");
                } else {
                    this.addChild(switchOffSpeakerWhenDisconnected, "switchOffSpeakerWhenDisconnected");
                }
            }
        }
    }

    public BooleanValue getSwitchOffSpeakerWhenDisconnectedControl() {
        return switchOffSpeakerWhenDisconnected;
    }

    /**
     * Absent reads as true.
     */
    private BooleanValue idleTimerDisabled;

    public boolean isIdleTimerDisabled() {
        return idleTimerDisabled != null ? idleTimerDisabled.getValue() : true;
    }

    /**
     * Storing true on a fresh stage still appends a node, though the value read back is the
     * default.
     */
    public void setIdleTimerDisabled(boolean idleTimerDisabled) {
        if (this.idleTimerDisabled != null) {
            this.idleTimerDisabled.setValue(idleTimerDisabled);
            this.idleTimerDisabled.setEditable(true);
        } else {
            this.setIdleTimerDisabledControl(new BooleanValue(this, idleTimerDisabled));
        }
    }

    public void setIdleTimerDisabledControl(BooleanValue control) {
        if (this.idleTimerDisabled != control) {
            int n;
            if (this.idleTimerDisabled != null) {
                n = this.getChildren().indexOf(this.idleTimerDisabled);
                this.removeChildAt(n, "idleTimerDisabled");
            } else {
                n = -1;
            }
            this.idleTimerDisabled = control;
            if (idleTimerDisabled != null) {
                this.idleTimerDisabled.setLegacyName("idleTimerDisabled");
                if (n > -1) {
                    this.insertChild(n, idleTimerDisabled, "idleTimerDisabled");
                } else {
                    this.addChild(idleTimerDisabled, "idleTimerDisabled");
                }
            }
        }
    }

    public BooleanValue getIdleTimerDisabledControl() {
        return idleTimerDisabled;
    }

    /**
     * Absent reads as true, and there is no value setter; only attaching a node holding false
     * turns it off.
     */
    private BooleanValue connectWhenAvailable;

    public boolean isConnectWhenAvailable() {
        return connectWhenAvailable != null ? connectWhenAvailable.getValue() : true;
    }

    public void setConnectWhenAvailableControl(BooleanValue control) {
        if (this.connectWhenAvailable != control) {
            int n;
            if (this.connectWhenAvailable != null) {
                n = this.getChildren().indexOf(this.connectWhenAvailable);
                this.removeChildAt(n, "connectWhenAvailable");
            } else {
                n = -1;
            }
            this.connectWhenAvailable = control;
            if (connectWhenAvailable != null) {
                this.connectWhenAvailable.setLegacyName("connectWhenAvailable");
                if (n > -1) {
                    this.insertChild(n, connectWhenAvailable, "connectWhenAvailable");
                } else {
                    this.addChild(connectWhenAvailable, "connectWhenAvailable");
                }
            }
        }
    }

    public BooleanValue getConnectWhenAvailableControl() {
        return connectWhenAvailable;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue showCompactPlaylist;

    public boolean isShowCompactPlaylist() {
        return showCompactPlaylist != null ? showCompactPlaylist.getValue() : false;
    }

    /**
     * Reuse-or-create: at most one node is ever added by repeated calls.
     */
    public void setShowCompactPlaylist(boolean showCompactPlaylist) {
        if (this.showCompactPlaylist != null) {
            this.showCompactPlaylist.setValue(showCompactPlaylist);
            this.showCompactPlaylist.setEditable(true);
        } else {
            this.setShowCompactPlaylistControl(new BooleanValue(this, showCompactPlaylist));
        }
    }

    public void setShowCompactPlaylistControl(BooleanValue control) {
        if (this.showCompactPlaylist != control) {
            int n;
            if (this.showCompactPlaylist != null) {
                n = this.getChildren().indexOf(this.showCompactPlaylist);
                this.removeChildAt(n, "showCompactPlaylist");
            } else {
                n = -1;
            }
            this.showCompactPlaylist = control;
            if (showCompactPlaylist != null) {
                this.showCompactPlaylist.setLegacyName("showCompactPlaylist");
                if (n > -1) {
                    this.insertChild(n, showCompactPlaylist, "showCompactPlaylist");
                } else {
                    this.addChild(showCompactPlaylist, "showCompactPlaylist");
                }
            }
        }
    }

    public BooleanValue getShowCompactPlaylistControl() {
        return showCompactPlaylist;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue stretchCoordinates;

    public boolean isStretchCoordinates() {
        return stretchCoordinates != null ? stretchCoordinates.getValue() : false;
    }

    /**
     * The first call on a fresh stage creates and appends the node; later calls only update it.
     */
    public void setStretchCoordinates(boolean stretchCoordinates) {
        if (this.stretchCoordinates != null) {
            this.stretchCoordinates.setValue(stretchCoordinates);
            this.stretchCoordinates.setEditable(true);
        } else {
            this.setStretchCoordinatesControl(new BooleanValue(this, stretchCoordinates));
        }
    }

    public void setStretchCoordinatesControl(BooleanValue control) {
        if (this.stretchCoordinates != control) {
            int n;
            if (this.stretchCoordinates != null) {
                n = this.getChildren().indexOf(this.stretchCoordinates);
                this.removeChildAt(n, "stretchCoordinates");
            } else {
                n = -1;
            }
            this.stretchCoordinates = control;
            if (stretchCoordinates != null) {
                this.stretchCoordinates.setLegacyName("stretchCoordinates");
                if (n > -1) {
                    this.insertChild(n, stretchCoordinates, "stretchCoordinates");
                } else {
                    this.addChild(stretchCoordinates, "stretchCoordinates");
                }
            }
        }
    }

    public BooleanValue getStretchCoordinatesControl() {
        return stretchCoordinates;
    }

    /**
     * Absent reads as true.
     */
    private BooleanValue snapSpeakers;

    public boolean isSnapSpeakers() {
        return snapSpeakers != null ? snapSpeakers.getValue() : true;
    }

    /**
     * Example: setSnapSpeakers(false) on a fresh stage appends a node, and isSnapSpeakers then
     * reads false from that node instead of the true default.
     */
    public void setSnapSpeakers(boolean snapSpeakers) {
        if (this.snapSpeakers != null) {
            this.snapSpeakers.setValue(snapSpeakers);
            this.snapSpeakers.setEditable(true);
        } else {
            this.setSnapSpeakersControl(new BooleanValue(this, snapSpeakers));
        }
    }

    public void setSnapSpeakersControl(BooleanValue control) {
        if (this.snapSpeakers != control) {
            int n;
            if (this.snapSpeakers != null) {
                n = this.getChildren().indexOf(this.snapSpeakers);
                this.removeChildAt(n, "snapSpeakers");
            } else {
                n = -1;
            }
            this.snapSpeakers = control;
            if (snapSpeakers != null) {
                this.snapSpeakers.setLegacyName("snapSpeakers");
                if (n > -1) {
                    this.insertChild(n, snapSpeakers, "snapSpeakers");
                } else {
                    this.addChild(snapSpeakers, "snapSpeakers");
                }
            }
        }
    }

    public BooleanValue getSnapSpeakersControl() {
        return snapSpeakers;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue mixStagePlaybackOnExclusivelyUsedSpeaker;

    public boolean isMixStagePlaybackOnExclusivelyUsedSpeaker() {
        return mixStagePlaybackOnExclusivelyUsedSpeaker != null ? mixStagePlaybackOnExclusivelyUsedSpeaker.getValue() : false;
    }

    /**
     * Update and mark editable when a node exists; otherwise create and append one owned by this
     * stage.
     */
    public void setMixStagePlaybackOnExclusivelyUsedSpeaker(boolean mixStagePlaybackOnExclusivelyUsedSpeaker) {
        if (this.mixStagePlaybackOnExclusivelyUsedSpeaker != null) {
            this.mixStagePlaybackOnExclusivelyUsedSpeaker.setValue(mixStagePlaybackOnExclusivelyUsedSpeaker);
            this.mixStagePlaybackOnExclusivelyUsedSpeaker.setEditable(true);
        } else {
            this.setMixStagePlaybackOnExclusivelyUsedSpeakerControl(new BooleanValue(this, mixStagePlaybackOnExclusivelyUsedSpeaker));
        }
    }

    public void setMixStagePlaybackOnExclusivelyUsedSpeakerControl(BooleanValue control) {
        if (this.mixStagePlaybackOnExclusivelyUsedSpeaker != control) {
            int n;
            if (this.mixStagePlaybackOnExclusivelyUsedSpeaker != null) {
                n = this.getChildren().indexOf(this.mixStagePlaybackOnExclusivelyUsedSpeaker);
                this.removeChildAt(n, "mixStagePlaybackOnExclusivelyUsedSpeaker");
            } else {
                n = -1;
            }
            this.mixStagePlaybackOnExclusivelyUsedSpeaker = control;
            if (mixStagePlaybackOnExclusivelyUsedSpeaker != null) {
                this.mixStagePlaybackOnExclusivelyUsedSpeaker.setLegacyName("mixStagePlaybackOnExclusivelyUsedSpeaker");
                if (n > -1) {
                    this.insertChild(n, mixStagePlaybackOnExclusivelyUsedSpeaker, "mixStagePlaybackOnExclusivelyUsedSpeaker");
                } else {
                    this.addChild(mixStagePlaybackOnExclusivelyUsedSpeaker, "mixStagePlaybackOnExclusivelyUsedSpeaker");
                }
            }
        }
    }

    public BooleanValue getMixStagePlaybackOnExclusivelyUsedSpeakerControl() {
        return mixStagePlaybackOnExclusivelyUsedSpeaker;
    }

    /**
     * Absent reads as true.
     */
    private BooleanValue closeSpeakersViewWhenOpeningPlaylistView;

    public boolean isCloseSpeakersViewWhenOpeningPlaylistView() {
        return closeSpeakersViewWhenOpeningPlaylistView != null ? closeSpeakersViewWhenOpeningPlaylistView.getValue() : true;
    }

    /**
     * Storing false is the only way to turn this off, and on a fresh stage it appends a node.
     */
    public void setCloseSpeakersViewWhenOpeningPlaylistView(boolean closeSpeakersViewWhenOpeningPlaylistView) {
        if (this.closeSpeakersViewWhenOpeningPlaylistView != null) {
            this.closeSpeakersViewWhenOpeningPlaylistView.setValue(closeSpeakersViewWhenOpeningPlaylistView);
            this.closeSpeakersViewWhenOpeningPlaylistView.setEditable(true);
        } else {
            this.setCloseSpeakersViewWhenOpeningPlaylistViewControl(new BooleanValue(this, closeSpeakersViewWhenOpeningPlaylistView));
        }
    }

    public void setCloseSpeakersViewWhenOpeningPlaylistViewControl(BooleanValue control) {
        if (this.closeSpeakersViewWhenOpeningPlaylistView != control) {
            int n;
            if (this.closeSpeakersViewWhenOpeningPlaylistView != null) {
                n = this.getChildren().indexOf(this.closeSpeakersViewWhenOpeningPlaylistView);
                this.removeChildAt(n, "closeSpeakersViewWhenOpeningPlaylistView");
            } else {
                n = -1;
            }
            this.closeSpeakersViewWhenOpeningPlaylistView = control;
            if (closeSpeakersViewWhenOpeningPlaylistView != null) {
                this.closeSpeakersViewWhenOpeningPlaylistView.setLegacyName("closeSpeakersViewWhenOpeningPlaylistView");
                if (n > -1) {
                    this.insertChild(n, closeSpeakersViewWhenOpeningPlaylistView, "closeSpeakersViewWhenOpeningPlaylistView");
                } else {
                    this.addChild(closeSpeakersViewWhenOpeningPlaylistView, "closeSpeakersViewWhenOpeningPlaylistView");
                }
            }
        }
    }

    public BooleanValue getCloseSpeakersViewWhenOpeningPlaylistViewControl() {
        return closeSpeakersViewWhenOpeningPlaylistView;
    }

    /**
     * Node access only; its value has no default here.
     */
    private BooleanValue loopPlaybacks;

    public void setLoopPlaybacksControl(BooleanValue control) {
        if (this.loopPlaybacks != control) {
            int n;
            if (this.loopPlaybacks != null) {
                n = this.getChildren().indexOf(this.loopPlaybacks);
                this.removeChildAt(n, "loopPlaybacks");
            } else {
                n = -1;
            }
            this.loopPlaybacks = control;
            if (loopPlaybacks != null) {
                this.loopPlaybacks.setLegacyName("loopPlaybacks");
                if (n > -1) {
                    this.insertChild(n, loopPlaybacks, "loopPlaybacks");
                } else {
                    this.addChild(loopPlaybacks, "loopPlaybacks");
                }
            }
        }
    }

    public BooleanValue getLoopPlaybacksControl() {
        return loopPlaybacks;
    }

    /**
     * Node access only; there is no numeric curve data, just this one BooleanValue node.
     */
    private BooleanValue nonLinearVolumeCurve;

    public void setNonLinearVolumeCurveControl(BooleanValue control) {
        if (this.nonLinearVolumeCurve != control) {
            int n;
            if (this.nonLinearVolumeCurve != null) {
                n = this.getChildren().indexOf(this.nonLinearVolumeCurve);
                this.removeChildAt(n, "nonLinearVolumeCurve");
            } else {
                n = -1;
            }
            this.nonLinearVolumeCurve = control;
            if (nonLinearVolumeCurve != null) {
                this.nonLinearVolumeCurve.setLegacyName("nonLinearVolumeCurve");
                if (n > -1) {
                    this.insertChild(n, nonLinearVolumeCurve, "nonLinearVolumeCurve");
                } else {
                    this.addChild(nonLinearVolumeCurve, "nonLinearVolumeCurve");
                }
            }
        }
    }

    public BooleanValue getNonLinearVolumeCurveControl() {
        return nonLinearVolumeCurve;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue scheduledVolumeNotification;

    public boolean isScheduledVolumeNotification() {
        return scheduledVolumeNotification != null ? scheduledVolumeNotification.getValue() : false;
    }

    /**
     * Reuse-or-create value setter; only an existing node is explicitly marked editable.
     */
    public void setScheduledVolumeNotification(boolean scheduledVolumeNotification) {
        if (this.scheduledVolumeNotification != null) {
            this.scheduledVolumeNotification.setValue(scheduledVolumeNotification);
            this.scheduledVolumeNotification.setEditable(true);
        } else {
            this.setScheduledVolumeNotificationControl(new BooleanValue(this, scheduledVolumeNotification));
        }
    }

    public void setScheduledVolumeNotificationControl(BooleanValue control) {
        if (this.scheduledVolumeNotification != control) {
            int n;
            if (this.scheduledVolumeNotification != null) {
                n = this.getChildren().indexOf(this.scheduledVolumeNotification);
                this.removeChildAt(n, "scheduledVolumeNotification");
            } else {
                n = -1;
            }
            this.scheduledVolumeNotification = control;
            if (scheduledVolumeNotification != null) {
                this.scheduledVolumeNotification.setLegacyName("scheduledVolumeNotification");
                if (n > -1) {
                    this.insertChild(n, scheduledVolumeNotification, "scheduledVolumeNotification");
                } else {
                    this.addChild(scheduledVolumeNotification, "scheduledVolumeNotification");
                }
            }
        }
    }

    public BooleanValue getScheduledVolumeNotificationControl() {
        return scheduledVolumeNotification;
    }

    /**
     * String setting held as a StringValue node.
     */
    private StringValue desiredControlMasterVolumeOf;

    /**
     * Returns null when no node exists, so callers must handle a missing string as well as
     * whatever the node holds.
     */
    public String getDesiredControlMasterVolumeOfValue() {
        return desiredControlMasterVolumeOf != null ? desiredControlMasterVolumeOf.getValue() : null;
    }

    /**
     * Even a null argument on a fresh stage creates and attaches a new StringValue node, so the
     * element gains a child.
     */
    public void setDesiredControlMasterVolumeOf(String desiredControlMasterVolumeOf) {
        if (this.desiredControlMasterVolumeOf != null) {
            this.desiredControlMasterVolumeOf.setValue(desiredControlMasterVolumeOf);
            this.desiredControlMasterVolumeOf.setEditable(true);
        } else {
            this.setDesiredControlMasterVolumeOfControl(new StringValue(this, desiredControlMasterVolumeOf));
        }
    }

    public void setDesiredControlMasterVolumeOfControl(StringValue control) {
        if (this.desiredControlMasterVolumeOf != control) {
            int n;
            if (this.desiredControlMasterVolumeOf != null) {
                n = this.getChildren().indexOf(this.desiredControlMasterVolumeOf);
                this.removeChildAt(n, "desiredControlMasterVolumeOf");
            } else {
                n = -1;
            }
            this.desiredControlMasterVolumeOf = control;
            if (desiredControlMasterVolumeOf != null) {
                this.desiredControlMasterVolumeOf.setLegacyName("desiredControlMasterVolumeOf");
                if (n > -1) {
                    this.insertChild(n, desiredControlMasterVolumeOf, "desiredControlMasterVolumeOf");
                } else {
                    this.addChild(desiredControlMasterVolumeOf, "desiredControlMasterVolumeOf");
                }
            }
        }
    }

    public StringValue getDesiredControlMasterVolumeOfControl() {
        return desiredControlMasterVolumeOf;
    }

    /**
     * Counter held as a LongValue node.
     */
    private LongValue playlistEntryCounter;

    /**
     * Reads 0L while no node exists.
     */
    public long getPlaylistEntryCounterValue() {
        return playlistEntryCounter != null ? playlistEntryCounter.getValue() : 0L;
    }

    /**
     * Stores only the number it is given; nothing in this class increments it. Example:
     * setPlaylistEntryCounter(5) on a fresh stage appends a node, and getPlaylistEntryCounterValue
     * then reads from that node.
     */
    public void setPlaylistEntryCounter(long playlistEntryCounter) {
        if (this.playlistEntryCounter != null) {
            this.playlistEntryCounter.setValue(playlistEntryCounter);
            this.playlistEntryCounter.setEditable(true);
        } else {
            this.setPlaylistEntryCounterControl(new LongValue(this, playlistEntryCounter));
        }
    }

    public void setPlaylistEntryCounterControl(LongValue control) {
        if (this.playlistEntryCounter != control) {
            int n;
            if (this.playlistEntryCounter != null) {
                n = this.getChildren().indexOf(this.playlistEntryCounter);
                this.removeChildAt(n, "playlistEntryCounter");
            } else {
                n = -1;
            }
            this.playlistEntryCounter = control;
            if (playlistEntryCounter != null) {
                this.playlistEntryCounter.setLegacyName("playlistEntryCounter");
                if (n > -1) {
                    this.insertChild(n, playlistEntryCounter, "playlistEntryCounter");
                } else {
                    this.addChild(playlistEntryCounter, "playlistEntryCounter");
                }
            }
        }
    }

    public LongValue getPlaylistEntryCounterControl() {
        return playlistEntryCounter;
    }

    /**
     * Absent reads as true.
     */
    private BooleanValue animateStageItems;

    public boolean isAnimateStageItems() {
        return animateStageItems != null ? animateStageItems.getValue() : true;
    }

    /**
     * Storing false on a fresh stage appends a node that overrides the true default.
     */
    public void setAnimateStageItems(boolean animateStageItems) {
        if (this.animateStageItems != null) {
            this.animateStageItems.setValue(animateStageItems);
            this.animateStageItems.setEditable(true);
        } else {
            this.setAnimateStageItemsControl(new BooleanValue(this, animateStageItems));
        }
    }

    public void setAnimateStageItemsControl(BooleanValue control) {
        if (this.animateStageItems != control) {
            int n;
            if (this.animateStageItems != null) {
                n = this.getChildren().indexOf(this.animateStageItems);
                this.removeChildAt(n, "animateStageItems");
            } else {
                n = -1;
            }
            this.animateStageItems = control;
            if (animateStageItems != null) {
                this.animateStageItems.setLegacyName("animateStageItems");
                if (n > -1) {
                    this.insertChild(n, animateStageItems, "animateStageItems");
                } else {
                    this.addChild(animateStageItems, "animateStageItems");
                }
            }
        }
    }

    public BooleanValue getAnimateStageItemsControl() {
        return animateStageItems;
    }

    /**
     * Node access only; separate from stopMusicOnOtherMusicApp and from the hint flag below.
     */
    private BooleanValue stoppedMusicOnOtherMusicApp;

    public void setStoppedMusicOnOtherMusicAppControl(BooleanValue control) {
        if (this.stoppedMusicOnOtherMusicApp != control) {
            int n;
            if (this.stoppedMusicOnOtherMusicApp != null) {
                n = this.getChildren().indexOf(this.stoppedMusicOnOtherMusicApp);
                this.removeChildAt(n, "stoppedMusicOnOtherMusicApp");
            } else {
                n = -1;
            }
            this.stoppedMusicOnOtherMusicApp = control;
            if (stoppedMusicOnOtherMusicApp != null) {
                this.stoppedMusicOnOtherMusicApp.setLegacyName("stoppedMusicOnOtherMusicApp");
                if (n > -1) {
                    this.insertChild(n, stoppedMusicOnOtherMusicApp, "stoppedMusicOnOtherMusicApp");
                } else {
                    this.addChild(stoppedMusicOnOtherMusicApp, "stoppedMusicOnOtherMusicApp");
                }
            }
        }
    }

    public BooleanValue getStoppedMusicOnOtherMusicAppControl() {
        return stoppedMusicOnOtherMusicApp;
    }

    /**
     * Node access only; its own node and element name, independent of stoppedMusicOnOtherMusicApp.
     */
    private BooleanValue stoppedMusicOnOtherMusicAppHint;

    public void setStoppedMusicOnOtherMusicAppHintControl(BooleanValue control) {
        if (this.stoppedMusicOnOtherMusicAppHint != control) {
            int n;
            if (this.stoppedMusicOnOtherMusicAppHint != null) {
                n = this.getChildren().indexOf(this.stoppedMusicOnOtherMusicAppHint);
                this.removeChildAt(n, "stoppedMusicOnOtherMusicAppHint");
            } else {
                n = -1;
            }
            this.stoppedMusicOnOtherMusicAppHint = control;
            if (stoppedMusicOnOtherMusicAppHint != null) {
                this.stoppedMusicOnOtherMusicAppHint.setLegacyName("stoppedMusicOnOtherMusicAppHint");
                if (n > -1) {
                    this.insertChild(n, stoppedMusicOnOtherMusicAppHint, "stoppedMusicOnOtherMusicAppHint");
                } else {
                    this.addChild(stoppedMusicOnOtherMusicAppHint, "stoppedMusicOnOtherMusicAppHint");
                }
            }
        }
    }

    public BooleanValue getStoppedMusicOnOtherMusicAppHintControl() {
        return stoppedMusicOnOtherMusicAppHint;
    }

    /**
     * Node access only; a null argument to the setter removes the node.
     */
    private BooleanValue showAlternativePlaylist;

    public void setShowAlternativePlaylistControl(BooleanValue control) {
        if (this.showAlternativePlaylist != control) {
            int n;
            if (this.showAlternativePlaylist != null) {
                n = this.getChildren().indexOf(this.showAlternativePlaylist);
                this.removeChildAt(n, "showAlternativePlaylist");
            } else {
                n = -1;
            }
            this.showAlternativePlaylist = control;
            if (showAlternativePlaylist != null) {
                this.showAlternativePlaylist.setLegacyName("showAlternativePlaylist");
                if (n > -1) {
                    this.insertChild(n, showAlternativePlaylist, "showAlternativePlaylist");
                } else {
                    this.addChild(showAlternativePlaylist, "showAlternativePlaylist");
                }
            }
        }
    }

    public BooleanValue getShowAlternativePlaylistControl() {
        return showAlternativePlaylist;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue closePlaybackDialogHint;

    public boolean isClosePlaybackDialogHint() {
        return closePlaybackDialogHint != null ? closePlaybackDialogHint.getValue() : false;
    }

    /**
     * Reuse-or-create value setter; repeated calls add at most one child.
     */
    public void setClosePlaybackDialogHint(boolean closePlaybackDialogHint) {
        if (this.closePlaybackDialogHint != null) {
            this.closePlaybackDialogHint.setValue(closePlaybackDialogHint);
            this.closePlaybackDialogHint.setEditable(true);
        } else {
            this.setClosePlaybackDialogHintControl(new BooleanValue(this, closePlaybackDialogHint));
        }
    }

    public void setClosePlaybackDialogHintControl(BooleanValue control) {
        if (this.closePlaybackDialogHint != control) {
            int n;
            if (this.closePlaybackDialogHint != null) {
                n = this.getChildren().indexOf(this.closePlaybackDialogHint);
                this.removeChildAt(n, "closePlaybackDialogHint");
            } else {
                n = -1;
            }
            this.closePlaybackDialogHint = control;
            if (closePlaybackDialogHint != null) {
                this.closePlaybackDialogHint.setLegacyName("closePlaybackDialogHint");
                if (n > -1) {
                    this.insertChild(n, closePlaybackDialogHint, "closePlaybackDialogHint");
                } else {
                    this.addChild(closePlaybackDialogHint, "closePlaybackDialogHint");
                }
            }
        }
    }

    public BooleanValue getClosePlaybackDialogHintControl() {
        return closePlaybackDialogHint;
    }

    /**
     * Node access only; nameFor names it by identity with its full element name.
     */
    private BooleanValue showRouteButtonWhenNoAirplaySpeakersFound;

    public void setShowRouteButtonWhenNoAirplaySpeakersFoundControl(BooleanValue control) {
        if (this.showRouteButtonWhenNoAirplaySpeakersFound != control) {
            int n;
            if (this.showRouteButtonWhenNoAirplaySpeakersFound != null) {
                n = this.getChildren().indexOf(this.showRouteButtonWhenNoAirplaySpeakersFound);
                this.removeChildAt(n, "showRouteButtonWhenNoAirplaySpeakersFound");
            } else {
                n = -1;
            }
            this.showRouteButtonWhenNoAirplaySpeakersFound = control;
            if (showRouteButtonWhenNoAirplaySpeakersFound != null) {
                this.showRouteButtonWhenNoAirplaySpeakersFound.setLegacyName("showRouteButtonWhenNoAirplaySpeakersFound");
                if (n > -1) {
                    this.insertChild(n, showRouteButtonWhenNoAirplaySpeakersFound, "showRouteButtonWhenNoAirplaySpeakersFound");
                } else {
                    this.addChild(showRouteButtonWhenNoAirplaySpeakersFound, "showRouteButtonWhenNoAirplaySpeakersFound");
                }
            }
        }
    }

    public BooleanValue getShowRouteButtonWhenNoAirplaySpeakersFoundControl() {
        return showRouteButtonWhenNoAirplaySpeakersFound;
    }

    /**
     * Absent reads as false. It pairs by name with the shown flag below, but each has its own
     * node.
     */
    private BooleanValue androidNotRunInBackgroundHintNeeded;

    public boolean isAndroidNotRunInBackgroundHintNeeded() {
        return androidNotRunInBackgroundHintNeeded != null ? androidNotRunInBackgroundHintNeeded.getValue() : false;
    }

    public void setAndroidNotRunInBackgroundHintNeeded(boolean androidNotRunInBackgroundHintNeeded) {
        if (this.androidNotRunInBackgroundHintNeeded != null) {
            this.androidNotRunInBackgroundHintNeeded.setValue(androidNotRunInBackgroundHintNeeded);
            this.androidNotRunInBackgroundHintNeeded.setEditable(true);
        } else {
            this.setAndroidNotRunInBackgroundHintNeededControl(new BooleanValue(this, androidNotRunInBackgroundHintNeeded));
        }
    }

    public void setAndroidNotRunInBackgroundHintNeededControl(BooleanValue control) {
        if (this.androidNotRunInBackgroundHintNeeded != control) {
            int n;
            if (this.androidNotRunInBackgroundHintNeeded != null) {
                n = this.getChildren().indexOf(this.androidNotRunInBackgroundHintNeeded);
                this.removeChildAt(n, "androidNotRunInBackgroundHintNeeded");
            } else {
                n = -1;
            }
            this.androidNotRunInBackgroundHintNeeded = control;
            if (androidNotRunInBackgroundHintNeeded != null) {
                this.androidNotRunInBackgroundHintNeeded.setLegacyName("androidNotRunInBackgroundHintNeeded");
                if (n > -1) {
                    this.insertChild(n, androidNotRunInBackgroundHintNeeded, "androidNotRunInBackgroundHintNeeded");
                } else {
                    this.addChild(androidNotRunInBackgroundHintNeeded, "androidNotRunInBackgroundHintNeeded");
                }
            }
        }
    }

    public BooleanValue getAndroidNotRunInBackgroundHintNeededControl() {
        return androidNotRunInBackgroundHintNeeded;
    }

    /**
     * Node access only; unlike the needed flag above, it has no boolean getter here.
     */
    private BooleanValue androidNotRunInBackgroundHintShown;

    public void setAndroidNotRunInBackgroundHintShownControl(BooleanValue control) {
        if (this.androidNotRunInBackgroundHintShown != control) {
            int n;
            if (this.androidNotRunInBackgroundHintShown != null) {
                n = this.getChildren().indexOf(this.androidNotRunInBackgroundHintShown);
                this.removeChildAt(n, "androidNotRunInBackgroundHintShown");
            } else {
                n = -1;
            }
            this.androidNotRunInBackgroundHintShown = control;
            if (androidNotRunInBackgroundHintShown != null) {
                this.androidNotRunInBackgroundHintShown.setLegacyName("androidNotRunInBackgroundHintShown");
                if (n > -1) {
                    this.insertChild(n, androidNotRunInBackgroundHintShown, "androidNotRunInBackgroundHintShown");
                } else {
                    this.addChild(androidNotRunInBackgroundHintShown, "androidNotRunInBackgroundHintShown");
                }
            }
        }
    }

    public BooleanValue getAndroidNotRunInBackgroundHintShownControl() {
        return androidNotRunInBackgroundHintShown;
    }

    /**
     * Node access only; separate from lockSpeakers.
     */
    private BooleanValue lockPlaybacks;

    public void setLockPlaybacksControl(BooleanValue control) {
        if (this.lockPlaybacks != control) {
            int n;
            if (this.lockPlaybacks != null) {
                n = this.getChildren().indexOf(this.lockPlaybacks);
                this.removeChildAt(n, "lockPlaybacks");
            } else {
                n = -1;
            }
            this.lockPlaybacks = control;
            if (lockPlaybacks != null) {
                this.lockPlaybacks.setLegacyName("lockPlaybacks");
                if (n > -1) {
                    this.insertChild(n, lockPlaybacks, "lockPlaybacks");
                } else {
                    this.addChild(lockPlaybacks, "lockPlaybacks");
                }
            }
        }
    }

    public BooleanValue getLockPlaybacksControl() {
        return lockPlaybacks;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue dontSendNotification;

    public boolean isDontSendNotification() {
        return dontSendNotification != null ? dontSendNotification.getValue() : false;
    }

    /**
     * On a fresh stage the first call appends a node; later calls only update it.
     */
    public void setDontSendNotification(boolean dontSendNotification) {
        if (this.dontSendNotification != null) {
            this.dontSendNotification.setValue(dontSendNotification);
            this.dontSendNotification.setEditable(true);
        } else {
            this.setDontSendNotificationControl(new BooleanValue(this, dontSendNotification));
        }
    }

    public void setDontSendNotificationControl(BooleanValue control) {
        if (this.dontSendNotification != control) {
            int n;
            if (this.dontSendNotification != null) {
                n = this.getChildren().indexOf(this.dontSendNotification);
                this.removeChildAt(n, "dontSendNotification");
            } else {
                n = -1;
            }
            this.dontSendNotification = control;
            if (dontSendNotification != null) {
                this.dontSendNotification.setLegacyName("dontSendNotification");
                if (n > -1) {
                    this.insertChild(n, dontSendNotification, "dontSendNotification");
                } else {
                    this.addChild(dontSendNotification, "dontSendNotification");
                }
            }
        }
    }

    public BooleanValue getDontSendNotificationControl() {
        return dontSendNotification;
    }

    /**
     * Node access only; nameFor names it "enableStageGestures".
     */
    private BooleanValue enableStageGestures;

    public void setEnableStageGesturesControl(BooleanValue control) {
        if (this.enableStageGestures != control) {
            int n;
            if (this.enableStageGestures != null) {
                n = this.getChildren().indexOf(this.enableStageGestures);
                this.removeChildAt(n, "enableStageGestures");
            } else {
                n = -1;
            }
            this.enableStageGestures = control;
            if (enableStageGestures != null) {
                this.enableStageGestures.setLegacyName("enableStageGestures");
                if (n > -1) {
                    this.insertChild(n, enableStageGestures, "enableStageGestures");
                } else {
                    this.addChild(enableStageGestures, "enableStageGestures");
                }
            }
        }
    }

    public BooleanValue getEnableStageGesturesControl() {
        return enableStageGestures;
    }

    /**
     * Absent reads as true, so this behaviour is on until a node holding false exists.
     */
    private BooleanValue closeAppIfNoPlaybackRunning;

    public boolean isCloseAppIfNoPlaybackRunning() {
        return closeAppIfNoPlaybackRunning != null ? closeAppIfNoPlaybackRunning.getValue() : true;
    }

    /**
     * Storing false on a fresh stage appends a node that overrides the default.
     */
    public void setCloseAppIfNoPlaybackRunning(boolean closeAppIfNoPlaybackRunning) {
        if (this.closeAppIfNoPlaybackRunning != null) {
            this.closeAppIfNoPlaybackRunning.setValue(closeAppIfNoPlaybackRunning);
            this.closeAppIfNoPlaybackRunning.setEditable(true);
        } else {
            this.setCloseAppIfNoPlaybackRunningControl(new BooleanValue(this, closeAppIfNoPlaybackRunning));
        }
    }

    public void setCloseAppIfNoPlaybackRunningControl(BooleanValue control) {
        if (this.closeAppIfNoPlaybackRunning != control) {
            int n;
            if (this.closeAppIfNoPlaybackRunning != null) {
                n = this.getChildren().indexOf(this.closeAppIfNoPlaybackRunning);
                this.removeChildAt(n, "closeAppIfNoPlaybackRunning");
            } else {
                n = -1;
            }
            this.closeAppIfNoPlaybackRunning = control;
            if (closeAppIfNoPlaybackRunning != null) {
                this.closeAppIfNoPlaybackRunning.setLegacyName("closeAppIfNoPlaybackRunning");
                if (n > -1) {
                    this.insertChild(n, closeAppIfNoPlaybackRunning, "closeAppIfNoPlaybackRunning");
                } else {
                    this.addChild(closeAppIfNoPlaybackRunning, "closeAppIfNoPlaybackRunning");
                }
            }
        }
    }

    public BooleanValue getCloseAppIfNoPlaybackRunningControl() {
        return closeAppIfNoPlaybackRunning;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue openPlaylistForLatestRunningPlayback;

    public boolean isOpenPlaylistForLatestRunningPlayback() {
        return openPlaylistForLatestRunningPlayback != null ? openPlaylistForLatestRunningPlayback.getValue() : false;
    }

    public void setOpenPlaylistForLatestRunningPlayback(boolean openPlaylistForLatestRunningPlayback) {
        if (this.openPlaylistForLatestRunningPlayback != null) {
            this.openPlaylistForLatestRunningPlayback.setValue(openPlaylistForLatestRunningPlayback);
            this.openPlaylistForLatestRunningPlayback.setEditable(true);
        } else {
            this.setOpenPlaylistForLatestRunningPlaybackControl(new BooleanValue(this, openPlaylistForLatestRunningPlayback));
        }
    }

    public void setOpenPlaylistForLatestRunningPlaybackControl(BooleanValue control) {
        if (this.openPlaylistForLatestRunningPlayback != control) {
            int n;
            if (this.openPlaylistForLatestRunningPlayback != null) {
                n = this.getChildren().indexOf(this.openPlaylistForLatestRunningPlayback);
                this.removeChildAt(n, "openPlaylistForLatestRunningPlayback");
            } else {
                n = -1;
            }
            this.openPlaylistForLatestRunningPlayback = control;
            if (openPlaylistForLatestRunningPlayback != null) {
                this.openPlaylistForLatestRunningPlayback.setLegacyName("openPlaylistForLatestRunningPlayback");
                if (n > -1) {
                    this.insertChild(n, openPlaylistForLatestRunningPlayback, "openPlaylistForLatestRunningPlayback");
                } else {
                    this.addChild(openPlaylistForLatestRunningPlayback, "openPlaylistForLatestRunningPlayback");
                }
            }
        }
    }

    public BooleanValue getOpenPlaylistForLatestRunningPlaybackControl() {
        return openPlaylistForLatestRunningPlayback;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue closePlaylistAfterLastPlaybackStopped;

    public boolean isClosePlaylistAfterLastPlaybackStopped() {
        return closePlaylistAfterLastPlaybackStopped != null ? closePlaylistAfterLastPlaybackStopped.getValue() : false;
    }

    public void setClosePlaylistAfterLastPlaybackStopped(boolean closePlaylistAfterLastPlaybackStopped) {
        if (this.closePlaylistAfterLastPlaybackStopped != null) {
            this.closePlaylistAfterLastPlaybackStopped.setValue(closePlaylistAfterLastPlaybackStopped);
            this.closePlaylistAfterLastPlaybackStopped.setEditable(true);
        } else {
            this.setClosePlaylistAfterLastPlaybackStoppedControl(new BooleanValue(this, closePlaylistAfterLastPlaybackStopped));
        }
    }

    public void setClosePlaylistAfterLastPlaybackStoppedControl(BooleanValue control) {
        if (this.closePlaylistAfterLastPlaybackStopped != control) {
            int n;
            if (this.closePlaylistAfterLastPlaybackStopped != null) {
                n = this.getChildren().indexOf(this.closePlaylistAfterLastPlaybackStopped);
                this.removeChildAt(n, "closePlaylistAfterLastPlaybackStopped");
            } else {
                n = -1;
            }
            this.closePlaylistAfterLastPlaybackStopped = control;
            if (closePlaylistAfterLastPlaybackStopped != null) {
                this.closePlaylistAfterLastPlaybackStopped.setLegacyName("closePlaylistAfterLastPlaybackStopped");
                if (n > -1) {
                    this.insertChild(n, closePlaylistAfterLastPlaybackStopped, "closePlaylistAfterLastPlaybackStopped");
                } else {
                    this.addChild(closePlaylistAfterLastPlaybackStopped, "closePlaylistAfterLastPlaybackStopped");
                }
            }
        }
    }

    public BooleanValue getClosePlaylistAfterLastPlaybackStoppedControl() {
        return closePlaylistAfterLastPlaybackStopped;
    }

    /**
     * Node access only; its value has no default here.
     */
    private BooleanValue showedCustomSpeakerFunctionHint;

    public void setShowedCustomSpeakerFunctionHintControl(BooleanValue control) {
        if (this.showedCustomSpeakerFunctionHint != control) {
            int n;
            if (this.showedCustomSpeakerFunctionHint != null) {
                n = this.getChildren().indexOf(this.showedCustomSpeakerFunctionHint);
                this.removeChildAt(n, "showedCustomSpeakerFunctionHint");
            } else {
                n = -1;
            }
            this.showedCustomSpeakerFunctionHint = control;
            if (showedCustomSpeakerFunctionHint != null) {
                this.showedCustomSpeakerFunctionHint.setLegacyName("showedCustomSpeakerFunctionHint");
                if (n > -1) {
                    this.insertChild(n, showedCustomSpeakerFunctionHint, "showedCustomSpeakerFunctionHint");
                } else {
                    this.addChild(showedCustomSpeakerFunctionHint, "showedCustomSpeakerFunctionHint");
                }
            }
        }
    }

    public BooleanValue getShowedCustomSpeakerFunctionHintControl() {
        return showedCustomSpeakerFunctionHint;
    }

    /**
     * Absent reads as false. With neither node present, customSpeakerFunctionEnabled reads true
     * while this reads false.
     */
    private BooleanValue customSpeakerFunctionOnly;

    public boolean isCustomSpeakerFunctionOnly() {
        return customSpeakerFunctionOnly != null ? customSpeakerFunctionOnly.getValue() : false;
    }

    public void setCustomSpeakerFunctionOnlyControl(BooleanValue control) {
        if (this.customSpeakerFunctionOnly != control) {
            int n;
            if (this.customSpeakerFunctionOnly != null) {
                n = this.getChildren().indexOf(this.customSpeakerFunctionOnly);
                this.removeChildAt(n, "customSpeakerFunctionOnly");
            } else {
                n = -1;
            }
            this.customSpeakerFunctionOnly = control;
            if (customSpeakerFunctionOnly != null) {
                this.customSpeakerFunctionOnly.setLegacyName("customSpeakerFunctionOnly");
                if (n > -1) {
                    this.insertChild(n, customSpeakerFunctionOnly, "customSpeakerFunctionOnly");
                } else {
                    this.addChild(customSpeakerFunctionOnly, "customSpeakerFunctionOnly");
                }
            }
        }
    }

    public BooleanValue getCustomSpeakerFunctionOnlyControl() {
        return customSpeakerFunctionOnly;
    }

    /**
     * Absent reads as true; there is no value setter, so changing it means attaching a node.
     */
    private BooleanValue customSpeakerFunctionEnabled;

    public boolean isCustomSpeakerFunctionEnabled() {
        return customSpeakerFunctionEnabled != null ? customSpeakerFunctionEnabled.getValue() : true;
    }

    public void setCustomSpeakerFunctionEnabledControl(BooleanValue control) {
        if (this.customSpeakerFunctionEnabled != control) {
            int n;
            if (this.customSpeakerFunctionEnabled != null) {
                n = this.getChildren().indexOf(this.customSpeakerFunctionEnabled);
                this.removeChildAt(n, "customSpeakerFunctionEnabled");
            } else {
                n = -1;
            }
            this.customSpeakerFunctionEnabled = control;
            if (customSpeakerFunctionEnabled != null) {
                this.customSpeakerFunctionEnabled.setLegacyName("customSpeakerFunctionEnabled");
                if (n > -1) {
                    this.insertChild(n, customSpeakerFunctionEnabled, "customSpeakerFunctionEnabled");
                } else {
                    this.addChild(customSpeakerFunctionEnabled, "customSpeakerFunctionEnabled");
                }
            }
        }
    }

    public BooleanValue getCustomSpeakerFunctionEnabledControl() {
        return customSpeakerFunctionEnabled;
    }

    /**
     * Absent reads as false.
     */
    private BooleanValue customSpeakerFavoriteStationsEnabled;

    public boolean isCustomSpeakerFavoriteStationsEnabled() {
        return customSpeakerFavoriteStationsEnabled != null ? customSpeakerFavoriteStationsEnabled.getValue() : false;
    }

    /**
     * Reuse-or-create value setter; the created node is owned by this stage and appended.
     */
    public void setCustomSpeakerFavoriteStationsEnabled(boolean customSpeakerFavoriteStationsEnabled) {
        if (this.customSpeakerFavoriteStationsEnabled != null) {
            this.customSpeakerFavoriteStationsEnabled.setValue(customSpeakerFavoriteStationsEnabled);
            this.customSpeakerFavoriteStationsEnabled.setEditable(true);
        } else {
            this.setCustomSpeakerFavoriteStationsEnabledControl(new BooleanValue(this, customSpeakerFavoriteStationsEnabled));
        }
    }

    public void setCustomSpeakerFavoriteStationsEnabledControl(BooleanValue control) {
        if (this.customSpeakerFavoriteStationsEnabled != control) {
            int n;
            if (this.customSpeakerFavoriteStationsEnabled != null) {
                n = this.getChildren().indexOf(this.customSpeakerFavoriteStationsEnabled);
                this.removeChildAt(n, "customSpeakerFavoriteStationsEnabled");
            } else {
                n = -1;
            }
            this.customSpeakerFavoriteStationsEnabled = control;
            if (customSpeakerFavoriteStationsEnabled != null) {
                this.customSpeakerFavoriteStationsEnabled.setLegacyName("customSpeakerFavoriteStationsEnabled");
                if (n > -1) {
                    this.insertChild(n, customSpeakerFavoriteStationsEnabled, "customSpeakerFavoriteStationsEnabled");
                } else {
                    this.addChild(customSpeakerFavoriteStationsEnabled, "customSpeakerFavoriteStationsEnabled");
                }
            }
        }
    }

    public BooleanValue getCustomSpeakerFavoriteStationsEnabledControl() {
        return customSpeakerFavoriteStationsEnabled;
    }

    /**
     * Absent reads as true.
     */
    private BooleanValue allowMultipleNonExclusivePlaybacks;

    public boolean isAllowMultipleNonExclusivePlaybacks() {
        return allowMultipleNonExclusivePlaybacks != null ? allowMultipleNonExclusivePlaybacks.getValue() : true;
    }

    /**
     * Storing false on a fresh stage appends a node; later calls only update it.
     */
    public void setAllowMultipleNonExclusivePlaybacks(boolean allowMultipleNonExclusivePlaybacks) {
        if (this.allowMultipleNonExclusivePlaybacks != null) {
            this.allowMultipleNonExclusivePlaybacks.setValue(allowMultipleNonExclusivePlaybacks);
            this.allowMultipleNonExclusivePlaybacks.setEditable(true);
        } else {
            this.setAllowMultipleNonExclusivePlaybacksControl(new BooleanValue(this, allowMultipleNonExclusivePlaybacks));
        }
    }

    public void setAllowMultipleNonExclusivePlaybacksControl(BooleanValue control) {
        if (this.allowMultipleNonExclusivePlaybacks != control) {
            int n;
            if (this.allowMultipleNonExclusivePlaybacks != null) {
                n = this.getChildren().indexOf(this.allowMultipleNonExclusivePlaybacks);
                this.removeChildAt(n, "allowMultipleNonExclusivePlaybacks");
            } else {
                n = -1;
            }
            this.allowMultipleNonExclusivePlaybacks = control;
            if (allowMultipleNonExclusivePlaybacks != null) {
                this.allowMultipleNonExclusivePlaybacks.setLegacyName("allowMultipleNonExclusivePlaybacks");
                if (n > -1) {
                    this.insertChild(n, allowMultipleNonExclusivePlaybacks, "allowMultipleNonExclusivePlaybacks");
                } else {
                    this.addChild(allowMultipleNonExclusivePlaybacks, "allowMultipleNonExclusivePlaybacks");
                }
            }
        }
    }

    public BooleanValue getAllowMultipleNonExclusivePlaybacksControl() {
        return allowMultipleNonExclusivePlaybacks;
    }

    /**
     * Absent reads as false; only the node setter exists.
     */
    private BooleanValue showPlaybackNumber;

    public boolean isShowPlaybackNumber() {
        return showPlaybackNumber != null ? showPlaybackNumber.getValue() : false;
    }

    public void setShowPlaybackNumberControl(BooleanValue control) {
        if (this.showPlaybackNumber != control) {
            int n;
            if (this.showPlaybackNumber != null) {
                n = this.getChildren().indexOf(this.showPlaybackNumber);
                this.removeChildAt(n, "showPlaybackNumber");
            } else {
                n = -1;
            }
            this.showPlaybackNumber = control;
            if (showPlaybackNumber != null) {
                this.showPlaybackNumber.setLegacyName("showPlaybackNumber");
                if (n > -1) {
                    this.insertChild(n, showPlaybackNumber, "showPlaybackNumber");
                } else {
                    this.addChild(showPlaybackNumber, "showPlaybackNumber");
                }
            }
        }
    }

    public BooleanValue getShowPlaybackNumberControl() {
        return showPlaybackNumber;
    }

    /**
     * Absent reads as false; only the node setter exists.
     */
    private BooleanValue showOnlyWR55Devices;

    public boolean isShowOnlyWR55Devices() {
        return showOnlyWR55Devices != null ? showOnlyWR55Devices.getValue() : false;
    }

    public void setShowOnlyWR55DevicesControl(BooleanValue control) {
        if (this.showOnlyWR55Devices != control) {
            int n;
            if (this.showOnlyWR55Devices != null) {
                n = this.getChildren().indexOf(this.showOnlyWR55Devices);
                this.removeChildAt(n, "showOnlyWR55Devices");
            } else {
                n = -1;
            }
            this.showOnlyWR55Devices = control;
            if (showOnlyWR55Devices != null) {
                this.showOnlyWR55Devices.setLegacyName("showOnlyWR55Devices");
                if (n > -1) {
                    this.insertChild(n, showOnlyWR55Devices, "showOnlyWR55Devices");
                } else {
                    this.addChild(showOnlyWR55Devices, "showOnlyWR55Devices");
                }
            }
        }
    }

    public BooleanValue getShowOnlyWR55DevicesControl() {
        return showOnlyWR55Devices;
    }

    /**
     * The last setting nameFor tests before showOnlyWR55Devices and the Area fallback.
     */
    private BooleanValue stopPlaybacksOnExit;

    /**
     * True when no node exists, matching killApp, which stops every playback when the app exits.
     */
    public boolean isStopPlaybacksOnExit() {
        return stopPlaybacksOnExit != null ? stopPlaybacksOnExit.getValue() : true;
    }

    /**
     * Reuse-or-create: an existing node is updated and marked editable, while a fresh stage gets a
     * new node appended through the control setter.
     */
    public void setStopPlaybacksOnExit(boolean stopPlaybacksOnExit) {
        if (this.stopPlaybacksOnExit != null) {
            this.stopPlaybacksOnExit.setValue(stopPlaybacksOnExit);
            this.stopPlaybacksOnExit.setEditable(true);
        } else {
            this.setStopPlaybacksOnExitControl(new BooleanValue(this, stopPlaybacksOnExit));
        }
    }

    /**
     * Replaces the stopPlaybacksOnExit node at the same child index. Null removes it.
     */
    public void setStopPlaybacksOnExitControl(BooleanValue control) {
        if (this.stopPlaybacksOnExit != control) {
            int n;
            if (this.stopPlaybacksOnExit != null) {
                n = this.getChildren().indexOf(this.stopPlaybacksOnExit);
                this.removeChildAt(n, "stopPlaybacksOnExit");
            } else {
                n = -1;
            }
            this.stopPlaybacksOnExit = control;
            if (stopPlaybacksOnExit != null) {
                this.stopPlaybacksOnExit.setLegacyName("stopPlaybacksOnExit");
                if (n > -1) {
                    this.insertChild(n, stopPlaybacksOnExit, "stopPlaybacksOnExit");
                } else {
                    this.addChild(stopPlaybacksOnExit, "stopPlaybacksOnExit");
                }
            }
        }
    }

    public BooleanValue getStopPlaybacksOnExitControl() {
        return stopPlaybacksOnExit;
    }

    static {
        // Runs once when the class is initialised and fills the blank final read by
        // getDefaultQName. It reads Area.genNamespace; Area, as the superclass, is initialised
        // first.
        stageQName = new QName("Stage", Area.genNamespace);
    }
}
