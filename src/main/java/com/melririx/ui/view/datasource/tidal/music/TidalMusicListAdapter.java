/*
 * Backs a list view that browses Tidal playlists, albums, tracks, artists, users, genres and
 * expandable category items, using a TidalConnector for data and the sourceView's navigation stack
 * for context. When loadChunk sees a new tab or search text, it resets the shared entries list to
 * a single header placeholder and starts a LoadTabThread for that tab. The load methods
 * (loadTabContent, loadTracks, loadArtists, loadAlbums) fetch according to the stack, remove the
 * placeholder, append results while locking entries, and notify on the UI thread. getView binds
 * each row's artwork, text and two action icons by item type and favorite state. addItem and
 * removeItem react to items: they resolve favorites, toggle track selection, expand categories, or
 * push detail views that snapshot the current entries.
 */
package com.melririx.ui.view.datasource.tidal.music;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.tidal.TidalAlbum;
import com.melririx.player.tidal.TidalArtist;
import com.melririx.player.tidal.TidalDataSource;
import com.melririx.player.tidal.TidalGenre;
import com.melririx.player.tidal.TidalPlaylist;
import com.melririx.player.tidal.TidalTrack;
import com.melririx.player.tidal.TidalUser;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.playback2.TidalConnector;
import com.melririx.playback2.TidalConnector.BrowseCategory;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource.tidal.TidalDataSourceItem;
import com.melririx.ui.view.datasource.tidal.TidalItemListDataSource;
import com.melririx.ui.view.datasource.tidal.music.TidalGenreSwitch.SwitchMode;

import app.model.ModelNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rows are plain Objects in entries, so every per-row method dispatches on instanceof, and the
 * header placeholder is recognised by identity.
 */
public class TidalMusicListAdapter extends GenericDataSourceAdapter {
	private static final Logger logger = LoggerFactory.getLogger(TidalMusicListAdapter.class);
	/**
	 * Size specs handed to the artwork loader by item type: artists, albums and tracks use the 160
	 * square spec, users use trackImageSize, genres and category items use playlistImageSize, and
	 * playlists use defaultImageSize.
	 */
	private String artistImageSize= "160x160";
	private String albumImageSize = "160x160";
	private String trackImageSize="100x100";
	private String playlistImageSize="320x320";
	private String defaultImageSize="160x107";
	private SelectionManager selection;
	TidalMusicDataSourceView sourceView;
	TidalConnector tidalService;
	/**
	 * Static, so it is shared by all adapters; only startPrefetch sets it, to true, and
	 * restoreFromStackItem reads it.
	 */
	private static boolean resetTabOnReturn;
	
	long lastRequestTime;
	/**
	 * Live backing list returned by getItems; load methods fill it from other threads, so every
	 * change and copy locks on the list itself.
	 */
	List<Object> entries=new ArrayList<Object>();
	/**
	 * Together with lastTabIndex, records which search and tab produced entries; loadChunk reloads
	 * when either differs, and -1 forces a reload.
	 */
	private String lastSearchText;
	private int lastTabIndex=-1;
	
	public TidalMusicListAdapter(Context context,
			SelectionManager selection,
			TidalMusicDataSourceView sourceView, TidalConnector tidalService) {
		super(context, sourceView);
		this.selection=selection;
		this.sourceView=sourceView;
		this.tidalService=tidalService;
	}
	
	/**
	 * Rebuilds every part of a recycled row on each call, so nothing from the item the row showed
	 * before can remain.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		Object item = getItem(position);
		MusicSourceEntry entry=createEntryView(view, parent, item,position);
		loadArtwork(item, entry);
		String title = getItemTitle(item);
		String description=getItemDescription(item);
		entry.setTitleText(title);
		entry.setDescription(description);	
		// Must run before updateAction2Button, because it clears the highlight that
		// updateAction2Button then sets for selected tracks.
		updateAction1Button(item, entry);
		updateAction2Button(item, entry);

		return entry;
	}
	
	/**
	 * Playlists get the "into" icon when they are favorites or the Playlists tab is open inside a
	 * detail view; artists and albums always get it; tracks show select_button plus highlight when
	 * selected, else add2; any other item hides the button.
	 */
	private void updateAction2Button(Object item, MusicSourceEntry entry) {
		
		
		// isFavoritePlaylist asks the connector for the user's playlist list on every bind of a
		// playlist row.
		if(item instanceof TidalPlaylist && (isFavoritePlaylist((TidalPlaylist) item)||isInPlaylistsTab())){
			entry.setAction2Icon(ResourceIds.DrawableRes.into1);
			entry.setAction2Visible(true);
		}
		else
		{
			boolean navigationAvailable = item instanceof TidalArtist ||item instanceof TidalAlbum||item instanceof TidalTrack;
			entry.setAction2Visible(navigationAvailable);
			if(!navigationAvailable)
				return;
			if(item instanceof TidalTrack){
				if(sourceView.getSelection().contains(item)){
					entry.setHighlighted(true);
					entry.setAction2Icon(ResourceIds.DrawableRes.select_button);
				}
				else
				{
					entry.setHighlighted(false);
					entry.setAction2Icon(ResourceIds.DrawableRes.add2);
				}
			}
			else
			{
				entry.setAction2Icon(ResourceIds.DrawableRes.into1);
			}
		}
	}

