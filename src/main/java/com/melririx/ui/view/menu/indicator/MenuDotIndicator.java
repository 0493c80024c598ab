/*
 * Draws a row of page dots, one per menu page, centred between two equal-weight spacers, and
 * highlights the dot of the page the pager reports as selected. bind builds the dots, registers
 * for page selection and then places the view in its parent FrameLayout as fractions of the given
 * params, according to orientation and display size.
 */
package com.melririx.ui.view.menu.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.menu.MenuPager;
import com.melririx.ui.view.menu.PageSelectListener;

import java.util.ArrayList;
import java.util.Collection;

public class MenuDotIndicator extends LinearLayout implements PageSelectListener {

	/**
	 * Kept in page order, so the position in this list is the page index used by
	 * setMenuHighlighted.
	 */
	final Collection<ImageView> dots = new ArrayList<ImageView>();

	public MenuDotIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Needs FrameLayout layout params already set on this view, because it casts and changes them.
	 */
	public void bind(MenuPager pager, LayoutParams params, boolean landscape, boolean xLargeDisplay) {
		// The equal-weight spacers on both sides keep the dot row, which wraps its content, in the
		// middle.
		addSpacer();

		LinearLayout dotLayout = new LinearLayout(getContext());
		addView(dotLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		for(int i=0; i<pager.getMenuCount(); i++) {
			ImageView dot = new ImageView(getContext());
			// The dots are drawn partly transparent.
			dot.setAlpha(0.75f);
			dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			dot.setAdjustViewBounds(true);
			// Zero width with weight 1 gives every dot an equal share of the row's width.
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			dotParams.weight = 1;
			dotParams.leftMargin = 2;
			dotParams.rightMargin = 2;
			dotLayout.addView(dot, dotParams);
			dots.add(dot);
		}

		addSpacer();

		// The first dot is highlighted before the pager reports any selection.
		this.setMenuHighlighted(0);
		pager.addListener(this);

		// This requires FrameLayout layout params to be set already. Bounds are fractions of
		// params; for example, an extra-large landscape width of 1000 gives a left margin of 100 and
		// a width of 800.
		FrameLayout.LayoutParams localParams = (FrameLayout.LayoutParams) this.getLayoutParams();

		if(landscape) {
			if(xLargeDisplay) {
				localParams.leftMargin = (int)(params.width*0.1);
				localParams.width = (int)(params.width*0.8);
				localParams.topMargin = (int)(params.height*0.8);
				localParams.height = (int)(params.height*0.03);
			} else {
				localParams.leftMargin = (int)(params.width*0.1);
				localParams.width = (int)(params.width*0.85);
				localParams.topMargin = (int)(params.height*0.94);
				localParams.height = (int)(params.height*0.04);
			}
		} else {
			if(xLargeDisplay) {
				// In portrait the indicator sits in a narrow strip near the left edge.
				localParams.leftMargin = (int)(params.width*0.01);
				localParams.width = (int)(params.width*0.24);
				// Wifi state (extra large) or whether MenuTypeIndicator is enabled (otherwise) is
				// read only once, when bind runs.
				if(((MainActivity)this.getContext()).isWifiConnected()) {
					localParams.topMargin = (int)(params.height*0.75);
				} else {
					localParams.topMargin = (int)(params.height*0.87);
				}
				localParams.height = (int)(params.height*0.08);
			} else {
				localParams.leftMargin = (int)(params.width*0.01);
				localParams.width = (int)(params.width*0.27);
				// Without the type indicator the dots sit higher, at 0.79 of the height instead of
				// 0.87.
				if(!((MainActivity)this.getContext()).isSourceEnabled(MenuTypeIndicator.class)) {
					localParams.topMargin = (int)(params.height*0.79);
				} else {
					localParams.topMargin = (int)(params.height*0.87);
				}
				localParams.height = (int)(params.height*0.08);
			}
		}
	}

	private void addSpacer() {
		View spacer = new View(getContext());
		LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		spacerParams.weight = 1;
		addView(spacer, spacerParams);
	}

	/**
	 * Marks the dot at the given page and resets the others; a page outside the range leaves every
	 * dot unmarked.
	 */
	private void setMenuHighlighted(final int page) {
		int i = 0;
		for(ImageView dot : this.dots) {
			if(i == page) {
				dot.setImageResource(ResourceIds.DrawableRes.menu_indicator_2);
			} else {
				dot.setImageResource(ResourceIds.DrawableRes.menu_indicator_1);
			}
			i++;
		}
	}

	@Override
	public void onPageSelected(int page) {
		this.setMenuHighlighted(page);
	}
}
