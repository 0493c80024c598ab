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
import com.melririx.player.core.playlist.Playlist;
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
import com.melririx.player.config.migration.RemoteDevice2;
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
import com.melririx.player.core.settings.general.GeneralSettings;
import com.melririx.player.core.settings.general.GeneralSettingsItem;
import com.melririx.player.airplay.network.AbstractNetwork;
import com.melririx.player.airplay.network.NetworkConfiguration;
import com.melririx.player.airplay.network.TestLabNetwork;
import com.melririx.player.airplay.network.WirelessLanNetwork;
import com.melririx.player.c.b.menu.Menu2;
import com.melririx.player.c.b.menu.MenuBar;
import com.melririx.player.c.b.menu.MenuItem2;
import com.melririx.player.c.b.menu.ProgramConfiguration;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.media.model.AbstractMediaItem;
import com.melririx.player.media.model.AirPlayDataSource;
import com.melririx.player.media.model.Album;
import com.melririx.player.media.model.Artist2;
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
import com.melririx.player.core.settings.source.deezer.DeezerGenre;
import com.melririx.player.core.settings.source.deezer.DeezerItem;
import com.melririx.player.core.settings.source.deezer.DeezerPlaylist;
import com.melririx.player.core.settings.source.deezer.DeezerRadio;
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
import com.melririx.player.core.settings.source.webradio.RadioGenre;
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
import com.melririx.player.core.xml.action.ActionXmlFactory;
import com.melririx.player.core.xml.binding.BindingXmlFactory;
import com.melririx.player.core.xml.feature.FeatureXmlFactory;
import com.melririx.player.core.xml.feature.purchase.PurchaseXmlFactory;
import com.melririx.player.core.xml.playlist.PlaylistXmlFactory;
import com.melririx.player.core.xml.plugin.bee.entry.BeeEntryXmlFactory;
import com.melririx.player.config.playback.PlaybackXmlFactory;
import com.melririx.player.core.xml.settings.device.DeviceXmlFactory;
import com.melririx.player.core.xml.settings.general.GeneralXmlFactory;
import com.melririx.player.core.xml.settings.network.NetworkXmlFactory;
import com.melririx.player.core.xml.settings.program.ProgramXmlFactory;
import com.melririx.player.core.xml.settings.source.DataSourceXmlFactory;
import com.melririx.player.core.xml.settings.source.audiobus.AudioBusXmlFactory;
import com.melririx.player.core.xml.settings.source.deezer.DeezerXmlFactory;
import com.melririx.player.core.xml.settings.source.ipod.IPodXmlFactory;
import com.melririx.player.core.xml.settings.source.itunes.ITunesXmlFactory;
import com.melririx.player.core.xml.settings.source.sample.SampleXmlFactory;
import com.melririx.player.core.xml.settings.source.soundcloud.SoundCloudXmlFactory;
import com.melririx.player.core.xml.settings.source.spotify.SpotifyXmlFactory;
import com.melririx.player.core.xml.settings.source.tidal.TidalXmlFactory;
import com.melririx.player.core.xml.settings.source.upnp.UpnpXmlFactory;
import com.melririx.player.core.xml.settings.source.bralavio.BralaVioXmlFactory;
import com.melririx.player.core.xml.settings.source.webradio.WebRadioXmlFactory;
import com.melririx.player.core.xml.stage.StageXmlFactory;
import com.melririx.player.core.xml.stage.tree.StageTreeXmlFactory;
import com.melririx.player.core.xml.status.StatusXmlFactory;
import com.melririx.player.core.xml.ui.UiXmlFactory;

import java.util.Set;

import org.dom4j.Element;

/**
 * Maps every persisted model type to the XmlFactory that builds, loads and saves it. Both methods
 * are if/else chains where the first matching test wins, so a type added here needs a branch in
 * each method. That branch must sit above any branch for one of its supertypes, or be vetoed
 * there.
 */
public class ComponentSerializer extends XmlSerializer {

