/*
 * Gives each media and data-source model type three static dom4j binding methods: load fills a
 * model from an Element, save writes a model into one, and create builds the default concrete
 * instance. When load gets a null model, it makes one with no parent through the matching create
 * method. It then sets the namespace argument as the model's tag name and hands model, element and
 * namespace to a static reader on the paired binder class. Save passes the same three arguments to
 * that class's writer and returns its Element, so no state is kept here.
 */
package com.melririx.player.xml.binding;

import app.model.GenericElement;
import com.melririx.player.dataexport.ArtistSummaryXml;
import com.melririx.player.dataexport.ArtistXml;
import com.melririx.player.dataexport.AttributeExporter;
import com.melririx.player.dataexport.ContainerXml;
import com.melririx.player.dataexport.DataSourceListXml;
import com.melririx.player.dataexport.GroupXml;
import com.melririx.player.dataexport.IconItemXml;
import com.melririx.player.dataexport.PlaylistDataSourceXml;
import com.melririx.player.dataexport.RadioDataSourceXml;
import com.melririx.player.dataexport.StreamDataSourceXml;
import com.melririx.player.dataexport.TrackXml;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.media.model.AbstractMediaItem;
import com.melririx.player.media.model.AirPlayDataSource;
import com.melririx.player.media.model.Album;
import com.melririx.player.media.model.Artist;
import com.melririx.player.media.model.ContinuousStreamDataSource;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.media.model.MoreDataSource;
import com.melririx.player.media.model.MusicGenre;
import com.melririx.player.media.model.MusicPlaylist;
import com.melririx.player.media.model.Song;

import org.dom4j.Element;

/**
 * Holds only static methods and no fields. Load and save are overloaded per model type, so the
 * compile-time type of the first argument picks the binder, and a bare null literal as model is
 * ambiguous and needs a cast.
 */
public class ElementBinders {


    /**
     * Returns the instance it was given, filled in place, or a new DataSourceListXml when model is
     * null; for example load(null, e, ns) yields a model with no parent whose tag name is ns after
     * parseDataSources has read e.
     */
    public static DataSources load(DataSources model, Element element, String namespace) {
        if (model == null) {
            model = create(null);
        }
        // The tag name is assigned before the reader runs, so the reader already sees it on the
        // model.
        model.setTagName(namespace);
        DataSourceListXml.parseDataSources(model, element, namespace);
        return model;
    }


    /**
     * No null handling here: whatever model and element arrive reach writeDataSources unchanged,
     * and its result is returned as is.
     */
    public static Element save(DataSources model, Element element, String namespace) {
        return DataSourceListXml.writeDataSources(model, element, namespace);
    }


    /**
     * The parent goes straight to the DataSourceListXml constructor; load passes null here, so
     * models it creates start without a parent.
     */
    public static DataSources create(GenericElement parent) {
        return new DataSourceListXml(parent);
    }


    /**
     * Same create, tag, read and return sequence as the DataSources overload, with IconItemXml
     * doing the reading for AbstractDataSource.
     */
    public static AbstractDataSource load(AbstractDataSource model, Element element, String namespace) {
        if (model == null) {
            model = createAbstractDataSource(null);
        }
        model.setTagName(namespace);
        IconItemXml.fromElement(model, element, namespace);
        return model;
    }


    public static Element save(AbstractDataSource model, Element element, String namespace) {
        return IconItemXml.toElement(model, element, namespace);
    }


    /**
     * IconItemXml must be an AbstractDataSource subtype for this return to compile, which is what
     * lets load assign its result to model.
     */
    public static AbstractDataSource createAbstractDataSource(GenericElement parent) {
        return new IconItemXml(parent);
    }


    /**
     * GroupXml handles both directions for ContinuousStreamDataSource: fromElement here and
     * toElement in save.
     */
    public static ContinuousStreamDataSource load(ContinuousStreamDataSource model, Element element, String namespace) {
        if (model == null) {
            model = createContinuousStreamDataSource(null);
        }
        model.setTagName(namespace);
        GroupXml.fromElement(model, element, namespace);
        return model;
    }


    public static Element save(ContinuousStreamDataSource model, Element element, String namespace) {
        return GroupXml.toElement(model, element, namespace);
    }


    public static ContinuousStreamDataSource createContinuousStreamDataSource(GenericElement parent) {
        return new GroupXml(parent);
    }


    public static MoreDataSource load(MoreDataSource model, Element element, String namespace) {
        if (model == null) {
            model = createMoreDataSource(null);
        }
        model.setTagName(namespace);
        // Reading goes through StreamDataSourceXml.writeStreamTo, while save below uses
        // writeStreamSource on the same class.
        StreamDataSourceXml.writeStreamTo(model, element, namespace);
        return model;
    }


    public static Element save(MoreDataSource model, Element element, String namespace) {
        return StreamDataSourceXml.writeStreamSource(model, element, namespace);
    }