	/**
	 * The header placeholder clears both artwork images. Playlists load their cover with
	 * defaultImageSize or show no image. The other six listed types pick a URL, a fallback
	 * drawable and a size spec, then go through loadImage.
	 */
	private void loadArtwork(Object item, MusicSourceEntry entry) {
		ImageView icon = (ImageView) entry.findViewById(ResourceIds.Id.source_entry_icon);

		if(item==headerPlaceholder){
			entry.setArtworkImage(-1);
			entry.setArtworkImage2(-1);
		}
		
		if(item instanceof TidalPlaylist){
			TidalPlaylist playlist = (TidalPlaylist)item;
			entry.setArtworkImage2(-1);
			String artwork = playlist.getCover();
			if(artwork!=null && artwork.length() > 0)
				loadImage(entry, artwork, item,-1,defaultImageSize);
			else
				entry.setArtworkImage(-1);
		}
		
		
		// The final else is reached only by TidalTrack, since every other type named in this
		// condition is handled by an earlier branch.
		if(item instanceof TidalArtist || item instanceof TidalAlbum|| item instanceof TidalTrack||item instanceof TidalUser||item instanceof TidalGenre||item instanceof TidalDataSourceItem)
		{
			int defaultItem=-1;
			String imageUrl=null;
			String sizeSpec=null;
			if(item instanceof TidalArtist){
				imageUrl = ((TidalArtist) item).getPictureValue();
				defaultItem=ResourceIds.DrawableRes.tidal_artist;	
				sizeSpec=artistImageSize;
			}
			else if(item instanceof TidalAlbum){
				imageUrl = ((TidalAlbum) item).getCoverValue();
				defaultItem=ResourceIds.DrawableRes.tidal_album;
				sizeSpec=albumImageSize;
			}
			else if(item instanceof TidalUser){
				imageUrl = ((TidalUser) item).getPictureText();
				defaultItem=ResourceIds.DrawableRes.tidal_artist;
				sizeSpec=trackImageSize;
			}
			else if(item instanceof TidalDataSourceItem){
				TidalDataSourceItem dsi = (TidalDataSourceItem) item;
				// For these items the image comes from getImageUrl() and the fallback drawable
				// from getDefaultIcon().
				imageUrl = dsi.getImageUrl();
				defaultItem=dsi.getDefaultIcon();
				sizeSpec=playlistImageSize;

			}
			else if(item instanceof TidalGenre){
				imageUrl = ((TidalGenre) item).getCover();
				defaultItem=ResourceIds.DrawableRes.tidal_playlist;	
				sizeSpec=playlistImageSize;
			}
			else{
				imageUrl = ((TidalTrack) item).getCover();
				defaultItem=ResourceIds.DrawableRes.tidal_track;
				sizeSpec=albumImageSize;
			}
			// The fallback drawable is shown only when the row was last bound to a different item,
			// so a row rebound to the same item keeps its loaded artwork.
			if(entry.getArtworkRepresents()!=item){
				entry.setArtworkImage(defaultItem);
				entry.setArtworkImage2(defaultItem);
			}
			if(imageUrl!=null &&
					imageUrl != null && imageUrl.length() > 0){

				loadImage(entry, imageUrl, item,defaultItem,sizeSpec);

			}
		}
	}
	
	/**
	 * Returns early when the entry already represents this item, so rebinding a row does not start
	 * a second load. Otherwise it marks the entry with the item and captures the entry's counter
	 * for the runnable. It then runs the runnable on a new thread when isLoadable() is true, or
	 * posts it to the UI thread.
	 */
	private void loadImage(final MusicSourceEntry entry, final String imageUrl,
			final Object item,int defaultItem,String spec) {
		if(entry.getArtworkRepresents()==item)
			return;

		entry.resetArtwork();
		entry.setArtworkRepresents(item);
		long currentCounter=entry.getCounter();
		Runnable runnable=new ArtworkLoadRunnable(this,currentCounter, entry, imageUrl,spec,defaultItem);
		if(isLoadable()){
			new Thread(runnable).start();
		}
		else
		{
			postOnUi(runnable);
		}
	}

