package com.melririx.ui.view.datasource.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.melririx.player.data.binding.playlist.PlaylistBinder;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.IPodEntry;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource.TabItemSpec;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.List;

/**
 * The phone's music library (the Music source, dialog_source_music): one list of its tracks, no
 * tabs. A played track becomes an IPodEntry that MediaStoreResolver finds by its id.
 */
public class MusicDataSourceView extends GenericDataSourceView {

	private final SelectionManager selection = new SelectionManager();

	public MusicDataSourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GenericDataSourceAdapter createAdapter(SelectionManager selection) {
		return new MusicDataSourceAdapter(getContext(), this);
	}

	@Override
	public void onHeaderBound(DialogHeader header) {
		super.onHeaderBound(header);
		header.initialize(getContext().getResources().getString(ResourceIds.StringRes.dialog_music), ResourceIds.DrawableRes.item_datasource);
	}

	@Override
	protected View createView(int tabIndex) {
		return null;
	}

	@Override
	protected boolean isTabLoaded(int tabIndex) {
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

	/**
	 * Rows are rebuilt on every load, so tracks match by their MediaStore id.
	 */
	@Override
	public boolean isSameItem(Object a, Object b) {
		return a instanceof IPodEntry && b instanceof IPodEntry
				&& ((IPodEntry) a).getMid().equals(((IPodEntry) b).getMid());
	}

	/**
	 * Each play gets its own entry, as the row entry stays in the list.
	 */
	@Override
	public AbstractPlaylistEntry getEntry(Object item) {
		IPodEntry row = (IPodEntry) item;
		IPodEntry entry = PlaylistBinder.createIPodEntry(null);
		entry.setMid(row.getMid());
		entry.setTitle(row.getTitle());
		entry.setArtist(row.getArtist());
		entry.setAlbum(row.getAlbum());
		entry.setArtwork(row.getArtwork());
		return entry;
	}

	@Override
	public SelectionManager getSelection() {
		return selection;
	}
}
