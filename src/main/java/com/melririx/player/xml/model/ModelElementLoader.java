/*
 * Connects each web radio model type to the dom4j XML helper class that reads, writes and creates
 * it, with one read, write and create method per type. read reuses a passed instance or builds one
 * through its create method with a null parent, sets rootName as the tag name, lets the helper's
 * static reader fill it from el, and returns that same instance. write passes the instance, target
 * element and rootName to the helper's static writer and returns its Element. Because each create
 * returns a helper object, read without an instance yields that helper class: for example, a
 * RadioStation read from null is a TrackXml.
 */
package com.melririx.player.xml.model;

import app.model.GenericElement;
import com.melririx.player.bralavio.model.Country;
import com.melririx.player.bralavio.model.CountryList;
import com.melririx.player.bralavio.model.CustomRadioStation;
import com.melririx.player.bralavio.model.Genre;
import com.melririx.player.bralavio.model.Genres;
import com.melririx.player.bralavio.model.RadioFavorites;
import com.melririx.player.bralavio.model.RadioStation;
import com.melririx.player.bralavio.model.RadioStation2;
import com.melririx.player.bralavio.model.RadioStations;
import com.melririx.player.bralavio.model.WebRadioConfig;
import com.melririx.player.bralavio.model.WebRadioDataSource;
import com.melririx.player.playlist.xml.AlbumXml;
import com.melririx.player.playlist.xml.BaseXml;
import com.melririx.player.playlist.xml.CountryXml;
import com.melririx.player.playlist.xml.FavoriteXml;
import com.melririx.player.playlist.xml.GenreXml;
import com.melririx.player.playlist.xml.GenresXml;
import com.melririx.player.playlist.xml.RadioStationXml;
import com.melririx.player.playlist.xml.RadioStationsXml;
import com.melririx.player.playlist.xml.SafeRadioFavoritesXml;
import com.melririx.player.playlist.xml.StationXml;
import com.melririx.player.playlist.xml.TrackXml;

import org.dom4j.Element;

public class ModelElementLoader {