	/**
	 * Falls back to "no title" for any type not listed. The header placeholder shows a string
	 * resource instead of item data.
	 */
	private String getItemTitle(Object item){
		String title="no title";
		if(item==headerPlaceholder){
			title=getContext().getResources().getString(ResourceIds.StringRes.searchBralaVio);
		}else{
			
		
		if(item instanceof TidalUser){
			title = ((TidalUser) item).getNameText();
		}
		else if(item instanceof TidalDataSourceItem){
			title = ((TidalDataSourceItem) item).getTitle();
		}
		else if(item instanceof TidalGenre){
			title = ((TidalGenre) item).getTitle();
		}
		else if(item instanceof TidalAlbum){
			title = ((TidalAlbum) item).getTitleValue();
		}
		else if(item instanceof TidalArtist){
			title = ((TidalArtist) item).getNameValue();
		}
		else if(item instanceof TidalTrack){
			title = ((TidalTrack) item).getTitle();
		}
		else if(item instanceof TidalPlaylist)
		{
			title = ((TidalPlaylist) item).getTitle();
		}
		}
		return title;
	}
	/**
	 * Sentinel compared by identity: it sits in entries while a load is pending and each loader
	 * removes it before appending. toggleExpand also uses it as a pending child.
	 */
	Object headerPlaceholder=new Object();
	/**
	 * True only inside a detail view (non-empty stack) whose selected tab is Playlists; on the
	 * root Playlists tab it is false.
	 */
	private boolean isInPlaylistsTab(){
		return sourceView.getStackItems().size()>0 && sourceView.getTabBar().getSelected()==ResourceIds.StringRes.TidalPlaylists;
	}

	
	/**
	 * Category items show "expanded" when selected, nothing when they are expandable but closed,
	 * and "into" otherwise. Genres show nothing. Playlists show favorite_button, favorite_add or
	 * "into". Users show "into". For artists, albums and tracks no icon is set here; a check
	 * thread is started with the adapter, item and entry on every bind.
	 */
	private void updateAction1Button(Object item, MusicSourceEntry entry) {
		entry.setHighlighted(false);
		if(item==headerPlaceholder){
			entry.setAction1Image(-1);
		}
		else if(item instanceof TidalDataSourceItem){
			TidalDataSourceItem dsi = (TidalDataSourceItem) item;
			if(dsi.isSelected())
				entry.setAction1Image(ResourceIds.DrawableRes.expanded);
			else
			if(dsi.isExpandable())
				entry.setAction1Image(-1);
			else
				entry.setAction1Image(ResourceIds.DrawableRes.into1);
			
		}else if(item instanceof TidalGenre){
			entry.setAction1Image(-1);	
		}		
		else{
		if(item instanceof TidalPlaylist){
			boolean favorite = isFavoritePlaylist((TidalPlaylist) item);
			// A playlist that is not a favorite gets favorite_add only in the Playlists tab of a
			// detail view; elsewhere it just navigates.
			if(favorite || isInPlaylistsTab()){
				if(favorite)
					entry.setAction1Image(ResourceIds.DrawableRes.favorite_button);
				else
					entry.setAction1Image(ResourceIds.DrawableRes.favorite_add);
			}
			else{
				entry.setAction1Image(ResourceIds.DrawableRes.into1);
			}		
		}
			
		if(item instanceof TidalUser){
			entry.setAction1Image(ResourceIds.DrawableRes.into1);	
		}	
		
		if(item instanceof TidalArtist){
			new FavoriteCheckThread(this,item,entry).start();
		}
		if(item instanceof TidalAlbum){
			new AlbumFavoriteThread(this,item,entry).start();
		}
		
		if(item instanceof TidalTrack){
			new PlaylistFavoriteThread(this, item, entry).start();
		}}
	}

	/**
	 * Fetches the user's whole favorite-artist list on each call and matches by getIdentifier; a
	 * null or empty list gives false.
	 */
	boolean isFavoriteArtist(TidalArtist item) {
		
		List<TidalArtist> result = tidalService.getFavoriteArtists(tidalService.getUser(),-1);
		
		if(result!=null && result.size()>0)
			for (TidalArtist artist : result) {
				if(artist.getIdentifier().equals(item.getIdentifier())){
					return true;
				}
			}
		
		return false;
	}
	
	/**
	 * The true flag requests the same list that loadTabContent calls playlistFavs, and matching is
	 * by getIdentifier.
	 */
	private boolean isFavoritePlaylist(TidalPlaylist item) {
		
		List<TidalPlaylist> result = tidalService.getPlaylistsOfUser(tidalService.getUser().getIdentifier(),-1,true);
		
		if(result!=null && result.size()>0)
			for (TidalPlaylist p : result) {
				if(p.getIdentifier().equals(item.getIdentifier())){
					return true;
				}
			}
		
		return false;
	}
	
	/**
	 * Same scan as isFavoriteArtist over the favorite albums; loadAlbums calls it once per album
	 * of the opened artist.
	 */
	boolean isFavoriteAlbum(TidalAlbum item) {
		
		List<TidalAlbum> result = tidalService.getFavoriteAlbums(tidalService.getUser(),-1);
		
		if(result!=null && result.size()>0)
			for (TidalAlbum artist : result) {
				if(artist.getIdentifier().equals(item.getIdentifier())){
					return true;
				}
			}
		
		return false;
	}
	/**
	 * Static and takes the connector as a parameter, so it can be called without an adapter
	 * instance.
	 */
	public static boolean isFavoriteTrack(TidalTrack item,TidalConnector tidalService) {
		
		// Tracks are matched by getIdText, not getIdentifier.
		List<TidalTrack> result = tidalService.getFavoriteTracks(tidalService.getUser(),-1);
		
		if(result!=null && result.size()>0)
			for (TidalTrack artist : result) {
				if(artist.getIdText().equals(item.getIdText())){
					return true;
				}
			}
		
		return false;
	}

	/**
	 * Returns null for the header and for types other than albums and tracks. Albums show the
	 * artist name, and tracks show "artist | album".
	 */
	private String getItemDescription(Object item){
		String description=null;
		if(item!=headerPlaceholder){
			if(item instanceof TidalAlbum){
				description=String.valueOf(((TidalAlbum) item).getArtistNameValue());
			}
			else if(item instanceof TidalTrack){
				TidalTrack track=(TidalTrack) item;
				String albumName=track.getAlbumName();
				// Fall back to the album currently opened in the navigation stack
				if(albumName==null && sourceView.getStackItems().size()>0){
					TidalAlbum selectedAlbum=null;
					// The last album in the stack wins. With a stack of artist X then album Y, a
					// track without an album name shows "Artist | Y".
					for (TabItemSpec entry : sourceView.getStackItems()) {
						ModelNode node = entry.getNode();
						if(node instanceof TidalAlbum){
							selectedAlbum=(TidalAlbum) node;
						}
					}
					if(selectedAlbum!=null){
						albumName=selectedAlbum.getTitleValue();
					}
				}
				description=track.getArtistName()+" | "+albumName;
			}
		}
		return description;
	}

