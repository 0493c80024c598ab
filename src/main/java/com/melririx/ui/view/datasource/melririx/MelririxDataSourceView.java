/*
 * Hosts a single untabbed list of samples. Once setMelririxModelPart has stored the
 * SampleGroupDataSource, createAdapter builds a MelririxDataSourceAdapter over that model.
 * Selection lives in one static SelectionManager shared by every instance of this view, so chosen
 * samples persist when a view or adapter is recreated. getEntry wraps a chosen sample in a new
 * SampleEntry.
 */
package com.melririx.ui.view.datasource.melririx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.c.b.a.sample.SampleGroupDataSource;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.SampleEntry;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;

import java.util.List;

/**
 * A list of supported sources.
 */
public class MelririxDataSourceView extends GenericDataSourceView {

	private SampleGroupDataSource melririxModel;
	
	public MelririxDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Static, so all instances share it and it outlives any single view.
	 */
	private static SelectionManager defaultSelection = new SelectionManager();
	@Override
	protected GenericDataSourceAdapter createAdapter(SelectionManager selection) {
		// The selection argument is ignored, because the adapter reads getSelection() itself.
		// melririxModel must be set first, or loading samples fails on a null model.
		return new MelririxDataSourceAdapter(getContext(), this, melririxModel);
	}
	@Override
	public void onHeaderBound(DialogHeader header) {
		super.onHeaderBound(header);
		header.initialize(getContext().getResources().getString(ResourceIds.StringRes.dialog_melririx), ResourceIds.DrawableRes.item_melririx);
	}

	@Override
	protected View createView(int item) {
		// The view has no tabs, so the tab hooks return null, false or 0.
		return null;
	}

	@Override
	protected boolean isTabLoaded(int item) {
		return false;
	}

	@Override
	public int[] getTabItemResourceIds() {
		return null;
	}

	@Override
	public int getInitiallySelectedTab() {
		return 0;
	}

	@Override
	public List<TabItemSpec> getStackItems() {
		return null;
	}

	@Override
	public boolean isSameItem(Object a, Object b) {
		// Compares by identity, so two distinct sample objects with equal contents count as
		// different items.
		return (a == b);
	}

	@Override
	public AbstractPlaylistEntry getEntry(Object selectedObject) {
		if(selectedObject instanceof SampleDataSource) {
			// The entry is created without a source and then given the selected sample. Objects
			// that are not samples give null.
			SampleEntry result = PlaylistBinder.createSampleEntry(null);
			result.setDataSource((AbstractDataSource) selectedObject);
			return result;
		}
		return null;
	}
	
	@Override
	public void setMelririxModelPart(OperationAwareModel melririxModel) {
		// The cast fails with a ClassCastException unless the model is a SampleGroupDataSource.
		// The field is set before the superclass call, so the model is already in place if that
		// call leads to adapter creation.
		this.melririxModel = (SampleGroupDataSource) melririxModel;
		super.setMelririxModelPart(melririxModel);
	}

	@Override
	public SelectionManager getSelection() {
		return defaultSelection;
	}
}
