/*
 * Abstract model of one playback session: the playlist, a position node, state, current and actual
 * playlist entries, volume, an exclusive device, navigation style, and value nodes for play
 * position, several flags and the last error. Every reference is stored both in its field and as a
 * child of this element under a fixed name, and each setter swaps the child in place at the old
 * index so the child order stays stable. The primitive setters update an existing value node in
 * place, or wrap the value in a new node and go through the node setter. Starting, pausing,
 * stopping, resuming and choosing the current item are left abstract for subclasses.
 */
package com.melririx.player.layout;

import com.melririx.player.model.AbstractPlaylistEntry;

/**
 * Playback
 *
 */
public abstract class Playback extends com.melririx.player.config.OperationAwareModel {

  public static final org.dom4j.QName QNAME = new org.dom4j.QName("Playback", com.melririx.player.config.OperationAwareModel.genNamespace);
  private com.melririx.player.model.Playlist playlist;
  private com.melririx.player.c.l.shape.ConfigurationNode position;
  private com.melririx.player.layout.PlaybackState state;
  private com.melririx.player.model.AbstractPlaylistEntry currentItem;
  private com.melririx.player.model.AbstractPlaylistEntry actualItem;
  private app.model.value.IntValue volumeValue;
  private com.melririx.player.device.AbstractDevice exclusiveDevice;
  private com.melririx.player.layout.NavigationStyle navigationStyle;
  private app.model.value.DoubleValue playPosition;
  private app.model.value.BooleanValue canSeek;
  private app.model.value.BooleanValue isWaitForNewData;
  private app.model.value.BooleanValue flashlight;
  private app.model.value.BooleanValue loop;
  private app.model.value.BooleanValue scheduledPlaybackUpdate;
  private app.model.value.StringValue lastErrorMessage;

  public Playback(app.model.GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    return com.melririx.player.layout.Playback.class;
  }

  @Override
  public String nameFor(app.model.ModelNode child) {
      // Only the position and the value nodes are named here, checked in this order by identity;
      // the volume node is reported as "volume", while playlist, state, items, exclusive device
      // and navigation style fall through to the superclass.
      return (getPosition() == child)?"position":(getVolumeValue() == child)?"volume":(getPlayPosition() == child)?"playPosition":(getCanSeek() == child)?"canSeek":(getIsWaitForNewData() == child)?"isWaitForNewData":(getFlashlight() == child)?"flashlight":(getLoop() == child)?"loop":(getScheduledPlaybackUpdate() == child)?"scheduledPlaybackUpdate":(getLastErrorMessageProperty() == child)?"lastErrorMessage":super.nameFor(child);
  }

  @Override
  public org.dom4j.QName getDefaultQName() {
    return com.melririx.player.layout.Playback.QNAME;
  }

  @Override
  public String toString() {
      Object objectString = getPlaylist();
      // Shows the playlist's text, or "New" while no playlist is set.
      return (objectString != null) ? objectString.toString() : "New";
  }

  // builds a new position through StageBinder and stores it on this element
  public com.melririx.player.c.l.shape.ConfigurationNode createPosition() {
    com.melririx.player.c.l.shape.ConfigurationNode created = com.melririx.player.app.stage.binding.StageBinder.create(this);
    // Routed through setPosition so the new node replaces any old position child at its index.
    setPosition(created);
    return created;
  }

  @Override
  public void propagate(app.model.NodeLocator originLocator, app.model.NodeLocator changeLocator) {
      super.propagate(originLocator, changeLocator);
  }

  public com.melririx.player.model.Playlist getPlaylist() { return playlist; }

  public void setPlaylist(com.melririx.player.model.Playlist playlist) {
    if (this.playlist != playlist) {
      int idx = -1;
      if (this.playlist != null) {
        // The field is set before the old child is removed, and the old index is kept so the new
        // playlist is inserted where the old one stood.
        idx = getChildren().indexOf(this.playlist);
        this.playlist = playlist;
        removeChildAt(idx, "playlist");
      }
      else {
        this.playlist = playlist;
      }
      // idx is -1 when there was no old playlist or it was not among the children, and the new one
      // is then appended.
      if (idx > -1) {
        insertChild(idx, this.playlist, "playlist");
      }
      else {
        addChild(this.playlist, "playlist");
      }
    }
  }

  public com.melririx.player.c.l.shape.ConfigurationNode getPosition() { return position; }

