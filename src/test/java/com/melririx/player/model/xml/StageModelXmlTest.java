/*
 * Builds a model like a first start, then saves it to text, loads it back and links it. The model
 * has one speaker placed both on the stage and in a kitchen room, a playback, and a playlist whose
 * entry points at a sample in a sample group. After loading, the samples from a bundled selection
 * asset are added to the stored group before propagate runs. propagate resolves references, and an
 * unknown one is logged and left as a detached placeholder. The filename checked on the loaded
 * sample is never set in firstStartModel, so it can only come from the asset, which is why the
 * samples must be added before linking.
 */
package com.melririx.player.model.xml;

import static com.melririx.TestSupport.load;
import static com.melririx.TestSupport.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.model.ModelNode;
import app.model.entry.EntryLogger;
import app.model.value.BooleanValue;
import app.model.value.StringValue;

import com.melririx.player.c.b.a.sample.PersistedSamplesDataSource;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.c.b.a.sample.SampleGroupDataSource;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.core.persistence.ComponentSerializer;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.layout.Area;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Room;
import com.melririx.player.layout.Stage;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.model.Playlist;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.xml.binding.source.media.form.FormBinder;
import com.melririx.player.xml.config.ConfigElementLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The stage and playlist part of the settings file: written, read back and linked the way
 * MainActivity does it (samples come from the bundled selection asset at every start).
 */
public class StageModelXmlTest {

    /**
     * The device id the stage's and the room's placements refer to. The second test rewrites
     * references to it.
     */
    private static final String SPEAKER = "speaker-1";
    /**
     * The identifier the playlist entry's sample carries. After loading, the entry ends on the
     * asset sample with this identifier.
     */
    private static final String SAMPLE = "Concert A (440 Hz)";

    @Test
    public void stagePlaybackAndPlaylistSurviveSaveLoadAndLink() throws Exception {
        // save turns the model into XML text and load parses that text back.
        AirSuiteModel loaded = (AirSuiteModel) load(save(firstStartModel()), AirSuiteModel.class);
        addBundledSamples(loaded, "melririx-selection.xml");
        // Runs only after the asset samples are in the group, so the entry's reference can find
        // its sample.
        loaded.propagate(loaded, loaded);

        SpeakerModel speaker = (SpeakerModel) loaded.getConfiguration().getDevices().getDevices().get(0);
        Stage stage = loaded.getStages().getStages().get(0);
        DeviceInArea onStage = stage.getDevices().get(0);
        assertSame(speaker, onStage.getDevice());
        // A resolved reference is not detached. The next test shows the detached placeholder case.
        assertFalse(onStage.getDevice().isDetached());
        // 25.0 is the X set on the stage placement in firstStartModel. A delta of 0.0 demands an
        // exact match.
        assertEquals(25.0, onStage.getPosition().getX(), 0.0);

        Room room = (Room) stage.getArea().get(0);
        // Both placements must resolve to the same speaker object, not to two copies.
        assertSame(speaker, room.getDevices().get(0).getDevice());

        Playback playback = stage.getPlaybacks().get(0);
        assertTrue(playback.getLoop().getValue());
        assertEquals("broken", playback.getLastErrorMessage());
        assertEquals(40.0, playback.getPosition().getY(), 0.0);

        SampleEntry entry = (SampleEntry) loaded.getPlaylists().getPlaylists().get(0).getEntries().get(0);
        SampleDataSource sample = (SampleDataSource) entry.getDataSource();
        assertFalse(sample.isDetached());
        // sample_tone_a4 is set nowhere in this file's model, so this proves the asset sample was
        // linked.
        assertEquals("sample_tone_a4", sample.getFilename());
    }

    @Test
    public void unknownReferenceIsLoggedAndLeftAsPlaceholder() throws Exception {
        // String.replace changes every device="speaker-1" attribute. That covers both the stage's
        // and the room's placement.
        String xml = save(firstStartModel()).replace("device=\"" + SPEAKER + "\"", "device=\"nowhere\"");
        AirSuiteModel loaded = (AirSuiteModel) load(xml, AirSuiteModel.class);
        addBundledSamples(loaded, "melririx-selection.xml");
        // The shared logger is static and keeps entries from earlier work, so only the growth is
        // measured.
        int before = ((EntryLogger) ModelNode.getSharedLogger()).getEntries().size();

        loaded.propagate(loaded, loaded);

        // Two new entries, one per rewritten placement reference.
        assertEquals(before + 2, ((EntryLogger) ModelNode.getSharedLogger()).getEntries().size());
        DeviceInArea onStage = loaded.getStages().getStages().get(0).getDevices().get(0);
        assertTrue(onStage.getDevice().isDetached());
        // The placeholder keeps the unresolved id text from the file.
        assertEquals("nowhere", onStage.getDevice().getUnresolvedText(onStage));
    }

