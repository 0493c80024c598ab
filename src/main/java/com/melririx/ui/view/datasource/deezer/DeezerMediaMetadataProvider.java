/*
 * Supplies display data and favorite handling for Radio and DeezerTrack entries. A radio whose
 * source playback is PLAYING is shown through its current track, by calling the same method again
 * with that track. Icons come from a radio or track cover URL and are loaded through loadArtwork.
 * Favorite state is found by searching the current user's favorite list, and canPlayIn starts a
 * FavoriteToggleThread when the session is authenticated.
 */
package com.melririx.ui.view.datasource.deezer;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.deezer.DeezerConnector;
import com.melririx.ui.view.ItemInfoProvider;
import com.melririx.ui.view.datasource.bralavio.BralaVioSourceAdapter;
import com.melririx.ui.view.playback.RefreshListener;

import java.io.IOException;
import java.util.List;

/**
 * Provider for meta data of Deezer tracks and radios.
 */
public class DeezerMediaMetadataProvider implements ItemInfoProvider
{
	//---------------------------------------------------------------------------
	// Attributes
	//---------------------------------------------------------------------------
	
	DeezerConnector deezerLibrary;
	/**
	 * Used only for the not-logged-in alert in canPlayIn; the other methods use the context passed
	 * to them.
	 */
	private Context context;
	
	//---------------------------------------------------------------------------
	// Constructors
	//---------------------------------------------------------------------------
	
	public DeezerMediaMetadataProvider(DeezerConnector deezerLibrary, Context context)
	{
		this.deezerLibrary = deezerLibrary;
		this.context       = context;
	}
	
	//---------------------------------------------------------------------------
	// Methods
	//---------------------------------------------------------------------------

	@Override
	public boolean isSupported(AbstractPlaylistEntry item, Context context) 
	{
		return item instanceof Radio || item instanceof DeezerTrack;
	}

	/**
	 * A radio shows its current track's title only when there is a track and the source is
	 * non-null and PLAYING; otherwise it shows the radio's own title. Other entry types give null,
	 * and a null track title becomes the text "null" through concatenation.
	 */
	@Override
	public String getTitle(Playback source, AbstractPlaylistEntry item,
			Context context) 
	{
		String title = null;
		
		if (item instanceof Radio)
		{
			Radio radio = (Radio) item;
			
			if (radio.getCurrentTrack() != null && source != null && 
					source.getState() == PlaybackState.PLAYING)
			{
				title = getTitle(source, radio.getCurrentTrack(), context);
			}
			else
			{
				title = radio.getTitle();
			}
		}
		else if (item instanceof DeezerTrack)
		{
			title = "" + ((DeezerTrack) item).getTitle();
		}
		
		return title;
	}

	@Override
	public String getSubtitle(Playback source, AbstractPlaylistEntry item,
			Context context) 
	{
		String subtitle = null;
		
		// A playing radio with no current track gets the fixed text "Deezer Radio". A radio that
		// is not playing matches neither branch and gets null.
		if (isRadioEntry(source, item))
		{
			Radio radio = (Radio) item;
			
			subtitle = radio.getCurrentTrack() != null ? 
						    getSubtitle(source, radio.getCurrentTrack(), context) : 
						    "Deezer Radio";
		}
		else if (item instanceof DeezerTrack)
		{
			subtitle = "" + ((DeezerTrack) item).getArtistName(); 
		}
		
		return subtitle;
	}

	@Override
	public String getDescription(Playback source, AbstractPlaylistEntry item,
			Context context) 
	{
		String description = null;
		
		if (isRadioEntry(source, item))
		{
			Radio radio = (Radio) item;

			if (radio.getCurrentTrack() != null)
			{
				description = getDescription(source, radio.getCurrentTrack(),
						                     context);
			}
		}
		
		// Falls back when no track description was found: a track gives its album name and
		// anything else, including a radio, gives an empty string rather than null.
		return description != null ? description : 
		       item instanceof DeezerTrack ? 
		    		   "" + ((DeezerTrack) item).getAlbumName() : 
		    		   ""; 
	}

