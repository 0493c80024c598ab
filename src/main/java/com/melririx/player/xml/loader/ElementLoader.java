/*
 * Connects UpnpDataSource to UpnpDataSourceXml for dom4j reading, writing and creation, using the
 * same read-then-fill pattern as the other loaders.
 */
package com.melririx.player.xml.loader;

import app.model.GenericElement;
import com.melririx.player.upnp.UpnpDataSource;
import com.melririx.player.upnp.xml.UpnpDataSourceXml;

import org.dom4j.Element;

public class ElementLoader {




	public static UpnpDataSource read(UpnpDataSource instance, Element el, String rootName)
	{
		// With no instance, read builds a parentless UpnpDataSourceXml, tags it with rootName and
		// fills it.
		if(instance == null)
		  instance =  createUpnpDataSource( null);
		
		instance.setTagName(rootName);
		UpnpDataSourceXml.readElement(instance, el, rootName);
		
		return instance;
	}	
	
	
	
	public static Element write(UpnpDataSource instance, Element element, String rootName)
	{
		return UpnpDataSourceXml.buildElement(instance, element, rootName);
	}
	

	public static UpnpDataSource createUpnpDataSource( GenericElement parent)
	{
		return new UpnpDataSourceXml(parent);
	}
	
}
