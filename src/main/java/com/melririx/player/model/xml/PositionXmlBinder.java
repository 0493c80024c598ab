/*
 * Converts a DeviceInArea to and from XML: its position node becomes a single position child
 * element, and its device reference becomes a device attribute. Reading cannot resolve that
 * reference yet, so it stores a detached placeholder device carrying the attribute text. Later,
 * propagate calls linkDevices, which looks the text up through the locators and either swaps in
 * the real device or logs a miss. Writing walks the children twice, first for the position element
 * and then for the device attribute, whose text gets the result of resolve in front when the
 * device has a different root.
 */
package com.melririx.player.model.xml;

import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.app.stage.binding.StageBinder;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.xml.config.ConfigElementLoader;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.ValueNode;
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

public class PositionXmlBinder extends DeviceInArea {

	public PositionXmlBinder(GenericElement parent) {
		super(parent);
	}

	public static Element ensureElement(DeviceInArea areaX, Element areaEl, String path) {
		Element positionElement = OperationAwareModel.ensureElement(areaX, areaEl, path);
		List<Object> stack = new LinkedList<>(areaX.getChildren());
		Iterator<Object> itorIterate = stack.iterator();
		Namespace namespaceUri = positionElement.getNamespace();
		while (itorIterate.hasNext()) {
			Object object = itorIterate.next();
			// Only a child identical to the current position node is written; the path index is
			// always [0] because there is a single position.
			ConfigurationNode position = areaX.getPosition();
			if (position == object) {
				ModelNode deviceIt = (ModelNode) position;
				areaX.addComments(positionElement, deviceIt);
				Element deviceEl = positionElement.addElement(new QName("position", namespaceUri));
				String positionPath = new StringBuilder(String.valueOf(path)).append("/").append("[").append(0).append("]").toString();
				// Serialised only when the default QName is the identical COORDINATE_TYPE object;
				// otherwise the position element stays empty. Any xsi:type StageBinder adds to the
				// fresh element is removed.
				if (((XmlElementMapper) deviceIt).getDefaultQName() == ConfigurationNode.COORDINATE_TYPE) {
					StageBinder.serialize(position, deviceEl, positionPath);
					Attribute attributedevice = deviceEl.attribute(XmlConstants.XSI_TYPE);
					if (attributedevice != null) {
						deviceEl.remove(attributedevice);
					}
				}
			}
		}

		stack = new LinkedList<>(areaX.getChildren());
		itorIterate = stack.iterator();

		String attriubuteName = null;
		String val = null;

		while (itorIterate.hasNext()) {
			Object nextobj = itorIterate.next();
			if (attriubuteName != null && val != null) {
				// Simple attribute setting
				QName qn = new QName(attriubuteName, positionElement.getNamespace());
				String existingVal = positionElement.attributeValue(qn);
				if (existingVal != null)
					val = existingVal + "," + val;
				positionElement.addAttribute(qn, val);
			}
			// The device attribute is written without an editability check, unlike the value
			// attributes in the other binders.
			if (areaX.getDevice() == nextobj) {
				ModelNode modelNode = (ModelNode) nextobj;
				val = modelNode.getUnresolvedText(areaX);

				ModelNode root = modelNode.getRoot();
				// References into another document are prefixed with their location
				if (areaX.getRoot() != root && val.indexOf("#") < 1) {
					// Example: under another root, "#dev1" loses its '#' here and gets the text of
					// modelNode.resolve(areaX) in front. Text with '#' at index 1 or later skips
					// this block and is left as it is.
					if (val.indexOf("#") == 0)
						val = val.substring(1);
					val = modelNode.resolve(areaX) + val;
				}
				// A leading '#' still present at this point is dropped, so "#dev1" under the same
				// root is written as "dev1".
				if (val.indexOf("#") == 0)
					val = val.substring(1);
				attriubuteName = "device";
				continue;
			}
			attriubuteName = null;
		}

		// Flushes the device pair when the device was the last child.
		if (attriubuteName != null) {
			String existingVal = positionElement.attributeValue(attriubuteName);
			if (existingVal != null)
				val = existingVal + "," + val;
			positionElement.addAttribute(attriubuteName, val);
		}
		return positionElement;
	}

	@Override
	public void propagate(NodeLocator from, NodeLocator to) {
		super.propagate(from, to);
		linkDevices(from, to, this);
	}

