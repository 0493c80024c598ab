/*
 * A FrameLayout for the menu panel. initMenu sizes it from the window and the aspect ratio of a
 * background drawable and picks a grid shape for the orientation and device class. It then builds
 * the MenuPager, touch handling, the invisible center button, volume images and page indicators,
 * and reports the layout to a listener. Most other methods use the model, stage or pager that
 * initMenu sets, so it must run first. The hidden and animating flags gate sliding of the delete
 * indicator, a page scroll can be deferred to the next draw, and setEnabled covers the panel with
 * a touch-consuming overlay.
 */
package com.melririx.ui.view.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.layout.Stage;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.menu.indicator.MenuDotIndicator;
import com.melririx.ui.view.menu.indicator.MenuTypeIndicator;

@SuppressWarnings("deprecation")
public class MenuView extends FrameLayout implements View.OnClickListener {
	
	/**
	 * Non-null while the disabled overlay is attached; setEnabled uses it to avoid stacking
	 * overlays.
	 */
	View disabledOverlay;
	
    public interface MenuLayoutListener {
    	/**
    	 * Called when the menu is laid out. 
    	 * @param view
    	 * @param tablet Using tablet-style layout.
    	 * @param columns Number of columns.
    	 * @param rows Number of rows.
    	 */
    	public void onLayout(MenuView view, boolean tablet, int columns, int rows);
    }
	
    private MenuPager menuContainer;
    private Stage stage;
	private AirSuiteModel model;
	boolean landscape;
	/**
	 * Because hidden starts true, dismissMenu does nothing until revealMenu has run once. While
	 * animating is true, both methods only record the new hidden state and return.
	 */
	boolean hidden = true, indicatorShown = true, animating = false;
	/**
	 * -1 means no scroll is pending.
	 */
	private int pendingPage = -1;
	/**
	 * Null when the one-time image was never added or has already been faded out.
	 */
	private ImageView volumeIcon;
	
	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public void initMenu(final boolean landscape, final AirSuiteModel model, final Stage stage, MenuLayoutListener listener) {
		this.landscape = landscape;
		this.model = model;
		this.stage = stage;
		
		setBackgroundColor(getContext().getResources().getColor(android.R.color.darker_gray));		
		// The parent must be a LinearLayout. These params are changed in place below and read
		// again later by setupButton and the indicators.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getLayoutParams();
		
		// The context must be a MainActivity.
		Display display = ((MainActivity)getContext()).getWindowManager().getDefaultDisplay();
		Point windowSize = new Point();
		display.getSize(windowSize);
		
		boolean xxlargeTablet = DeviceUtils.useTabletLayout(getContext());
		boolean extremeScreen = false;
		int rows = 0, columns = 0, imageResId = 0;
		// Landscape tablets get 3x3, other landscape devices 3 rows by 2 columns, and portrait
		// always 2 rows by 3 columns. Only the landscape tablet case sets extremeScreen. Rows and
		// columns are only passed to the listener.
		if (model.getConfiguration().isLandscape()) {
			if (xxlargeTablet) {
				imageResId = com.melririx.player.ui.resources.ResourceIds.DrawableRes.menu_landscape_high;
				rows = 3;
				columns = 3;
				extremeScreen = true;
			}
			else {
				imageResId = com.melririx.player.ui.resources.ResourceIds.DrawableRes.menu_landscape_low;
				rows = 3;
				columns = 2;
			}
		}
		else {
			if (xxlargeTablet) {
				imageResId = com.melririx.player.ui.resources.ResourceIds.DrawableRes.menu_portrait_wide;
				rows = 2;
				columns = 3;
			}
			else {
				imageResId = com.melririx.player.ui.resources.ResourceIds.DrawableRes.menu_portrait_narrow;
				rows = 2;
				columns = 3;
			}
		}
		
		Drawable bg = getResources().getDrawable(imageResId);
		// Height over width as a float. Example: a 400x600 drawable gives 1.5. In landscape a
		// 1200-pixel window height gives a width of 800; in portrait a 1080 width gives a height
		// of 1620.
		float aspectRatio = bg.getIntrinsicHeight() / ((float)bg.getIntrinsicWidth());
		setBackgroundDrawable(bg);
		if (model.getConfiguration().isLandscape()) {
			params.height = windowSize.y;
			params.width = (int)(windowSize.y / aspectRatio);
		}
		else {
			params.height = (int)(windowSize.x * aspectRatio);
			params.width = windowSize.x;
		}
		


		if (extremeScreen) {
			ImageView volumeIndicator = new ImageView(getContext());
			volumeIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
			volumeIndicator.setImageResource(com.melririx.player.ui.resources.ResourceIds.DrawableRes.playback_volume);
			FrameLayout.LayoutParams volParams = new FrameLayout.LayoutParams(100, 100);
			volumeIndicator.setOnClickListener(this);
			volumeIndicator.setSoundEffectsEnabled(false);
				
			// The 100x100 size above is replaced by fractions of the panel. Example: an 800x1200
			// panel gives margins 552 and 1032 and a size of 118x72.
			volParams.leftMargin = (int)(params.width * 0.69);
			volParams.topMargin = (int)(params.height * 0.86);
			volParams.width = (int)(params.width * 0.148);
			volParams.height = (int)(params.height * 0.06);
			
			addView(volumeIndicator, volParams);
		}
		
		menuContainer = new MenuPager((Activity)getContext(), this, xxlargeTablet, model.getConfiguration().isLandscape(), this);
		menuContainer.layout();
			
		setOnTouchListener(new MenuSwipeTouchListener(this, model));
		
		// Called after the pager is laid out but before the button and indicators are set up.
		listener.onLayout(this, xxlargeTablet, columns, rows);
		
		setupButton(model, stage);
		
		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)getLayoutParams();
		// Both indicators must exist in this view's inflated layout, or the casts or bind calls
		// fail.
		MenuDotIndicator indicator = (MenuDotIndicator)findViewById(ResourceIds.Id.menu_indicator);
		indicator.bind(getMenuContainer(), params2, model.getConfiguration().isLandscape(), model.getConfiguration().isXLargeDisplay());
		
