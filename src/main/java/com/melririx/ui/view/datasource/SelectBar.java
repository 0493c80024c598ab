/*
 * A bottom bar with select-all, deselect-all and play buttons that wires its listeners on the
 * first draw and finds its SelectBarDelegate by searching the view tree under its parent. The
 * delegate answers whether selection is on and whether items are selected, and plays the selection
 * when back is pressed. A successful back press hides the activity's view controller. The play
 * button animation is a chain: slideOutView moves it up, SelectBarAnimationListener bounces it
 * back, and the animating flag keeps a second run from starting while it is set. updateButtons
 * swaps the two side buttons between labelled selected or deselected looks and their default
 * images.
 */
package com.melririx.ui.view.datasource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;

public class SelectBar extends FrameLayout {

	/**
	 * Package-private so the listener classes in this package can reach it.
	 */
	SelectBarDelegate delegate;
	private boolean firstDraw = true;
	/**
	 * While true, animatePlayButton does nothing.
	 */
	boolean animating = false;
	private boolean inProgress = false;
	boolean selectionsApplied = false;
	public SelectBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Setup waits for the first draw because the view is attached to its parent by then and its
	 * inflated children exist, both of which setupButtons needs.
	 */
	public void draw(Canvas canvas) {
		if (firstDraw) {
			firstDraw = false;
			setupButtons();
		}
		super.draw(canvas);
	}


	public void animatePlayButton() {
		if (!animating) {
			animating = true;
			Log.d("com.melririx.player.ui", "ANIMATE");
			ImageView view = (ImageView) findViewById(ResourceIds.Id.play_button);
			// The button rises by the free height above it; for example a 120 px bar with an 80 px
			// button gives 40.
			int displacement = getMeasuredHeight() - view.getMeasuredHeight();
			slideOutView(view, displacement);
		}
	}

	private void slideOutView(ImageView view, int offset) {
		// The negative Y delta moves the button up; the listener starts the return bounce when
		// this ends.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -offset);
		anim.setDuration(250);

		anim.setAnimationListener(new SelectBarAnimationListener(this, offset, view));

		view.startAnimation(anim);
	}

	private void setupButtons() {
		findDelegateInParent();
		
		ImageView deselect = (ImageView) findViewById(ResourceIds.Id.select_all);
		ImageView select = (ImageView) findViewById(ResourceIds.Id.deselect_all);
		ImageView play = (ImageView) findViewById(ResourceIds.Id.play_button);

		// The view with id select_all gets the deselect listener and the view with id deselect_all
		// gets the select listener.
		deselect.setOnClickListener(new SelectBarDeselectListener(this));
		deselect.setSoundEffectsEnabled(false);

		select.setOnClickListener(new SelectBarSelectListener(this));
		select.setSoundEffectsEnabled(false);

		play.setOnClickListener(new SelectBarResetListener(this));
		play.setSoundEffectsEnabled(false);

		// The delegate stays null if no view under the parent implements SelectBarDelegate; the
		// methods below then fall back to false.
		if (delegate != null) {
			delegate.setSelectBar(this);
		}
	}
	
	/**
	 * Returns the delegate's isSelectionEnabled answer and starts the play button animation when
	 * it is true; returns false with no delegate.
	 */
	final boolean autoPlayIfReady() {
		boolean autoPlay = false;
		if (delegate != null) {
			autoPlay = delegate.isSelectionEnabled();
			if (autoPlay) {
				animatePlayButton();
			}
		}
		return autoPlay;
	}

	final boolean canPlay() {
		boolean continu = false;
		if (delegate != null) {
			continu = delegate.hasSelectedItems();
		}
		return continu;
	}

	public boolean handleBackPressed() {
		boolean consumed = false;
		// Re-entry guard: a back press that arrives while playSelection is still running only
		// plays the indicator and is not consumed.
		if (inProgress) {
			DeviceUtils.playOkIndicator(getContext());
			return consumed;
		}
		
		inProgress = true;
		// On success the context is cast to MainActivity, so the bar must live in that activity
		// for this path.
		if (delegate != null && delegate.playSelection()) {
			((MainActivity) getContext()).getViewController().hide(false);
			DeviceUtils.vibrate(getContext());
			inProgress = false;
			consumed = true;
		} else {
			inProgress = false;
			DeviceUtils.playOkIndicator(getContext());
			consumed = false;
		}
		return consumed;
	}

	public void setDelegate(SelectBarDelegate delegate) {
		this.delegate = delegate;
	}

	private void findDelegateInParent() {
		ViewGroup parent = (ViewGroup) getParent();
		findDelegate(parent);
	}

	/**
	 * Depth-first search. The break only leaves the current level's loop; after a recursive call
	 * finds a delegate, the parent's loop goes on, so a later match can replace it.
	 */
	private void findDelegate(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View sub = parent.getChildAt(i);
			if (sub instanceof SelectBarDelegate) {
				SelectBarDelegate delegate = (SelectBarDelegate) sub;
				this.delegate = delegate;
				break;
			}
			if (sub instanceof ViewGroup) {
				findDelegate((ViewGroup) sub);
			}
		}
	}

	/**
	 * An id above 0 shows that string under the button, colored by the boolean, with the label
	 * width set to the button's measured width (0 before the first layout); an id of 0 or below
	 * restores the default image and removes the label.
	 */
	public void updateButtons(int leftId, boolean leftImage, int rightId, boolean rightImage) {
		Resources res = getContext().getResources();
		ImageView left = (ImageView) findViewById(ResourceIds.Id.deselect_all);
		ImageView right = (ImageView) findViewById(ResourceIds.Id.select_all);
		TextView leftText = (TextView) findViewById(ResourceIds.Id.deselect_all_text);
		TextView rightText = (TextView) findViewById(ResourceIds.Id.select_all_text);
		if (leftId > 0) {
			if (leftImage) {
				left.setImageResource(ResourceIds.DrawableRes.selected_button);
				leftText.setTextColor(TabBarItem.getSelectedColor());
			} else {
				left.setImageResource(ResourceIds.DrawableRes.deselected_button);
				leftText.setTextColor(TabBarItem.getDeselectedColor());
			}
			leftText.setText(res.getString(leftId));
			leftText.setVisibility(VISIBLE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftText.getLayoutParams();
			lp.width = left.getMeasuredWidth();
			leftText.setLayoutParams(lp);
		} else {
			left.setImageResource(ResourceIds.DrawableRes.deselect_all);
			leftText.setVisibility(GONE);
		}
		if (rightId > 0) {
			if (rightImage) {
				right.setImageResource(ResourceIds.DrawableRes.selected_button);
				rightText.setTextColor(TabBarItem.getSelectedColor());
			} else {
				right.setImageResource(ResourceIds.DrawableRes.deselected_button);
				rightText.setTextColor(TabBarItem.getDeselectedColor());
			}
			rightText.setText(res.getString(rightId));
			rightText.setVisibility(VISIBLE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightText.getLayoutParams();
			lp.width = right.getMeasuredWidth();
			rightText.setLayoutParams(lp);
		} else {
			rightText.setVisibility(GONE);
			right.setImageResource(ResourceIds.DrawableRes.select_all);
		}
		selectionsApplied = true;
	}

	public void clearSelection() {
		// -1 ids restore both default images. The flag is cleared after the call because
		// updateButtons always sets it to true.
		updateButtons(-1, false, -1, true);
		selectionsApplied = false;
	}
}
