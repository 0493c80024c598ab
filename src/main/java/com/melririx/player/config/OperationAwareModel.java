/*
 * Model element that adds event bubbling, an optional shared node cache, and an operation
 * processor taken from the nearest ancestor that has one.
 */
package com.melririx.player.config;

import app.model.GenericElement;
import app.model.ModelEvent;
import app.model.ModelNode;
import app.model.NodeLocator;

import com.melririx.player.events.TaskListener;

import java.util.Set;

public class OperationAwareModel extends GenericElement {
    private TaskListener operationProcessor;
    private boolean cachingEnabled = false;

    public OperationAwareModel(ModelNode delegate) {
        super(delegate);
    }

    /**
     * Handles the event locally, then hands it to the parent, which does the same when it is also
     * an OperationAwareModel, so events climb to the root.
     */
    @Override
    public void fire(ModelEvent event) {
        super.fire(event);
        if (getParent() != null)
            getParent().fire(event);
    }

    // this will firstly look into property cache if there is an cached reference of this property
    @Override
    public ModelNode findNode(String selector, NodeLocator creationContext, Class type, ModelNode constructor) {
        // With caching off, lookups go straight to the superclass. With caching on, the global
        // ModelCache is keyed only by selector and type, so all models share entries. A missing or
        // detached cached node is looked up again, and null results are not stored.
        if (!cachingEnabled)
            return super.findNode(selector, creationContext, type, constructor);
        ModelCache cache = ModelCache.getInstance();
        ModelNode cachedNode = cache.getEntry(selector, type);
        if (cachedNode == null || cachedNode.isDetached()) {
            cachedNode = super.findNode(selector, creationContext, type, constructor);
            if (cachedNode != null) {
                cache.putEntry(selector, type, cachedNode);
            }
        }
        return cachedNode;
    }

    public void setCachingEnabled(boolean value) {
        cachingEnabled = value;
    }

    public TaskListener getOperationProcessor() {
        OperationAwareModel currentModel = this;
        // Climbs parents until one has a processor. Each parent visited must be an
        // OperationAwareModel, and reaching the top without finding one throws.
        while (currentModel != null && currentModel.operationProcessor == null)
            currentModel = (OperationAwareModel) currentModel.getParent();
        if (currentModel == null)
            throw new RuntimeException("No operationProcessor set!");
        return currentModel.operationProcessor;
    }

    public void setOperationProcessor(TaskListener processor) {
        this.operationProcessor = processor;
    }

    public Set getObservers() {
        return super.getListeners();
    }
}
