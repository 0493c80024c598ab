package com.melririx.player.dataexport;

import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.media.model.MoreDataSource;
import com.melririx.player.xml.binding.ElementBinders;

import app.model.GenericElement;
import app.model.NodeLocator;

import org.dom4j.Element;

public class StreamDataSourceXml extends MoreDataSource {

	/**
	 * Applies the state handling shared by abstract data sources.
	 */
	public static final void applyStateTo(NodeLocator loc, NodeLocator loc1, MoreDataSource ms) {
		IconItemXml.propagate(loc, loc1, ms);
	}

	/**
	 * Wrapper to save the stream source to a DOM element.
	 */
	public static Element writeStreamSource(MoreDataSource stream, Element dom, String ix) {
		boolean rootChild = (dom != null); // elements written under a parent get a type attribute
		Element ret = ElementBinders.save((AbstractDataSource) stream, dom, ix);
		if (rootChild) {
			// The type value is the local part of the default QName, the form parseDataSources
			// compares xsi:type against after stripping the prefix. No type is added when dom is
			// null.
			stream.addTypeAttribute(ret, stream.getDefaultQName().getName());
		}
		return ret;
	}

	/**
	 * Reads a DOM element into the given source, or into a new one when none is
	 * given.
	 */
	public static void writeStreamTo(MoreDataSource dataSource, Element stream, String ix) {
		ElementBinders.load(dataSource == null ? (AbstractDataSource) ElementBinders.createMoreDataSource(null)
				: (AbstractDataSource) dataSource, stream, ix);
	}

	// Constructors and methods

	public StreamDataSourceXml(final GenericElement parent) {
		super(parent);
	}

	@Override
	public void propagate(NodeLocator loc, NodeLocator loc1) {
		// The inherited child-change handling runs first, then the shared stream state is applied
		// to this source.
		super.propagate(loc, loc1);
		applyStateTo(loc, loc1, this);
	}
}
