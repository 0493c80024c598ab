/*
 * Maps a StageList to and from XML with one stage child element per stage. Writing walks a copy of
 * the list's children and, for each child that is one of getStages, adds a stage element and fills
 * it through FormXmlMapper.saveStage; other children add nothing here. Reading walks a copy of the
 * element's content, builds a stage from each stage element in the list's namespace, adds it to
 * the list and removes that element. Comments met along the way are collected and passed with each
 * new stage to moveTextTo. Unknown elements and wrong xsi:type values are printed and stay in the
 * element.
 */
package com.melririx.player.model.xml;

import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.layout.Stage;
import com.melririx.player.layout.StageList;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.xml.XmlConstants;
import app.xml.mapping.XmlElementMapper;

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

public class StageListBinding extends StageList {

	public StageListBinding(GenericElement parent) {
		super(parent);
	}

	/**
	 * Writes each stage as a stage child element, in the order of the children.
	 */
	public static Element writeToElement(StageList stageList, Element parent, String path) {
		Element listEl = OperationAwareModel.ensureElement(stageList, parent, path);
		int idx = 0;
		Namespace namespace = listEl.getNamespace();
		Iterator<Object> itorIterate = new LinkedList<>(stageList.getChildren()).iterator();
		while (itorIterate.hasNext()) {
			Object object = itorIterate.next();
			// The index counts the stages listed before this child.
			idx = 0;
			for (Object stage : stageList.getStages()) {
				if (stage != object) {
					idx++;
					continue;
				}
				ModelNode stageIt = (ModelNode) stage;
				stageList.addComments(listEl, stageIt);
				Element stageEl = listEl.addElement(new QName("stage", namespace));
				String stagePath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(idx)
						.append("]").toString();
				// Stages are serialized here only when their default QName is the stage name.
				if (((XmlElementMapper) stageIt).getDefaultQName() == Stage.stageQName) {
					FormXmlMapper.saveStage((Stage) stage, stageEl, stagePath);
					// The element name stage already fixes the type.
					Attribute attributeStage = stageEl.attribute(XmlConstants.XSI_TYPE);
					if (attributeStage != null) {
						stageEl.remove(attributeStage);
					}
				}
				// Stops at the match, so each child is written at most once.
				break;
			}
		}
		return listEl;
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		OperationAwareModel.propagate(from, to, this);
	}

	public static void readFromElement(StageList stageList, Element listEl, String path) {
		if (stageList == null) {
			stageList = FormXmlMapper.createStageList(null);
		}

		// Comments
		List<Object> stack = new LinkedList<>(listEl.content());
		Collection<Comment> comments = new LinkedList<>();
		Map<String, Integer> idxA = new HashMap<>();

		String namespaceURI = stageList.getDefaultNamespace().getURI();

		Iterator<Object> itorIterate = stack.iterator();
		while (itorIterate.hasNext()) {
			Node obj = (Node) itorIterate.next();
			if (obj instanceof Comment) {
				comments.add((Comment) obj);
			} else if (obj instanceof Element) {
				Element el = (Element) obj;
				String tagName = el.getName();
				String namesSpaceU = el.getNamespaceURI();
				// Counts elements per tag name, so the second stage element is loaded with the
				// path "path/@stage.1".
				Integer idx = idxA.get(tagName);
				int idownstrn_val = idx != null ? idx : 0;
				idxA.put(tagName, idownstrn_val + 1);

				String newPath = new StringBuilder(String.valueOf(path)).append("/@").append(tagName).toString();

				String type = el.attributeValue(XmlConstants.XSI_TYPE);
				if (type != null)
					type = type.substring(type.indexOf(":") + 1);
				if (tagName.equals("stage") && namesSpaceU.equals(namespaceURI)) {
					if (type == null || type.equals("Stage")) {
						Stage stage = FormXmlMapper.createStage(stageList);
						FormXmlMapper.loadStage(stage, el,
								new StringBuilder(String.valueOf(newPath)).append(".").append(idownstrn_val).toString());
						stageList.addStage(stage);
						XmlElementMapper.moveTextTo(comments, stage);
						listEl.remove(obj);
					} else {
						System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
					}
					// Skips the unknown-subelement message for every stage element, including one
					// with a wrong type.
					continue;
				}
				System.out.println(stageList.getClass() + " !!! Unknown subelement -" + tagName + "- at " + path);
			}
		}

		OperationAwareModel.applyName(stageList, listEl, path);
	}
}