	@Override
	protected int getChunkSize() {
		return 100;
	}
	
	private void onPageLoading(int position){
		
	}
	/**
	 * Only position 0 yields data, so the whole list comes in one chunk; later positions return
	 * null.
	 */
	@Override
	protected List loadChunk(int position) {
		
		if(position>0)
			return null;
	
		int tabIndex=getDataSourceView().getTabBar().getSelected();
		String searchText=sourceView.getSearchText();
		List<Object> result= new ArrayList<Object>();
		// With lastTabIndex at -1 the first call always reloads; getSearchText must not return
		// null here.
		if(lastTabIndex!=tabIndex || !searchText.equals(lastSearchText)){
			lastSearchText=searchText;
			lastTabIndex=tabIndex;
			synchronized (entries) {
				entries.clear();
				entries.add(headerPlaceholder);
			}
			onPageLoading(-1);
			loadNextChunk();
			// The returned list holds only the placeholder, so the header shows until a loader
			// fills entries and notifies.
			new LoadTabThread(this,tabIndex).start();
			result.add(headerPlaceholder);
		}
		else
		{
			synchronized (entries) {
				// Copies under the lock, so later changes to entries by other threads do not
				// affect the returned list.
				result=expandTree(entries);
			}
		}
		return result;
	}

	/**
	 * Flattens depth first, placing the children of selected category items right after them.
	 * Example: [A selected with children [a1,a2], B] gives [A,a1,a2,B]. Children of unselected
	 * items are left out.
	 */
	private List expandTree(List list) {
		List<Object> allEntries=new ArrayList<Object>();
		for(Object object:list){
			allEntries.add(object);
			if(object instanceof TidalDataSourceItem){
				TidalDataSourceItem dsi = (TidalDataSourceItem) object;
				if(dsi.isSelected()){
					allEntries.addAll(expandTree(dsi.getChildren()));
				}
			}
		}
		return allEntries;
	}


	
	/**
	 * Returns the live list, not a copy; callers that iterate it while loaders run need to lock on
	 * it.
	 */
	protected List getItems() {
		return entries;
	}

	
	
	/**
	 * Replaces the placeholder with four root category items: Playlists, Albums, Tracks and a help
	 * item. All are created with BrowseCategory.NONE, and only the help item gets false as its
	 * third argument.
	 */
	void populateRootEntries() {
	
		synchronized (entries) {
			entries.remove(headerPlaceholder);
			PlaylistsDataSource playlists = new PlaylistsDataSource(this, null, true, getContext().getString(
					ResourceIds.StringRes.TidalPlaylists),
					null,
					ResourceIds.DrawableRes.tidal_playlist,BrowseCategory.NONE,-1);
			entries.add(playlists);

			AlbumsDataSource albums= new AlbumsDataSource(this, null,  
					true, getContext().getString(
							ResourceIds.StringRes.TidalAlbums), null,
					ResourceIds.DrawableRes.tidal_album,BrowseCategory.NONE,-1);
			entries.add(albums);
		
			TracksDataSource songs = new TracksDataSource(this, 
					null, true, getContext().getString(
							ResourceIds.StringRes.TidalTracks),
					null,
					ResourceIds.DrawableRes.tidal_track,BrowseCategory.NONE,-1);
			entries.add(songs);
			
			EditorialDataSource help = new EditorialDataSource(this, 
					null, false, getContext().getString(
							ResourceIds.StringRes.TidalHelpStatus),
					null,
					ResourceIds.DrawableRes.item_help,BrowseCategory.NONE,-1);
			
			entries.add(help);
			
			notifyOnUiThread();
		}
		
	
	}




	/**
	 * Casts the context, so the adapter must be built with a MainActivity context.
	 */
	@Override
	public void notifyOnUiThread() {
		((MainActivity)getContext()).runOnUiThread(new NotifyAdapterRunnable(this));
	}

