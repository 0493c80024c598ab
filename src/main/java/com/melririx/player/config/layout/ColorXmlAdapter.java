/*
 * Writes and reads stage settings as XML. The volume font color is stored as a child element. The
 * background, the five scale values, the orientation and the particle color are stored as
 * attributes of the settings element. writeElement emits the child element in one pass over the
 * children and the attributes in a second pass. readElement consumes matching child elements first
 * and matching attributes second, removing each from base before passing the remainder to
 * applyName.
 */
package com.melririx.player.config.layout;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.value.DoubleValue;
import app.model.value.IntValue;
import app.model.value.StringValue;
import app.model.value.ValueNode;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.settings.ColorSettings;
import com.melririx.player.settings.Orientation;
import com.melririx.player.settings.StageSettings;
import com.melririx.player.config.mapper.settings.ListXmlMapper;

import java.util.Iterator;
import java.util.LinkedList;

import org.dom4j.QName;

public class ColorXmlAdapter extends StageSettings {

	public ColorXmlAdapter(GenericElement g) {
		super(g);
	}

	public static org.dom4j.Element writeElement(final StageSettings model,	final org.dom4j.Element base, final String path) {
		org.dom4j.Element el = OperationAwareModel.ensureElement(model, base, path);
		for (Iterator i = new LinkedList(model.getChildren()).iterator(); i.hasNext();) {
			Object c = i.next();
			{ColorSettings y = model.getVolumeFontColor();
			if (y == c) {
				ModelNode x = (ModelNode) y;
				model.addComments(el, x);
				org.dom4j.Element x1 = el.addElement(new QName("volumeFontColor", el.getNamespace()));
				String newpath = path + "/" + "[" + 0 + "]";
				// The color is saved only when its default QName is the ColorSettings one, and the
				// xsi:type attribute is then removed, so the written element carries none.
				if (((XmlElementMapper) x).getDefaultQName() == ColorSettings.QNAME) {
					ListXmlMapper.saveColorSettings(y, x1, newpath);
					org.dom4j.Attribute qq = x1.attribute(XmlConstants.XSI_TYPE);
					if (qq != null) {
						x1.remove(qq);
					}
				}
			}
		}}
		// A pending attribute is written when the next child is visited; the last one after the loop.
		Iterator i2 = (new LinkedList(model.getChildren())).iterator();
		String mergeName = null; String mergeAtt = null;
		while (i2.hasNext()) {
			if (mergeName != null && mergeAtt != null) {
				QName qm = new QName(mergeName, el.getNamespace());
				String ov = el.attributeValue(qm);
				if (ov != null) {
					mergeAtt = ov + ","+mergeAtt;
				}
				el.addAttribute(qm, mergeAtt);
			}
			Object c2 = i2.next();
			// Value children are written only when editable; a non-editable one falls through to
			// the reset below and yields no attribute.
			if (model.getBackground() == c2) {
				ModelNode v = (ModelNode) c2;
				if (((ValueNode) c2).isEditable()) {
	mergeName = "background"; mergeAtt = ((ValueNode) c2).toText();
	continue;
				}
			}
			else if (model.getScaleVeryBig() == c2) {
				ModelNode v = (ModelNode) c2;
				if (((ValueNode) c2).isEditable()) {
	mergeName = "scaleVeryBig"; mergeAtt = ((ValueNode) c2).toText();
	continue;
				}
			}
			else if (model.getScaleBig() == c2) {
				ModelNode v = (ModelNode) c2;
				if (((ValueNode) c2).isEditable()) {
	mergeName = "scaleBig"; mergeAtt = ((ValueNode) c2).toText();
	continue;
				}
			}
			else if (model.getScale() == c2) {
				ModelNode v = (ModelNode) c2;
				if (((ValueNode) c2).isEditable()) {
	mergeName = "scale"; mergeAtt = ((ValueNode) c2).toText();
	continue;
				}
			}
			else if (model.getScaleSmall() == c2) {
				ModelNode v = (ModelNode) c2;
				if (((ValueNode) c2).isEditable()) {
	mergeName = "scaleSmall"; mergeAtt = ((ValueNode) c2).toText();
	continue;
				}
			}
			else if (model.getScaleVerySmall() == c2) {
				ModelNode v = (ModelNode) c2;
				if (((ValueNode) c2).isEditable()) {
	mergeName = "scaleVerySmall"; mergeAtt = ((ValueNode) c2).toText();
	continue;
				}
			}
			else if (model.getOrientation() == c2) {
				ModelNode v = (ModelNode) c2;
	mergeName = "orientation"; mergeAtt = c2.toString();
	continue;
			}
			else if (model.getParticleColorHsv() == c2) {
				ModelNode v = (ModelNode) c2;
				if (((ValueNode) c2).isEditable()) {
	mergeName = "particleColorHsv"; mergeAtt = ((ValueNode) c2).toText();
	continue;
				}
			}
			mergeName = null;
		}
		// The last pending pair is written after the loop under a name without namespace, joined
		// to an existing value with a comma, so "1.0" followed by "2.0" gives "1.0,2.0".
		if (mergeName != null) {
			String ov = el.attributeValue(mergeName);
			el.addAttribute(mergeName, ov != null ? ov + "," + mergeAtt : mergeAtt);
		}
		return el;

	}

