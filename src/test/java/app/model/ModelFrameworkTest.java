/*
 * Exercises the XML model framework with Box, a small element holding a name, an optional
 * reference to another Box and a list of child Boxes. BoxSerializer writes a tree with the box's
 * name and the referenced box's name as attributes, and reads it back with each reference held by
 * a detached placeholder Box that carries only the target's name. propagate then replaces each
 * placeholder with the Box of that name found in the tree. The second test checks that setting a
 * child value fires a change event named after that child.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.model.entry.EntryLogger;
import app.model.value.StringValue;
import app.xml.XmlConstants;
import app.xml.mapping.XmlSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.dom4j.Element;
import org.dom4j.QName;
import org.junit.Test;

/**
 * The XML model framework: write, read, link and events, through a two-field element.
 */
public class ModelFrameworkTest
{
    /** An element with a name attribute and a reference to a sibling. */
    static class Box extends GenericElement
    {
        StringValue name;
        Box ref;
        List<Box> boxes = new ArrayList<Box>();

        /**
         * The parent may be null, both for a root and for a Box kept outside any tree, as Z is in
         * the first test.
         */
        Box(ModelNode parent)
        {
            super(parent);
        }

        /**
         * Gives the name under which a child node is known, which the change test expects as the
         * event name; any other node gets null.
         */
        @Override
        protected String nameFor(ModelNode node)
        {
            if (node == name)
                return "name";
            return node == ref ? "ref" : boxes.contains(node) ? "box" : null;
        }

        @Override
        public QName getDefaultQName()
        {
            return new QName("Box", modNamespace);
        }

        /**
         * Answers with this box's own name whatever node asks, so a reference is written, and
         * later looked up, by the name of the box it points to.
         */
        @Override
        public String getUnresolvedText(ModelNode referred)
        {
            return name.getValue();
        }

        @Override
        public void propagate(NodeLocator referres, NodeLocator referenced)
        {
            super.propagate(referres, referenced);
            // Only the placeholders that read marks detached are resolved here; a reference set in
            // memory is left as it is.
            if (ref != null && ref.isDetached())
            {
                // Looks up a Box by the placeholder's name: in the test C's placeholder holds "B"
                // and finds the loaded B, while D's holds "Z", which was never in the tree.
                ModelNode found = referenced.findNode(ref.getUnresolvedText(this), referres, Box.class, this);
                // A missing target leaves the placeholder in place and adds one log entry under
                // the "ref" field.
                if (found == null)
                    getLogger().addLogEntry(this, "ref", "Reference not found");
                else
                    ref = (Box) found;
            }
            // Passes propagation on from this box; the test calls propagate on the root only, so
            // it relies on this reaching the children.
            ModelNode.propagate(referres, referenced, this);
        }
    }

    /** Writes and reads Boxes the way the app's ComponentSerializer dispatches. */
    static class BoxSerializer extends XmlSerializer
    {
        @Override
        public Element writeElement(ModelNode model, Element parent, String path, Set loopyModels)
        {
            Box box = (Box) model;
            Element e = ensureElementOf(box, parent);
            box.addComments(e, box);
            e.addAttribute("name", box.name.getValue());
            // A reference is written as the target's name alone, so the target need not be in the
            // tree, as with Z.
            if (box.ref != null)
                e.addAttribute("ref", box.ref.getUnresolvedText(box));
            // Each child goes into a new "box" element under this one, the shape that read
            // expects.
            for (Box child : box.boxes)
                writeElement(child, e.addElement("box"), path, loopyModels);
            return e;
        }

        private static Element ensureElementOf(Box box, Element e)
        {
            return app.xml.mapping.XmlElementMapper.ensureElement(box, e, "#//");
        }

        @Override
        public ModelNode readElement(Element e, Class clazzToLoad, String path, Set loopyReferences)
        {
            // The requested class and the loop set are not used: every root read here becomes a
            // Box with no parent.
            return read(null, e, path);
        }

        private Box read(Box parent, Element e, String path)
        {
            Box box = new Box(parent);
            box.name = new StringValue(box, e.attributeValue("name"));
            box.addChild(box.name, "name");
            if (e.attributeValue("ref") != null)
            {
                // The placeholder's name field holds the target's name, not a name of its own, and
                // the detached flag tells propagate to resolve it.
                box.ref = new Box(box);
                box.ref.name = new StringValue(box.ref, e.attributeValue("ref"));
                box.ref.setDetached(true);
                box.addChild(box.ref, "ref");
            }
            for (Object child : e.elements("box"))
            {
                Box b = read(box, (Element) child, path);
                box.boxes.add(b);
                box.addChild(b, "box");
            }
            return (Box) app.xml.mapping.XmlElementMapper.applyName(box, e, path);
        }
    }

    /**
     * Builds a named Box and, given a parent, appends it as that parent's child, so the order of
     * calls fixes the order in boxes.
     */
    private static Box box(Box parent, String name)
    {
        Box b = new Box(parent);
        b.name = new StringValue(b, name);
        b.addChild(b.name, "name");
        if (parent != null)
        {
            parent.boxes.add(b);
            parent.addChild(b, "box");
        }
        return b;
    }

    @Test
    public void savedModelLoadsAndLinksItsReferences() throws Exception
    {
        Box root = box(null, "A");
        Box b = box(root, "B");
        Box c = box(root, "C");
        Box d = box(root, "D");
        c.ref = b;
        d.ref = box(null, "Z");
        // This comment on B must come out as an XML comment in the written document.
        b.addComment("hello");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new BoxSerializer().write(root, out);
        String xml = out.toString("UTF-8");
        assertTrue(xml, xml.contains("type=\"Box\""));
        assertTrue(xml, xml.contains("<!--hello-->"));
        assertTrue(XmlConstants.XSI_TYPE.getNamespaceURI().endsWith("XMLSchema-instance"));

        // Counted before reading, so the check below sees only the entries added by loading and
        // linking.
        EntryLogger log = ModelNode.getSharedLogger();
        int entries = log.getEntries().size();
        Box loaded = (Box) new BoxSerializer().read(new ByteArrayInputStream(out.toByteArray()), Box.class);
        // Index 1 is C, because children are read back in the order B, C, D in which they were
        // written.
        Box loadedC = loaded.boxes.get(1);
        assertTrue(loadedC.ref.isDetached());

        loaded.propagate(loaded, loaded);
        assertSame(loaded.boxes.get(0), loadedC.ref);
        // Exactly one entry: C's reference to B resolves, but D's reference to Z, which is outside
        // the tree, does not.
        assertEquals(entries + 1, log.getEntries().size());
    }

    @Test
    public void valueChangeReachesListener() throws Exception
    {
        Box root = box(null, "A");
        // The latch and the one-slot array let the anonymous listener hand its result back, and
        // the timed wait lets the test pass even if the event is delivered on another thread.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] name = new String[1];
        root.addListener(new ModelListener()
        {
            public void onAdded(ModelEvent fe)
            {
            }

            public void onRemoved(ModelEvent fe)
            {
            }

            public void onChanged(ModelEvent fe)
            {
                name[0] = fe.getName();
                latch.countDown();
            }
        });
        root.name.setValue("A2");
        assertTrue(latch.await(2, TimeUnit.SECONDS));
        assertEquals("name", name[0]);
    }
}