	@Override
	public Object getIcon(Playback source, AbstractPlaylistEntry item,
			Context context) 
	{
		Object icon = null;
		String coverUrl = null;
		
		// The radio cover is the fallback. When the radio is playing, item becomes the current
		// track so that the track cover can override it; when it is not playing, item stays a
		// Radio and the radio cover is used.
		if (item instanceof Radio)
		{
			Radio radio = (Radio) item;
			coverUrl = radio.getCover();
			
			if (isRadioEntry(source, item))
			{
				item = radio.getCurrentTrack();
			}
		}
		
		if (item != null && item instanceof DeezerTrack)
		{
			String trackCover = ((DeezerTrack) item).getCover();
			// The cover of a track with no cover of its own falls back to the radio cover found
			// above, which may itself be null.
			coverUrl = trackCover != null ? trackCover : coverUrl;
		}
		
		// Only URLs that start with "http" are loaded, with "?size=big" appended; any other cover,
		// or none, leaves the icon null.
		if ( coverUrl != null && coverUrl.startsWith("http"))
		{
			icon = loadArtwork(coverUrl + "?size=big", context);
		}
		
		return icon;
	}

	private boolean isRadioEntry(Playback source, AbstractPlaylistEntry item) 
	{
		return item instanceof Radio && source != null && 
			   source.getState() == PlaybackState.PLAYING;
	}
	
	/**
	 * Loads an artwork image from its URL or from the assets.
	 * 
	 * @param url The URL of the image.
	 * @return the loaded bitmap or null if image does not exist.
	 */
	public static Bitmap loadArtwork(String url, Context context)
	{
	    Bitmap logo = null;
	    
	    // A "$ASSETS$/" prefix is stripped and the rest is opened from the app assets. An
	    // IOException is logged and gives null. Any other value, null included, goes to
	    // downloadBitmap.
	    if (url != null && url.startsWith("$ASSETS$/"))
	    {
	    	try 
	    	{
				logo = BitmapFactory.decodeStream(context.getAssets().
						                          open(url.substring("$ASSETS$/".length())));
			} 
	    	catch (IOException e) 
			{
				Log.e("com.melririx.player.ui", "Error loading custom radio station " +
						"artwork from assets '" + url + "': " + e.getMessage());
			
				e.printStackTrace();
			}
	    }
	    else
	    {
	    	logo = BralaVioSourceAdapter.downloadBitmap(url);
	    }
	    
	    return logo;
	}

	@Override
	public boolean canBeFavorite(AbstractPlaylistEntry item)
	{
		return true;
	}
	
	@Override
	public boolean isFavorite(AbstractPlaylistEntry item)
	{
		boolean favorite = false;
		
		if (item instanceof Radio)
		{
			// A radio is a favorite only if its current track is a favorite; a null current track
			// gives false.
			favorite = isFavorite(((Radio) item).getCurrentTrack());
		}
		else if (item instanceof DeezerTrack)
		{
			favorite = containsTrack((DeezerTrack) item);
		}
		
		return favorite;
	}

	private boolean containsTrack(DeezerTrack track) 
	{
		// Fetches the current user's favorites on every call; a null or empty list means not
		// a favorite.
		List tracks = deezerLibrary.getFavoriteTracks(deezerLibrary.getCurrentUser(), -1);
    		
    	if (tracks != null && tracks.size() > 0)
    	{
    		for (Object otherTrack : tracks)
    		{
    			// Tracks are matched by id text, not by object identity, so a different
    			// DeezerTrack instance for the same track still counts.
    			if (((DeezerTrack) otherTrack).getIdText().equals(track.getIdText()))
    			{
    				return true;
    			}
    		}
    	}
		
		return false;
	}

	/**
	 * A radio is judged by its current track; a null current track matches neither branch and
	 * gives true, as does any other entry type.
	 */
	@Override
	public boolean canPlayIn(AbstractPlaylistEntry item, RefreshListener source)
	{
		boolean canPlayIn = true;
		
		if (item instanceof Radio)
		{
			canPlayIn = canPlayIn(((Radio) item).getCurrentTrack(), source);
		}
		else if (item instanceof DeezerTrack)
		{
			final DeezerTrack track = (DeezerTrack) item;
			
			// When the session is authenticated, the favorite state is toggled on a background
			// thread and true is returned at once, before the toggle finishes. Otherwise the user
			// sees an alert and the method returns false.
			if (deezerLibrary.isAuthenticated())
			{
				new FavoriteToggleThread(this, track, source).start();
			}
			else
			{
				new AlertDialog.Builder(context).
					setMessage(context.getString(ResourceIds.StringRes.DeezerNoFavoritesText)).
					setPositiveButton(ResourceIds.StringRes.ok, null).show();
				
				canPlayIn = false;
			}
		}
		
		return canPlayIn;
	}
}
