/*
 * Base model for named media items such as songs, albums, artists, genres and playlists. It stores
 * a name, an artwork path and a numeric identifier as child value nodes of the element tree. Each
 * property follows the same pattern: a node getter, a value getter with a default, a setter that
 * edits the existing node in place or creates one, and a node setter that replaces the child at
 * its old position. toString shows the name text.
 */
package com.melririx.player.media.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.LongValue;
import app.model.value.StringValue;
import com.melririx.player.config.OperationAwareModel;

import org.dom4j.QName;

public abstract class AbstractMediaItem extends OperationAwareModel {

  /**
   * Default XML element name for this base type; subclasses hide it with their own.
   */
  public static final QName XML_NAME = new QName("AbstractMediaItem", OperationAwareModel.genNamespace);

  public AbstractMediaItem(GenericElement delegate) {
    super(delegate);
  }

  public Class getType() {
    return AbstractMediaItem.class;
  }

  /**
   * getName returns the name node, and it is registered under "name". Matching is by identity, as
   * in the setters.
   */
  public String nameFor(ModelNode node) {
    if (getName() == node) {
      return "name";
    }
    if (getArtworkPath() == node) {
      return "artworkPath";
    }
    if (getIdentifier() == node) {
      return "identifier";
    }
    return super.nameFor(node); 
  }

  public QName getDefaultQName() {
    return XML_NAME;
  }

  /**
   * Returns the name text, or "" when the name node or its value is missing.
   */
  public String toString() {
    String str = getNameValue();
    if (str == null) {
      return "";
    }
    return str;
  }

  /**
   * While attached, the display name is returned; only a detached instance defers to the
   * superclass.
   */
  public String getUnresolvedText(ModelNode node) {
    if (!isDetached()) {
      return getDisplayName();
    }
    return super.getUnresolvedText(node);
  }

  public void propagate(NodeLocator locator, NodeLocator locator2) {
    super.propagate(locator, locator2);
  }

  private StringValue name;

  public String getNameValue() {
    return (name != null ? name.getValue() : null);
  }

  /**
   * Edits the existing name node in place and marks it editable; otherwise creates a new
   * StringValue owned by this and attaches it through setName.
   */
  public void setNameValue(String value) {
    if (name != null) {
      name.setValue(value);
      name.setEditable(true);
    }
    else {
      setName(new StringValue(this, value));
    }
  }

  /**
   * A no-op for the same instance. Otherwise the old node's child index is read before removal so
   * the new node takes the same slot. It is appended only when there was no previous node.
   */
  public void setName(StringValue newName) {
    if (name != newName) {
      int idx = -1;
      if (name != null) {
        idx = getChildren().indexOf(name);
        removeChildAt(idx, "name");
      }
      name = newName;
      if (name != null) {
        name.setLegacyName("name");
        if (idx > -1) {
          insertChild(idx, name, "name");
        }
        else {
          addChild(name, "name");
        }
      }
    }
  }

  public StringValue getName() {
    return name;
  }

  private StringValue artworkPath;

  public String getArtworkPathValue() {
    return (artworkPath != null ? artworkPath.getValue() : null);
  }

  /**
   * Same edit-in-place-or-create rule as setNameValue.
   */
  public void setArtworkPathValue(String value) {
    if (artworkPath != null) {
      artworkPath.setValue(value);
      artworkPath.setEditable(true);
    }
    else {
      setArtworkPath(new StringValue(this, value));
    }
  }

  /**
   * Same replace-at-old-index rule as setName, registered under "artworkPath".
   */
  public void setArtworkPath(StringValue newArtworkPath) {
    if (artworkPath != newArtworkPath) {
      int idx = -1;
      if (artworkPath != null) {
        idx = getChildren().indexOf(artworkPath);
        removeChildAt(idx, "artworkPath");
      }
      artworkPath = newArtworkPath;
      if (artworkPath != null) {
        artworkPath.setLegacyName("artworkPath");
        if (idx > -1) {
          insertChild(idx, artworkPath, "artworkPath");
        }
        else {
          addChild(artworkPath, "artworkPath");
        }
      }
    }
  }

  public StringValue getArtworkPath() {
    return artworkPath;
  }

  /**
   * A numeric identifier, unlike the string identifier on data sources.
   */
  private LongValue identifier;

  /**
   * An absent node reads as 0, so this getter cannot tell an unset identifier from one set to 0.
   */
  public long getIdentifierValue() {
    return (identifier != null ? identifier.getValue() : 0);
  }

  /**
   * Same edit-in-place-or-create rule as setNameValue, but creates a LongValue.
   */
  public void setIdentifierValue(long value) {
    if (identifier != null) {
      identifier.setValue(value);
      identifier.setEditable(true);
    }
    else {
      setIdentifier(new LongValue(this, value));
    }
  }

  /**
   * Same replace-at-old-index rule as setName, registered under "identifier".
   */
  public void setIdentifier(LongValue newIdentifier) {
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

  public LongValue getIdentifier() {
    return identifier;
  }

}
