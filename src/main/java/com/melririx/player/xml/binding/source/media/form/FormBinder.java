/*
 * Pairs each of four sample data source types with one handler class from the source.xml package,
 * offering load, save and create for each. Load reuses the given object or makes one with a null
 * owner through the matching create method, sets the version through setUnresolvedText, lets the
 * handler parse elem into it and returns it. Save returns the handler's element unchanged.
 */
package com.melririx.player.xml.binding.source.media.form;

import app.model.GenericElement;
import com.melririx.player.c.b.a.sample.PersistedSamplesDataSource;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.c.b.a.sample.SampleGroupDataSource;
import com.melririx.player.c.b.a.sample.SineDataSource;
import com.melririx.player.source.xml.FileAttributesXmlHandler;
import com.melririx.player.source.xml.FrequencyAttributeXmlHandler;
import com.melririx.player.source.xml.PlainDataSourceXmlHandler;
import com.melririx.player.source.xml.SampleSetXmlHandler;

import org.dom4j.Element;

/**
 * Loads, saves and creates sample data sources from and to dom4j elements.
 */
public class FormBinder
{
    /**
     * SampleGroupDataSource
     */
    public static SampleGroupDataSource load(SampleGroupDataSource group, Element elem, String version)
    {
        // Null means a fresh PlainDataSourceXmlHandler with no owner; a non-null group is passed
        // on and returned as the same reference.
        if (group == null) {
            group = createGroup(null);
        }
        group.setUnresolvedText(version);
        // Group attributes are parsed only after setUnresolvedText, so the parser sees an object
        // already stamped with the version.
        PlainDataSourceXmlHandler.parseAttributes(group, elem, version);
        return group;
    }
    public static Element save(SampleGroupDataSource group, Element elem, String version)
    {
        return PlainDataSourceXmlHandler.buildElement(group, elem, version);
    }
    public static SampleGroupDataSource createGroup(GenericElement owner)
    {
        return new PlainDataSourceXmlHandler(owner);
    }

    /**
     * SampleDataSource
     */
    public static SampleDataSource load(SampleDataSource sample, Element elem, String version)
    {
        if (sample == null) {
            // The SampleDataSource factory is the plain create, so create(null) here yields a
            // FileAttributesXmlHandler.
            sample = create(null);
        }
        sample.setUnresolvedText(version);
        FileAttributesXmlHandler.parseAttributes(sample, elem, version);
        return sample;
    }
    public static Element save(SampleDataSource sample, Element elem, String version)
    {
        // Saving a sample uses ensureElement while the other sample types use buildElement or
        // buildSamples; callers get back the element that call returns.
        return FileAttributesXmlHandler.ensureElement(sample, elem, version);
    }
    public static SampleDataSource create(GenericElement owner)
    {
        return new FileAttributesXmlHandler(owner);
    }

    /**
     * SineDataSource
     */
    public static SineDataSource load(SineDataSource sine, Element elem, String version)
    {
        if (sine == null) {
            sine = createSine(null);
        }
        sine.setUnresolvedText(version);
        // The sine source is read by FrequencyAttributeXmlHandler.parseAttributes after the
        // version is set.
        FrequencyAttributeXmlHandler.parseAttributes(sine, elem, version);
        return sine;
    }
    public static Element save(SineDataSource sine, Element elem, String version)
    {
        return FrequencyAttributeXmlHandler.buildElement(sine, elem, version);
    }
    public static SineDataSource createSine(GenericElement owner)
    {
        return new FrequencyAttributeXmlHandler(owner);
    }

    /**
     * PersistedSamplesDataSource
     */
    public static PersistedSamplesDataSource load(PersistedSamplesDataSource samples, Element elem, String version)
    {
        if (samples == null) {
            samples = createPersistedSamples(null);
        }
        samples.setUnresolvedText(version);
        // Persisted samples go through the parseSamples and buildSamples pair on
        // SampleSetXmlHandler.
        SampleSetXmlHandler.parseSamples(samples, elem, version);
        return samples;
    }
    public static Element save(PersistedSamplesDataSource samples, Element elem, String version)
    {
        return SampleSetXmlHandler.buildSamples(samples, elem, version);
    }
    public static PersistedSamplesDataSource createPersistedSamples(GenericElement owner)
    {
        return new SampleSetXmlHandler(owner);
    }
}
