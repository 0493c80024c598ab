package com.melririx.player.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melririx.player.core.persistence.ComponentSerializer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class FeaturesXmlTest {

    /** The shop's assets/features.xml loads through the serializer the billing code uses, one pack per gated feature. */
    @Test
    public void featuresXmlHoldsOnePackForEachGatedFeature() throws Exception {
        AppFeatures features;
        try (InputStream in = new FileInputStream("src/main/assets/features.xml")) {
            features = (AppFeatures) new ComponentSerializer().read(in, AppFeatures.class);
        }
        features.propagate(features, features);

        Set<MusicSource> types = new HashSet<>();
        Set<String> productIds = new HashSet<>();
        for (FeaturePack pack : features.getFeaturePacks()) {
            assertTrue(productIds.add(pack.getProductId()));
            assertTrue(types.add(pack.getSourceType()));
            assertEquals(1, pack.getCount());
        }
        assertEquals(new HashSet<>(Arrays.asList(MusicSource.SINGLE_AIRPLAY_AUDIO_DEVICE, MusicSource.V_TUNER,
                MusicSource.UPNP_MEDIA_SERVERS, MusicSource.DEEZER, MusicSource.TIDAL, MusicSource.FAMILY)), types);
    }
}
