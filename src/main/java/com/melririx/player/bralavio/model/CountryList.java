package com.melririx.player.bralavio.model;

import app.model.GenericElement;
import app.model.ModelNode;
import app.model.NodeLocator;
import app.model.value.StringValue;

import com.melririx.player.config.OperationAwareModel;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.QName;

/**
 * Holds any number of country children plus one default artwork value.
 */
public abstract class CountryList extends OperationAwareModel {

	public static final QName QNAME = new QName("Countries", genNamespace);

	private List<Country> countries;
	private StringValue defaultArtwork;

	/**
	 * Construct a fresh instance of CountryList.
	 * 
	 * @param prototype
	 *            the prototype of this model node.
	 */
	public CountryList(GenericElement prototype) {
		super(prototype);
	}

	/**
	 * Provides an unique identifier for the class of the object.
	 * 
	 * @return always <code>CountryList.class</code>.
	 */
	@Override
	public Class getType() {
		return CountryList.class;
	}

	/**
	 * Returns the name under which the given child is held.
	 * 
	 * @param node
	 *            the child that needs a name.
	 * @return a string that represents the child <code>node</code>.
	 */
	@Override
	public String nameFor(ModelNode node) {
		// List.contains decides by equals, while the defaultArtwork check below uses identity.
		if (getCountries().contains(node)) {
			return "country";
		}
		if ((Object) getDefaultArtwork() == node) {
			return "defaultArtwork";
		}
		return super.nameFor(node);
	}

	/**
	 * Returns the default qualified name for instances of this class.
	 * 
	 * @return the default <code>QName</code> of this model.
	 */
	@Override
	public QName getDefaultQName() {
		return QNAME;
	}

	@Override
	public String toString() {
		List<Country> countries = getCountries();
		return ((countries != null) ? countries.toString() : "New");
	}

	@Override
	public void propagate(NodeLocator oldValue, NodeLocator newValue) {
		super.propagate(oldValue, newValue);
	}

	/**
	 * Returns the children of 'country', creating the list on first use.
	 * 
	 * @return the list of 'country' children.
	 */
	public List<Country> getCountries() {
		// Created on first call, so callers always get a non-null list. It is the live list, not a
		// copy.
		if (countries == null) {
			countries = new LinkedList<Country>();
		}
		return countries;
	}

	/**
	 * Handles a new child for 'country'.
	 * 
	 * @param country
	 *            new child of 'country' to be added.
	 */
	public void addCountry(Country country) {
		// Goes through addUnique under the same "country" name that nameFor reports.
		addUnique(this, country, getCountries(), "country");
	}

	/**
	 * Updates the value for the name 'defaultArtwork'.
	 */
	public void setDefaultArtwork(StringValue defaultArtwork) {
		// A replacement keeps the old child's index, a first value is appended, and null only
		// removes the old child.
		if (this.defaultArtwork != defaultArtwork) {
			int ci = -1;
			if (this.defaultArtwork != null) {
				ci = getChildren().indexOf(this.defaultArtwork);
				removeChildAt(ci, "defaultArtwork");
			}
			this.defaultArtwork = defaultArtwork;
			if (this.defaultArtwork != null) {
				this.defaultArtwork.setLegacyName("defaultArtwork");
				if (ci > -1) {
					insertChild(ci, this.defaultArtwork, "defaultArtwork");
				} else {
					addChild(this.defaultArtwork, "defaultArtwork");
				}
			}
		}
	}

	/**
	 * Returns the value for the name 'defaultArtwork'.
	 * 
	 * @return the value for the name 'defaultArtwork'.
	 */
	public StringValue getDefaultArtwork() {
		return defaultArtwork;
	}
}
