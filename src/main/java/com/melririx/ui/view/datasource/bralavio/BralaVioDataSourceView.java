/*
 * Shows the BralaVio radio source as a tabbed list with a help page and a custom station button,
 * and lays full-size overlays such as the station editor over it. Login starts from initGestures
 * through startLogin, which first copies the settings provider's values into the default shared
 * preferences. The model arrives through setMelririxModelPart and must be set before
 * getInitiallySelectedTab or createView use it. Overlays pushed by showOverlay are kept in
 * viewStack and removed newest-first by popView, which back handling and tab changes drive; when
 * the stack empties, the header and list are refreshed.
 */
package com.melririx.ui.view.datasource.bralavio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bralavio.model.StationItem;
import com.android.vtuner.utils.VTunerLoader;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.bralavio.BralaVioFavoriteStation;
import com.melririx.player.bralavio.BralaVioStation;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.BralaVioItem;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.Pausable;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BralaVioDataSourceView extends GenericDataSourceView {
	final static Logger LOG = LoggerFactory.getLogger(BralaVioDataSourceView.class);
	/**
	 * Static, so the first-run path for a non-featured model in getInitiallySelectedTab runs once
	 * per process, not once per view.
	 */
	private static boolean firstRun = true;
	/**
	 * Static and shared by all instances; startLogin does nothing while it is true.
	 */
	static boolean loginInProgress = false;
	static boolean dialogShown = false;
	static boolean sessionReady = false;
	public static boolean disabled = false;
	
	/**
	 * Static, so every instance returns and pushes into the same stack list.
	 */
	private static List<TabItemSpec> stackItems = new ArrayList<TabItemSpec>(); 
	
	private BralaVioDataSource sourceModel;
	private SelectionManager selection;
	private DialogHeader header;
	/**  Container for custom station dialog */
	private FrameLayout container;
	private BralaVioSourceAdapter contentAdapter;  
	/**
	 * Set by suspend; while true, updateListView skips the list refresh.
	 */
	private boolean locked = false;
	/**
	 * True after onViewSwitched and false again after onAfterLayout; read through isContentLoaded.
	 */
	private boolean contentLoaded;
	
	/**  Contains views dynamically added to this view */
	private List<View> viewStack = new ArrayList<View>();
	/**
	 * Together with the model's edit-favorites flag, decides whether addCustomStationButton shows
	 * the button.
	 */
	private boolean allowCustomStation = true;

	private BralaVioUrlProvider settings;
	
	public BralaVioDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context is cast to MainActivity, so any other context throws ClassCastException
		// here.
		settings = ((MainActivity) context).createBralavioSource();
	}
	
	@Override
	protected void initGestures() {
		// Created before super.initGestures so getSelection already returns it during the base
		// setup.
		selection = new SelectionManager();
		// Login starts without a progress dialog before super.initGestures runs.
		startLogin(getContext(), false, this, settings);
		super.initGestures();
	}

	public static boolean isLoginInProgress() {
		return loginInProgress;
	}

	/**
	 * Builds the load callback with the optional progress dialog and this view, stores the four
	 * settings values under fixed preference keys, then asks the loader to log in with an error
	 * handler wrapping the callback. With showProgress false the dialog stays null and is passed
	 * on as null.
	 */
	public static void startLogin(Context context, boolean showProgress, BralaVioDataSourceView view, BralaVioUrlProvider settings) {
		if (!loginInProgress) {
			ProgressDialog progressDialog = null;
			if (showProgress) {
				progressDialog = ProgressDialog.show(context, null, context.getResources().getString(ResourceIds.StringRes.initBralaVio));
			}
			BralaVioLoadCallback callback = new BralaVioLoadCallback(progressDialog, view);
			SharedPreferences savedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			SharedPreferences.Editor editor = savedPreferences.edit();
			editor.putString("key", settings.getKey());
			editor.putString("IV", settings.getIv());
			editor.putString("BASE", settings.getBase());
			editor.putString("BASE_BACKUP", settings.getBaseBackup());
			// commit writes synchronously, so the values are stored before login is called.
			editor.commit();
			
			VTunerLoader.getInstance().login(context, new LoginErrorHandler(context, callback, progressDialog), "YOUR_BRALAVIO_APP_ID");
		}
	}
	
	@Override
	public void suspend() {
		// Set before super.suspend so any list update triggered during suspension is already
		// blocked.
		locked = true;
		super.suspend();
	}
	
	@Override
	protected GenericDataSourceAdapter createAdapter(SelectionManager selection) {
		// Kept in a field because restoreState, createStackItem and clearStack use the adapter
		// directly.
		contentAdapter = new BralaVioSourceAdapter(getContext(), selection, this, settings);
		return contentAdapter;
	}

	@Override
	public AbstractPlaylistEntry getEntry(Object itemObj) {
		// Stays null while disabled is set, so callers then get no entry.
		BralaVioItem entry = null;
		if (!disabled) {
			if (itemObj instanceof BralaVioFavoriteStation) {
				BralaVioFavoriteStation item = (BralaVioFavoriteStation) itemObj;
				// Favorite fields map one to one onto the playlist item.
				entry = PlaylistBinder.createBralaVioItem(null);
				entry.setIdText(item.getIdText());
				entry.setTitle(item.getTitle());
				entry.setCountry(item.getCountry());
				entry.setGenre(item.getGenre());
				entry.setUrl(item.getUrl());
				entry.setArtwork(item.getArtwork());
				entry.setMimeType(item.getMimeType());
			} else {
				// Any object that is not a favorite is cast to StationItem; its location fills
				// country and its description fills genre.
				StationItem item = (StationItem) itemObj;
				entry = PlaylistBinder.createBralaVioItem(null);
				entry.setIdText(item.getStationId());
				entry.setTitle(item.getName());
				entry.setCountry(item.getLocation());
				entry.setGenre(item.getDescription());
				entry.setUrl(item.getStationUrl());
				entry.setArtwork(item.getStationLogo());
				entry.setMimeType(item.getStationMime());
				
				Log.d("com.melririx.player.ui", "Title: " + item.getName());
				Log.d("com.melririx.player.ui", "Logo: " + item.getStationLogo());
				Log.d("com.melririx.player.ui", "URL: " + item.getStationUrl());
			}
		}
		return entry;
	}
	
	@Override
	public List<TabItemSpec> getStackItems() {
		return stackItems;
	}

	@Override
	public int[] getTabItemResourceIds() {
		return new int[] {ResourceIds.StringRes.RadioFavorites, ResourceIds.StringRes.RadioCountries, ResourceIds.StringRes.RadioGenres, ResourceIds.StringRes.RadioStations, ResourceIds.StringRes.RadioPlus};
	}
	
	@Override
	public int getInitiallySelectedTab() {
		if (firstRun) {
			firstRun = false;
			// Example: on the first call with a non-featured model, a RadioPlus stack item is
			// pushed and RadioPlus returned; every later call skips this block.
			if (!getSourceModel().isFeatured()) {
				pushStackItem(new BralaVioSourceEntry(ResourceIds.StringRes.RadioPlus, null, null, 0, null));
				return ResourceIds.StringRes.RadioPlus;
			}
		}
		// Reads sourceModel directly, so setMelririxModelPart must have run. Favorites is chosen
		// when a linked source or any favorite exists; otherwise Stations.
		return sourceModel.getLinkedDataSource() != null || sourceModel.getFavorites().size() > 0 ? ResourceIds.StringRes.RadioFavorites : ResourceIds.StringRes.RadioStations;
	}
	
	public void updateStation(BralaVioStation favorite) {
		// Removes the station from the model's favorites, then redraws the list with animation.
		sourceModel.removeFavorite(favorite);
		updateListView(true);
	}
	
	public void editStation(BralaVioStation favorite) {
		// Points container at this view's parent so showOverlay lays the editor over the whole
		// view rather than the last created tab content.
		container = (FrameLayout) getParent();
		openStationDialog(favorite);
	}
	
	@Override
	public void setMelririxModelPart(OperationAwareModel model) {
		// Only the first model is stored, and only then may the demo notice appear; later calls
		// keep the first model but still reach super.
		if (sourceModel == null) {
			sourceModel = (BralaVioDataSource) model;
			if (!getSourceModel().isFeatured()) {
				new AlertDialog.Builder(getContext()).setTitle(getContext().getString(ResourceIds.StringRes.bralaVioDemoTitle)).setMessage(getContext().getString(ResourceIds.StringRes.bralaVioDemoText2))
					.setPositiveButton(ResourceIds.StringRes.ok, null).show();
			}
		}
		super.setMelririxModelPart(model);
	}
	
	@Override
	protected boolean isTabLoaded(int titleId) {
		// Only the RadioPlus tab counts as loaded.
		return ResourceIds.StringRes.RadioPlus == titleId;
	}
	
	@Override
	public void onHeaderBound(DialogHeader header) {
		this.header = header;
		super.onHeaderBound(header);
		refreshHeader();
	}

	private void refreshHeader() {
		header.initialize(getContext().getResources().getString(ResourceIds.StringRes.dialog_radio), ResourceIds.DrawableRes.item_radio);
	}
	
	@Override
	protected View createView(int titleId) {
		// Replaces container on every call, so overlays shown afterwards go into the newest
		// content. An orange centred loading hint sits under a vertical column that holds the help
		// page, which takes all remaining height through height 0 and weight 1, and a bottom strip
		// with the custom station button.
		container = new FrameLayout(getContext());
		TextView textView = new TextView(getContext());
		textView.setText(getContext().getString(ResourceIds.StringRes.loading_bralavio_help));
		textView.setTextColor(0xFFFF8800);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(ResourceIds.Dimen.dialog_hint_text_size));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		textView.setGravity(Gravity.CENTER);
		container.addView(textView, params);
			
		LinearLayout contentView = new LinearLayout(getContext());
		contentView.setOrientation(LinearLayout.VERTICAL);
		params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		container.addView(contentView, params);
		
		BralaVioHelpView helpView = new BralaVioHelpView(getContext(), null);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
		params1.weight = 1;
		contentView.addView(helpView, params1);

		LinearLayout bottom = new LinearLayout(getContext());
		bottom.setOrientation(LinearLayout.VERTICAL);
		contentView.addView(bottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addCustomStationButton(bottom);
		
		return container;
	}
	
	@Override
	public boolean isSameItem(Object x, Object y) {
		// Identity comparison: two distinct objects with equal contents count as different items.
		return x == y;
	}

	@Override
	public SelectionManager getSelection() {
		return selection;
	}

	public void showOverlay(View view, String dialogTitle) {
		// Pushed before it is added so popView removes the newest overlay first.
		viewStack.add(view);
		container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		// Starts one full view width to the right and slides to 0 in 250 ms; setFillAfter keeps it
		// at its end position.
		TranslateAnimation anim = new TranslateAnimation(getMeasuredWidth(), 0, 0, 0);
		anim.setDuration(250);
		anim.setFillAfter(true);
		view.startAnimation(anim);
		if (dialogTitle != null) {
			header.initialize(dialogTitle, ResourceIds.DrawableRes.item_radio);
		}
		// Called after the push so the header sees the new stack size.
		header.updateBackButton();
	}
	
	@Override
	public boolean onTabSelected(int titleId) {
		// Any tab other than RadioPlus empties the overlay stack without animation; the loop ends
		// when popView returns false.
		if (ResourceIds.StringRes.RadioPlus != titleId) {
			while (popView(false));
		}
		return super.onTabSelected(titleId);
	}
	
	@Override
	public void onStackItemRestored(TabItemSpec item, boolean updateModel) {
		if (contentAdapter != null) {
			// Skipped until createAdapter has run.
			contentAdapter.restoreState(item, updateModel);
		}
		super.onStackItemRestored(item, updateModel);
	}
	
	@Override
	public TabItemSpec createStackItem() {
		// Snapshot of the selected tab, scroll position and search text; the children are a new
		// list of the adapter's current items, so later changes to the adapter's list do not
		// change the saved one.
		BralaVioSourceEntry item = new BralaVioSourceEntry(getTabBar().getSelected(), null, null, getScrollPosition(), getSearchText());
		if (contentAdapter != null) {
			item.setChildren(new ArrayList(contentAdapter.getItems()));
		}
		return item;
	}

	/**
	 * Removes the overlay on top, the latest one added. Returns false when none are left,
	 * which ends the loop in onTabSelected.
	 */
	public boolean popView(boolean animate) {
		boolean popped = false;
		if (viewStack.size() > 0) {
			final View overlay = viewStack.remove(viewStack.size() - 1);
			final FrameLayout parent = container;
			// Animated removal slides the overlay out to the right and hands removal to
			// ViewRemovalListener, with ViewRemover posted on the main looper after 500 ms, twice
			// the animation length. Without animation, a Pausable overlay is only suspended here.
			if (animate) {
				TranslateAnimation anim = new TranslateAnimation(0, getMeasuredWidth(), 0, 0);
				anim.setDuration(250);
				anim.setFillAfter(true);
				anim.setAnimationListener(new ViewRemovalListener(this, overlay, parent));
				overlay.startAnimation(anim);
				new Handler(Looper.getMainLooper()).postDelayed(new ViewRemover(this, overlay, parent), 500);
			} else if (overlay instanceof Pausable) {
				((Pausable) overlay).suspend();
			}
			header.updateBackButton();
			// Once the last overlay is gone, the header returns to the radio title and the list is
			// redrawn.
			if (viewStack.size() == 0) {
				refreshHeader();
				updateListView(true);
			}
			popped = true;
		}
		return popped;
	}
	
	@Override
	public boolean handleBack() {
		// An open overlay takes the back press first; only with none left does the base class
		// handle it.
		return popView(true) || super.handleBack();
	}
	
	@Override
	public boolean canGoBack() {
		// Keeps back enabled while any overlay is open.
		return viewStack.size() > 0 || super.canGoBack();  
	}
	
	@Override
	protected void clearStack() {
		// Reads the shared static stack; with items present, the adapter loads its next chunk
		// before the base class clears the stack.
		if (getStackItems().size() > 0) {
			contentAdapter.loadNextChunk();
		}
		super.clearStack();
	}

	@Override
	public BralaVioDataSource getSourceModel() {
		return sourceModel;
	}

	private void addCustomStationButton(LinearLayout container) {
		Button btn = new Button(getContext());
		btn.setText(getContext().getString(ResourceIds.StringRes.AddCustomStation));
		container.addView(btn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		btn.setOnClickListener(new ResetClickListener(this));
		// Reads isAllowToEditFavoritesEnabled from the model, so the model must be set before
		// createView.
		if (!allowCustomStation || !getSourceModel().isAllowToEditFavoritesEnabled()) {
			btn.setVisibility(View.GONE);
		} else {
			btn.setVisibility(View.VISIBLE);
		}
	}
	
	private void openStationDialog(BralaVioStation station) {
		BralaVioDataSource dataSource = getSourceModel();
		// A null station opens an editor prefilled with sample values; a given station is edited
		// in place.
		CustomBralaVioStationDialog dialog = new CustomBralaVioStationDialog(getContext());
		dialog.populate(station, dataSource, this);
		showOverlay(dialog, getContext().getString(ResourceIds.StringRes.CustomStationTitle));
	}

	@Override
	protected void onViewSwitched() {
		contentLoaded = true;
	}
	
	@Override
	protected void onAfterLayout() {
		contentLoaded = false;
	}
	
	public boolean isContentLoaded() {
		return contentLoaded;
	}

	@Override
	public void updateListView(boolean animate) {
		// While locked, refresh requests are dropped, not queued.
		if (!locked) {
			super.updateListView(animate);
		}
	}

	@Override
	public DialogHeader getHeader() {
		return header;
	}

	public void setAllowCustomStationDialog(boolean allow) {
		allowCustomStation = allow;
	}
}
