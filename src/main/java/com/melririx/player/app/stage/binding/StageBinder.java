/*
 * Binds three shape models to dom4j elements with one static trio each. create wraps the given
 * import target in the matching Xml class. populate records the path with setUnresolvedText and
 * fills a model from an element, creating a detached model when given null. serialize delegates
 * writing to that Xml class's toXml.
 */
package com.melririx.player.app.stage.binding;

import app.model.GenericElement;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.c.l.shape.ListValue;
import com.melririx.player.c.l.shape.StageListNode;
import com.melririx.player.config.geometry.shape.xml.ConfigurationNodeXml;
import com.melririx.player.config.geometry.shape.xml.ListValueXml;
import com.melririx.player.config.geometry.shape.xml.StageListNodeXml;

import org.dom4j.Element;

public class StageBinder {
	/**
	 * Returns the model it filled, which is a new object when coordinate was null, so the return
	 * value must be used.
	 */
	public static ConfigurationNode populate(ConfigurationNode coordinate, Element coordinateElement, String path) {
		if (coordinate == null) {
			coordinate = StageBinder.create(null);
		}
		coordinate.setUnresolvedText(path);
		ConfigurationNodeXml.fromXml(coordinate, coordinateElement, path);
		return coordinate;
	}

	public static Element serialize(ConfigurationNode coordinate, Element element, String path) {
		return ConfigurationNodeXml.toXml(coordinate, element, path);
	}

	public static ConfigurationNode create(GenericElement importTarget) {
		return new ConfigurationNodeXml(importTarget);
	}

	public static StageListNode populate(StageListNode polygon, Element polygonElement, String path) {
		if (polygon == null) {
			polygon = StageBinder.createPolygon(null);
		}
		polygon.setUnresolvedText(path);
		StageListNodeXml.fromXml(polygon, polygonElement, path);
		return polygon;
	}

	public static Element serialize(StageListNode polygon, Element element, String path) {
		return StageListNodeXml.toXml(polygon, element, path);
	}

	/**
	 * Java forbids a second create(GenericElement) that differs only in return type, so the other
	 * two factories are named createPolygon and createPoint.
	 */
	public static StageListNode createPolygon(GenericElement importTarget) {
		return new StageListNodeXml(importTarget);
	}

	/**
	 * Same null handling as the other populate methods: a new point is built and returned
	 * when none is passed.
	 */
	public static ListValue populate(ListValue point, Element element, String path) {
		if (point == null) {
			point = StageBinder.createPoint(null);
		}
		point.setUnresolvedText(path);
		ListValueXml.fromXml(point, element, path);
		return point;
	}

	public static Element serialize(ListValue point, Element element, String path) {
		return ListValueXml.toXml(point, element, path);
	}

	public static ListValue createPoint(GenericElement importTarget) {
		return new ListValueXml(importTarget);
	}
}
