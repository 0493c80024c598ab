/*
 * Shows the samples of one SampleGroupDataSource as entry rows, all loaded in one go, and filters
 * them by case-insensitive text. Each row is highlighted when its sample is in the selection
 * manager taken from the owning view. Adding and removing an item both flip that item's membership
 * in the selection and vibrate the device, so the row's highlight and action icon change on its
 * next getView.
 */
package com.melririx.ui.view.datasource.melririx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melririx.player.c.b.a.sample.SampleDataSource;
import com.melririx.player.c.b.a.sample.SampleGroupDataSource;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.datasource.MusicSourceEntry;
import com.melririx.ui.view.datasource.SelectionManager;
import com.melririx.ui.view.datasource._generic.GenericDataSourceAdapter;
import com.melririx.ui.view.datasource._generic.GenericDataSourceView;

import java.util.List;

public class MelririxDataSourceAdapter extends GenericDataSourceAdapter {

	private SelectionManager selection;
	private SampleGroupDataSource sourceModel;
	
	public MelririxDataSourceAdapter(Context context, GenericDataSourceView view, SampleGroupDataSource sourceModel) {
		super(context, view);
		this.sourceModel = sourceModel;
		// Taken once from the view. For MelririxDataSourceView this is the shared static manager.
		selection = getDataSourceView().getSelection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SampleDataSource item = (SampleDataSource) getItem(position);
		MusicSourceEntry view = createEntryView(convertView, parent, item, position);

		// A null icon value falls back to the bundled selection icon. Otherwise the value is
		// loaded as an asset drawable.
		if(item.getIconValue() == null) { 
			view .setArtworkImage(ResourceIds.DrawableRes.melririx_selection_icon);
		} else {
			view .setArtworkImage(DeviceUtils.loadAssetDrawable(context, item.getIconValue()));
		}
		view.setTitleText(item.getIdentifierValue());
		view.setDescription(item.getShortDescriptionValue());

		// The highlight and the first action image both follow selection membership: selected rows
		// show the select button and unselected rows show the add button.
		boolean selected = selection.contains(item);
		view.setHighlighted(selected);
		if(selected) {
			view.setAction1Image(ResourceIds.DrawableRes.select_button);
		} else {
			view.setAction1Image(ResourceIds.DrawableRes.add2);
		}
		
		return view;
	}

	@Override
	protected int getChunkSize() {
		return -1; // Load all at once:
	}
	
	@Override
	protected List loadChunk(int offset) {
		// Any offset above zero returns null, so the whole sample list comes only from the call at
		// offset 0.
		if(offset > 0 ) {
			return null;
		}
		return sourceModel.getSamples();
	}
	
	@Override
	protected boolean matchesFilter(Object source, String filter) {
		// A null filter accepts everything, and items that are not samples always pass. Both sides
		// are lowercased and matched as substrings, so filter "Dr" matches an identifier "drums"
		// or a description containing "dr".
		if(filter == null) {
			return true;
		} else {
			if(source instanceof SampleDataSource) {
				SampleDataSource sampleSource = (SampleDataSource) source;
				return sampleSource.getShortDescriptionValue().toLowerCase().contains(filter.toLowerCase())
						|| sampleSource.getIdentifierValue().toLowerCase().contains(filter.toLowerCase());
			} else {
				return true;
			}
		}
	}
	
	@Override
	protected void addItem(Object item) {
		// Delegates to removeItem, so an add toggles membership exactly as a remove does.
		removeItem(item);
	}
	
	@Override
	protected void removeItem(Object item) {
		// Toggles the selection state of the item
		if(selection.contains(item)) {
			selection.remove(item);
		} else {
			selection.add(item);
		}
		// Vibrates after every toggle, whichever way the selection changed.
		DeviceUtils.vibrate(context);
	}
}