    /**
     * Picks a loader from the requested type, not from the element. The type may be an abstract
     * class or interface, so tests use isAssignableFrom. The element and id go unchanged to the
     * chosen factory's load call. A null type throws NullPointerException from the first
     * isAssignableFrom, and a null set throws one from contains. The method throws Exception when
     * this serializer is already in the set, and when no branch matches.
     */
    @Override
    public ModelNode readElement(Element element, Class type, String id, Set parentNodesOfXmlElements) throws Exception {
        // this serializer is only consulted once per lookup
    	if(parentNodesOfXmlElements.contains(getClass()))
    		throw new Exception("No loader found for class: " + type);
		// The marker is never removed, not after a normal return and not after a throw. A caller
		// that reuses the same set for a second lookup is refused by the guard above. The key is
		// getClass(), so a subclass of this serializer marks its own class and is guarded apart
		// from this one.
		parentNodesOfXmlElements.add(getClass());

        // Every branch below assigns model before returning, and the no-match case throws. So this
        // null is only returned if a factory's create call itself returns null.
        ModelNode model = null;

        // subclasses are excluded from their parents' branches, so the order matters
        if (AirSuiteModel.class.isAssignableFrom(type)) {
            // Each branch does the same two steps: create a node, then load the element into it
            // under id. Java picks the load overload from the static type of the cast, so the cast
            // must name the same type as the create call. Casting to a supertype would run the
            // supertype's loader on the new node.
            model = PlayerXmlFactory.createAirSuiteModel(null);
            PlayerXmlFactory.load((AirSuiteModel) model, element, id);
        } else if (AbstractSettings.class.isAssignableFrom(type)) {
            // This test has no vetoes, so any type assignable to AbstractSettings stops here. That
            // includes types with their own branch further down, so a subtype that needs its own
            // loader must be tested above this line.
            model = PlaybackXmlFactory.createAbstractSettings(null);
            PlaybackXmlFactory.load((AbstractSettings) model, element, id);
        } else if (MigrationSettings.class.isAssignableFrom(type)) {
            model = PlaybackXmlFactory.createMigrationSettings(null);
            PlaybackXmlFactory.load((MigrationSettings) model, element, id);
        } else if (RemoteConfig.class.isAssignableFrom(type)) {
            model = PlaybackXmlFactory.createRemoteConfig(null);
            PlaybackXmlFactory.load((RemoteConfig) model, element, id);
        } else if (RemoteDevice2.class.isAssignableFrom(type)) {
            model = PlaybackXmlFactory.createRemoteDevice2(null);
            PlaybackXmlFactory.load((RemoteDevice2) model, element, id);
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
            model = DeviceXmlFactory.createDevices(null);
            DeviceXmlFactory.load((Devices) model, element, id);
        } else if (
                        AbstractDevice.class.isAssignableFrom(type)
                            && !AirportDevice.class.isAssignableFrom(type)
                            && !AbstractSpeaker.class.isAssignableFrom(type)
                            && !SpeakerModel.class.isAssignableFrom(type)
                            && !NativeOutputDevice.class.isAssignableFrom(type)
                        ) {
            // This is the fallback for device types outside the four families named in the vetoes.
            // Those four fail this test and go on to their own branches below. Example: for type
            // AirportDevice the second clause is false, so control skips this branch and takes the
            // next one. A new device family has to be added to this veto list as well as getting a
            // branch, or this generic loader takes it.
            model = DeviceXmlFactory.createAbstractDevice(null);
            DeviceXmlFactory.load((AbstractDevice) model, element, id);
        } else if (AirportDevice.class.isAssignableFrom(type)) {
            model = DeviceXmlFactory.createAirportDevice(null);
            DeviceXmlFactory.load((AirportDevice) model, element, id);
        } else if (
                        AbstractSpeaker.class.isAssignableFrom(type)
                            && !SpeakerModel.class.isAssignableFrom(type)
                        ) {
            // SpeakerModel is vetoed so it reaches its own loader on the next branch. Every other
            // AbstractSpeaker type is loaded here.
            model = DeviceXmlFactory.createAbstractSpeaker(null);
            DeviceXmlFactory.load((AbstractSpeaker) model, element, id);
        } else if (SpeakerModel.class.isAssignableFrom(type)) {
            model = DeviceXmlFactory.createSpeakerModel(null);
            DeviceXmlFactory.load((SpeakerModel) model, element, id);
        } else if (NativeOutputDevice.class.isAssignableFrom(type)) {
            model = DeviceXmlFactory.createNativeOutputDevice(null);
            DeviceXmlFactory.load((NativeOutputDevice) model, element, id);
        } else if (DeviceList.class.isAssignableFrom(type)) {
            model = DeviceXmlFactory.createDeviceList(null);
            DeviceXmlFactory.load((DeviceList) model, element, id);
        } else if (RemoteAirport.class.isAssignableFrom(type)) {
            model = DeviceXmlFactory.createRemoteAirport(null);
            DeviceXmlFactory.load((RemoteAirport) model, element, id);
        } else if (NetworkConfiguration.class.isAssignableFrom(type)) {
            model = NetworkXmlFactory.createNetworkConfiguration(null);
            NetworkXmlFactory.load((NetworkConfiguration) model, element, id);
        } else if (
                        AbstractNetwork.class.isAssignableFrom(type)
                            && !WirelessLanNetwork.class.isAssignableFrom(type)
                            && !TestLabNetwork.class.isAssignableFrom(type)
                        ) {
            // This is the fallback for networks that are neither WirelessLanNetwork nor
            // TestLabNetwork. Example: for type TestLabNetwork this test fails on its third
            // clause. The next branch fails on its TestLabNetwork clause, so control lands on the
            // TestLabNetwork branch.
            model = NetworkXmlFactory.createAbstractNetwork(null);
            NetworkXmlFactory.load((AbstractNetwork) model, element, id);
        } else if (
                        WirelessLanNetwork.class.isAssignableFrom(type)
                            && !TestLabNetwork.class.isAssignableFrom(type)
                        ) {
            // TestLabNetwork is vetoed here as well as in the AbstractNetwork branch, so it
            // reaches its own loader just below.
            model = NetworkXmlFactory.createWirelessLanNetwork(null);
            NetworkXmlFactory.load((WirelessLanNetwork) model, element, id);
        } else if (TestLabNetwork.class.isAssignableFrom(type)) {
            model = NetworkXmlFactory.createTestLabNetwork(null);
            NetworkXmlFactory.load((TestLabNetwork) model, element, id);
        } else if (ProgramConfiguration.class.isAssignableFrom(type)) {
            model = ProgramXmlFactory.createProgramConfiguration(null);
            ProgramXmlFactory.load((ProgramConfiguration) model, element, id);
        } else if (MenuBar.class.isAssignableFrom(type)) {
            model = ProgramXmlFactory.createMenuBar(null);
            ProgramXmlFactory.load((MenuBar) model, element, id);
        } else if (Menu2.class.isAssignableFrom(type)) {
            model = ProgramXmlFactory.createMenu2(null);
            ProgramXmlFactory.load((Menu2) model, element, id);
        } else if (MenuItem2.class.isAssignableFrom(type)) {
            model = ProgramXmlFactory.createMenuItem2(null);
            ProgramXmlFactory.load((MenuItem2) model, element, id);
        } else if (DataSources.class.isAssignableFrom(type)) {
            model = DataSourceXmlFactory.createDataSources(null);
            DataSourceXmlFactory.load((DataSources) model, element, id);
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
            // This is the catch-all for data sources in none of the 21 vetoed families. A type
            // from any of those families fails this test and goes on to a more specific branch. A
            // new data source family must be added to this list as well as given its own branch,
            // or it is loaded here as a plain AbstractDataSource.
            model = DataSourceXmlFactory.createAbstractDataSource(null);
            DataSourceXmlFactory.load((AbstractDataSource) model, element, id);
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
            // This handles continuous-stream sources except the eight streaming families vetoed
            // here. Each of those has its own branch further down. Example: type SpotifyDataSource
            // fails this test on its last clause and is picked up by the SpotifyDataSource branch
            // later in the chain.
            model = DataSourceXmlFactory.createContinuousStreamDataSource(null);
            DataSourceXmlFactory.load((ContinuousStreamDataSource) model, element, id);
        } else if (MoreDataSource.class.isAssignableFrom(type)) {
            model = DataSourceXmlFactory.createMoreDataSource(null);
            DataSourceXmlFactory.load((MoreDataSource) model, element, id);
        } else if (
                        AbstractMediaItem.class.isAssignableFrom(type)
                            && !Artist2.class.isAssignableFrom(type)
                            && !Album.class.isAssignableFrom(type)
                            && !Song.class.isAssignableFrom(type)
                            && !MusicGenre.class.isAssignableFrom(type)
                            && !MusicPlaylist.class.isAssignableFrom(type)
                        ) {
            // This handles media items outside the five named kinds. Artist2, Album, Song,
            // MusicGenre and MusicPlaylist fall through to the five branches that follow.
            model = DataSourceXmlFactory.createAbstractMediaItem(null);
            DataSourceXmlFactory.load((AbstractMediaItem) model, element, id);
        } else if (Artist2.class.isAssignableFrom(type)) {
            model = DataSourceXmlFactory.createArtist2(null);
            DataSourceXmlFactory.load((Artist2) model, element, id);
        } else if (Album.class.isAssignableFrom(type)) {
            model = DataSourceXmlFactory.createAlbum(null);
            DataSourceXmlFactory.load((Album) model, element, id);
        } else if (Song.class.isAssignableFrom(type)) {
            model = DataSourceXmlFactory.createSong(null);
            DataSourceXmlFactory.load((Song) model, element, id);
        } else if (MusicGenre.class.isAssignableFrom(type)) {
            model = DataSourceXmlFactory.createMusicGenre(null);
            DataSourceXmlFactory.load((MusicGenre) model, element, id);
        } else if (MusicPlaylist.class.isAssignableFrom(type)) {
            model = DataSourceXmlFactory.createMusicPlaylist(null);
            DataSourceXmlFactory.load((MusicPlaylist) model, element, id);
        } else if (AirPlayDataSource.class.isAssignableFrom(type)) {
            model = DataSourceXmlFactory.createAirPlayDataSource(null);
            DataSourceXmlFactory.load((AirPlayDataSource) model, element, id);
        } else if (
                        AbstractITunesDataSource.class.isAssignableFrom(type)
                            && !ITunesPlaylistDataSource.class.isAssignableFrom(type)
                        ) {
            // ITunesPlaylistDataSource is vetoed so it reaches its own loader on the next branch.
            // Every other AbstractITunesDataSource type is loaded here.
            model = ITunesXmlFactory.createAbstractITunesDataSource(null);
            ITunesXmlFactory.load((AbstractITunesDataSource) model, element, id);
        } else if (ITunesPlaylistDataSource.class.isAssignableFrom(type)) {
            model = ITunesXmlFactory.createITunesPlaylistDataSource(null);
            ITunesXmlFactory.load((ITunesPlaylistDataSource) model, element, id);
        } else if (SampleGroupDataSource.class.isAssignableFrom(type)) {
            model = SampleXmlFactory.createSampleGroupDataSource(null);
            SampleXmlFactory.load((SampleGroupDataSource) model, element, id);
        } else if (SampleDataSource.class.isAssignableFrom(type)) {
            model = SampleXmlFactory.createSampleDataSource(null);
            SampleXmlFactory.load((SampleDataSource) model, element, id);
        } else if (SineDataSource.class.isAssignableFrom(type)) {
            model = SampleXmlFactory.createSineDataSource(null);
            SampleXmlFactory.load((SineDataSource) model, element, id);
        } else if (PersistedSamplesDataSource.class.isAssignableFrom(type)) {
            model = SampleXmlFactory.createPersistedSamplesDataSource(null);
            SampleXmlFactory.load((PersistedSamplesDataSource) model, element, id);
        } else if (WebRadioDataSource.class.isAssignableFrom(type)) {
            model = WebRadioXmlFactory.createWebRadioDataSource(null);
            WebRadioXmlFactory.load((WebRadioDataSource) model, element, id);
        } else if (WebRadioConfig.class.isAssignableFrom(type)) {
            model = WebRadioXmlFactory.createWebRadioConfig(null);
            WebRadioXmlFactory.load((WebRadioConfig) model, element, id);
        } else if (
                        RadioStation.class.isAssignableFrom(type)
                            && !RadioStation2.class.isAssignableFrom(type)
                            && !CustomRadioStation.class.isAssignableFrom(type)
                        ) {
            // RadioStation2 and CustomRadioStation are vetoed so each reaches its own branch just
            // below. Every other RadioStation type uses the plain RadioStation loader.
            model = WebRadioXmlFactory.createRadioStation(null);
            WebRadioXmlFactory.load((RadioStation) model, element, id);
        } else if (RadioStation2.class.isAssignableFrom(type)) {
            model = WebRadioXmlFactory.createRadioStation2(null);
            WebRadioXmlFactory.load((RadioStation2) model, element, id);
        } else if (CustomRadioStation.class.isAssignableFrom(type)) {
            model = WebRadioXmlFactory.createCustomRadioStation(null);
            WebRadioXmlFactory.load((CustomRadioStation) model, element, id);
        } else if (RadioStations.class.isAssignableFrom(type)) {
            model = WebRadioXmlFactory.createRadioStations(null);
            WebRadioXmlFactory.load((RadioStations) model, element, id);
        } else if (Genres.class.isAssignableFrom(type)) {
            model = WebRadioXmlFactory.createGenres(null);
            WebRadioXmlFactory.load((Genres) model, element, id);
        } else if (RadioGenre.class.isAssignableFrom(type)) {
            model = WebRadioXmlFactory.createRadioGenre(null);
            WebRadioXmlFactory.load((RadioGenre) model, element, id);
        } else if (CountryList.class.isAssignableFrom(type)) {
            model = WebRadioXmlFactory.createCountryList(null);
            WebRadioXmlFactory.load((CountryList) model, element, id);
        } else if (Country.class.isAssignableFrom(type)) {
            model = WebRadioXmlFactory.createCountry(null);
            WebRadioXmlFactory.load((Country) model, element, id);
        } else if (RadioFavorites.class.isAssignableFrom(type)) {
            model = WebRadioXmlFactory.createRadioFavorites(null);
            WebRadioXmlFactory.load((RadioFavorites) model, element, id);
        } else if (IPodDataSource.class.isAssignableFrom(type)) {
            model = IPodXmlFactory.createIPodDataSource(null);
            IPodXmlFactory.load((IPodDataSource) model, element, id);
        } else if (IPodOldDataSource.class.isAssignableFrom(type)) {
            model = IPodXmlFactory.createIPodOldDataSource(null);
            IPodXmlFactory.load((IPodOldDataSource) model, element, id);
        } else if (UpnpDataSource.class.isAssignableFrom(type)) {
            model = UpnpXmlFactory.createUpnpDataSource(null);
            UpnpXmlFactory.load((UpnpDataSource) model, element, id);
        } else if (AbstractSoundCloudDataSource.class.isAssignableFrom(type)) {
            model = SoundCloudXmlFactory.createAbstractSoundCloudDataSource(null);
            SoundCloudXmlFactory.load((AbstractSoundCloudDataSource) model, element, id);
        } else if (DeezerDataSource.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createDeezerDataSource(null);
            DeezerXmlFactory.load((DeezerDataSource) model, element, id);
        } else if (
                        DeezerItem.class.isAssignableFrom(type)
                            && !DeezerAlbum.class.isAssignableFrom(type)
                            && !DeezerArtist.class.isAssignableFrom(type)
                            && !DeezerUser.class.isAssignableFrom(type)
                            && !DeezerPlaylist.class.isAssignableFrom(type)
                            && !DeezerGenre.class.isAssignableFrom(type)
                        ) {
            // The five Deezer types vetoed here go on to their own branches below. Any other
            // DeezerItem type, including one not named in this chain, is loaded as a plain
            // DeezerItem.
            model = DeezerXmlFactory.createDeezerItem(null);
            DeezerXmlFactory.load((DeezerItem) model, element, id);
        } else if (DeezerTrack.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createDeezerTrack(null);
            DeezerXmlFactory.load((DeezerTrack) model, element, id);
        } else if (DeezerAlbum.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createDeezerAlbum(null);
            DeezerXmlFactory.load((DeezerAlbum) model, element, id);
        } else if (DeezerArtist.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createDeezerArtist(null);
            DeezerXmlFactory.load((DeezerArtist) model, element, id);
        } else if (DeezerTracks.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createDeezerTracks(null);
            DeezerXmlFactory.load((DeezerTracks) model, element, id);
        } else if (DeezerAlbums.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createDeezerAlbums(null);
            DeezerXmlFactory.load((DeezerAlbums) model, element, id);
        } else if (StreamingDataSource.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createStreamingDataSource(null);
            DeezerXmlFactory.load((StreamingDataSource) model, element, id);
        } else if (DeezerRadio.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createDeezerRadio(null);
            DeezerXmlFactory.load((DeezerRadio) model, element, id);
        } else if (DeezerUser.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createDeezerUser(null);
            DeezerXmlFactory.load((DeezerUser) model, element, id);
        } else if (DeezerPlaylist.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createDeezerPlaylist(null);
            DeezerXmlFactory.load((DeezerPlaylist) model, element, id);
        } else if (DeezerGenre.class.isAssignableFrom(type)) {
            model = DeezerXmlFactory.createDeezerGenre(null);
            DeezerXmlFactory.load((DeezerGenre) model, element, id);
        } else if (AudioBusDataSource.class.isAssignableFrom(type)) {
            model = AudioBusXmlFactory.createAudioBusDataSource(null);
            AudioBusXmlFactory.load((AudioBusDataSource) model, element, id);
        } else if (BralaVioDataSource.class.isAssignableFrom(type)) {
            model = BralaVioXmlFactory.createBralaVioDataSource(null);
            BralaVioXmlFactory.load((BralaVioDataSource) model, element, id);
        } else if (
                        BralaVioFavoriteStation.class.isAssignableFrom(type)
                            && !BralaVioStation.class.isAssignableFrom(type)
                        ) {
            // BralaVioStation is vetoed so it reaches its own loader on the next branch. The
            // BralaVioFavoriteStation loader only handles the other types in that family.
            model = BralaVioXmlFactory.createBralaVioFavoriteStation(null);
            BralaVioXmlFactory.load((BralaVioFavoriteStation) model, element, id);
        } else if (BralaVioStation.class.isAssignableFrom(type)) {
            model = BralaVioXmlFactory.createBralaVioStation(null);
            BralaVioXmlFactory.load((BralaVioStation) model, element, id);
        } else if (TidalDataSource.class.isAssignableFrom(type)) {
            model = TidalXmlFactory.createTidalDataSource(null);
            TidalXmlFactory.load((TidalDataSource) model, element, id);
        } else if (
                        TidalItem.class.isAssignableFrom(type)
                            && !TidalAlbum.class.isAssignableFrom(type)
                            && !TidalArtist.class.isAssignableFrom(type)
                            && !TidalUser.class.isAssignableFrom(type)
                            && !TidalPlaylist.class.isAssignableFrom(type)
                            && !TidalGenre.class.isAssignableFrom(type)
                        ) {
            // The vetoed Tidal types continue to their own branches below. Any other TidalItem
            // type is loaded here with the generic Tidal item loader.
            model = TidalXmlFactory.createTidalItem(null);
            TidalXmlFactory.load((TidalItem) model, element, id);
        } else if (TidalTrack.class.isAssignableFrom(type)) {
            model = TidalXmlFactory.createTidalTrack(null);
            TidalXmlFactory.load((TidalTrack) model, element, id);
        } else if (TidalAlbum.class.isAssignableFrom(type)) {
            model = TidalXmlFactory.createTidalAlbum(null);
            TidalXmlFactory.load((TidalAlbum) model, element, id);
        } else if (TidalArtist.class.isAssignableFrom(type)) {
            model = TidalXmlFactory.createTidalArtist(null);
            TidalXmlFactory.load((TidalArtist) model, element, id);
        } else if (TidalTracks.class.isAssignableFrom(type)) {
            model = TidalXmlFactory.createTidalTracks(null);
            TidalXmlFactory.load((TidalTracks) model, element, id);
        } else if (TidalAlbums.class.isAssignableFrom(type)) {
            model = TidalXmlFactory.createTidalAlbums(null);
            TidalXmlFactory.load((TidalAlbums) model, element, id);
        } else if (TidalStreamingDataSource.class.isAssignableFrom(type)) {
            model = TidalXmlFactory.createTidalStreamingDataSource(null);
            TidalXmlFactory.load((TidalStreamingDataSource) model, element, id);
        } else if (TidalUser.class.isAssignableFrom(type)) {
            model = TidalXmlFactory.createTidalUser(null);
            TidalXmlFactory.load((TidalUser) model, element, id);
        } else if (TidalPlaylist.class.isAssignableFrom(type)) {
            model = TidalXmlFactory.createTidalPlaylist(null);
            TidalXmlFactory.load((TidalPlaylist) model, element, id);
        } else if (TidalGenre.class.isAssignableFrom(type)) {
            model = TidalXmlFactory.createTidalGenre(null);
            TidalXmlFactory.load((TidalGenre) model, element, id);
        } else if (SpotifyDataSource.class.isAssignableFrom(type)) {
            model = SpotifyXmlFactory.createSpotifyDataSource(null);
            SpotifyXmlFactory.load((SpotifyDataSource) model, element, id);
        } else if (
                        SpotifyItem.class.isAssignableFrom(type)
                            && !SpotifyAlbum.class.isAssignableFrom(type)
                            && !SpotifyArtist.class.isAssignableFrom(type)
                            && !SpotifyUser.class.isAssignableFrom(type)
                            && !SpotifyPlaylist.class.isAssignableFrom(type)
                            && !SpotifyGenre.class.isAssignableFrom(type)
                        ) {
            // The vetoed Spotify types continue to their own branches below. Any other SpotifyItem
            // type is loaded here with the generic Spotify item loader.
            model = SpotifyXmlFactory.createSpotifyItem(null);
            SpotifyXmlFactory.load((SpotifyItem) model, element, id);
        } else if (SpotifyTrack.class.isAssignableFrom(type)) {
            model = SpotifyXmlFactory.createSpotifyTrack(null);
            SpotifyXmlFactory.load((SpotifyTrack) model, element, id);
        } else if (SpotifyAlbum.class.isAssignableFrom(type)) {
            model = SpotifyXmlFactory.createSpotifyAlbum(null);
            SpotifyXmlFactory.load((SpotifyAlbum) model, element, id);
        } else if (SpotifyArtist.class.isAssignableFrom(type)) {
            model = SpotifyXmlFactory.createSpotifyArtist(null);
            SpotifyXmlFactory.load((SpotifyArtist) model, element, id);
        } else if (SpotifyTracks.class.isAssignableFrom(type)) {
            model = SpotifyXmlFactory.createSpotifyTracks(null);
            SpotifyXmlFactory.load((SpotifyTracks) model, element, id);
        } else if (SpotifyAlbums.class.isAssignableFrom(type)) {
            model = SpotifyXmlFactory.createSpotifyAlbums(null);
            SpotifyXmlFactory.load((SpotifyAlbums) model, element, id);
        } else if (SpotifyUser.class.isAssignableFrom(type)) {
            model = SpotifyXmlFactory.createSpotifyUser(null);
            SpotifyXmlFactory.load((SpotifyUser) model, element, id);
        } else if (SpotifyPlaylist.class.isAssignableFrom(type)) {
            model = SpotifyXmlFactory.createSpotifyPlaylist(null);
            SpotifyXmlFactory.load((SpotifyPlaylist) model, element, id);
        } else if (SpotifyGenre.class.isAssignableFrom(type)) {
            model = SpotifyXmlFactory.createSpotifyGenre(null);
            SpotifyXmlFactory.load((SpotifyGenre) model, element, id);
        } else if (GeneralSettings.class.isAssignableFrom(type)) {
            model = GeneralXmlFactory.createGeneralSettings(null);
            GeneralXmlFactory.load((GeneralSettings) model, element, id);
        } else if (GeneralSettingsItem.class.isAssignableFrom(type)) {
            model = GeneralXmlFactory.createGeneralSettingsItem(null);
            GeneralXmlFactory.load((GeneralSettingsItem) model, element, id);
        } else if (StageList.class.isAssignableFrom(type)) {
            model = StageXmlFactory.createStageList(null);
            StageXmlFactory.load((StageList) model, element, id);
        } else if (Stage.class.isAssignableFrom(type)) {
            // Any type assignable to Stage stops here. So the Stage veto in the Area branch never
            // decides anything, and Stage types never reach the Area loader.
            model = StageXmlFactory.createStage(null);
            StageXmlFactory.load((Stage) model, element, id);
        } else if (
                        Area.class.isAssignableFrom(type)
                            && !Stage.class.isAssignableFrom(type)
                            && !Floor.class.isAssignableFrom(type)
                            && !Room.class.isAssignableFrom(type)
                        ) {
            // Floor and Room are vetoed so they reach their own branches just below. Only Area
            // types outside Stage, Floor and Room are loaded here.
            model = StageXmlFactory.createArea(null);
            StageXmlFactory.load((Area) model, element, id);
        } else if (Floor.class.isAssignableFrom(type)) {
            model = StageXmlFactory.createFloor(null);
            StageXmlFactory.load((Floor) model, element, id);
        } else if (Room.class.isAssignableFrom(type)) {
            model = StageXmlFactory.createRoom(null);
            StageXmlFactory.load((Room) model, element, id);
        } else if (DeviceInArea.class.isAssignableFrom(type)) {
            model = StageXmlFactory.createDeviceInArea(null);
            StageXmlFactory.load((DeviceInArea) model, element, id);
        } else if (Playback.class.isAssignableFrom(type)) {
            model = StageXmlFactory.createPlayback(null);
            StageXmlFactory.load((Playback) model, element, id);
        } else if (KnxPlaybackInfo.class.isAssignableFrom(type)) {
            model = StageXmlFactory.createKnxPlaybackInfo(null);
            StageXmlFactory.load((KnxPlaybackInfo) model, element, id);
        } else if (ListValue.class.isAssignableFrom(type)) {
            model = StageTreeXmlFactory.createListValue(null);
            StageTreeXmlFactory.load((ListValue) model, element, id);
        } else if (StageListNode.class.isAssignableFrom(type)) {
            model = StageTreeXmlFactory.createStageListNode(null);
            StageTreeXmlFactory.load((StageListNode) model, element, id);
        } else if (ConfigurationNode.class.isAssignableFrom(type)) {
            model = StageTreeXmlFactory.createConfigurationNode(null);
            StageTreeXmlFactory.load((ConfigurationNode) model, element, id);
        } else if (PlaylistContainer.class.isAssignableFrom(type)) {
            model = PlaylistXmlFactory.createPlaylistContainer(null);
            PlaylistXmlFactory.load((PlaylistContainer) model, element, id);
        } else if (Playlist.class.isAssignableFrom(type)) {
            model = PlaylistXmlFactory.createPlaylist(null);
            PlaylistXmlFactory.load((Playlist) model, element, id);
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
                            && !DeezerRadio.class.isAssignableFrom(type)
                            && !AudioBusEntry.class.isAssignableFrom(type)
                            && !AirPlayEntry.class.isAssignableFrom(type)
                        ) {
            // This is the fallback for playlist entries in none of the 16 vetoed kinds. Several of
            // these kinds, such as the Deezer, Tidal and Spotify tracks, DeezerRadio and the
            // BralaVio stations, are claimed by branches higher up in the chain. The rest are
            // claimed by the branches that follow.
            model = PlaylistXmlFactory.createAbstractPlaylistEntry(null);
            PlaylistXmlFactory.load((AbstractPlaylistEntry) model, element, id);
        } else if (IPodEntry.class.isAssignableFrom(type)) {
            model = PlaylistXmlFactory.createIPodEntry(null);
            PlaylistXmlFactory.load((IPodEntry) model, element, id);
        } else if (SampleEntry.class.isAssignableFrom(type)) {
            model = PlaylistXmlFactory.createSampleEntry(null);
            PlaylistXmlFactory.load((SampleEntry) model, element, id);
        } else if (DatasourceRelatedEntry.class.isAssignableFrom(type)) {
            model = PlaylistXmlFactory.createDatasourceRelatedEntry(null);
            PlaylistXmlFactory.load((DatasourceRelatedEntry) model, element, id);
        } else if (UpnpItem.class.isAssignableFrom(type)) {
            model = PlaylistXmlFactory.createUpnpItem(null);
            PlaylistXmlFactory.load((UpnpItem) model, element, id);
        } else if (
                        RadioItem.class.isAssignableFrom(type)
                            && !BralaVioItem.class.isAssignableFrom(type)
                            && !BralaVioFavoriteStation.class.isAssignableFrom(type)
                            && !BralaVioStation.class.isAssignableFrom(type)
                        ) {
            // The three BralaVio kinds are vetoed so they reach the BralaVio branches rather than the
            // generic radio loader. Example: type BralaVioItem fails here on its second clause and
            // is loaded by the BralaVioItem branch further down.
            model = PlaylistXmlFactory.createRadioItem(null);
            PlaylistXmlFactory.load((RadioItem) model, element, id);
        } else if (SoundCloudItem.class.isAssignableFrom(type)) {
            model = PlaylistXmlFactory.createSoundCloudItem(null);
            PlaylistXmlFactory.load((SoundCloudItem) model, element, id);
        } else if (
                        AggregatePlaylistEntry.class.isAssignableFrom(type)
                            && !DeezerRadio.class.isAssignableFrom(type)
                        ) {
            // DeezerRadio types are already taken by the DeezerRadio branch higher up, so this
            // veto only decides for types no earlier branch claimed.
            model = PlaylistXmlFactory.createAggregatePlaylistEntry(null);
            PlaylistXmlFactory.load((AggregatePlaylistEntry) model, element, id);
        } else if (AudioBusEntry.class.isAssignableFrom(type)) {
            model = PlaylistXmlFactory.createAudioBusEntry(null);
            PlaylistXmlFactory.load((AudioBusEntry) model, element, id);
        } else if (AirPlayEntry.class.isAssignableFrom(type)) {
            model = PlaylistXmlFactory.createAirPlayEntry(null);
            PlaylistXmlFactory.load((AirPlayEntry) model, element, id);
        } else if (
                        BralaVioItem.class.isAssignableFrom(type)
                            && !BralaVioFavoriteStation.class.isAssignableFrom(type)
                            && !BralaVioStation.class.isAssignableFrom(type)
                        ) {
            // BralaVioFavoriteStation and BralaVioStation are vetoed here, but both are claimed by
            // their own branches earlier in the chain. So this branch only sees other BralaVioItem
            // types.
            model = PlaylistXmlFactory.createBralaVioItem(null);
            PlaylistXmlFactory.load((BralaVioItem) model, element, id);
        } else if (BeeEntry.class.isAssignableFrom(type)) {
            model = BeeEntryXmlFactory.createBeeEntry(null);
            BeeEntryXmlFactory.load((BeeEntry) model, element, id);
        } else if (Skins.class.isAssignableFrom(type)) {
            model = UiXmlFactory.createSkins(null);
            UiXmlFactory.load((Skins) model, element, id);
        } else if (Skin.class.isAssignableFrom(type)) {
            model = UiXmlFactory.createSkin(null);
            UiXmlFactory.load((Skin) model, element, id);
        } else if (StageSettings.class.isAssignableFrom(type)) {
            model = UiXmlFactory.createStageSettings(null);
            UiXmlFactory.load((StageSettings) model, element, id);
        } else if (ContainerSettings.class.isAssignableFrom(type)) {
            model = UiXmlFactory.createContainerSettings(null);
            UiXmlFactory.load((ContainerSettings) model, element, id);
        } else if (PlaylistSettings.class.isAssignableFrom(type)) {
            model = UiXmlFactory.createPlaylistSettings(null);
            UiXmlFactory.load((PlaylistSettings) model, element, id);
        } else if (HelpDialogSettings.class.isAssignableFrom(type)) {
            model = UiXmlFactory.createHelpDialogSettings(null);
            UiXmlFactory.load((HelpDialogSettings) model, element, id);
        } else if (
                        AbstractDialogSettings.class.isAssignableFrom(type)
                            && !PlaylistSettings.class.isAssignableFrom(type)
                            && !HelpDialogSettings.class.isAssignableFrom(type)
                            && !RowContext.class.isAssignableFrom(type)
                            && !ITunesDialogSettings.class.isAssignableFrom(type)
                        ) {
            // PlaylistSettings and HelpDialogSettings are already claimed by the two branches
            // above. RowContext and ITunesDialogSettings are vetoed so they reach their branches
            // below. Any other dialog settings type gets the generic loader.
            model = UiXmlFactory.createAbstractDialogSettings(null);
            UiXmlFactory.load((AbstractDialogSettings) model, element, id);
        } else if (RowContext.class.isAssignableFrom(type)) {
            model = UiXmlFactory.createRowContext(null);
            UiXmlFactory.load((RowContext) model, element, id);
        } else if (ColorSettings.class.isAssignableFrom(type)) {
            model = UiXmlFactory.createColorSettings(null);
            UiXmlFactory.load((ColorSettings) model, element, id);
        } else if (ITunesDialogSettings.class.isAssignableFrom(type)) {
            model = UiXmlFactory.createITunesDialogSettings(null);
            UiXmlFactory.load((ITunesDialogSettings) model, element, id);
        } else if (AppFeatures.class.isAssignableFrom(type)) {
            model = FeatureXmlFactory.createAppFeatures(null);
            FeatureXmlFactory.load((AppFeatures) model, element, id);
        } else if (FeaturePack.class.isAssignableFrom(type)) {
            model = FeatureXmlFactory.createFeaturePack(null);
            FeatureXmlFactory.load((FeaturePack) model, element, id);
        } else if (Purchases.class.isAssignableFrom(type)) {
            model = PurchaseXmlFactory.createPurchases(null);
            PurchaseXmlFactory.load((Purchases) model, element, id);
        } else if (Status.class.isAssignableFrom(type)) {
            model = StatusXmlFactory.createStatus(null);
            StatusXmlFactory.load((Status) model, element, id);
        } else if (WirelessLanStatus.class.isAssignableFrom(type)) {
            model = StatusXmlFactory.createWirelessLanStatus(null);
            StatusXmlFactory.load((WirelessLanStatus) model, element, id);
        } else if (
                        AbstractAction.class.isAssignableFrom(type)
                            && !OpenDialogAction.class.isAssignableFrom(type)
                            && !OpenDataSourceAction.class.isAssignableFrom(type)
                        ) {
            // OpenDialogAction and OpenDataSourceAction are vetoed so each reaches its own loader
            // below. Every other AbstractAction type, including OpenUrlAction if it is one, is
            // loaded here.
            model = ActionXmlFactory.createAbstractAction(null);
            ActionXmlFactory.load((AbstractAction) model, element, id);
        } else if (OpenDialogAction.class.isAssignableFrom(type)) {
            model = ActionXmlFactory.createOpenDialogAction(null);
            ActionXmlFactory.load((OpenDialogAction) model, element, id);
        } else if (DialogParameter.class.isAssignableFrom(type)) {
            model = ActionXmlFactory.createDialogParameter(null);
            ActionXmlFactory.load((DialogParameter) model, element, id);
        } else if (OpenUrlAction.class.isAssignableFrom(type)) {
            model = ActionXmlFactory.createOpenUrlAction(null);
            ActionXmlFactory.load((OpenUrlAction) model, element, id);
        } else if (OpenDataSourceAction.class.isAssignableFrom(type)) {
            model = ActionXmlFactory.createOpenDataSourceAction(null);
            ActionXmlFactory.load((OpenDataSourceAction) model, element, id);
        } else if (SelectorBinding.class.isAssignableFrom(type)) {
            model = BindingXmlFactory.createSelectorBinding(null);
            BindingXmlFactory.load((SelectorBinding) model, element, id);
        }
        else {
        	// This is the same message as the re-entry guard, so a caller cannot tell the two
        	// cases apart from the text. The marker added above stays in the set after this throw.
        	throw new Exception("No loader found for class: " + type);
        }

        // model is the node built by the winning branch's create call. For an unlisted subtype it
        // is not necessarily an instance of the requested type itself.
        return model;
    }

