/*
 * Connects the three bralaVio types, the data source and two station kinds, to their serializer
 * classes. Each read fills a given or newly created instance after setting rootName as its tag,
 * each write returns the serializer's Element, and each create builds the serializer with the
 * given parent.
 */
package com.melririx.player.xml.parser;

import app.model.GenericElement;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.bralavio.BralaVioStation;
import com.melririx.player.bralavio.favorites.BasicStationSerializer;
import com.melririx.player.bralavio.favorites.FavoriteStationSerializer;
import com.melririx.player.bralavio.favorites.FavoritesSerializer;

import org.dom4j.Element;

/**
 * Static read, write and create for each bralaVio type. Java picks the overload from the declared
 * type at compile time, so passing a bare null literal as instance needs a cast.
 */
public class ParserElementLoader {


	public static BralaVioDataSource read(BralaVioDataSource instance, Element el, String rootName)
	{
		// Without an instance, read builds a parentless FavoritesSerializer and returns it once it
		// is filled.
		if(instance == null)
		  instance =  createBralaVioDataSource( null);
		
		// The tag is set before the serializer reads, so it already sees rootName.
		instance.setTagName(rootName);
		FavoritesSerializer.readFavorites(instance, el, rootName);
		
		return instance;
	}
	
	public static Element write(BralaVioDataSource instance, Element element, String rootName)
	{
		// The data source is written through FavoritesSerializer.ensureElement, with no null check
		// on instance.
		return FavoritesSerializer.ensureElement( instance, element, rootName);
	}
	

	public static BralaVioDataSource createBralaVioDataSource( GenericElement parent)
	{
		return new FavoritesSerializer(parent);
	}
	

	public static BralaVioFavoriteStation read(BralaVioFavoriteStation instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createBralaVioFavoriteStation( null);
		
		instance.setTagName(rootName);
		// A favorite station is read through FavoriteStationSerializer.readCustomStation.
		FavoriteStationSerializer.readCustomStation(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(BralaVioFavoriteStation instance, Element element, String rootName)
	{
		return FavoriteStationSerializer.writeCustomStation(instance, element, rootName);
	}
	

	public static BralaVioFavoriteStation createBralaVioFavoriteStation( GenericElement parent)
	{
		return new FavoriteStationSerializer(parent);
	}
	

	public static BralaVioStation read(BralaVioStation instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createBralaVioStation( null);
		
		instance.setTagName(rootName);
		// A plain station uses BasicStationSerializer, separate from the favorite station's
		// serializer.
		BasicStationSerializer.readElement(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(BralaVioStation instance, Element element, String rootName)
	{
		return BasicStationSerializer.writeElement(instance, element, rootName);
	}
	

	public static BralaVioStation createBralaVioStation( GenericElement parent)
	{
		// The serializer returned here is the object read fills when it is given no instance.
		return new BasicStationSerializer(parent);
	}
	

	
}
