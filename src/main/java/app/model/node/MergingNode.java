package app.model.node;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.entry.ReferenceNotFoundEntry;

public class MergingNode extends ReferenceNotFoundEntry{



    public MergingNode(GenericElement ele){
        super(ele);
    }

    /**
     * Runs propagate with both labels before mergeInto; keep this order when changing the
     * merge.
     */
    @Override
    public void propagate(NodeLocator labelA, NodeLocator labelB){
        super.propagate(labelA, labelB);
        mergeInto(labelA,labelB,this);
    }

    /**
     * Static so callers can merge into any ReferenceNotFoundEntry; it delegates entirely to
     * RootNode.propagate.
     */
    public static final void mergeInto(NodeLocator labelA, NodeLocator labelB, ReferenceNotFoundEntry node){
        RootNode.propagate(labelA, labelB, node);
    }
}
