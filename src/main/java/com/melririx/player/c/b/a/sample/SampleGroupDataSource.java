/*
 * Groups sample nodes as children named "sample", kept in a list that is created on first use.
 * addSample registers a sample through addUnique. removeSample takes it out of both the list and
 * the children and reports where it was. nameFor names any listed sample "sample".
 */
package com.melririx.player.c.b.a.sample;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.media.model.AbstractDataSource;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class SampleGroupDataSource extends AbstractDataSource {
  private List<SampleDataSource> samples;
  
  public static final QName qName;
  
  @Override
  public String nameFor(ModelNode child) {
    // Any sample found in the list, by the list's contains, is named "sample".
    return getSamples().contains(child) ? "sample" : super.nameFor(child);
  }
  
  @Override
  public void propagate(NodeLocator referrer, NodeLocator referenced) {
    super.propagate(referrer, referenced);
  }
  
  public List<SampleDataSource> getSamples() {
    // The list is created on first access, so callers never get null.
    if (this.samples == null)
      this.samples = new LinkedList<SampleDataSource>(); 
    return this.samples;
  }
  
  public void addSample(SampleDataSource sample) {
    addUnique(this, sample, getSamples(), "sample");
  }
  
  /**
   * Returns the sample's former index, or -1 when the sample is null or not listed, in which case
   * nothing changes. With samples [a, b, c], removing b returns 1 and leaves [a, c]. The node is
   * removed from the list first, then from the children.
   */
  public int removeSample(SampleDataSource sample) {
    int i = -1;
    if (sample != null) {
      i = getSamples().indexOf(sample);
      if (i > -1) {
        getSamples().remove(sample);
        removeChild(sample, "sample");
      } 
    } 
    return i;
  }
  
  static {
    qName = new QName("SampleGroupDataSource", AbstractDataSource.genNamespace);
  }
  
  public SampleGroupDataSource(GenericElement parent) {
    super(parent);
  }
  
  @Override
  public Class getType() {
    return SampleGroupDataSource.class;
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
