/*
 * Container model holding an ordered list of data sources. Each entry is also attached as a child
 * of this node under the name "dataSource". The list is created on first access. Adding goes
 * through addUnique with that same list. Removal updates both the list and the child registration
 * and reports the former position.
 */
package com.melririx.player.media.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

public abstract class DataSources extends OperationAwareModel {

  public static final QName XML_NAME = new QName("DataSources", OperationAwareModel.genNamespace);

  public DataSources(GenericElement delegate) {
    super(delegate);
  }

  public Class getType() {
    return DataSources.class;
  }

  /**
   * List.contains uses equals, unlike the identity checks in the other models, so any node equal
   * to a listed source is named "dataSource".
   */
  public String nameFor(ModelNode node) {
    if (getDataSources().contains(node)) {
      return "dataSource";
    }
    return super.nameFor(node); 
  }

  public QName getDefaultQName() {
    return XML_NAME;
  }

  public String toString() {
    List tmp = getDataSources();
    return (tmp != null ? tmp.toString() : "New");
  }

  public void propagate(NodeLocator locator, NodeLocator locator2) {
    super.propagate(locator, locator2);
  }

  private List<AbstractDataSource> dataSources;

  /**
   * Created lazily on first call, so callers always receive a non-null list, and every later call
   * returns the same instance.
   */
  public List<AbstractDataSource> getDataSources() {
    if (dataSources == null) {
      dataSources = new LinkedList<AbstractDataSource>();
    }
    return dataSources;
  }

  /**
   * Delegates to addUnique with this as owner, the backing list, and the child name "dataSource".
   */
  public void addDataSource(AbstractDataSource newDataSource) {
    addUnique(this, newDataSource, getDataSources(), "dataSource");
  }

  /**
   * Returns the index the source held before removal; for example, the second entry yields 1. It
   * returns -1 for null or for a source not in the list, and in that case nothing is changed.
   */
  public int removeDataSource(AbstractDataSource _dataSources) {
    int idx = -1;
    if (_dataSources != null) {
      idx = getDataSources().indexOf(_dataSources);
      if (idx > -1) {
        getDataSources().remove(_dataSources);
        removeChild(_dataSources, "dataSource");
      }
    }
    return idx;
  }

}