  public void setPosition(com.melririx.player.c.l.shape.ConfigurationNode position) {
    // Same swap as setPlaylist for the position node; createPosition depends on it.
    if (this.position != position) {
      int idx = -1;
      if (this.position != null) {
        idx = getChildren().indexOf(this.position);
        this.position = position;
        removeChildAt(idx, "position");
      }
      else {
        this.position = position;
      }
      if (idx > -1) {
        insertChild(idx, this.position, "position");
      }
      else {
        addChild(this.position, "position");
      }
    }
  }

  /**
   * Returns STOPPED while unset but leaves the field null, so a first setState(STOPPED) still
   * counts as a change and adds a "state" child.
   */
  public com.melririx.player.layout.PlaybackState getState() { return (state != null)?state:com.melririx.player.layout.PlaybackState.STOPPED; }

  public void setState(com.melririx.player.layout.PlaybackState state) {
    // States are shared constants, so the check is by identity.
    if (this.state != state) {
      int idx = -1;
      if (this.state != null) {
        idx = getChildren().indexOf(this.state);
        this.state = state;
        removeChildAt(idx, "state");
      }
      else {
        this.state = state;
      }
      if (idx > -1) {
        insertChild(idx, this.state, "state");
      }
      else {
        addChild(this.state, "state");
      }
    }
  }

  public com.melririx.player.model.AbstractPlaylistEntry getCurrentItem() { return currentItem; }

  public void setCurrentItem(com.melririx.player.model.AbstractPlaylistEntry currentItem) {
    if (this.currentItem != currentItem) {
      int idx = -1;
      if (this.currentItem != null) {
        idx = getChildren().indexOf(this.currentItem);
        this.currentItem = currentItem;
        removeChildAt(idx, "currentItem");
      }
      else {
        this.currentItem = currentItem;
      }
      if (idx > -1) {
        insertChild(idx, this.currentItem, "currentItem");
      }
      else {
        addChild(this.currentItem, "currentItem");
      }
    }
  }

  /**
   * Kept apart from currentItem, with its own field and child name "actualItem".
   */
  public com.melririx.player.model.AbstractPlaylistEntry getActualItem() { return actualItem; }

  public void setActualItem(com.melririx.player.model.AbstractPlaylistEntry actualItem) {
    if (this.actualItem != actualItem) {
      int idx = -1;
      if (this.actualItem != null) {
        idx = getChildren().indexOf(this.actualItem);
        this.actualItem = actualItem;
        removeChildAt(idx, "actualItem");
      }
      else {
        this.actualItem = actualItem;
      }
      if (idx > -1) {
        insertChild(idx, this.actualItem, "actualItem");
      }
      else {
        addChild(this.actualItem, "actualItem");
      }
    }
  }

  /**
   * Exposes the IntValue node that nameFor labels "volume".
   */
  public app.model.value.IntValue getVolumeValue() { return volumeValue; }

  public com.melririx.player.device.AbstractDevice getExclusiveDevice() { return exclusiveDevice; }

  public void setExclusiveDevice(com.melririx.player.device.AbstractDevice exclusiveDevice) {
    if (this.exclusiveDevice != exclusiveDevice) {
      int idx = -1;
      if (this.exclusiveDevice != null) {
        idx = getChildren().indexOf(this.exclusiveDevice);
        // Same swap as setPlaylist under the name "exclusiveDevice".
        this.exclusiveDevice = exclusiveDevice;
        removeChildAt(idx, "exclusiveDevice");
      }
      else {
        this.exclusiveDevice = exclusiveDevice;
      }
      if (idx > -1) {
        insertChild(idx, this.exclusiveDevice, "exclusiveDevice");
      }
      else {
        addChild(this.exclusiveDevice, "exclusiveDevice");
      }
    }
  }

  /**
   * Returns REPEAT_ALL while unset, leaving the field null in the same way as getState.
   */
  public com.melririx.player.layout.NavigationStyle getNavigationStyle() { return (navigationStyle != null)?navigationStyle:com.melririx.player.layout.NavigationStyle.REPEAT_ALL; }

  public void setNavigationStyle(com.melririx.player.layout.NavigationStyle navigationStyle) {
    // Constants are compared by identity, so only a different constant triggers the swap.
    if (this.navigationStyle != navigationStyle) {
      int idx = -1;
      if (this.navigationStyle != null) {
        idx = getChildren().indexOf(this.navigationStyle);
        this.navigationStyle = navigationStyle;
        removeChildAt(idx, "navigationStyle");
      }
      else {
        this.navigationStyle = navigationStyle;
      }
      if (idx > -1) {
        insertChild(idx, this.navigationStyle, "navigationStyle");
      }
      else {
        addChild(this.navigationStyle, "navigationStyle");
      }
    }
  }

  /**
   * Gives 0.0 when no node is set.
   */
  public double getPlayPositionValue() { return (playPosition != null)?playPosition.getValue():0.0; }

