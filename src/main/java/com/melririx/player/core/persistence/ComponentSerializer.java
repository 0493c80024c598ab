/*
 * Converts between dom4j XML elements and the player's model nodes by dispatching on type.
 * readElement chooses a factory and a loader from the requested class, and writeElement chooses a
 * saver from the node's runtime class. Both walk one long if/else chain from top to bottom and
 * take the first branch that matches, so a branch with no veto clauses claims every subtype of its
 * class before any later branch can. Where a family needs different handling per subtype, the
 * general branch lists the subtypes it refuses with negated isAssignableFrom tests. Each call
 * first refuses a set that already holds this serializer's class, adds that class, and ends in a
 * plain Exception naming the class when no branch matches.
 */
package com.melririx.player.core.persistence;

import app.model.ModelNode;
import app.xml.mapping.XmlSerializer;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.action.AbstractAction;
import com.melririx.player.action.DialogParameter;
import com.melririx.player.action.OpenDataSourceAction;
import com.melririx.player.action.OpenDialogAction;
import com.melririx.player.action.OpenUrlAction;
import com.melririx.player.binding.SelectorBinding;
import com.melririx.player.features.AppFeatures;
import com.melririx.player.features.FeaturePack;
import com.melririx.player.purchase.Purchases;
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
import com.melririx.player.model.bee.BeeEntry;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config.migration.CompressAudioMigration;
import com.melririx.player.config.migration.MigrationSettings;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.config.migration.RemotePlaybackList;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.DeviceList;
import com.melririx.player.device.Devices;
import com.melririx.player.device.NativeOutputDevice;
import com.melririx.player.device.RemoteAirport;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.knx.model.KnxConfiguration;
import com.melririx.player.knx.model.SpeakerMapping;
import com.melririx.player.airplay.network.AbstractNetwork;
import com.melririx.player.airplay.network.NetworkConfiguration;
import com.melririx.player.airplay.network.TestLabNetwork;
import com.melririx.player.airplay.network.WirelessLanNetwork;
import com.melririx.player.c.b.menu.Menu;
import com.melririx.player.c.b.menu.MenuBar;
import com.melririx.player.c.b.menu.MenuItem;
import com.melririx.player.c.b.menu.ProgramConfiguration;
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
import com.melririx.player.audiobus.AudioBusDataSource;
import com.melririx.player.deezer.DeezerAlbum;
import com.melririx.player.deezer.DeezerAlbums;
import com.melririx.player.deezer.DeezerArtist;
import com.melririx.player.deezer.DeezerDataSource;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.DeezerTracks;
import com.melririx.player.deezer.DeezerUser;
import com.melririx.player.deezer.StreamingDataSource;
import com.melririx.player.ipod.IPodDataSource;
import com.melririx.player.ipod.IPodOldDataSource;
import com.melririx.player.c.b.a.itunes.AbstractITunesDataSource;
import com.melririx.player.c.b.a.itunes.ITunesPlaylistDataSource;
import com.melririx.player.c.b.a.sample.PersistedSamplesDataSource;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.c.b.a.sample.SampleGroupDataSource;
import com.melririx.player.c.b.a.sample.SineDataSource;
import com.melririx.player.source.cloud.AbstractSoundCloudDataSource;
import com.melririx.player.spotify.SpotifyAlbum;
import com.melririx.player.spotify.SpotifyAlbums;
import com.melririx.player.spotify.SpotifyArtist;
import com.melririx.player.spotify.SpotifyDataSource;
import com.melririx.player.spotify.SpotifyGenre;
import com.melririx.player.spotify.SpotifyItem;
import com.melririx.player.spotify.SpotifyPlaylist;
import com.melririx.player.spotify.SpotifyTrack;
import com.melririx.player.spotify.SpotifyTracks;
import com.melririx.player.spotify.SpotifyUser;
import com.melririx.player.tidal.TidalAlbum;
import com.melririx.player.tidal.TidalAlbums;
import com.melririx.player.tidal.TidalArtist;
import com.melririx.player.tidal.TidalDataSource;
import com.melririx.player.tidal.TidalGenre;
import com.melririx.player.tidal.TidalItem;
import com.melririx.player.tidal.TidalPlaylist;
import com.melririx.player.tidal.TidalStreamingDataSource;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.tidal.TidalTracks;
import com.melririx.player.tidal.TidalUser;
import com.melririx.player.upnp.UpnpDataSource;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.bralavio.BralaVioStation;
import com.melririx.player.bralavio.model.Country;
import com.melririx.player.bralavio.model.CountryList;
import com.melririx.player.bralavio.model.CustomRadioStation;
import com.melririx.player.bralavio.model.Genres;
import com.melririx.player.bralavio.model.RadioFavorites;
import com.melririx.player.bralavio.model.RadioStation;
import com.melririx.player.bralavio.model.RadioStation2;
import com.melririx.player.bralavio.model.RadioStations;
import com.melririx.player.bralavio.model.WebRadioConfig;
import com.melririx.player.bralavio.model.WebRadioDataSource;
import com.melririx.player.layout.Area;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Floor;
import com.melririx.player.layout.KnxPlaybackInfo;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Room;
import com.melririx.player.layout.Stage;
import com.melririx.player.layout.StageList;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.c.l.shape.ListValue;
import com.melririx.player.c.l.shape.StageListNode;
import com.melririx.player.status.Status;
import com.melririx.player.status.WirelessLanStatus;
import com.melririx.player.settings.AbstractDialogSettings;
import com.melririx.player.settings.ColorSettings;
import com.melririx.player.settings.ContainerSettings;
import com.melririx.player.settings.HelpDialogSettings;
import com.melririx.player.settings.ITunesDialogSettings;
import com.melririx.player.settings.PlaylistSettings;
import com.melririx.player.settings.RowContext;
import com.melririx.player.settings.Skin;
import com.melririx.player.settings.Skins;
import com.melririx.player.settings.StageSettings;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.config.settings.SettingsXmlFactory;
import com.melririx.player.config.mapper.binding.TableXmlMapper;
import com.melririx.player.config.mapper.features.ModelXmlMapper;
import com.melririx.player.config.mapper.features.purchase.AttributeXmlMapper;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.data.binding.extension.entry.bee.BeeBinder;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.xml.config.ConfigElementLoader;
import com.melririx.player.data.binding.settings.knx.KnxBinder;
import com.melririx.player.data.binding.settings.network.NetworkBinder;
import com.melririx.player.data.binding.settings.menu.MenuBinder;
import com.melririx.player.xml.binding.ElementBinders;
import com.melririx.player.xml.binding.mapping.MappingBinders;
import com.melririx.player.xml.binding.model.ModelBinders;
import com.melririx.player.xml.binding.source.media.model.ModelBinder;
import com.melririx.player.xml.binding.source.media.view.ViewBinder;
import com.melririx.player.xml.binding.source.media.form.FormBinder;
import com.melririx.player.xml.binding.source.media.list.ListBinder;
import com.melririx.player.xml.binding.source.media.table.TableBinder;
import com.melririx.player.xml.binding.source.media.chart.ChartBinder;
import com.melririx.player.xml.loader.ElementLoader;
import com.melririx.player.xml.parser.ParserElementLoader;
import com.melririx.player.xml.model.ModelElementLoader;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.app.stage.binding.StageBinder;
import com.melririx.player.app.binding.status.StatusBinder;
import com.melririx.player.config.mapper.settings.ListXmlMapper;

import java.util.Set;

import org.dom4j.Element;

/**
 * Has no fields of its own, so between calls the only state either method touches is the set the
 * caller passes in. Every branch hands the actual parsing or emitting to a static method called on
 * a binder, mapper or factory class.
 */
public class ComponentSerializer extends XmlSerializer {

