/*
 * Root of each shop row; ShopAdapter casts every row to this type, so the row layout's root must
 * be this class.
 */
package com.melririx.player.ui.view.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShopEntry extends FrameLayout {

	public ShopEntry(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

}