	/**
	 * Acts only on artists, albums, tracks, favorite playlists, or any item while the Playlists
	 * tab of a detail view is open. An unauthenticated user gets an alert instead. Otherwise an
	 * ItemResolveThread is started, with likeCondition telling it whether the playlist is already
	 * a favorite.
	 */
	@Override
	protected void addItem(Object item) {

		boolean likeCondition=false;
		if(item instanceof TidalPlaylist)
		{
			boolean playlistFavorite = isFavoritePlaylist((TidalPlaylist) item);
			likeCondition=playlistFavorite;
		}
		if(item instanceof TidalArtist || item instanceof TidalAlbum|| item instanceof TidalTrack||likeCondition||isInPlaylistsTab())
		{
			if(!tidalService.isAuthenticated()){
				new AlertDialog.Builder(getContext())
				.setMessage(getContext().getString(ResourceIds.StringRes.TidalNoFavoritesText))
				.setPositiveButton(ResourceIds.StringRes.ok, null).show();
				return;
			}
			
			new ItemResolveThread(this,item,likeCondition).start();
		}	
	}

	
	/**
	 * The type checks are separate ifs, not else-ifs, so an object matching several types gets
	 * several actions.
	 */
	@Override
	protected void removeItem(Object item) {
		if(item==headerPlaceholder){
			DeviceUtils.playOkIndicator(getContext());
			return;
		}		
		if(item instanceof TidalPlaylist){
			openPlaylistTracks((TidalPlaylist) item);
		}
		
		if(item instanceof TidalArtist){
			openArtistAlbums((TidalArtist) item);
		}	
		
		if(item instanceof TidalAlbum){
			openAlbumTracks((TidalAlbum) item);
		}
		
		if(item instanceof TidalUser){
			openCategory((TidalUser) item);
		}
		
		if(item instanceof TidalTrack){
			// Toggles membership; the row's highlight and icon change when updateAction2Button
			// runs on the next bind.
			SelectionManager selection = sourceView.getSelection();
			if(selection.contains(item))
			{
				selection.remove(item);
			}else{
				selection.add(item);
			}
			DeviceUtils.vibrate(context);
		}
		
		if(item instanceof TidalDataSourceItem){
			TidalDataSourceItem dataSourceItem = (TidalDataSourceItem) item;
			if(dataSourceItem.isExpandable()){
				toggleExpand(dataSourceItem);
			}
			else
			{
				// getTabId() is the tab to select in the opened detail view. Zero or less
				// attaches the view instead.
				if(dataSourceItem.getTabId() > 0){
					openDetailView(dataSourceItem, sourceView);
					sourceView.selectTabAndLoad(dataSourceItem.getTabId());
				}
				else{
					dataSourceItem.attachView(sourceView);
				}
			}
		}
		
		
	}
	/**
	 * Flips selection, which expandTree uses to show or hide the item's children. On first opening
	 * with no children, the item either gets the placeholder child and a RemoveEntryThread (when
	 * hasMore is true) or attaches itself to the view. Every call vibrates and notifies.
	 */
	private void toggleExpand(TidalDataSourceItem item) {
		item.setSelected(!item.isSelected());
		if(item.isSelected() && item.getChildren().size()==0){
			if(item.hasMore()){
				item.getChildren().add(headerPlaceholder);
				new RemoveEntryThread(this,item).start();
			}
			else
			{
				item.attachView(sourceView);
				notifyOnUiThread();
			}
		}
			
		DeviceUtils.vibrate(context);
		notifyOnUiThread();
	}

	/**
	 * Pushes a detail view for the playlist and opens its Tracks tab, which loadTracks fills from
	 * the playlist on the stack.
	 */
	private void openPlaylistTracks(TidalPlaylist item) {
		openDetailView(item, sourceView);
		sourceView.selectTabAndLoad(ResourceIds.StringRes.TidalTracks);
	}

	/**
	 * Opens the Albums tab, where loadAlbums finds this artist on the stack.
	 */
	private void openArtistAlbums(TidalArtist item) {
		openDetailView(item, sourceView);
		sourceView.selectTabAndLoad(ResourceIds.StringRes.TidalAlbums);
	}
	
	/**
	 * Opens the Tracks tab, where loadTracks prefers the album on the stack over any playlist.
	 */
	private void openAlbumTracks(TidalAlbum item) {
		openDetailView(item, sourceView);
		sourceView.selectTabAndLoad(ResourceIds.StringRes.TidalTracks);
	}

	/**
	 * Snapshots the current tab id, scroll position, search text and a copy of entries into a
	 * stack item. The copy is needed because loadChunk clears entries when the new tab loads;
	 * restoreFromStackItem puts these items back.
	 */
	void openDetailView(OperationAwareModel model,TidalMusicDataSourceView dataSourceView) {
		TidalItemListDataSource item = new TidalItemListDataSource(dataSourceView.getTabBar().getSelected(),null, model,
				dataSourceView.getScrollPosition(),dataSourceView.getSearchText());
		item.setItems(new ArrayList<Object>(entries));
		dataSourceView.pushStackItem(item);
		DeviceUtils.vibrate(context);

	}

	/**
	 * A user node also changes which user's playlists loadTabContent fetches.
	 */
	private void openCategory(TidalUser item) {
		
		openDetailView(item, sourceView);
		sourceView.selectTabAndLoad(ResourceIds.StringRes.TidalPlaylists);

	}
	
	/**
	 * Case-insensitive substring match on the title or name; lowerCase is compared as given. Other
	 * objects, including the header placeholder, always match.
	 */
	@Override
	protected boolean matchesFilter(Object object, String lowerCase) {
		if (object instanceof TidalPlaylist)
			return ((TidalPlaylist) object).getTitle().toLowerCase().contains(lowerCase);
		if (object instanceof TidalTrack)
			return ((TidalTrack) object).getTitle().toLowerCase().contains(lowerCase);
		if (object instanceof TidalAlbum)
			return ((TidalAlbum) object).getTitleValue().toLowerCase().contains(lowerCase);
		if (object instanceof TidalArtist)
			return ((TidalArtist) object).getNameValue().toLowerCase().contains(lowerCase);
		if (object instanceof TidalGenre)
			return ((TidalGenre) object).getTitle().toLowerCase().contains(lowerCase);
		if (object instanceof TidalDataSourceItem)
			return ((TidalDataSourceItem) object).getTitle().toLowerCase().contains(lowerCase);
		return true;
	}

	/**
	 * Filtering applies only inside a detail view or on the Playlists tab.
	 */
	@Override
	protected boolean isFilterEnabled() {
		return sourceView.getStackItems().size()>0 || 
		getDataSourceView().getTabBar().getSelected()==ResourceIds.StringRes.TidalPlaylists;

	}

	public static void startPrefetch(){
		resetTabOnReturn=true;
	}
	
