/*
 * Binds the iTunes data source and its playlist variant to ITunesDataSourceWriter and
 * ITunesPlaylistWriter. Each load replaces null with an ownerless handler from the matching create
 * method, sets the version, lets the handler's readElement consume elem and returns the object.
 * Each save returns the handler's element.
 */
package com.melririx.player.xml.binding.source.media.view;

import app.model.GenericElement;
import com.melririx.player.c.b.a.itunes.AbstractITunesDataSource;
import com.melririx.player.c.b.a.itunes.ITunesPlaylistDataSource;
import com.melririx.player.c.b.a.itunes.writer.ITunesDataSourceWriter;
import com.melririx.player.c.b.a.itunes.writer.ITunesPlaylistWriter;

import org.dom4j.Element;

/**
 * Loads, saves and creates iTunes data sources from and to dom4j elements.
 */
public class ViewBinder
{
    /**
     * iTunes DataSource
     */
    public static AbstractITunesDataSource load(AbstractITunesDataSource dataSrc, Element elem, String version)
    {
        // An argument declared exactly as ITunesPlaylistDataSource selects the second load
        // overload instead, because the exact parameter match is the most specific one.
        if (dataSrc == null) {
            dataSrc = create(null);
        }
        dataSrc.setUnresolvedText(version);
        ITunesDataSourceWriter.readElement(dataSrc, elem, version);
        return dataSrc;
    }
    public static Element save(AbstractITunesDataSource dataSrc, Element elem, String version)
    {
        return ITunesDataSourceWriter.writeElement(dataSrc, elem, version);
    }
    public static AbstractITunesDataSource create(GenericElement owner)
    {
        return new ITunesDataSourceWriter(owner);
    }

    /**
     * iTunes Playlist DataSource
     */
    public static ITunesPlaylistDataSource load(ITunesPlaylistDataSource dataSrc, Element elem, String version)
    {
        if (dataSrc == null) {
            dataSrc = createPlaylist(null);
        }
        dataSrc.setUnresolvedText(version);
        // readElement runs after setUnresolvedText, in the same order as the base data source
        // load.
        ITunesPlaylistWriter.readElement(dataSrc, elem, version);
        return dataSrc;
    }
    public static Element save(ITunesPlaylistDataSource dataSrc, Element elem, String version)
    {
        // Playlist saving uses ensureElement, while the base data source uses writeElement; keep
        // the returned element.
        return ITunesPlaylistWriter.ensureElement(dataSrc, elem, version);
    }
    public static ITunesPlaylistDataSource createPlaylist(GenericElement owner)
    {
        return new ITunesPlaylistWriter(owner);
    }
}
