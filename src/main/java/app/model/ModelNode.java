/*
 * A tree node for the model, with a parent link, a list of children, an optional side list of
 * attachments, and listeners that hear about child changes. Adding or removing a child fires a
 * ModelEvent, and fire hands it to a static cached thread pool, so listeners run later on another
 * thread. When the static dispatching flag is on, each event is also fired on the root. findNode,
 * collect and propagate walk only non-value children whose parent link points back to this node,
 * and findNode and collect also skip detached ones. Attribute names come from the parent's
 * nameFor, with a stored legacy name as the fallback.
 */
package app.model;

import app.model.entry.EntryLogger;
import app.model.factory.ModelFactory;
import app.model.value.StringValue;
import app.model.value.ValueNode;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class ModelNode implements NodeLocator
{
    /**
     * Shared by every node; each fire on a node with listeners submits one ListenerNotifier task
     * here.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();
    @SuppressWarnings("unused")
    private static Logger log = Logger.getLogger(ModelNode.class);
    /**
     * Static, so setDispatching turns forwarding to the root on or off for all nodes at once.
     */
    private static boolean dispatching = false;
    /**
     * Created once when the class is initialised, with no parent; getLogger on every node returns
     * it.
     */
    private static EntryLogger sharedLogger = ModelFactory.createLogger(null);

    /**
     * Null until the first addListener and set back to null when the last listener is removed, so
     * fire can skip the executor. It is package-private so that ListenerNotifier can read it
     * directly.
     */
    Set<ModelListener> listeners;
    @Deprecated private String legacyName;
    private List attachments;
    private String label;
    private ReferenceResolver resolver;
    private boolean detached = false;
    /**
     * Returned by getUnresolvedText and compared with the key in findNode; setUnresolvedText drops
     * one leading '#' before storing.
     */
    private String unresolvedText = "No Reference set.";
    private boolean ready = false;

    /**
     * May hold any objects, but only ModelNode children get events and take part in searches. The
     * list itself is the lock used by the add, insert and remove methods.
     */
    private List children = new LinkedList();
    private ModelNode parent;

    public ModelNode(ModelNode parent)
    {
        this.parent = parent;
    }

    public void propagate(NodeLocator referres, NodeLocator referenced)
    {
        propagate(referres, referenced, this);
    }

    /**
     * Calls propagate on each direct non-value child that is still parented here. Each child's own
     * propagate decides whether to go deeper, so the recursion runs through the instance method.
     * Iterating over a copy lets a child change this list during the walk.
     */
    public static void propagate(NodeLocator referres, NodeLocator referenced,
        ModelNode tree)
    {
        List list = new LinkedList(tree.getChildren());
        for (Object child : list)
        {
            if (child instanceof ModelNode && !(child instanceof ValueNode))
            {
                ModelNode node = (ModelNode) child;
                if (node.getParent() == tree)
                    node.propagate(referres, referenced);
            }
        }
    }

    /**
     * Creates a copy-on-write set on first use, so ListenerNotifier can iterate it while other
     * threads add or remove listeners.
     */
    public synchronized void addListener(ModelListener nodeListener)
    {
        if (listeners == null)
            listeners = new CopyOnWriteArraySet<ModelListener>();

        if (!listeners.contains(nodeListener))
            listeners.add(nodeListener);
    }

    /**
     * Returns whether the listener was present. Turning an empty set back into null makes later
     * fire calls skip the executor.
     */
    public synchronized boolean removeListener(ModelListener nodeListener)
    {
        if (listeners == null)
            return false;

        boolean result = listeners.remove(nodeListener);

        if (listeners.size() == 0)
            listeners = null;
        return result;
    }

    /**
     * Searches this node and its attached, non-detached descendants for a node
     * whose unresolved text equals the key and which matches the type, if one is given.
     */
    public ModelNode findNode(String key, NodeLocator referres, Class type,
        ModelNode referred)
    {
        if (key == null)
            return null;

        // Strips one leading '#', so "#abc" and "abc" find the same node; this matches what
        // setUnresolvedText stores.
        if (key.indexOf("#") == 0)
            key = key.substring(1);

        // First check own key and own type
        if (type == null || type.isInstance(this))
            if (key.equals(getUnresolvedText(referred)))
                return this;

        // The search is depth-first: each child is tested and then searched below before the next
        // sibling is tried, so the first match in child order wins.
        ModelNode node;
        // Locking the child list keeps attachChild, insertChild and the remove methods from
        // changing it during the walk; the recursion takes each child's lock in turn.
        synchronized (getChildren())
        {
            for (Object child : getChildren())
            {
                if (child instanceof ModelNode)
                {
                    node = (ModelNode) child;
                    if (node instanceof ValueNode || node.isDetached())
                        continue;

                    if (node == null || node.getParent() == this)
                    {
                        if (type == null || type.isInstance(node))
                            if (key.equals(node.getUnresolvedText(referred)))
                                return node;

                        node = node.findNode(key, referres, type, referred);
                        if (node != null)
                            return node;
                    }
                }
            }
            return null;
        }
    }

    public Class getType()
    {
        return ModelNode.class;
    }

    /**
     * Notifies the listeners asynchronously and, when dispatching is enabled,
     * forwards the event to the root node.
     * @param event
     */
    public void fire(ModelEvent event)
    {
        // Listeners are only queued on the executor, so fire returns before any of them runs, and
        // code holding the child-list lock does not wait for them.
        if (listeners != null)
        {
            if (event == null)
                return;

            executor.execute(new ListenerNotifier(this, event));
        }
        // Forwarding fires the same event on the root, so root listeners hear about changes
        // anywhere in the tree. The root's own call stops here because getRoot returns the root
        // itself.
        if (dispatching)
        {
            ModelNode node = getRoot();
            if (node != this)
                node.fire(event);
        }
    }

    /**
     * Adds this node if it is an instance of type and not yet in result, then recurses into the
     * attached, non-detached, non-value children of a snapshot of the child list. The contains
     * check keeps any node from appearing twice.
     */
    public void collect(Class type, List result)
    {
        if (type.isInstance(this))
            if (!result.contains(this))
                result.add(this);

        ModelNode node;
        List list = new LinkedList(getChildren());
        for (Object object : list)
            if (object instanceof ModelNode)
            {
                node = (ModelNode) object;
                if (node.getParent() == this && !node.isDetached() && !(object instanceof ValueNode))
                    node.collect(type, result);
            }
    }

    /**
     * Returns the matching nodes in pre-order, starting with this node if it matches.
     */
    public List collectAll(Class type)
    {
        List result = new LinkedList();
        collect(type, result);
        return result;
    }

    /**
     *
     * @param child
     * @return the given child
     */
    public Object addChild(Object child, String attributeName)
    {
        return attachChild(child, attributeName);
    }

    /**
     * A null child is ignored and returned. Children that are not ModelNodes are stored without an
     * event, and the child's parent link is not set here. The event is fired under the list lock,
     * but listeners run later on the executor, outside it.
     */
    protected Object attachChild(Object child, String attributeName)
    {
        if (child != null)
            synchronized (children)
            {
                children.add(child);
                // event type 0: node added
                if (child instanceof ModelNode)
                    fire(new ModelEvent(0, this, (ModelNode) child, attributeName));
            }
        return child;
    }

    /**
     * An index at or past the end appends; for example, index 5 on a 3-element list adds at
     * position 3. A negative index reaches List.add, which throws IndexOutOfBoundsException.
     */
    public void insertChild(int index, Object child, String attributeName)
    {
        if (child != null)
            synchronized (children)
            {
                if (index < children.size())
                    children.add(index, child);
                else
                    children.add(child);

                // event type 0: node added
                if (child instanceof ModelNode)
                    fire(new ModelEvent(0, this, (ModelNode) child, attributeName));
            }
    }

    /**
     * Returns the child's former position, or -1 if it was not in the list. The removal event is
     * fired in both cases, with the given attribute name.
     */
    public int removeChild(ModelNode child, String attributeName)
    {
        int i;
        synchronized (getChildren())
        {
            i = getChildren().indexOf(child);

            children.remove(child);
            // event type 1: node removed
            fire(new ModelEvent(1, this, child, attributeName));
        }
        return i;
    }

    /**
     * An out-of-range index, including -1 from a failed indexOf, does nothing. The element is cast
     * to ModelNode, so that slot must hold one.
     */
    public void removeChildAt(int index, String childAttributeName)
    {
        ModelNode node;
        synchronized (children)
        {
            if (index > -1 && children.size() > index)
            {
                node = (ModelNode) children.get(index);

                children.remove(index);
                // A value node fires a removal only while isChanged is false, and then uses its
                // own attribute name if none was given. Any other node fires with the name as
                // passed.
                if (node instanceof ValueNode)
                {
                    if (!((ValueNode) node).isChanged())
                    {
                        // try inherit associated attribute name
                        if (childAttributeName == null)
                            childAttributeName = node.getAttributeName();

                        fire(new ModelEvent(1, this, node, childAttributeName));
                    }
                }
                else
                    fire(new ModelEvent(1, this, node, childAttributeName));
            }
        }
    }

    public List getChildren()
    {
        return children;
    }

    public String getDisplayName()
    {
        return label != null ? "" + label : toString();
    }

    public ModelNode getParent()
    {
        return parent;
    }

    public void setParent(ModelNode parent)
    {
        this.parent = parent;
    }

    /**
     * Checks only strict ancestors, nearest first, and returns null once the root is passed
     * without a match.
     */
    public ModelNode getAncestor(Class ancestorType)
    {
        ModelNode parentNode = getParent();
        if (parentNode == null)
            return null;
        else if (ancestorType.isInstance(parentNode))
            return parentNode;
        else
            return parentNode.getAncestor(ancestorType);
    }

    /**
     * Follows parent links upward; a node with no parent is its own root.
     */
    public ModelNode getRoot()
    {
        ModelNode parent = getParent();
        if (parent != null)
            return parent.getRoot();
        else
            return this;
    }

    public boolean isDetached() {
        return detached;
    }

    public void setDetached(boolean detached)
    {
        this.detached = detached;
    }

    public String getUnresolvedText(ModelNode referred)
    {
        return unresolvedText;
    }

    /**
     * Only the root's resolver is consulted, so resolvers set on inner nodes are not used here.
     * With no root resolver the result is the empty string.
     */
    public String resolve(ModelNode referred)
    {
        String result = "";
        ModelNode root = getRoot();
        ReferenceResolver rootResolver = root.getResolver();
        if (rootResolver != null)
            result = rootResolver.resolve(this, referred);
        return result;
    }

    public ReferenceResolver getResolver()
    {
        return resolver;
    }

    /**
     * For example, "#node1" is stored as "node1". A null value is stored as null, and findNode
     * then never matches this node because it calls key.equals.
     */
    public void setUnresolvedText(String unresolvedText)
    {
        if (unresolvedText != null && unresolvedText.indexOf("#") == 0)
            this.unresolvedText = unresolvedText.substring(1);
        else
            this.unresolvedText = unresolvedText;
    }

    public void attach(StringValue commentNode)
    {
        addUnique(this, commentNode, getAttachments());
    }

    /**
     * siblings is the caller's side list, such as the attachments or the log entries. A null
     * child, or one already in that list, is skipped, so addChild runs at most once per child for
     * that list.
     */
    protected static void addUnique(ModelNode source, ModelNode child, List siblings)
    {
        addUnique(source, child, siblings, null);
    }

    protected static void addUnique(ModelNode source, ModelNode child, List siblings, String attributeName)
    {
        if (child != null && !siblings.contains(child))
        {
            siblings.add(child);
            source.addChild(child, attributeName);
        }
    }

    /**
     * The parent's nameFor takes priority and the legacy name is the fallback. For example, a
     * comment added through addComment answers "_Comment" unless its parent's nameFor names it.
     */
    public String getAttributeName()
    {
        String name;
        ModelNode parent = getParent();
        if (parent != null)
        {
            name = parent.nameFor(this);
            if (name != null)
                return name;
        }

        name = legacyName;
        return name;
    }

    /**
     * The base class names no child; subclasses override this to name the children they keep in
     * fields.
     */
    protected String nameFor(ModelNode modelNode)
    {
        return null;
        
    }

    /**
     * Use 'protected String nameFor(ModelNode modelNode)' instead
     * @param child
     * @return
     */
    @Deprecated
    public String getNameOf(ModelNode child)
    {
        return nameFor(child);
    }

    @Deprecated public void setLegacyName(String legacyName)
    {
        this.legacyName = legacyName;
    }

    public static void setDispatching(boolean dispatching)
    {
        ModelNode.dispatching = dispatching;
    }

    /**
     * Created on first use, so this never returns null.
     */
    public List getAttachments()
    {
        if (attachments == null)
            attachments = new LinkedList();
        return attachments;
    }

    /**
     * The text is wrapped in a new value node parented here, kept in the attachment list and added
     * as a child, which fires an added event.
     */
    public void addComment(String comment)
    {
        StringValue comm = new StringValue(this, comment);
        comm.setLegacyName("_Comment");
        attach(comm);
    }

    public static EntryLogger getSharedLogger() {
        return sharedLogger;
    }

    /**
     * All nodes share one static logger; the tree is not consulted.
     */
    public EntryLogger getLogger()
    {
        return getSharedLogger();
    }

    protected Set getListeners()
    {
        return listeners;
    }
}
