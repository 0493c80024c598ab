/*
 * Describes one sample through four value children: filename, extension, selected and infoUrl.
 * Each child is held in a private field and named by nameFor, compared by identity. The setters
 * swap a child while keeping its position in the child list. getFilename and getExtension unwrap
 * the stored values and return null when no child is set. getType and getDefaultQName identify the
 * node, toString shows its identifier, and getUnresolvedText falls back to the inherited text only
 * when detached.
 */
package com.melririx.player.c.b.a.sample;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.BooleanValue;
import app.model.value.StringValue;
import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

public abstract class SampleDataSource extends AbstractDataSource {
  private StringValue filename;
  
  private StringValue extension;
  
  private BooleanValue selected;
  
  private StringValue infoUrl;
  
  public static final QName qName;
  
  @Override
  public String nameFor(ModelNode child) {
    // The fields are checked in order filename, extension, selected, infoUrl. The first field that
    // is the same object as the child gives the name; anything else is named by the superclass.
    return (getFilenameNode() == child) ? "filename" : ((
      getExtensionNode() == child) ? "extension" : (
      (getSelected() == child) ? "selected" : (
      (getInfoUrlNode() == child) ? "infoUrl" : super.nameFor(child))));
  }
  
  @Override
  public void propagate(NodeLocator referrer, NodeLocator referenced) {
    super.propagate(referrer, referenced);
  }
  
  public String getFilename() {
    // Returns null when no filename node has been set, otherwise the node's value.
    return (this.filename != null) ? this.filename.getValue() : null;
  }
  
  /**
   * If the old filename sits at index 1 of the children, it is removed and the new node is
   * inserted at index 1. With no old node the new one is appended. Null only removes the current
   * node, and the same node does nothing.
   */
  public void setFilename(StringValue filename) {
    if (this.filename != filename) {
      int i = -1;
      if (this.filename != null) {
        // The index is read before removal so the replacement can take the same position.
        i = getChildren().indexOf(this.filename);
        removeChildAt(i, "filename");
      } 
      this.filename = filename;
      if (this.filename != null) {
        // The legacy name is set before the node joins the children.
        this.filename.setLegacyName("filename");
        if (i > -1) {
          insertChild(i, this.filename, "filename");
        } else {
          addChild(this.filename, "filename");
        } 
      } 
    } 
  }
  
  public StringValue getFilenameNode() {
    return this.filename;
  }
  
  public String getExtension() {
    // Returns null when no extension node is set.
    return (this.extension != null) ? this.extension.getValue() : null;
  }
  
  /**
   * Same swap rule as setFilename: the old extension's index is reused, otherwise the new node is
   * appended, and null only removes.
   */
  public void setExtension(StringValue extension) {
    if (this.extension != extension) {
      int i = -1;
      if (this.extension != null) {
        i = getChildren().indexOf(this.extension);
        removeChildAt(i, "extension");
      } 
      this.extension = extension;
      if (this.extension != null) {
        this.extension.setLegacyName("extension");
        if (i > -1) {
          insertChild(i, this.extension, "extension");
        } else {
          addChild(this.extension, "extension");
        } 
      } 
    } 
  }
  
  public StringValue getExtensionNode() {
    return this.extension;
  }
  
  public BooleanValue getSelected() {
    return this.selected;
  }
  
  /**
   * Same swap rule for the infoUrl child: the old position is reused, otherwise the new node is
   * appended, and null removes it.
   */
  public void setInfoUrl(StringValue infoUrl) {
    if (this.infoUrl != infoUrl) {
      int i = -1;
      if (this.infoUrl != null) {
        i = getChildren().indexOf(this.infoUrl);
        removeChildAt(i, "infoUrl");
      } 
      this.infoUrl = infoUrl;
      if (this.infoUrl != null) {
        this.infoUrl.setLegacyName("infoUrl");
        if (i > -1) {
          insertChild(i, this.infoUrl, "infoUrl");
        } else {
          addChild(this.infoUrl, "infoUrl");
        } 
      } 
    } 
  }
  
  public StringValue getInfoUrlNode() {
    return this.infoUrl;
  }
  
  static {
    qName = new QName("SampleDataSource", AbstractDataSource.genNamespace);
  }
  
  public SampleDataSource(GenericElement parent) {
    super(parent);
  }
  
  @Override
  public Class getType() {
    return SampleDataSource.class;
  }
  
  @Override
  public QName getDefaultQName() {
    return qName;
  }
  
  @Override
  public String toString() {
    Object object = getIdentifierValue();
    String str = object + "";
    return (str == null) ? "" : str;
  }
  
  @Override
  public String getUnresolvedText(ModelNode referred) {
    if (!isDetached())
      return getDisplayName(); 
    return super.getUnresolvedText(referred);
  }
}
