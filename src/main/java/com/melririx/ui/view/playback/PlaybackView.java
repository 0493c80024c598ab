/*
 * Builds and drives a now-playing screen for a Playback. setPlayback registers this view as a
 * model listener, creates the child views with placeholder sizes, and fills title, artist and
 * album from the first ItemInfoProvider that supports the current item. Real positions are
 * computed once, on the first onDraw, when the parent has been measured. One of six fraction-based
 * layouts is chosen from tablet, orientation and the stage's compact-playlist flag, and the same
 * pass builds the playlist adapter. Model events then funnel into one delayed, coalesced refresh.
 * Dragging the view past 15 percent of the parent's size dismisses it, and the buttons map to
 * playback calls, playlist shuffling and reordering.
 */
package com.melririx.ui.view.playback;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melririx.player.deezer.DeezerTrack;
import com.melririx.player.deezer.Radio;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.AirPlayEntry;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.device.FlingGestureListener;
import com.melririx.ui.view.BackHandler;
import com.melririx.ui.view.ItemInfoProvider;
import com.melririx.ui.view.Pausable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own listener for model events, clicks, touches, swipe callbacks, list reordering and
 * back presses, so all interaction state lives in the fields below and changes only through these
 * callbacks.
 */
public class PlaybackView extends RelativeLayout implements ModelListener,
		View.OnClickListener, View.OnTouchListener, FlingGestureListener.FlingCallbacks, Pausable, ItemChangeListener,
		BackHandler {

	private final static Logger logger = LoggerFactory.getLogger(PlaybackView.class);
	
	/**
	 * 
	 * Controls
	 * 
	 */
	private RelativeLayout.LayoutParams seekBarParams;
	/**
	 * Every LayoutParams field here is the same object that was passed to addView, so the layout
	 * methods reposition a child just by editing that object's fields.
	 */
	private TextView titleView;
	private RelativeLayout.LayoutParams titleParams;
	private TextView artistView;
	private RelativeLayout.LayoutParams artistParams;
	private TextView albumView;
	private RelativeLayout.LayoutParams albumParams;
	private ImageView buttonsBackground;
	private RelativeLayout.LayoutParams buttonsBackgroundParams;
	private RelativeLayout.LayoutParams playlistParams;
	ImageView playButton;
	private RelativeLayout.LayoutParams playButtonParams;
	private ImageView rewindButton;
	private RelativeLayout.LayoutParams rewindParams;
	private ImageView forwardButton;
	private RelativeLayout.LayoutParams forwardParams;
	private ImageView shuffleButton;
	private RelativeLayout.LayoutParams shuffleParams;
	private ImageView volumeButton;
	private RelativeLayout.LayoutParams volumeParams;
	private SeekBar seekBar;
	ImageView artworkView;
	DynamicListView playlistView;
	private RelativeLayout.LayoutParams artworkParams;
	private ImageView backgroundImage;
	private Button playlistButton;
	private Button artworkButton;
	private RelativeLayout.LayoutParams playlistButtonParams;
	private RelativeLayout.LayoutParams artworkButtonParams;
	
	/**
	 * 
	 * Data
	 * 
	 */
	Playback playback;
	/**
	 * The item this view is registered on as a listener; setCurrentItem keeps the registration and
	 * this field in step.
	 */
	private AbstractPlaylistEntry currentItem;
	int cachedIndex = -1;
	private TranslateAnimation slideAnimation;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN; onTouch measures every drag distance from
	 * them.
	 */
	private float touchStartX;
	private float touchStartY;
	/**
	 * Selects the dismiss axis: true drags and closes horizontally toward the right, false
	 * vertically downward. It also decides whether onSwipeDown hides the view.
	 */
	private boolean closeToTheRight;
	PlaybackListAdapter playlistAdapter;
	/**
	 * Guard for scheduleUpdate: while it is true, further update requests post nothing.
	 */
	boolean updateScheduled;
	/**
	 * Incremented for every artwork load that is started and handed to that ArtworkLoadTask, so
	 * each task carries the number of the request that created it.
	 */
	long loadId;
	/**
	 * True from openPlaylist until closePlaylist; it keeps both from repeating and is the answer
	 * to canGoBack.
	 */
	private boolean playlistShown;
	/**
	 * Width handed to the PlaybackListAdapter; whichever layout method runs sets it, before
	 * updateLayout builds the adapter.
	 */
	private int playlistWidth;
	/**
	 * Compared by reference in loadArtwork: while it is the same object as the resolved item, no
	 * new load starts, except for AirPlayEntry items.
	 */
	Object loadedArtwork;
	/**
	 * Makes updateLayout run only on the first onDraw.
	 */
	private boolean firstDraw = true;

	/**
	 * Shared constructor
	 * 
	 * @param context
	 */
	public PlaybackView(Context context) {
		// Does no setup; the view stays empty until setPlayback is called.
		super(context);
	}
	
	/**
	 * Shared constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public PlaybackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Returns the associated playback
	 * @return the associated playback
	 */
	public Playback getPlayback() {
		return playback;
	}

	/**
	 * Sets the associated playback
	 * 
	 * @param playback the playback
	 */
	public void setPlayback(Playback playback) {
		// Detaches from a previous playback first, so that playback no longer delivers events to
		// this view.
		if (this.playback != null) {
			this.playback.removeListener(this);
		}
		this.playback = playback;
		playback.addListener(this);
		// Also registers on the current item, so its artwork and text events reach onAdded,
		// onChanged and onRemoved.
		setCurrentItem(playback.getCurrentItem());
		setOnTouchListener(this);
		// createViews adds a new set of children each time it runs, and their sizes stay
		// placeholders until the first onDraw.
		createViews(playback);
		// Must follow createViews, because updateTexts writes into the text views that createViews
		// creates.
		updateTexts();
	}
	
	private void createViews(Playback playback) {
		setBackgroundColor(Color.WHITE);
		
		// Casts the context to MainActivity, so the view works only inside that activity. The
		// online state picks the text colour: white when online, black when offline.
		boolean online = ((MainActivity) getContext()).isOnline();
		
		int textColor = Color.WHITE;
		if (!online) {
			textColor = Color.BLACK;
		}
		
		// Children are drawn in the order they are added, so backgroundImage, added next at
		// MATCH_PARENT size, is drawn over the artwork and under every later control.
		artworkView = new ImageView(getContext());
		artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// 100 by 100 is only a placeholder; updateLayout overwrites the width, height and margins
		// on the first draw.
		artworkParams = new RelativeLayout.LayoutParams(100, 100);
		addView(artworkView, artworkParams);
		
		backgroundImage = new ImageView(getContext());
		backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(backgroundImage, backgroundParams);
		
		titleView = new TextView(getContext());
		// Placeholder text; updateTexts overwrites it right after createViews returns.
		titleView.setText("Looking for Freedom or a Big King XXL or something to drink");
		titleParams = new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleView.setMaxLines(1);
		titleView.setTextColor(textColor);
		titleView.setGravity(Gravity.CENTER);
		addView(titleView, titleParams);
		// A marquee scrolls only while the view is selected, hence setSelected(true) below. A
		// repeat limit of -1 repeats without end.
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		titleView.setMarqueeRepeatLimit(-1);
		titleView.setSingleLine();
		titleView.setFadingEdgeLength(15);
		titleView.setSelected(true);
		
		albumView = new TextView(getContext());
		albumView.setEllipsize(TextUtils.TruncateAt.END);
		albumView.setText("Songs of '89");
		albumView.setMaxLines(1);
		albumParams = new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.WRAP_CONTENT);
		albumView.setTextColor(textColor);
		albumView.setGravity(Gravity.CENTER);
		addView(albumView, albumParams);
		
		// Passes this view as the list's delegate; this class implements ItemChangeListener, whose
		// callbacks are onItemsSwapped and onPositionChanged.
		playlistView = new DynamicListView(getContext());
		playlistView.setSelector(ResourceIds.DrawableRes.transparent_selector);
		playlistView.setDelegate(this);
		playlistView.setBackgroundColor(Color.TRANSPARENT);
		playlistView.setPlayback(playback);
		playlistView.setDivider(null);
		playlistView.setDividerHeight(0);
		playlistParams = new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(playlistView, playlistParams);
		
		artistView = new TextView(getContext());
		artistView.setEllipsize(TextUtils.TruncateAt.END);
		artistView.setText("David Hasselhoff");
		artistView.setMaxLines(1);
		artistParams = new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.WRAP_CONTENT);
		artistView.setTextColor(textColor);
		artistView.setGravity(Gravity.CENTER);
		addView(artistView, artistParams);

		buttonsBackground = new ImageView(getContext());
		buttonsBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		buttonsBackground.setImageResource(ResourceIds.DrawableRes.playback_buttons_main);
		buttonsBackgroundParams = new RelativeLayout.LayoutParams(100, 100);
		addView(buttonsBackground, buttonsBackgroundParams);

		// All transport buttons share this view as their click listener, and onClick tells them
		// apart by identity. Click sounds are off; onClick gives feedback by vibration or the ok
		// indicator instead.
		playButton = new ImageView(getContext());
		playButton.setScaleType(ImageView.ScaleType.FIT_XY);
		playButton.setImageResource(ResourceIds.DrawableRes.playback_play);
		playButtonParams = new RelativeLayout.LayoutParams(100, 100);
		playButton.setOnClickListener(this);
		playButton.setSoundEffectsEnabled(false);
		addView(playButton, playButtonParams);
		
		rewindButton = new ImageView(getContext());
		rewindButton.setScaleType(ImageView.ScaleType.FIT_XY);
		rewindButton.setImageResource(ResourceIds.DrawableRes.playback_re);
		rewindParams = new RelativeLayout.LayoutParams(100, 100);
		rewindButton.setOnClickListener(this);
		rewindButton.setSoundEffectsEnabled(false);
		addView(rewindButton, rewindParams);
		
		forwardButton = new ImageView(getContext());
		forwardButton.setScaleType(ImageView.ScaleType.FIT_XY);
		forwardButton.setImageResource(ResourceIds.DrawableRes.playback_ff);
		forwardParams = new RelativeLayout.LayoutParams(100, 100);
		forwardButton.setOnClickListener(this);
		forwardButton.setSoundEffectsEnabled(false);
		addView(forwardButton, forwardParams);
		
		shuffleButton = new ImageView(getContext());
		shuffleButton.setScaleType(ImageView.ScaleType.FIT_XY);
		shuffleButton.setImageResource(ResourceIds.DrawableRes.playback_shuffle);
		shuffleParams = new RelativeLayout.LayoutParams(100, 100);
		shuffleButton.setOnClickListener(this);
		shuffleButton.setSoundEffectsEnabled(false);
		addView(shuffleButton, shuffleParams);
		
		volumeButton = new ImageView(getContext());
		volumeButton.setScaleType(ImageView.ScaleType.FIT_XY);
		volumeButton.setImageResource(ResourceIds.DrawableRes.playback_volume);
		volumeParams = new RelativeLayout.LayoutParams(100, 100);
		volumeButton.setOnClickListener(this);
		volumeButton.setSoundEffectsEnabled(false);
		addView(volumeButton, volumeParams);
		
		// Inflated with no parent, so the root layout params from the resource are dropped and
		// seekBarParams applies instead.
		seekBar = (SeekBar) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(ResourceIds.Layout.playback_seekbar, null);
		// Disabled and fully transparent from the start, so it neither shows nor takes input.
		seekBar.setEnabled(false);
		seekBar.setAlpha(0.0f);
		seekBarParams = new RelativeLayout.LayoutParams(100, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(seekBar, seekBarParams);
	}

	/**
	 * Reads the item from playback.getCurrentItem(), which need not be the same object as the
	 * currentItem field.
	 */
	final void updateTexts() {
		Context context = getContext();

		String artist = null;
		String title = null;
		String album = null;

		// The first provider whose isSupported accepts the item supplies all three texts and the
		// artwork. If no provider accepts it, the texts become empty and the artwork is left as it
		// was.
		AbstractPlaylistEntry item = playback.getCurrentItem();
		Collection<ItemInfoProvider> itemInfoProviders;
		// The providers come from the activity's view controller; their iteration order decides
		// which one wins when several support the item.
		itemInfoProviders = ((MainActivity) getContext()).getViewController().getItemInfoProviders();
		for (ItemInfoProvider itemInfoProvider: itemInfoProviders) {
			if (itemInfoProvider.isSupported(item, context)) {
				title = itemInfoProvider.getTitle(playback, item, context);
				artist = itemInfoProvider.getSubtitle(playback, item, context);
				album = itemInfoProvider.getDescription(playback, item, context);
				loadArtwork(context, item, itemInfoProvider);
				break;
			}
		}
		
		// Null answers become empty strings, so a missing field clears the previous text rather
		// than keeping it.
		title = title != null ? title : "";
		artist = artist != null ? artist : "";
		album = album != null ? album : "";
		
		titleView.setText(title);
		artistView.setText(artist);
		albumView.setText(album);
	}

	/**
	 * Returns the object whose artwork should be loaded. For a Radio while the playback is
	 * PLAYING, that is its current DeezerTrack if it has one; otherwise it is the item itself.
	 * Example: a paused Radio resolves to the Radio, while the same Radio playing track T resolves
	 * to T.
	 */
	protected Object resolveItem(AbstractPlaylistEntry item, ItemInfoProvider itemInfoProvider) {
		Object result = item;
		if (isContainerItem(playback, item)) {
			// The cast holds because isContainerItem has already checked instanceof Radio.
			DeezerTrack track = ((Radio) item).getCurrentTrack();
			if (track != null) {
				result = track;
			}
		}
		return result;
	}

	/**
	 * True only for a Radio item with a non-null playback whose state is PLAYING.
	 */
	private boolean isContainerItem(Playback playback, AbstractPlaylistEntry item) {
		return (item instanceof Radio) && (playback != null) && (playback.getState() == PlaybackState.PLAYING);
	}

	/**
	 * Starts a background load only when the resolved object differs by reference from
	 * loadedArtwork, and always for an AirPlayEntry. Each start first bumps loadId, so the new
	 * task gets a number higher than any earlier task's.
	 */
	private void loadArtwork(Context context, AbstractPlaylistEntry item, ItemInfoProvider itemInfoProvider) {
		Object resolvedItem = resolveItem(item, itemInfoProvider);
		if (loadedArtwork != resolvedItem || resolvedItem instanceof AirPlayEntry) {
			loadId++;
			ArtworkLoadTask artworkLoadTask = new ArtworkLoadTask(this, loadId, itemInfoProvider, item, context, resolvedItem);
			// Runs on a new plain thread, not on the UI thread, with one thread for each load that
			// qualifies.
			new Thread(artworkLoadTask).start();
		}
	}

	/**
	 * Layout waits for the first draw because the layout methods read the parent's measured size,
	 * which is zero before the first measure pass. A ViewGroup draws itself only when it has a
	 * background, which createViews sets.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (firstDraw) {
			updateLayout();
			firstDraw = false;
		}
		super.onDraw(canvas);
	}
	
	/**
	 * Picks one of six layouts. Tablets are chosen by orientation only; phones by orientation and
	 * by the stage's compact-playlist flag.
	 */
	private void updateLayout() {
		boolean landscape = ((MainActivity) getContext()).getPlayerModel().getConfiguration().isLandscape();
		if (DeviceUtils.useTabletLayout(getContext())) {
			if (landscape) {
				layoutTabletLandscape();
			}
			else {
				layoutTabletPortrait();
			}
		}
		else {
			// Casts the playback's parent to Stage; only the phone branch reads it.
			Stage stage = (Stage) playback.getParent();
			if (landscape) {
				if (stage.isShowCompactPlaylist()) {
					layoutIphoneLandscape();
				}
				else {
					layoutPhoneLandscape();
				}
			}
			else {
				if (stage.isShowCompactPlaylist()) {
					layoutIphoneCompact();
				} 
				else {
					layoutPhone();
				}
			}
		}
		
		// The adapter is created only here, after a layout method has set playlistWidth.
		// shufflePlaylist uses playlistAdapter, so it needs the first draw to have happened.
		playlistAdapter = new PlaybackListAdapter(playback, getContext(), ((MainActivity) getContext()).getViewController(), playlistWidth, this);
		playlistView.setAdapter(playlistAdapter);
		
		// Queues a refresh so the newly laid-out views receive current data.
		scheduleUpdate();
	}

	/**
	 * Phone portrait layout. The artwork fills the upper area and the texts and controls sit below
	 * it, all as fractions of the parent's measured size. The playlist starts collapsed to zero
	 * width and transparent, ready to slide in over the artwork. This is the only layout that
	 * creates the Artwork and Playlist tab buttons.
	 */
	private void layoutPhone() {
		// Clears any background bitmap and turns the view's own colour to black.
		backgroundImage.setImageBitmap(null);
		backgroundImage.setOnTouchListener(this);
		backgroundImage.setEnabled(false);
		setBackgroundColor(getResources().getColor(android.R.color.black));
		
		View parent = (View) getParent();
		
		// The artwork passes its touches to onTouch, so dragging on it moves the whole view.
		artworkView.setOnTouchListener(this);
		artworkParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.0);
		// Example with a 1080 by 1920 parent: artwork top is 96, width 1080 and height 1152, so it
		// spans y 96 to 1248, just above the title at 1267.
		artworkParams.topMargin = (int) (parent.getMeasuredHeight() * 0.05);
		artworkParams.width = parent.getMeasuredWidth() * 1;
		artworkParams.height = (int) (parent.getMeasuredHeight() * 0.6);
		
		titleView.setTextSize(17);
		titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
		titleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.07);
		titleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.66);
		titleParams.width = (int) (parent.getMeasuredWidth() * 0.86);
		titleView.setTextColor(getResources().getColor(android.R.color.white));

		albumParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.07);
		// The album sits at 0.695 and the artist at 0.72 of the height, that is 1334 and 1382 on a
		// 1920-pixel parent.
		albumParams.topMargin = (int) (parent.getMeasuredHeight() * (0.035 + 0.66));
		albumParams.width = (int) (parent.getMeasuredWidth() * 0.86);
		albumView.setTextColor(getResources().getColor(android.R.color.darker_gray));
		
		artistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.07);
		artistParams.topMargin = (int) (parent.getMeasuredHeight() * (0.66 + 0.06));
		artistParams.width = (int) (parent.getMeasuredWidth() * 0.86);
		artistView.setTextColor(getResources().getColor(android.R.color.darker_gray));
		
		buttonsBackgroundParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.25);
		buttonsBackgroundParams.topMargin = (int) (parent.getMeasuredHeight() * 0.83);
		buttonsBackgroundParams.width = (int) (parent.getMeasuredWidth() * 0.5);
		buttonsBackgroundParams.height = (int) (parent.getMeasuredHeight() * 0.13);
		
		// Starts transparent and zero wide; openPlaylist widens it to the full parent width. Its
		// top at 0.05 keeps it below the tab buttons, which are 0.05 tall.
		playlistView.setAlpha(0);
		playlistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.0);
		playlistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.05);
		playlistParams.width = (int) (parent.getMeasuredWidth() * 0.0);
		playlistParams.height = (int) (parent.getMeasuredHeight() * 0.7);
		playlistView.setBackgroundColor(getResources().getColor(android.R.color.white));
		playlistView.setPadding(0, (int) getResources().getDimension(ResourceIds.Dimen.phone_playlist_margin), 0, (int) getResources().getDimension(ResourceIds.Dimen.phone_playlist_margin));
		
		// The control row is mirrored about the centre: play spans 0.405 to 0.595 of the width,
		// rewind 0.265 to 0.415, forward 0.585 to 0.735, shuffle 0.07 to 0.205 and volume 0.795 to
		// 0.93. On a 1080-pixel parent, play has left 437 and width 205.
		playButtonParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.405);
		playButtonParams.topMargin = (int) (parent.getMeasuredHeight() * 0.845);
		playButtonParams.width = (int) (parent.getMeasuredWidth() * 0.19);
		playButtonParams.height = (int) (parent.getMeasuredHeight() * 0.11);
		
		rewindParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.265);
		rewindParams.topMargin = (int) (parent.getMeasuredHeight() * 0.855);
		rewindParams.width = (int) (parent.getMeasuredWidth() * 0.15);
		rewindParams.height = (int) (parent.getMeasuredHeight() * 0.09);
		
		forwardParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.585);
		forwardParams.topMargin = (int) (parent.getMeasuredHeight() * 0.855);
		forwardParams.width = (int) (parent.getMeasuredWidth() * 0.15);
		forwardParams.height = (int) (parent.getMeasuredHeight() * 0.09);
		
		shuffleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.07);
		shuffleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.86);
		shuffleParams.width = (int) (parent.getMeasuredWidth() * 0.135);
		shuffleParams.height = (int) (parent.getMeasuredHeight() * 0.08);
		
		volumeParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.795);
		volumeParams.topMargin = (int) (parent.getMeasuredHeight() * 0.86);
		volumeParams.width = (int) (parent.getMeasuredWidth() * 0.135);
		volumeParams.height = (int) (parent.getMeasuredHeight() * 0.08);
		
		seekBarParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.25);
		seekBarParams.topMargin = (int) (parent.getMeasuredHeight() * 0.745);
		// Large screens push the seek bar down from 0.745 to 0.755 of the height.
		if (DeviceUtils.isLargeScreen(getContext())) {
			seekBarParams.topMargin = (int) (parent.getMeasuredHeight() * 0.755);
		}
		seekBarParams.width = (int) (parent.getMeasuredWidth() * 0.5);
		// The height is a fixed 110 pixels, not a fraction.
		seekBarParams.height = 110;
		
		// In this layout the adapter width is half the parent width.
		playlistWidth = seekBarParams.width;
		
		// Artwork / Playlist buttons
		artworkButton = new Button(getContext());
		// The tab buttons exist only after this method runs; showArtwork and showPlaylist restyle
		// them.
		artworkButton.setMinHeight(0);
		artworkButton.setPadding(0, 0, 0, 0);
		artworkButton.setText("Artwork");
		artworkButton.setTextColor(getResources().getColor(android.R.color.black));
		artworkButton.setBackgroundResource(ResourceIds.DrawableRes.selector_button_pressed);
		artworkButtonParams = new RelativeLayout.LayoutParams(100, 100);
		artworkButtonParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.0);
		artworkButtonParams.topMargin = (int) (parent.getMeasuredHeight() * 0.0);
		artworkButtonParams.width = (int) (parent.getMeasuredWidth() * 0.5);
		artworkButtonParams.height = (int) (parent.getMeasuredHeight() * 0.05);
		// The Artwork tab starts in the pressed style, matching the hidden playlist; its clicks go
		// to PrimaryClickListener.
		artworkButton.setOnClickListener(new PrimaryClickListener(this));
		artworkButton.setHapticFeedbackEnabled(false);
		addView(artworkButton, artworkButtonParams);
		
		playlistButton = new Button(getContext());
		playlistButton.setMinHeight(0);
		playlistButton.setPadding(0, 0, 0, 0);
		playlistButton.setText(getResources().getString(ResourceIds.StringRes.playlist));
		playlistButton.setTextColor(getResources().getColor(ResourceIds.ColorRes.selector_button_color));
		playlistButton.setBackgroundResource(ResourceIds.DrawableRes.selector_button_unpressed);
		// Playlist tab clicks go to SecondaryClickListener.
		playlistButton.setOnClickListener(new SecondaryClickListener(this));
		playlistButton.setHapticFeedbackEnabled(false);
		playlistButtonParams = new RelativeLayout.LayoutParams(100, 100);
		playlistButtonParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.5);
		playlistButtonParams.topMargin = (int) (parent.getMeasuredHeight() * 0.0);
		playlistButtonParams.width = (int) (parent.getMeasuredWidth() * 0.5);
		playlistButtonParams.height = (int) (parent.getMeasuredHeight() * 0.05);
		addView(playlistButton, playlistButtonParams);
	}

	/**
	 * Restyles the tabs only when closePlaylist actually changed state, and returns that result. A
	 * call while the playlist is already closed does nothing and returns false.
	 */
	final boolean showArtwork() {
		boolean closed = closePlaylist();
		if (closed) {
			artworkButton.setTextColor(getResources().getColor(android.R.color.black));
			artworkButton.setBackgroundResource(ResourceIds.DrawableRes.selector_button_pressed);
			playlistButton.setTextColor(getResources().getColor(ResourceIds.ColorRes.selector_button_color));
			playlistButton.setBackgroundResource(ResourceIds.DrawableRes.selector_button_unpressed);
		}
		return closed;
	}

	/**
	 * Mirror of showArtwork: the tabs swap styles only when openPlaylist reports a change.
	 */
	final boolean showPlaylist() {
		boolean opened = openPlaylist();
		if (opened) {
			playlistButton.setTextColor(getResources().getColor(android.R.color.black));
			playlistButton.setBackgroundResource(ResourceIds.DrawableRes.selector_button_pressed);
			artworkButton.setTextColor(getResources().getColor(ResourceIds.ColorRes.selector_button_color));
			artworkButton.setBackgroundResource(ResourceIds.DrawableRes.selector_button_unpressed);
		}
		return opened;
	}
	
	/**
	 * Makes the list usable, nearly opaque and as wide as the parent, then slides it in from the
	 * right.
	 */
	private boolean openPlaylist() {
		if (playlistShown) {
			return false;
		}
		playlistView.setEnabled(true);
		View parent = (View) getParent();
		playlistView.setAlpha(0.98f);
		playlistParams.width = (int) (parent.getMeasuredWidth() * 1.0);
		playlistView.setLayoutParams(playlistParams);
		// The animation starts offset by the parent width, for example 1080 pixels, and ends at 0
		// over 350 ms.
		TranslateAnimation anim = new TranslateAnimation(parent.getMeasuredWidth(), 0, 0, 0);
		anim.setDuration(350);
		playlistView.startAnimation(anim);
		playlistShown = true;
		return true;
	}
	
	/**
	 * Disables the list at once and slides it out to the right over 350 ms. HidePlaylistListener
	 * collapses and hides it when the animation ends.
	 */
	private boolean closePlaylist() {
		if (!playlistShown) {
			return false;
		}
		playlistView.setEnabled(false);
		View parent = (View) getParent();
		TranslateAnimation anim = new TranslateAnimation(0, parent.getMeasuredWidth(), 0, 0);
		anim.setDuration(350);
		anim.setAnimationListener(new HidePlaylistListener(parent));
		playlistView.startAnimation(anim);
		// playlistShown turns false immediately, before the slide-out finishes.
		playlistShown = false;
		return true;
	}
	
	/**
	 * Compact landscape phone layout. Only the artwork, playlist, play and volume stay visible;
	 * the texts, button background, rewind, forward, shuffle and seek bar are set to GONE, though
	 * their positions are still computed. Play and volume sit at the top corners, at left 0.1 and
	 * 0.77, each 0.19 wide.
	 */
	private void layoutIphoneLandscape() {
		backgroundImage.setImageResource(ResourceIds.DrawableRes.iphone_landscape_compact);
		
		View parent = (View) getParent();
		
		artworkParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.34);
		artworkParams.topMargin = (int) (parent.getMeasuredHeight() * 0.049);
		artworkParams.width = (int) (parent.getMeasuredWidth() * 0.39);
		artworkParams.height = (int) (parent.getMeasuredHeight() * 0.185);
		// The artwork gets a white backing behind the image.
		artworkView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
		
		titleView.setTextSize(17);
		titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
		titleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.07);
		titleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.245);
		titleParams.width = (int) (parent.getMeasuredWidth() * 0.86);
		titleView.setVisibility(View.GONE);

		albumParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.07);
		albumParams.topMargin = (int) (parent.getMeasuredHeight() * 0.28);
		albumParams.width = (int) (parent.getMeasuredWidth() * 0.86);
		albumView.setVisibility(View.GONE);
		
		artistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.07);
		artistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.305);
		artistParams.width = (int) (parent.getMeasuredWidth() * 0.86);
		artistView.setVisibility(View.GONE);

		buttonsBackgroundParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.258);
		buttonsBackgroundParams.topMargin = (int) (parent.getMeasuredHeight() * 0.773);
		buttonsBackgroundParams.width = (int) (parent.getMeasuredWidth() * 0.484);
		buttonsBackgroundParams.height = (int) (parent.getMeasuredHeight() * 0.087);
		buttonsBackground.setVisibility(View.GONE);

		playlistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.08);
		playlistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.32);
		playlistParams.width = (int) (parent.getMeasuredWidth() * 0.88);
		playlistParams.height = (int) (parent.getMeasuredHeight() * 0.65);
		
		playButtonParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.1);
		playButtonParams.topMargin = (int) (parent.getMeasuredHeight() * 0.1);
		playButtonParams.width = (int) (parent.getMeasuredWidth() * 0.19);
		playButtonParams.height = (int) (parent.getMeasuredHeight() * 0.095);
		
		rewindParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.267);
		rewindParams.topMargin = (int) (parent.getMeasuredHeight() * 0.79);
		rewindParams.width = (int) (parent.getMeasuredWidth() * 0.15);
		rewindParams.height = (int) (parent.getMeasuredHeight() * 0.06);
		rewindButton.setVisibility(View.GONE);

		forwardParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.583);
		forwardParams.topMargin = (int) (parent.getMeasuredHeight() * 0.79);
		forwardParams.width = (int) (parent.getMeasuredWidth() * 0.15);
		forwardParams.height = (int) (parent.getMeasuredHeight() * 0.06);
		forwardButton.setVisibility(View.GONE);

		shuffleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.15);
		shuffleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.87);
		shuffleParams.width = (int) (parent.getMeasuredWidth() * 0.135);
		shuffleParams.height = (int) (parent.getMeasuredHeight() * 0.055);
		shuffleButton.setVisibility(View.GONE);
		
		volumeParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.77);
		volumeParams.topMargin = (int) (parent.getMeasuredHeight() * 0.1);
		volumeParams.width = (int) (parent.getMeasuredWidth() * 0.19);
		volumeParams.height = (int) (parent.getMeasuredHeight() * 0.095);
		
		seekBarParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.25);
		seekBarParams.topMargin = (int) (parent.getMeasuredHeight() * 0.705);
		seekBarParams.width = (int) (parent.getMeasuredWidth() * 0.6);
		seekBarParams.height = 110;
		
		// The adapter width is 0.6 of the parent, taken from the seek bar width even though the
		// seek bar is hidden below.
		playlistWidth = seekBarParams.width;

		seekBar.setVisibility(View.GONE);
	}

	/**
	 * Tablet landscape layout with everything visible. The artwork is centred near the top and the
	 * texts are stacked under it at 0.245, 0.28 and 0.305 of the height. The playlist fills the
	 * band from 0.37 to 0.69 of the height, and the controls run along the bottom.
	 */
	private void layoutTabletLandscape() {
		backgroundImage.setImageResource(ResourceIds.DrawableRes.playback_tablet_landscape);
		
		View parent = (View) getParent();
		
		artworkParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.295);
		artworkParams.topMargin = (int) (parent.getMeasuredHeight() * 0.049);
		artworkParams.width = (int) (parent.getMeasuredWidth() * 0.42);
		artworkParams.height = (int) (parent.getMeasuredHeight() * 0.169);
		
		titleView.setTextSize(17);
		titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
		titleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.07);
		titleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.245);
		titleParams.width = (int) (parent.getMeasuredWidth() * 0.86);

		albumParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.07);
		albumParams.topMargin = (int) (parent.getMeasuredHeight() * 0.28);
		albumParams.width = (int) (parent.getMeasuredWidth() * 0.86);
		
		artistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.07);
		artistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.305);
		artistParams.width = (int) (parent.getMeasuredWidth() * 0.86);

		buttonsBackgroundParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.258);
		buttonsBackgroundParams.topMargin = (int) (parent.getMeasuredHeight() * 0.773);
		buttonsBackgroundParams.width = (int) (parent.getMeasuredWidth() * 0.484);
		buttonsBackgroundParams.height = (int) (parent.getMeasuredHeight() * 0.087);

		playlistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.09);
		playlistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.37);
		playlistParams.width = (int) (parent.getMeasuredWidth() * 0.85);
		playlistParams.height = (int) (parent.getMeasuredHeight() * 0.32);
		
		playButtonParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.405);
		playButtonParams.topMargin = (int) (parent.getMeasuredHeight() * 0.782);
		playButtonParams.width = (int) (parent.getMeasuredWidth() * 0.19);
		playButtonParams.height = (int) (parent.getMeasuredHeight() * 0.076);
		
		rewindParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.267);
		rewindParams.topMargin = (int) (parent.getMeasuredHeight() * 0.79);
		rewindParams.width = (int) (parent.getMeasuredWidth() * 0.15);
		rewindParams.height = (int) (parent.getMeasuredHeight() * 0.06);

		forwardParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.583);
		forwardParams.topMargin = (int) (parent.getMeasuredHeight() * 0.79);
		forwardParams.width = (int) (parent.getMeasuredWidth() * 0.15);
		forwardParams.height = (int) (parent.getMeasuredHeight() * 0.06);

		shuffleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.15);
		shuffleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.87);
		shuffleParams.width = (int) (parent.getMeasuredWidth() * 0.135);
		shuffleParams.height = (int) (parent.getMeasuredHeight() * 0.055);
		
		volumeParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.715);
		volumeParams.topMargin = (int) (parent.getMeasuredHeight() * 0.87);
		volumeParams.width = (int) (parent.getMeasuredWidth() * 0.135);
		volumeParams.height = (int) (parent.getMeasuredHeight() * 0.055);
		
		seekBarParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.25);
		seekBarParams.topMargin = (int) (parent.getMeasuredHeight() * 0.705);
		seekBarParams.width = (int) (parent.getMeasuredWidth() * 0.5);
		seekBarParams.height = 110;
		
		// Here the adapter width is half the parent width.
		playlistWidth = seekBarParams.width;
	}

	/**
	 * Phone landscape layout. The artwork and texts form a left column about a quarter wide, and
	 * the playlist runs from 0.345 to 0.72 of the width. The controls are stacked vertically on
	 * the right over a rotated button background.
	 */
	private void layoutPhoneLandscape() {
		backgroundImage.setImageResource(ResourceIds.DrawableRes.playback_phone_landscape);
		
		View parent = (View) getParent();
		
		artworkParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.062);
		artworkParams.topMargin = (int) (parent.getMeasuredHeight() * 0.165);
		artworkParams.width = (int) (parent.getMeasuredWidth() * 0.184);
		artworkParams.height = (int) (parent.getMeasuredHeight() * 0.325);
		
		titleView.setTextSize(17);
		titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
		titleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.024);
		titleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.59);
		titleParams.width = (int) (parent.getMeasuredWidth() * 0.255);

		albumParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.024);
		albumParams.topMargin = (int) (parent.getMeasuredHeight() * 0.66);
		albumParams.width = (int) (parent.getMeasuredWidth() * 0.255);
		
		artistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.024);
		artistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.71);
		artistParams.width = (int) (parent.getMeasuredWidth() * 0.255);

		buttonsBackground.setImageResource(ResourceIds.DrawableRes.playback_buttons_main_rotated);
		buttonsBackgroundParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.8);
		buttonsBackgroundParams.topMargin = (int) (parent.getMeasuredHeight() * 0.25);
		buttonsBackgroundParams.width = (int) (parent.getMeasuredWidth() * 0.130);
		buttonsBackgroundParams.height = (int) (parent.getMeasuredHeight() * 0.5);

		playlistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.345);
		playlistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.085);
		playlistParams.width = (int) (parent.getMeasuredWidth() * 0.375);
		playlistParams.height = (int) (parent.getMeasuredHeight() * 0.84);
		
		// The right column, top to bottom, is shuffle at 0.097, rewind at 0.271, play at 0.41,
		// forward at 0.595 and volume at 0.768 of the height.
		playButtonParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.805);
		playButtonParams.topMargin = (int) (parent.getMeasuredHeight() * 0.41);
		playButtonParams.width = (int) (parent.getMeasuredWidth() * 0.12);
		playButtonParams.height = (int) (parent.getMeasuredHeight() * 0.2);
		
		rewindParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.817);
		rewindParams.topMargin = (int) (parent.getMeasuredHeight() * 0.271);
		rewindParams.width = (int) (parent.getMeasuredWidth() * 0.096);
		rewindParams.height = (int) (parent.getMeasuredHeight() * 0.152);

		forwardParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.817);
		forwardParams.topMargin = (int) (parent.getMeasuredHeight() * 0.595);
		forwardParams.width = (int) (parent.getMeasuredWidth() * 0.096);
		forwardParams.height = (int) (parent.getMeasuredHeight() * 0.152);

		shuffleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.825);
		shuffleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.097);
		shuffleParams.width = (int) (parent.getMeasuredWidth() * 0.080);
		shuffleParams.height = (int) (parent.getMeasuredHeight() * 0.135);
		
		volumeParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.825);
		volumeParams.topMargin = (int) (parent.getMeasuredHeight() * 0.768);
		volumeParams.width = (int) (parent.getMeasuredWidth() * 0.080);
		volumeParams.height = (int) (parent.getMeasuredHeight() * 0.135);
		
		seekBarParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.024);
		seekBarParams.topMargin = (int) (parent.getMeasuredHeight() * 0.78);
		seekBarParams.width = (int) (parent.getMeasuredWidth() * 0.255);
		seekBarParams.height = 110;
		
		// The adapter width is the playlist width less a fixed 100 pixels: on a 1920-pixel-wide
		// parent, 720 - 100 = 620.
		playlistWidth = playlistParams.width - 100;
	}

	/**
	 * Tablet portrait layout. The artwork and texts form a narrow left column, the playlist runs
	 * from 0.31 to 0.75 of the width, and the transport buttons sit on the right.
	 */
	private void layoutTabletPortrait() {
		backgroundImage.setImageResource(ResourceIds.DrawableRes.playback_tablet_portrait);
		
		View parent = (View) getParent();
		
		artworkParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.0482);
		artworkParams.topMargin = (int) (parent.getMeasuredHeight() * 0.1612);
		artworkParams.width = (int) (parent.getMeasuredWidth() * 0.167);
		artworkParams.height = (int) (parent.getMeasuredHeight() * 0.42);
		
		titleView.setTextSize(17);
		titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
		titleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.024);
		titleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.67);
		titleParams.width = (int) (parent.getMeasuredWidth() * 0.21);

		albumParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.024);
		albumParams.topMargin = (int) (parent.getMeasuredHeight() * 0.76);
		albumParams.width = (int) (parent.getMeasuredWidth() * 0.21);
		
		artistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.024);
		artistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.83);
		artistParams.width = (int) (parent.getMeasuredWidth() * 0.21);

		buttonsBackgroundParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.795);
		buttonsBackgroundParams.topMargin = (int) (parent.getMeasuredHeight() * 0.43);
		buttonsBackgroundParams.width = (int) (parent.getMeasuredWidth() * 0.187);
		buttonsBackgroundParams.height = (int) (parent.getMeasuredHeight() * 0.194);

		playlistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.31);
		playlistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.093);
		playlistParams.width = (int) (parent.getMeasuredWidth() * 0.44);
		playlistParams.height = (int) (parent.getMeasuredHeight() * 0.84);
		
		playButtonParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.853);
		playButtonParams.topMargin = (int) (parent.getMeasuredHeight() * 0.442);
		playButtonParams.width = (int) (parent.getMeasuredWidth() * 0.073);
		playButtonParams.height = (int) (parent.getMeasuredHeight() * 0.185);
		
		rewindParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.798);
		rewindParams.topMargin = (int) (parent.getMeasuredHeight() * 0.46);
		rewindParams.width = (int) (parent.getMeasuredWidth() * 0.060);
		rewindParams.height = (int) (parent.getMeasuredHeight() * 0.150);

		forwardParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.919);
		forwardParams.topMargin = (int) (parent.getMeasuredHeight() * 0.46);
		forwardParams.width = (int) (parent.getMeasuredWidth() * 0.060);
		forwardParams.height = (int) (parent.getMeasuredHeight() * 0.150);

		shuffleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.79);
		shuffleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.69);
		shuffleParams.width = (int) (parent.getMeasuredWidth() * 0.060);
		shuffleParams.height = (int) (parent.getMeasuredHeight() * 0.150);
		
		volumeParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.930);
		volumeParams.topMargin = (int) (parent.getMeasuredHeight() * 0.69);
		volumeParams.width = (int) (parent.getMeasuredWidth() * 0.060);
		volumeParams.height = (int) (parent.getMeasuredHeight() * 0.150);
		
		seekBarParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.795);
		seekBarParams.topMargin = (int) (parent.getMeasuredHeight() * 0.23);
		seekBarParams.width = (int) (parent.getMeasuredWidth() * 0.43);
		seekBarParams.height = 110;
		
		// The adapter width is the playlist width minus 100, for example 0.44 × 1200 = 528, minus
		// 100 gives 428.
		playlistWidth = playlistParams.width - 100;
	}

	/**
	 * Compact portrait phone layout. The artwork sits top left and a wide playlist runs from 0.31
	 * to 0.98 of the width. Only volume and play remain as controls, side by side under the
	 * artwork at 0.03 and 0.15 of the width; every other control, and each text, is set to GONE.
	 */
	private void layoutIphoneCompact() {
		backgroundImage.setImageResource(ResourceIds.DrawableRes.iphone_compact);
		
		View parent = (View) getParent();
		
		artworkParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.0482);
		artworkParams.topMargin = (int) (parent.getMeasuredHeight() * 0.1612);
		artworkParams.width = (int) (parent.getMeasuredWidth() * 0.190);
		artworkParams.height = (int) (parent.getMeasuredHeight() * 0.40);
		artworkView.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
		
		titleView.setTextSize(17);
		titleView.setVisibility(View.GONE);
		titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
		titleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.024);
		titleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.67);
		titleParams.width = (int) (parent.getMeasuredWidth() * 0.21);

		albumParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.024);
		albumParams.topMargin = (int) (parent.getMeasuredHeight() * 0.76);
		albumParams.width = (int) (parent.getMeasuredWidth() * 0.21);
		albumView.setVisibility(View.GONE);
		
		artistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.024);
		artistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.83);
		artistParams.width = (int) (parent.getMeasuredWidth() * 0.21);
		artistView.setVisibility(View.GONE);

		buttonsBackgroundParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.795);
		buttonsBackgroundParams.topMargin = (int) (parent.getMeasuredHeight() * 0.43);
		buttonsBackgroundParams.width = (int) (parent.getMeasuredWidth() * 0.187);
		buttonsBackgroundParams.height = (int) (parent.getMeasuredHeight() * 0.194);
		buttonsBackground.setVisibility(View.GONE);

		playlistParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.31);
		playlistParams.topMargin = (int) (parent.getMeasuredHeight() * 0.093);
		playlistParams.width = (int) (parent.getMeasuredWidth() * 0.67);
		playlistParams.height = (int) (parent.getMeasuredHeight() * 0.84);
		
		playButtonParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.15);
		playButtonParams.topMargin = (int) (parent.getMeasuredHeight() * 0.69);
		playButtonParams.width = (int) (parent.getMeasuredWidth() * 0.1);
		playButtonParams.height = (int) (parent.getMeasuredHeight() * 0.22);
		
		rewindParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.798);
		rewindParams.topMargin = (int) (parent.getMeasuredHeight() * 0.46);
		rewindParams.width = (int) (parent.getMeasuredWidth() * 0.060);
		rewindParams.height = (int) (parent.getMeasuredHeight() * 0.150);

		rewindButton.setVisibility(View.GONE);
		forwardParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.919);
		forwardParams.topMargin = (int) (parent.getMeasuredHeight() * 0.46);
		forwardParams.width = (int) (parent.getMeasuredWidth() * 0.060);
		forwardParams.height = (int) (parent.getMeasuredHeight() * 0.150);

		forwardButton.setVisibility(View.GONE);
		shuffleParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.79);
		shuffleParams.topMargin = (int) (parent.getMeasuredHeight() * 0.69);
		shuffleParams.width = (int) (parent.getMeasuredWidth() * 0.060);
		shuffleParams.height = (int) (parent.getMeasuredHeight() * 0.150);
		
		shuffleButton.setVisibility(View.GONE);
		volumeParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.030);
		volumeParams.topMargin = (int) (parent.getMeasuredHeight() * 0.69);
		volumeParams.width = (int) (parent.getMeasuredWidth() * 0.1);
		volumeParams.height = (int) (parent.getMeasuredHeight() * 0.22);
		
		seekBarParams.leftMargin = (int) (parent.getMeasuredWidth() * 0.795);
		seekBarParams.topMargin = (int) (parent.getMeasuredHeight() * 0.23);
		seekBarParams.width = (int) (parent.getMeasuredWidth() * 0.43);
		seekBarParams.height = 110;
		
		seekBar.setVisibility(View.GONE);

		// The adapter width is 0.67 of the width minus 100, for example 723 - 100 = 623 on a
		// 1080-pixel parent.
		playlistWidth = playlistParams.width - 100;
	}

	/**
	 * Stops model events from reaching this view: setCurrentItem(null) drops the item listener and
	 * the playback listener is removed. The playback field itself is not cleared.
	 */
	@Override
	public void suspend() {
		setCurrentItem(null);
		if (playback != null) {
			playback.removeListener(this);
		}
	}

	public boolean isCloseToTheRight() {
		return closeToTheRight;
	}

	public void setCloseToTheRight(boolean closeToTheRight) {
		this.closeToTheRight = closeToTheRight;
	}

	/**
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 *      android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Drag to dismiss. DOWN records the start point in raw screen coordinates, which stay
		// stable while the view itself moves under the finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchStartX = event.getRawX();
			touchStartY = event.getRawY();
		}
		// MOVE shifts this view's own margin on the chosen axis by the drag distance, clamped at 0
		// so the view never moves left or up. The view keeps the parent's size, so it slides
		// rather than shrinks.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float deltaX = event.getRawX() - touchStartX;
			float deltaY = event.getRawY() - touchStartY;

			// The cast to FrameLayout.LayoutParams requires the parent to be a FrameLayout.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
			if (closeToTheRight) {
				layoutParams.leftMargin = (int) (deltaX < 0 ? 0 : deltaX);
				layoutParams.width = ((View) getParent()).getMeasuredWidth();
				setLayoutParams(layoutParams);
			} else {
				layoutParams.topMargin = (int) (deltaY < 0 ? 0 : deltaY);
				layoutParams.height = ((View) getParent()).getMeasuredHeight();
				setLayoutParams(layoutParams);
			}
		}
		// UP and CANCEL decide by the drag as a fraction of the parent, and anything above 0.15
		// closes. Example with a 1920-pixel-tall parent closing downward: a 300-pixel drag gives
		// 0.156 and closes, while 200 pixels gives 0.104 and snaps back.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			float deltaX = event.getRawX() - touchStartX;
			float deltaY = event.getRawY() - touchStartY;

			// deltaPercent starts as the horizontal fraction and is replaced by the vertical one
			// when closing downward.
			double deltaPercent = deltaX / ((View) getParent()).getMeasuredWidth();
			boolean doClose;
			if (closeToTheRight) {
				doClose = (deltaPercent > 0.15);
			}
			else {
				deltaPercent = deltaY / ((View) getParent()).getMeasuredHeight();
				doClose = (deltaPercent > 0.15);
			}

			// Closing hides the view through the view controller, then shows the close hint unless
			// the stage's hint flag is already set.
			if (doClose) {
				((MainActivity) getContext()).getViewController().hide();
				showClosePlaybackDialog();
			} else {
				// Snap-back runs only for positive drags; a drag up or left never moved the view,
				// because MOVE clamped it at 0.
				if (deltaPercent > 0) {
					slideAnimation = new TranslateAnimation(0, 0, deltaY, 0);
					if (closeToTheRight) {
						slideAnimation = new TranslateAnimation(deltaX, 0, 0, 0);
					}
					// The duration scales with the distance: 0.104 × 500 gives a 52 ms slide.
					slideAnimation.setDuration((int) (deltaPercent * 500));
					slideAnimation.setStartOffset(10);

					// The margins are reset to 0 first, and the animation then runs from the
					// dragged offset to 0, so the view glides back into place.
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
					layoutParams.leftMargin = 0;
					layoutParams.width = ((View) getParent()).getMeasuredWidth();
					layoutParams.topMargin = 0;
					layoutParams.height = ((View) getParent()).getMeasuredHeight();
					setLayoutParams(layoutParams);

					startAnimation(slideAnimation);
				}
			}
		}
			
		// Consumes every event, so this listener keeps receiving MOVE and UP for the same gesture.
		return true;
	}

	/**
	 * Shows a one-button hint dialog only when a playback with a Stage parent exists and the
	 * stage's hint flag is not set; ConfirmClickListener receives the stage for the OK button.
	 */
	private void showClosePlaybackDialog() {
		if (this.playback != null) {
			Stage stage = (Stage) this.playback.getParent();
			if (stage != null) {
				if (!stage.isClosePlaybackDialogHint()) {
					AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
					alert.setMessage(getContext().getResources().getString(ResourceIds.StringRes.closePlaybackDialogHint))
							.setPositiveButton(ResourceIds.StringRes.ok, new ConfirmClickListener(this, stage)).show();
				}
			}
		}
	}

	/**
	 * Left, right and up swipes are consumed without any action.
	 */
	@Override
	public boolean onSwipeLeft() {
		return true;
	}

	@Override
	public boolean onSwipeRight() {
		return true;
	}

	@Override
	public boolean onSwipeUp() {
		return true;
	}
	
	/**
	 * 
	 * @see com.melririx.ui.view.BackHandler#handleBack()
	 */
	@Override
	public boolean handleBack() {
		// Back closes an open playlist and returns true; with the playlist already closed it
		// returns false.
		return this.showArtwork();
	}
		
	/**
	 * 
	 * @see com.melririx.ui.view.BackHandler#canGoBack()
	 */
	@Override
	public boolean canGoBack() {
		// Back is claimed only while the playlist is showing.
		return this.playlistShown;
	}
	
	/**
	 * Closes the view unless it is closed towards the right.
	 */
	@Override
	public boolean onSwipeDown() {
		// When closing is horizontal, a downward swipe is left unhandled and false is returned.
		if (!this.closeToTheRight) {
			((MainActivity) getContext()).getViewController().hide();
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Clicks are ignored until a playback is set. Buttons are matched by identity, and the
		// playback's parent is cast to Stage for the volume button.
		if (playback != null) {
			Stage stage = (Stage) playback.getParent();

			if (v == this.volumeButton) {
				// The volume button toggles the stage's speaker list rather than changing the
				// volume here.
				stage.setSpeakersListVisible(!stage.isSpeakersListVisible());
				DeviceUtils.vibrate(getContext());
			}
			if (v == this.playButton) {
				// PLAYING pauses and PAUSED or STOPPED starts playback; any other state only plays
				// the ok indicator.
				if (playback.getState() == PlaybackState.PLAYING) {
					playback.pausePlayback();
					DeviceUtils.vibrate(getContext());
				} else if (playback.getState() == PlaybackState.PAUSED || playback.getState() == PlaybackState.STOPPED) {
					playback.startPlayback();
					DeviceUtils.vibrate(getContext());
				} else {
					DeviceUtils.playOkIndicator(getContext());
				}
			}
			if (v == this.rewindButton) {
				// The rewind button calls stopAllPlayback, and the forward button calls
				// resumePlayback.
				playback.stopAllPlayback();
				DeviceUtils.vibrate(getContext());
			}
			if (v == this.forwardButton) {
				playback.resumePlayback();
				DeviceUtils.vibrate(getContext());
			}
			if (v == this.shuffleButton) {
				// shufflePlaylist gives its own vibration.
				shufflePlaylist();
			}
		}
	}
	
	private void scheduleUpdate() {
		// Coalesces refresh requests: while updateScheduled is true no further RefreshRunnable is
		// posted, so a burst of model events leaves a single pending refresh 250 ms out.
		if (!updateScheduled) {
			updateScheduled = true;
			postDelayed(new RefreshRunnable(this), 250);
		}
	}

	final void schedulePlaylistRefresh() {
		// Posted on the list view with no guard, so each call queues its own PlaybackStateUpdater
		// 250 ms later.
		playlistView.postDelayed(new PlaybackStateUpdater(this), 250);
	}

	/**
	 * 
	 * @see app.model.ModelListener#onAdded(app.model.ModelEvent)
	 */
	@Override
	public void onAdded(ModelEvent event) {
		// A currentItem event moves the item listener to the event's source before any refresh is
		// scheduled.
		if (event.getName() == "currentItem") {
			setCurrentItem((AbstractPlaylistEntry) event.getSource());
		}
		// Item, state and track changes refresh the view. The four metadata names below take the
		// artwork path, which also ends in scheduleUpdate.
		if (event.getName() == "currentItem" || event.getName() == "actualItem" || event.getName() == "state" || event.getName() == "currentTrack") {
			scheduleUpdate();
		}
		if (event.getName() == "currentArtwork" || event.getName() == "currentAlbum" || event.getName() == "currentArtist" || event.getName() == "currentTitle") {
			scheduleArtworkUpdate();
		}
	}

	/**
	 * Artwork and text changes share the same coalesced refresh instead of a separate path.
	 */
	private void scheduleArtworkUpdate() {
		scheduleUpdate();
	}

	/**
	 * Moves the listener registration from the old item to the new one. Passing the same item does
	 * nothing, so this method never registers an item twice, and null only unregisters.
	 */
	private void setCurrentItem(AbstractPlaylistEntry item) {
		if (item != currentItem) {
			if (currentItem != null) {
				currentItem.removeListener(this);
			}
			if (item != null) {
				item.addListener(this);
			}
			currentItem = item;
		}
	}

	/**
	 * 
	 * @see app.model.ModelListener#onRemoved(app.model.ModelEvent)
	 */
	@Override
	public void onRemoved(ModelEvent event) {
		// Same handling as onAdded, except that currentTrack does not trigger a refresh here.
		if (event.getName() == "currentItem") {
			setCurrentItem((AbstractPlaylistEntry) event.getSource());
		}
		if (event.getName() == "currentItem" || event.getName() == "actualItem" || event.getName() == "state") {
			scheduleUpdate();
		}
		if (event.getName() == "currentArtwork" || event.getName() == "currentAlbum" || event.getName() == "currentArtist" || event.getName() == "currentTitle") {
			scheduleArtworkUpdate();
		}
	}

	/**
	 * 
	 * @see app.model.ModelListener#onChanged(app.model.ModelEvent)
	 */
	@Override
	public void onChanged(ModelEvent event) {
		if (event.getName() == "currentItem") {
			setCurrentItem((AbstractPlaylistEntry) event.getSource());
		}
		// playPosition events refresh only when the position is 0, so ordinary progress ticks
		// queue no updates while a return to the start does.
		boolean posChanged = (event.getName() == "playPosition") ? (playback.getPlayPositionValue() == 0) : false;
		if (event.getName() == "currentItem" || event.getName() == "actualItem" || event.getName() == "state" || posChanged) {
			scheduleUpdate();
		}
		if (event.getName() == "currentArtwork" || event.getName() == "currentAlbum" || event.getName() == "currentArtist" || event.getName() == "currentTitle") {
			scheduleArtworkUpdate();	
		}
	}

	/**
	 * Holds the playlist's monitor for the whole rearrangement, so code synchronizing on the same
	 * object never sees the half-emptied list.
	 */
	private void shufflePlaylist() {
		synchronized (playback.getPlaylist()) {
			// With fewer than two entries it plays the ok indicator but still runs the shuffle,
			// which leaves such a list in the same order.
			if (playback.getPlaylist().getEntries().size() < 2) {
				DeviceUtils.playOkIndicator(getContext());
			}
			// Example: entries A, B, C, D with B current. The copy is A, C, D; those three are
			// removed, leaving B, and are then re-added in shuffled order such as D, A, C. The
			// current item never leaves the playlist.
			AbstractPlaylistEntry current = playback.getCurrentItem();
			List<AbstractPlaylistEntry> copy = new ArrayList<AbstractPlaylistEntry>(playback.getPlaylist().getEntries());
			copy.remove(current);
			for (AbstractPlaylistEntry entry: copy) {
				playback.getPlaylist().removeEntry(entry);
			}
			Collections.shuffle(copy);
			for (AbstractPlaylistEntry entry: copy) {
				playback.getPlaylist().addEntry(entry);
			}
		}
		// The adapter refresh and the scroll to the top happen outside the lock, and need
		// playlistAdapter to have been built by the first draw.
		playlistAdapter.notifyDataSetChanged();
		playlistView.smoothScrollToPositionFromTop(0, 0);
		DeviceUtils.vibrate(getContext());
	}

	/**
	 * 
	 * @see com.melririx.ui.view.playback.ItemChangeListener#onItemsSwapped(java.lang.Object, java.lang.Object)
	 */
	@Override
	public void onItemsSwapped(Object item1, Object item2) {
		// Swaps the two items in both the entries list and the children list under the playlist's
		// lock, so the two lists keep the same order.
		synchronized (playback.getPlaylist()) {
			swapListItems(playback.getPlaylist().getEntries(), item1, item2);
			swapListItems(playback.getPlaylist().getChildren(), item1, item2);
		}
	}

	/**
	 * Swaps the first occurrences of the two items by index. Both items must be present, since
	 * indexOf returns -1 for a missing one and get(-1) throws IndexOutOfBoundsException. Swapping
	 * an item with itself leaves the list unchanged.
	 */
	protected void swapListItems(List list, Object item1, Object item2) {
		int index1 = list.indexOf(item1);
		int index2 = list.indexOf(item2);
		Object tmp = list.get(index1);
		list.set(index1, list.get(index2));
		list.set(index2, tmp);
	}

	/**
	 * 
	 * @see com.melririx.ui.view.playback.ItemChangeListener#onPositionChanged(int)
	 */
	@Override
	public void onPositionChanged(int position) {
		// DO NOT HANDLE
	}

	/**
	 * Completes closePlaylist when the slide-out ends: it collapses the list to zero width and
	 * makes it transparent, so it takes no room until openPlaylist widens it again. It holds the
	 * parent view whose width it scales.
	 */
	private final class HidePlaylistListener implements Animation.AnimationListener {
		private final View view;

		private HidePlaylistListener(View view) {
			this.view = view;
		}

		/**
		 * 
		 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
		 */
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		/**
		 * 
		 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
		 */
		@Override
		public void onAnimationRepeat(Animation animation) {
			// Ignored
		}
		
		/**
		 * 
		 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			playlistParams.width = (int) (view.getMeasuredWidth() * 0.0);
			playlistView.setLayoutParams(playlistParams);
			playlistView.setAlpha(0.0f);
		}
	}

	/**
	 * 
	 * @see com.melririx.ui.view.BackHandler#isBackEnabled()
	 */
	public boolean isBackEnabled() {
		return true;
	}
	
}
