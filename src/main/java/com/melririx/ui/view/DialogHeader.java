/*
 * Header bar of a dialog with a label, a type icon that doubles as a back or close button, and a
 * collapsible search field. On its first draw it scans its parent's view tree to hand itself to
 * each HeaderListener and to pick a BackHandler. The label hides whenever the search field is
 * focused or holds text. updateBackButton fades the icon when back availability changes.
 */
package com.melririx.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;

public class DialogHeader extends RelativeLayout implements View.OnClickListener {

	SearchListener searchable;
	
	private BackHandler backHandler;
	private boolean firstDraw = true;
	private boolean backEnabled = false;

	private TextView labelView;
	int iconResId;
	float iconAlpha;
	private SearchView searchView;
	long lastQueryId;
	public DialogHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if(firstDraw) {
			firstDraw = false;
			// Registration waits for the first draw so sibling views are attached, and it runs
			// only once.
			registerWithParent();
		}
		super.onDraw(canvas);
	}
	/**
	 * The parent must be a ViewGroup or the cast throws. The walk covers this header and its
	 * descendants too.
	 */
	private void registerWithParent() {
		ViewParent parentView = getParent();
		ViewGroup parentGroup = (ViewGroup)parentView;
		walkChildren(parentGroup);
	}
	/**
	 * Depth first, with children checked before their container. The last BackHandler found
	 * replaces any handler set earlier through setBackHandler.
	 */
	private void walkChildren(ViewGroup group) {
		for(int i=0; i<group.getChildCount(); i++) {			
			View view = group.getChildAt(i);
			if(view instanceof ViewGroup) {
				walkChildren((ViewGroup) view);
			}
			if(view instanceof HeaderListener) {
				HeaderListener hl = (HeaderListener) view;
				hl.onHeaderBound(this);
			}
    		if(view instanceof BackHandler) {
    			backHandler = (BackHandler) view;
    		}
		}
	}

	/**
	 * With clearFilter the query is emptied without submitting and the field collapses; in every
	 * case focus and the soft keyboard are dropped.
	 */
	public void clearSearch(boolean clearFilter) {
		if(clearFilter) {
			searchView.setQuery(null, false);
			searchView.setIconified(true);
		}
		searchView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		updateLabelVisibility();
	}

	/**
	 * Call before any label or search method, because those use the views found here. An iconResId
	 * of 0 or less keeps the layout's own image and the earlier icon that returns when back goes away.
	 */
	public void initialize(String label, int iconResId) {
		labelView = (TextView) findViewById(ResourceIds.Id.header_text);
		setLabel(label);

		ImageView iconView = (ImageView) findViewById(ResourceIds.Id.dialog_type);
		// iconAlpha keeps the alpha from the layout, read before any fade from updateBackButton
		// changes it.
		iconAlpha = iconView.getAlpha();
		if(iconResId>0) {
			this.iconResId = iconResId;
			iconView.setImageResource(iconResId);
		}
		iconView.setOnClickListener(this);
		iconView.setSoundEffectsEnabled(false);
		searchView = (SearchView) findViewById(ResourceIds.Id.search_field);		
		// The field stays hidden when no SearchListener was set before initialize; a later
		// setSearchable does not show it.
		if(searchable==null) {
			searchView.setVisibility(View.INVISIBLE);
		}
		searchView.setOnQueryTextFocusChangeListener(new HeaderFocusListener(this));
		searchView.setOnQueryTextListener(new HeaderQueryListener(this));
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}
	
	/**
	 * Submits the query so the query listener fires, then expands the field for non-empty text or
	 * collapses it for null or empty text.
	 */
	public void setSearchText(String query) {
		searchView.setQuery(query, true);
		if(query!=null && query.length()!=0) {
			searchView.setIconified(false);
		}
		else {
			searchView.setIconified(true);
		}
		searchView.clearFocus();		
		updateLabelVisibility();
	}

	/**
	 * Label and search are exclusive: a focused field or non-empty query hides the label and
	 * expands the field, otherwise the label shows and the field collapses; the isIconified checks
	 * skip redundant calls.
	 */
	final void updateLabelVisibility() {
		if(searchView.hasFocus() || searchView.getQuery().length()>0) {
			labelView.setVisibility(View.INVISIBLE);
			if(searchView.isIconified()) {
				searchView.setIconified(false);
			}
		}
		else {
			labelView.setVisibility(View.VISIBLE);
			if(!searchView.isIconified()) {
				searchView.setIconified(true);
			}
		}
	}

	public String getSearchText() {
		return searchView.getQuery().toString();
	}

	public void setBackHandler(BackHandler handler) {
		backHandler = handler;
	}

	public void setSearchable(SearchListener searchableScrollview) {
		this.searchable = searchableScrollview;
	}

	public void updateBackButton() {
		if (backHandler != null) {
			boolean canGoBack = backHandler.canGoBack();
			// Animates only on a change. For example, when history gains an entry, backEnabled
			// flips to true and the icon fades from its current alpha to 0 over 250 ms.
			if (backEnabled != canGoBack) {
				backEnabled = canGoBack;
				ImageView iconView = (ImageView) findViewById(ResourceIds.Id.dialog_type);
				AlphaAnimation aa = new AlphaAnimation(iconView.getAlpha(), 0);
				aa.setDuration(250);
				aa.setAnimationListener(new HeaderIconAnimationListener(this, canGoBack, iconView));
				iconView.startAnimation(aa);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// When back is possible the icon acts as back and vibrates. Otherwise the handler still
		// gets handleBack, then the dialog closes through the dialog_close view, which must be a
		// DialogCloseButton.
		if(backHandler!=null && backHandler.canGoBack()) {
			backHandler.handleBack();
			DeviceUtils.vibrate(getContext());
		}
		else {
			if(backHandler!=null) {
				backHandler.handleBack();	
			}
			DialogCloseButton dlgClose = (DialogCloseButton) findViewById(ResourceIds.Id.dialog_close);
			dlgClose.closeDialog(getContext());
		}
	}

	public void showSearch() {
		searchView.setIconified(false);
		DeviceUtils.vibrate(getContext());
	}

}