	public static final void linkDevices(NodeLocator traversalLocator, NodeLocator containerLocator, DeviceInArea deviceInArea) {
		// A copy is walked so that replacing the device with setDevice does not disturb the
		// iteration.
		for (Object element : new LinkedList<>(deviceInArea.getChildren())) {
			if (element instanceof ModelNode) {
				ModelNode reference = (ModelNode) element;
				// Only a detached, non-value node that is the current device reference is
				// resolved; that is the placeholder readPositionElement creates.
				boolean flag = reference instanceof ValueNode == false && reference.isDetached();
				if (flag && deviceInArea.getDevice() == reference) {
					String unresolvedName = reference.getUnresolvedText(deviceInArea);
					// The lookup uses the stored unresolved text and the reference's type. On a
					// miss the placeholder stays, and a log entry is made against the reference's
					// attribute name.
					GenericElement object = (GenericElement) containerLocator.findNode(unresolvedName, traversalLocator,
							reference.getType(), deviceInArea);
					if (object == null) {
						deviceInArea.getLogger().addLogEntry(deviceInArea, reference.getAttributeName(),
								"Reference " + unresolvedName + " (" + reference.getType()
										+ ") not found...");
					} else {
						deviceInArea.setDevice((AbstractDevice) object);
					}
				}
			}
		}
		// After linking, propagation continues through OperationAwareModel for the rest of this
		// node.
		OperationAwareModel.propagate(traversalLocator, containerLocator, deviceInArea);
	}

	public static void readPositionElement(DeviceInArea area, Element areaEl, String path) {
		if (area == null) {
			area = FormXmlMapper.createDeviceInArea(null);
		}

		// Comments
		List<Object> stack = new LinkedList<>(areaEl.content());
		// Content is copied because accepted position elements are removed during the loop.
		Collection<Comment> comments = new LinkedList<>();
		Map<String, Integer> idxA = new HashMap<>();

		String namespaceURI = area.getDefaultNamespace().getURI();

		Iterator<Object> itorIterate = stack.iterator();
		while (itorIterate.hasNext()) {
			Node obj = (Node) itorIterate.next();
			if (obj instanceof Comment) {
				comments.add((Comment) obj);
			} else if (obj instanceof Element) {
				Element el = (Element) obj;
				String tagName = el.getName();
				String namesSpaceU = el.getNamespaceURI();
				Integer idx = idxA.get(tagName);
				// This per-tag counter is one-based and does not appear in newPath, so every
				// position element is read under the same path.
				int idownstrn_val = (idx != null ? idx : 0) + 1;
				idxA.put(tagName, idx = idownstrn_val);

				String newPath = new StringBuilder(String.valueOf(path)).append("/@").append(tagName).toString();

				String type = el.attributeValue(XmlConstants.XSI_TYPE);
				if (type != null)
					type = type.substring(type.indexOf(":") + 1);
				if (tagName.equals("position") && namesSpaceU.equals(namespaceURI)) {
					// Accepted when xsi:type is absent or names XyzCoordinate after its prefix; a
					// later position element calls setPosition again with its own node.
					if (type == null || type.equals("XyzCoordinate")) {
						ConfigurationNode coorConfigurationNode = StageBinder.create(area);
						StageBinder.populate(coorConfigurationNode, el, newPath);
						area.setPosition(coorConfigurationNode);
						XmlElementMapper.moveTextTo(comments, coorConfigurationNode);
						areaEl.remove(obj);
					} else {
						// Rejected elements stay in areaEl.
						System.out.println("!!! Invalid xsi:type -" + type + "- at " + path);
					}
					continue;
				}
				System.out.println(area.getClass() + " !!! Unknown subelement -" + tagName + "- at " + path);
			}
		}
		itorIterate = new LinkedList<Object>(areaEl.attributes()).iterator();
		while (itorIterate.hasNext()) {
			Attribute attObj = (Attribute) itorIterate.next();
			String name = qualifiedName(attObj.getQName());
			String tagNode = attObj.getText();
			if (name.equals("device")) {
				// Placeholder resolved later by linkDevices
				AbstractDevice device = ConfigElementLoader.createDevice(area);
				device.setUnresolvedText(tagNode);
				// The detached flag is what lets linkDevices tell this placeholder apart from a
				// resolved device.
				device.setDetached(true);
				area.setDevice(device);
				areaEl.remove(attObj);
			} else if (!attObj.getQName().equals(XmlConstants.XSI_TYPE)) {
				System.out.println(area.getClass() + " !!! Unknown attribute -" + name + "- at " + path);
			}
		}
		OperationAwareModel.applyName(area, areaEl, path);
	}
}
