/*
 * Holds a set of sample nodes as children named "sample", kept in a list that is created on first
 * use. addSample registers each new sample in both that list and the model's children through
 * addUnique. nameFor and toString read the same list.
 */
package com.melririx.player.c.b.a.sample;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

/**
 * 表示采样数据集
 *
 */
public abstract class PersistedSamplesDataSource extends OperationAwareModel {

  public static final QName qName = new QName("PersistedSamples", OperationAwareModel.genNamespace);
  //子节点列表
  private List<SampleDataSource> samples;

  @Override
  public String nameFor(ModelNode child) {
    // Membership is checked with the list's contains, so any listed sample is named "sample".
    return getSamples().contains(child) ? "sample"
            : super.nameFor(child);
  }

  @Override
  public void propagate(NodeLocator oldLocation, NodeLocator newLocation) {
    super.propagate(oldLocation, newLocation);
  }

  @Override
  public QName getDefaultQName() {
    return qName;
  }

  /**
   * 构造一个采样数据集模型
   *
   * @param parent 对应的父节点
   */
  public PersistedSamplesDataSource(GenericElement parent) {
    super(parent);
  }

  @Override
  public Class getType() {
    return PersistedSamplesDataSource.class;
  }

  @Override
  public String toString() {
    List<SampleDataSource> list = getSamples();
    // Shows the sample list's contents through the list's own toString.
    return ((list != null) ? list.toString() : "New");
  }

  /**
   * 返回子节点中所有的采样节点列表
   *
   * @return 采样节点列表
   */
  public List<SampleDataSource> getSamples() {
    // The list is created on first access, so nameFor, toString and addSample all work on the same
    // list.
    if (samples == null) {
      samples = new LinkedList<SampleDataSource>();
    }
    return samples;
  }


  public void addSample(SampleDataSource sample) {
    // Passes this node as the parent, the shared sample list and the child name "sample" to
    // addUnique.
    addUnique(this, sample, getSamples(), "sample");
  }

}