    public static MoreDataSource createMoreDataSource(GenericElement parent) {
        return new StreamDataSourceXml(parent);
    }


    /**
     * The default model for AbstractMediaItem is a TrackXml, and TrackXml.fromElement also does
     * the reading.
     */
    public static AbstractMediaItem load(AbstractMediaItem model, Element element, String namespace) {
        if (model == null) {
            model = createAbstractMediaItem(null);
        }
        model.setTagName(namespace);
        TrackXml.fromElement(model, element, namespace);
        return model;
    }


    public static Element save(AbstractMediaItem model, Element element, String namespace) {
        // Saving uses TrackXml.ensureElement rather than a toElement method; the returned Element
        // is passed back unchanged.
        return TrackXml.ensureElement(model, element, namespace);
    }


    public static AbstractMediaItem createAbstractMediaItem(GenericElement parent) {
        return new TrackXml(parent);
    }


    /**
     * When model is null, the default Artist is an ArtistSummaryXml from createArtistSummary, a
     * factory named for the binder class rather than the model type.
     */
    public static Artist load(Artist model, Element element, String namespace) {
        if (model == null) {
            model = createArtistSummary(null);
        }
        model.setTagName(namespace);
        ArtistSummaryXml.fromElement(model, element, namespace);
        return model;
    }


    public static Element save(Artist model, Element element, String namespace) {
        return ArtistSummaryXml.toElement(model, element, namespace);
    }


    public static Artist createArtistSummary(GenericElement parent) {
        return new ArtistSummaryXml(parent);
    }


    /**
     * Album models are read and written by ArtistXml, and an ArtistXml is also the default Album
     * from createAlbum.
     */
    public static Album load(Album model, Element element, String namespace) {
        if (model == null) {
            model = createAlbum(null);
        }
        model.setTagName(namespace);
        ArtistXml.fromElement(model, element, namespace);
        return model;
    }


    public static Element save(Album model, Element element, String namespace) {
        return ArtistXml.toElement(model, element, namespace);
    }


    public static Album createAlbum(GenericElement parent) {
        return new ArtistXml(parent);
    }


    /**
     * Song attributes are read by AttributeExporter.readAttributes and written by exportElement;
     * the default Song is an AttributeExporter.
     */
    public static Song load(Song model, Element element, String namespace) {
        if (model == null) {
            model = createSong(null);
        }
        model.setTagName(namespace);
        AttributeExporter.readAttributes(model, element, namespace);
        return model;
    }


    public static Element save(Song model, Element element, String namespace) {
        return AttributeExporter.exportElement(model, element, namespace);
    }


    public static Song createSong(GenericElement parent) {
        return new AttributeExporter(parent);
    }


    /**
     * MusicGenre pairs with RadioDataSourceXml, reading through writeRadioTo and writing through
     * writeRadioSource.
     */
    public static MusicGenre load(MusicGenre model, Element element, String namespace) {
        if (model == null) {
            model = createMusicGenre(null);
        }
        model.setTagName(namespace);
        RadioDataSourceXml.writeRadioTo(model, element, namespace);
        return model;
    }


    public static Element save(MusicGenre model, Element element, String namespace) {
        return RadioDataSourceXml.writeRadioSource(model, element, namespace);
    }


    public static MusicGenre createMusicGenre(GenericElement parent) {
        return new RadioDataSourceXml(parent);
    }


    /**
     * MusicPlaylist pairs with PlaylistDataSourceXml in the same way: writePlaylistTo when
     * loading, writePlaylistSource when saving.
     */
    public static MusicPlaylist load(MusicPlaylist model, Element element, String namespace) {
        if (model == null) {
            model = createMusicPlaylist(null);
        }
        model.setTagName(namespace);
        PlaylistDataSourceXml.writePlaylistTo(model, element, namespace);
        return model;
    }


    public static Element save(MusicPlaylist model, Element element, String namespace) {
        return PlaylistDataSourceXml.writePlaylistSource(model, element, namespace);
    }


    public static MusicPlaylist createMusicPlaylist(GenericElement parent) {
        return new PlaylistDataSourceXml(parent);
    }


    /**
     * AirPlayDataSource models use ContainerXml for reading, for writing and as the default
     * instance.
     */
    public static AirPlayDataSource load(AirPlayDataSource model, Element element, String namespace) {
        if (model == null) {
            model = createAirPlayDataSource(null);
        }
        model.setTagName(namespace);
        ContainerXml.fromElement(model, element, namespace);
        return model;
    }


    public static Element save(AirPlayDataSource model, Element element, String namespace) {
        return ContainerXml.toElement(model, element, namespace);
    }


    public static AirPlayDataSource createAirPlayDataSource(GenericElement parent) {
        return new ContainerXml(parent);
    }

}