	/**
	 * Restores the snapshot made by openDetailView. Because it also restores the tab and search,
	 * loadChunk will not reload. The exception is when startPrefetch has been called and the root
	 * Tracks tab is restored: lastTabIndex becomes -1 and the next loadChunk refetches. The spec
	 * must be a TidalItemListDataSource.
	 */
	protected void restoreFromStackItem(TabItemSpec spec,boolean isFromBackStack)
	{
		TidalItemListDataSource m = (TidalItemListDataSource) spec;
		synchronized (entries) {
			entries.clear();
			entries.addAll(m.getItems());
		}
		lastTabIndex=spec.getId();
		lastSearchText=spec.getSearchText();
		if(resetTabOnReturn && lastTabIndex==ResourceIds.StringRes.TidalTracks && sourceView.getStackItems().size()==0){
			lastTabIndex=-1;
		}
		loadNextChunk();
	}
	/**
	 * Only updates the genre/mood switch from the top stack item: BY_GENRE shows the genre switch,
	 * BY_MOOD the mood switch, and any other case passes null.
	 */
	protected void loadNextChunk() {
		TidalGenreSwitch.SwitchMode mode=null;
		if(sourceView.getStackItems().size()>0){
			TabItemSpec spec = sourceView.getStackItems().get(sourceView.getStackItems().size()-1);
			if(spec.getNode() instanceof TidalDataSourceItem){
				TidalDataSourceItem item = (TidalDataSourceItem) spec.getNode();
				if(item.getCategory()==BrowseCategory.BY_GENRE)
					mode=SwitchMode.GENRE;
				if(item.getCategory()==BrowseCategory.BY_MOOD)
					mode=SwitchMode.MOOD;
			}
		}
		sourceView.setGenreOrMoodSwitchVisible(mode);
		
	}
	
	/**
	 * Scans the whole stack; the last category item sets the browse category and the last user
	 * sets whose playlists are fetched. Mood and genre categories fetch their playlists directly.
	 * NONE merges the user's favorites and own playlists, NEW and RECOMMENDED use featured lists,
	 * and any other category adds nothing.
	 */
	final void loadTabContent()
	{
		String user=tidalService.getUser().getIdentifier();
		BrowseCategory browseCategory=BrowseCategory.NONE;
		if(sourceView.getStackItems().size()>0){
			for (TabItemSpec entry : sourceView.getStackItems()) {
				ModelNode node = entry.getNode();
				if(node instanceof TidalDataSourceItem)
				{
					browseCategory=((TidalDataSourceItem) node).getCategory();
				}
				if(node instanceof TidalUser){
					user=((TidalUser) node).getIdentifier();
				}
			}
		}
		
		if(browseCategory==BrowseCategory.BY_MOOD){
			List<TidalPlaylist> playlists = tidalService.getPlaylistsOf("moods", getSelectedMood());
			if(playlists!=null){
				synchronized (entries) {
					entries.remove(headerPlaceholder);
					entries.addAll(playlists);
				}
			}
			notifyOnUiThread();
			return;
		}
		if(browseCategory==BrowseCategory.BY_GENRE){
			List<TidalPlaylist> playlists = tidalService.getByGenre(TidalConnector.MediaType.PLAYLIST, getSelectedGenre());
			if(playlists!=null){
				synchronized (entries) {
					entries.remove(headerPlaceholder);
					entries.addAll(playlists);
				}
				notifyOnUiThread();
			}
			return;
		}
		
		List<TidalPlaylist> playlists=new ArrayList<TidalPlaylist>();
		boolean sortResult=false;
		if(browseCategory==BrowseCategory.NONE){
			List<TidalPlaylist> playlistFavs= tidalService.getPlaylistsOfUser(user,-1,true);
			List<TidalPlaylist> playlistsCustom= tidalService.getPlaylistsOfUser(user,-1,false);
			if(playlistFavs!=null)
				playlists.addAll(playlistFavs);
			if(playlistsCustom!=null)
				playlists.addAll(playlistsCustom);
			sortResult=true;
		}else if(browseCategory==BrowseCategory.NEW){
			List<TidalPlaylist> featured=tidalService.getPlaylistsOf("featured", "new");
			if(featured!=null)
				playlists.addAll(featured);
		}else if(browseCategory==BrowseCategory.RECOMMENDED){
			List<TidalPlaylist> featured=tidalService.getPlaylistsOf("featured", "recommended");
			if(featured!=null)
				playlists.addAll(featured);
		}else{
			sortResult=true;
		}
		
		if(sortResult){
			Map<String,TidalPlaylist> sortByName=new TreeMap<String,TidalPlaylist>();
			if(playlists!=null)
				for (TidalPlaylist playlist : playlists) {
					// TreeMap keys are the lowercase title plus the identifier. Title "Chill" with
					// id "12" gives "chill12", so the order is by title; a playlist found in both
					// lists with the same key is kept once.
					sortByName.put(playlist.getTitle().toLowerCase()+playlist.getIdentifier(),playlist);
				}
			synchronized (entries) {
				entries.remove(headerPlaceholder);
				entries.addAll(sortByName.values());
			}
		}
		else{
			synchronized (entries) {
				entries.remove(headerPlaceholder);
				entries.addAll(playlists);}
		}
			
		notifyOnUiThread();
	}
	
