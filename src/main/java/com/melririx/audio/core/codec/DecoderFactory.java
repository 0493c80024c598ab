package com.melririx.audio.core.codec;

import android.content.Context;

import com.melririx.audio.core.codec.exo.ExoAudioDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DecoderFactory {
  private static Context appContext;  
  private static final Logger log = LoggerFactory.getLogger(DecoderFactory.class);

  /**
   * HLS gets Exo decoder type 2 and everything else type 3; formats that do not use Exo get
   * AndroidMediaDecoder.
   */
  public static AudioDecoder create(AudioFormat type, String source, Context context, TranscodingListener listener){
	int decoder;
	switch (type) {
	case HLS:
		decoder = 2;
		break;
	default:
		decoder = 3;
		break;
	}
	
    log.debug("Creating decoder for mimeType:" + type +
    	", UseExoDecoder:" + type.usesExoDecoder() + ", ExoDecoder type:" + decoder);

    // A null context falls back to the one from setAppContext, so that must be called first.
    return  !type.usesExoDecoder() ? new AndroidMediaDecoder(source) :
    	 (context != null ? new ExoAudioDecoder(decoder, source, context, listener) :
    		  new ExoAudioDecoder(decoder, source, appContext, listener));
  }

  
  public static void setAppContext(Context context){
	  appContext = context;
  }
}