    /**
     * Returns a new node built for the requested type. The matching branch calls a create method
     * with null, casts the result to the branch's class, and passes it with element and id to a
     * load, read or populate method. The type argument only steers the choice; the returned node
     * is whatever the factory produced, checked only by that cast. A null type makes the first
     * isAssignableFrom call throw NullPointerException, and any exception from a factory or loader
     * propagates unchanged because no branch catches anything.
     */
    @Override
    public ModelNode readElement(Element element, Class type, String id, Set parentNodesOfXmlElements) throws Exception {
        // this serializer is only consulted once per lookup
    	if(parentNodesOfXmlElements.contains(getClass()))
    		throw new Exception("No loader found for class: " + type);
		// The class is added before dispatching and this method never removes it, so a second
		// readElement with the same set object throws at the guard even after this call succeeded.
		// The caller decides how long a set lives. writeElement checks and adds the same key, so
		// one set passed to readElement and then to writeElement trips the guard there as well.
		// The key is getClass(), the runtime class, so a subclass of this serializer marks its own
		// class. The guard's message matches the one for an unmatched type, so the message alone
		// does not tell the two cases apart.
		parentNodesOfXmlElements.add(getClass());

        // Stays null only until a branch assigns it. Every path that assigns nothing ends in the
        // throw at the bottom, so a null result can only come from a create method that itself
        // returned null.
        ModelNode model = null;

        // subclasses are excluded from their parents' branches, so the order matters
        if (AirSuiteModel.class.isAssignableFrom(type)) {
            // Every branch below repeats one two-step pattern: a create method called with null
            // builds an empty node, then a load, read or populate method fills it from element
            // under id. A new model class needs a branch here and in writeElement. That branch
            // must sit above any earlier branch that tests one of its supertypes without vetoing
            // it, or the earlier branch claims it.
            model = PlayerXmlFactory.create(null);
            // The cast sets the argument's static type, which is what Java uses to choose among
            // overloads, so the cast, not the node's runtime class, decides which load variant
            // runs. If a factory returned a node of some other class, the cast would throw
            // ClassCastException before the loader was reached.
            PlayerXmlFactory.load((AirSuiteModel) model, element, id);
        } else if (AbstractSettings.class.isAssignableFrom(type)) {
            // AbstractSettings is tested with no veto clauses, so every class assignable to it
            // stops here. The migration and remote classes tested next reach their own branches
            // only when they are not AbstractSettings subtypes.
            model = PlaybackXmlFactory.create(null);
            PlaybackXmlFactory.load((AbstractSettings) model, element, id);
        } else if (MigrationSettings.class.isAssignableFrom(type)) {
            // The next six classes are tested without vetoes in this order: MigrationSettings,
            // RemoteConfig, RemoteDevice, RemotePlaybackItem, RemotePlaybackList,
            // CompressAudioMigration. A class assignable to two of them is read by whichever comes
            // first.
            model = PlaybackXmlFactory.createMigrationSettings(null);
            PlaybackXmlFactory.load((MigrationSettings) model, element, id);
        } else if (RemoteConfig.class.isAssignableFrom(type)) {
            model = PlaybackXmlFactory.createRemoteConfig(null);
            PlaybackXmlFactory.load((RemoteConfig) model, element, id);
        } else if (RemoteDevice.class.isAssignableFrom(type)) {
            model = PlaybackXmlFactory.createRemoteDevice(null);
            PlaybackXmlFactory.load((RemoteDevice) model, element, id);
        } else if (RemotePlaybackItem.class.isAssignableFrom(type)) {
            model = PlaybackXmlFactory.createRemotePlaybackItem(null);
            PlaybackXmlFactory.load((RemotePlaybackItem) model, element, id);
        } else if (RemotePlaybackList.class.isAssignableFrom(type)) {
            model = PlaybackXmlFactory.createRemotePlaybackList(null);
            PlaybackXmlFactory.load((RemotePlaybackList) model, element, id);
        } else if (CompressAudioMigration.class.isAssignableFrom(type)) {
            model = PlaybackXmlFactory.createCompressAudioMigration(null);
            PlaybackXmlFactory.load((CompressAudioMigration) model, element, id);
        } else if (Devices.class.isAssignableFrom(type)) {
            // Devices is tested before the AbstractDevice family. A class assignable to Devices
            // therefore never reaches the device branches below, whatever else it extends.
            model = ConfigElementLoader.createDevices(null);
            ConfigElementLoader.read((Devices) model, element, id);
        } else if (
                        AbstractDevice.class.isAssignableFrom(type)
                            && !AirportDevice.class.isAssignableFrom(type)
                            && !AbstractSpeaker.class.isAssignableFrom(type)
                            && !SpeakerModel.class.isAssignableFrom(type)
                            && !NativeOutputDevice.class.isAssignableFrom(type)
                        ) {
            // This is the generic device loader, for AbstractDevice types outside the four vetoed
            // families. Example: for type AirportDevice (not a Devices), the second clause is
            // false, so this branch is skipped and the next branch reads it with
            // createAirportDevice. A device class that extends none of the four is read here.
            model = ConfigElementLoader.createDevice(null);
            ConfigElementLoader.read((AbstractDevice) model, element, id);
        } else if (AirportDevice.class.isAssignableFrom(type)) {
            model = ConfigElementLoader.createAirportDevice(null);
            // Receives the AirportDevice types vetoed by the generic device branch. This test has
            // no vetoes, so every AirportDevice subtype that gets this far goes to
            // createAirportDevice and the AirportDevice read.
            ConfigElementLoader.read((AirportDevice) model, element, id);
        } else if (
                        AbstractSpeaker.class.isAssignableFrom(type)
                            && !SpeakerModel.class.isAssignableFrom(type)
                        ) {
            // SpeakerModel is vetoed both here and in the generic device branch. A SpeakerModel
            // type therefore skips both and is read by the dedicated branch that follows.
            model = ConfigElementLoader.createSpeaker(null);
            ConfigElementLoader.read((AbstractSpeaker) model, element, id);
        } else if (SpeakerModel.class.isAssignableFrom(type)) {
            model = ConfigElementLoader.createSpeakerModel(null);
            // SpeakerModel types vetoed by both branches above arrive here. So do SpeakerModel
            // types outside the device family, since nothing earlier in that family tests them
            // positively.
            ConfigElementLoader.read((SpeakerModel) model, element, id);
        } else if (NativeOutputDevice.class.isAssignableFrom(type)) {
            model = ConfigElementLoader.createNativeOutputDevice(null);
            // NativeOutputDevice is the fourth family vetoed by the generic device branch. It is
            // tested after the speaker branches, so a class assignable to both NativeOutputDevice
            // and AbstractSpeaker would be read by the speaker branch.
            ConfigElementLoader.read((NativeOutputDevice) model, element, id);
        } else if (DeviceList.class.isAssignableFrom(type)) {
            model = ConfigElementLoader.createDeviceList(null);
            // DeviceList and RemoteAirport are tested after the whole AbstractDevice family and
            // have no vetoes. A class that also belongs to that family would already have been
            // read by one of the device branches above.
            ConfigElementLoader.read((DeviceList) model, element, id);
        } else if (RemoteAirport.class.isAssignableFrom(type)) {
            model = ConfigElementLoader.createRemoteAirport(null);
            ConfigElementLoader.read((RemoteAirport) model, element, id);
        } else if (NetworkConfiguration.class.isAssignableFrom(type)) {
            model = NetworkBinder.create(null);
            // NetworkConfiguration comes before the network branches and has no vetoes, so it
            // claims its whole subtree, including any network class that might also extend it.
            NetworkBinder.read((NetworkConfiguration) model, element, id);
        } else if (
                        AbstractNetwork.class.isAssignableFrom(type)
                            && !WirelessLanNetwork.class.isAssignableFrom(type)
                            && !TestLabNetwork.class.isAssignableFrom(type)
                        ) {
            model = NetworkBinder.createAbstractNetwork(null);
            // Example: type WirelessLanNetwork fails the second clause here and moves to the next
            // branch. A plain AbstractNetwork subclass outside both vetoed families satisfies all
            // three clauses and is read here with createAbstractNetwork.
            NetworkBinder.read((AbstractNetwork) model, element, id);
        } else if (
                        WirelessLanNetwork.class.isAssignableFrom(type)
                            && !TestLabNetwork.class.isAssignableFrom(type)
                        ) {
            model = NetworkBinder.createWirelessLanNetwork(null);
            // TestLabNetwork is vetoed again here, so even a TestLabNetwork that is assignable to
            // WirelessLanNetwork passes on to its own branch. A plain WirelessLanNetwork type
            // satisfies both clauses and stops here.
            NetworkBinder.read((WirelessLanNetwork) model, element, id);
        } else if (TestLabNetwork.class.isAssignableFrom(type)) {
            model = NetworkBinder.createTestLabNetwork(null);
            // A TestLabNetwork type is vetoed by both network branches above and is read here with
            // createTestLabNetwork.
            NetworkBinder.read((TestLabNetwork) model, element, id);
        } else if (ProgramConfiguration.class.isAssignableFrom(type)) {
            model = MenuBinder.create(null);
            // The menu classes are tested without vetoes in the order ProgramConfiguration,
            // MenuBar, Menu, MenuItem, all through MenuBinder. A class assignable to an earlier
            // one in that order never reaches a later one.
            MenuBinder.read((ProgramConfiguration) model, element, id);
        } else if (MenuBar.class.isAssignableFrom(type)) {
            model = MenuBinder.createMenuBar(null);
            MenuBinder.read((MenuBar) model, element, id);
        } else if (Menu.class.isAssignableFrom(type)) {
            model = MenuBinder.createMenu(null);
            MenuBinder.read((Menu) model, element, id);
        } else if (MenuItem.class.isAssignableFrom(type)) {
            model = MenuBinder.createMenuItem(null);
            MenuBinder.read((MenuItem) model, element, id);
        } else if (DataSources.class.isAssignableFrom(type)) {
            model = ElementBinders.create(null);
            // The DataSources container is tested before every individual data source branch, so a
            // class assignable to DataSources is read here even if it is also an
            // AbstractDataSource.
            ElementBinders.load((DataSources) model, element, id);
        } else if (
                        AbstractDataSource.class.isAssignableFrom(type)
                            && !AbstractITunesDataSource.class.isAssignableFrom(type)
                            && !ITunesPlaylistDataSource.class.isAssignableFrom(type)
                            && !SampleGroupDataSource.class.isAssignableFrom(type)
                            && !SampleDataSource.class.isAssignableFrom(type)
                            && !SineDataSource.class.isAssignableFrom(type)
                            && !IPodDataSource.class.isAssignableFrom(type)
                            && !IPodOldDataSource.class.isAssignableFrom(type)
                            && !UpnpDataSource.class.isAssignableFrom(type)
                            && !AudioBusDataSource.class.isAssignableFrom(type)
                            && !ContinuousStreamDataSource.class.isAssignableFrom(type)
                            && !WebRadioDataSource.class.isAssignableFrom(type)
                            && !AbstractSoundCloudDataSource.class.isAssignableFrom(type)
                            && !DeezerDataSource.class.isAssignableFrom(type)
                            && !StreamingDataSource.class.isAssignableFrom(type)
                            && !BralaVioDataSource.class.isAssignableFrom(type)
                            && !TidalDataSource.class.isAssignableFrom(type)
                            && !TidalStreamingDataSource.class.isAssignableFrom(type)
                            && !SpotifyDataSource.class.isAssignableFrom(type)
                            && !MoreDataSource.class.isAssignableFrom(type)
                            && !AirPlayDataSource.class.isAssignableFrom(type)
                        ) {
            model = ElementBinders.createAbstractDataSource(null);
            // This is the generic data source loader. A type in any of the 20 vetoed families
            // skips it and continues down to the first later branch whose test it passes, and each
            // of those families has a branch of its own further down. An AbstractDataSource type
            // that is in none of them, and that no earlier branch claimed, is read here with
            // createAbstractDataSource.
            ElementBinders.load((AbstractDataSource) model, element, id);
        } else if (
                        ContinuousStreamDataSource.class.isAssignableFrom(type)
                            && !WebRadioDataSource.class.isAssignableFrom(type)
                            && !AbstractSoundCloudDataSource.class.isAssignableFrom(type)
                            && !DeezerDataSource.class.isAssignableFrom(type)
                            && !StreamingDataSource.class.isAssignableFrom(type)
                            && !BralaVioDataSource.class.isAssignableFrom(type)
                            && !TidalDataSource.class.isAssignableFrom(type)
                            && !TidalStreamingDataSource.class.isAssignableFrom(type)
                            && !SpotifyDataSource.class.isAssignableFrom(type)
                        ) {
            model = ElementBinders.createContinuousStreamDataSource(null);
            // Each of the eight vetoed streaming sources has a branch of its own further down, so
            // a type in one of those families moves on. Any other ContinuousStreamDataSource,
            // including a subclass with no branch of its own, is read here with
            // createContinuousStreamDataSource.
            ElementBinders.load((ContinuousStreamDataSource) model, element, id);
        } else if (MoreDataSource.class.isAssignableFrom(type)) {
            model = ElementBinders.createMoreDataSource(null);
            // MoreDataSource is one of the families the generic data source branch vetoes. With no
            // vetoes of its own, this branch takes every MoreDataSource subtype that gets this
            // far.
            ElementBinders.load((MoreDataSource) model, element, id);
        } else if (
                        AbstractMediaItem.class.isAssignableFrom(type)
                            && !Artist.class.isAssignableFrom(type)
                            && !Album.class.isAssignableFrom(type)
                            && !Song.class.isAssignableFrom(type)
                            && !MusicGenre.class.isAssignableFrom(type)
                            && !MusicPlaylist.class.isAssignableFrom(type)
                        ) {
            // This handles media items outside the five named kinds. Artist, Album, Song,
            // MusicGenre and MusicPlaylist fall through to the five branches that follow.
            model = ElementBinders.createAbstractMediaItem(null);
            ElementBinders.load((AbstractMediaItem) model, element, id);
        } else if (Artist.class.isAssignableFrom(type)) {
            model = ElementBinders.createArtistSummary(null);
            // The Artist branch gets its node from createArtistSummary. That node is cast to
            // Artist before load runs, so it must be an Artist.
            ElementBinders.load((Artist) model, element, id);
        } else if (Album.class.isAssignableFrom(type)) {
            model = ElementBinders.createAlbum(null);
            // Album, Song, MusicGenre and MusicPlaylist are tested in this order without vetoes. A
            // class assignable to more than one of them is read by whichever comes first.
            ElementBinders.load((Album) model, element, id);
        } else if (Song.class.isAssignableFrom(type)) {
            model = ElementBinders.createSong(null);
            ElementBinders.load((Song) model, element, id);
        } else if (MusicGenre.class.isAssignableFrom(type)) {
            model = ElementBinders.createMusicGenre(null);
            ElementBinders.load((MusicGenre) model, element, id);
        } else if (MusicPlaylist.class.isAssignableFrom(type)) {
            model = ElementBinders.createMusicPlaylist(null);
            ElementBinders.load((MusicPlaylist) model, element, id);
        } else if (AirPlayDataSource.class.isAssignableFrom(type)) {
            model = ElementBinders.createAirPlayDataSource(null);
            // AirPlayDataSource is vetoed by the generic data source branch and reaches this
            // branch after the media item branches, which test unrelated classes unless it also
            // extends one of them.
            ElementBinders.load((AirPlayDataSource) model, element, id);
        } else if (
                        AbstractITunesDataSource.class.isAssignableFrom(type)
                            && !ITunesPlaylistDataSource.class.isAssignableFrom(type)
                        ) {
            model = ViewBinder.create(null);
            // Handles AbstractITunesDataSource types except ITunesPlaylistDataSource, which is
            // vetoed here and in the generic data source branch. These go to ViewBinder rather
            // than ElementBinders.
            ViewBinder.load((AbstractITunesDataSource) model, element, id);
        } else if (ITunesPlaylistDataSource.class.isAssignableFrom(type)) {
            model = ViewBinder.createPlaylist(null);
            // ITunesPlaylistDataSource types arrive here after both vetoes above and get
            // createPlaylist instead of create.
            ViewBinder.load((ITunesPlaylistDataSource) model, element, id);
        } else if (SampleGroupDataSource.class.isAssignableFrom(type)) {
            model = FormBinder.createGroup(null);
            // The sample sources are tested in the order SampleGroupDataSource, SampleDataSource,
            // SineDataSource, PersistedSamplesDataSource, all through FormBinder and without
            // vetoes. A class assignable to an earlier one in that order is read by that earlier
            // branch.
            FormBinder.load((SampleGroupDataSource) model, element, id);
        } else if (SampleDataSource.class.isAssignableFrom(type)) {
            model = FormBinder.create(null);
            FormBinder.load((SampleDataSource) model, element, id);
        } else if (SineDataSource.class.isAssignableFrom(type)) {
            model = FormBinder.createSine(null);
            FormBinder.load((SineDataSource) model, element, id);
        } else if (PersistedSamplesDataSource.class.isAssignableFrom(type)) {
            model = FormBinder.createPersistedSamples(null);
            FormBinder.load((PersistedSamplesDataSource) model, element, id);
        } else if (WebRadioDataSource.class.isAssignableFrom(type)) {
            model = ModelElementLoader.createWebRadioDataSource(null);
            // WebRadioDataSource is vetoed by both the generic and the continuous stream data
            // source branches and lands here. The radio station, genre and country classes after
            // it share the ModelElementLoader helpers.
            ModelElementLoader.read((WebRadioDataSource) model, element, id);
        } else if (WebRadioConfig.class.isAssignableFrom(type)) {
            model = ModelElementLoader.createWebRadioConfig(null);
            // WebRadioConfig has no vetoes and is tested before the station classes, so it claims
            // any subtype of its own.
            ModelElementLoader.read((WebRadioConfig) model, element, id);
        } else if (
                        RadioStation.class.isAssignableFrom(type)
                            && !RadioStation2.class.isAssignableFrom(type)
                            && !CustomRadioStation.class.isAssignableFrom(type)
                        ) {
            model = ModelElementLoader.createRadioStation(null);
            // Example: type RadioStation2 makes the second clause false, skips this branch and is
            // read by the next one with createRadioStation2. A plain RadioStation satisfies all
            // three clauses and stops here.
            ModelElementLoader.read((RadioStation) model, element, id);
        } else if (RadioStation2.class.isAssignableFrom(type)) {
            model = ModelElementLoader.createRadioStation2(null);
            ModelElementLoader.read((RadioStation2) model, element, id);
        } else if (CustomRadioStation.class.isAssignableFrom(type)) {
            model = ModelElementLoader.createCustomRadioStation(null);
            // Receives CustomRadioStation types vetoed above. A class that is both RadioStation2
            // and CustomRadioStation would already have been read by the RadioStation2 branch.
            ModelElementLoader.read((CustomRadioStation) model, element, id);
        } else if (RadioStations.class.isAssignableFrom(type)) {
            model = ModelElementLoader.createRadioStations(null);
            // RadioStations and Genres are collection classes tested before the single Genre,
            // CountryList and Country classes. Each of these branches claims its whole subtree.
            ModelElementLoader.read((RadioStations) model, element, id);
        } else if (Genres.class.isAssignableFrom(type)) {
            model = ModelElementLoader.createGenres(null);
            ModelElementLoader.read((Genres) model, element, id);
        } else if (com.melririx.player.bralavio.model.Genre.class.isAssignableFrom(type)) {
            model = ModelElementLoader.createGenre(null);
            // Two different classes named Genre are handled in this method, and neither is
            // imported, so both are written with their full package names to tell them apart.
            ModelElementLoader.read((com.melririx.player.bralavio.model.Genre) model, element, id);
        } else if (CountryList.class.isAssignableFrom(type)) {
            model = ModelElementLoader.createCountryList(null);
            // CountryList is tested before Country. A class assignable to both is read as a
            // CountryList.
            ModelElementLoader.read((CountryList) model, element, id);
        } else if (Country.class.isAssignableFrom(type)) {
            model = ModelElementLoader.createCountry(null);
            ModelElementLoader.read((Country) model, element, id);
        } else if (RadioFavorites.class.isAssignableFrom(type)) {
            model = ModelElementLoader.createRadioFavorites(null);
            // RadioFavorites is the last class read through ModelElementLoader.
            ModelElementLoader.read((RadioFavorites) model, element, id);
        } else if (IPodDataSource.class.isAssignableFrom(type)) {
            model = ModelBinder.create(null);
            // IPodDataSource and IPodOldDataSource are both vetoed by the generic data source
            // branch and go to ModelBinder. IPodDataSource is tested first, so a class assignable
            // to both is read as an IPodDataSource.
            ModelBinder.load((IPodDataSource) model, element, id);
        } else if (IPodOldDataSource.class.isAssignableFrom(type)) {
            model = ModelBinder.createIPodOld(null);
            ModelBinder.load((IPodOldDataSource) model, element, id);
        } else if (UpnpDataSource.class.isAssignableFrom(type)) {
            model = ElementLoader.createUpnpDataSource(null);
            // UpnpDataSource is another family vetoed by the generic data source branch. It is
            // read through ElementLoader with createUpnpDataSource.
            ElementLoader.read((UpnpDataSource) model, element, id);
        } else if (AbstractSoundCloudDataSource.class.isAssignableFrom(type)) {
            model = ListBinder.create(null);
            // AbstractSoundCloudDataSource is vetoed by both the generic and the continuous stream
            // data source branches. It is read through ListBinder.
            ListBinder.load((AbstractSoundCloudDataSource) model, element, id);
        } else if (DeezerDataSource.class.isAssignableFrom(type)) {
            model = ModelBinders.create(null);
            // DeezerDataSource is vetoed by both data source branches above. It opens the block of
            // Deezer classes that all go through ModelBinders.
            ModelBinders.load((DeezerDataSource) model, element, id);
        } else if (
                        com.melririx.player.deezer.Item.class.isAssignableFrom(type)
                            && !DeezerAlbum.class.isAssignableFrom(type)
                            && !DeezerArtist.class.isAssignableFrom(type)
                            && !DeezerUser.class.isAssignableFrom(type)
                            && !com.melririx.player.deezer.Playlist.class.isAssignableFrom(type)
                            && !com.melririx.player.deezer.Genre.class.isAssignableFrom(type)
                        ) {
            // The five Deezer types vetoed here go on to their own branches below. Any other
            // com.melririx.player.deezer.Item type, including one not named in this chain, is loaded as a plain
            // com.melririx.player.deezer.Item.
            model = ModelBinders.createItem(null);
            ModelBinders.load((com.melririx.player.deezer.Item) model, element, id);
        } else if (DeezerTrack.class.isAssignableFrom(type)) {
            model = ModelBinders.createDeezerTrack(null);
            // DeezerTrack, DeezerAlbum and DeezerArtist are tested without vetoes, before the
            // collection classes DeezerTracks and DeezerAlbums.
            ModelBinders.load((DeezerTrack) model, element, id);
        } else if (DeezerAlbum.class.isAssignableFrom(type)) {
            model = ModelBinders.createDeezerAlbum(null);
            ModelBinders.load((DeezerAlbum) model, element, id);
        } else if (DeezerArtist.class.isAssignableFrom(type)) {
            model = ModelBinders.createDeezerArtist(null);
            ModelBinders.load((DeezerArtist) model, element, id);
        } else if (DeezerTracks.class.isAssignableFrom(type)) {
            model = ModelBinders.createDeezerTracks(null);
            // DeezerTracks and DeezerAlbums follow the single track, album and artist classes, so
            // a class assignable to both kinds is read by the earlier single-item branch.
            ModelBinders.load((DeezerTracks) model, element, id);
        } else if (DeezerAlbums.class.isAssignableFrom(type)) {
            model = ModelBinders.createDeezerAlbums(null);
            ModelBinders.load((DeezerAlbums) model, element, id);
        } else if (StreamingDataSource.class.isAssignableFrom(type)) {
            model = ModelBinders.createStreamingDataSource(null);
            // StreamingDataSource is vetoed by both data source branches above and is read here
            // with the ModelBinders helpers that serve the Deezer classes.
            ModelBinders.load((StreamingDataSource) model, element, id);
        } else if (com.melririx.player.deezer.Radio.class.isAssignableFrom(type)) {
            model = ModelBinders.createRadio(null);
            // Any class assignable to com.melririx.player.deezer.Radio that gets this far is read
            // here. This is why the playlist entry branches further down can list it among their
            // vetoes without effect on it.
            ModelBinders.load((com.melririx.player.deezer.Radio) model, element, id);
        } else if (DeezerUser.class.isAssignableFrom(type)) {
            model = ModelBinders.createDeezerUser(null);
            // DeezerUser, com.melririx.player.deezer.Playlist and com.melririx.player.deezer.Genre
            // are the three Deezer types vetoed by the Item branch that have not yet been claimed.
            // Each is read by its own branch in this order.
            ModelBinders.load((DeezerUser) model, element, id);
        } else if (com.melririx.player.deezer.Playlist.class.isAssignableFrom(type)) {
            model = ModelBinders.createPlaylist(null);
            ModelBinders.load((com.melririx.player.deezer.Playlist) model, element, id);
        } else if (com.melririx.player.deezer.Genre.class.isAssignableFrom(type)) {
            model = ModelBinders.createGenre(null);
            ModelBinders.load((com.melririx.player.deezer.Genre) model, element, id);
        } else if (AudioBusDataSource.class.isAssignableFrom(type)) {
            model = MappingBinders.create(null);
            // AudioBusDataSource is vetoed by the generic data source branch and is read through
            // MappingBinders.
            MappingBinders.load((AudioBusDataSource) model, element, id);
        } else if (BralaVioDataSource.class.isAssignableFrom(type)) {
            model = ParserElementLoader.createBralaVioDataSource(null);
            // BralaVioDataSource is vetoed by both data source branches above. It is read through
            // ParserElementLoader, as are the two station classes that follow.
            ParserElementLoader.read((BralaVioDataSource) model, element, id);
        } else if (
                        BralaVioFavoriteStation.class.isAssignableFrom(type)
                            && !BralaVioStation.class.isAssignableFrom(type)
                        ) {
            // BralaVioStation is vetoed so it reaches its own loader on the next branch. The
            // BralaVioFavoriteStation loader only handles the other types in that family.
            model = ParserElementLoader.createBralaVioFavoriteStation(null);
            ParserElementLoader.read((BralaVioFavoriteStation) model, element, id);
        } else if (BralaVioStation.class.isAssignableFrom(type)) {
            model = ParserElementLoader.createBralaVioStation(null);
            // Receives BralaVioStation types vetoed by the branch above, so every BralaVioStation
            // that gets this far is read with createBralaVioStation.
            ParserElementLoader.read((BralaVioStation) model, element, id);
        } else if (TidalDataSource.class.isAssignableFrom(type)) {
            model = ChartBinder.createDataSource(null);
            // TidalDataSource is vetoed by both data source branches. It opens the Tidal block,
            // where every class is read through ChartBinder.
            ChartBinder.load((TidalDataSource) model, element, id);
        } else if (
                        TidalItem.class.isAssignableFrom(type)
                            && !TidalAlbum.class.isAssignableFrom(type)
                            && !TidalArtist.class.isAssignableFrom(type)
                            && !TidalUser.class.isAssignableFrom(type)
                            && !TidalPlaylist.class.isAssignableFrom(type)
                            && !TidalGenre.class.isAssignableFrom(type)
                        ) {
            model = ChartBinder.createItem(null);
            // Follows the Deezer item branch: the five vetoed Tidal types go on to their own
            // branches below, and any other TidalItem, including an unnamed subclass, is read with
            // createItem.
            ChartBinder.load((TidalItem) model, element, id);
        } else if (TidalTrack.class.isAssignableFrom(type)) {
            model = ChartBinder.createTrack(null);
            ChartBinder.load((TidalTrack) model, element, id);
        } else if (TidalAlbum.class.isAssignableFrom(type)) {
            model = ChartBinder.create(null);
            // TidalAlbum gets its node from ChartBinder.create, the factory without a suffix. The
            // result must still pass the TidalAlbum cast.
            ChartBinder.load((TidalAlbum) model, element, id);
        } else if (TidalArtist.class.isAssignableFrom(type)) {
            model = ChartBinder.createArtist(null);
            ChartBinder.load((TidalArtist) model, element, id);
        } else if (TidalTracks.class.isAssignableFrom(type)) {
            model = ChartBinder.createTracks(null);
            // TidalTracks and TidalAlbums come after the single track, album and artist branches
            // and have no vetoes.
            ChartBinder.load((TidalTracks) model, element, id);
        } else if (TidalAlbums.class.isAssignableFrom(type)) {
            model = ChartBinder.createAlbums(null);
            ChartBinder.load((TidalAlbums) model, element, id);
        } else if (TidalStreamingDataSource.class.isAssignableFrom(type)) {
            model = ChartBinder.createStreaming(null);
            // TidalStreamingDataSource is vetoed by both data source branches and is placed inside
            // the Tidal block. A class that is also assignable to one of the Tidal classes tested
            // above would be read by that earlier branch.
            ChartBinder.load((TidalStreamingDataSource) model, element, id);
        } else if (TidalUser.class.isAssignableFrom(type)) {
            model = ChartBinder.createUser(null);
            // TidalUser, TidalPlaylist and TidalGenre are the remaining types vetoed by the
            // TidalItem branch. Each reaches its own branch here.
            ChartBinder.load((TidalUser) model, element, id);
        } else if (TidalPlaylist.class.isAssignableFrom(type)) {
            model = ChartBinder.createPlaylist(null);
            ChartBinder.load((TidalPlaylist) model, element, id);
        } else if (TidalGenre.class.isAssignableFrom(type)) {
            model = ChartBinder.createGenre(null);
            ChartBinder.load((TidalGenre) model, element, id);
        } else if (SpotifyDataSource.class.isAssignableFrom(type)) {
            model = TableBinder.createDataSource(null);
            // SpotifyDataSource is the last data source family vetoed by the generic and
            // continuous stream branches. It opens the Spotify block, read through TableBinder.
            TableBinder.load((SpotifyDataSource) model, element, id);
        } else if (
                        SpotifyItem.class.isAssignableFrom(type)
                            && !SpotifyAlbum.class.isAssignableFrom(type)
                            && !SpotifyArtist.class.isAssignableFrom(type)
                            && !SpotifyUser.class.isAssignableFrom(type)
                            && !SpotifyPlaylist.class.isAssignableFrom(type)
                            && !SpotifyGenre.class.isAssignableFrom(type)
                        ) {
            model = TableBinder.createItem(null);
            // Any SpotifyItem outside the five vetoed types is read with createItem. The vetoed
            // types continue to their own branches below.
            TableBinder.load((SpotifyItem) model, element, id);
        } else if (SpotifyTrack.class.isAssignableFrom(type)) {
            model = TableBinder.createTrack(null);
            TableBinder.load((SpotifyTrack) model, element, id);
        } else if (SpotifyAlbum.class.isAssignableFrom(type)) {
            model = TableBinder.create(null);
            // SpotifyAlbum gets its node from TableBinder.create, the factory without a suffix,
            // and the result must pass the SpotifyAlbum cast.
            TableBinder.load((SpotifyAlbum) model, element, id);
        } else if (SpotifyArtist.class.isAssignableFrom(type)) {
            model = TableBinder.createArtist(null);
            TableBinder.load((SpotifyArtist) model, element, id);
        } else if (SpotifyTracks.class.isAssignableFrom(type)) {
            model = TableBinder.createTracks(null);
            // SpotifyTracks and SpotifyAlbums follow the single-item branches. SpotifyUser,
            // SpotifyPlaylist and SpotifyGenre, vetoed by the item branch, are read next.
            TableBinder.load((SpotifyTracks) model, element, id);
        } else if (SpotifyAlbums.class.isAssignableFrom(type)) {
            model = TableBinder.createAlbums(null);
            TableBinder.load((SpotifyAlbums) model, element, id);
        } else if (SpotifyUser.class.isAssignableFrom(type)) {
            model = TableBinder.createUser(null);
            TableBinder.load((SpotifyUser) model, element, id);
        } else if (SpotifyPlaylist.class.isAssignableFrom(type)) {
            model = TableBinder.createPlaylist(null);
            TableBinder.load((SpotifyPlaylist) model, element, id);
        } else if (SpotifyGenre.class.isAssignableFrom(type)) {
            model = TableBinder.createGenre(null);
            TableBinder.load((SpotifyGenre) model, element, id);
        } else if (KnxConfiguration.class.isAssignableFrom(type)) {
            model = KnxBinder.create(null);
            // KnxConfiguration is tested before SpeakerMapping, and both go through KnxBinder
            // without vetoes.
            KnxBinder.read((KnxConfiguration) model, element, id);
        } else if (SpeakerMapping.class.isAssignableFrom(type)) {
            model = KnxBinder.createSpeakerMapping(null);
            KnxBinder.read((SpeakerMapping) model, element, id);
        } else if (StageList.class.isAssignableFrom(type)) {
            model = FormXmlMapper.createStageList(null);
            // StageList is tested before Stage and the Area family. A class assignable to
            // StageList is read here through loadStageList whatever else it extends.
            FormXmlMapper.loadStageList((StageList) model, element, id);
        } else if (Stage.class.isAssignableFrom(type)) {
            model = FormXmlMapper.createStage(null);
            // Stage is tested before the Area branch, so any type assignable to Stage is read here
            // or earlier.
            FormXmlMapper.loadStage((Stage) model, element, id);
        } else if (
                        Area.class.isAssignableFrom(type)
                            && !Stage.class.isAssignableFrom(type)
                            && !Floor.class.isAssignableFrom(type)
                            && !Room.class.isAssignableFrom(type)
                        ) {
            model = FormXmlMapper.createArea(null);
            // The Stage veto in this test can never send a type onward, because every Stage type
            // was already claimed by the branch above. Only the Floor and Room vetoes change which
            // Area types land here.
            FormXmlMapper.loadArea((Area) model, element, id);
        } else if (Floor.class.isAssignableFrom(type)) {
            model = FormXmlMapper.createFloor(null);
            FormXmlMapper.loadFloor((Floor) model, element, id);
        } else if (Room.class.isAssignableFrom(type)) {
            model = FormXmlMapper.createRoom(null);
            // Floor and Room each reach their own branch after being vetoed by the Area branch. A
            // class assignable to both is read as a Floor.
            FormXmlMapper.loadRoom((Room) model, element, id);
        } else if (DeviceInArea.class.isAssignableFrom(type)) {
            model = FormXmlMapper.createDeviceInArea(null);
            FormXmlMapper.loadDeviceInArea((DeviceInArea) model, element, id);
        } else if (Playback.class.isAssignableFrom(type)) {
            model = FormXmlMapper.createPlayback(null);
            // Playback, KnxPlaybackInfo and DeviceInArea are tested without vetoes, and each is
            // loaded through its own FormXmlMapper method pair.
            FormXmlMapper.loadPlayback((Playback) model, element, id);
        } else if (KnxPlaybackInfo.class.isAssignableFrom(type)) {
            model = FormXmlMapper.createKnxPlaybackInfo(null);
            FormXmlMapper.loadKnxPlaybackInfo((KnxPlaybackInfo) model, element, id);
        } else if (ListValue.class.isAssignableFrom(type)) {
            model = StageBinder.createPoint(null);
            // ListValue, StageListNode and ConfigurationNode are tested in this order through
            // StageBinder, which uses populate instead of load. A class assignable to an earlier
            // one in that order never reaches a later one.
            StageBinder.populate((ListValue) model, element, id);
        } else if (StageListNode.class.isAssignableFrom(type)) {
            model = StageBinder.createPolygon(null);
            StageBinder.populate((StageListNode) model, element, id);
        } else if (ConfigurationNode.class.isAssignableFrom(type)) {
            model = StageBinder.create(null);
            StageBinder.populate((ConfigurationNode) model, element, id);
        } else if (PlaylistContainer.class.isAssignableFrom(type)) {
            model = PlaylistBinder.createPlaylistContainer(null);
            // PlaylistContainer is tested before Playlist and before the playlist entry branches,
            // so a class assignable to it is read as a container.
            PlaylistBinder.read((PlaylistContainer) model, element, id);
        } else if (Playlist.class.isAssignableFrom(type)) {
            model = PlaylistBinder.createPlaylist(null);
            // Playlist has no vetoes and precedes the entry branches. A class that is both a
            // Playlist and an AbstractPlaylistEntry is read here.
            PlaylistBinder.read((Playlist) model, element, id);
        } else if (
                        AbstractPlaylistEntry.class.isAssignableFrom(type)
                            && !DeezerTrack.class.isAssignableFrom(type)
                            && !TidalTrack.class.isAssignableFrom(type)
                            && !SpotifyTrack.class.isAssignableFrom(type)
                            && !IPodEntry.class.isAssignableFrom(type)
                            && !SampleEntry.class.isAssignableFrom(type)
                            && !DatasourceRelatedEntry.class.isAssignableFrom(type)
                            && !UpnpItem.class.isAssignableFrom(type)
                            && !RadioItem.class.isAssignableFrom(type)
                            && !BralaVioItem.class.isAssignableFrom(type)
                            && !BralaVioFavoriteStation.class.isAssignableFrom(type)
                            && !BralaVioStation.class.isAssignableFrom(type)
                            && !SoundCloudItem.class.isAssignableFrom(type)
                            && !AggregatePlaylistEntry.class.isAssignableFrom(type)
                            && !com.melririx.player.deezer.Radio.class.isAssignableFrom(type)
                            && !AudioBusEntry.class.isAssignableFrom(type)
                            && !AirPlayEntry.class.isAssignableFrom(type)
                        ) {
            // This is the fallback for playlist entries in none of the 16 vetoed kinds. Several of
            // these kinds, such as the Deezer, Tidal and Spotify tracks, com.melririx.player.deezer.Radio and the
            // BralaVio stations, are claimed by branches higher up in the chain. The rest are
            // claimed by the branches that follow.
            model = PlaylistBinder.createAbstractPlaylistEntry(null);
            // Example: for type SoundCloudItem the twelfth clause is false, so this branch is
            // skipped. The type then continues downward, and the SoundCloudItem branch is the
            // first branch below that names it.
            PlaylistBinder.read((AbstractPlaylistEntry) model, element, id);
        } else if (IPodEntry.class.isAssignableFrom(type)) {
            model = PlaylistBinder.createIPodEntry(null);
            // IPodEntry, SampleEntry, DatasourceRelatedEntry and UpnpItem are vetoed by the
            // fallback above and read here in this order, each with its own PlaylistBinder
            // factory.
            PlaylistBinder.read((IPodEntry) model, element, id);
        } else if (SampleEntry.class.isAssignableFrom(type)) {
            model = PlaylistBinder.createSampleEntry(null);
            PlaylistBinder.read((SampleEntry) model, element, id);
        } else if (DatasourceRelatedEntry.class.isAssignableFrom(type)) {
            model = PlaylistBinder.createDatasourceRelatedEntry(null);
            PlaylistBinder.read((DatasourceRelatedEntry) model, element, id);
        } else if (UpnpItem.class.isAssignableFrom(type)) {
            model = PlaylistBinder.createUpnpItem(null);
            PlaylistBinder.read((UpnpItem) model, element, id);
        } else if (
                        RadioItem.class.isAssignableFrom(type)
                            && !BralaVioItem.class.isAssignableFrom(type)
                            && !BralaVioFavoriteStation.class.isAssignableFrom(type)
                            && !BralaVioStation.class.isAssignableFrom(type)
                        ) {
            // The three BralaVio kinds are vetoed so they reach the BralaVio branches rather than the
            // generic radio loader. Example: type BralaVioItem fails here on its second clause and
            // is loaded by the BralaVioItem branch further down.
            model = PlaylistBinder.createRadioItem(null);
            PlaylistBinder.read((RadioItem) model, element, id);
        } else if (SoundCloudItem.class.isAssignableFrom(type)) {
            model = PlaylistBinder.createSoundCloudItem(null);
            // SoundCloudItem comes after the RadioItem branch. A class assignable to both
            // RadioItem and SoundCloudItem, but to no BralaVio type, would be read by the
            // RadioItem branch.
            PlaylistBinder.read((SoundCloudItem) model, element, id);
        } else if (
                        AggregatePlaylistEntry.class.isAssignableFrom(type)
                            && !com.melririx.player.deezer.Radio.class.isAssignableFrom(type)
                        ) {
            // com.melririx.player.deezer.Radio types are already taken by the com.melririx.player.deezer.Radio branch higher up, so this
            // veto only decides for types no earlier branch claimed.
            model = PlaylistBinder.createAggregatePlaylistEntry(null);
            PlaylistBinder.read((AggregatePlaylistEntry) model, element, id);
        } else if (AudioBusEntry.class.isAssignableFrom(type)) {
            model = PlaylistBinder.createAudioBusEntry(null);
            // AudioBusEntry and AirPlayEntry are the last two kinds vetoed by the playlist entry
            // fallback. Each reaches its own branch here.
            PlaylistBinder.read((AudioBusEntry) model, element, id);
        } else if (AirPlayEntry.class.isAssignableFrom(type)) {
            model = PlaylistBinder.createAirPlayEntry(null);
            PlaylistBinder.read((AirPlayEntry) model, element, id);
        } else if (
                        BralaVioItem.class.isAssignableFrom(type)
                            && !BralaVioFavoriteStation.class.isAssignableFrom(type)
                            && !BralaVioStation.class.isAssignableFrom(type)
                        ) {
            // BralaVioFavoriteStation and BralaVioStation are vetoed here, but both are claimed by
            // their own branches earlier in the chain. So this branch only sees other BralaVioItem
            // types.
            model = PlaylistBinder.createBralaVioItem(null);
            PlaylistBinder.read((BralaVioItem) model, element, id);
        } else if (BeeEntry.class.isAssignableFrom(type)) {
            model = BeeBinder.create(null);
            // BeeEntry is read through BeeBinder with the same create-then-read pattern as the
            // playlist entries.
            BeeBinder.read((BeeEntry) model, element, id);
        } else if (Skins.class.isAssignableFrom(type)) {
            model = ListXmlMapper.createSkins(null);
            // Skins is tested before Skin, so a class assignable to both is read through
            // loadSkins.
            ListXmlMapper.loadSkins((Skins) model, element, id);
        } else if (Skin.class.isAssignableFrom(type)) {
            model = ListXmlMapper.createSkin(null);
            ListXmlMapper.loadSkin((Skin) model, element, id);
        } else if (StageSettings.class.isAssignableFrom(type)) {
            model = ListXmlMapper.createStageSettings(null);
            // StageSettings and ContainerSettings come first among the settings classes and have
            // no vetoes, each going to its own ListXmlMapper pair.
            ListXmlMapper.loadStageSettings((StageSettings) model, element, id);
        } else if (ContainerSettings.class.isAssignableFrom(type)) {
            model = ListXmlMapper.createContainerSettings(null);
            ListXmlMapper.loadContainerSettings((ContainerSettings) model, element, id);
        } else if (PlaylistSettings.class.isAssignableFrom(type)) {
            model = ListXmlMapper.createPlaylistSettings(null);
            // PlaylistSettings and HelpDialogSettings are tested before the AbstractDialogSettings
            // branch, so every type assignable to either is read by one of these two branches or
            // an earlier one.
            ListXmlMapper.loadPlaylistSettings((PlaylistSettings) model, element, id);
        } else if (HelpDialogSettings.class.isAssignableFrom(type)) {
            model = ListXmlMapper.createHelpDialogSettings(null);
            ListXmlMapper.loadHelpDialogSettings((HelpDialogSettings) model, element, id);
        } else if (
                        AbstractDialogSettings.class.isAssignableFrom(type)
                            && !PlaylistSettings.class.isAssignableFrom(type)
                            && !HelpDialogSettings.class.isAssignableFrom(type)
                            && !RowContext.class.isAssignableFrom(type)
                            && !ITunesDialogSettings.class.isAssignableFrom(type)
                        ) {
            model = ListXmlMapper.createDialogSettings(null);
            // The PlaylistSettings and HelpDialogSettings vetoes never send a type onward, since
            // those types were claimed above. Only the RowContext and ITunesDialogSettings vetoes
            // change which dialog settings land here.
            ListXmlMapper.loadDialogSettings((AbstractDialogSettings) model, element, id);
        } else if (RowContext.class.isAssignableFrom(type)) {
            model = ListXmlMapper.createShopDialogSettings(null);
            // RowContext types vetoed above are read with createShopDialogSettings and
            // loadShopDialogSettings.
            ListXmlMapper.loadShopDialogSettings((RowContext) model, element, id);
        } else if (ColorSettings.class.isAssignableFrom(type)) {
            model = ListXmlMapper.createColorSettings(null);
            ListXmlMapper.loadColorSettings((ColorSettings) model, element, id);
        } else if (ITunesDialogSettings.class.isAssignableFrom(type)) {
            model = ListXmlMapper.createITunesDialogSettings(null);
            // ITunesDialogSettings comes after ColorSettings. A class assignable to both would be
            // read through the ColorSettings methods.
            ListXmlMapper.loadITunesDialogSettings((ITunesDialogSettings) model, element, id);
        } else if (AppFeatures.class.isAssignableFrom(type)) {
            model = ModelXmlMapper.createModel(null);
            // AppFeatures, FeaturePack and Purchases are tested without vetoes and read through
            // ModelXmlMapper and AttributeXmlMapper.
            ModelXmlMapper.loadModel((AppFeatures) model, element, id);
        } else if (FeaturePack.class.isAssignableFrom(type)) {
            model = ModelXmlMapper.createModelGroup(null);
            ModelXmlMapper.loadModelGroup((FeaturePack) model, element, id);
        } else if (Purchases.class.isAssignableFrom(type)) {
            model = AttributeXmlMapper.createAttribute(null);
            AttributeXmlMapper.loadAttribute((Purchases) model, element, id);
        } else if (Status.class.isAssignableFrom(type)) {
            model = StatusBinder.create(null);
            // Status is tested before WirelessLanStatus, so a WirelessLanStatus that is also a
            // Status is read through StatusBinder.create rather than createWirelessLanStatus.
            StatusBinder.populate((Status) model, element, id);
        } else if (WirelessLanStatus.class.isAssignableFrom(type)) {
            model = StatusBinder.createWirelessLanStatus(null);
            StatusBinder.populate((WirelessLanStatus) model, element, id);
        } else if (
                        AbstractAction.class.isAssignableFrom(type)
                            && !OpenDialogAction.class.isAssignableFrom(type)
                            && !OpenDataSourceAction.class.isAssignableFrom(type)
                        ) {
            model = SettingsXmlFactory.create(null);
            // Example: type OpenDialogAction fails the second clause and is read by the next
            // branch with createOpenDialogAction. An AbstractAction outside both vetoed families
            // is read here with SettingsXmlFactory.create.
            SettingsXmlFactory.load((AbstractAction) model, element, id);
        } else if (OpenDialogAction.class.isAssignableFrom(type)) {
            model = SettingsXmlFactory.createOpenDialogAction(null);
            SettingsXmlFactory.load((OpenDialogAction) model, element, id);
        } else if (DialogParameter.class.isAssignableFrom(type)) {
            model = SettingsXmlFactory.createDialogParameter(null);
            // DialogParameter and OpenUrlAction are tested without vetoes, after the generic
            // action branch.
            SettingsXmlFactory.load((DialogParameter) model, element, id);
        } else if (OpenUrlAction.class.isAssignableFrom(type)) {
            model = SettingsXmlFactory.createOpenUrlAction(null);
            SettingsXmlFactory.load((OpenUrlAction) model, element, id);
        } else if (OpenDataSourceAction.class.isAssignableFrom(type)) {
            model = SettingsXmlFactory.createOpenDataSourceAction(null);
            // Receives OpenDataSourceAction types vetoed by the generic action branch.
            SettingsXmlFactory.load((OpenDataSourceAction) model, element, id);
        } else if (SelectorBinding.class.isAssignableFrom(type)) {
            model = TableXmlMapper.createTable(null);
            // SelectorBinding is the last class tested. It is read through TableXmlMapper.
            TableXmlMapper.loadTable((SelectorBinding) model, element, id);
        }
        else {
        	// Reached for any type that passed none of the tests. No node has been created at this
        	// point, and this serializer's class stays in the caller's set.
        	throw new Exception("No loader found for class: " + type);
        }

        // Returns the node the matching branch created and filled.
        return model;
    }

