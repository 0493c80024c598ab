/*
 * Tests that the bundled features.xml asset reads into one pack per gated music source, and that a
 * link from one pack to another survives a write and read. Both tests load through load(), which
 * reads with ComponentSerializer and then calls propagate with the root as both arguments. Only
 * after that call is the loaded dependsOn reference checked for identity.
 */
package com.melririx.player.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melririx.player.core.persistence.ComponentSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class FeaturesXmlTest {

    /**
     * Reads the stream as an AppFeatures root. The cast assumes the root element maps to
     * AppFeatures. The propagate call follows so the caller gets a model whose references have
     * been linked.
     */
    private static AppFeatures load(InputStream in) throws Exception {
        AppFeatures features = (AppFeatures) new ComponentSerializer().read(in, AppFeatures.class);
        features.propagate(features, features);
        return features;
    }

    /** The shop's assets/features.xml loads through the serializer the billing code uses, one pack per gated feature. */
    @Test
    public void featuresXmlHoldsOnePackForEachGatedFeature() throws Exception {
        AppFeatures features;
        try (InputStream in = new FileInputStream("src/main/assets/features.xml")) {
            features = load(in);
        }

        Set<MusicSource> types = new HashSet<>();
        Set<String> productIds = new HashSet<>();
        for (FeaturePack pack : features.getFeaturePacks()) {
            // Set.add returns false for a value already present, so a second pack with the same
            // product id or source type fails here.
            assertTrue(productIds.add(pack.getProductId()));
            assertTrue(types.add(pack.getSourceType()));
            assertEquals(1, pack.getCount());
        }
        // Set equality needs exactly these six sources, none missing and none extra. Together with
        // the distinct types checked above, this means there are exactly six packs.
        assertEquals(new HashSet<>(Arrays.asList(MusicSource.SINGLE_AIRPLAY_AUDIO_DEVICE, MusicSource.V_TUNER,
                MusicSource.UPNP_MEDIA_SERVERS, MusicSource.DEEZER, MusicSource.TIDAL, MusicSource.FAMILY)), types);
    }

    /** A pack that depends on another (the shop offers it only once that one is bought) points at that pack after loading. */
    @Test
    public void dependsOnLinksToTheLoadedPack() throws Exception {
        AppFeatures features;
        try (InputStream in = new FileInputStream("src/main/assets/features.xml")) {
            features = load(in);
        }
        // Pack 5 is made to depend on pack 0. Both indexes exist because the first test shows
        // there are six packs.
        features.getFeaturePacks().get(5).setDependsOn(features.getFeaturePacks().get(0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ComponentSerializer().write(features, out);

        AppFeatures loaded = load(new ByteArrayInputStream(out.toByteArray()));

        // assertSame needs the very object at index 0 after reading back, not an equal copy.
        assertSame(loaded.getFeaturePacks().get(0), loaded.getFeaturePacks().get(5).getDependsOn());
    }
}
