/*
 * Converts between dom4j XML elements and the playlist model types, with one group of read, write
 * and create methods per model type. A read takes an existing instance or builds one through the
 * matching create method, stores the unresolved text on it, then hands the instance, element and
 * text to a static reader on that type's XML class. The reader fills the instance in place and
 * read returns it. A write passes the same three arguments to a static writer and returns the
 * Element it gives back, and create constructs the XML class itself, which is returned as the
 * model type.
 */
package com.melririx.player.data.binding.playlist;

import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.AggregatePlaylistEntry;
import com.melririx.player.model.AirPlayEntry;
import com.melririx.player.model.AudioBusEntry;
import com.melririx.player.model.DatasourceRelatedEntry;
import com.melririx.player.model.IPodEntry;
import com.melririx.player.model.Playlist;
import com.melririx.player.model.PlaylistContainer;
import com.melririx.player.model.RadioItem;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.model.SoundCloudItem;
import com.melririx.player.model.UpnpItem;
import com.melririx.player.model.BralaVioItem;
import com.melririx.player.playlist.xml2.GenericContainerItem;
import com.melririx.player.playlist.xml2.GenericItem;
import com.melririx.player.playlist.xml2.GenericMovieItem;
import com.melririx.player.playlist.xml2.GenericMusicItem;
import com.melririx.player.playlist.xml2.GenericPhotoItem;
import com.melririx.player.playlist.xml2.GenericReferenceItem;
import com.melririx.player.playlist.xml2.PlaylistXmlCodec;

import app.model.GenericElement;

import org.dom4j.Element;

/**
 * Has no fields or shared state, so every method works only on its arguments, and each group could
 * be changed without touching the others.
 */
public class PlaylistBinder
{
    /**
     * Java picks the read and write overload from the compile-time type of current, so a caller
     * passing null must cast it to the wanted model type to reach that type's group.
     */
    public static PlaylistContainer read(PlaylistContainer current, Element node, String unresolvedValue) {
        // When current is null, a fresh container with a null parent is made, so an element read
        // this way has no parent link; pass an existing instance to keep one.
        if (current == null) {
            current = createPlaylistContainer(null);
        }
        // The text is set before the reader runs, so a caller-supplied instance keeps it even if
        // the reader throws; the reader also gets the value as its own argument.
        current.setUnresolvedText(unresolvedValue);
        // The fully qualified name is needed because this XML class shares its simple name
        // PlaylistContainer with the imported model type.
        com.melririx.player.playlist.xml2.PlaylistContainer.readElement(current, node, unresolvedValue);
        return current;
    }

    /**
     * The Element returned is whatever the writer gives back, not necessarily node, so callers
     * should use the return value.
     */
    public static Element write(PlaylistContainer current, Element node, String unresolvedValue) {
        return com.melririx.player.playlist.xml2.PlaylistContainer.writeElement(current, node, unresolvedValue);
    }

    /**
     * parent is handed straight to the constructor; read always passes null here.
     */
    public static PlaylistContainer createPlaylistContainer(GenericElement parent) {
        return new com.melririx.player.playlist.xml2.PlaylistContainer(parent);
    }

