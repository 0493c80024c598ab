/*
 * Holds the settings of one remote device as a tree of typed value nodes, where each scalar
 * setting is a child node of this model and two lists hold child elements. Plain getters read a
 * node's value and return null, false or zero when that node is absent. Plain setters change an
 * existing node in place and mark it editable; otherwise they build a new node and hand it to the
 * matching property setter. Property setters keep each field and the child list in step, so that a
 * replaced node takes its predecessor's position. nameFor maps a child node back to its label,
 * which is the same label the setters pass when attaching it.
 */
package com.melririx.player.config.migration;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.LongValue;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.device.RemoteAirport;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

/**
 * Abstract, so only subclasses are instantiated; getType still reports this base class, not the
 * concrete subclass.
 */
public abstract class RemoteDevice extends OperationAwareModel {
  /**
   * Element name returned by getDefaultQName, built in the namespace held by the inherited
   * genNamespace.
   */
  public final static QName REMOTE_QNAME = new QName("RemoteMelririx", genNamespace);

  /**
   * Each scalar field stays null until it is set; while non-null, the node is also attached as a
   * child under the label that matches the field's name.
   */
  private StringValue name;

  private StringValue friendlyName;

  private StringValue address;

  private IntValue port;

  private IntValue retryToResolve;

  private BooleanValue allowVolumeControl;

  private BooleanValue allowStealSpeaker;

  private BooleanValue allowSpeakerAssign;

  private DoubleValue masterVolume;

  private BooleanValue scheduledMasterVolumeNotification;

  /**
   * Created lazily by getPlayback, so read it through that method rather than through this field.
   */
  private List<RemotePlaybackItem> playback;

  private BooleanValue allowPlaybackControl;

  private BooleanValue dontSendNotification;

  private BooleanValue currentlyConfiguring;

  /**
   * Lazily created by getOnStage, in the same way as playback.
   */
  private List<RemoteAirport> onStage;

  private BooleanValue hubApp;

  private LongValue lastHello;

  private BooleanValue familyPurchased;

  /**
   * The proto element goes straight to the superclass; no fields are filled here, so every
   * property starts as null.
   */
  public RemoteDevice(GenericElement proto) {
    super(proto);
  }

  @Override
  public Class getType() {
    return RemoteDevice.class;
  }

  @Override
  public String nameFor(ModelNode node) {
    // Scalar fields are matched by identity (==), so only the exact node object held in a field
    // matches, while the two lists are searched with contains, which uses equals. Checks run in
    // the order written, and anything unmatched falls through to the superclass. For example,
    // passing the object returned by getPortProperty() yields "port". Calling getPlayback() and
    // getOnStage() here creates those lists if they are still null.
    return node == getNameProperty() ? "name" : node == getFriendlyNameProperty() ? "friendlyName" : node == getAddressProperty() ? "address" : node == getPortProperty() ? "port" : node == getRetryToResolveProperty() ? "retryToResolve" : node == getAllowVolumeControlProperty() ? "allowVolumeControl" : node == getAllowStealSpeakerProperty() ? "allowStealSpeaker" : node == getAllowSpeakerAssignProperty() ? "allowSpeakerAssign" : node == getMasterVolumeProperty() ? "masterVolume" : node == getScheduledMasterVolumeNotificationProperty() ? "scheduledMasterVolumeNotification" : getPlayback().contains(node) ? "playback" : node == getAllowPlaybackControlProperty() ? "allowPlaybackControl" : node == getDontSendNotificationProperty() ? "dontSendNotification" : node == getCurrentlyConfiguringProperty() ? "currentlyConfiguring" : getOnStage().contains(node) ? "onStage" : node == getHubAppProperty() ? "hubApp" : node == getLastHelloProperty() ? "lastHello" : node == getFamilyPurchasedProperty() ? "familyPurchased" : super.nameFor(node);
  }

  @Override
  public QName getDefaultQName() {
    return REMOTE_QNAME;
  }