	/**
	 * With a stack, the last album, playlist and category are gathered; album tracks win over
	 * playlist tracks. Without a stack, a non-empty query searches tracks. Whatever leaves
	 * favoriteTracks null falls back by category: favorites sorted by title for NONE, or charts
	 * for NEW, RECOMMENDED and TOP20.
	 */
	final void loadTracks(){
		String query=getSearchText();
		BrowseCategory browseCategory=BrowseCategory.NONE;
		List<TidalTrack> favoriteTracks=null;
		if(sourceView.getStackItems().size()>0){
			TidalPlaylist selectedPlaylist=null;
			TidalAlbum selectedAlbum=null;
			for (TabItemSpec entry : sourceView.getStackItems()) {
				ModelNode node = entry.getNode();
				if(node instanceof TidalPlaylist)
				{
					selectedPlaylist=(TidalPlaylist) node;
				}
				if(node instanceof TidalAlbum){
					selectedAlbum=(TidalAlbum) node;
				}
				if(node instanceof TidalDataSourceItem)
				{
					browseCategory=((TidalDataSourceItem) node).getCategory();
				}
			}
			
			if(selectedAlbum!=null){
				favoriteTracks = tidalService.getTracksOfAlbum(selectedAlbum.getIdentifier());
				if(favoriteTracks==null)
					favoriteTracks=new ArrayList<TidalTrack>();
				for (TidalTrack track : favoriteTracks) {
					// Album track lists get the album's name, artist and cover copied in, so
					// getItemDescription and loadArtwork have values for them.
					track.setAlbumName(selectedAlbum.getTitleValue());
					track.setArtistName(selectedAlbum.getArtistNameValue());
					track.setCover(selectedAlbum.getCoverValue());
				}
					
				synchronized (entries) {
					entries.remove(headerPlaceholder);
					entries.addAll(favoriteTracks);
				}
			}else if(selectedPlaylist!=null){
				favoriteTracks = tidalService.getTracksOfPlaylist(selectedPlaylist.getIdentifier());
				if(favoriteTracks==null)
					favoriteTracks=new ArrayList<TidalTrack>();
				synchronized (entries) {
					entries.remove(headerPlaceholder);
					entries.addAll(favoriteTracks);}

			}
			// Genre tracks are appended after any album or playlist tracks already added, and they
			// replace favoriteTracks.
			if(browseCategory==BrowseCategory.BY_GENRE){
				favoriteTracks = tidalService.getByGenre(TidalConnector.MediaType.TRACK, getSelectedGenre());
				if(favoriteTracks!=null){
					synchronized (entries) {
						entries.remove(headerPlaceholder);
						entries.addAll(favoriteTracks);
					}
				}
			}
		}
		else if(query!=null && query.length() > 0){
			favoriteTracks = tidalService.search(query,TidalConnector.MediaType.TRACK);
			if(favoriteTracks!=null){
				synchronized (entries) {
					entries.remove(headerPlaceholder);
					entries.addAll(favoriteTracks);}
			}
		}
		
		boolean sortById=false;
		
		// Reached when the stack gave no album, playlist or genre result, or when search returned
		// null or had no query.
		if(favoriteTracks==null){
			if(browseCategory==BrowseCategory.NONE){
				sortById=true;
				favoriteTracks = tidalService.getFavoriteTracks(tidalService.getUser(),-1);
				onPageLoading(ResourceIds.StringRes.TidalFavoriteSongs);	
			}
			else if(browseCategory==BrowseCategory.NEW){
				favoriteTracks = tidalService.getCharts(TidalConnector.MediaType.TRACK, "new");
			}
			else if(browseCategory==BrowseCategory.RECOMMENDED){
				favoriteTracks = tidalService.getCharts(TidalConnector.MediaType.TRACK, "recommended");
			}
			else if(browseCategory==BrowseCategory.TOP20){
				favoriteTracks = tidalService.getCharts(TidalConnector.MediaType.TRACK, "top");
			}					
			
			if(favoriteTracks!=null){
				if(sortById){
					Map<String,TidalTrack> sortByName=new TreeMap<String,TidalTrack>();
					int counter=0;
					for (TidalTrack tidalTrack : favoriteTracks) {
						counter++;
						// The counter keeps equal titles apart: two tracks named "Intro" at
						// positions 1 and 2 become "intro1" and "intro2" instead of overwriting
						// each other.
						sortByName.put(tidalTrack.getTitle().toLowerCase()+counter,tidalTrack);
					}
					synchronized (entries) {
						entries.remove(headerPlaceholder);
						entries.addAll(sortByName.values());
					}
				}
				else{
					synchronized (entries) {
						entries.remove(headerPlaceholder);
						entries.addAll(favoriteTracks);
					}
				}
			}
		}
		notifyOnUiThread();
	}
	
	/**
	 * Search results are appended unsorted. Favorites are sorted by lowercase name plus a running
	 * count, so equal names stay as separate entries.
	 */
	final void loadArtists(){
		String artist=getSearchText();
		if(artist!=null && artist.length() > 0){
			List<TidalArtist> favoriteArtists = tidalService.search(artist,TidalConnector.MediaType.ARTIST);
			if(favoriteArtists!=null){
				synchronized (entries) {
					entries.remove(headerPlaceholder);
					entries.addAll(favoriteArtists);}
			}
		}
		else
		{
		List<TidalArtist> favoriteArtists = tidalService.getFavoriteArtists(tidalService.getUser(),-1);

		if(favoriteArtists!=null){
			Map<String,TidalArtist> sortByName=new TreeMap<String,TidalArtist>();
			int count=0;
			for(TidalArtist a:favoriteArtists){
				count++;
				sortByName.put(a.getNameValue().toLowerCase()+count, a);
			}
			synchronized (entries) {
				entries.remove(headerPlaceholder);
				entries.addAll(sortByName.values());
			}
			onPageLoading(ResourceIds.StringRes.TidalFavoriteArtists);	
		}
		}
		notifyOnUiThread();
	}
	
