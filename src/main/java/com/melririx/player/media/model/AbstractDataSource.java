/*
 * Models a media data source as a node in an element tree, holding each property as a child value
 * node. Each property has four members. A node getter returns the child. A value getter
 * substitutes a default when the child is absent. A value setter edits the existing child in place
 * or creates one. A node setter swaps the child while keeping its position among this node's
 * children. nameFor maps a child node back to its property name by identity, and toString shows
 * the identifier text.
 */
package com.melririx.player.media.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.features.MusicSource;

import org.dom4j.QName;

public abstract class AbstractDataSource extends OperationAwareModel {

  /**
   * XML element name returned by getDefaultQName, in the namespace inherited from
   * OperationAwareModel; each subclass hides it with its own constant of the same name.
   */
  public static final QName XML_NAME = new QName("AbstractDataSource", OperationAwareModel.genNamespace);

  public AbstractDataSource(GenericElement delegate) {
    super(delegate);
  }

  public Class getType() {
    return AbstractDataSource.class;
  }

  /**
   * Matching uses reference identity (==), not equals, so two distinct nodes holding equal values
   * are told apart. The checks run in a fixed order and the first match wins. Nodes this class
   * does not own fall through to the superclass.
   */
  public String nameFor(ModelNode node) {
    if (getIcon() == node) {
      return "icon";
    }
    if (getIdentifier() == node) {
      return "identifier";
    }
    if (getShortDescription() == node) {
      return "shortDescription";
    }
    if (getFeatured() == node) {
      return "featured";
    }
    if (getShowSource() == node) {
      return "showSource";
    }
    if (getSupportsDirectPlay() == node) {
      return "supportsDirectPlay";
    }
    if (getDoDirectPlay() == node) {
      return "doDirectPlay";
    }
    if (getNeedsToBeOnline() == node) {
      return "needsToBeOnline";
    }
    if (getDerivedShowSource() == node) {
      return "derivedShowSource";
    }
    return super.nameFor(node); 
  }

  public QName getDefaultQName() {
    return XML_NAME;
  }

  /**
   * Returns the identifier text, or "" when there is no identifier node or its value is null, so
   * this never returns null.
   */
  public String toString() {
    String str = getIdentifierValue();
    if (str == null) {
      return "";
    }
    return str;
  }

  /**
   * While attached, the display name is returned whatever node is passed; only a detached instance
   * defers to the superclass.
   */
  public String getUnresolvedText(ModelNode node) {
    if (!isDetached()) {
      return getDisplayName();
    }
    return super.getUnresolvedText(node);
  }

  /**
   * Adds nothing to the superclass behaviour; subclasses override it in the same way.
   */
  public void propagate(NodeLocator locator, NodeLocator locator2) {
    super.propagate(locator, locator2);
  }

  /**
   * Child node holding the icon string; null until a value or node is first set.
   */
  private StringValue icon;

  public String getIconValue() {
    return (icon != null ? icon.getValue() : null);
  }

  /**
   * Reusing the existing node keeps its identity and its slot in the child list, and marks it
   * editable. Only when no node exists is a new StringValue owned by this created and attached
   * through setIcon.
   */
  public void setIconValue(String value) {
    if (icon != null) {
      icon.setValue(value);
      icon.setEditable(true);
    }
    else {
      setIcon(new StringValue(this, value));
    }
  }

  /**
   * Passing the current instance does nothing, and passing null only removes the old child.
   * Otherwise the old child's index is captured so the replacement lands in the same slot. For
   * example, if icon was child 2, the new node becomes child 2 again instead of moving to the end.
   * The legacy name is set before attaching, so the child is registered as "icon".
   */
  public void setIcon(StringValue newIcon) {
    if (icon != newIcon) {
      int idx = -1;
      if (icon != null) {
        // The index must be read before removeChildAt, because afterwards the old node is no
        // longer in the list.
        idx = getChildren().indexOf(icon);
        removeChildAt(idx, "icon");
      }
      icon = newIcon;
      if (icon != null) {
        icon.setLegacyName("icon");
        if (idx > -1) {
          insertChild(idx, icon, "icon");
        }
        else {
          // idx is still -1 here because there was no previous child, so the new node is appended.
          addChild(icon, "icon");
        }
      }
    }
  }

  public StringValue getIcon() {
    return icon;
  }

  private StringValue identifier;

  public String getIdentifierValue() {
    return (identifier != null ? identifier.getValue() : null);
  }

  /**
   * Same edit-in-place-or-create rule as setIconValue; this value is also what toString returns.
   */
  public void setIdentifierValue(String value) {
    if (identifier != null) {
      identifier.setValue(value);
      identifier.setEditable(true);
    }
    else {
      setIdentifier(new StringValue(this, value));
    }
  }

  /**
   * Same replace-at-old-index rule as setIcon, registered under "identifier".
   */
  public void setIdentifier(StringValue newIdentifier) {
    if (identifier != newIdentifier) {
      int idx = -1;
      if (identifier != null) {
        idx = getChildren().indexOf(identifier);
        removeChildAt(idx, "identifier");
      }
      identifier = newIdentifier;
      if (identifier != null) {
        identifier.setLegacyName("identifier");
        if (idx > -1) {
          insertChild(idx, identifier, "identifier");
        }
        else {
          addChild(identifier, "identifier");
        }
      }
    }
  }