    /**
     * Same read steps as the container group, but this group's reader is named fromElement rather
     * than readElement.
     */
    public static Playlist read(Playlist current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createPlaylist(null);
        }
        current.setUnresolvedText(unresolvedValue);
        PlaylistXmlCodec.fromElement(current, node, unresolvedValue);
        return current;
    }

    public static Element write(Playlist current, Element node, String unresolvedValue) {
        return PlaylistXmlCodec.toElement(current, node, unresolvedValue);
    }

    /**
     * The returned PlaylistXmlCodec is both the Playlist instance and the class whose static
     * methods read and write it.
     */
    public static Playlist createPlaylist(GenericElement parent) {
        return new PlaylistXmlCodec(parent);
    }

    /**
     * For example, read(null, node, "x") with null cast to AbstractPlaylistEntry builds a
     * ModelOperationAction with no parent, sets its text to "x", fills it from node and returns
     * it.
     */
    public static AbstractPlaylistEntry read(AbstractPlaylistEntry current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createAbstractPlaylistEntry(null);
        }
        current.setUnresolvedText(unresolvedValue);
        com.melririx.player.playlist.xml2.ModelOperationAction.readElement(current, node, unresolvedValue);
        return current;
    }

    public static Element write(AbstractPlaylistEntry current, Element node, String unresolvedValue) {
        return com.melririx.player.playlist.xml2.ModelOperationAction.writeElement(current, node, unresolvedValue);
    }

    public static AbstractPlaylistEntry createAbstractPlaylistEntry(GenericElement parent) {
        return new com.melririx.player.playlist.xml2.ModelOperationAction(parent);
    }

    /**
     * Model types and XML classes pair without a naming pattern: IPodEntry uses GenericItem,
     * SampleEntry GenericReferenceItem, UpnpItem GenericMovieItem, RadioItem GenericPhotoItem,
     * SoundCloudItem GenericMusicItem and BralaVioItem GenericContainerItem. Check create before
     * changing a pairing.
     */
    public static IPodEntry read(IPodEntry current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createIPodEntry(null);
        }
        current.setUnresolvedText(unresolvedValue);
        // The reader is named readElement here, while the other Generic item groups use readItem,
        // readItemFields or readContainer.
        GenericItem.readElement(current, node, unresolvedValue);
        return current;
    }

    public static Element write(IPodEntry current, Element node, String unresolvedValue) {
        return GenericItem.writeElement(current, node, unresolvedValue);
    }

    public static IPodEntry createIPodEntry(GenericElement parent) {
        return new GenericItem(parent);
    }

    /**
     * Reading a SampleEntry fills a GenericReferenceItem when current is null; an instance passed
     * in keeps its own class and is only handed to that reader.
     */
    public static SampleEntry read(SampleEntry current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createSampleEntry(null);
        }
        current.setUnresolvedText(unresolvedValue);
        // The static reader's parameter must accept the SampleEntry passed here.
        GenericReferenceItem.readItem(current, node, unresolvedValue);
        return current;
    }

    public static Element write(SampleEntry current, Element node, String unresolvedValue) {
        return GenericReferenceItem.writeItem(current, node, unresolvedValue);
    }

    public static SampleEntry createSampleEntry(GenericElement parent) {
        return new GenericReferenceItem(parent);
    }

    /**
     * This group reads through DataSourceAction.readElement but writes through
     * DataSourceAction.applyName.
     */
    public static DatasourceRelatedEntry read(DatasourceRelatedEntry current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createDatasourceRelatedEntry(null);
        }
        current.setUnresolvedText(unresolvedValue);
        com.melririx.player.playlist.xml2.DataSourceAction.readElement(current, node, unresolvedValue);
        return current;
    }

    /**
     * The writer called is applyName, not writeElement as in most other groups.
     */
    public static Element write(DatasourceRelatedEntry current, Element node, String unresolvedValue) {
        return com.melririx.player.playlist.xml2.DataSourceAction.applyName(current, node, unresolvedValue);
    }

    public static DatasourceRelatedEntry createDatasourceRelatedEntry(GenericElement parent) {
        return new com.melririx.player.playlist.xml2.DataSourceAction(parent);
    }

    /**
     * Same null check, text store and delegation as the groups above, with GenericMovieItem as the
     * XML class.
     */
    public static UpnpItem read(UpnpItem current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createUpnpItem(null);
        }
        current.setUnresolvedText(unresolvedValue);
        GenericMovieItem.readItem(current, node, unresolvedValue);
        return current;
    }

    public static Element write(UpnpItem current, Element node, String unresolvedValue) {
        return GenericMovieItem.writeItem(current, node, unresolvedValue);
    }

    public static UpnpItem createUpnpItem(GenericElement parent) {
        return new GenericMovieItem(parent);
    }

    /**
     * Reads fields through GenericPhotoItem.readItemFields, paired with writeItemFields in write.
     */
    public static RadioItem read(RadioItem current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createRadioItem(null);
        }
        current.setUnresolvedText(unresolvedValue);
        GenericPhotoItem.readItemFields(current, node, unresolvedValue);
        return current;
    }

    public static Element write(RadioItem current, Element node, String unresolvedValue) {
        return GenericPhotoItem.writeItemFields(current, node, unresolvedValue);
    }

    public static RadioItem createRadioItem(GenericElement parent) {
        return new GenericPhotoItem(parent);
    }

    /**
     * Follows the shared read pattern through GenericMusicItem.readItem.
     */
    public static SoundCloudItem read(SoundCloudItem current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createSoundCloudItem(null);
        }
        current.setUnresolvedText(unresolvedValue);
        GenericMusicItem.readItem(current, node, unresolvedValue);
        return current;
    }

    public static Element write(SoundCloudItem current, Element node, String unresolvedValue) {
        return GenericMusicItem.writeItem(current, node, unresolvedValue);
    }

    public static SoundCloudItem createSoundCloudItem(GenericElement parent) {
        return new GenericMusicItem(parent);
    }

    /**
     * This group reads through NoOpAction.readElement but writes through NoOpAction.ensureElement.
     */
    public static AggregatePlaylistEntry read(AggregatePlaylistEntry current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createAggregatePlaylistEntry(null);
        }
        current.setUnresolvedText(unresolvedValue);
        com.melririx.player.playlist.xml2.NoOpAction.readElement(current, node, unresolvedValue);
        return current;
    }

    /**
     * The writer called is ensureElement, not writeElement, so what it does with an existing node
     * is decided there.
     */
    public static Element write(AggregatePlaylistEntry current, Element node, String unresolvedValue) {
        return com.melririx.player.playlist.xml2.NoOpAction.ensureElement(current, node, unresolvedValue);
    }

    public static AggregatePlaylistEntry createAggregatePlaylistEntry(GenericElement parent) {
        return new com.melririx.player.playlist.xml2.NoOpAction(parent);
    }

    /**
     * Reads and writes AudioBusEntry through ExtraAction, which also supplies new instances.
     */
    public static AudioBusEntry read(AudioBusEntry current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createAudioBusEntry(null);
        }
        current.setUnresolvedText(unresolvedValue);
        com.melririx.player.playlist.xml2.ExtraAction.readElement(current, node, unresolvedValue);
        return current;
    }

    public static Element write(AudioBusEntry current, Element node, String unresolvedValue) {
        return com.melririx.player.playlist.xml2.ExtraAction.writeElement(current, node, unresolvedValue);
    }

    public static AudioBusEntry createAudioBusEntry(GenericElement parent) {
        return new com.melririx.player.playlist.xml2.ExtraAction(parent);
    }

    /**
     * Reads and writes AirPlayEntry through ProgressFilterAction, which also supplies new
     * instances.
     */
    public static AirPlayEntry read(AirPlayEntry current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createAirPlayEntry(null);
        }
        current.setUnresolvedText(unresolvedValue);
        com.melririx.player.playlist.xml2.ProgressFilterAction.readElement(current, node, unresolvedValue);
        return current;
    }

    public static Element write(AirPlayEntry current, Element node, String unresolvedValue) {
        return com.melririx.player.playlist.xml2.ProgressFilterAction.writeElement(current, node, unresolvedValue);
    }

    public static AirPlayEntry createAirPlayEntry(GenericElement parent) {
        return new com.melririx.player.playlist.xml2.ProgressFilterAction(parent);
    }

    /**
     * The last group, for BralaVioItem, reads through GenericContainerItem.readContainer and
     * writes through writeContainer.
     */
    public static BralaVioItem read(BralaVioItem current, Element node, String unresolvedValue) {
        if (current == null) {
            current = createBralaVioItem(null);
        }
        current.setUnresolvedText(unresolvedValue);
        GenericContainerItem.readContainer(current, node, unresolvedValue);
        return current;
    }

    public static Element write(BralaVioItem current, Element node, String unresolvedValue) {
        return GenericContainerItem.writeContainer(current, node, unresolvedValue);
    }

    /**
     * Any new model type needs all three methods added, with create returning a class that
     * implements that type.
     */
    public static BralaVioItem createBralaVioItem(GenericElement parent) {
        return new GenericContainerItem(parent);
    }
}
