/*
 * Gives seven settings model types a uniform set of three static entry points. load reads an
 * element into a given object or into a newly created one, save writes an object to an element,
 * and create makes an object of the XML-aware subclass paired with that type. Each load and save
 * forwards to static methods on that same paired class, so one class handles creation, reading and
 * writing for each type. The load and save overloads share their names and are chosen at compile
 * time by the declared type of the first argument.
 */
package com.melririx.player.config.playback;

import app.model.GenericElement;

import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config.migration.CompressAudioMigration;
import com.melririx.player.config.migration.MigrationSettings;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.config.migration.RemotePlaybackList;
import com.melririx.player.config.xml2.CompressAudioSettingsHandler;
import com.melririx.player.config.xml2.DeviceXml;
import com.melririx.player.config.xml2.HintSettingsHandler;
import com.melririx.player.config.xml2.RemotePlaybackXml;
import com.melririx.player.config.xml2.RemoteSettingsXml;
import com.melririx.player.config.xml2.SpeakerDeviceXml;
import com.melririx.player.config.xml2.XmlConfigWriter;

import org.dom4j.Element;

/**
 * Has no fields and only static methods, so calls share no state.
 */
public class PlaybackXmlFactory {
    /**
     * A null argument is replaced by create(null), which makes a new object with no
     * GenericElement; otherwise the given object is filled in place. Callers must use the return
     * value to get the object in the null case.
     */
    public static AbstractSettings load(AbstractSettings abstractSettings, Element element, String path) {
        AbstractSettings existing = abstractSettings;
        if (existing == null) {
            abstractSettings = create(null);
        } else {
            abstractSettings = existing;
        }
        // The path is handed to setUnresolvedText before XmlConfigWriter.readElement runs on the
        // same object and path.
        abstractSettings.setUnresolvedText(path);
        XmlConfigWriter.readElement(abstractSettings, element, path);
        return abstractSettings;
    }

    /**
     * Returns whatever element XmlConfigWriter.writeElement produces for this object and path.
     */
    public static Element save(AbstractSettings abstractSettings, Element element, String path) {
        return XmlConfigWriter.writeElement(abstractSettings, element, path);
    }

    /**
     * The create methods share the GenericElement parameter. Java cannot overload by return type
     * alone, so each is named after the type it creates.
     */
    public static AbstractSettings create(GenericElement genericElement) {
        // Returns an XmlConfigWriter, the same class whose static methods load and save call for
        // AbstractSettings.
        return new XmlConfigWriter(genericElement);
    }

    /**
     * Follows the same null-or-reuse pattern, with HintSettingsHandler.readHintAttributes as the
     * reader.
     */
    public static MigrationSettings load(MigrationSettings migrationSettings, Element element, String path) {
        MigrationSettings existing = migrationSettings;
        if (existing == null) {
            migrationSettings = createMigrationSettings(null);
        } else {
            migrationSettings = existing;
        }
        migrationSettings.setUnresolvedText(path);
        HintSettingsHandler.readHintAttributes(migrationSettings, element, path);
        return migrationSettings;
    }

    public static Element save(MigrationSettings migrationSettings, Element element, String path) {
        // MigrationSettings are written through HintSettingsHandler.ensureElement, and its result
        // is returned unchanged.
        return HintSettingsHandler.ensureElement(migrationSettings, element, path);
    }

    public static MigrationSettings createMigrationSettings(GenericElement genericElement) {
        return new HintSettingsHandler(genericElement);
    }

    /**
     * RemoteSettingsXml.fromXml reads a RemoteConfig, toXml below writes it, and
     * createRemoteConfig builds an instance of that class.
     */
    public static RemoteConfig load(RemoteConfig remoteConfig, Element element, String path) {
        RemoteConfig existing = remoteConfig;
        if (existing == null) {
            remoteConfig = createRemoteConfig(null);
        } else {
            remoteConfig = existing;
        }
        remoteConfig.setUnresolvedText(path);
        RemoteSettingsXml.fromXml(remoteConfig, element, path);
        return remoteConfig;
    }

