/*
 * Reads, writes and creates the top-level AirSuiteModel, all through SettingsBinder. load fills
 * the given model, or a new one from create(null), after passing the path to setUnresolvedText,
 * and returns it; save returns the element that SettingsBinder produces.
 */
package com.melririx.player.config2;

import app.model.GenericElement;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.app.settings.binding.SettingsBinder;

import org.dom4j.Element;

public class PlayerXmlFactory {
    /**
     * A null model is replaced by a new one, so callers must keep the returned instance.
     */
    public static AirSuiteModel load(AirSuiteModel airSuiteModel, Element element, String path) {
        AirSuiteModel existing = airSuiteModel;
        if (existing == null) {
            airSuiteModel = create(null);
        } else {
            airSuiteModel = existing;
        }
        airSuiteModel.setUnresolvedText(path);
        SettingsBinder.fromElement(airSuiteModel, element, path);
        return airSuiteModel;
    }

    public static Element save(AirSuiteModel airSuiteModel, Element element, String path) {
        return SettingsBinder.toElement(airSuiteModel, element, path);
    }

    public static AirSuiteModel create(GenericElement genericElement) {
        return new SettingsBinder(genericElement);
    }
}