  /**
   * Uses the node's own toString rather than getName(), and shows "New" while no name node is
   * attached.
   */
  @Override
  public String toString() {
    StringValue nameProperty = getNameProperty();
    return nameProperty != null ? nameProperty.toString() : "New";
  }

  /**
   * Adds nothing beyond the superclass behaviour; it is kept only as an override point.
   */
  @Override
  public void propagate(NodeLocator parent, NodeLocator child) {
    super.propagate(parent, child);
  }

  /**
   * Returns null both when there is no node and when the node holds null; getNameProperty tells
   * these two cases apart.
   */
  public String getName() {
    return name != null ? name.getValue() : null;
  }

  /**
   * On the existing-node path the node object is kept, so references held elsewhere stay valid. On
   * the new-node path setEditable is not called, and the node is appended at the end of the
   * children.
   */
  public void setName(String v) {
    if (name != null) {
      name.setValue(v);
      name.setEditable(true);
    } else
      setNameProperty(new StringValue(this, v));
  }

  /**
   * Replaces the attached name node while keeping child order. Passing the node that is already
   * held does nothing, and passing null removes the old node without attaching anything. For
   * example, if the old node sits at child index 3, it is removed at 3 and the new one is inserted
   * at 3. A first assignment, where index stays -1, appends instead.
   */
  public void setNameProperty(StringValue v) {
    if (name != v) {
      int index = -1;
      if (name != null) {
        // The position must be read before removeChildAt, because afterwards the old node is no
        // longer among the children.
        index = getChildren().indexOf(name);
        removeChildAt(index, "name");
      }
      name = v;
      if (name != null) {
        // The legacy name is set before attaching, so the node already carries its label when
        // insertChild or addChild runs.
        name.setLegacyName("name");
        // An index greater than -1 can only come from a previous node, so the replacement lands in
        // the slot that node occupied.
        if (index > -1)
          insertChild(index, name, "name");
        else
          addChild(name, "name");
      }
    }
  }

  public StringValue getNameProperty() {
    return name;
  }

  public String getFriendlyName() {
    return friendlyName != null ? friendlyName.getValue() : null;
  }

