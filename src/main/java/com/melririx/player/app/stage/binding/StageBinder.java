package com.melririx.player.app.stage.binding;

import app.model.GenericElement;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.c.l.shape.Point;
import com.melririx.player.c.l.shape.Polygon;
import com.melririx.player.config.geometry.shape.xml.ConfigurationNodeXml;
import com.melririx.player.config.geometry.shape.xml.PointXml;
import com.melririx.player.config.geometry.shape.xml.PolygonXml;

import org.dom4j.Element;

/**
 * Static bridge between the stage model interfaces and their XML-backed implementations, with one
 * populate/serialize/create trio per type.
 */
public class StageBinder {
	/**
	 * A null node is replaced by a fresh one with no import target, so callers must use the
	 * returned node rather than the argument.
	 */
	public static ConfigurationNode populate(ConfigurationNode stage, Element stageElement, String path) {
		if (stage == null) {
			stage = StageBinder.create(null);
		}
		// The path is recorded on the node before its content is read from XML.
		stage.setUnresolvedText(path);
		ConfigurationNodeXml.fromXml(stage, stageElement, path);
		return stage;
	}

	public static Element serialize(ConfigurationNode stage, Element element, String path) {
		return ConfigurationNodeXml.toXml(stage, element, path);
	}

	public static ConfigurationNode create(GenericElement importTarget) {
		return new ConfigurationNodeXml(importTarget);
	}

	public static Polygon populate(Polygon polygon, Element polygonElement, String path) {
		if (polygon == null) {
			polygon = StageBinder.createPolygon(null);
		}
		polygon.setUnresolvedText(path);
		PolygonXml.fromXml(polygon, polygonElement, path);
		return polygon;
	}

	public static Element serialize(Polygon polygon, Element element, String path) {
		return PolygonXml.toXml(polygon, element, path);
	}

	public static Polygon createPolygon(GenericElement importTarget) {
		return new PolygonXml(importTarget);
	}

	/**
	 * Same null handling as the other populate methods: a new list value is built and returned
	 * when none is passed.
	 */
	public static Point populate(Point SLApp, Element element, String path) {
		if (SLApp == null) {
			SLApp = StageBinder.createPoint(null);
		}
		SLApp.setUnresolvedText(path);
		PointXml.fromXml(SLApp, element, path);
		return SLApp;
	}

	public static Element serialize(Point SLApp, Element element, String path) {
		return PointXml.toXml(SLApp, element, path);
	}

	public static Point createPoint(GenericElement importTarget) {
		return new PointXml(importTarget);
	}
}
