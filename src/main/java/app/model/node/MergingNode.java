package app.model.node;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.entry.ReferenceNotFoundEntry;

public class MergingNode extends ReferenceNotFoundEntry{



    public MergingNode(GenericElement parent){
        super(parent);
    }

    /**
     * Runs propagate with both locators before mergeInto; keep this order when changing the
     * merge.
     */
    @Override
    public void propagate(NodeLocator referrer, NodeLocator referenced){
        super.propagate(referrer, referenced);
        mergeInto(referrer,referenced,this);
    }

    /**
     * Static so callers can merge into any ReferenceNotFoundEntry; it delegates entirely to
     * RootNode.propagate.
     */
    public static final void mergeInto(NodeLocator referrer, NodeLocator referenced, ReferenceNotFoundEntry node){
        RootNode.propagate(referrer, referenced, node);
    }
}