    public static Element save(RemoteConfig remoteConfig, Element element, String path) {
        return RemoteSettingsXml.toXml(remoteConfig, element, path);
    }

    public static RemoteConfig createRemoteConfig(GenericElement genericElement) {
        return new RemoteSettingsXml(genericElement);
    }

    /**
     * Devices are read through DeviceXml.readDevice; a null device is replaced by a new DeviceXml
     * with no GenericElement.
     */
    public static RemoteDevice load(RemoteDevice remoteDevice, Element element, String path) {
        RemoteDevice existing = remoteDevice;
        if (existing == null) {
            remoteDevice = createRemoteDevice(null);
        } else {
            remoteDevice = existing;
        }
        remoteDevice.setUnresolvedText(path);
        DeviceXml.readDevice(remoteDevice, element, path);
        return remoteDevice;
    }

    public static Element save(RemoteDevice remoteDevice, Element element, String path) {
        return DeviceXml.writeDevice(remoteDevice, element, path);
    }

    public static RemoteDevice createRemoteDevice(GenericElement genericElement) {
        return new DeviceXml(genericElement);
    }

    /**
     * SpeakerDeviceXml reads and writes RemotePlaybackItem values, and createRemotePlaybackItem
     * makes one of those objects.
     */
    public static RemotePlaybackItem load(RemotePlaybackItem remotePlaybackItem, Element element, String path) {
        RemotePlaybackItem existing = remotePlaybackItem;
        if (existing == null) {
            remotePlaybackItem = createRemotePlaybackItem(null);
        } else {
            remotePlaybackItem = existing;
        }
        remotePlaybackItem.setUnresolvedText(path);
        SpeakerDeviceXml.fromXml(remotePlaybackItem, element, path);
        return remotePlaybackItem;
    }

    public static Element save(RemotePlaybackItem remotePlaybackItem, Element element, String path) {
        return SpeakerDeviceXml.toXml(remotePlaybackItem, element, path);
    }

    public static RemotePlaybackItem createRemotePlaybackItem(GenericElement genericElement) {
        return new SpeakerDeviceXml(genericElement);
    }

    /**
     * RemotePlaybackXml handles RemotePlaybackList in all three methods: fromXml, toXml and the
     * constructor.
     */
    public static RemotePlaybackList load(RemotePlaybackList remotePlaybackList, Element element, String path) {
        RemotePlaybackList existing = remotePlaybackList;
        if (existing == null) {
            remotePlaybackList = createRemotePlaybackList(null);
        } else {
            remotePlaybackList = existing;
        }
        remotePlaybackList.setUnresolvedText(path);
        RemotePlaybackXml.fromXml(remotePlaybackList, element, path);
        return remotePlaybackList;
    }

    public static Element save(RemotePlaybackList remotePlaybackList, Element element, String path) {
        return RemotePlaybackXml.toXml(remotePlaybackList, element, path);
    }

    public static RemotePlaybackList createRemotePlaybackList(GenericElement genericElement) {
        return new RemotePlaybackXml(genericElement);
    }

    /**
     * CompressAudioMigration uses CompressAudioSettingsHandler's readCompressAudio and
     * writeCompressAudio.
     */
    public static CompressAudioMigration load(CompressAudioMigration compressAudioMigration, Element element, String path) {
        CompressAudioMigration existing = compressAudioMigration;
        if (existing == null) {
            compressAudioMigration = createCompressAudioMigration(null);
        } else {
            compressAudioMigration = existing;
        }
        compressAudioMigration.setUnresolvedText(path);
        CompressAudioSettingsHandler.readCompressAudio(compressAudioMigration, element, path);
        return compressAudioMigration;
    }

    public static Element save(CompressAudioMigration compressAudioMigration, Element element, String path) {
        return CompressAudioSettingsHandler.writeCompressAudio(compressAudioMigration, element, path);
    }

    public static CompressAudioMigration createCompressAudioMigration(GenericElement genericElement) {
        return new CompressAudioSettingsHandler(genericElement);
    }
}
