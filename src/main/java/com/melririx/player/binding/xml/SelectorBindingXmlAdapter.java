/*
 * Converts selector bindings between XML attributes and model nodes. Reading turns the dataSource
 * and action attributes into detached placeholder nodes that hold only the reference text.
 * propagate then runs resolveBindings, which looks each placeholder up through the originator and
 * swaps in the real node. Writing turns those children back into reference strings and stores them
 * as attributes, comma-joining a value onto any attribute of the same name already present.
 */
package com.melririx.player.binding.xml;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.ValueNode;
import app.xml.XmlConstants;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.action.AbstractAction;
import com.melririx.player.binding.SelectorBinding;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.config.settings.SettingsXmlFactory;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.config.mapper.binding.TableXmlMapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.QName;

public class SelectorBindingXmlAdapter extends SelectorBinding {

	public SelectorBindingXmlAdapter(GenericElement g) { super(g); }

	public static org.dom4j.Element toBindingElement(final SelectorBinding model,	final org.dom4j.Element base, final String path) {
		org.dom4j.Element el = OperationAwareModel.ensureElement(model, base, path); Iterator i = (new LinkedList(model.getChildren())).iterator();
		// A pending attribute is written when the next child is visited; the last one after the loop.
		String mergeName = null;  String mergeAtt = null;
		while (i.hasNext()) {
			if (mergeName != null && mergeAtt != null) {
				QName qm = new QName(mergeName, el.getNamespace());
				String ov = el.attributeValue(qm);
				if (ov != null) {
					mergeAtt = ov + ","+mergeAtt;
				}
				el.addAttribute(qm, mergeAtt);
			}
			Object c = i.next();
			if (model.getDataSource() == c) {
			ModelNode v = (ModelNode) c;
				String sref = v.getUnresolvedText(model);
				ModelNode bop = v.getRoot();
				// indexOf below 1 means the text has no '#' or starts with one. For a node under a
				// different root, that text loses a leading '#' and gets resolve(model) prepended.
				// Text like "file#ds", with '#' further in, is kept as is.
				if (model.getRoot() != bop && sref.indexOf("#") < 1) {
					if (sref.indexOf("#") == 0) sref = sref.substring(1);
					 sref = v.resolve(model) + sref;
				}
				// A reference within the same root only loses its leading '#', so "#ds1" is
				// written as "ds1".
				if (sref.indexOf("#") == 0) sref = sref.substring(1);

				mergeAtt = sref;
				mergeName = "dataSource";
				continue;
			}

			if (model.getAction() == c) {
			ModelNode v = (ModelNode) c;
				String sref = v.getUnresolvedText(model);
				ModelNode bop = v.getRoot();
				if (model.getRoot() != bop && sref.indexOf("#") < 1) {
					if (sref.indexOf("#") == 0) sref = sref.substring(1);
					 sref = v.resolve(model) + sref;
				}
				if (sref.indexOf("#") == 0) sref = sref.substring(1);

				mergeAtt = sref;
				mergeName = "action";
				continue;
			}
			// Any other child clears the pending name, so only the data source and action children
			// produce attributes.
			mergeName = null;
		}
		// The last pending value is written under its plain name and merged as in the loop: an
		// existing "a" plus a new "b" gives "a,b".
		if (mergeName != null) {
			String ov = el.attributeValue(mergeName);
			el.addAttribute(mergeName, ov != null ? ov + "," + mergeAtt : mergeAtt);
		}

		return el;
	}

	@Override
	public void propagate(NodeLocator source, NodeLocator originator) {
		super.propagate(source, originator);
		resolveBindings(source, originator, this);
	}

	public static final void resolveBindings(final NodeLocator source, final NodeLocator originator, final SelectorBinding bRef) {
		// Iterates over a copy because setDataSource and setAction remove and insert children
		// while the loop runs.
		for (Iterator aspath = (new LinkedList(bRef.getChildren())).iterator(); aspath.hasNext();) {
			Object dataitem = aspath.next();
			if (dataitem instanceof ModelNode) {
				final ModelNode u = (ModelNode) dataitem;
				// Only detached nodes that are not plain values are handled; readBindingElement
				// creates these as placeholders.
				if (!(u instanceof ValueNode) && u.isDetached()) {
{

if (bRef.getDataSource() == u) {
	String sref = u.getUnresolvedText(bRef); GenericElement x = (GenericElement) originator.findNode(sref, source, u.getType(), bRef);
	// A reference that cannot be found is logged against the attribute name, and the placeholder
	// stays as the child.
	if (x == null) {
		bRef.getLogger().addLogEntry(bRef, u.getAttributeName(), "Reference " + sref + " (" + u.getType() + ") not found...");
		continue; }
	bRef.setDataSource((AbstractDataSource)x);
	continue;
}

if (bRef.getAction() == u) {
	String sref = u.getUnresolvedText(bRef); GenericElement x = (GenericElement) originator.findNode(sref, source, u.getType(), bRef);
	if (x == null) {
		bRef.getLogger().addLogEntry(bRef, u.getAttributeName(), "Reference " + sref + " (" + u.getType() + ") not found...");
		continue; }
	bRef.setAction((AbstractAction)x);
}
}}}}OperationAwareModel.propagate(source, originator, bRef);
	}
	public static void readBindingElement(final SelectorBinding gModel, final org.dom4j.Element base, final String path) {
		SelectorBinding model = gModel;
    	if (model == null) {
    		// When no model is passed in, a fresh one is created so the attributes are still
    		// consumed from base.
    		model = (TableXmlMapper.createTable(null));
    	}
		for (Iterator attrIt = new LinkedList(base.attributes()).iterator(); attrIt.hasNext();) {
			org.dom4j.Attribute attr = (org.dom4j.Attribute) attrIt.next(); {String localName = qualifiedName(attr.getQName()); String value = attr.getText();
// Each recognised attribute becomes a detached placeholder holding the raw text and is removed
// from base, so applyName only sees what is left. Unknown attributes other than xsi:type are
// reported on standard output.
if (localName.equals("dataSource")) {
	AbstractDataSource xref = (ElementBinders.createAbstractDataSource(model));
	xref.setUnresolvedText(value);
	xref.setDetached(true);
	model.setDataSource(xref);
	base.remove(attr);continue;
}
else if (localName.equals("action")) {
	AbstractAction xref = (SettingsXmlFactory.create(model));
	xref.setUnresolvedText(value);
	xref.setDetached(true);
	model.setAction(xref);
	base.remove(attr);continue;
} else if (!attr.getQName().equals(XmlConstants.XSI_TYPE)) System.out.println(model.getClass() + " !!! Unknown attribute -" + localName + "- at "+path); }
		}
		OperationAwareModel.applyName(model, base, path);	}


}