		MenuTypeIndicator typeIndicator = (MenuTypeIndicator)findViewById(ResourceIds.Id.menu_type_indicator);
		typeIndicator.bind(getMenuContainer(), params2, model.getConfiguration().isLandscape(), model.getConfiguration().isXLargeDisplay());
		
		// The dot indicator's visibility is only set here when the type indicator is enabled.
		if (!((MainActivity)getContext()).isSourceEnabled(MenuTypeIndicator.class))
			typeIndicator.setVisibility(View.GONE);
		else
			updateIndicatorVisibility();
	}
	
	
	public void updateIndicatorVisibility() {
		MenuDotIndicator indicator = (MenuDotIndicator)findViewById(ResourceIds.Id.menu_indicator);
		// Example: with a single menu page the dots are hidden.
		if (menuContainer.getMenuCount() < 2)
			indicator.setVisibility(View.GONE);
		else
			indicator.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The scroll runs once at the next draw and is then cleared; setPendingPage does not
		// request a redraw.
		if (pendingPage > -1) {
			// Scroll to the pending page
			final int pageToScrollTo = pendingPage;
			getMenuContainer().scrollToIndex(pageToScrollTo, false);
			pendingPage = -1;
		}
	}
	
	
	public void setPendingPage(int pendingPage) {
		this.pendingPage = pendingPage;
	}
	
	
	public MenuPager getMenuContainer() {
		return menuContainer;
	}
	
	public void dismissMenu() {
		// With the trash option off, the delete indicator is never shown.
		if (!model.getConfiguration().isShowTrash())
			return;
				
		if (hidden)
			return;
		
		// Hidden is set before the animating check, so a request made during an animation is still
		// recorded.
		hidden = true;
		if (animating)
			return;
		animating = true;
				
		// The delete indicator is looked up in this view's grandparent.
		ViewGroup parent = ((ViewGroup)getParent().getParent());	
		View indicator = parent.findViewById(ResourceIds.Id.delete_indicator);	
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)indicator.getLayoutParams();
		// Start outside the right or bottom edge, depending on orientation.
		
		
		TranslateAnimation trans;
		if (landscape) {
			// In landscape the indicator is placed at the right edge and slides left by its own
			// width; in portrait it sits at the bottom edge and slides up by its height. Example:
			// a parent 1200 wide with a 150-wide indicator moves it from 1200 toward 1050.
			params.leftMargin = parent.getMeasuredWidth();	
			trans = new TranslateAnimation(0, - params.width, 0, 0);	
		} else {
			params.topMargin = parent.getMeasuredHeight();
			trans = new TranslateAnimation(0, 0, 0, - params.height);
		}
					
		indicator.setLayoutParams(params);
		indicator.setVisibility(View.VISIBLE);
		trans.setDuration(500);
		
		
		trans.setAnimationListener(new MenuShowAnimationListener(this, indicator, parent));
		
		indicator.startAnimation(trans);				
	}
	
	
	public void revealMenu(boolean animated) {
		if (!hidden)
			return;
		
		hidden = false;
		if (animating)
			return; // wait until currently pending animation is completed.
		animating = true;
		
		ViewGroup parent = ((ViewGroup)getParent().getParent());		
		
		View indicator = parent.findViewById(ResourceIds.Id.delete_indicator);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)indicator.getLayoutParams();
		TranslateAnimation trans;
		// Without animation, everything finishes here: animating and indicatorShown are cleared
		// synchronously.
		if (!animated) {
			// Hide immediately
			if (landscape)
				params.leftMargin = parent.getMeasuredWidth();
			else
				params.topMargin = parent.getMeasuredHeight();
			
			indicator.setLayoutParams(params);
			indicator.setVisibility(View.INVISIBLE);
			animating = false;
			indicatorShown = false;
		} else {
			// Hide with animation	
			if (landscape)
				trans = new TranslateAnimation(0, params.width, 0, 0);
			else
				trans = new TranslateAnimation(0, 0, 0, params.height);
			trans.setDuration(500);
						
			trans.setAnimationListener(new MenuHideAnimationListener(this, indicator));		
			indicator.startAnimation(trans);
		}			
	}
	
	private void setupButton(AirSuiteModel model, Stage stage) {
		Button centerButton = (Button)findViewById(ResourceIds.Id.button1);
		centerButton.setOnClickListener(new MenuClickListener(this, stage, model));
		centerButton.setOnLongClickListener(new MenuLongClickListener(this, stage));
		
		LinearLayout.LayoutParams paramsParent = (LinearLayout.LayoutParams)getLayoutParams();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)centerButton.getLayoutParams();
		
		// Adjust layout of center button based on device size
		if (model.getConfiguration().isLandscape()) {
			if (model.getConfiguration().isXLargeDisplay()) {
				params.leftMargin = (int)(paramsParent.width * 0.24);
				params.width = (int)(paramsParent.width * 0.53);
				params.topMargin = (int)(paramsParent.height * 0.03);
				params.height = (int)(paramsParent.height * 0.21);
			} else {
				params.leftMargin = (int)(paramsParent.width * 0.25);
				params.width = (int)(paramsParent.width * 0.52);
				params.topMargin = (int)(paramsParent.height * 0.01);
				params.height = (int)(paramsParent.height * 0.25);
			}
		} 
		else {
			if (model.getConfiguration().isXLargeDisplay()) {
				params.leftMargin = (int)(0.02 *  paramsParent.width);
				params.width = (int)(paramsParent.width * 0.22);
				params.topMargin = (int)(paramsParent.height * 0.11);
				params.height = (int)(paramsParent.height * 0.52);
			} else {
				params.leftMargin = (int)(0.02 *  paramsParent.width);
				params.width = (int)(paramsParent.width * 0.25);
				params.topMargin = (int)(paramsParent.height * 0.08);
				params.height = (int)(paramsParent.height * 0.52);
			}
		}
		
		
		centerButton.setLayoutParams(params);
		// Fully transparent but still attached with its listeners, so taps on that area still
		// reach it.
		centerButton.setAlpha(0.0f);
		centerButton.setSoundEffectsEnabled(false);
		
		setupVolumeIcon(model, paramsParent);
	}
	
	
	private void setupVolumeIcon(AirSuiteModel model, LinearLayout.LayoutParams paramsParent) {
		// Shown only on non-xlarge displays until fadeOutVolumeIcon sets the migration flag, after
		// which later initMenu calls skip it.
		if (!model.getConfiguration().isXLargeDisplay() && !model.getConfiguration().getMigration().isShowedVolumeInfoOnIpodEnabled()) {

			// Draw one-time volume image if required. The image is only drawn once.
			FrameLayout.LayoutParams volParams;
			if (!model.getConfiguration().isLandscape()) {
				volParams = new FrameLayout.LayoutParams((int)(0.28 * paramsParent.width), (int)(0.44 * paramsParent.height));
				volParams.leftMargin = (int)(0.003 * paramsParent.width);
				volParams.topMargin = (int)(0.17 * paramsParent.height);
			}
			else {
				volParams = new FrameLayout.LayoutParams((int)(0.425 * paramsParent.width), (int)(0.252 * paramsParent.height));
				volParams.leftMargin = (int)(0.322 * paramsParent.width);
				volParams.topMargin = (int)(0.025 * paramsParent.height);
			}
			
			volumeIcon = new ImageView(getContext());
			// Choose image based on language
			int imageVolume = com.melririx.player.ui.resources.ResourceIds.DrawableRes.volume_toggle_hint;
			// When the language code resource is "de", the playback_volume drawable is used
			// instead.
			if ("de".equals(getResources().getString(ResourceIds.StringRes.languageCode)))
				imageVolume = com.melririx.player.ui.resources.ResourceIds.DrawableRes.playback_volume;
			
			volumeIcon.setImageResource(imageVolume);
			addView(volumeIcon, volParams);
		}
	}

	void fadeOutVolumeIcon(AirSuiteModel model) {
		// The flag is set even if no image was added, so it will not be added later.
		model.getConfiguration().getMigration().setShowedVolumeInfoOnIpodEnabled(true);
		
		// Fade out volume icon
		if (this.volumeIcon != null) {
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(1000);
			// fillAfter keeps the image transparent; it stays in the layout, and clearing the
			// field makes a repeat call do nothing.
			alpha.setFillAfter(true);
			volumeIcon.startAnimation(alpha);
			volumeIcon = null;
		}
	}
	
	public void reloadMenu() {
		this.menuContainer.refreshMenus();
	}
	
	
	public AirSuiteModel getModel() {
		return model;
	}

	/**
	 * Listen to click events of the speaker icon at bottom right
	 */
	@Override
	public void onClick(View v) {
		// The speakers list toggles unless the custom speaker function is both enabled and set to
		// be the only one.
		if (!stage.isCustomSpeakerFunctionEnabled() || 
			!stage.isCustomSpeakerFunctionOnly()) {
			stage.setSpeakersListVisible(!stage.isSpeakersListVisible());
			DeviceUtils.vibrate(getContext());
		}
	}

	/**
	 * A disable adds a touch-consuming overlay, unless one is already there, sized from the current
	 * measured size, which is 0x0 before the first measure. Enabling only fades an existing overlay;
	 * what happens afterwards is left to OverlayFadeOutListener.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (disabledOverlay != null && enabled) {
			// Fade out
			AlphaAnimation anim = new AlphaAnimation(0.7f, 0.0f);
			// The fade starts at 0.7 to match the overlay's own alpha.
			anim.setDuration(750);
			disabledOverlay.startAnimation(anim);
				
			anim.setAnimationListener(new OverlayFadeOutListener(this));
		} else if (!enabled && disabledOverlay == null) {
			// Disable whole view
			disabledOverlay = new View(getContext());
			disabledOverlay.setAlpha(0.7f);
			disabledOverlay.setOnTouchListener(new ConsumeTouchListener(this));
			disabledOverlay.setBackgroundColor(getContext().getResources()
					.getColor(android.R.color.black));
			
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					getMeasuredWidth(), getMeasuredHeight());
			addView(disabledOverlay, params);
		}		
	}
}