    /** Both language versions name three samples whose sounds ship as WAV files. */
    @Test
    public void bundledSelectionsNameTheirSounds() throws Exception {
        for (String asset : new String[] {"melririx-selection.xml", "melririx-selection-de.xml"}) {
            PersistedSamplesDataSource selection = readSelection(asset);
            // The asset name is the failure message, so a failing language version is named.
            assertEquals(asset, 3, selection.getSamples().size());
            for (SampleDataSource sample : selection.getSamples()) {
                // The sound file is the selection's filename plus its extension, looked up in the
                // assets folder.
                File sound = new File("src/main/assets", sample.getFilename() + "." + sample.getExtension());
                byte[] head = Files.readAllBytes(sound.toPath());
                // A WAV file starts with "RIFF" at bytes 0 to 3 and has "WAVE" at bytes 8 to 11.
                assertEquals(sound.getName(), "RIFF", new String(head, 0, 4, StandardCharsets.US_ASCII));
                assertEquals(sound.getName(), "WAVE", new String(head, 8, 4, StandardCharsets.US_ASCII));
            }
        }
    }

    /** The parts MainActivity creates on a first start, plus a placed speaker, a room, a playback and a playlist. */
    private static AirSuiteModel firstStartModel() {
        AirSuiteModel model = PlayerXmlFactory.create(null);
        // The configuration must exist before its devices, unused devices and sources are created
        // from it.
        model.createConfiguration();
        model.getConfiguration().createDevices();
        model.getConfiguration().createUnusedDevices();
        model.createStages();
        model.createPlaylists();
        DataSources sources = model.getConfiguration().createSources();

        // The speaker is created with the device list as parent, then added to it.
        SpeakerModel speaker = ConfigElementLoader.createSpeakerModel(model.getConfiguration().getDevices());
        speaker.setDeviceId(SPEAKER);
        model.getConfiguration().getDevices().addDevice(speaker);

        Stage stage = model.getStages().newStage();
        // The stage and the room get area ids, so they can be told apart in the saved text.
        stage.setAreaId(new StringValue(stage, "stage-1"));
        DeviceInArea onStage = FormXmlMapper.createDeviceInArea(stage);
        onStage.setDevice(speaker);
        onStage.createPosition().setX(25.0);
        stage.addDevice(onStage);

        Room room = FormXmlMapper.createRoom(stage);
        room.setAreaId(new StringValue(room, "kitchen"));
        DeviceInArea inRoom = FormXmlMapper.createDeviceInArea(room);
        inRoom.setDevice(speaker);
        room.addDevice(inRoom);
        // The room is nested in the stage's area list, and the speaker is placed in it a second
        // time.
        stage.addArea((Area) room);

        Playback playback = FormXmlMapper.createPlayback(stage);
        playback.createPosition().setY(40.0);
        // The loop value is built from the text "true", and the first test reads it back as true.
        playback.setLoop(new BooleanValue(playback, "true"));
        playback.setLastErrorMessage("broken");
        stage.addPlayback(playback);

        SampleGroupDataSource group = FormBinder.createGroup(sources);
        // The group id the loaded group keeps, and the asset samples are added to that group.
        group.setIdentifierValue("MELRIRIX");
        sources.addDataSource(group);
        SampleDataSource sample = FormBinder.create(group);
        // Only the identifier is set. The filename checked later comes from the asset.
        sample.setIdentifierValue(SAMPLE);
        group.addSample(sample);

        Playlist playlist = model.getPlaylists().createPlaylist();
        SampleEntry entry = PlaylistBinder.createSampleEntry(playlist);
        // The entry refers to the sample, and this reference is what the loaded model must
        // re-link.
        entry.setDataSource(sample);
        playlist.addEntry(entry);
        return model;
    }

    /** As MainActivity.initMelririxSource: the stored group gets the samples of the asset. */
    private static void addBundledSamples(AirSuiteModel model, String asset) throws Exception {
        // Takes the first data source as the group, which holds because firstStartModel adds the
        // group as the only source.
        SampleGroupDataSource group = (SampleGroupDataSource) model.getConfiguration().getSources().getDataSources().get(0);
        for (SampleDataSource sample : readSelection(asset).getSamples()) {
            // The parent is set before adding, matching how the group's own sample was created
            // with it as parent.
            sample.setParent(group);
            group.addSample(sample);
        }
    }

    private static PersistedSamplesDataSource readSelection(String asset) throws Exception {
        // try-with-resources closes the asset stream once reading is done.
        try (InputStream in = new FileInputStream(new File("src/main/assets", asset))) {
            return (PersistedSamplesDataSource) new ComponentSerializer().read(in, PersistedSamplesDataSource.class);
        }
    }
}
