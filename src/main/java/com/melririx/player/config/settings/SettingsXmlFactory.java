/*
 * Supplies load, save and create entry points for five action model types. Each type is bound to
 * one XML-aware subclass: create makes an instance of it, and its static methods do the reading
 * and writing. load fills the given object, or a new one from create(null) when the argument is
 * null, passes the path to setUnresolvedText first, and returns the object. save returns the
 * element produced by the subclass's writer.
 */
package com.melririx.player.config.settings;

import app.model.GenericElement;

import com.melririx.player.action.AbstractAction;
import com.melririx.player.action.DialogParameter;
import com.melririx.player.action.OpenDataSourceAction;
import com.melririx.player.action.OpenDialogAction;
import com.melririx.player.action.OpenUrlAction;
import com.melririx.player.action.xml.AbstractActionXml;
import com.melririx.player.action.xml.DialogParameterXml;
import com.melririx.player.action.xml.OpenDataSourceActionXml;
import com.melririx.player.action.xml.PlaylistXmlCodec;
import com.melririx.player.action.xml.UrlXmlCodec;

import org.dom4j.Element;

/**
 * Has no fields and only static methods, so calls share no state.
 */
public class SettingsXmlFactory {
    /**
     * Reads with AbstractActionXml.readFrom; the returned object is the argument unless the
     * argument was null.
     */
    public static AbstractAction load(AbstractAction abstractAction, Element element, String path) {
        AbstractAction existing = abstractAction;
        if (existing == null) {
            abstractAction = create(null);
        } else {
            abstractAction = existing;
        }
        // In every load here setUnresolvedText runs first, before any XML is read.
        abstractAction.setUnresolvedText(path);
        AbstractActionXml.readFrom(abstractAction, element, path);
        return abstractAction;
    }

    public static Element save(AbstractAction abstractAction, Element element, String path) {
        return AbstractActionXml.writeTo(abstractAction, element, path);
    }

    /**
     * The create methods take the same parameter type and differ only in return type. Java cannot
     * overload on return type alone, so each is named after the type it creates.
     */
    public static AbstractAction create(GenericElement genericElement) {
        return new AbstractActionXml(genericElement);
    }

    /**
     * OpenDialogAction is paired with PlaylistXmlCodec, which reads with fromXmlElement and writes
     * with toXmlElement.
     */
    public static OpenDialogAction load(OpenDialogAction openDialogAction, Element element, String path) {
        OpenDialogAction existing = openDialogAction;
        if (existing == null) {
            openDialogAction = createOpenDialogAction(null);
        } else {
            openDialogAction = existing;
        }
        openDialogAction.setUnresolvedText(path);
        PlaylistXmlCodec.fromXmlElement(openDialogAction, element, path);
        return openDialogAction;
    }

    public static Element save(OpenDialogAction openDialogAction, Element element, String path) {
        return PlaylistXmlCodec.toXmlElement(openDialogAction, element, path);
    }

    public static OpenDialogAction createOpenDialogAction(GenericElement genericElement) {
        return new PlaylistXmlCodec(genericElement);
    }

    /**
     * DialogParameter is read through DialogParameterXml.readFrom and written through its
     * ensureElement.
     */
    public static DialogParameter load(DialogParameter dialogParameter, Element element, String path) {
        DialogParameter existing = dialogParameter;
        if (existing == null) {
            dialogParameter = createDialogParameter(null);
        } else {
            dialogParameter = existing;
        }
        dialogParameter.setUnresolvedText(path);
        DialogParameterXml.readFrom(dialogParameter, element, path);
        return dialogParameter;
    }

    public static Element save(DialogParameter dialogParameter, Element element, String path) {
        return DialogParameterXml.ensureElement(dialogParameter, element, path);
    }

    public static DialogParameter createDialogParameter(GenericElement genericElement) {
        return new DialogParameterXml(genericElement);
    }

    /**
     * OpenUrlAction goes through UrlXmlCodec in all three methods.
     */
    public static OpenUrlAction load(OpenUrlAction openUrlAction, Element element, String path) {
        OpenUrlAction existing = openUrlAction;
        if (existing == null) {
            openUrlAction = createOpenUrlAction(null);
        } else {
            openUrlAction = existing;
        }
        openUrlAction.setUnresolvedText(path);
        UrlXmlCodec.fromXmlElement(openUrlAction, element, path);
        return openUrlAction;
    }

    public static Element save(OpenUrlAction openUrlAction, Element element, String path) {
        return UrlXmlCodec.toXmlElement(openUrlAction, element, path);
    }

    public static OpenUrlAction createOpenUrlAction(GenericElement genericElement) {
        return new UrlXmlCodec(genericElement);
    }

    /**
     * OpenDataSourceActionXml reads with readFrom and writes with writeTo, the same method names
     * that AbstractActionXml uses.
     */
    public static OpenDataSourceAction load(OpenDataSourceAction openDataSourceAction, Element element, String path) {
        OpenDataSourceAction existing = openDataSourceAction;
        if (existing == null) {
            openDataSourceAction = createOpenDataSourceAction(null);
        } else {
            openDataSourceAction = existing;
        }
        openDataSourceAction.setUnresolvedText(path);
        OpenDataSourceActionXml.readFrom(openDataSourceAction, element, path);
        return openDataSourceAction;
    }

    public static Element save(OpenDataSourceAction openDataSourceAction, Element element, String path) {
        return OpenDataSourceActionXml.writeTo(openDataSourceAction, element, path);
    }

    public static OpenDataSourceAction createOpenDataSourceAction(GenericElement genericElement) {
        return new OpenDataSourceActionXml(genericElement);
    }
}
