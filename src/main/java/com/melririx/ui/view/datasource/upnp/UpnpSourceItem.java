/*
 * Stack entry for a UPnP browse level: a TabItemSpec with tab id -1 and the given label, plus the
 * device being browsed and a map of cached result lists keyed by integer. The map starts empty and
 * can be replaced whole through setCachedItems.
 */
package com.melririx.ui.view.datasource.upnp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jupnp.model.meta.Device;

import app.model.ModelNode;

import com.melririx.ui.view.datasource.TabItemSpec;

public class UpnpSourceItem extends TabItemSpec {
	private String label;
	private Device device;
	private Map<Integer, List> cachedItems;
	
	public UpnpSourceItem(String label, ModelNode  listToDisplay, int lastScrollPosition, String filterString, Device device) {
		super(-1, label, listToDisplay, lastScrollPosition, filterString);
		// The label is also passed to the base constructor, but setLabel changes only this field.
		this.label = label;
		this.device = device;
		cachedItems = new HashMap<Integer, List>();
	}

	public Map<Integer, List> getCachedItems() {
		return cachedItems;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCachedItems(Map<Integer, List> cachedItems) {
		this.cachedItems = cachedItems;
	}
}
