/*
 * Lists UPnP media servers and lets the user browse their folders and pick tracks, combining
 * device discovery with a navigation stack of UpnpSourceItem states. Discovered devices arrive
 * through the UpnpDeviceListener callbacks and are kept in a sorted map, and each change posts a
 * DataSetRefreshTask so the adapter refreshes on the UI thread. Navigation pushes and pops stack
 * items, and lastStackSize records the depth after each load or pop so that switching tabs is
 * allowed only after a push. On suspend the listener is removed and the adapter's pages are saved
 * into a pushed stack item, which onStackItemRestored hands back to the adapter. A help page
 * slides in once for unfeatured sources and takes the first back press.
 */
package com.melririx.ui.view.datasource.upnp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.UpnpItem;
import com.melririx.player.upnp.UpnpDataSource;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.BackHandler;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.HeaderListener;
import com.melririx.ui.view.Pausable;
import com.melririx.ui.view.MelririxModelHolder;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;
import com.melririx.upnp.UpnpDeviceListener;
import com.melririx.upnp.UpnpManager;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jupnp.model.meta.Device;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.PersonWithRole;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.AudioItem;
import org.jupnp.support.model.item.MusicTrack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpnpDataSourceView extends GenericDataSourceView implements Pausable, MelririxModelHolder, BackHandler, HeaderListener, UpnpDeviceListener {
	
	private static final Logger log = LoggerFactory.getLogger(UpnpDataSourceView.class);
	private UpnpManager upnpManager;

	/**
	 * Static, so all instances of this view share one navigation stack and it outlives any single
	 * view.
	 */
	private static List<TabItemSpec> stackItems = new ArrayList();
	/**
	 * Set the first time the header is bound, so the demo dialog is considered at most once per
	 * view instance.
	 */
	private boolean demoShown = false;
	
	
	private FrameLayout helpContainer;
	/**
	 * Non-null while the help page counts as open; it is cleared when the slide-out starts, not
	 * when the animation ends.
	 */
	private View helpView;
	
	private SelectionManager selection;

	/**
	 * Stack depth recorded by the last selectTabAndLoad or popStackItem; canSelectTab compares the
	 * current depth against it.
	 */
	private int lastStackSize = 0;

	
	public UpnpDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Devices the manager already knows are copied before registering, so none found earlier are
	 * missed; the selection is created before the superclass setup runs.
	 */
	@Override
	protected void initGestures() {
		// Requires the context to be a MainActivity; the cast throws otherwise.
		upnpManager = ((MainActivity)getContext()).getUpnpController();
		// copy the current devices when we init
		for (Device device : upnpManager.getDevices()) {
			onDeviceAdded(device);
		}
		upnpManager.registerListener(this);
		
		// initialize selection
		selection = new SelectionManager();
		
		super.initGestures();
	}
	
	/**
	 * The demo check runs after the header text is set, because showing the help page updates the
	 * header's back button.
	 */
	@Override
	public void onHeaderBound(DialogHeader header) {
		super.onHeaderBound(header);
		setDefaultHeaderText(header);
		super.setTabBar(null);
		showDemoDialogIfNeeded();
	}


	private void setDefaultHeaderText(DialogHeader header) {
		header.initialize(getContext().getResources().getString(ResourceIds.StringRes.dialog_upnp)
						, ResourceIds.DrawableRes.item_upnp);
	}

	/**
	 * Ignores tabIndex and is true only when the stack is deeper than at the last load or pop.
	 * Example: after a load with 2 items lastStackSize is 2; pushing a third gives 3 > 2, so the
	 * switch is allowed, while without a push it is refused.
	 */
	@Override
	protected boolean canSelectTab(int tabIndex) {
		// do not allow to switch to upper tabs on upnp datasource view
		return getStackItems().size() > this.lastStackSize;
	}

	/**
	 * Records the depth after loading, so any further selection needs another push first.
	 */
	@Override
	public GenericDataSourceAdapter selectTabAndLoad(int tabIndex) {
		GenericDataSourceAdapter result = super.selectTabAndLoad(tabIndex);
		this.lastStackSize = getStackItems().size();
		return result;
	}
	
	@Override
	public TabItemSpec popStackItem() {
		TabItemSpec result = super.popStackItem();
		this.lastStackSize = getStackItems().size();
		return result;
	}

	
	/**
	 * Builds a black frame with the loading hint centred underneath, and above it a vertical
	 * column in which the web help page takes all remaining height (height 0, weight 1) over an
	 * empty control row sized to its content. The frame is also kept in helpContainer.
	 */
	private View createHelpView() {
		helpContainer = new FrameLayout(getContext());
		helpContainer.setBackgroundColor(getContext().getResources().getColor(android.R.color.black));

		TextView view = new TextView(getContext());
		view.setText(getContext().getString(ResourceIds.StringRes.loading_upnp_help));
		view.setTextColor(0xffff8800);
		// Unit 0 is pixels, which matches getDimension, since that already returns a pixel value.
		view.setTextSize(0, getContext().getResources().getDimension(ResourceIds.Dimen.dialog_hint_text_size));
		FrameLayout.LayoutParams reloadParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setGravity(Gravity.CENTER);
		helpContainer.addView(view, reloadParams);
		
		LinearLayout mainContainer = new LinearLayout(getContext());
		mainContainer.setOrientation(LinearLayout.VERTICAL);
		reloadParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		helpContainer.addView(mainContainer, reloadParams);
		
		UpnpHelpView helpView = new UpnpHelpView(getContext(), null);
		LinearLayout.LayoutParams controlParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0);
		controlParams.weight = 1;
		mainContainer.addView(helpView, controlParams);
		
		
		LinearLayout controlContainer = new LinearLayout(getContext());
		controlContainer.setOrientation(LinearLayout.VERTICAL);
		mainContainer.addView(controlContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return helpContainer;
	}
	

	/**
	 * The cast assumes that the model part attached to this view is an UpnpDataSource.
	 */
	protected UpnpDataSource getUpnpSourceModel() {
		return (UpnpDataSource)getMelririxModelPart();
	}


	/**
	 * demoShown is set before the checks, so the dialog is not reconsidered even when the
	 * conditions fail. The dialog and help page appear only for an unfeatured source whose shared
	 * stack is empty.
	 */
	private void showDemoDialogIfNeeded() {
		if (!demoShown) {
			demoShown = true;
			if ((!getUpnpSourceModel().isFeatured()) && 
					(this.stackItems.size() == 0)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(getResources().getString(ResourceIds.StringRes.UpnpDemoTitle));
				builder.setMessage(getResources().getString(ResourceIds.StringRes.UpnpDemoText));
				// A null listener means the OK button only dismisses the dialog.
				builder.setPositiveButton(ResourceIds.StringRes.ok, null);
				builder.show();
				showHelpView();
			}
		}
	}
	

	/**
	 * Adds the help page without animation and refreshes the header's back button, because
	 * canGoBack now returns true.
	 */
	private void showHelpView() {
		helpView = createHelpView();
		addViewWithSlide(helpView, false);
		getHeader().updateBackButton();		
	}


	/**
	 * With slideFromRight the view is placed one full width to the right and animated from that
	 * offset to zero over 500 ms after a 100 ms delay; without it the view is added at once.
	 */
	private void addViewWithSlide(View view, boolean slideFromRight) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		if (slideFromRight) {
			params.leftMargin = getMeasuredWidth();
		}
		addView(view, params);
		if (slideFromRight){
			TranslateAnimation slide = new TranslateAnimation(getMeasuredWidth(), 0, 0, 0);
	        slide.setStartOffset(100);
	        slide.setDuration(500);
			view.startAnimation(slide);
		}
		
	}
	
	
	/**
	 * The help page consumes the first back press before the normal stack handling.
	 */
	@Override
	public boolean handleBack() {
		if (helpView != null) {
			hideHelpView();
			return true;
		}
		else {
			return super.handleBack();
		}
	}
	
	
	/**
	 * The field is cleared before the animation starts, so a second back press during the slide
	 * already reaches the superclass.
	 */
	private void hideHelpView() {
		View tmpView = helpView;
		helpView = null;
		slideOutView(tmpView);
	}
	

	/**
	 * Moves the view one full width to the right over 500 ms after a 100 ms delay;
	 * SlideOutListener receives this view and the animated view for the animation's end.
	 */
	private void slideOutView(View view) {
        TranslateAnimation slide = new TranslateAnimation(0, getMeasuredWidth(), 0, 0);
        slide.setDuration(500);
        slide.setStartOffset(100);
        slide.setAnimationListener(new SlideOutListener(this, view));
        view.startAnimation(slide);
	}
	
	
	@Override
	public boolean canGoBack() {
		if (helpView != null) {
			return true;
		}
		else {
			return super.canGoBack();
		}
	}
	

	
	/**
	 * Stops device callbacks, then saves a snapshot of scroll position, search text, device and
	 * the adapter's page map as a pushed stack item before the superclass suspends. The cast
	 * requires the adapter to be the UpnpSourceAdapter made by createAdapter, and the item holds
	 * the same map object the adapter uses, not a copy.
	 */
	@Override
	public void suspend() {		
		// we want to cache the current state and remember every song we already retrieved
		upnpManager.unregisterListener(this);
		
        UpnpSourceItem item = (UpnpSourceItem)createStackItem();
        if (item != null)
        {
            item.setCachedItems(((UpnpSourceAdapter)getViewAdapter()).loadNextChunk());
            pushStackItem(item);
        }
		super.suspend();
	}

	/**
	 * Takes the device from the bottom stack entry, so each state pushed on top keeps that device;
	 * with an empty stack the device is null.
	 */
	@Override
	public TabItemSpec createStackItem() {
		Device device = null;
		if (getStackItems().size() > 0) {
			device = ((UpnpSourceItem)this.getStackItems().get(0)).getDevice();
		}
		return new UpnpSourceItem(null, null, getScrollPosition(), getSearchText(), device);
	}

	@Override
	public int[] getTabItemResourceIds() {
		return null;
	}
	
	/**
	 * Converts a UPnP audio object into a playlist entry; anything else, or an item refused by the
	 * limit, gives null. When the source isn't featured, only items at selection index 1 or lower
	 * pass, and that includes unselected items at index -1: with selection [a, b, c], c at index 2
	 * gives null. The id is the first resource's value, or null when there are no resources.
	 */
	@Override
	public AbstractPlaylistEntry getEntry(Object item) {
		UpnpItem result = null;
		String resourcesValue = null;
		if ((item instanceof AudioItem) && 
				(getUpnpSourceModel().isFeatured() || (getSelection().getEntries().indexOf(item) <= 1))) {
			// an unconfigured source limits which items can be played
			AudioItem audioItem = (AudioItem)item;
			result = PlaylistBinder.createUpnpItem(null);
			result.setIdText((audioItem.getResources() != null) && (audioItem.getResources().size() > 0) ? 
					((Res)audioItem.getResources().get(0)).getValue() : resourcesValue);
			result.setArtwork(getAlbumArtUrl(audioItem));
			result.setTitle(audioItem.getTitle());
			// MusicTrack exposes album and artist directly; other audio items read the UPnP album
			// and artist properties instead.
			if (audioItem instanceof MusicTrack) {
				MusicTrack musicTrack = (MusicTrack)audioItem;
				result.setAlbum(musicTrack.getAlbum());
				if (musicTrack.getFirstArtist() != null) {
					result.setArtist(musicTrack.getFirstArtist().getName());
				}
					
			}
			else {
				result.setAlbum((String)audioItem.getFirstPropertyValue(DIDLObject.Property.UPNP.ALBUM.class));
				PersonWithRole artist = (PersonWithRole)audioItem.getFirstPropertyValue(DIDLObject.Property.UPNP.ARTIST.class);
				if (artist != null) {
					result.setArtist(artist.getName());
				}
			}
		}
		return result;
	}

	/**
	 * Only two MusicTrack objects can match, and then by id alone; any other pair counts as
	 * different, even equal objects of another type.
	 */
	@Override
	public boolean isSameItem(Object entryA, Object entryB) {
		boolean result = false;
		if ((entryA instanceof MusicTrack) && (entryB instanceof MusicTrack)) {
			MusicTrack trackA = (MusicTrack)entryA;
			MusicTrack trackB = (MusicTrack)entryB;
			result = trackA.getId().equals(trackB.getId());
		}
		return result;
	}

	@Override
	public SelectionManager getSelection() {
		return selection;
	}


	@Override
	public List<TabItemSpec> getStackItems() {
		return stackItems;
	}


	@Override
	protected GenericDataSourceAdapter createAdapter(
			SelectionManager selection) {
		return new UpnpSourceAdapter(getContext(), this);
	}

	

	@Override
	public void onDeviceListChanged(List<Device> devices) {
	}

    /**
     * Keyed by the lower-cased friendly name plus "#" and the display string, so the TreeMap
     * orders devices by name regardless of case, and a device reported again replaces its earlier
     * entry. Guarded by its own lock because discovery callbacks and list loading both use it.
     */
    private Map<String, Device> devices = new TreeMap<String, Device>();

    /**
     * Returns a copy made under the lock, so callers can iterate without holding it.
     */
    public Collection<Device> getAllDevices() {
        synchronized (devices) {
            return new ArrayList<Device>(devices.values());
        }
    }

    @Override
	public void onDeviceAdded(Device device) {
		synchronized (devices) {
			devices.put(deviceKey(device), device);
		}
		notifyAdapterChanged();
	}
	
	
	/**
	 * Does nothing while no adapter exists; otherwise the refresh is posted to the UI thread, so
	 * notifyDataSetChanged runs there whichever thread delivered the device event. The context
	 * must be an Activity.
	 */
	private void notifyAdapterChanged() {
		GenericDataSourceAdapter adapter = getViewAdapter();
		if (adapter != null) {
			((Activity)this.getContext()).runOnUiThread(new DataSetRefreshTask(this, adapter));
		}
	}


	/**
	 * Example: friendly name "Living Room" with display string D gives "living room#D".
	 */
	private String deviceKey(Device device) {
		return new StringBuilder(device.getDetails().getFriendlyName().toLowerCase()).append("#").append(device.getDisplayString()).toString();
	}

	
	/**
	 * Removal rebuilds the same key, so a device whose friendly name changed since it was added is
	 * not found.
	 */
	@Override
	public void onDeviceRemoved(Device device) {
		synchronized (devices) {
			devices.remove(deviceKey(device));
		}
		notifyAdapterChanged();
	}


	/**
	 * Returns the string form of the first album-art URI property, or null for non-DIDL objects
	 * and for objects without one; the property value is cast to URI.
	 */
	protected String getAlbumArtUrl(Object obj) {
		String result = null;
		if (obj instanceof DIDLObject) {
			DIDLObject object = (DIDLObject)obj;
			DIDLObject.Property property = object.getFirstProperty(DIDLObject.Property.UPNP.ALBUM_ART_URI.class);
			if (property != null) {
				result = ((URI)property.getValue()).toString();
			}
		}
		return result;
	}


	@Override
	public void restoreStackItem(TabItemSpec item, boolean slideRight, boolean isPreviewRestore) {
		super.restoreStackItem(item, slideRight, isPreviewRestore);
		resetSearchFlag();
	}

    /**
     * Gives the adapter back the page map saved in the restored item, so pages already fetched can
     * be reused.
     */
    @Override
    public void onStackItemRestored(TabItemSpec spec, boolean b) {
        UpnpSourceItem item = (UpnpSourceItem) spec;
        ((UpnpSourceAdapter)getViewAdapter()).setPages(item.getCachedItems());

    }


    public UpnpManager getUpnpManager() { return this.upnpManager; }


    @Override
    protected boolean isTabLoaded(int tabIndex) {
        return false;
    }

    @Override
    protected View createView(int tabIndex) {
        return null;
    }

    @Override
    public int getInitiallySelectedTab() {
        return 0;
    }


}
