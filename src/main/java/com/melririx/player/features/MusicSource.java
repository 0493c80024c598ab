/*
 * A fixed set of music source constants, each a model node with a numeric code and a label;
 * fromLabel looks them up by label.
 */
package com.melririx.player.features;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MusicSource extends OperationAwareModel {
   /**
    * These constants are declared before the static block, so all of them exist when VALUES is
    * filled. NONE uses code 1000 but sits fourth in VALUES, between codes 2 and 3.
    */
   public static final MusicSource SINGLE_AIRPLAY_AUDIO_DEVICE = new MusicSource(0, "SingleAirplayAudioDevice");
   public static final MusicSource NATIVE_SPEAKER = new MusicSource(1, "NativeSpeaker");
   public static final MusicSource UPNP_MEDIA_SERVERS = new MusicSource(2, "UpnpMediaServers");
   public static final MusicSource NONE = new MusicSource(1000, "NONE");
   public static final MusicSource INTERNET_RADIO = new MusicSource(3, "InternetRadio");
   public static final MusicSource DEEZER = new MusicSource(4, "Deezer");
   public static final MusicSource FAMILY = new MusicSource(5, "Family");
   public static final MusicSource V_TUNER = new MusicSource(6, "BralaVio");
   public static final MusicSource TIDAL = new MusicSource(7, "Tidal");
   public static final MusicSource SPOTIFY = new MusicSource(8, "Spotify");
   public static final MusicSource[] VALUES;
   public static final List VALUE_LIST;
   private int code;
   private String label;

   private MusicSource(int code, String label) {
      super(null);
      this.code = code;
      this.label = label;
   }

   public static MusicSource fromLabel(String label) {
      MusicSource source = null;

      // A linear, case-sensitive scan in VALUES order: "Tidal" returns TIDAL, while "tidal" or
      // null matches nothing and returns null.
      for(int i = 0; i < VALUES.length; ++i) {
         source = VALUES[i];
         if(source.toString().equals(label)) {
            return source;
         }
      }

      return null;
   }

   @Override
   public String toString() {
      return this.label;
   }

   @Override
   public boolean equals(Object other) {
      return super.equals(other);
   }

   @Override
   public int hashCode() {
      return super.hashCode();
   }

   static {
      VALUES = new MusicSource[]{SINGLE_AIRPLAY_AUDIO_DEVICE, NATIVE_SPEAKER, UPNP_MEDIA_SERVERS, NONE, INTERNET_RADIO, DEEZER, FAMILY, V_TUNER, TIDAL, SPOTIFY};
      // VALUE_LIST is a read-only list view over the VALUES array, in the same order.
      VALUE_LIST = Collections.unmodifiableList(Arrays.asList(VALUES));
   }
}