    /**
     * Picks a saver from the runtime class of model, testing with instanceof, and returns whatever
     * Element that factory's save call returns. A null model passes the guard only if the set
     * lacks this class. It then fails every instanceof test and throws NullPointerException at the
     * final getClass call. If the set already holds this class, a null model fails at the guard's
     * getClass call instead.
     */
    @Override
    public Element writeElement(ModelNode model, Element element, String id, Set parentNodesOfXmlElements) throws Exception {

        // this serializer is only consulted once per lookup
    	if(parentNodesOfXmlElements.contains(getClass()))
    		throw new Exception("No saver found for class: " + model.getClass());
		// As in readElement, the marker stays in the set after this method returns or throws. A
		// set shared across two saves makes the second one fail at the guard.
		parentNodesOfXmlElements.add(getClass());

        // Java picks the save overload from the static type of the cast. A model matched by a
        // supertype's branch is therefore written by the supertype's saver, and any fields only
        // its subtype's saver writes are left out. Subtype branches must come first, or the
        // supertype branch must veto them.
        if (model instanceof AirSuiteModel) {
            return PlayerXmlFactory.save((AirSuiteModel) model, element, id);
        } else if (model instanceof AbstractSettings) {
            return PlaybackXmlFactory.save((AbstractSettings) model, element, id);
        } else if (model instanceof MigrationSettings) {
            return PlaybackXmlFactory.save((MigrationSettings) model, element, id);
        } else if (model instanceof RemoteConfig) {
            return PlaybackXmlFactory.save((RemoteConfig) model, element, id);
        } else if (model instanceof RemoteDevice2) {
            return PlaybackXmlFactory.save((RemoteDevice2) model, element, id);
        } else if (model instanceof RemotePlaybackItem) {
            return PlaybackXmlFactory.save((RemotePlaybackItem) model, element, id);
        } else if (model instanceof RemotePlaybackList) {
            return PlaybackXmlFactory.save((RemotePlaybackList) model, element, id);
        } else if (model instanceof CompressAudioMigration) {
            return PlaybackXmlFactory.save((CompressAudioMigration) model, element, id);
        } else if (model instanceof Devices) {
            return DeviceXmlFactory.save((Devices) model, element, id);
        } else if (model instanceof AirportDevice) {
            return DeviceXmlFactory.save((AirportDevice) model, element, id);
        } else if (model instanceof SpeakerModel) {
            return DeviceXmlFactory.save((SpeakerModel) model, element, id);
        } else if (model instanceof NativeOutputDevice) {
            return DeviceXmlFactory.save((NativeOutputDevice) model, element, id);
        } else if (model instanceof DeviceList) {
            return DeviceXmlFactory.save((DeviceList) model, element, id);
        } else if (model instanceof RemoteAirport) {
            return DeviceXmlFactory.save((RemoteAirport) model, element, id);
        } else if (model instanceof NetworkConfiguration) {
            return NetworkXmlFactory.save((NetworkConfiguration) model, element, id);
        }  else if (
                        model instanceof WirelessLanNetwork && !TestLabNetwork.class.isAssignableFrom(model.getClass())
                ) {
            return NetworkXmlFactory.save((WirelessLanNetwork) model, element, id);
        } else if (model instanceof TestLabNetwork) {
            return NetworkXmlFactory.save((TestLabNetwork) model, element, id);
        } else if (model instanceof ProgramConfiguration) {
            return ProgramXmlFactory.save((ProgramConfiguration) model, element, id);
        } else if (model instanceof MenuBar) {
            return ProgramXmlFactory.save((MenuBar) model, element, id);
        } else if (model instanceof Menu2) {
            return ProgramXmlFactory.save((Menu2) model, element, id);
        } else if (model instanceof MenuItem2) {
            return ProgramXmlFactory.save((MenuItem2) model, element, id);
        } else if (model instanceof DataSources) {
            return DataSourceXmlFactory.save((DataSources) model, element, id);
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
            return DataSourceXmlFactory.save((ContinuousStreamDataSource) model, element, id);
        } else if (model instanceof MoreDataSource) {
            return DataSourceXmlFactory.save((MoreDataSource) model, element, id);
        } else if (
                        model instanceof AbstractMediaItem
                            && !Artist2.class.isAssignableFrom(model.getClass())
                            && !Album.class.isAssignableFrom(model.getClass())
                            && !Song.class.isAssignableFrom(model.getClass())
                            && !MusicGenre.class.isAssignableFrom(model.getClass())
                            && !MusicPlaylist.class.isAssignableFrom(model.getClass())
                ) {
            return DataSourceXmlFactory.save((AbstractMediaItem) model, element, id);
        } else if (model instanceof Artist2) {
            return DataSourceXmlFactory.save((Artist2) model, element, id);
        } else if (model instanceof Album) {
            return DataSourceXmlFactory.save((Album) model, element, id);
        } else if (model instanceof Song) {
            return DataSourceXmlFactory.save((Song) model, element, id);
        } else if (model instanceof MusicGenre) {
            return DataSourceXmlFactory.save((MusicGenre) model, element, id);
        } else if (model instanceof MusicPlaylist) {
            return DataSourceXmlFactory.save((MusicPlaylist) model, element, id);
        } else if (model instanceof AirPlayDataSource) {
            return DataSourceXmlFactory.save((AirPlayDataSource) model, element, id);
        } else if (model instanceof ITunesPlaylistDataSource) {
            return ITunesXmlFactory.save((ITunesPlaylistDataSource) model, element, id);
        } else if (model instanceof SampleGroupDataSource) {
            return SampleXmlFactory.save((SampleGroupDataSource) model, element, id);
        } else if (model instanceof SampleDataSource) {
            return SampleXmlFactory.save((SampleDataSource) model, element, id);
        } else if (model instanceof SineDataSource) {
            return SampleXmlFactory.save((SineDataSource) model, element, id);
        } else if (model instanceof PersistedSamplesDataSource) {
            return SampleXmlFactory.save((PersistedSamplesDataSource) model, element, id);
        } else if (model instanceof WebRadioDataSource) {
            return WebRadioXmlFactory.save((WebRadioDataSource) model, element, id);
        } else if (model instanceof WebRadioConfig) {
            return WebRadioXmlFactory.save((WebRadioConfig) model, element, id);
        } else if (model instanceof RadioStation2) {
            return WebRadioXmlFactory.save((RadioStation2) model, element, id);
        } else if (model instanceof CustomRadioStation) {
            return WebRadioXmlFactory.save((CustomRadioStation) model, element, id);
        } else if (model instanceof RadioStations) {
            return WebRadioXmlFactory.save((RadioStations) model, element, id);
        } else if (model instanceof Genres) {
            return WebRadioXmlFactory.save((Genres) model, element, id);
        } else if (model instanceof RadioGenre) {
            return WebRadioXmlFactory.save((RadioGenre) model, element, id);
        } else if (model instanceof CountryList) {
            return WebRadioXmlFactory.save((CountryList) model, element, id);
        } else if (model instanceof Country) {
            return WebRadioXmlFactory.save((Country) model, element, id);
        } else if (model instanceof RadioFavorites) {
            return WebRadioXmlFactory.save((RadioFavorites) model, element, id);
        } else if (model instanceof IPodDataSource) {
            return IPodXmlFactory.save((IPodDataSource) model, element, id);
        } else if (model instanceof IPodOldDataSource) {
            return IPodXmlFactory.save((IPodOldDataSource) model, element, id);
        } else if (model instanceof UpnpDataSource) {
            return UpnpXmlFactory.save((UpnpDataSource) model, element, id);
        } else if (model instanceof AbstractSoundCloudDataSource) {
            return SoundCloudXmlFactory.save((AbstractSoundCloudDataSource) model, element, id);
        } else if (model instanceof DeezerDataSource) {
            return DeezerXmlFactory.save((DeezerDataSource) model, element, id);
        } else if (model instanceof DeezerTrack) {
            return DeezerXmlFactory.save((DeezerTrack) model, element, id);
        } else if (model instanceof DeezerAlbum) {
            return DeezerXmlFactory.save((DeezerAlbum) model, element, id);
        } else if (model instanceof DeezerArtist) {
            return DeezerXmlFactory.save((DeezerArtist) model, element, id);
        } else if (model instanceof DeezerTracks) {
            return DeezerXmlFactory.save((DeezerTracks) model, element, id);
        } else if (model instanceof DeezerAlbums) {
            return DeezerXmlFactory.save((DeezerAlbums) model, element, id);
        } else if (model instanceof StreamingDataSource) {
            return DeezerXmlFactory.save((StreamingDataSource) model, element, id);
        } else if (model instanceof DeezerRadio) {
            return DeezerXmlFactory.save((DeezerRadio) model, element, id);
        } else if (model instanceof DeezerUser) {
            return DeezerXmlFactory.save((DeezerUser) model, element, id);
        } else if (model instanceof DeezerPlaylist) {
            return DeezerXmlFactory.save((DeezerPlaylist) model, element, id);
        } else if (model instanceof DeezerGenre) {
            return DeezerXmlFactory.save((DeezerGenre) model, element, id);
        } else if (model instanceof AudioBusDataSource) {
            return AudioBusXmlFactory.save((AudioBusDataSource) model, element, id);
        } else if (model instanceof BralaVioDataSource) {
            return BralaVioXmlFactory.save((BralaVioDataSource) model, element, id);
        } else if (
                        model instanceof BralaVioFavoriteStation
                            && !BralaVioStation.class.isAssignableFrom(model.getClass())
                ) {
            return BralaVioXmlFactory.save((BralaVioFavoriteStation) model, element, id);
        } else if (model instanceof BralaVioStation) {
            return BralaVioXmlFactory.save((BralaVioStation) model, element, id);
        } else if (model instanceof TidalDataSource) {
            return TidalXmlFactory.save((TidalDataSource) model, element, id);
        } else if (model instanceof TidalTrack) {
            return TidalXmlFactory.save((TidalTrack) model, element, id);
        } else if (model instanceof TidalAlbum) {
            return TidalXmlFactory.save((TidalAlbum) model, element, id);
        } else if (model instanceof TidalArtist) {
            return TidalXmlFactory.save((TidalArtist) model, element, id);
        } else if (model instanceof TidalTracks) {
            return TidalXmlFactory.save((TidalTracks) model, element, id);
        } else if (model instanceof TidalAlbums) {
            return TidalXmlFactory.save((TidalAlbums) model, element, id);
        } else if (model instanceof TidalStreamingDataSource) {
            return TidalXmlFactory.save((TidalStreamingDataSource) model, element, id);
        } else if (model instanceof TidalUser) {
            return TidalXmlFactory.save((TidalUser) model, element, id);
        } else if (model instanceof TidalPlaylist) {
            return TidalXmlFactory.save((TidalPlaylist) model, element, id);
        } else if (model instanceof TidalGenre) {
            return TidalXmlFactory.save((TidalGenre) model, element, id);
        } else if (model instanceof SpotifyDataSource) {
            return SpotifyXmlFactory.save((SpotifyDataSource) model, element, id);
        } else if (model instanceof SpotifyTrack) {
            return SpotifyXmlFactory.save((SpotifyTrack) model, element, id);
        } else if (model instanceof SpotifyAlbum) {
            return SpotifyXmlFactory.save((SpotifyAlbum) model, element, id);
        } else if (model instanceof SpotifyArtist) {
            return SpotifyXmlFactory.save((SpotifyArtist) model, element, id);
        } else if (model instanceof SpotifyTracks) {
            return SpotifyXmlFactory.save((SpotifyTracks) model, element, id);
        } else if (model instanceof SpotifyAlbums) {
            return SpotifyXmlFactory.save((SpotifyAlbums) model, element, id);
        } else if (model instanceof SpotifyUser) {
            return SpotifyXmlFactory.save((SpotifyUser) model, element, id);
        } else if (model instanceof SpotifyPlaylist) {
            return SpotifyXmlFactory.save((SpotifyPlaylist) model, element, id);
        } else if (model instanceof SpotifyGenre) {
            return SpotifyXmlFactory.save((SpotifyGenre) model, element, id);
        } else if (model instanceof GeneralSettings) {
            return GeneralXmlFactory.save((GeneralSettings) model, element, id);
        } else if (model instanceof GeneralSettingsItem) {
            return GeneralXmlFactory.save((GeneralSettingsItem) model, element, id);
        } else if (model instanceof StageList) {
            return StageXmlFactory.save((StageList) model, element, id);
        } else if (model instanceof Stage) {
            // Any Stage instance is saved here. Floor and Room models reach their branches only if
            // their class is not also a Stage.
            return StageXmlFactory.save((Stage) model, element, id);
        } else if (model instanceof Floor) {
            return StageXmlFactory.save((Floor) model, element, id);
        } else if (model instanceof Room) {
            return StageXmlFactory.save((Room) model, element, id);
        } else if (model instanceof DeviceInArea) {
            return StageXmlFactory.save((DeviceInArea) model, element, id);
        } else if (model instanceof Playback) {
            return StageXmlFactory.save((Playback) model, element, id);
        } else if (model instanceof KnxPlaybackInfo) {
            return StageXmlFactory.save((KnxPlaybackInfo) model, element, id);
        } else if (model instanceof ListValue) {
            return StageTreeXmlFactory.save((ListValue) model, element, id);
        } else if (model instanceof StageListNode) {
            return StageTreeXmlFactory.save((StageListNode) model, element, id);
        } else if (model instanceof ConfigurationNode) {
            return StageTreeXmlFactory.save((ConfigurationNode) model, element, id);
        } else if (model instanceof PlaylistContainer) {
            return PlaylistXmlFactory.save((PlaylistContainer) model, element, id);
        } else if (model instanceof Playlist) {
            return PlaylistXmlFactory.save((Playlist) model, element, id);
        } else if (model instanceof IPodEntry) {
            return PlaylistXmlFactory.save((IPodEntry) model, element, id);
        } else if (model instanceof SampleEntry) {
            return PlaylistXmlFactory.save((SampleEntry) model, element, id);
        } else if (model instanceof UpnpItem) {
            return PlaylistXmlFactory.save((UpnpItem) model, element, id);
        } else if (
                        model instanceof RadioItem
                            && !BralaVioItem.class.isAssignableFrom(model.getClass())
                            && !BralaVioFavoriteStation.class.isAssignableFrom(model.getClass())
                            && !BralaVioStation.class.isAssignableFrom(model.getClass())
                ) {
            return PlaylistXmlFactory.save((RadioItem) model, element, id);
        } else if(model instanceof SoundCloudItem){
            return PlaylistXmlFactory.save((SoundCloudItem) model, element, id);
        } else if(model instanceof AudioBusEntry){
            return PlaylistXmlFactory.save((AudioBusEntry) model, element, id);
        } else if(model instanceof AirPlayEntry){
            return PlaylistXmlFactory.save((AirPlayEntry) model, element, id);
        } else if (
                        model instanceof BralaVioItem
                            && !BralaVioFavoriteStation.class.isAssignableFrom(model.getClass())
                            && !BralaVioStation.class.isAssignableFrom(model.getClass())
                ) {
            return PlaylistXmlFactory.save((BralaVioItem) model, element, id);
        } else if (model instanceof BeeEntry) {
            return BeeEntryXmlFactory.save((BeeEntry) model, element, id);
        } else if (model instanceof Skins) {
            return UiXmlFactory.save((Skins) model, element, id);
        } else if(model instanceof Skin){
            return UiXmlFactory.save((Skin) model, element, id);
        } else if(model instanceof StageSettings){
            return UiXmlFactory.save((StageSettings) model, element, id);
        } else if(model instanceof ContainerSettings){
            return UiXmlFactory.save((ContainerSettings) model, element, id);
        } else if(model instanceof PlaylistSettings){
            return UiXmlFactory.save((PlaylistSettings) model, element, id);
        } else if(model instanceof HelpDialogSettings){
            return UiXmlFactory.save((HelpDialogSettings) model, element, id);
        } else if (model instanceof RowContext) {
            return UiXmlFactory.save((RowContext) model, element, id);
        } else if (model instanceof ColorSettings) {
            return UiXmlFactory.save((ColorSettings) model, element, id);
        } else if (model instanceof ITunesDialogSettings) {
            return UiXmlFactory.save((ITunesDialogSettings) model, element, id);
        } else if (model instanceof AppFeatures) {
            return FeatureXmlFactory.save((AppFeatures) model, element, id);
        } else if (model instanceof FeaturePack) {
            return FeatureXmlFactory.save((FeaturePack) model, element, id);
        } else if (model instanceof Purchases) {
            return PurchaseXmlFactory.save((Purchases) model, element, id);
        } else if (model instanceof Status) {
            return StatusXmlFactory.save((Status) model, element, id);
        } else if (model instanceof WirelessLanStatus) {
            return StatusXmlFactory.save((WirelessLanStatus) model, element, id);
        } else if (
                        model instanceof AbstractAction
                            && !OpenDialogAction.class.isAssignableFrom(model.getClass())
                            && !OpenDataSourceAction.class.isAssignableFrom(model.getClass())
                ){
            return ActionXmlFactory.save((AbstractAction) model, element, id);
        } else if (model instanceof OpenDialogAction) {
            return ActionXmlFactory.save((OpenDialogAction) model, element, id);
        } else if (model instanceof DialogParameter) {
            return ActionXmlFactory.save((DialogParameter) model, element, id);
        } else if (model instanceof OpenUrlAction) {
            return ActionXmlFactory.save((OpenUrlAction) model, element, id);
        } else if (model instanceof OpenDataSourceAction) {
            return ActionXmlFactory.save((OpenDataSourceAction) model, element, id);
        } else if (model instanceof SelectorBinding) {
            return BindingXmlFactory.save((SelectorBinding) model, element, id);
        }
        else {
            // This is reached by any model whose class matches no branch above, and by a null
            // model. In the null case, getClass here throws NullPointerException before this
            // exception is built. As in the guard, the marker stays in the set.
            throw new Exception("No saver found for class: " + model.getClass());
        }

    }
}