	/**
	 * Uses the model's stored genre. If none is stored, it takes the first genre from the
	 * connector and stores it, so later calls reuse it. It returns null when neither source gives
	 * one.
	 */
	private String getSelectedGenre() {
		TidalDataSource contentModel=sourceView.getSourceModel();
		String result=contentModel.getGenreValue();
		if(result==null){
			List<TidalGenre> genres = tidalService.getGenres();
			if(genres!=null){
				result=genres.get(0).getIdentifier();
				contentModel.setGenreValue(result);
			}
		}
		return result;
	}
	
	/**
	 * Same lookup as getSelectedGenre, over the moods list and the model's mood value.
	 */
	private String getSelectedMood() {
		TidalDataSource contentModel=sourceView.getSourceModel();
		String result=contentModel.getMoodValue();
		if(result==null){
			List<TidalGenre> genres = tidalService.getMoods();
			if(genres!=null){
				result=genres.get(0).getIdentifier();
				contentModel.setMoodValue(result);
			}
		}
		return result;
	}
	
	/**
	 * The position is passed on to getAlbumsOfArtist for paging. The category and search paths
	 * mirror loadTracks, and the method always returns false.
	 */
	boolean loadAlbums(int position){
		String query=getSearchText();
		BrowseCategory browseCategory=BrowseCategory.NONE;
		List<TidalAlbum> albums=null;
		if(sourceView.getStackItems().size()>0){
			TidalArtist selectedArtist=null;
			for (TabItemSpec entry : sourceView.getStackItems()) {
				ModelNode node = entry.getNode();
				if(node instanceof TidalArtist)
				{
					selectedArtist=(TidalArtist) node;
				}

				if(node instanceof TidalDataSourceItem)
				{
					browseCategory=((TidalDataSourceItem) node).getCategory();
				}
			}
			
			if(selectedArtist!=null){
				albums = tidalService.getAlbumsOfArtist(selectedArtist.getIdentifier(),position);
				if(albums==null)
					albums=new ArrayList<TidalAlbum>();
				Map<String,TidalAlbum> sortByName=new TreeMap<String,TidalAlbum>();
				int counter=0;
				for (TidalAlbum a : albums) {
					counter++;
					// favorite albums sort first
					String fav=isFavoriteAlbum(a)?"0":"1";
					a.setArtistNameValue(selectedArtist.getNameValue());
					sortByName.put(new StringBuilder(fav).append(a.getTitleValue().toLowerCase())
							.append(counter).toString(),a);
				}
					
				synchronized (entries) {
					// Only the first page removes the placeholder; a later page that returns
					// exactly 150 albums starts a PageLoadThread for that position.
					if(position==0)
						entries.remove(headerPlaceholder);
					else if(albums.size()==150){
						new PageLoadThread(this, position).start();
					}
					entries.addAll(sortByName.values());
				}
			}
			if(browseCategory==BrowseCategory.BY_GENRE){
				albums = tidalService.getByGenre(TidalConnector.MediaType.ALBUM, getSelectedGenre());
				if(albums!=null){
					synchronized (entries) {
						entries.remove(headerPlaceholder);
						entries.addAll(albums);
					}
				}
			}
		}
		else if(query!=null && query.length() > 0){
			albums = tidalService.search(query,TidalConnector.MediaType.ALBUM);
			if(albums!=null){
				synchronized (entries) {
					entries.remove(headerPlaceholder);
					entries.addAll(albums);}
			}
		}
		
		boolean sortById=false;
		
		if(albums==null){
			if(browseCategory==BrowseCategory.NONE){
				sortById=true;
				albums = tidalService.getFavoriteAlbums(tidalService.getUser(),-1);
				onPageLoading(ResourceIds.StringRes.TidalFavoriteAlbums);	
			}
			else if(browseCategory==BrowseCategory.NEW){
				albums = tidalService.getCharts(TidalConnector.MediaType.ALBUM, "new");
			}
			else if(browseCategory==BrowseCategory.RECOMMENDED){
				albums = tidalService.getCharts(TidalConnector.MediaType.ALBUM, "recommended");
			}
			else if(browseCategory==BrowseCategory.TOP20){
				albums = tidalService.getCharts(TidalConnector.MediaType.ALBUM, "top");
			}					
			
			if(albums!=null){
				if(sortById){
					Map<String,TidalAlbum> sortByName=new TreeMap<String,TidalAlbum>();
					int counter=0;
					for (TidalAlbum a : albums) {
						counter++;
						if(sourceView.getSourceModel().isSortFavoriteAlbumsByArtist()){
							// Artist names are not lowercased here, so the artist order is
							// case-sensitive; "Beatles" with "Abbey Road" at count 3 keys as
							// "Beatles#abbey road3".
							sortByName.put(a.getArtistNameValue()+"#"+a.getTitleValue().toLowerCase()+counter,a);

						}else{
							sortByName.put(a.getTitleValue().toLowerCase()+counter,a);

						}
					}
					synchronized (entries) {
						entries.remove(headerPlaceholder);
						entries.addAll(sortByName.values());
					}
				}
				else{
					synchronized (entries) {
						entries.remove(headerPlaceholder);
						entries.addAll(albums);
					}
				}
			}
		}
		notifyOnUiThread();
		return false;
	}
	/**
	 * Setting -1 makes the next loadChunk treat the tab as changed and reload it.
	 */
	protected void updateSelectBar() {
		lastTabIndex=-1;
	}

}
