/*
 * Callbacks for ModelNode child changes; ListenerNotifier calls them on executor threads.
 */
package app.model;

public interface ModelListener
{
    public void onAdded(ModelEvent fe);
    public void onRemoved(ModelEvent fe);
    public void onChanged(ModelEvent fe);
}
