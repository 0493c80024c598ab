/*
 * Serializes an OpenDataSourceAction's data source as a "dataSource" reference attribute and
 * resolves it again after loading. readFrom stores the attribute text on a detached placeholder
 * and leaves the rest of the element to SettingsXmlFactory.load. Later, propagate runs
 * linkReferences, which looks the text up through the second NodeLocator and swaps the found data
 * source in. writeTo first saves the base action through SettingsXmlFactory.save, then adds the
 * reference text.
 */
package com.melririx.player.action.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import com.melririx.player.action.AbstractAction;
import com.melririx.player.action.OpenDataSourceAction;
import com.melririx.player.config.settings.SettingsXmlFactory;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.xml.binding.ElementBinders;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.QName;

public class OpenDataSourceActionXml extends OpenDataSourceAction
{
    public OpenDataSourceActionXml(final GenericElement genericElement) {
        super(genericElement);
    }
    public static Element writeTo(final OpenDataSourceAction openDataSourceAction, Element element, final String s) {
        final boolean b = element != null;
        final boolean b2 = b;
        // The base action attributes go through the factory's AbstractAction save before the
        // reference is added.
        element = SettingsXmlFactory.save((AbstractAction) openDataSourceAction, element, s);
        // Only an element passed in by the caller gets the type attribute
        if (b2) {
            openDataSourceAction.addTypeAttribute(element, openDataSourceAction.getDefaultQName().getName());
        }
        final List<Object> ids = new LinkedList<Object>(openDataSourceAction.getChildren());
        String s3 = null;
        String s4 = null;
        for (final Object nextNormalizer : ids) {
            // Write the pending attribute, appending to a value already present
            if (s3 != null && s4 != null) {
                final QName attribute = new QName(s3, element.getNamespace());
                final String attributeValue = element.attributeValue(attribute);
                if (attributeValue != null) {
                    s4 = attributeValue + "," + s4;
                }
                element.addAttribute(attribute, s4);
            }
            final Object next = nextNormalizer;
            if (openDataSourceAction.getDataSource() == next) {
                final ModelNode modelNode = (ModelNode)next;
                // The written text starts from the node's unresolved text. A leading '#' is
                // dropped in every case, so "#src" in the same root is written as "src"; in
                // another root it becomes the resolved location followed by "src".
                s4 = modelNode.getUnresolvedText(openDataSourceAction);
                final ModelNode root = modelNode.getRoot();
                // A reference into another root is prefixed with its resolved location
                if (openDataSourceAction.getRoot() != root && s4.indexOf("#") < 1) {
                    if (s4.indexOf("#") == 0) {
                        s4 = s4.substring(1);
                    }
                    s4 = modelNode.resolve(openDataSourceAction) + s4;
                }
                if (s4.indexOf("#") == 0) {
                    s4 = s4.substring(1);
                }
                s3 = "dataSource";
            }
            else {
                // Clearing only the name is enough to stop a write, because the pending check
                // needs both a name and a text.
                s3 = null;
            }
        }
        if (s3 != null) {
            final String attributeValue2 = element.attributeValue(s3);
            if (attributeValue2 != null) {
                s4 = attributeValue2 + "," + s4;
            }
            element.addAttribute(s3, s4);
        }
        return element;
    }
    /**
     * Runs the superclass propagation first, then links this action's references.
     */
    @Override
    public void propagate(final NodeLocator nodeLocator, final NodeLocator nodeLocator2) {
        super.propagate(nodeLocator, nodeLocator2);
        linkReferences(nodeLocator, nodeLocator2, this);
    }
    public static final void linkReferences(final NodeLocator nodeLocator, final NodeLocator nodeLocator2, final OpenDataSourceAction openDataSourceAction) {
        // Iterates a copy, because setDataSource removes and inserts children while the loop runs.
        final List<Object> list = new LinkedList<Object>(openDataSourceAction.getChildren());
        for (final Object next : list) {
            if (next instanceof ModelNode) {
                final ModelNode modelNode = (ModelNode)next;
                if (!(modelNode instanceof ValueNode)) {
                    // Only a detached node that is the current data source counts as a placeholder
                    // to link; value children and attached nodes are skipped.
                    if (!modelNode.isDetached()) {
                        continue;
                    }
                    if (openDataSourceAction.getDataSource() != modelNode) {
                        continue;
                    }
                    final String unresolvedText = modelNode.getUnresolvedText(openDataSourceAction);
                    // Looks the text up by the node's type, with this action as context; a found
                    // element replaces the placeholder at its child index.
                    final GenericElement genericElement = (GenericElement)nodeLocator2.findNode(unresolvedText, nodeLocator, modelNode.getType(), openDataSourceAction);
                    if (genericElement != null) {
                        openDataSourceAction.setDataSource((AbstractDataSource)genericElement);
                    }
                    else {
                        // On a miss the placeholder stays in place, and the missing reference is
                        // logged under the node's attribute name.
                        openDataSourceAction.getLogger().addLogEntry(openDataSourceAction, modelNode.getAttributeName(), "Reference " + unresolvedText + " (" + modelNode.getType() + ") not found...");
                    }
                }
            }
        }
        // After linking, the static propagate methods reached through this class and through
        // AbstractActionXml run for this action, in that order.
        propagate(nodeLocator, nodeLocator2, openDataSourceAction);
        AbstractActionXml.propagate(nodeLocator, nodeLocator2, openDataSourceAction);
    }
    public static void readFrom(OpenDataSourceAction openDataSourceAction, final Element element, final String s) {
        if (openDataSourceAction == null) {
            openDataSourceAction = SettingsXmlFactory.createOpenDataSourceAction(null);
        }

        // Iterates a copy, since matched attributes are removed from the element during the loop.
        final List<Attribute> ids = new LinkedList<Attribute>(element.attributes());
        for (final Attribute next : ids) {
            final String qualifiedName = qualifiedName(next.getQName());
            final String text = next.getText();
            if (qualifiedName.equals("dataSource")) {
                // Placeholder holding the reference until it is linked
                final AbstractDataSource abstractDataSource = ElementBinders.createAbstractDataSource(openDataSourceAction);
                abstractDataSource.setUnresolvedText(text);
                abstractDataSource.setDetached(true);
                openDataSourceAction.setDataSource(abstractDataSource);
                // Removing the consumed attribute keeps it out of SettingsXmlFactory.load below,
                // which receives only the remaining attributes; any other attribute stays on the
                // element.
                element.remove(next);
            }
            else {
                next.getQName().equals(XmlConstants.XSI_TYPE);
            }
        }
        SettingsXmlFactory.load((AbstractAction) openDataSourceAction, element, s);
    }
}
