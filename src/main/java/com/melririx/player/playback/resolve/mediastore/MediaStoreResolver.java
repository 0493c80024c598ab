/*
 * Turns a playlist entry into an audio source, choosing by the entry's concrete type. Bundled
 * samples are copied from assets into the cache directory and decoded, media store tracks are
 * looked up by id for their file path and MIME type, radio items become a radio player, and UPnP
 * items are decoded as MP3. Other types are offered to the resolvers added through the static
 * register method, in registration order, and the first non-null source is used. Every registered
 * resolver receives the one lazily created shared node as its listener, and an entry nothing
 * handles raises a RuntimeException.
 */
package com.melririx.player.playback.resolve.mediastore;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melririx.audio.core.codec.AudioFormat;
import com.melririx.audio.core.source.AudioSource;
import com.melririx.audio.core.source.DecodedAudioSource;
import com.melririx.audio.core.source.PassthroughAudioSource;
import com.melririx.audio.core.graph.node.Node;
import com.melririx.audio.core.graph.node.impl.NodeImpl;
import com.melririx.util2.Checks;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.IPodEntry;
import com.melririx.player.model.RadioItem;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.model.UpnpItem;
import com.melririx.player.playback.resolve.SourceResolver;
import com.melririx.radio.RadioPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaStoreResolver implements SourceResolver {

	
	private final static Logger log = LoggerFactory.getLogger(MediaStoreResolver.class);
	
	private Node listener;
	
	private Context context;	
	
	private AirSuiteModel settings;
	
	/**
	 * Created on first use by getSharedEngine and shared by every instance.
	 */
	private static NodeImpl sharedEngine;
	
	/**
	 * Created by the first register call; createSource asks these resolvers in order for entry
	 * types it does not handle itself.
	 */
	private static List<SourceResolver> resolvers;
	

	/**
	 * Settings is required; the context is stored unchecked and can be replaced by setContext, but
	 * sample entries need an Activity context because copyAssetToCache casts it.
	 */
	public MediaStoreResolver(AirSuiteModel settings, Context context) {
		this.context = context;

		Checks.requireNotNull(settings);
		this.settings = settings;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	
	public static void register(SourceResolver resolver) {
		
		if (resolvers == null)
			resolvers = new ArrayList<SourceResolver>();
		
		// set the listener for the source
		resolver.setListener(getSharedEngine());
		resolvers.add(resolver);
		
	}
	
	public static Node getSharedEngine() {
		if (sharedEngine == null)
			sharedEngine = new NodeImpl();
		
		return sharedEngine;
	}
	
	
	@Override
	public AudioSource createSource(AbstractPlaylistEntry entry) {
		
		Checks.requireNotNull(entry);
		
		// options/file
		if (entry instanceof SampleEntry) {
			return copyAssetToCache((SampleEntry)entry);
		}

		// iPod
		else if (entry instanceof IPodEntry) {

			IPodEntry ipod = (IPodEntry) entry;
			String filename = "";
			String mimeType = "";

			// column idx: 0 = _data, 1 = mime_type
			final String[] columns = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.MIME_TYPE };
			// Selects the row by _ID through a bound parameter in the external audio table.
			final String where = MediaStore.Audio.Media._ID + "=?";
			final String[] whereVal = { ipod.getMid() };

			Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where, whereVal,
					null);

			if (cursor != null) {
				// When several rows match, the last one's values are kept; with no rows both
				// variables keep their initial values.
				while (cursor.moveToNext()) {
					filename = cursor.getString(0);
					mimeType = cursor.getString(1);
				}
				cursor.close();
				
				// The MIME type stored in the media store picks the decoder format.
				AudioFormat format = AudioFormat.fromMimeType(mimeType);
				
				return new DecodedAudioSource(format, filename);
			}
			
			// A null cursor gives a passthrough source instead of an error.
			return new PassthroughAudioSource();

			
		// internet radio
		} else if (entry instanceof RadioItem) {
			return createRadio((RadioItem) entry);

		} 
		
		// UPnP
		else if (entry instanceof UpnpItem) {
			return createUpnp((UpnpItem) entry);
		}
		
		
		else {
			
			// The first registered resolver that returns non-null wins.
			for (SourceResolver producer : resolvers) {
				AudioSource source = producer.createSource(entry);
				if (source != null)
					return source;
			}
		}


		// Reached only when no branch and no registered resolver produced a source.
		throw new RuntimeException(String.format("Unknown playlist entry '%s'; not supported!", entry));
		
	}

	
	public AudioSource createRadio(RadioItem radio) {
		
		log.debug(String.format("Init internet radio: %s", radio.getUrl()));

		return new RadioPlayer(radio.getUrl(), radio);
		
	}


	public AudioSource createUpnp(UpnpItem upnp) {
		
		log.debug(String.format("Init upnp: %s", upnp.getIdText()));
		
		// UPnP items are always decoded as MP3, with the id text as the location.
		return new DecodedAudioSource(AudioFormat.MP3, upnp.getIdText());
	}
	
	
	/**
	 * Copy asset to internal memory (cache) and create
	 * a source for the copied file.
	 * 
	 * @param entry the entry to copy to cache
	 */
	private AudioSource copyAssetToCache(SampleEntry entry) {
		// Without a data source nothing is copied and this initial name is passed on.
		String filename = "";
		
		SampleDataSource dataSource = (SampleDataSource)entry.getDataSource();
        
		if (dataSource != null) {
           // The cache path mirrors the asset name: filename track with extension mp3 gives the
           // cache dir plus /track.mp3, and an existing file there is replaced.
           filename = context.getCacheDir().getAbsolutePath()+"/"+dataSource.getFilename()+"."+dataSource.getExtension();
           InputStream is = null;
           FileOutputStream out = null;
           try {
               is = ((Activity)context).getAssets().open(dataSource.getFilename()+"."+dataSource.getExtension());
               out = new FileOutputStream(filename);
               // Copies in 8192-byte chunks until read returns no more bytes.
               byte buf[] = new byte[8192];
               int len;
               do {
                   len = is.read(buf);
                   if (len > 0) {
                        out.write(buf, 0, len);
                   }
               }
               while(len > 0);
           } catch (Exception ex) {
               // Errors are printed, and the partial cache file is deleted, so a truncated or
               // stale file is not played.
               ex.printStackTrace();
               new File(filename).delete();
           } finally {
               // Each stream is closed in its own try so a failing close cannot skip the other;
               // close errors are ignored.
               if (is != null) {
                   try { is.close(); } catch (IOException ex) { }
               }
               if (out != null) {
                   try { out.close(); } catch (IOException ex) { }
               }
           }
	   	  }

		// Samples are always decoded as MP3, whatever extension the data source reports.
		return new DecodedAudioSource(AudioFormat.MP3, filename);
	}
	
	
	@Override
	public void setListener(Node engine) {
		this.listener = engine;
	}
}