  /**
   * With a node already present, its value is changed in place and it is made editable, leaving
   * the children untouched; otherwise a new DoubleValue owned by this element goes through the
   * node setter and is appended as "playPosition". For example, setPlayPosition(12.5) first
   * creates the node, then setPlayPosition(30.0) only updates it.
   */
  public void setPlayPosition(final double value) {
    if (this.playPosition != null) {
      playPosition.setValue(value);
      // setEditable(true) runs only on this in-place path; the new-node path does not call it
      // here.
      this.playPosition.setEditable(true);
    } else {
      setPlayPosition(new app.model.value.DoubleValue(this, value));
    }
  }

  public void setPlayPosition(final app.model.value.DoubleValue playPosition) {
    if (this.playPosition != playPosition) {
      int idx = -1;
      if (this.playPosition != null) {
        // Index of the old node, reused so its replacement keeps the same place; the legacy name
        // is set on the new node before it is inserted or appended.
        idx = getChildren().indexOf(this.playPosition);
        removeChildAt(idx, "playPosition");
      }
      this.playPosition = playPosition;
      // Passing null just drops the old child and leaves the field null.
      if (this.playPosition != null) {
        this.playPosition.setLegacyName("playPosition");
        if (idx > -1) {
          insertChild(idx, this.playPosition, "playPosition");
        } else {
          addChild(this.playPosition, "playPosition");
        }
      }
    }
  }

  public app.model.value.DoubleValue getPlayPosition() { return playPosition; }

  /**
   * Same in-place-or-create pattern as setPlayPosition(double), for the "canSeek" flag.
   */
  public void setCanSeek(final boolean value) {
    if (this.canSeek != null) {
      this.canSeek.setValue(value);
      this.canSeek.setEditable(true);
    } else {
      setCanSeek(new app.model.value.BooleanValue(this, value));
    }
  }

  public void setCanSeek(final app.model.value.BooleanValue canSeek) {
    if (this.canSeek != canSeek) {
      int idx = -1;
      if (this.canSeek != null) {
        idx = getChildren().indexOf(this.canSeek);
        removeChildAt(idx, "canSeek");
      }
      // The field is assigned only after the old child is removed, unlike the reference setters
      // above, which assign first.
      this.canSeek = canSeek;
      if (this.canSeek != null) {
        this.canSeek.setLegacyName("canSeek");
        if (idx > -1) {
          insertChild(idx, this.canSeek, "canSeek");
        } else {
          addChild(this.canSeek, "canSeek");
        }
      }
    }
  }

  public app.model.value.BooleanValue getCanSeek() { return canSeek; }

  /**
   * false when no node is set.
   */
  public boolean isWaitForNewData() { return (isWaitForNewData != null)?isWaitForNewData.getValue():false; }

  public void setWaitForNewData(final boolean value) {
    if (this.isWaitForNewData != null) {
      this.isWaitForNewData.setValue(value);
      this.isWaitForNewData.setEditable(true);
    } else {
      setWaitForNewData(new app.model.value.BooleanValue(this, value));
    }
  }

  /**
   * Stored under the child and legacy name "isWaitForNewData", matching the field rather than the
   * setter's name.
   */
  public void setWaitForNewData(final app.model.value.BooleanValue isWaitForNewData) {
    if (this.isWaitForNewData != isWaitForNewData) {
      int idx = -1;
      if (this.isWaitForNewData != null) {
        idx = getChildren().indexOf(this.isWaitForNewData);
        removeChildAt(idx, "isWaitForNewData");
      }
      this.isWaitForNewData = isWaitForNewData;
      if (this.isWaitForNewData != null) {
        this.isWaitForNewData.setLegacyName("isWaitForNewData");
        if (idx > -1) {
          insertChild(idx, this.isWaitForNewData, "isWaitForNewData");
        } else {
          addChild(this.isWaitForNewData, "isWaitForNewData");
        }
      }
    }
  }

  public app.model.value.BooleanValue getIsWaitForNewData() { return isWaitForNewData; }

  /**
   * Flashlight and loop are set here only through their BooleanValue node.
   */
  public void setFlashlight(final app.model.value.BooleanValue flashlight) {
    if (this.flashlight != flashlight) {
      int idx = -1;
      if (this.flashlight != null) {
        idx = getChildren().indexOf(this.flashlight);
        removeChildAt(idx, "flashlight");
      }
      this.flashlight = flashlight;
      if (this.flashlight != null) {
        this.flashlight.setLegacyName("flashlight");
        if (idx > -1) {
          insertChild(idx, this.flashlight, "flashlight");
        } else {
          addChild(this.flashlight, "flashlight");
        }
      }
    }
  }

