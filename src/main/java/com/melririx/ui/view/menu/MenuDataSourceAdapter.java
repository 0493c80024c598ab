/*
 * Supplies a GridMenu with the data sources marked to be shown, skipping the first startIndex
 * entries of the shared DataSources list. A tap opens the source through the OverlayController on
 * the stage. If that succeeds, the playback selected before the tap is passed to every
 * StageAttachable view inside the new dialog, and the device vibrates; otherwise the OK indicator
 * plays. The adapter listens to DataSources, and add, remove and change events concerning an
 * AbstractDataSource queue a menu refresh. Any view not showing a MoreDataSource may be dragged.
 */
package com.melririx.ui.view.menu;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.Stage;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.media.model.DataSources;
import com.melririx.player.media.model.MoreDataSource;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.OverlayController;
import com.melririx.ui.view.stage.StageAttachable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MenuDataSourceAdapter extends MenuAdapter implements ModelListener {
	private DataSources dataSources;
	private Activity activity;
	/**
	 * Filled in createView; a reused view is overwritten with the source it now displays.
	 */
	private Map<View, AbstractDataSource>viewSources = new HashMap<>();
	private OverlayController overlayController;
	// Index to start filling
	private int startIndex = 0;
	/**
	 * The stage passed to openDataSource on each tap.
	 */
	private Stage stage;
	
	
	public MenuDataSourceAdapter(Activity activity, DataSources dataSources, OverlayController overlayController, Stage stage) {
		super();
		this.activity = activity;
		this.dataSources = dataSources;
		// Registered before any menu exists; each event then goes through refreshMenu, which reads
		// getMenu().
		dataSources.addListener(this);
		this.overlayController = overlayController;
		this.stage = stage;
	}


	@Override
	public View createView(Context activity, View reuse, OperationAwareModel item, ViewGroup parent) {
		AbstractDataSource source = (AbstractDataSource)item;
		View view = reuse;
		if (view == null) {
		    LayoutInflater li = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    view = li.inflate(ResourceIds.Layout.menu_entry, parent, false);
		}
		
		viewSources.put(view, source);
		
		ImageView iconView = ((ImageView)view.findViewById(ResourceIds.Id.item_icon));
		Resources resources = getMenu().getActivityContext().getResources();
		// The drawable id is looked up by name on every call, with no cache.
		iconView.setImageDrawable(resources.getDrawable(resources.getIdentifier(source.getIconValue(), "drawable", getMenu().getActivityContext().getPackageName())));
		((TextView)view.findViewById(ResourceIds.Id.item_label))
			.setText(source.getIdentifierValue());
		
		return view;
	}

	@Override
	public void onAdded(ModelEvent ev) {
		// Adds and removes are matched on the event source, while changes are matched on the event
		// target.
		if (ev.getSource() instanceof AbstractDataSource)
			refreshMenu();
	}
	
	

	


	@Override
	public void setMenu(GridMenu menu) {
		super.setMenu(menu);
		
		// Together with attachContainer's own scheduleRefresh, attaching a menu queues two
		// refreshes.
		refreshMenu();
	}
	
	
	private void refreshMenu() {
		getMenu().scheduleRefresh();
	}


	@Override
	public void onRemoved(ModelEvent ev) {
		if (ev.getSource() instanceof AbstractDataSource)
			refreshMenu();
	}

	
	@Override
	public void onChanged(ModelEvent ev) {
		if (ev.getTarget() instanceof AbstractDataSource)
			refreshMenu();
	}
	
	


	/**
	 * Holds the dataSources lock while iterating. startIndex counts every source, including hidden
	 * ones. For example, startIndex 6 skips the first six sources whether they are shown or not.
	 */
	@Override
	public Collection<OperationAwareModel> getItems() {
		Collection<OperationAwareModel>sources = new ArrayList<>();
		
		// Iterates under the DataSources monitor, so writers that lock the same object cannot
		// change the list mid-loop. No page limit is applied here; MenuRefresher stops at the page
		// size.
		synchronized (dataSources) {
			// Starting at -1 makes the first increment give index 0 before the startIndex test.
			int i = -1;
			for (AbstractDataSource source : dataSources.getDataSources()) {
				i ++;
				if (i < startIndex)
					continue;
				if (source.isShowSource())
					sources.add(source);
			}
		}
		
		return sources;
	}
	
	
	@Override
	public boolean handleClick(View view) {
		boolean success = false;
		AbstractDataSource source = viewSources.get(view);
		
		if (source != null) {
			Log.d("com.melririx.player.ui", "Tapped datasource...");
						
			// Read before openDataSource runs and cast to MainActivity, so the activity must be
			// one.
			Playback existingPlayback = ((MainActivity)activity).getStageView().getSelectedPlayback();
			
			boolean opened = overlayController.openDataSource(source, stage);
						
			if (opened) {
				// Skipped when there was no selected playback or the dialog view is not a
				// ViewGroup.
				if (existingPlayback != null && overlayController.getDialogView() instanceof ViewGroup) {
					applyPlaybackRecursive(existingPlayback, (ViewGroup)overlayController.getDialogView());
				}
				DeviceUtils.vibrate(activity);
			}
			else {
				DeviceUtils.playOkIndicator(activity);
			}
			// True whenever the view maps to a source, even if the dialog did not open.
			success = true;
		}
		
		return success;
	}

	// Assign the current playback to the views of the new dialog
	private void applyPlaybackRecursive(Playback existingPlayback,
			ViewGroup dialogView) {
		// Depth-first: a view that is both StageAttachable and a ViewGroup gets the playback and
		// then has its children visited.
		for (int i = 0; i < dialogView.getChildCount(); i ++) {
			View view = dialogView.getChildAt(i);
			if (view instanceof StageAttachable)
				((StageAttachable)view).setExistingPlayback(existingPlayback);
			
			if (view instanceof ViewGroup)
				applyPlaybackRecursive(existingPlayback, (ViewGroup)view);
		}
	}


	@Override
	public OperationAwareModel getItemForView(View view) {
		return viewSources.get(view);
	}
	
	
	@Override
	public boolean canDrag(View view) {
		AbstractDataSource source = viewSources.get(view);
		// Unknown views (null source) count as draggable; only a view showing a MoreDataSource is
		// refused.
		return (source == null || !(source instanceof MoreDataSource));
	}


	@Override
	public void reload() {
		// Only unregisters from DataSources; later list changes no longer refresh the menu.
		dataSources.removeListener(this);
	}


	public void setStartIndex(int startIndex) {
		// Does not refresh; the new offset applies at the next getItems.
		this.startIndex = startIndex;
	}
}
