/*
 * Connects each device configuration type to the dom4j XML helper class that stores it, with one
 * read, write and create method per type. For each type, read takes the given instance or builds
 * one through the matching create method, sets rootName as its tag name, passes the instance and
 * element to that helper's static reader, and returns the same object. write passes its arguments
 * to the helper's static writer and returns the Element that writer produces. Each create builds
 * the helper class itself, so an object made here is always a helper instance of the requested
 * type.
 */
package com.melririx.player.xml.config;

import app.model.GenericElement;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.DeviceList;
import com.melririx.player.device.Devices;
import com.melririx.player.device.NativeOutputDevice;
import com.melririx.player.device.RemoteAirport;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.config.xml.ChannelXml;
import com.melririx.player.config.xml.ConfigXmlHandler;
import com.melririx.player.config.xml.DeviceAttributesXml;
import com.melririx.player.config.xml.DeviceGroupXml;
import com.melririx.player.config.xml.DeviceListXml;
import com.melririx.player.config.xml.DeviceXml;
import com.melririx.player.config.xml.PlayerRootXml;
import com.melririx.player.config.xml.StereoSettingsHandler;

import org.dom4j.Element;

public class ConfigElementLoader {


	/**
	 * Returns the caller's instance when it is non-null, otherwise a new DeviceListXml; either way
	 * the result is the object the helper filled in.
	 */
	public static Devices read(Devices instance, Element el, String rootName)
	{
		// A null instance gets a parentless object, because create is called with null; a caller
		// that needs a parent link should create the object itself and pass it in.
		if(instance == null)
		  instance =  createDevices( null);
		
		// The tag is set before the helper runs, so the helper already sees rootName on the
		// instance.
		instance.setTagName(rootName);
		DeviceListXml.readFrom(instance, el, rootName);
		
		return instance;
	}	
	
	/**
	 * Unlike read, there is no null check here: the instance goes to the helper exactly as given.
	 */
	public static Element write(Devices instance, Element element, String rootName)
	{
		return DeviceListXml.writeTo(instance, element, rootName);
	}
	

	/**
	 * Passing a null parent gives an object with no parent, which is what read does when it
	 * receives no instance.
	 */
	public static Devices createDevices( GenericElement parent)
	{
		return new DeviceListXml(parent);
	}
	


	public static AbstractDevice read(AbstractDevice instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createDevice( null);
		
		instance.setTagName(rootName);
		// Same order as the Devices overload: set the tag first, then DeviceXml.readDevice fills
		// the instance.
		DeviceXml.readDevice(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(AbstractDevice instance, Element element, String rootName)
	{
		return DeviceXml.writeDevice(instance, element, rootName);
	}
	

	public static AbstractDevice createDevice( GenericElement parent)
	{
		return new DeviceXml(parent);
	}
	


	/**
	 * AirportDevice is read, written and created through ConfigXmlHandler, so a read from null
	 * returns a ConfigXmlHandler.
	 */
	public static AirportDevice read(AirportDevice instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createAirportDevice( null);
		
		instance.setTagName(rootName);
		ConfigXmlHandler.readElement(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(AirportDevice instance, Element element, String rootName)
	{
		return ConfigXmlHandler.writeElement(instance, element, rootName);
	}
	

	public static AirportDevice createAirportDevice( GenericElement parent)
	{
		return new ConfigXmlHandler(parent);
	}
	

	

	public static AbstractSpeaker read(AbstractSpeaker instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createSpeaker( null);
		
		instance.setTagName(rootName);
		ChannelXml.readSpeaker(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(AbstractSpeaker instance, Element element, String rootName)
	{
		// Writing a speaker goes through ChannelXml.ensureElement rather than a write-named
		// method, and its Element is returned as is.
		return ChannelXml.ensureElement(instance, element, rootName);
	}
	

	public static AbstractSpeaker createSpeaker( GenericElement parent)
	{
		return new ChannelXml(parent);
	}
	


	public static SpeakerModel read(SpeakerModel instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createSpeakerModel( null);
		
		instance.setTagName(rootName);
		// SpeakerModel uses StereoSettingsHandler for all three operations.
		StereoSettingsHandler.readStereoAttributes(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(SpeakerModel instance, Element element, String rootName)
	{
		return StereoSettingsHandler.writeStereoAttributes(instance, element, rootName);
	}
	

	public static SpeakerModel createSpeakerModel( GenericElement parent)
	{
		return new StereoSettingsHandler(parent);
	}
	


	public static NativeOutputDevice read(NativeOutputDevice instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createNativeOutputDevice( null);
		
		instance.setTagName(rootName);
		// NativeOutputDevice maps to DeviceGroupXml for reading, writing and creation alike.
		DeviceGroupXml.readFrom(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(NativeOutputDevice instance, Element element, String rootName)
	{
		return DeviceGroupXml.writeTo(instance, element, rootName);
	}
	

	public static NativeOutputDevice createNativeOutputDevice( GenericElement parent)
	{
		return new DeviceGroupXml(parent);
	}
	


	public static DeviceList read(DeviceList instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createDeviceList( null);
		
		instance.setTagName(rootName);
		// DeviceList is filled by PlayerRootXml, the same class createDeviceList builds.
		PlayerRootXml.readFrom(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(DeviceList instance, Element element, String rootName)
	{
		// Writing a DeviceList goes through PlayerRootXml.applyName.
		return PlayerRootXml.applyName(instance, element, rootName);
	}
	

	public static DeviceList createDeviceList( GenericElement parent)
	{
		return new PlayerRootXml(parent);
	}
	


	public static RemoteAirport read(RemoteAirport instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createRemoteAirport( null);
		
		instance.setTagName(rootName);
		// RemoteAirport is read, written and created through DeviceAttributesXml.
		DeviceAttributesXml.readFrom(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(RemoteAirport instance, Element element, String rootName)
	{
		return DeviceAttributesXml.writeTo(instance, element, rootName);
	}
	

	public static RemoteAirport createRemoteAirport( GenericElement parent)
	{
		return new DeviceAttributesXml(parent);
	}
	

	
}
