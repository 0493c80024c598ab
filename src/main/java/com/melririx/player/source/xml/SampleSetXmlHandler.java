/*
 * Converts the sample list of a persisted samples data source to and from child "sample" elements.
 * buildSamples walks the context's children in order, emits an element for each one that is also
 * in the sample list, and writes it through FormBinder. parseSamples reads "sample" elements back
 * into new samples, hands preceding comments to them and removes the consumed elements before the
 * name is applied.
 */
package com.melririx.player.source.xml;

import app.model.GenericElement;
import app.model.ModelNode;

import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.c.b.a.sample.PersistedSamplesDataSource;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.xml.binding.source.media.form.FormBinder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Comment;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.Node;
import org.dom4j.QName;

public class SampleSetXmlHandler extends PersistedSamplesDataSource{
	public SampleSetXmlHandler(GenericElement aModelElement) {
		super(aModelElement);
	}

	public static Element buildSamples(PersistedSamplesDataSource context, Element root, String path) {
		Element element = OperationAwareModel.ensureElement(context, root, path);
		List children;
		int index=0;
		children = new LinkedList(context.getChildren());
		Namespace namespace = element.getNamespace();
		// Children fix the output order, while getSamples only decides membership by identity; the
		// inner break stops after the first match.
		for(Iterator i=children.iterator();i.hasNext();) {
			Object childObj = i.next();
			List samples = context.getSamples();
			for(Iterator j=samples.iterator();j.hasNext();) {
				Object sampleObj = j.next();
				if(sampleObj==childObj) {
					ModelNode child = (ModelNode)sampleObj;
					context.addComments(element, child);
					Element sampleElement = element.addElement(new QName("sample", namespace));
					// index counts emitted samples only, so with path "/set" and samples at
					// children 0 and 2 the paths are "/set/[0]" and "/set/[1]".
					String samplePath = path + "/" + "[" + index + "]";
					XmlElementMapper sample = (XmlElementMapper)child;
					// Only samples whose default name is the same QName instance as
					// SampleDataSource.qName are saved through FormBinder, and their xsi:type
					// attribute is then removed again.
					if(sample.getDefaultQName()==SampleDataSource.qName) {
						FormBinder.save((SampleDataSource)sampleObj, sampleElement, samplePath);
						Attribute sampleType = sampleElement.attribute(XmlConstants.XSI_TYPE);
						if(sampleType!=null)
							sampleElement.remove(sampleType);
					}
					index++;
					break;
				}
			}
		}
		return element;
	}

	public static void parseSamples(PersistedSamplesDataSource context, Element element, String path) {
		if(context==null) {
			context = FormBinder.createPersistedSamples(null);
		}
		List children = new LinkedList(element.content());
		Collection commentTexts = new LinkedList();
		Map elementCount = new HashMap();
		String namespace = context.getDefaultNamespace().getURI();
		for(Iterator i=children.iterator();i.hasNext();) {
			Node n = (Node)i.next();
			if(n instanceof Comment) {
				commentTexts.add((Comment)n);
			} else if(n instanceof Element) {
				Element subelement = (Element)n;
				String subName = subelement.getName();
				String subNamespace = subelement.getNamespaceURI();
				Integer count = (Integer)elementCount.get(subName);
				// Indices are kept per element name and rise even for elements later skipped, so a
				// rejected second sample makes the third load as ".2".
				int subIndex = count!=null?count:0;
				elementCount.put(subName, subIndex + 1);
				String subPath = path + "/" + "@" + subName;
				String typeAttributeValue = subelement.attributeValue(XmlConstants.XSI_TYPE);
				// Keeps only the text after the first colon: "ns:SampleDataSource" gives
				// "SampleDataSource", and a value without a colon stays whole since indexOf
				// returns -1.
				if(typeAttributeValue!=null) typeAttributeValue=typeAttributeValue.substring(typeAttributeValue.indexOf(":")+1);
				if(subName.equals("sample")&&subNamespace.equals(namespace)) {
					if(typeAttributeValue!=null&&!typeAttributeValue.equals("SampleDataSource")) {
						System.out.println("!!! Invalid xsi:type -" + typeAttributeValue + "- at " + path);
						continue;
					}
					SampleDataSource sample = (SampleDataSource)FormBinder.create(context);
					FormBinder.load(sample, subelement, subPath + "." + subIndex);
					context.addSample(sample);
					// Comments gathered before this element are handed to this sample.
					XmlElementMapper.moveTextTo(commentTexts, sample);
					element.remove((Node)n);
				} else {
					System.out.println(context.getClass()+" !!! Unknown subelement -" + subName + "- at " + path);
				}
			}
		}
		OperationAwareModel.applyName(context, element, path);
	}
}
