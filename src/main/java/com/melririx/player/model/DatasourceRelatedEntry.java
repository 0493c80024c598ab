/*
 * Abstract playlist entry linked to one data source model, kept as a child node named
 * "dataSource". setDataSource swaps that child in at the index of the previous one, or appends it
 * when there was none. nameFor reports the name only for that exact child.
 */
package com.melririx.player.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import com.melririx.player.media.model.AbstractDataSource;

import org.dom4j.QName;

public abstract class DatasourceRelatedEntry extends AbstractPlaylistEntry {
    public static final QName DATASOURCE_NAME =
            new QName("DatasourceRelatedPE", AbstractPlaylistEntry.genNamespace);
    private AbstractDataSource dataSource;

    // <editor-fold defaultstate="collapsed" desc="Generated Methods">
    public DatasourceRelatedEntry(GenericElement element) {
        super(element);
    }

    public Class getType() {
        return DatasourceRelatedEntry.class;
    }

    public String nameFor(ModelNode child) {
        // The null check stops a null child from matching an unset data source field and being
        // named "dataSource".
        if (child != null && child == dataSource) return "dataSource";
        return super.nameFor(child);
    }

    public QName getDefaultQName() {
        return DATASOURCE_NAME;
    }

    public String toString() {
        return "" + this.getIdText();
    }

    public String getUnresolvedText(ModelNode child) {
        if (!isDetached()) return this.getDisplayName();
        return super.getUnresolvedText(child);
    }

    public void propagate(NodeLocator addressProvider, NodeLocator newParentLocator) {
        super.propagate(addressProvider, newParentLocator);
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Getter methods for DatasourceRelatedEntry">
    public AbstractDataSource getDataSource() {
        return dataSource;
    }
// </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Setter methods for DatasourceRelatedEntry">

    public void setDataSource(AbstractDataSource newDataSource) {
        // Identity comparison, so passing the current source again leaves the child list
        // untouched.
        if (dataSource != newDataSource) {
            int insertPosition = -1;
            if (null != dataSource) {
                insertPosition = this.getChildren().indexOf(dataSource);
                dataSource = newDataSource;
                this.removeChildAt(insertPosition, "dataSource");
            } else {
                dataSource = newDataSource;
            }
            // Example: a source at index 1 is removed and the new one is inserted back at 1; with
            // no earlier source, it is appended.
            if (insertPosition > -1) {
                this.insertChild(insertPosition, dataSource, "dataSource");
            } else {
                this.addChild(dataSource, "dataSource");
            }
        }
    }
// </editor-fold>
}