  public app.model.value.BooleanValue getFlashlight() { return flashlight; }

  public void setLoop(final app.model.value.BooleanValue loop) {
    if (this.loop != loop) {
      int idx = -1;
      if (this.loop != null) {
        idx = getChildren().indexOf(this.loop);
        removeChildAt(idx, "loop");
      }
      this.loop = loop;
      if (this.loop != null) {
        this.loop.setLegacyName("loop");
        if (idx > -1) {
          insertChild(idx, this.loop, "loop");
        } else {
          addChild(this.loop, "loop");
        }
      }
    }
  }

  public app.model.value.BooleanValue getLoop() { return loop; }

  /**
   * false when no node is set.
   */
  public boolean isScheduledPlaybackUpdate() { return (scheduledPlaybackUpdate != null)?scheduledPlaybackUpdate.getValue():false; }

  /**
   * Updates the node in place or creates one, as setPlayPosition(double) does.
   */
  public void setScheduledPlaybackUpdate(final boolean value) {
    if (this.scheduledPlaybackUpdate != null) {
      this.scheduledPlaybackUpdate.setValue(value);
      this.scheduledPlaybackUpdate.setEditable(true);
    } else {
      setScheduledPlaybackUpdate(new app.model.value.BooleanValue(this, value));
    }
  }

  public void setScheduledPlaybackUpdate(final app.model.value.BooleanValue scheduledPlaybackUpdate) {
    if (this.scheduledPlaybackUpdate != scheduledPlaybackUpdate) {
      int idx = -1;
      if (this.scheduledPlaybackUpdate != null) {
        idx = getChildren().indexOf(this.scheduledPlaybackUpdate);
        removeChildAt(idx, "scheduledPlaybackUpdate");
      }
      // Same swap as setCanSeek, under "scheduledPlaybackUpdate".
      this.scheduledPlaybackUpdate = scheduledPlaybackUpdate;
      if (this.scheduledPlaybackUpdate != null) {
        this.scheduledPlaybackUpdate.setLegacyName("scheduledPlaybackUpdate");
        if (idx > -1) {
          insertChild(idx, this.scheduledPlaybackUpdate, "scheduledPlaybackUpdate");
        } else {
          addChild(this.scheduledPlaybackUpdate, "scheduledPlaybackUpdate");
        }
      }
    }
  }

  public app.model.value.BooleanValue getScheduledPlaybackUpdate() { return scheduledPlaybackUpdate; }

    /**
     * Gives the message string, or null when no node is set; the node itself comes from
     * getLastErrorMessageProperty, which nameFor uses.
     */
    public String getLastErrorMessage() { return (lastErrorMessage != null)?lastErrorMessage.getValue():null; }

    /**
     * Same in-place-or-create pattern, wrapping the text in a StringValue owned by this element
     * when no node exists.
     */
    public void setLastErrorMessage(final String value) {
        if (this.lastErrorMessage != null) {
            lastErrorMessage.setValue(value);
            this.lastErrorMessage.setEditable(true);
        } else {
            setLastErrorMessage(new app.model.value.StringValue(this, value));
        }
    }

    public void setLastErrorMessage(final app.model.value.StringValue lastErrorMessage) {
    if (this.lastErrorMessage != lastErrorMessage) {
        int idx = -1;
        if (this.lastErrorMessage != null) {
            // The old message node's index is reused so the replacement keeps its place.
            idx = getChildren().indexOf(this.lastErrorMessage);
            removeChildAt(idx, "lastErrorMessage");
        }
        this.lastErrorMessage = lastErrorMessage;
        if (this.lastErrorMessage != null) {
            this.lastErrorMessage.setLegacyName("lastErrorMessage");
            if (idx > -1) {
                insertChild(idx, this.lastErrorMessage, "lastErrorMessage");
            } else {
                addChild(this.lastErrorMessage, "lastErrorMessage");
            }
        }
    }
    }

    public app.model.value.StringValue getLastErrorMessageProperty() { return lastErrorMessage; }

    /**
     * Control operations are abstract; this class supplies only the stored state and its child
     * bookkeeping.
     */
    public abstract void stopAllPlayback();
    public abstract void releasePlayback();
    /**
     * Distinct from setCurrentItem, which only stores the entry and updates the child, while this
     * is left for subclasses.
     */
    public abstract void setCurrentItemAt(AbstractPlaylistEntry newPlaylistItem);

    public abstract void stopPlayback();
    public abstract void pausePlayback();
    public abstract void startPlayback();
    public abstract void resumePlayback();
}