	public static WebRadioDataSource read(WebRadioDataSource instance, Element el, String rootName)
	{
		// A missing instance becomes a SafeRadioFavoritesXml with no parent.
		if(instance == null)
		  instance =  createWebRadioDataSource( null);
		
		// The tag is set before SafeRadioFavoritesXml reads, so the helper already sees rootName
		// on the instance.
		instance.setTagName(rootName);
		SafeRadioFavoritesXml.readFavorites(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(WebRadioDataSource instance, Element element, String rootName)
	{
		// No null check: a null instance is passed to the helper as it is.
		return SafeRadioFavoritesXml.serializeFavorites(instance, element, rootName);
	}
	

	public static WebRadioDataSource createWebRadioDataSource( GenericElement parent)
	{
		return new SafeRadioFavoritesXml(parent);
	}
	




	public static WebRadioConfig read(WebRadioConfig instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createWebRadioConfig( null);
		
		instance.setTagName(rootName);
		// WebRadioConfig is filled by RadioStationsXml, the class createWebRadioConfig builds.
		RadioStationsXml.readStations(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(WebRadioConfig instance, Element element, String rootName)
	{
		return RadioStationsXml.serializeStations(instance, element, rootName);
	}
	

	public static WebRadioConfig createWebRadioConfig( GenericElement parent)
	{
		return new RadioStationsXml(parent);
	}
	




	public static RadioStation read(RadioStation instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createRadioStation( null);
		
		instance.setTagName(rootName);
		// RadioStation is read through TrackXml.fromElement and written through
		// TrackXml.toElement.
		TrackXml.fromElement(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(RadioStation instance, Element element, String rootName)
	{
		return TrackXml.toElement(instance, element, rootName);
	}
	

	public static RadioStation createRadioStation( GenericElement parent)
	{
		return new TrackXml(parent);
	}
	




	public static RadioStation2 read(RadioStation2 instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createRadioStation2( null);
		
		instance.setTagName(rootName);
		// RadioStation2 has its own helper, RadioStationXml, separate from RadioStation's
		// TrackXml.
		RadioStationXml.readRadioStation(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(RadioStation2 instance, Element element, String rootName)
	{
		return RadioStationXml.writeRadioStation(instance, element, rootName);
	}
	

	public static RadioStation2 createRadioStation2( GenericElement parent)
	{
		return new RadioStationXml(parent);
	}
	




	public static CustomRadioStation read(CustomRadioStation instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createCustomRadioStation( null);
		
		instance.setTagName(rootName);
		// CustomRadioStation uses BaseXml for reading, writing and creation.
		BaseXml.fromElement(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(CustomRadioStation instance, Element element, String rootName)
	{
		return BaseXml.toElement(instance, element, rootName);
	}
	

	public static CustomRadioStation createCustomRadioStation( GenericElement parent)
	{
		return new BaseXml(parent);
	}
	




	public static RadioStations read(RadioStations instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createRadioStations( null);
		
		instance.setTagName(rootName);
		// The RadioStations collection is filled by StationXml.readStations after its tag is set.
		StationXml.readStations(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(RadioStations instance, Element element, String rootName)
	{
		return StationXml.writeStations(instance, element, rootName);
	}
	

	public static RadioStations createRadioStations( GenericElement parent)
	{
		return new StationXml(parent);
	}
	




	/**
	 * Genres goes through GenresXml while Genre uses GenreXml; the overload chosen, not the
	 * element content, decides which helper parses.
	 */
	public static Genres read(Genres instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createGenres( null);
		
		instance.setTagName(rootName);
		GenresXml.readGenres(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(Genres instance, Element element, String rootName)
	{
		// Writing Genres goes through GenresXml.writeGenres and returns its Element.
		return GenresXml.writeGenres(instance, element, rootName);
	}
	

	public static Genres createGenres( GenericElement parent)
	{
		return new GenresXml(parent);
	}
	




	public static Genre read(Genre instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createGenre( null);
		
		instance.setTagName(rootName);
		// Genre reads through GenreXml.fromElement, after the tag is set from rootName.
		GenreXml.fromElement(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(Genre instance, Element element, String rootName)
	{
		// Writing a Genre goes through GenreXml.applyName.
		return GenreXml.applyName(instance, element, rootName);
	}
	

	public static Genre createGenre( GenericElement parent)
	{
		return new GenreXml(parent);
	}
	




	public static CountryList read(CountryList instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createCountryList( null);
		
		instance.setTagName(rootName);
		// CountryList is read, written and created through AlbumXml, so a CountryList read from
		// null is an AlbumXml.
		AlbumXml.fromElement(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(CountryList instance, Element element, String rootName)
	{
		// The CountryList writer is AlbumXml.ensureElement.
		return AlbumXml.ensureElement(instance, element, rootName);
	}
	

	public static CountryList createCountryList( GenericElement parent)
	{
		return new AlbumXml(parent);
	}
	




	public static Country read(Country instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createCountry( null);
		
		instance.setTagName(rootName);
		// Country uses CountryXml for all three operations.
		CountryXml.fromElement(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(Country instance, Element element, String rootName)
	{
		return CountryXml.toElement(instance, element, rootName);
	}
	

	public static Country createCountry( GenericElement parent)
	{
		return new CountryXml(parent);
	}
	




	public static RadioFavorites read(RadioFavorites instance, Element el, String rootName)
	{
		if(instance == null)
		  instance =  createRadioFavorites( null);
		
		instance.setTagName(rootName);
		// RadioFavorites is filled by FavoriteXml.readFavorites.
		FavoriteXml.readFavorites(instance, el, rootName);
		
		return instance;
	}	
	
	public static Element write(RadioFavorites instance, Element element, String rootName)
	{
		return FavoriteXml.writeFavorites(instance, element, rootName);
	}
	

	public static RadioFavorites createRadioFavorites( GenericElement parent)
	{
		// Passing null, as read does, gives a FavoriteXml with no parent.
		return new FavoriteXml(parent);
	}
	

	
}