	/**
	 * Reads child elements first, then attributes, then passes base to applyName. Everything
	 * consumed is removed from base.
	 */
	public static void readElement(final StageSettings gModel, final org.dom4j.Element base, final String path) {
		StageSettings model = gModel;
    	if (model == null) {
    		model = (ListXmlMapper.createStageSettings(null));
    	}

		// Content is iterated over a copy because matched elements are removed from base during
		// the loop.
		Iterator i = new LinkedList(base.content()).iterator();
		java.util.Collection comments = new java.util.LinkedList();
		java.util.Map counters = new java.util.HashMap();
		String uri = model.getDefaultNamespace().getURI();
		while (i.hasNext()) {
			org.dom4j.Node nx = (org.dom4j.Node) i.next();
			// Comments are collected and handed, through moveTextTo, to the next volume font color
			// node that is read.
			if (nx instanceof org.dom4j.Comment) {
				org.dom4j.Comment c = (org.dom4j.Comment) nx; comments.add(c);
				continue;
			}
			if (nx instanceof org.dom4j.Element) {
				org.dom4j.Element x = (org.dom4j.Element) nx;String localName = x.getName(); String elementUri = x.getNamespaceURI();
Integer count = (Integer) counters.get(localName);
int counter = count != null ? count : 0; counter++;
counters.put(localName, counter);
String newpath = path + "/@" + localName;
// The prefix of xsi:type is dropped, so "ns:Color" becomes "Color". A value with no colon is kept
// whole, because indexOf returns -1 and substring starts at 0.
String attributeType = x.attributeValue(XmlConstants.XSI_TYPE); if (attributeType != null) attributeType = attributeType.substring(attributeType.indexOf(":") + 1);
// The element is accepted only in the model's default namespace; a same-named element from another
// namespace is reported as unknown. A wrong xsi:type is reported and the element is skipped,
// staying in base.
if (localName.equals("volumeFontColor") && elementUri.equals(uri)) {
if (attributeType != null && !attributeType.equals("Color")) {
System.out.println("!!! Invalid xsi:type -" + attributeType + "- at " + path); continue;}
	ColorSettings xl = ListXmlMapper.createColorSettings(model);
ListXmlMapper.loadColorSettings(xl,x, newpath); model.setVolumeFontColor(xl); XmlElementMapper.moveTextTo(comments, xl); base.remove(nx);
continue;
} System.out.println(model.getClass() + " !!! Unknown subelement -" + localName + "- at "+path);
			}
		}
		for (Iterator attrIt = new LinkedList(base.attributes()).iterator(); attrIt.hasNext();) {
			org.dom4j.Attribute attr = (org.dom4j.Attribute) attrIt.next(); {String localName = qualifiedName(attr.getQName()); String value = attr.getText();
// Each recognised attribute is wrapped in a value node of the matching kind (string, double or
// int) built from the raw text, and then removed from base.
if (localName.equals("background")) {
	model.setBackground(new StringValue(model, value));
	 base.remove(attr);
	continue;
}
else if (localName.equals("scaleVeryBig")) {
	model.setScaleVeryBig(new DoubleValue(model, value));
	 base.remove(attr);
	continue;
}
else if (localName.equals("scaleBig")) {
	model.setScaleBig(new DoubleValue(model, value));
	 base.remove(attr);
	continue;
}
else if (localName.equals("scale")) {
	model.setScale(new DoubleValue(model, value));
	 base.remove(attr);
	continue;
}
else if (localName.equals("scaleSmall")) {
	model.setScaleSmall(new DoubleValue(model, value));
	 base.remove(attr);
	continue;
}
else if (localName.equals("scaleVerySmall")) {
	model.setScaleVerySmall(new DoubleValue(model, value));
	 base.remove(attr);
	continue;
}
else if (localName.equals("orientation")) {
	model.setOrientation(Orientation.fromLabel(value));
	 base.remove(attr);
	continue;
}
else if (localName.equals("particleColorHsv")) {
	model.setParticleColorHsv(new IntValue(model, value));
	 base.remove(attr);
	continue;
} else if (!attr.getQName().equals(XmlConstants.XSI_TYPE)) System.out.println(model.getClass() + " !!! Unknown attribute -" + localName + "- at "+path); }
		}
		// applyName receives base with every consumed element and attribute already removed.
		OperationAwareModel.applyName(model, base, path);
	}
}
