/*
 * Supplies the rows of the UPnP browser. With an empty navigation stack it lists the view's
 * devices; otherwise it shows the contents of the folder in the top stack item at construction
 * time. Folder contents are fetched page by page from the device's ContentDirectory service
 * through the control point: each page is stored at once with a placeholder, and the asynchronous
 * callbacks later fill that same list under the pages lock and trigger a UI refresh. When
 * media-server search is enabled and search text is present, a title search replaces browsing and
 * local filtering is turned off. Tapping a row reaches removeItem, which opens devices and folders
 * by pushing stack items or toggles a track in the selection.
 */
package com.melririx.ui.view.datasource.upnp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Icon;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.meta.Service;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.AudioItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpnpSourceAdapter extends GenericDataSourceAdapter {
	
	static final Logger log = LoggerFactory.getLogger(UpnpSourceAdapter.class);

	long lastRequestTime;
	
    /**
     * Placeholder rows are compared by identity: searchPlaceholder marks a page whose request is
     * still pending, and noResultsPlaceholder marks an empty or failed first page.
     */
    private Object searchPlaceholder = new Object();
    private Object noResultsPlaceholder = new Object();
    /**
     * Maps each page index to the rows of that page; the TreeMap keeps ascending order, which
     * gives the merged list in loadChunk its order. The map can be replaced by setPages and is
     * shared with saved stack items.
     */
    private Map<Integer, List> pages;
    /**
     * Set only in the constructor from the top of the stack; null means the device list is shown.
     */
    private UpnpSourceItem currentFolder;

	private UpnpDataSourceView view;
	/**
	 * Last search criteria used, or null for plain browsing; a change clears all cached pages.
	 */
	private String searchQuery;
	
	
	public UpnpSourceAdapter(Context context, UpnpDataSourceView view) {
		super(context, view);
		this.view = view;
		pages = new TreeMap<Integer, List>();
        List<TabItemSpec> stackItems = view.getStackItems();
        if (stackItems.size() > 0) {
            currentFolder = (UpnpSourceItem)stackItems.get(stackItems.size()-1);
        }
    }

	/**
	 * Rows are configured by item kind. Placeholders show a message with no images or actions,
	 * devices and folders get the into1 action, and tracks show the add or selected state from the
	 * shared selection. Unknown types show their class name.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		Context context = view.getContext();
		MusicSourceEntry entryView = createEntryView(convertView, parent, item, position);
        if (item == searchPlaceholder) {
        	entryView.setTitleText(getContext().getString(ResourceIds.StringRes.searchBralaVio));
        	entryView.setDescription(null);
        	entryView.setAction2Visible(false);
        	entryView.setAction1Image(-1);
        	entryView.setArtworkImage(-1);
        	entryView.setArtworkImage2(-1);
        }
        else if (item == noResultsPlaceholder) {
        	entryView.setTitleText(getContext().getString(ResourceIds.StringRes.no_music_found));
        	entryView.setDescription(null);
        	entryView.setAction2Visible(false);
        	entryView.setAction1Image(-1);
        	entryView.setArtworkImage(-1);
        	entryView.setArtworkImage2(-1);
        }
        else
        if (item instanceof Device) {
        	Device device = ((Device)item);
        	entryView.setTitleText(""+device.getDetails().getFriendlyName());
        	entryView.setDescription(null);
            entryView.setAction2Visible(false);
        	entryView.setAction1Image(ResourceIds.DrawableRes.into1);
        	
        	// find the device icon if any
        	bindDeviceEntry(device, entryView);
        	
          }
        else if (item instanceof Container) {
        	Container container = (Container)item;
        	entryView.setTitleText(""+container.getTitle());
        	entryView.setDescription(null);
            entryView.setAction2Visible(false);
        	entryView.setAction1Image(ResourceIds.DrawableRes.into1);
            bindItemArtwork(item, entryView, ResourceIds.DrawableRes.folder);
        }
        else 
        if (item instanceof AudioItem) {
        	AudioItem audioItem = (AudioItem)item;
        	entryView.setTitleText(""+audioItem.getTitle());
        	entryView.setDescription(null);
            entryView.setAction2Visible(false);
            if (dataSourceView.getSelection().contains(item)) {
            	entryView.setHighlighted(true);
            	entryView.setAction1Image(ResourceIds.DrawableRes.select_button);
            }
            else {
        		entryView.setHighlighted(false);
            	entryView.setAction1Image(ResourceIds.DrawableRes.add2);
            }
            ImageView icon = (ImageView)entryView.findViewById(ResourceIds.Id.source_entry_icon);
        	bindItemArtwork(item, entryView, ResourceIds.DrawableRes.item);
        }
        else if ((entryView != null ) && (item != null)) {
        	entryView.setTitleText(""+item.getClass());
        }
        return entryView;
	}


	/**
	 * Uses the default UPnP drawable when the device has no icons; otherwise it loads the first
	 * icon, its URI resolved against the device. The cast requires a RemoteDevice.
	 */
	private void bindDeviceEntry(Device device, MusicSourceEntry entryView) {
		ImageView iconView = (ImageView)entryView.findViewById(ResourceIds.Id.source_entry_icon);
		Icon[] icons = device.getIcons();
		if ((icons == null) || (icons.length == 0)) {
			iconView.setImageResource(ResourceIds.DrawableRes.item_upnp);
		}
		else {
			loadArtwork(entryView, ((RemoteDevice)device).normalizeURI(icons[0].getUri()).toExternalForm(), device);
		}
		
	}


	/**
	 * Skips work when the row already shows artwork for this same object, compared by reference,
	 * so rebinding an unchanged row starts no new download. Otherwise the row is reset and a
	 * background thread fetches the icon, given the row's counter as read at this moment.
	 */
	private void loadArtwork(MusicSourceEntry entryView, String iconPath, Object represents) {
		if (entryView.getArtworkRepresents() != represents) {
			entryView.resetArtwork();
			entryView.setArtworkRepresents(represents);
			long counter = entryView.getCounter();
			ArtworkFetchTask task = new ArtworkFetchTask(this, counter, entryView, iconPath);
			new Thread(task).start();
		}
	}


	/**
	 * Also used as the maximum result count requested per browse or search call.
	 */
	@Override
	protected int getChunkSize() {
		return 60;
	}


	/**
	 * Requests the page first, then reads it under the lock. For chunk 0 with more than one cached
	 * page, all pages are merged in index order and duplicates by equals are dropped: pages 0 and
	 * 1 with 60 rows each yield one list of up to 120. The returned page may still hold only the
	 * pending placeholder, or be null when loadPage stored nothing.
	 */
	@Override
	protected List loadChunk(int chunkIndex) {
		List result;
		if (currentFolder != null) {
			loadPage(chunkIndex);
			synchronized (pages) {
				if ((chunkIndex == 0) && (pages.size() > 1)) {
                    List aggregate = new ArrayList();
                    for (Iterator iterator = pages.values().iterator(); iterator.hasNext();) {
                        for (Object element : (List) iterator.next()) {
                            if (!(aggregate.contains(element))) {
                                aggregate.add(element);
                            }
                        }
                    }
					return aggregate;
				}
				result = pages.get(chunkIndex);
			}
		}
		else {
			result = new ArrayList(view.getAllDevices());
		}
		return result;
	}
	
	
        private void loadPage(int pageIndex) {
                String searchQuery = getSearchText();
                
                final String dcSearchQuery;
                // A server-side query is built only when search text exists and media-server
                // search is enabled. Backslashes are doubled before quotes are escaped; in the
                // other order the backslashes added for quotes would be doubled too. Example: text
                // a"b becomes dc:title contains "a\"b".
                if (! ((searchQuery == null) || (searchQuery.length() == 0) || ! startPrefetch())) {
                // quotes and backslashes must be escaped inside a search criteria string
            	dcSearchQuery="dc:title contains \""+searchQuery.replace("\\", "\\\\").replace("\"", "\\\"")+"\"";
                } else {
                dcSearchQuery = null;
                };
                
		// Both null or equal means the query is unchanged; any change, including starting or
		// ending a search, drops every cached page.
		if (((dcSearchQuery == null) && (this.searchQuery == null)) || 
				((dcSearchQuery != null) && dcSearchQuery.equals(this.searchQuery))) {
			// same query: keep an already loaded page
			if (pages.get(pageIndex) != null) {
				return;
			}
		}
		else {
			this.searchQuery = dcSearchQuery;
			pages.clear();
		}
		if ((dcSearchQuery != null) && (pageIndex > 0)) {
			// search results are loaded into the first page only
			return; 
		}
        // The page is stored with the pending placeholder before any request, so a second call for
        // this index returns early instead of sending another request; the callback refills this
        // same list object.
        List page = new ArrayList();
		page.add(searchPlaceholder);
        pages.put(pageIndex, page);
        // Without a device or a ContentDirectory service, the placeholder stays as the page's only
        // row.
        Device device = currentFolder.getDevice();
    	if (device == null) {
			return; 
    	}
		RemoteService cds = this.findContentDirectory(device);
		if (cds == null) {
			return; 
		}
		if (dcSearchQuery != null) {
			this.searchDirectory(pageIndex, dcSearchQuery, page, cds);
		}
		else {
			this.browseDirectory(pageIndex, page, cds);
		}
	}


	/**
	 * Asks for the direct children of the object whose id is the current item's label, with all
	 * properties ("*"), at most one chunk and no sort. The adapter, pageIndex and page are passed
	 * along, matching the arguments of onBrowseSuccess and onBrowseFailure; the request is handed
	 * to the control point.
	 */
	private void browseDirectory(int pageIndex, List page, RemoteService cds) {
        log.debug("Browsing: "+pageIndex);
        BrowseCallback browseCallback = new BrowseCallback(this,
				cds, 
				currentFolder.getLabel(), 
				BrowseFlag.DIRECT_CHILDREN, 
				"*", 
				pageIndex, 
				new Long(getChunkSize()), 
				null,
				pageIndex,
				page);
        view.getUpnpManager().getUpnpService().getControlPoint().execute(browseCallback);
	}
	

	/**
	 * Same request shape as browsing, but it sends the title search criteria in place of the
	 * browse flag.
	 */
	private void searchDirectory(int pageIndex, String searchQuery, List page, RemoteService cds) {
        log.debug("SEARCHING: "+searchQuery+"    "+pageIndex);
        SearchCallback searchCall = new SearchCallback(this,
        		cds, 
        		currentFolder.getLabel(), 
				searchQuery,
				"*", 
				pageIndex, 
				new Long(getChunkSize()), 
				null,
				pageIndex,
				page);
        view.getUpnpManager().getUpnpService().getControlPoint().execute(searchCall);
	}
	

	/**
	 * Returns the first remote service whose type name is ContentDirectory, or null; service
	 * objects that aren't remote are skipped.
	 */
	private RemoteService findContentDirectory(Device device) {
        for (Service service : device.getServices()) {
        	if (service instanceof RemoteService) {
                    RemoteService remoteService = (RemoteService)service;
        		if (remoteService.getServiceType().getType().equals("ContentDirectory")) {
                                return remoteService;
        		}
        	}
        }
        return null;
	}

    
        /**
         * Refills the stored page in place under the pages lock, which loadChunk also holds while
         * reading. Folders come before items, and only an empty first page gets the no-results
         * row; later empty pages stay empty.
         */
        void onBrowseSuccess(int pageIndex, List page, DIDLContent contents) {
        synchronized (pages) {
            page.clear();
            page.addAll(contents.getContainers());
            page.addAll(contents.getItems());
            if ((page.size() == 0) && (pageIndex == 0)) {
                page.add(noResultsPlaceholder);
            }
        }
        log.debug("RECEIVED "+page.size());
        notifyOnUiThread();
    }
	
    
    	/**
    	 * Any failure leaves the page empty, or with the no-results row when it is the first page,
    	 * so the pending placeholder does not remain.
    	 */
    	void onBrowseFailure(int pageIndex, List page, UpnpResponse operation, String defaultMsg) {
        log.error("failure loading items ----> " + operation + "  " + defaultMsg);
        synchronized (pages) {
        	page.clear();
        	if (pageIndex == 0) {
        		page.add(noResultsPlaceholder);
        	}
        }
        notifyOnUiThread();
	}

    
	@Override
	protected void addItem(Object item) {
		// do nothing
	}

	/**
	 * Serves as the row action: devices and folders navigate deeper, tracks toggle in the
	 * selection, and anything else, such as a placeholder, only plays the OK indicator.
	 */
	@Override
	protected void removeItem(Object item) {
		if (item instanceof Device) {
            openDevice((Device)item);
        }
        else if (item instanceof Container) {
            Container container = (Container)item;
            // The new state keeps the current device and uses the container id as the folder to
            // browse; the current page map is stored in it before the push, so returning can show
            // those rows without reloading.
            UpnpSourceItem newState = new UpnpSourceItem(null, null, dataSourceView.getScrollPosition(), dataSourceView.getSearchText(), currentFolder.getDevice());
            newState.setLabel(container.getId());
            // cache state when navigation forward
            newState.setCachedItems(loadNextChunk());
            dataSourceView.pushStackItem(newState);
            dataSourceView.selectTabAndLoad(0);
            DeviceUtils.vibrate(this.context);
        }
        else 
        if (item instanceof AudioItem) {
        	SelectionManager selection = dataSourceView.getSelection();
        	if (selection.contains(item)) {
        		selection.remove(item);
        	}
        	else {
        		selection.add(item);
        	}
            DeviceUtils.vibrate(this.context);

        }
        else {
        	DeviceUtils.playOkIndicator(this.context);
        }
	}
	

	/**
	 * Label "0" is the ContentDirectory root object id, so opening a device starts at its top
	 * folder.
	 */
	private void openDevice(Device device) {
		UpnpSourceItem newState = (UpnpSourceItem)dataSourceView.createStackItem();
		newState.setDevice(device);
		newState.setLabel("0");
        dataSourceView.pushStackItem(newState);
        dataSourceView.selectTabAndLoad(0);
        DeviceUtils.vibrate(this.context);
	}


	/**
	 * Only the item text is lower-cased, so a filter containing capitals never matches. Devices
	 * are dropped when their friendly name lacks the filter and kept otherwise; DIDL objects match
	 * on title; other rows, such as placeholders, always pass.
	 */
	@Override
	protected boolean matchesFilter(Object item, String filter) {
		if (item instanceof Device) {
			Device device = (Device)item;
			if ((device.getDetails() != null) && (! device.getDetails().getFriendlyName().toLowerCase().contains(filter))) {
				return false;
			}
		}
		return item instanceof DIDLObject ? ((DIDLObject)item).getTitle().toLowerCase().contains(filter) : true;
	}
	
	/**
	 * Local filtering applies on the device list, or inside folders when server-side search is
	 * off; otherwise the search text goes to the server through loadPage.
	 */
	@Override
	protected boolean isFilterEnabled() {
		return (view.getStackItems().size() == 0) ||  !startPrefetch(); 
	}

	
	
	/**
	 * Reports whether the source is set to search with the media server's search capability.
	 */
	private boolean startPrefetch() {
		return view.getUpnpSourceModel().isSearchUsingMediaServerSearchCapabilityEnabled();
	}
	

	/**
	 * Always false, so loadArtworkWithFallback posts its fetch task to the UI thread instead of
	 * starting a thread.
	 */
	@Override
	public boolean isLoadable() {
		return false;
	}

	

	/**
	 * With artwork loading disabled, the fallback drawable is shown directly and the represented
	 * object is not recorded, so this branch runs again on each bind.
	 */
	private void loadArtworkWithFallback(MusicSourceEntry entryView, String iconPath, Object represents, int fallbackResourceId) {
		if (entryView.getArtworkRepresents() != represents) {
			if (! view.getUpnpSourceModel().isLoadArtworkEnabled()) {
				entryView.setArtworkImage(fallbackResourceId);
			}
			else {
				entryView.resetArtwork();
				entryView.setArtworkRepresents(represents);
				long counter = entryView.getCounter();
				ArtworkFetchWithDefaultTask runnable = new ArtworkFetchWithDefaultTask(this, counter, entryView, iconPath, fallbackResourceId);
				if (isLoadable()) {
					new Thread(runnable).start();
				}
				else {
					postOnUi(runnable);
				}
			}
		}
	}	
	
	
	/**
	 * The resource always becomes the second artwork image; the first gets downloaded album art
	 * when a URL exists and the same resource otherwise.
	 */
	private void bindItemArtwork(Object item, MusicSourceEntry entryView, int resourceId) {
		if (item == searchPlaceholder) {
		    entryView.setArtworkImage(-1);
		    entryView.setArtworkImage2(-1);
		}
		else {
		    entryView.setArtworkImage2(resourceId);
		    String url = view.getAlbumArtUrl(item);
		    if ((url != null) && (url.length() > 0)) {
		    	loadArtworkWithFallback(entryView, url, item, resourceId);
		    }
		    else {
			    entryView.setArtworkImage(resourceId);
		    }
		}	
	}



    /**
     * Returns the live page map, not a copy, so a stack item that stores it also sees later
     * changes to this map, such as a clear.
     */
    public Map<Integer, List> loadNextChunk() {
        return this.pages;
    }

    /**
     * Replaces the map wholesale, so restored pages count as already loaded for the next loadPage
     * with an unchanged query.
     */
    public void setPages(Map<Integer, List> pages) { this.pages = pages; }

}
