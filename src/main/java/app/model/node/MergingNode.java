package app.model.node;

import app.model.GenericElement;
import app.model.NodeLocator;
import app.model.entry.ReferenceNotFoundEntry;

public class MergingNode extends ReferenceNotFoundEntry{



    public MergingNode(GenericElement ele){
        super(ele);
    }

    /**
     * Runs onChildChange with both labels before mergeInto; keep this order when changing the
     * merge.
     */
    @Override
    public void merge(NodeLocator labelA, NodeLocator labelB){
        super.onChildChange(labelA, labelB);
        mergeInto(labelA,labelB,this);
    }

    /**
     * Static so callers can merge into any ReferenceNotFoundEntry; it delegates entirely to
     * RootNode.mergeInto.
     */
    public static final void mergeInto(NodeLocator labelA, NodeLocator labelB, ReferenceNotFoundEntry node){
        RootNode.mergeInto(labelA, labelB, node);
    }
}
