/*
 * A task run on ModelNode's shared executor that delivers one event to every listener of a node,
 * mapping event type 0, 1 and 2 to onAdded, onRemoved and onChanged.
 */
package app.model;

class ListenerNotifier implements Runnable
{
    final ModelNode owner;
    private final ModelEvent event;

    ListenerNotifier(ModelNode owner, ModelEvent event)
    {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run()
    {
        // The owner's set is read when the task runs, not when the event was fired, so listeners
        // added or removed in between are included or skipped; the set is null when the node has
        // none.
        final Iterable<? extends ModelListener> listeners = owner.listeners;
        if (listeners != null)
            for (ModelListener listener : listeners)
            {
                switch (event.getType())
                {
                    case 0: // node added
                        listener.onAdded(event);
                        break;
                    case 1: // node removed
                        listener.onRemoved(event);
                        break;
                    case 2: // node changed
                        listener.onChanged(event);
                        break;
                    default:
                        // Any other type stops delivery to the remaining listeners, and the
                        // exception is thrown on the executor thread, not to the code that called
                        // fire.
                        throw new RuntimeException("Wrong model event type: " + event.getType());
                }
            }
    }
}
