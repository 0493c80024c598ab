/*
 * One tab, drawn as a background image that fills the tab with a centered label on top, both
 * created in initWithText. initFromResource or initWithText must run before setSelected or
 * setTextResource, because icon and label are null until then. setSelected shows one of three
 * looks, and the label comes from stored text or the resource id, with "Help" shown as "?".
 */
package com.melririx.ui.view.datasource;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melririx.player.ui.resources.ResourceIds;

public class TabBarItem extends RelativeLayout {

	public enum TabState {
		not_selected,
		indirectly,
		directly
	}

	int textResId;
	private ImageView icon;
	private TextView label;
	private String text;
	/**
	 * Package-private so the click listener can reach the tab and its bar.
	 */
	TabBar tabBar;

	public TabBarItem(Context context, TabBar tabBar) {
		super(context);
		this.tabBar = tabBar;
	}

	/**
	 * Indirect selection keeps the deselected background but uses the selected color and bracketed
	 * text; for example "Songs" becomes "[Songs]".
	 */
	public void setSelected(TabState state) {
		if (state == TabState.directly) {
			icon.setImageResource(ResourceIds.DrawableRes.selected_button);
			label.setTextColor(getSelectedColor());
			label.setText(getText());
		} else if (state == TabState.indirectly) {
			icon.setImageResource(ResourceIds.DrawableRes.deselected_button);
			label.setText("[" + getText() + "]");
			label.setTextColor(getSelectedColor());
		} else {
			label.setText(getText());
			icon.setImageResource(ResourceIds.DrawableRes.deselected_button);
			label.setTextColor(getDeselectedColor());
		}
	}
	
	public static int getDeselectedColor() {
		// Opaque light gray in ARGB.
		return 0xffcccccc;
	}
	
	public static int getSelectedColor() {
		return Color.rgb(0xff, 0x80, 0x00);
	}
	
	/**
	 * Stored text wins; since initFromResource stores the resolved string through initWithText,
	 * the resource is only read when text is null.
	 */
	private String getText() {
		String txt;
		if (text != null) {
			txt = text;
		} else {
			txt = getContext().getString(textResId);
			if ("Help".equals(txt)) {
				txt = "?";
			}
		}
		return txt;
	}

	/**
	 * Relabels from a new resource and resets the look to not selected; the caller has to reapply
	 * any selection.
	 */
	public void setTextResource(int tabId) {
		text = label.getContext().getResources().getString(tabId);
		if ("Help".equals(text)) {
			text = "?";
		}
		this.textResId = tabId;
		label.setText(text);
		setSelected(TabState.not_selected);
	}

	public void initFromResource(int textResoure) {
		this.textResId = textResoure;
		// Resolves the string first, "Help" becoming "?", and initWithText then stores it as the
		// fixed text.
		String txt = getText();
		initWithText(txt);
	}

	public void initWithText(String text) {
		this.text = text;
		setOnClickListener(new TabBarItemClickListener(this));
		setSoundEffectsEnabled(false);

		icon = new ImageView(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// FIT_XY stretches the background to fill the whole tab.
		icon.setScaleType(ScaleType.FIT_XY);
		icon.setImageResource(ResourceIds.DrawableRes.deselected_button);
		addView(icon, layoutParams);
		
		label = new TextView(getContext());
		
		RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		label.setGravity(Gravity.CENTER);
		label.setText(text);
		addView(label, textLayoutParams);
		// White only until setSelected sets the state color; TabBar.addTab calls it right after
		// initialization.
		label.setTextColor(Color.WHITE);
	}

}