  public StringValue getIdentifier() {
    return identifier;
  }

  private StringValue shortDescription;

  public String getShortDescriptionValue() {
    return (shortDescription != null ? shortDescription.getValue() : null);
  }

  /**
   * Same edit-in-place-or-create rule as setIconValue.
   */
  public void setShortDescriptionValue(String value) {
    if (shortDescription != null) {
      shortDescription.setValue(value);
      shortDescription.setEditable(true);
    }
    else {
      setShortDescription(new StringValue(this, value));
    }
  }

  public void setShortDescription(StringValue newShortDescription) {
    if (shortDescription != newShortDescription) {
      int idx = -1;
      if (shortDescription != null) {
        idx = getChildren().indexOf(shortDescription);
        removeChildAt(idx, "shortDescription");
      }
      shortDescription = newShortDescription;
      if (shortDescription != null) {
        shortDescription.setLegacyName("shortDescription");
        if (idx > -1) {
          insertChild(idx, shortDescription, "shortDescription");
        }
        else {
          addChild(shortDescription, "shortDescription");
        }
      }
    }
  }

  public StringValue getShortDescription() {
    return shortDescription;
  }

  private BooleanValue featured;

  /**
   * An absent node reads as false, so a source counts as not featured until a value is set.
   */
  public boolean isFeatured() {
    return (featured != null ? featured.getValue() : false);
  }

  public void setFeaturedValue(boolean value) {
    if (featured != null) {
      featured.setValue(value);
      featured.setEditable(true);
    }
    else {
      setFeatured(new BooleanValue(this, value));
    }
  }

  /**
   * Same replace-at-old-index rule as setIcon, registered under "featured".
   */
  public void setFeatured(BooleanValue newFeatured) {
    if (featured != newFeatured) {
      int idx = -1;
      if (featured != null) {
        idx = getChildren().indexOf(featured);
        removeChildAt(idx, "featured");
      }
      featured = newFeatured;
      if (featured != null) {
        featured.setLegacyName("featured");
        if (idx > -1) {
          insertChild(idx, featured, "featured");
        }
        else {
          addChild(featured, "featured");
        }
      }
    }
  }

  public BooleanValue getFeatured() {
    return featured;
  }

  private MusicSource featureType;

  /**
   * Falls back to MusicSource.NONE when no feature type has been set, so callers never get null
   * from this getter.
   */
  public MusicSource getFeatureType() {
    return (featureType != null ? featureType : MusicSource.NONE);
  }

  /**
   * The MusicSource object itself is stored as the child, and no legacy name is set on it, unlike
   * the value-node properties.
   */
  public void setFeatureType(MusicSource newFeatureType) {
    if (featureType != newFeatureType) {
      int idx = -1;
      if (featureType != null) {
        idx = getChildren().indexOf(featureType);
        featureType = newFeatureType;
        removeChildAt(idx, "featureType");
      }
      else {
        featureType = newFeatureType;
      }
      if (idx > -1) {
        insertChild(idx, featureType, "featureType");
      }
      else {
        addChild(featureType, "featureType");
      }
    }
  }

  private BooleanValue showSource;

  /**
   * An absent node reads as true, so a source is shown by default until showSource is explicitly
   * set to false.
   */
  public boolean isShowSource() {
    return (showSource != null ? showSource.getValue() : true);
  }

  public void setShowSourceValue(boolean value) {
    if (showSource != null) {
      showSource.setValue(value);
      showSource.setEditable(true);
    }
    else {
      setShowSource(new BooleanValue(this, value));
    }
  }

  /**
   * Same replace-at-old-index rule as setIcon, registered under "showSource".
   */
  public void setShowSource(BooleanValue newShowSource) {
    if (showSource != newShowSource) {
      int idx = -1;
      if (showSource != null) {
        idx = getChildren().indexOf(showSource);
        removeChildAt(idx, "showSource");
      }
      showSource = newShowSource;
      if (showSource != null) {
        showSource.setLegacyName("showSource");
        if (idx > -1) {
          insertChild(idx, showSource, "showSource");
        }
        else {
          addChild(showSource, "showSource");
        }
      }
    }
  }

  public BooleanValue getShowSource() {
    return showSource;
  }

  /**
   * These four flag getters expose their fields as they are, and nameFor recognises each of them.
   */
  public BooleanValue getSupportsDirectPlay() {
    return supportsDirectPlay;
  }

  public BooleanValue getDoDirectPlay() {
    return doDirectPlay;
  }

  public BooleanValue getNeedsToBeOnline() {
    return needsToBeOnline;
  }

  public BooleanValue getDerivedShowSource() {
    return derivedShowSource;
  }

  private BooleanValue supportsDirectPlay;
  private BooleanValue doDirectPlay;
  private BooleanValue needsToBeOnline;
  private BooleanValue derivedShowSource;
}
