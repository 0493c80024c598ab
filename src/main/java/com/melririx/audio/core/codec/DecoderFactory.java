/*
 * Chooses between the platform decoder and ExoAudioDecoder according to the format's
 * usesExoDecoder flag.
 */
package com.melririx.audio.core.codec;

import android.content.Context;

import com.melririx.audio.core.codec.exo.ExoAudioDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecoderFactory {
  private static Context appContext;  
  private static final Logger log = LoggerFactory.getLogger(DecoderFactory.class);

  public static AudioDecoder create(AudioFormat type, String source, Context context, TranscodingListener listener){
	int exoType;
	// HLS is passed to ExoAudioDecoder as type 2 and every other format as 3; the value is unused
	// for platform decoding.
	switch (type) {
	case HLS:
		exoType = 2;
		break;
	default:
		exoType = 3;
		break;
	}
	
    log.debug("Creating decoder for mimeType:" + type +
    	", UseExoDecoder:" + type.usesExoDecoder() + ", ExoDecoder type:" + exoType);

    return  !type.usesExoDecoder() ? new AndroidMediaDecoder(source) :
    	 (context != null ? new ExoAudioDecoder(exoType, source, context, listener) :
    		  new ExoAudioDecoder(exoType, source, appContext, listener));
  }

  
  public static void setAppContext(Context context){
	  appContext = context;
  }
}