    /**
     * Writes an existing node and never creates one. It picks a saver from the node's runtime
     * class and returns that saver's Element as is. The element and id arguments go straight to
     * the saver, and whether the saver fills element or returns another one is up to the saver.
     * Every branch returns directly, so there is no shared result variable as in readElement.
     */
    @Override
    public Element writeElement(ModelNode model, Element element, String id, Set parentNodesOfXmlElements) throws Exception {

        // this serializer is only consulted once per lookup
    	if(parentNodesOfXmlElements.contains(getClass()))
    		throw new Exception("No saver found for class: " + model.getClass());
		// Marks this serializer in the set exactly as readElement does. A null model matches none
		// of the instanceof tests below and reaches the final else, where model.getClass() throws
		// NullPointerException instead of producing the message.
		parentNodesOfXmlElements.add(getClass());

        // The instanceof tests use the runtime class, so a node is saved by the first branch its
        // class falls under, whatever declared type the caller holds. A branch with no vetoes
        // claims its whole subtree, just as in readElement.
        if (model instanceof AirSuiteModel) {
            return PlayerXmlFactory.save((AirSuiteModel) model, element, id);
        } else if (model instanceof AbstractSettings) {
            // AbstractSettings has no vetoes, so every subclass of it is saved here before the
            // migration and remote branches are tried.
            return PlaybackXmlFactory.save((AbstractSettings) model, element, id);
        } else if (model instanceof MigrationSettings) {
            return PlaybackXmlFactory.save((MigrationSettings) model, element, id);
        } else if (model instanceof RemoteConfig) {
            return PlaybackXmlFactory.save((RemoteConfig) model, element, id);
        } else if (model instanceof RemoteDevice) {
            return PlaybackXmlFactory.save((RemoteDevice) model, element, id);
        } else if (model instanceof RemotePlaybackItem) {
            return PlaybackXmlFactory.save((RemotePlaybackItem) model, element, id);
        } else if (model instanceof RemotePlaybackList) {
            return PlaybackXmlFactory.save((RemotePlaybackList) model, element, id);
        } else if (model instanceof CompressAudioMigration) {
            return PlaybackXmlFactory.save((CompressAudioMigration) model, element, id);
        } else if (model instanceof Devices) {
            // Devices is saved before the individual device classes. After it, AirportDevice,
            // SpeakerModel and NativeOutputDevice are each tested directly, without a generic
            // device branch ahead of them.
            return ConfigElementLoader.write((Devices) model, element, id);
        } else if (model instanceof AirportDevice) {
            return ConfigElementLoader.write((AirportDevice) model, element, id);
        } else if (model instanceof SpeakerModel) {
            return ConfigElementLoader.write((SpeakerModel) model, element, id);
        } else if (model instanceof NativeOutputDevice) {
            return ConfigElementLoader.write((NativeOutputDevice) model, element, id);
        } else if (model instanceof DeviceList) {
            return ConfigElementLoader.write((DeviceList) model, element, id);
        } else if (model instanceof RemoteAirport) {
            return ConfigElementLoader.write((RemoteAirport) model, element, id);
        } else if (model instanceof NetworkConfiguration) {
            // NetworkConfiguration is tested before the network classes and claims its whole
            // subtree.
            return NetworkBinder.write((NetworkConfiguration) model, element, id);
        }  else if (
                        model instanceof WirelessLanNetwork && !TestLabNetwork.class.isAssignableFrom(model.getClass())
                ) {
            // For a non-null model, TestLabNetwork.class.isAssignableFrom(model.getClass()) gives
            // the same answer as model instanceof TestLabNetwork. A TestLabNetwork therefore skips
            // this branch and is saved by the next one.
            return NetworkBinder.write((WirelessLanNetwork) model, element, id);
        } else if (model instanceof TestLabNetwork) {
            return NetworkBinder.write((TestLabNetwork) model, element, id);
        } else if (model instanceof ProgramConfiguration) {
            // The menu classes are saved in the same order they are read: ProgramConfiguration,
            // MenuBar, Menu, MenuItem.
            return MenuBinder.write((ProgramConfiguration) model, element, id);
        } else if (model instanceof MenuBar) {
            return MenuBinder.write((MenuBar) model, element, id);
        } else if (model instanceof Menu) {
            return MenuBinder.write((Menu) model, element, id);
        } else if (model instanceof MenuItem) {
            return MenuBinder.write((MenuItem) model, element, id);
        } else if (model instanceof DataSources) {
            // DataSources is saved before every individual data source branch.
            return ElementBinders.save((DataSources) model, element, id);
        } else if (
                        model instanceof ContinuousStreamDataSource
                            && !WebRadioDataSource.class.isAssignableFrom(model.getClass())
                            && !AbstractSoundCloudDataSource.class.isAssignableFrom(model.getClass())
                            && !DeezerDataSource.class.isAssignableFrom(model.getClass())
                            && !StreamingDataSource.class.isAssignableFrom(model.getClass())
                            && !BralaVioDataSource.class.isAssignableFrom(model.getClass())
                            && !TidalDataSource.class.isAssignableFrom(model.getClass())
                            && !TidalStreamingDataSource.class.isAssignableFrom(model.getClass())
                            && !SpotifyDataSource.class.isAssignableFrom(model.getClass())
                ) {
            // Each of the eight vetoed streaming sources has a branch of its own further down in
            // this method, so only other ContinuousStreamDataSource classes are saved here.
            return ElementBinders.save((ContinuousStreamDataSource) model, element, id);
        } else if (model instanceof MoreDataSource) {
            return ElementBinders.save((MoreDataSource) model, element, id);
        } else if (
                        model instanceof AbstractMediaItem
                            && !Artist.class.isAssignableFrom(model.getClass())
                            && !Album.class.isAssignableFrom(model.getClass())
                            && !Song.class.isAssignableFrom(model.getClass())
                            && !MusicGenre.class.isAssignableFrom(model.getClass())
                            && !MusicPlaylist.class.isAssignableFrom(model.getClass())
                ) {
            // The five vetoed media kinds are each saved by one of the five branches directly
            // below. Any other AbstractMediaItem is saved here.
            return ElementBinders.save((AbstractMediaItem) model, element, id);
        } else if (model instanceof Artist) {
            return ElementBinders.save((Artist) model, element, id);
        } else if (model instanceof Album) {
            return ElementBinders.save((Album) model, element, id);
        } else if (model instanceof Song) {
            return ElementBinders.save((Song) model, element, id);
        } else if (model instanceof MusicGenre) {
            return ElementBinders.save((MusicGenre) model, element, id);
        } else if (model instanceof MusicPlaylist) {
            return ElementBinders.save((MusicPlaylist) model, element, id);
        } else if (model instanceof AirPlayDataSource) {
            // AirPlayDataSource is saved through ElementBinders, like the media classes before it.
            return ElementBinders.save((AirPlayDataSource) model, element, id);
        } else if (model instanceof ITunesPlaylistDataSource) {
            // ITunesPlaylistDataSource is saved through ViewBinder.
            return ViewBinder.save((ITunesPlaylistDataSource) model, element, id);
        } else if (model instanceof SampleGroupDataSource) {
            // The sample sources are saved in the same order they are read, so a class assignable
            // to more than one of them is saved by the same branch that reads it.
            return FormBinder.save((SampleGroupDataSource) model, element, id);
        } else if (model instanceof SampleDataSource) {
            return FormBinder.save((SampleDataSource) model, element, id);
        } else if (model instanceof SineDataSource) {
            return FormBinder.save((SineDataSource) model, element, id);
        } else if (model instanceof PersistedSamplesDataSource) {
            return FormBinder.save((PersistedSamplesDataSource) model, element, id);
        } else if (model instanceof WebRadioDataSource) {
            // WebRadioDataSource and WebRadioConfig open the group of classes saved through
            // ModelElementLoader.
            return ModelElementLoader.write((WebRadioDataSource) model, element, id);
        } else if (model instanceof WebRadioConfig) {
            return ModelElementLoader.write((WebRadioConfig) model, element, id);
        } else if (model instanceof RadioStation2) {
            // RadioStation2 is tested before CustomRadioStation, the same order readElement uses.
            return ModelElementLoader.write((RadioStation2) model, element, id);
        } else if (model instanceof CustomRadioStation) {
            return ModelElementLoader.write((CustomRadioStation) model, element, id);
        } else if (model instanceof RadioStations) {
            return ModelElementLoader.write((RadioStations) model, element, id);
        } else if (model instanceof Genres) {
            return ModelElementLoader.write((Genres) model, element, id);
        } else if (model instanceof com.melririx.player.bralavio.model.Genre) {
            // The bralavio Genre is written with its full package name because the Deezer Genre is
            // handled in this method too.
            return ModelElementLoader.write((com.melririx.player.bralavio.model.Genre) model, element, id);
        } else if (model instanceof CountryList) {
            // CountryList is tested before Country, matching the read order.
            return ModelElementLoader.write((CountryList) model, element, id);
        } else if (model instanceof Country) {
            return ModelElementLoader.write((Country) model, element, id);
        } else if (model instanceof RadioFavorites) {
            return ModelElementLoader.write((RadioFavorites) model, element, id);
        } else if (model instanceof IPodDataSource) {
            // IPodDataSource is tested before IPodOldDataSource, so a class assignable to both is
            // saved as an IPodDataSource.
            return ModelBinder.save((IPodDataSource) model, element, id);
        } else if (model instanceof IPodOldDataSource) {
            return ModelBinder.save((IPodOldDataSource) model, element, id);
        } else if (model instanceof UpnpDataSource) {
            // UpnpDataSource and AbstractSoundCloudDataSource follow, each with its own saver
            // class.
            return ElementLoader.write((UpnpDataSource) model, element, id);
        } else if (model instanceof AbstractSoundCloudDataSource) {
            return ListBinder.save((AbstractSoundCloudDataSource) model, element, id);
        } else if (model instanceof DeezerDataSource) {
            // DeezerDataSource opens the Deezer block, where every class is saved through
            // ModelBinders.
            return ModelBinders.save((DeezerDataSource) model, element, id);
        } else if (model instanceof DeezerTrack) {
            // DeezerTrack, DeezerAlbum and DeezerArtist are tested without vetoes, before the
            // collection classes, as in readElement.
            return ModelBinders.save((DeezerTrack) model, element, id);
        } else if (model instanceof DeezerAlbum) {
            return ModelBinders.save((DeezerAlbum) model, element, id);
        } else if (model instanceof DeezerArtist) {
            return ModelBinders.save((DeezerArtist) model, element, id);
        } else if (model instanceof DeezerTracks) {
            return ModelBinders.save((DeezerTracks) model, element, id);
        } else if (model instanceof DeezerAlbums) {
            return ModelBinders.save((DeezerAlbums) model, element, id);
        } else if (model instanceof StreamingDataSource) {
            // StreamingDataSource is saved inside the Deezer block with ModelBinders.
            return ModelBinders.save((StreamingDataSource) model, element, id);
        } else if (model instanceof com.melririx.player.deezer.Radio) {
            // com.melririx.player.deezer.Radio is saved here. Any node of that class never reaches
            // the playlist entry branches further down.
            return ModelBinders.save((com.melririx.player.deezer.Radio) model, element, id);
        } else if (model instanceof DeezerUser) {
            return ModelBinders.save((DeezerUser) model, element, id);
        } else if (model instanceof com.melririx.player.deezer.Playlist) {
            return ModelBinders.save((com.melririx.player.deezer.Playlist) model, element, id);
        } else if (model instanceof com.melririx.player.deezer.Genre) {
            return ModelBinders.save((com.melririx.player.deezer.Genre) model, element, id);
        } else if (model instanceof AudioBusDataSource) {
            return MappingBinders.save((AudioBusDataSource) model, element, id);
        } else if (model instanceof BralaVioDataSource) {
            // BralaVioDataSource opens the group saved through ParserElementLoader.
            return ParserElementLoader.write((BralaVioDataSource) model, element, id);
        } else if (
                        model instanceof BralaVioFavoriteStation
                            && !BralaVioStation.class.isAssignableFrom(model.getClass())
                ) {
            // BralaVioStation is vetoed so it reaches its own saver next. Together these two
            // branches take every node that is a BralaVioFavoriteStation or a BralaVioStation,
            // unless an earlier branch already did.
            return ParserElementLoader.write((BralaVioFavoriteStation) model, element, id);
        } else if (model instanceof BralaVioStation) {
            return ParserElementLoader.write((BralaVioStation) model, element, id);
        } else if (model instanceof TidalDataSource) {
            // TidalDataSource opens the Tidal block, where every class is saved through
            // ChartBinder, in the same order readElement uses.
            return ChartBinder.save((TidalDataSource) model, element, id);
        } else if (model instanceof TidalTrack) {
            return ChartBinder.save((TidalTrack) model, element, id);
        } else if (model instanceof TidalAlbum) {
            return ChartBinder.save((TidalAlbum) model, element, id);
        } else if (model instanceof TidalArtist) {
            return ChartBinder.save((TidalArtist) model, element, id);
        } else if (model instanceof TidalTracks) {
            return ChartBinder.save((TidalTracks) model, element, id);
        } else if (model instanceof TidalAlbums) {
            return ChartBinder.save((TidalAlbums) model, element, id);
        } else if (model instanceof TidalStreamingDataSource) {
            // TidalStreamingDataSource sits inside the Tidal block. A node that is also one of the
            // Tidal classes tested above would be saved by that earlier branch.
            return ChartBinder.save((TidalStreamingDataSource) model, element, id);
        } else if (model instanceof TidalUser) {
            return ChartBinder.save((TidalUser) model, element, id);
        } else if (model instanceof TidalPlaylist) {
            return ChartBinder.save((TidalPlaylist) model, element, id);
        } else if (model instanceof TidalGenre) {
            return ChartBinder.save((TidalGenre) model, element, id);
        } else if (model instanceof SpotifyDataSource) {
            // SpotifyDataSource opens the Spotify block, saved through TableBinder in the same
            // order readElement uses.
            return TableBinder.save((SpotifyDataSource) model, element, id);
        } else if (model instanceof SpotifyTrack) {
            return TableBinder.save((SpotifyTrack) model, element, id);
        } else if (model instanceof SpotifyAlbum) {
            return TableBinder.save((SpotifyAlbum) model, element, id);
        } else if (model instanceof SpotifyArtist) {
            return TableBinder.save((SpotifyArtist) model, element, id);
        } else if (model instanceof SpotifyTracks) {
            return TableBinder.save((SpotifyTracks) model, element, id);
        } else if (model instanceof SpotifyAlbums) {
            return TableBinder.save((SpotifyAlbums) model, element, id);
        } else if (model instanceof SpotifyUser) {
            return TableBinder.save((SpotifyUser) model, element, id);
        } else if (model instanceof SpotifyPlaylist) {
            return TableBinder.save((SpotifyPlaylist) model, element, id);
        } else if (model instanceof SpotifyGenre) {
            return TableBinder.save((SpotifyGenre) model, element, id);
        } else if (model instanceof KnxConfiguration) {
            // KnxConfiguration and SpeakerMapping are saved through KnxBinder.
            return KnxBinder.write((KnxConfiguration) model, element, id);
        } else if (model instanceof SpeakerMapping) {
            return KnxBinder.write((SpeakerMapping) model, element, id);
        } else if (model instanceof StageList) {
            // StageList is saved before Stage, and Stage before Floor and Room.
            return FormXmlMapper.saveStageList((StageList) model, element, id);
        } else if (model instanceof Stage) {
            return FormXmlMapper.saveStage((Stage) model, element, id);
        } else if (model instanceof Floor) {
            return FormXmlMapper.saveFloor((Floor) model, element, id);
        } else if (model instanceof Room) {
            return FormXmlMapper.saveRoom((Room) model, element, id);
        } else if (model instanceof DeviceInArea) {
            return FormXmlMapper.saveDeviceInArea((DeviceInArea) model, element, id);
        } else if (model instanceof Playback) {
            return FormXmlMapper.savePlayback((Playback) model, element, id);
        } else if (model instanceof KnxPlaybackInfo) {
            return FormXmlMapper.saveKnxPlaybackInfo((KnxPlaybackInfo) model, element, id);
        } else if (model instanceof ListValue) {
            // StageBinder uses serialize as its save method. ListValue, StageListNode and
            // ConfigurationNode are tested in the same order readElement uses.
            return StageBinder.serialize((ListValue) model, element, id);
        } else if (model instanceof StageListNode) {
            return StageBinder.serialize((StageListNode) model, element, id);
        } else if (model instanceof ConfigurationNode) {
            return StageBinder.serialize((ConfigurationNode) model, element, id);
        } else if (model instanceof PlaylistContainer) {
            // PlaylistContainer is saved before Playlist, and Playlist before the entry classes.
            return PlaylistBinder.write((PlaylistContainer) model, element, id);
        } else if (model instanceof Playlist) {
            return PlaylistBinder.write((Playlist) model, element, id);
        } else if (model instanceof IPodEntry) {
            // IPodEntry, SampleEntry and UpnpItem are each tested directly and saved through
            // PlaylistBinder.
            return PlaylistBinder.write((IPodEntry) model, element, id);
        } else if (model instanceof SampleEntry) {
            return PlaylistBinder.write((SampleEntry) model, element, id);
        } else if (model instanceof UpnpItem) {
            return PlaylistBinder.write((UpnpItem) model, element, id);
        } else if (
                        model instanceof RadioItem
                            && !BralaVioItem.class.isAssignableFrom(model.getClass())
                            && !BralaVioFavoriteStation.class.isAssignableFrom(model.getClass())
                            && !BralaVioStation.class.isAssignableFrom(model.getClass())
                ) {
            // Every BralaVioFavoriteStation or BralaVioStation node was already returned by the
            // BralaVio branches above. Of these three vetoes, only the BralaVioItem one can send a
            // node onward.
            return PlaylistBinder.write((RadioItem) model, element, id);
        } else if(model instanceof SoundCloudItem){
            // SoundCloudItem, AudioBusEntry and AirPlayEntry are each tested directly after the
            // RadioItem branch.
            return PlaylistBinder.write((SoundCloudItem) model, element, id);
        } else if(model instanceof AudioBusEntry){
            return PlaylistBinder.write((AudioBusEntry) model, element, id);
        } else if(model instanceof AirPlayEntry){
            return PlaylistBinder.write((AirPlayEntry) model, element, id);
        } else if (
                        model instanceof BralaVioItem
                            && !BralaVioFavoriteStation.class.isAssignableFrom(model.getClass())
                            && !BralaVioStation.class.isAssignableFrom(model.getClass())
                ) {
            // Both vetoed station classes were taken by the BralaVio branches above, so this
            // branch only sees BralaVioItem nodes of other classes.
            return PlaylistBinder.write((BralaVioItem) model, element, id);
        } else if (model instanceof BeeEntry) {
            // BeeEntry is saved through BeeBinder.
            return BeeBinder.write((BeeEntry) model, element, id);
        } else if (model instanceof Skins) {
            // Skins is saved before Skin, matching the read order.
            return ListXmlMapper.saveSkins((Skins) model, element, id);
        } else if(model instanceof Skin){
            return ListXmlMapper.saveSkin((Skin) model, element, id);
        } else if(model instanceof StageSettings){
            return ListXmlMapper.saveStageSettings((StageSettings) model, element, id);
        } else if(model instanceof ContainerSettings){
            return ListXmlMapper.saveContainerSettings((ContainerSettings) model, element, id);
        } else if(model instanceof PlaylistSettings){
            // PlaylistSettings and HelpDialogSettings are saved by their own branches before
            // RowContext and ColorSettings are tested.
            return ListXmlMapper.savePlaylistSettings((PlaylistSettings) model, element, id);
        } else if(model instanceof HelpDialogSettings){
            return ListXmlMapper.saveHelpDialogSettings((HelpDialogSettings) model, element, id);
        } else if (model instanceof RowContext) {
            // RowContext nodes are saved with saveShopDialogSettings, the counterpart of the
            // loader that readElement uses for them.
            return ListXmlMapper.saveShopDialogSettings((RowContext) model, element, id);
        } else if (model instanceof ColorSettings) {
            return ListXmlMapper.saveColorSettings((ColorSettings) model, element, id);
        } else if (model instanceof ITunesDialogSettings) {
            // ITunesDialogSettings comes after ColorSettings, so a node of both classes is saved
            // through the ColorSettings method.
            return ListXmlMapper.saveITunesDialogSettings((ITunesDialogSettings) model, element, id);
        } else if (model instanceof AppFeatures) {
            // AppFeatures, FeaturePack and Purchases are saved through the same mapper classes
            // that read them.
            return ModelXmlMapper.saveModel((AppFeatures) model, element, id);
        } else if (model instanceof FeaturePack) {
            return ModelXmlMapper.saveModelGroup((FeaturePack) model, element, id);
        } else if (model instanceof Purchases) {
            return AttributeXmlMapper.saveAttribute((Purchases) model, element, id);
        } else if (model instanceof Status) {
            // Status is tested before WirelessLanStatus, matching the read order.
            return StatusBinder.serialize((Status) model, element, id);
        } else if (model instanceof WirelessLanStatus) {
            return StatusBinder.serialize((WirelessLanStatus) model, element, id);
        } else if (
                        model instanceof AbstractAction
                            && !OpenDialogAction.class.isAssignableFrom(model.getClass())
                            && !OpenDataSourceAction.class.isAssignableFrom(model.getClass())
                ){
            // OpenDialogAction and OpenDataSourceAction nodes are vetoed here and saved by their
            // own branches below. Any other AbstractAction is saved here.
            return SettingsXmlFactory.save((AbstractAction) model, element, id);
        } else if (model instanceof OpenDialogAction) {
            return SettingsXmlFactory.save((OpenDialogAction) model, element, id);
        } else if (model instanceof DialogParameter) {
            return SettingsXmlFactory.save((DialogParameter) model, element, id);
        } else if (model instanceof OpenUrlAction) {
            return SettingsXmlFactory.save((OpenUrlAction) model, element, id);
        } else if (model instanceof OpenDataSourceAction) {
            return SettingsXmlFactory.save((OpenDataSourceAction) model, element, id);
        } else if (model instanceof SelectorBinding) {
            // SelectorBinding is the last class tested and is saved through TableXmlMapper.
            return TableXmlMapper.saveTable((SelectorBinding) model, element, id);
        }
        else {
            // Reached when the node's class passed no test. The serializer's class stays in the
            // caller's set after this throw.
            throw new Exception("No saver found for class: " + model.getClass());
        }

    }
}
