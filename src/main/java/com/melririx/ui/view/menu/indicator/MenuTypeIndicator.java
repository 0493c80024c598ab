/*
 * Shows an image for the current menu page, taken from the pager's menu id for that page, and
 * updates it on each page selection. bind stores the pager, registers for selection events and
 * places the view in its parent FrameLayout as fractions of the given params; landscape on a
 * smaller display hides it instead.
 */
package com.melririx.ui.view.menu.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.menu.MenuPager;
import com.melririx.ui.view.menu.PageSelectListener;

public class MenuTypeIndicator extends ImageView implements PageSelectListener {

	/**
	 * Needed by onPageSelected, so bind must run before any selection event arrives.
	 */
	private MenuPager menu;

	public MenuTypeIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(MenuPager menu, LinearLayout.LayoutParams params, boolean landscape, boolean xLargeDisplay) {
		this.menu = menu;
		// Nothing is drawn until the first selection event arrives.
		menu.addListener(this);
		this.setScaleType(ScaleType.CENTER_INSIDE);

		// Requires FrameLayout layout params to be set already on this view.
		FrameLayout.LayoutParams localParams = (FrameLayout.LayoutParams) this.getLayoutParams();
		// Reset to opaque on every bind, because landscape on a smaller display hides the view.
		this.setAlpha(1.0f);

		if(landscape) {
			if(xLargeDisplay) {
				localParams.leftMargin = (int)(params.width*0.2);
				localParams.width = (int)(params.width*0.6);
				localParams.topMargin = (int)(params.height*0.26);
				localParams.height = (int)(params.height*0.06);
			} else {
				// Landscape on a smaller display keeps the view but makes it invisible and leaves its
				// bounds unchanged.
				this.setAlpha(0f);
			}
		} else {
			if(xLargeDisplay) {
				localParams.leftMargin = (int)(params.width*0.03);
				localParams.width = (int)(params.width*0.2);
				// With wifi connected the view sits higher, at 0.56 of the height instead of 0.68.
				if(((MainActivity)this.getContext()).isWifiConnected()) {
					localParams.topMargin = (int)(params.height*0.56);
				} else {
					localParams.topMargin = (int)(params.height*0.68);
				}
				localParams.height = (int)(params.height*0.15);
			} else {
				localParams.leftMargin = (int)(params.width*0.03);
				localParams.width = (int)(params.width*0.23);
				localParams.topMargin = (int)(params.height*0.69);
				localParams.height = (int)(params.height*0.15);
			}
		}
	}

	@Override
	public void onPageSelected(int page) {
		// The pager's menu id for the page is used directly as a drawable resource.
		this.setImageResource(this.menu.getMenuId(page));
	}
}