  /**
   * Follows the same pattern as setName: an existing node is updated in place and marked editable,
   * and otherwise a new node is created and appended.
   */
  public void setFriendlyName(String v) {
    if (friendlyName != null) {
      friendlyName.setValue(v);
      friendlyName.setEditable(true);
    } else
      setFriendlyNameProperty(new StringValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label "friendlyName".
   */
  public void setFriendlyNameProperty(StringValue v) {
    if (friendlyName != v) {
      int index = -1;
      if (friendlyName != null) {
        index = getChildren().indexOf(friendlyName);
        removeChildAt(index, "friendlyName");
      }
      friendlyName = v;
      if (friendlyName != null) {
        friendlyName.setLegacyName("friendlyName");
        if (index > -1)
          insertChild(index, friendlyName, "friendlyName");
        else
          addChild(friendlyName, "friendlyName");
      }
    }
  }

  public StringValue getFriendlyNameProperty() {
    return friendlyName;
  }

  public String getAddress() {
    return address != null ? address.getValue() : null;
  }

  /**
   * An existing address node is updated in place; otherwise a new StringValue is attached through
   * setAddressProperty.
   */
  public void setAddress(String v) {
    if (address != null) {
      address.setValue(v);
      address.setEditable(true);
    } else
      setAddressProperty(new StringValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label "address".
   */
  public void setAddressProperty(StringValue v) {
    if (address != v) {
      int index = -1;
      if (address != null) {
        index = getChildren().indexOf(address);
        removeChildAt(index, "address");
      }
      address = v;
      if (address != null) {
        address.setLegacyName("address");
        if (index > -1)
          insertChild(index, address, "address");
        else
          addChild(address, "address");
      }
    }
  }

  public StringValue getAddressProperty() {
    return address;
  }

  /**
   * Returns 0 when no port node exists, so an unset port and an explicit 0 look the same here;
   * getPortProperty distinguishes them.
   */
  public int getPort() {
    return port != null ? port.getValue() : 0;
  }

  public void setPort(int v) {
    if (port != null) {
      port.setValue(v);
      port.setEditable(true);
    } else
      setPortProperty(new IntValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label "port".
   */
  public void setPortProperty(IntValue v) {
    if (port != v) {
      int index = -1;
      if (port != null) {
        index = getChildren().indexOf(port);
        removeChildAt(index, "port");
      }
      port = v;
      if (port != null) {
        port.setLegacyName("port");
        if (index > -1)
          insertChild(index, port, "port");
        else
          addChild(port, "port");
      }
    }
  }

  public IntValue getPortProperty() {
    return port;
  }

  /**
   * retryToResolve has only node-level accessors, so callers build and pass the IntValue
   * themselves.
   */
  public void setRetryToResolveProperty(IntValue v) {
    if (retryToResolve != v) {
      int index = -1;
      if (retryToResolve != null) {
        index = getChildren().indexOf(retryToResolve);
        removeChildAt(index, "retryToResolve");
      }
      retryToResolve = v;
      if (retryToResolve != null) {
        retryToResolve.setLegacyName("retryToResolve");
        if (index > -1)
          insertChild(index, retryToResolve, "retryToResolve");
        else
          addChild(retryToResolve, "retryToResolve");
      }
    }
  }

  public IntValue getRetryToResolveProperty() {
    return retryToResolve;
  }

  /**
   * Returns false when the node is absent, which matches an explicit false; check
   * getAllowVolumeControlProperty() for null to tell them apart.
   */
  public boolean isAllowVolumeControl() {
    return allowVolumeControl != null ? allowVolumeControl.getValue() : false;
  }

  public void setAllowVolumeControl(boolean v) {
    if (allowVolumeControl != null) {
      allowVolumeControl.setValue(v);
      allowVolumeControl.setEditable(true);
    } else
      setAllowVolumeControlProperty(new BooleanValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label
   * "allowVolumeControl".
   */
  public void setAllowVolumeControlProperty(BooleanValue v) {
    if (allowVolumeControl != v) {
      int index = -1;
      if (allowVolumeControl != null) {
        index = getChildren().indexOf(allowVolumeControl);
        removeChildAt(index, "allowVolumeControl");
      }
      allowVolumeControl = v;
      if (allowVolumeControl != null) {
        allowVolumeControl.setLegacyName("allowVolumeControl");
        if (index > -1)
          insertChild(index, allowVolumeControl, "allowVolumeControl");
        else
          addChild(allowVolumeControl, "allowVolumeControl");
      }
    }
  }

  public BooleanValue getAllowVolumeControlProperty() {
    return allowVolumeControl;
  }

  public boolean isAllowStealSpeaker() {
    return allowStealSpeaker != null ? allowStealSpeaker.getValue() : false;
  }

  public void setAllowStealSpeaker(boolean v) {
    if (allowStealSpeaker != null) {
      allowStealSpeaker.setValue(v);
      allowStealSpeaker.setEditable(true);
    } else
      setAllowStealSpeakerProperty(new BooleanValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label
   * "allowStealSpeaker".
   */
  public void setAllowStealSpeakerProperty(BooleanValue v) {
    if (allowStealSpeaker != v) {
      int index = -1;
      if (allowStealSpeaker != null) {
        index = getChildren().indexOf(allowStealSpeaker);
        removeChildAt(index, "allowStealSpeaker");
      }
      allowStealSpeaker = v;
      if (allowStealSpeaker != null) {
        allowStealSpeaker.setLegacyName("allowStealSpeaker");
        if (index > -1)
          insertChild(index, allowStealSpeaker, "allowStealSpeaker");
        else
          addChild(allowStealSpeaker, "allowStealSpeaker");
      }
    }
  }

  public BooleanValue getAllowStealSpeakerProperty() {
    return allowStealSpeaker;
  }

  public boolean isAllowSpeakerAssign() {
    return allowSpeakerAssign != null ? allowSpeakerAssign.getValue() : false;
  }

  public void setAllowSpeakerAssign(boolean v) {
    if (allowSpeakerAssign != null) {
      allowSpeakerAssign.setValue(v);
      allowSpeakerAssign.setEditable(true);
    } else
      setAllowSpeakerAssignProperty(new BooleanValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label
   * "allowSpeakerAssign".
   */
  public void setAllowSpeakerAssignProperty(BooleanValue v) {
    if (allowSpeakerAssign != v) {
      int index = -1;
      if (allowSpeakerAssign != null) {
        index = getChildren().indexOf(allowSpeakerAssign);
        removeChildAt(index, "allowSpeakerAssign");
      }
      allowSpeakerAssign = v;
      if (allowSpeakerAssign != null) {
        allowSpeakerAssign.setLegacyName("allowSpeakerAssign");
        if (index > -1)
          insertChild(index, allowSpeakerAssign, "allowSpeakerAssign");
        else
          addChild(allowSpeakerAssign, "allowSpeakerAssign");
      }
    }
  }

  public BooleanValue getAllowSpeakerAssignProperty() {
    return allowSpeakerAssign;
  }

  /**
   * Returns 0.0 when the node is absent, so an unset volume reads as zero.
   */
  public double getMasterVolume() {
    return masterVolume != null ? masterVolume.getValue() : 0.;
  }

  public void setMasterVolume(double v) {
    if (masterVolume != null) {
      masterVolume.setValue(v);
      masterVolume.setEditable(true);
    } else
      setMasterVolumeProperty(new DoubleValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label "masterVolume".
   */
  public void setMasterVolumeProperty(DoubleValue v) {
    if (masterVolume != v) {
      int index = -1;
      if (masterVolume != null) {
        index = getChildren().indexOf(masterVolume);
        removeChildAt(index, "masterVolume");
      }
      masterVolume = v;
      if (masterVolume != null) {
        masterVolume.setLegacyName("masterVolume");
        if (index > -1)
          insertChild(index, masterVolume, "masterVolume");
        else
          addChild(masterVolume, "masterVolume");
      }
    }
  }

  public DoubleValue getMasterVolumeProperty() {
    return masterVolume;
  }

  public boolean isScheduledMasterVolumeNotification() {
    return scheduledMasterVolumeNotification != null ? scheduledMasterVolumeNotification.getValue() : false;
  }

  public void setScheduledMasterVolumeNotification(boolean v) {
    if (scheduledMasterVolumeNotification != null) {
      scheduledMasterVolumeNotification.setValue(v);
      scheduledMasterVolumeNotification.setEditable(true);
    } else
      setScheduledMasterVolumeNotificationProperty(new BooleanValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label
   * "scheduledMasterVolumeNotification".
   */
  public void setScheduledMasterVolumeNotificationProperty(BooleanValue v) {
    if (scheduledMasterVolumeNotification != v) {
      int index = -1;
      if (scheduledMasterVolumeNotification != null) {
        index = getChildren().indexOf(scheduledMasterVolumeNotification);
        removeChildAt(index, "scheduledMasterVolumeNotification");
      }
      scheduledMasterVolumeNotification = v;
      if (scheduledMasterVolumeNotification != null) {
        scheduledMasterVolumeNotification.setLegacyName("scheduledMasterVolumeNotification");
        if (index > -1)
          insertChild(index, scheduledMasterVolumeNotification, "scheduledMasterVolumeNotification");
        else
          addChild(scheduledMasterVolumeNotification, "scheduledMasterVolumeNotification");
      }
    }
  }

  public BooleanValue getScheduledMasterVolumeNotificationProperty() {
    return scheduledMasterVolumeNotification;
  }

  /**
   * The list is created on first access, so this never returns null. The list returned is the live
   * backing list, and adding to it directly skips the addUnique call that addPlayback makes.
   */
  public List<RemotePlaybackItem> getPlayback() {
    if (playback == null)
      playback = new LinkedList<RemotePlaybackItem>();
    return playback;
  }

  /**
   * The element is added through addUnique with the "playback" label, not by appending to the list
   * directly. Calling getPlayback() first ensures the list exists even on the very first add.
   */
  public void addPlayback(RemotePlaybackItem elem) {
    addUnique(this, elem, getPlayback(), "playback");
  }

  /**
   * Returns the element's position in the playback list before removal, or -1 when the element is
   * null or not in the list; in those cases nothing is changed. For example, with the list [a, b],
   * removing b returns 1 and leaves [a]. The element is dropped from the list first and then
   * detached as a child.
   */
  public int removePlayback(RemotePlaybackItem elem) {
    int index = -1;
    if (elem != null) {
      index = getPlayback().indexOf(elem);
      if (index > -1) {
        // List.remove(Object) drops only the first element equal to elem, which is the one whose
        // index was returned above.
        getPlayback().remove(elem);
        removeChild(elem, "playback");
      }
    }
    return index;
  }

  public boolean isAllowPlaybackControl() {
    return allowPlaybackControl != null ? allowPlaybackControl.getValue() : false;
  }

  public void setAllowPlaybackControl(boolean v) {
    if (allowPlaybackControl != null) {
      allowPlaybackControl.setValue(v);
      allowPlaybackControl.setEditable(true);
    } else
      setAllowPlaybackControlProperty(new BooleanValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label
   * "allowPlaybackControl".
   */
  public void setAllowPlaybackControlProperty(BooleanValue v) {
    if (allowPlaybackControl != v) {
      int index = -1;
      if (allowPlaybackControl != null) {
        index = getChildren().indexOf(allowPlaybackControl);
        removeChildAt(index, "allowPlaybackControl");
      }
      allowPlaybackControl = v;
      if (allowPlaybackControl != null) {
        allowPlaybackControl.setLegacyName("allowPlaybackControl");
        if (index > -1)
          insertChild(index, allowPlaybackControl, "allowPlaybackControl");
        else
          addChild(allowPlaybackControl, "allowPlaybackControl");
      }
    }
  }

  public BooleanValue getAllowPlaybackControlProperty() {
    return allowPlaybackControl;
  }

  public boolean isDontSendNotification() {
    return dontSendNotification != null ? dontSendNotification.getValue() : false;
  }

  public void setDontSendNotification(boolean v) {
    if (dontSendNotification != null) {
      dontSendNotification.setValue(v);
      dontSendNotification.setEditable(true);
    } else
      setDontSendNotificationProperty(new BooleanValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label
   * "dontSendNotification".
   */
  public void setDontSendNotificationProperty(BooleanValue v) {
    if (dontSendNotification != v) {
      int index = -1;
      if (dontSendNotification != null) {
        index = getChildren().indexOf(dontSendNotification);
        removeChildAt(index, "dontSendNotification");
      }
      dontSendNotification = v;
      if (dontSendNotification != null) {
        dontSendNotification.setLegacyName("dontSendNotification");
        if (index > -1)
          insertChild(index, dontSendNotification, "dontSendNotification");
        else
          addChild(dontSendNotification, "dontSendNotification");
      }
    }
  }

  public BooleanValue getDontSendNotificationProperty() {
    return dontSendNotification;
  }

  public boolean isCurrentlyConfiguring() {
    return currentlyConfiguring != null ? currentlyConfiguring.getValue() : false;
  }

  public void setCurrentlyConfiguring(boolean v) {
    if (currentlyConfiguring != null) {
      currentlyConfiguring.setValue(v);
      currentlyConfiguring.setEditable(true);
    } else
      setCurrentlyConfiguringProperty(new BooleanValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label
   * "currentlyConfiguring".
   */
  public void setCurrentlyConfiguringProperty(BooleanValue v) {
    if (currentlyConfiguring != v) {
      int index = -1;
      if (currentlyConfiguring != null) {
        index = getChildren().indexOf(currentlyConfiguring);
        removeChildAt(index, "currentlyConfiguring");
      }
      currentlyConfiguring = v;
      if (currentlyConfiguring != null) {
        currentlyConfiguring.setLegacyName("currentlyConfiguring");
        if (index > -1)
          insertChild(index, currentlyConfiguring, "currentlyConfiguring");
        else
          addChild(currentlyConfiguring, "currentlyConfiguring");
      }
    }
  }

  public BooleanValue getCurrentlyConfiguringProperty() {
    return currentlyConfiguring;
  }

  /**
   * Creates the list on first access, so this never returns null. It is the live backing list, so
   * adding to it directly bypasses addOnStage.
   */
  public List<RemoteAirport> getOnStage() {
    if (onStage == null)
      onStage = new LinkedList<RemoteAirport>();
    return onStage;
  }

  /**
   * Works like addPlayback, but for the onStage list and its label.
   */
  public void addOnStage(RemoteAirport elem) {
    addUnique(this, elem, getOnStage(), "onStage");
  }

  /**
   * hubApp, like retryToResolve, has no plain getter or setter; only node-level access is
   * provided.
   */
  public void setHubAppProperty(BooleanValue v) {
    if (hubApp != v) {
      int index = -1;
      if (hubApp != null) {
        index = getChildren().indexOf(hubApp);
        removeChildAt(index, "hubApp");
      }
      hubApp = v;
      if (hubApp != null) {
        hubApp.setLegacyName("hubApp");
        if (index > -1)
          insertChild(index, hubApp, "hubApp");
        else
          addChild(hubApp, "hubApp");
      }
    }
  }

  public BooleanValue getHubAppProperty() {
    return hubApp;
  }

  /**
   * Returns 0 when the node is absent, so an unset value and a stored 0 read the same here.
   */
  public long getLastHello() {
    return lastHello != null ? lastHello.getValue() : 0;
  }

  /**
   * An existing lastHello node is updated in place and marked editable; otherwise a new LongValue
   * is attached through setLastHelloProperty.
   */
  public void setLastHello(long v) {
    if (lastHello != null) {
      lastHello.setValue(v);
      lastHello.setEditable(true);
    } else
      setLastHelloProperty(new LongValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label "lastHello".
   */
  public void setLastHelloProperty(LongValue v) {
    if (lastHello != v) {
      int index = -1;
      if (lastHello != null) {
        index = getChildren().indexOf(lastHello);
        removeChildAt(index, "lastHello");
      }
      lastHello = v;
      if (lastHello != null) {
        lastHello.setLegacyName("lastHello");
        if (index > -1)
          insertChild(index, lastHello, "lastHello");
        else
          addChild(lastHello, "lastHello");
      }
    }
  }

  public LongValue getLastHelloProperty() {
    return lastHello;
  }

  /**
   * Returns false when the node is absent; getFamilyPurchasedProperty() returns null in that case.
   */
  public boolean isFamilyPurchased() {
    return familyPurchased != null ? familyPurchased.getValue() : false;
  }

  public void setFamilyPurchased(boolean v) {
    if (familyPurchased != null) {
      familyPurchased.setValue(v);
      familyPurchased.setEditable(true);
    } else
      setFamilyPurchasedProperty(new BooleanValue(this, v));
  }

  /**
   * Uses the same replace-at-same-index scheme as setNameProperty, under the label
   * "familyPurchased".
   */
  public void setFamilyPurchasedProperty(BooleanValue v) {
    if (familyPurchased != v) {
      int index = -1;
      if (familyPurchased != null) {
        index = getChildren().indexOf(familyPurchased);
        removeChildAt(index, "familyPurchased");
      }
      familyPurchased = v;
      if (familyPurchased != null) {
        familyPurchased.setLegacyName("familyPurchased");
        if (index > -1)
          insertChild(index, familyPurchased, "familyPurchased");
        else
          addChild(familyPurchased, "familyPurchased");
      }
    }
  }

  public BooleanValue getFamilyPurchasedProperty() {
    return familyPurchased;
  }

}
