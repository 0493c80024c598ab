/*
 * Binds AbstractSoundCloudDataSource to SpotifyItemXml: load reuses or creates a SpotifyItemXml
 * with a null owner, sets the version, then passes object, element and version to
 * SpotifyItemXml.writeElement, and save returns the result of SpotifyItemXml.createElement.
 */
package com.melririx.player.xml.binding.source.media.list;

import app.model.GenericElement;
import com.melririx.player.source.cloud.AbstractSoundCloudDataSource;
import com.melririx.player.spotify.xml.SpotifyItemXml;

import org.dom4j.Element;

/**
 * Loads, saves and creates cloud data sources from and to dom4j elements.
 */
public class ListBinder
{
    public static AbstractSoundCloudDataSource load(AbstractSoundCloudDataSource obj, Element elem, String version)
    {
        // The returned object is the argument when non-null, otherwise the new instance, so
        // callers must keep the return value.
        if (obj == null) {
            obj = create(null);
        }
        obj.setUnresolvedText(version);
        SpotifyItemXml.writeElement(obj, elem, version);
        return obj;
    }
    public static Element save(AbstractSoundCloudDataSource obj, Element elem, String version)
    {
        return SpotifyItemXml.createElement(obj, elem, version);
    }
    public static AbstractSoundCloudDataSource create(GenericElement owner)
    {
        return new SpotifyItemXml(owner);
    }
}
