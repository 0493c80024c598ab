/*
 * Shows a stage's speakers (DeviceInArea nodes) and playbacks as child views. Their positions are
 * stored as percentages of a square or stretched stage area, and the view keeps them in step with
 * the stage, the playlist container and the device list by listening to all three. bindStage must
 * run first; the first onDraw after measuring then calls layoutStage, which computes the margins
 * and creates the initial item views. Positions go from touch pixels through setPositionPercent
 * into ConfigurationNode objects and come back to pixels through toPoint. onTouch lifts a pressed
 * item into the root layout for dragging, snaps it with moveObject, and on release removes it,
 * attaches it or treats it as a tap. onItemDropped handles drops from lists, while long taps,
 * rotation and swipes open volume rings or control the selected playback, and viewsByObject is the
 * shared node-to-view map that is locked for most reads and writes.
 */
package com.melririx.ui.view.stage;

import app.model.ModelListener;
import app.model.ModelEvent;
import app.model.ModelNode;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.config.mapper.layout.FormXmlMapper;
import com.melririx.player.app.stage.binding.StageBinder;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.c.l.shape.ConfigurationNode;
import com.melririx.player.model.AbstractPlaylistEntry;
import com.melririx.player.model.Playlist;
import com.melririx.player.model.PlaylistContainer;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.device.FlingGestureListener;
import com.melririx.ui.view.OverlayController;
import com.melririx.ui.view.speakerlist.SpeakerListAdapter;
import com.melririx.ui.visualizer.LevelMonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.menu.MenuView;
import com.melririx.ui.view.playback.PlaybackView;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StageView extends FrameLayout implements ModelListener, View.OnTouchListener,
		FlingGestureListener.FlingCallbacks, RotationGestureDetector.RotationListener {

	/**
	 * Static, so the startup auto-open in layoutStage runs once per process rather than once per
	 * StageView instance.
	 */
	private static boolean startupDone;
	private static final Logger log = LoggerFactory.getLogger(StageView.class);
		
	private MenuView menuView;
	/**
	 * The node the drop indicator is currently drawn around; updateDropIndicator compares the new
	 * target against it and does nothing when they are the same.
	 */
	private ModelNode dropTarget;
	private ImageView dropIndicator;
	Stage stage;
	
	OverlayController overlayController;
	private FrameLayout rootLayout;
	/**
	 * Pixel gap between the view edge and the stage area. Both margins are zero when the stage
	 * stretches coordinates; otherwise at most one of them is non-zero.
	 */
	private int marginX;
	private int marginY;
	/**
	 * Pixel size of the stage area once the margins are removed. setPositionPercent divides by
	 * these values, and they stay zero until layoutStage has run.
	 */
	private int stageWidth;
	private int stageHeight;
	private boolean isFlipped;
	private boolean speakersLoaded;
	private AbstractSettings controller;
	private boolean overlayInitialized = false;
	boolean touchActive;
	/**
	 * The margins expressed as a percentage of the stage size. moveObject lets snapped items go
	 * this far below 0 or beyond 100 so they can sit inside the margin strips.
	 */
	private double maxOffsetX;
	private double maxOffsetY;

	/**
	 * Maps each DeviceInArea or Playback to its item view. This map is also the lock object for
	 * most view lookups, and its size decides whether the empty-stage hint shows.
	 */
	Map<ModelNode, View> viewsByObject = new HashMap<>();
	private int speakerSize;
	private int playbackSize;
	private TextView emptyHint;
	/**
	 * Incremented for each new drop indicator. A PulseListener restarts its animation only while
	 * its id still equals this value, so an indicator that has been replaced stops pulsing.
	 */
	private long pulseCounter;
	private PlaylistContainer playbackController;
	/**
	 * Scratch position shared by computeTouchPoint, onItemDropped, onTouch and layoutStage. Each
	 * caller overwrites it before reading it, so its values only hold for the duration of one
	 * call.
	 */
	private ConfigurationNode tapPosition = StageBinder.create(null);
	/**
	 * Percent offset from the touch point to the pressed item's stored position, recorded on
	 * ACTION_DOWN. Dragging adds it back so the item keeps the same spot under the finger.
	 */
	private ConfigurationNode dragOffset = StageBinder.create(null);
	/**
	 * The DeviceInArea or Playback under the current touch. findSpeakerAt sets it and
	 * clearSelection resets it to null.
	 */
	private ModelNode pressedObject;
	/**
	 * Pixel coordinates of the alignment guide lines; any value not above zero means onDraw draws
	 * no line.
	 */
	private int verticalGuideX = -1;
	private int horizontalGuideY = -1;
	private LevelMonitor levelMonitor;
	/**
	 * Index of the menu that belongs to this stage. canDragObject and onItemPlaced compare the
	 * menu container's current index against it.
	 */
	private int menuIndex;
	private boolean animatingTapped = false;
	private View tappedView;
	private boolean speakersListWasVisible;
	StageVolumeView volumeView;
	/**
	 * Per-speaker volume rings added by updateVolumeViews; a speaker view already used as a key is
	 * skipped, so each speaker gets at most one ring.
	 */
	Map<StageSpeakerView, StageVolumeView> speakerVolumeViews;
	private boolean animatingVolume;
	long nextVolumeUpdate;
	boolean volumeUpdaterRunning;
	/**
	 * Passed to getMenuAt to read the item icon width that newly created item views are given.
	 */
	private int itemIndex;
	/**
	 * The four margin strip views found in layoutStage; a set, so running the layout again does
	 * not add duplicates.
	 */
	private Collection<View> marginViews = new HashSet<View>();
	private ScaleGestureDetector scaleDetector;
	Point touchDownPoint;
	boolean longTapped;
	private GestureDetector gestureDetector;
	boolean moved;
	private RotationGestureDetector rotationDetector;
	boolean multiTouch;
	boolean gestureHandled;
	/**
	 * Incremented on each single-finger ACTION_DOWN; startTouchTimer hands its current value to
	 * DelayedCheckThread.
	 */
	long touchCounter;
	boolean panning;
	private Paint linePaint = new Paint();
	/**
	 * Set by schedulePlayback. While it is true, further schedulePlayback calls start no new
	 * PlaybackDelayThread.
	 */
	boolean playbackScheduled;
	boolean savedSpeakersListVisible;
	private boolean speakersListStateSaved;

	/**
	 * The view is its own touch listener, so every touch passes through onTouch, which feeds the
	 * scale, fling and rotation detectors created here.
	 */
	public StageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
		this.scaleDetector = new ScaleGestureDetector(context, new StageScaleListener(this));
		FlingGestureListener flingListener = new FlingGestureListener(this);
		this.gestureDetector = new GestureDetector(this.getContext(), flingListener);
		rotationDetector = new RotationGestureDetector(this);
	}

	/**
	 * Must run once the view sits in its final layout hierarchy, because rootLayout is read from
	 * the parent chain. It registers this view on the stage, the playlist container and the device
	 * list, and release later removes those same three listeners.
	 */
	public void bindStage(Stage stage, PlaylistContainer playbackController,
			AbstractSettings controller, MenuView menuView, int menuIndex, int itemIndex,
			OverlayController overlayController, boolean isFlipped, LevelMonitor levelMonitor) {
		this.stage = stage;
		this.playbackController = playbackController;

		this.menuView = menuView;
		this.itemIndex = itemIndex;

		this.controller = controller;
		this.menuIndex = menuIndex;
		this.overlayController = overlayController;
		this.isFlipped = isFlipped;
		this.levelMonitor = levelMonitor;

		// The third ancestor is the layout that restoreToOverlay moves dragged items into, so they
		// can be drawn outside the stage bounds.
		rootLayout = (FrameLayout) getParent().getParent().getParent();

		stage.addListener(this);
		playbackController.addListener(this);
		controller.getDevices().addListener(this);

		menuView.revealMenu(false);

		// Created here, and release iterates over it, so release depends on bindStage having run
		// first.
		speakerVolumeViews = new HashMap<StageSpeakerView, StageVolumeView>();

		// add the 'Empty Stage' background
		createEmptyHint();
		linePaint.setColor(Color.DKGRAY);
	}

	/**
	 * The hint fills the whole view and is added as an ordinary child; updateEmptyHintVisibility
	 * switches its visibility on every later add or remove.
	 */
	private void createEmptyHint() {
		emptyHint = new TextView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		emptyHint.setTextColor(Color.WHITE);
		emptyHint.setText(getContext().getResources().getString(ResourceIds.StringRes.NothingOnTheStage));
		emptyHint.setGravity(Gravity.CENTER);
		emptyHint.setTextSize(15);
		addView(emptyHint, params);
	}

	/**
	 * A data source becomes a playback view with no existing Playback. Any other object is cast to
	 * SpeakerModel and becomes a speaker view.
	 */
	public AbstractStageItemView createItemView(OperationAwareModel object) {
		AbstractStageItemView view = (object instanceof AbstractDataSource) ? createPlaybackView(
				null, (AbstractDataSource) object) : createSpeakerView((SpeakerModel) object);
		return view;
	}

	/**
	 * Called while an item from a list is dragged over the stage, and the dragged view becomes
	 * tappedView. For a data source it first looks for an existing playback under the view, then
	 * for a usable speaker, and outlines whichever it finds with the drop indicator.
	 */
	public void onItemPlaced(OperationAwareModel item, float x, float y, AbstractStageItemView view) {
		tappedView = view;
		// The margin strips only show while this stage's menu is the current one.
		if (menuView.getMenuContainer().getCurrentIndex() == menuIndex) {
			setMarginViewsVisible(true);

		}
		if (item instanceof AbstractDataSource) {
			StagePlaybackView playbackView = (StagePlaybackView)view;
			Playback playback = findObjectOfClassNear(playbackView, Playback.class);
			if (playback != null) {
				updateDropIndicator(playback, playbackView);
			}
			else {
				DeviceInArea target = findObjectOfClassNear(playbackView, DeviceInArea.class);
				target = clearIfInvalid(target);
				updateDropIndicator(target, playbackView);
			}
		}
		// The hide is undone by resetSelection or onItemDropped, both of which call
		// restoreSpeakersList.
		hideSpeakersList();
	}

	/**
	 * Centres the layout params on the snapped touch point, so width and height must be set before
	 * the call. For example, a point at (300, 500) with a width of 216 gives leftMargin 192.
	 */
	public void positionView(ModelNode device, float x, float y, View view,
			FrameLayout.LayoutParams layoutParams) {
		Point point = computeTouchPoint(device, x, y, false);
		layoutParams.leftMargin = point.x - layoutParams.width / 2;
		layoutParams.topMargin = point.y - layoutParams.height / 2;
	}

	/**
	 * Round trip from pixel to percent to snapped percent and back to pixel. With marginY 420 and
	 * a 1080-pixel stage, y = 960 becomes 540, which is 50%, and toPoint returns 420 + 540 = 960.
	 * moveObject only snaps speakers, so a data source passes through unchanged.
	 */
	private Point computeTouchPoint(ModelNode device, float x, float y,
			boolean addZoom) {
		Point point = toViewPoint(x, y);

		setPositionPercent(point.x, point.y, tapPosition);

		moveObject(tapPosition.getX(), tapPosition.getY(), tapPosition, device,
				addZoom);
		return toPoint(tapPosition);
	}

	/**
	 * Both base sizes come from layoutStage as a fifth of the shorter side, then scale with the
	 * stage. On 1080x1920 with scale 1.0 the result is 216; with scale 1.5 it is 324. Any other
	 * type gets a fixed 100.
	 */
	public int getItemSize(OperationAwareModel object) {
		if (object instanceof SpeakerModel) {
			return (int) (stage.getScale() * speakerSize);
		}
		if (object instanceof AbstractDataSource || object instanceof Playback) {
			return (int) (stage.getScale() * playbackSize);
		}
		return 100;
	}

	/**
	 * Undoes onItemPlaced when a drag ends without a drop: it removes the dragged view, the drop
	 * indicator and the margin strips, and restores the speakers list at once.
	 */
	public void resetSelection() {
		removeDragView();
		updateDropIndicator(null, null);
		setMarginViewsVisible(false);
		restoreSpeakersList(0);
	}

	/**
	 * Only a drop inside the stage plus its margins is acted on; otherwise the method just removes
	 * the drag view and clears the guides. A speaker gets a new DeviceInArea at the snapped point.
	 * A data source opens in the overlay, and the dialog's attachable children receive the
	 * position, the existing playback or the exclusive speaker. Always returns false.
	 */
	public boolean onItemDropped(OperationAwareModel object, float x, float y) {
		Point point = toViewPoint(x, y);
		setMarginViewsVisible(false);
		updateDropIndicator(null, null);
		// Bounds are tested in raw coordinates. With marginX 0, marginY 420 and a 1080x1080 stage,
		// x may range from 0 to 1080 and y from -420 to 1920.
		if (x >= -marginX && y >= -marginY && x <= stageWidth + 2 * marginX
				&& y <= stageHeight + 2 * marginY) {

			if (object instanceof SpeakerModel) {
				SpeakerModel speaker = (SpeakerModel) object;
				AirportDevice device = (AirportDevice) speaker.getDrivenBy();
				if (device != null) {
					// Switching the device on here means that, whenever a driving device exists,
					// the switched-on part of the test in tryMergeSpeaker passes.
					device.setSwitchedOn(true);
				}

				DeviceInArea area = FormXmlMapper.createDeviceInArea(null);
				ConfigurationNode position = area.createPosition();
				area.setDevice(speaker);
				// A true result means the drop was handed on as a speaker tap, and the resize hint
				// below is then skipped.
				boolean mergedWithMediaState = tryMergeSpeaker(speaker);

				Point viewPoint = toViewPoint(x, y);
				setPositionPercent(viewPoint.x, viewPoint.y, tapPosition);

				moveObject(tapPosition.getX(), tapPosition.getY(), position,
						speaker, true);
				
				area.setParent(stage);
				stage.addDevice(area);
				restoreSpeakersList(0);
				if (!mergedWithMediaState) {
					showResizeHint();
				}
				DeviceUtils.vibrate(getContext());
			}
			else {
				if (object instanceof AbstractDataSource) {
					AbstractDataSource dataSource = (AbstractDataSource) object;
					overlayController.openDataSource(dataSource, stage);
					ConfigurationNode position = StageBinder.create(null);
					// The view added through onItemPlaced is used to find out what the data source
					// was dropped onto.
					StagePlaybackView playbackView = (StagePlaybackView) tappedView;
					DeviceInArea target = null;
					Playback playback = findObjectOfClassNear(
							playbackView, Playback.class);
					// Order of preference: an existing playback keeps the default position;
					// otherwise a speaker's x, y and z are copied; otherwise the snapped drop
					// point is used.
					if (playback == null) {
						target = findObjectOfClassNear(playbackView, DeviceInArea.class);
						if (target == null) {
							Point touchPoint = computeTouchPoint(dataSource, point.x, point.y, true);
							setPositionPercent(touchPoint.x, touchPoint.y, position);
						}
						else {
							position.setX(target.getPosition().getX());
							position.setY(target.getPosition().getY());
							position.setZ(target.getPosition().getZ());
						}
					}

					// The dialog opened by openDataSource is searched recursively, so nested
					// StageAttachable views also receive the target.
					if (overlayController.getDialogView() instanceof ViewGroup) {
						updateMarginChildren(position, playback, target, (ViewGroup) overlayController.getDialogView());
					}
					((MainActivity)getContext()).getSpeakerList().getSpeakerListAdapter().scheduleRefresh();
					// The list is restored after a second here, whereas the speaker and
					// invalid-type branches restore it at once.
					restoreSpeakersList(1000);
					DeviceUtils.vibrate(getContext());
				}
				else {
					restoreSpeakersList(0);
					Log.w("com.melririx.player.ui", "Invalid object type dropped: " + object);
					DeviceUtils.playOkIndicator(getContext());
				}
			}
		}
		removeDragView();

		// Guide lines from the drag are reset before the redraw so they vanish.
		verticalGuideX = -1;
		horizontalGuideY = -1;
		invalidate();

		return false;
	}

	/**
	 * Because of the order of the conditions, the speaker's driving device must be non-null
	 * whenever the playback service's controller exists. If the device is in use by an entry the
	 * controller can find, and either the speaker or the device is switched on, both are switched
	 * off and the drop is handled as a tap from the speaker list.
	 */
	private boolean tryMergeSpeaker(SpeakerModel speaker) {
		boolean mergedWithMediaState = false;
		AirportDevice device = (AirportDevice) speaker.getDrivenBy();
		if (AbstractPlaybackService.speakerViewController != null && device.getUsedByValue() != null && AbstractPlaybackService.speakerViewController.findRemoteMelririx(device.getUsedByValue()) != null
				&& (speaker.isSwitchedOn() || device.isSwitchedOn())) {
			if (speaker.isSwitchedOn()) {
				speaker.setSwitchedOn(false);
			}
			if (device.isSwitchedOn()) {
				device.setSwitchedOn(false);
			}
			mergedWithMediaState = true;
			SpeakerListAdapter.handleSpeakerTap(speaker, getContext());
		}
		return mergedWithMediaState;
	}

	/**
	 * Walks the whole tree depth first; a StageAttachable that is also a ViewGroup gets the values
	 * and then has its own children walked.
	 */
	private void updateMarginChildren(ConfigurationNode position, Playback playback,
									  DeviceInArea target, ViewGroup view) {
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			if (child instanceof StageAttachable) {
				StageAttachable attachable = (StageAttachable) child;
				attachable.setLocation(position);
				attachable.setExclusiveForDevice(target);
				attachable.setExistingPlayback(playback);
			}
			if (child instanceof ViewGroup) {
				updateMarginChildren(position, playback, target, (ViewGroup) child);
			}
		}
	}

	/**
	 * The migration flag is set before the dialog is shown, so the hint appears only while the
	 * flag is still off. Cancelling goes to CancelRequestListener, and the OK button has no
	 * listener.
	 */
	private void showResizeHint() {
		final AirSuiteModel player = ((MainActivity) getContext())
				.getPlayerModel();
		if (!player.getConfiguration().getMigration()
				.isHintForDeactivateSpeakerEnabled()) {
			player.getConfiguration().getMigration().setHintForDeactivateSpeakerEnabled(true);
			new AlertDialog.Builder(getContext())
					.setMessage(
							getContext().getString(
									ResourceIds.StringRes.hintToResize)
									+ "\n\n"
									+ getContext().getString(
											ResourceIds.StringRes.hintForDeactivateSpeaker))
					.setOnCancelListener(new CancelRequestListener(this, player))
					.setPositiveButton(ResourceIds.StringRes.ok,
							null).show();
		}
	}

	/**
	 * For example, x = 540 on a stageWidth of 1080 gives 50.0. Points in the margins give values
	 * below 0 or above 100. The division is done in double, so a zero width yields Infinity or NaN
	 * rather than throwing.
	 */
	private void setPositionPercent(int x, int y, ConfigurationNode position) {
		position.setX(x * 100D / (stageWidth));
		position.setY(y * 100D / (stageHeight));
	}

	/**
	 * Inverse of setPositionPercent with truncation: 33.3% of 1080 is 359.64, which becomes 359,
	 * and marginX is then added.
	 */
	private Point toPoint(ConfigurationNode c) {
		Point point = new Point(marginX + (int) (stageWidth * c.getX() / 100D),
				marginY + (int) (stageHeight * c.getY() / 100D));
		return point;
	}

	/**
	 * The floats are truncated first and the margins subtracted after, so the result is relative
	 * to the stage area's top-left corner.
	 */
	@Override
	public Point toViewPoint(float x, float y) {
		return new Point((int)x - marginX, (int)y - marginY);
	}

	/**
	 * Only a view added through onItemPlaced is removed here; tappedView is cleared so a second
	 * call does nothing.
	 */
	private void removeDragView() {
		if (tappedView != null) {
			removeView(tappedView);
			tappedView = null;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// layoutStage waits until the view has a measured height and then runs only once from
		// here, because overlayInitialized stays set.
		if (!overlayInitialized && getMeasuredHeight() > 0) {
			layoutStage();
			overlayInitialized = true;
		}

		// draw helper lines when moving an object
		if (horizontalGuideY > 0) {
			canvas.drawLine(0, horizontalGuideY, getMeasuredWidth(),
					horizontalGuideY, linePaint);
		}
		if (verticalGuideX > 0) {
			canvas.drawLine(verticalGuideX, 0, verticalGuideX,
					getMeasuredHeight(), linePaint);
		}

		super.onDraw(canvas);
	}

	final void layoutStage() {
		// Nothing happens before bindStage supplies a stage.
		if (stage != null) {
			stageHeight = getMeasuredHeight();
			stageWidth = getMeasuredWidth();
			// A non-stretched stage is made square. On a 1080x1920 portrait view, dim is 840, so
			// marginY is 420 and the stage area is 1080x1080. On a 1920x1080 view, dim is -840 and
			// marginX becomes 420.
			if (!stage.isStretchCoordinates()) {
				int dim = stageHeight - stageWidth;
				if (dim > 0) {
					marginX = 0;
					marginY = dim / 2;
				} else {
					marginX = -dim / 2;
					marginY = 0;
				}
				stageHeight -= 2 * marginY;
				stageWidth -= 2 * marginX;
			} else {
				marginX = 0;
				marginY = 0;
			}
			// The margin views are looked up in the parent, not among this view's children.
			View marginView = ((ViewGroup) this.getParent()).findViewById(ResourceIds.Id.top_margin);
			LayoutParams params = (LayoutParams) marginView
					.getLayoutParams();
			params.height = marginY;
			marginView.setLayoutParams(params);
			marginViews.add(marginView);

			marginView = ((ViewGroup) this.getParent()).findViewById(ResourceIds.Id.bottom_margin);
			params = (FrameLayout.LayoutParams) marginView.getLayoutParams();
			params.height = marginY;
			marginView.setLayoutParams(params);
			marginViews.add(marginView);

			marginView = ((ViewGroup) this.getParent()).findViewById(ResourceIds.Id.left_margin);
			// Rotating by -90 around the top-left corner turns a strip whose width is the measured
			// height, whose height is marginX and whose top sits at the measured height into a
			// vertical strip running down the left edge.
			marginView.setRotation(-90f);
			marginView.setPivotX(0);
			marginView.setPivotY(0);
			params = (FrameLayout.LayoutParams) marginView
					.getLayoutParams();
			params.width = getMeasuredHeight();
			params.height = marginX;
			params.leftMargin = 0;
			params.topMargin = params.width;
			marginView.setLayoutParams(params);
			marginViews.add(marginView);
			marginView = ((ViewGroup) this.getParent()).findViewById(ResourceIds.Id.right_margin);
			params = (FrameLayout.LayoutParams) marginView.getLayoutParams();
			params.width = marginX;
			marginView.setLayoutParams(params);
			marginViews.add(marginView);

			setMarginViewsVisible(false);

			// tapPosition is reused to turn the margins into percent. For example, 420 over 1080
			// gives a maxOffsetY of about 38.9, so snapped items can reach -38.9 or 138.9.
			setPositionPercent(marginX, marginY, tapPosition);
			
			maxOffsetX = tapPosition.getX();
			maxOffsetY = tapPosition.getY();

			// Base item size is a fifth of the shorter side: 1080 gives 216.
			speakerSize = (int) (Math.min(getMeasuredHeight(),
					getMeasuredWidth())) / 5;
			playbackSize = speakerSize;

			// The stage's existing items are loaded once; onAdded creates views for items added
			// afterwards.
			if (!speakersLoaded) {
				speakersLoaded = true;
				// add the views of the stage's speakers and playbacks only once
				for (DeviceInArea speaker : stage.getDevices()) {
					addSpeakerView(speaker);
				}
				for (Playback playback : stage.getPlaybacks()) {
					addPlaybackView(playback);
				}
			}
			if (!startupDone) {
				startupDone = true;
				// touchDownPoint is cleared so that getSelectedPlayback does not pick the playback
				// nearest an old touch, and the open is delayed by 3250 ms.
				if (stage.isOpenPlaybackViewOnStartup() && !stage.isOpenPlaylistForLatestRunningPlayback()) {
					touchDownPoint = null;
					schedulePlayback(getSelectedPlayback(), 3250, false);
				}
			}
		}
	}

	/**
	 * INVISIBLE keeps the strips' layout space, so hiding them does not shift other views.
	 */
	private void setMarginViewsVisible(boolean visible) {
		for (View view : marginViews) {
			if (visible) {
				view.setVisibility(VISIBLE);
			}
			else {
				view.setVisibility(INVISIBLE);
			}
		}
	}

	/**
	 * Releases the item views and volume rings, then detaches from the three models registered in
	 * bindStage. updateEmptyHintVisibility and clearSelection both check for the map being null
	 * after this.
	 */
	public void release() {
		for (View view : viewsByObject.values()) {
			if (view instanceof AbstractStageItemView) {
				((AbstractStageItemView) view).release();
			}
		}
		viewsByObject = null;
		// volume rings still showing
		for (StageVolumeView view : speakerVolumeViews.values()) {
			view.release();
		}
		if (volumeView != null) {
			volumeView.release();
		}
		stage.removeListener(this);
		playbackController.removeListener(this);
		controller.getDevices().removeListener(this);
	}

	/**
	 * Only checks for an existing view. The view itself is created later on the UI thread by
	 * AddDeviceRunnable.
	 */
	private void addSpeakerView(final DeviceInArea object) {
		synchronized (viewsByObject) {
			if (viewsByObject.containsKey(object)) {
				return;
			}
		}

		((Activity)getContext()).runOnUiThread(new AddDeviceRunnable(this, object));
	}

	/**
	 * Static bridges like this one give other classes in the package access to private methods;
	 * the StageView is passed as the first argument.
	 */
	static void addViewBeforePlayback(StageView stageView, View view, FrameLayout.LayoutParams layoutParams) {
		stageView.insertBeforePlayback(view, layoutParams);
	}

	/**
	 * Children are drawn in index order, so inserting before the first StagePlaybackView keeps
	 * speakers beneath playbacks. With no playback present, the view goes to the end.
	 */
	private void insertBeforePlayback(View view,
			FrameLayout.LayoutParams layoutParams) {
		int i = 0;
		while (i < getChildCount()) {
			if (getChildAt(i) instanceof StagePlaybackView) {
				break;
			}
			i++;
		}
		addView(view, i, layoutParams);
	}

	/**
	 * Stops at the given view or at the first volume ring, whichever comes first, so both stay
	 * drawn above the inserted view. A null button means only volume rings are looked for.
	 */
	private void insertBeforeVolume(View view,
			FrameLayout.LayoutParams layoutParams, View button) {
		int i = 0;
		while (i < getChildCount()) {
			View child = getChildAt(i);
			if (child == button || child instanceof StageVolumeView) {
				break;
			}
			i++;
		}
		addView(view, i, layoutParams);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		// The hint depends on viewsByObject rather than on the child list, so it can be updated
		// before the child is added.
		updateEmptyHintVisibility();
		super.addView(child, params);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		updateEmptyHintVisibility();
		super.addView(child, index, params);
	}

	@Override
	public void removeView(View view) {
		updateEmptyHintVisibility();
		super.removeView(view);
	}

	final void updateEmptyHintVisibility() {
		// Returns early until bindStage and createEmptyHint have run, and after release.
		if (stage == null || viewsByObject == null || emptyHint == null) {
			return;
		}
		synchronized (viewsByObject) {
			// The hint shows only when the stage allows it, no item views exist, and the menu
			// container holds at least two menus; with a single menu it stays hidden even on an
			// empty stage.
			if (stage.isShowEmptyStageHint() && viewsByObject.size() <= 0
					&& menuView.getMenuContainer().getMenuCount() >= 2) {
				emptyHint.setVisibility(VISIBLE);
			} else {
				emptyHint.setVisibility(INVISIBLE);
			}
		}
	}

	static void applySpeakerLayout(StageView stageView, FrameLayout.LayoutParams layoutParams, DeviceInArea area) {
		stageView.layoutSpeaker(layoutParams, area);
	}

	/**
	 * Centres a square on the stored position. At 50/50 on a 1080 stage with marginY 420 and size
	 * 216, leftMargin is 540 - 108 = 432 and topMargin is 960 - 108 = 852.
	 */
	private void layoutSpeaker(FrameLayout.LayoutParams layoutParams,
			DeviceInArea area) {
		Point point = toPoint(area.getPosition());
		int size = getItemSize(area.getDevice());
		layoutParams.width = size;
		layoutParams.height = size;
		layoutParams.leftMargin = point.x - size / 2;
		layoutParams.topMargin = point.y - size / 2;
	}

	static void applyPlaybackLayout(StageView stageView, FrameLayout.LayoutParams layoutParams, Playback playback,
			int spacerHeight) {
		stageView.layoutPlayback(layoutParams, playback, spacerHeight);
	}

	/**
	 * The height includes the spacer, but the top is still found from half the square, so the
	 * extra height hangs below the centred square.
	 */
	private void layoutPlayback(FrameLayout.LayoutParams layoutParams, Playback playback, int spacerHeight) {
		Point point = toPoint(playback.getPosition());
		int size = getItemSize((OperationAwareModel) playback);
		layoutParams.width = size;
		layoutParams.height = size + spacerHeight;
		layoutParams.leftMargin = point.x - size / 2;
		layoutParams.topMargin = point.y - size / 2;
	}
	
	/**
	 * Recomputes every item's params after a scale or layout change. DeviceInArea keys are assumed
	 * to map to StageSpeakerView and Playback keys to StagePlaybackView, and the playback spacer
	 * is laid out before the new params are applied.
	 */
	final void relayoutAll() {
		synchronized (viewsByObject) {
			for (Map.Entry<ModelNode, View> device : viewsByObject.entrySet()) {
				if (device.getKey() instanceof DeviceInArea) {
					FrameLayout.LayoutParams lp = (LayoutParams) device
							.getValue().getLayoutParams();	
					layoutSpeaker(lp, (DeviceInArea) device.getKey());
					device.getValue().setLayoutParams(lp);
					((StageSpeakerView)device.getValue()).refresh();
				}
				if (device.getKey() instanceof Playback) {
					StagePlaybackView playbackView = (StagePlaybackView) device.getValue();
					FrameLayout.LayoutParams lp = (LayoutParams) device
							.getValue().getLayoutParams();
					layoutPlayback(lp, (Playback) device.getKey(), playbackView.getSpacerHeight());
					playbackView.updateSpacerLayout();
					device.getValue().setLayoutParams(lp);
					playbackView.refresh();
				}
			}
		}
	}

	static AbstractStageItemView newSpeakerView(StageView stageView, SpeakerModel speaker) {
		return stageView.createSpeakerView(speaker);
	}

	/**
	 * Inflated without attaching, so the caller adds the view. The menu icon width is set only
	 * when list-based control is absent or off.
	 */
	private AbstractStageItemView createSpeakerView(SpeakerModel speaker) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		StageSpeakerView view = (StageSpeakerView) inflater.inflate(
				ResourceIds.Layout.stage_speaker, this, false);
		if (stage.getListBasedStageControl() == null || !stage.getListBasedStageControl().getValue()) {
			view.setMenuItemWidth(menuView.getMenuContainer().getMenuAt(itemIndex)
					.getItemIconWidth());
		}
		view.setSpeaker(speaker);
		view.attach(levelMonitor, stage);
		return view;
	}

	static StagePlaybackView newPlaybackView(StageView stageView, Playback existingPlayback,
			AbstractDataSource source) {
		return stageView.createPlaybackView(existingPlayback, source);
	}

	/**
	 * existingPlayback may be null, as createItemView passes for a new data source.
	 */
	private StagePlaybackView createPlaybackView(Playback existingPlayback, AbstractDataSource source) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		StagePlaybackView view = (StagePlaybackView) inflater.inflate(
				ResourceIds.Layout.stage_playback, this, false);
		view.setMenuItemWidth(menuView.getMenuContainer().getMenuAt(itemIndex)
				.getItemIconWidth());
		view.setPlayback(existingPlayback);
		view.bind(levelMonitor, stage);
		view.setDataSource(source);
		return view;
	}

	/**
	 * Like addSpeakerView, this only checks the map and leaves creation of the view to
	 * AddPlaybackRunnable on the UI thread.
	 */
	private void addPlaybackView(final Playback playback) {
		synchronized (viewsByObject) {
			if (viewsByObject.containsKey(playback)) {
				return;
			}
		}

		((Activity)getContext()).runOnUiThread(new AddPlaybackRunnable(this, playback));
	}
	
	/**
	 * A null playback, or a call while another schedule is still pending, is ignored. The delay is
	 * in milliseconds and the fade flag is passed on to the thread.
	 */
	private void schedulePlayback(final Playback playback, final long delay,
			final boolean fade) {
		if (playback != null && !playbackScheduled) {
			playbackScheduled = true;
			new PlaybackDelayThread(this, delay, playback, fade).start();
		}
	}

	static void detachSpeakerView(StageView stageView, DeviceInArea object) {
		stageView.removeSpeakerView(object);
	}

	/**
	 * The view is removed from both this view and rootLayout, since restoreToOverlay may have
	 * moved it into the root layout during a drag.
	 */
	private void removeSpeakerView(DeviceInArea object) {
		View view;
		synchronized (viewsByObject) {
			view = viewsByObject.remove(object);
		}
		if (view != null) {
			if (view instanceof StageSpeakerView) {
				((StageSpeakerView) view).release();
			}
			removeView(view);
			rootLayout.removeView(view);
		}
	}

	static void detachPlaybackView(StageView stageView, Playback object) {
		stageView.removePlaybackView(object);
	}

	private void removePlaybackView(Playback object) {
		View view;
		synchronized (viewsByObject) {
			view = viewsByObject.remove(object);
		}
		if (view != null) {
			if (view instanceof StagePlaybackView) {
				((StagePlaybackView) view).release();
			}
			removeView(view);
			rootLayout.removeView(view);
		}
	}

	@Override
	public void onAdded(ModelEvent event) {
		// State events are handled first, whatever kind of node was added.
		handleStateEvent(event);

		if (event.getSource() instanceof DeviceInArea) {
			addSpeakerView((DeviceInArea) event.getSource());
		}
		// auto-play added playback
		if (event.getSource() instanceof Playback) {
			Playback playback = (Playback) event.getSource();
			addPlaybackView(playback);

			// number of playlist entries required before auto-play
			int requiredEntries =  (controller.isXLargeDisplay() || controller.isLandscape()) ? 2 : 1;

			if (stage.isOpenPlaylistAutomatically() && !stage.isOpenPlaylistForLatestRunningPlayback() && playback.getPlaylist().getEntries().size() >= requiredEntries) {
				schedulePlayback(playback, 100, false);
			}
		}
		// if an item has been added to an existing playlist: start playback
		if (stage.isOpenPlaylistAutomatically() && event.getTarget() instanceof Playlist
				&& event.getSource() instanceof AbstractPlaylistEntry) {
			Playlist playlist = (Playlist) event.getTarget();
			// When an entry is added to a playlist that now holds more than one entry, the first
			// playback view found that shows that playlist is scheduled after 750 ms.
			if (playlist.getEntries().size() > 1) {
				synchronized (viewsByObject) {
					for (ModelNode node : viewsByObject.keySet()) {
						if (node instanceof Playback && ((Playback) node).getPlaylist() == playlist) {
							schedulePlayback((Playback) node, 750, false);
							break;
						}
					}
				}
			}
		} 
		
		// refresh the affected speaker view
		refreshSpeakerView(event);
	}

	private void handleStateEvent(ModelEvent event) {
		// Only events named "state" are handled, and their target is cast to Playback.
		if (event.getName() == "state") {
			final Playback playback = (Playback) event.getTarget();
			log.info("Playback state changed: " + playback + " -> " + playback.getState());
			// In latest-running mode any playback that starts playing is opened after 500 ms.
			if (stage.isOpenPlaylistForLatestRunningPlayback() && playback.getState() == PlaybackState.PLAYING) {
				schedulePlayback(playback, 500, false);
			} else if ((playback.getState() == PlaybackState.PAUSED || playback.getState() == PlaybackState.STOPPED)
					&& overlayController.isShowingPlayback(playback)) {
				// find a playback that is still playing
				Playback playing = null;
				// The first playing playback in the stage's order replaces the one that paused or
				// stopped, if latest-running mode is on; otherwise, with none playing, the overlay
				// may close.
				for (Playback candidate : stage.getPlaybacks()) {
					if (candidate.getState() == PlaybackState.PLAYING) {
						playing = candidate;
						break;
					}
				}
				if (stage.isOpenPlaylistForLatestRunningPlayback() && playing != null) {
					schedulePlayback(playing, 500, false);
					return;
				}

				if (stage.isClosePlaylistAfterLastPlaybackStopped() && playing == null) {
					// close media controls when no playback is playing anymore
					overlayController.hideIfPlayback();
				}
			}
		}
	}

	@Override
	public void onRemoved(ModelEvent event) {
		// Removals are handled on the UI thread through runnables rather than inside the listener.
		if (event.getSource() instanceof DeviceInArea) {
			((Activity)getContext()).runOnUiThread(new SpeakerUpdateRunnable(this, event));
		}
		if (event.getSource() instanceof Playback) {
			((Activity)getContext()).runOnUiThread(new ItemLoadRunnable(this, event));
		}
	}

	@Override
	public void onChanged(ModelEvent event) {
		// Volume-related names post ItemRefreshRunnable. Stage scale, stretch and hint changes
		// each run their own runnable. Any other change refreshes the affected speaker view, and a
		// change to a position node also relayouts its owner's view.
		if (event.getName() == "customFeatureVolume" || event.getName() == "remoteVolume" || event.getName() == "masterVolume" ||
				(event.getName() == "masterVolume") || (event.getName() == "volume") || 
				(event.getTarget() instanceof AbstractSpeaker && event.getName() == "volume")) {
			// The remote entry that the stage's desired master-volume control refers to, if there
			// is one.
			RemoteDevice mediaState = null;
			if (stage != null) {
				if (stage.getDesiredControlMasterVolumeOfValue() != null
						&& AbstractPlaybackService.speakerViewController != null) {
					mediaState = AbstractPlaybackService.speakerViewController
							.findRemoteMelririx(stage.getDesiredControlMasterVolumeOfValue());
				}
			}
			// if the remote volume has been changed: do not add the local speakers
			final boolean localVolume = event.getName() != "remoteVolume" && event.getName() != "customFeatureVolume"
					&& (mediaState == null || event.getTarget() == mediaState && event.getName() == "masterVolume");
			post(new ItemRefreshRunnable(this, event, localVolume));
		}
		if (event.getTarget() instanceof Stage
				&& event.getName() == "scale") {
			((Activity)getContext()).runOnUiThread(new StageRefreshRunnable(this));
		}
		else if (event.getTarget() instanceof Stage
				&& event.getName() == "stretchCoordinates") {
			((Activity)getContext()).runOnUiThread(new StageLayoutRunnable(this));
		}
		else if (event.getTarget() instanceof Stage
				&& event.getName() == "showEmptyStageHint") {
			((Activity)getContext()).runOnUiThread(new StageUpdateRunnable(this));
		}
		else {
			refreshSpeakerView(event);
			// A ConfigurationNode target is an item's position, and its parent is the DeviceInArea
			// or Playback key in viewsByObject.
			if (event.getTarget() instanceof ConfigurationNode) {
				synchronized (viewsByObject) {
					View view = viewsByObject
							.get(event.getTarget().getParent());
					if (view instanceof StageSpeakerView) {
						final DeviceInArea device = (DeviceInArea) event
								.getTarget().getParent();
						// perform change of layout outside of the change event listener
						((Activity)getContext()).runOnUiThread(new VolumeLayoutRunnable(this,
								view, device));
					}
					else if (view instanceof StagePlaybackView) {
						final StagePlaybackView playbackView = (StagePlaybackView) view;
						final Playback playback = (Playback) event
								.getTarget().getParent();
						// perform change of layout outside of the change event listener
						((Activity)getContext()).runOnUiThread(new SpeakerLayoutRunnable(this,
								playbackView, playback));
					}
				}
			}
		}
	}

	static void refreshVolumeViews(StageView stageView, ModelNode changedObject, boolean localVolumeChanged) {
		stageView.updateVolumeViews(changedObject, localVolumeChanged);
	}
	
	private void updateVolumeViews(ModelNode changedObject, boolean localVolumeChanged) {
		// The master ring is added only when the speakers list is hidden, the change is local, and
		// no ring exists yet.
		if (!stage.isSpeakersListVisible() && localVolumeChanged && volumeView == null ) {
			// add the master volume view
			createVolumeView(null, -1000);
		}
		synchronized (viewsByObject) {
			// A speaker view without a ring gets one when any of these holds: it is remote and
			// either it is the changed object or the stage changed; its driving device changed and
			// has a remote entry; or the change is not local and the device has a custom feature
			// running.
			for (View view : viewsByObject.values()) {
				if (view instanceof StageSpeakerView) {
					StageSpeakerView speakerView = (StageSpeakerView) view;
					if ((speakerView.getSpeaker() != changedObject && changedObject != stage
							|| !speakerView.isRemote())
							&& (speakerView.getSpeaker().getDrivenBy() != changedObject
									|| findSpeakerMediaState(speakerView.getSpeaker()) == null)
							&& (localVolumeChanged || ((AirportDevice) speakerView.getSpeaker().getDrivenBy())
									.getCustomFeatureRunningValue() == null)
							|| speakerVolumeViews.containsKey(speakerView)) {
						continue;
					}
					StageVolumeView volumeView = speakerView.findVolumeAt(null, -1000);
					addVolumeView(volumeView);
					speakerVolumeViews.put(speakerView, volumeView);
				}
			}
		}
		// The timer starts whenever at least one ring is showing.
		if (speakerVolumeViews.size() > 0 || volumeView != null) {
			startVolumeTimer();
		}
	}

	private void startVolumeTimer() {
		// Each call pushes the deadline one second ahead; while the flag is set, later calls only
		// move the deadline and start no second thread.
		nextVolumeUpdate = System.currentTimeMillis() + 1000;
		if (!volumeUpdaterRunning) {
			volumeUpdaterRunning = true;
			new DelayedPostThread(this).start();
		}
	}

	private void refreshSpeakerView(ModelEvent event) {
		// An event on the driving device is first mapped to the SpeakerModel it drives, then to
		// the DeviceInArea holding that speaker. Only a StageSpeakerView is refreshed, and that
		// refresh runs on the UI thread.
		if (event.getTarget() instanceof SpeakerModel
				|| event.getTarget() instanceof AirportDevice) {
			synchronized (viewsByObject) {
				
				ModelNode node = event.getTarget();
				if (node instanceof AirportDevice) {
					for (ModelNode candidate : viewsByObject.keySet()) {
						if (candidate instanceof DeviceInArea) {
							DeviceInArea area = (DeviceInArea) candidate;
							if (area.getDevice() instanceof SpeakerModel) {
								SpeakerModel speaker = (SpeakerModel) area.getDevice();
								if (speaker.getDrivenBy() == node) {
									node = speaker;
									break;
								}
							}
						}
					}
				}
				
				View view = null;
				for (Map.Entry<ModelNode, View> candidateEntry : viewsByObject.entrySet()) {
					if (candidateEntry.getKey() instanceof DeviceInArea) {
						DeviceInArea area = (DeviceInArea) candidateEntry.getKey();
						if (area.getDevice() == node) {
							view = candidateEntry.getValue();
							break;
						}
					}
				}
				if (view instanceof StageSpeakerView) {
					((Activity)getContext()).runOnUiThread(new SpeakerViewRunnable(this, view));
				}
			}
		}
	}
	
	@Override
	public void setMoreThanOneFingerDown(boolean moreThanOne) {
		// Cleared again on ACTION_UP or ACTION_CANCEL in onTouch.
		multiTouch = moreThanOne;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Subtracting and then adding back the margins leaves the raw screen coordinates truncated
		// to int.
		Point point = toViewPoint(event.getRawX(), event.getRawY());
		
		point.x += marginX;
		point.y += marginY;

		// A detected rotation ends any drag: the pressed item is released and the selection
		// cleared.
		if (rotationDetector.onTouchEvent(event)) {
			gestureHandled = true;
			setViewVisibilityOfTappedObject(false);
			if (pressedObject != null) {
				handleRelease(point);
				clearSelection();
				pressedObject = null;
			}
		}
		else {
			if (!multiTouch && event.getPointerCount() <= 1) {
				// Each new single-finger touch resets the per-touch flags and gets a new counter
				// value.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownPoint = point;
					touchActive = true;
					panning = false;
					moved = false;
					longTapped = false;
					touchCounter++;
				}
				// The fling detector sees events only while nothing is pressed, moved, panning or
				// long-tapped, and an event it consumes ends handling here.
				if (!gestureHandled && !panning && !moved && !longTapped && pressedObject == null
						&& gestureDetector.onTouchEvent(event)) {
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startTouchTimer();

					// Hit testing with exact false sets pressedObject instead of returning a view.
					findSpeakerAt(point, false);
					ConfigurationNode tappedPosition = getPositionOfTappedObject();
					if (tappedPosition != null) {
						setPositionPercent(point.x, point.y, tapPosition);
						// Example: an item at 40% touched at 45% gives an offset of -5, so moving
						// the finger to 60% places the item at 55%.
						dragOffset.setX(tappedPosition.getX() - tapPosition.getX());
						dragOffset.setY(tappedPosition.getY() - tapPosition.getY());
					}

					// Playbacks always lift into the root layout; speakers only when dragging is
					// allowed.
					if (!(pressedObject instanceof DeviceInArea)
							|| canDragObject()) {
						restoreToOverlay();
					}
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE && !gestureHandled) {
					// Moving starts only after the finger passes 10 pixels on an axis, and never
					// after a long tap.
					if (pressedObject != null && isFarFromStart(point)
							&& !longTapped) {
						boolean firstMove = !moved;
						moved = true;
						if (pressedObject != null) {
							setPositionPercent(point.x, point.y, tapPosition);
							// True when the finger is outside the view's measured bounds. It shows
							// the trash symbol, scrolls to this stage's menu and ends the move
							// early.
							boolean flagFirstMove = isOutsideStage(point);

							if (pressedObject instanceof DeviceInArea) {
								if (canDragObject()) {
									if (firstMove) {
										DeviceUtils.vibrate(getContext());
									}
									DeviceInArea area = (DeviceInArea) pressedObject;
									ConfigurationNode item = area.getPosition();
									setMarginViewsVisible(true);
									moveObject(
											dragOffset.getX() + tapPosition.getX(),
											dragOffset.getY() + tapPosition.getY(),
											item, area, false);
									synchronized (viewsByObject) {
										AbstractStageItemView view = (AbstractStageItemView) viewsByObject
												.get(pressedObject);
										// add the trash symbol if outside
										view.setTrash(flagFirstMove);
										// An unavailable device dismisses the menu and forces the
										// trash symbol on.
										if (!area.getDevice().isAvailable()) {
											// hide menu
											menuView.dismissMenu();
											view.setForceTrashSymbol(true);
										} else {
											menuView.revealMenu(true);
											view.setForceTrashSymbol(false);
										}
									}
									if (flagFirstMove) {
										menuView.getMenuContainer().scrollToIndex(
												menuIndex, true);
									}
								}
							}
							else if (pressedObject instanceof Playback) {
								if (firstMove) {
									DeviceUtils.vibrate(getContext());
								}
								menuView.dismissMenu();
								Playback playback = (Playback) pressedObject;
								ConfigurationNode item = playback
										.getPosition();
								moveObject(
										dragOffset.getX() + tapPosition.getX(),
										dragOffset.getY() + tapPosition.getY(),
										item, playback, false);
								setPlaybackTrash((Playback) pressedObject, flagFirstMove);
							}
							// Outside the view the overlay is hidden and the list restored,
							// returning before hideSpeakersList can run.
							if (flagFirstMove) {
								overlayController.hide();
								restoreSpeakersList(0);
								return true;
							}
							if (pressedObject instanceof DeviceInArea
									&& !canDragObject()) {
								return true;
							}
							hideSpeakersList();
						}
						return true;
					} 
					// dragging a volume meter
					if (volumeView != null && !animatingVolume) {
						volumeView.dragTo(point.x, point.y);
						return true;
					}
				}
			}
			else {
				setViewVisibilityOfTappedObject(false);
				// multi-touch event: stop movements and revert visibility of any selected view
				if (pressedObject != null) {
					handleRelease(point);
					clearSelection();
					pressedObject = null;
				}
			}
			if (!multiTouch && !gestureHandled) {
				// A plain single-finger tap on the empty stage, within 10 pixels of where it
				// started, switches to the next menu if the controller allows it.
				if (pressedObject == null && !panning && !moved
						&& !longTapped && event.getAction() == MotionEvent.ACTION_UP
						&& event.getPointerCount() == 1) {

					if (controller.isChangeMenusOnTapStage()) {
						if (!isFarFromStart(point)) {
							menuView.getMenuContainer().showNext();
							DeviceUtils.vibrate(getContext());
						}
					}
				}
			}
			// At the end of a touch the flags are reset. A pressed item is released and the guide
			// lines cleared; otherwise the volume view is scheduled for removal.
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				panning = false;
				boolean hadGesture = gestureHandled;
				gestureHandled = false;
				
				touchActive = false;
				multiTouch  = false;
				if (pressedObject != null) {
					animatingVolume = false;
					handleRelease(point);
					clearSelection();
					verticalGuideX = -1;
					horizontalGuideY = -1;
					invalidate();
				} else {
					scheduleVolumeRemoval(hadGesture);
				}
			}
			else if (!animatingVolume && canDragObject()) {
				synchronized (viewsByObject) {
					if (viewsByObject.size() > 0 && scaleDetector.onTouchEvent(event)) {
						return true;
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean isScaling() {
		// Reports the panning flag, which onTouch sets to false on each down, up and cancel.
		return panning;
	}

	private void startTouchTimer() {
		// The counter value captured here identifies this touch, since every ACTION_DOWN
		// increments it.
		long counter = touchCounter;
		new DelayedCheckThread(this, counter).start();
	}

	// with exact == false only the pressed object is updated
	@Override
	public StageSpeakerView findSpeakerAt(Point point, boolean exact) {
		// Edges count as hits. With exact false, the last hit in map order becomes pressedObject
		// unless a Playback is already pressed, and null is returned. With exact true, the first
		// StageSpeakerView hit is returned.
		synchronized (viewsByObject) {
			for (Map.Entry<ModelNode, View> viewEntry : viewsByObject.entrySet()) {
				if (point.x >= viewEntry.getValue().getLeft()
						&& point.x <= viewEntry.getValue().getLeft()
								+ viewEntry.getValue().getWidth()
						&& point.y >= viewEntry.getValue().getTop()
						&& point.y <= viewEntry.getValue().getTop()
								+ viewEntry.getValue().getHeight()) {
					if (!exact) {
						if (!(pressedObject instanceof Playback)) {
							pressedObject = viewEntry.getKey();
						}
					}
					else {
						if (viewEntry.getValue() instanceof StageSpeakerView) {
							return (StageSpeakerView) viewEntry.getValue();
						}
					}
				}
			}
		}
		return null;
	}

	private ConfigurationNode getPositionOfTappedObject() {
		ConfigurationNode oldPos = null;
		if (pressedObject instanceof DeviceInArea) {
			oldPos = ((DeviceInArea) pressedObject).getPosition();
		} else if (pressedObject instanceof Playback) {
			oldPos = ((Playback) pressedObject).getPosition();
		}
		return oldPos;
	}

	private void restoreToOverlay() {
		// Moves the pressed view from the stage into the root layout, below the speaker list. When
		// the list is at index 0 or absent, the view goes on top and the list is moved to the end
		// again so it stays above.
		if (pressedObject != null) {
			synchronized (viewsByObject) {
				View tappedView = viewsByObject.get(pressedObject);
				if (tappedView != null && tappedView.getParent() != rootLayout) {
					((ViewGroup) tappedView.getParent())
							.removeView(tappedView);
					// insert before the speaker list if present
					int ptrIndex = rootLayout
							.indexOfChild(((MainActivity) getContext())
									.getSpeakerList());
					if (ptrIndex > 0) {
						rootLayout.addView(tappedView, ptrIndex);
					}
					else {
						// keep the speaker list on top
						rootLayout.addView(tappedView);
						View ptrList = ((MainActivity) getContext())
								.getSpeakerList();
						((ViewGroup) ptrList.getParent()).removeView(ptrList);
						rootLayout.addView(ptrList);
					}
				}
			}
		}
	}

	/**
	 * A moved playback is removed when released outside the view, and otherwise attached to a
	 * speaker under it. An unmoved playback is treated as a tap target check. A moved speaker is
	 * removed outside the view when dragging is allowed. An unmoved speaker is treated as a list
	 * tap unless its device is unavailable, switched off and has no custom feature running.
	 */
	private void handleRelease(Point point) {
		// playback?
		if (pressedObject instanceof Playback) {
			Playback item = (Playback) pressedObject;
			if (moved) {
				if (isOutsideStage(point)) {
					// drop item: remove the playback
					removeFromStage(item);
					DeviceUtils.vibrate(getContext());
				}
				else {
					attachSpeakerToPlayback(item);
				}
			}
			else {
				if (!longTapped && !findTargetAt(point, false)) {
					DeviceUtils.playOkIndicator(getContext());
				}
			}
		}
		// speaker?
		if (pressedObject instanceof DeviceInArea) {
			DeviceInArea speaker = (DeviceInArea) pressedObject;
			if (moved) {
				if (canDragObject()) {
					if (isOutsideStage(point)) {
						// drop item: remove the speaker
						stage.removeDevice(speaker);
						DeviceUtils.vibrate(getContext());
					}
					else {
						DeviceUtils.vibrate(getContext());
					}
				}
			} 
			else {
				SpeakerModel speakerModel = (SpeakerModel) speaker.getDevice();
				AirportDevice device = (AirportDevice) speakerModel.getDrivenBy();
				if (!device.isAvailable() && !device.isSwitchedOn() && device.getCustomFeatureRunningValue() == null) {
					DeviceUtils.playOkIndicator(getContext());
				}
				else {
					SpeakerListAdapter.handleSpeakerTap(speakerModel, getContext());
				}
			}
		}
	}

	/**
	 * The centre rectangle is built from the first matching view's size, trimmed by its box
	 * height, and centred in this view. Each candidate's hit rect is trimmed on the left, right
	 * and bottom, and the first match in map iteration order that overlaps the centre rectangle is
	 * returned.
	 */
	public <T extends ModelNode> T findObjectOfClass(Class<T> type) {
		ModelNode returnNode = null;
		Rect centerRect = null;
		for (Map.Entry<ModelNode, View> candidate : viewsByObject.entrySet()) {
			if (type.isAssignableFrom(candidate.getKey().getClass())) {
				Rect hitRect = new Rect();
				candidate.getValue().getHitRect(hitRect);
				int spacerHeight = ((AbstractStageItemView) candidate.getValue())
						.getBoxView().getMeasuredHeight();
				if (centerRect == null) {
					centerRect = new Rect();
					centerRect.left = getMeasuredWidth() / 2
							- candidate.getValue().getMeasuredWidth() / 2
							+ spacerHeight;
					centerRect.right = getMeasuredWidth() / 2
							+ candidate.getValue().getMeasuredWidth() / 2
							- spacerHeight;
					centerRect.top = getMeasuredHeight()
							/ 2
							- (candidate.getValue().getMeasuredHeight() - spacerHeight)
							/ 2;
					centerRect.bottom = getMeasuredHeight()
							/ 2
							+ (candidate.getValue().getMeasuredHeight() - spacerHeight)
							/ 2;
				}
				hitRect.left += spacerHeight;
				hitRect.right -= spacerHeight;
				hitRect.bottom -= spacerHeight;

				if (Rect.intersects(centerRect, hitRect)) {
					returnNode = (T) candidate.getKey();
					break;
				}

			}
		}
		return (T) returnNode;
	}

	/**
	 * The dragged view's bottom is trimmed by its box height minus its own spacer height, while
	 * candidates lose the full box height. For example, a box of 20 with a spacer of 30 extends
	 * the bottom by 10. The dragged view itself is skipped.
	 */
	private <T extends ModelNode> T findObjectOfClassNear(StagePlaybackView playbackView, Class<T> type) {
		Rect rect = new Rect();
		playbackView.getHitRect(rect);
		
		int spacer = playbackView.getBoxView().getMeasuredHeight();
		rect.left += spacer;
		rect.right -= spacer;
		rect.bottom -= (spacer - playbackView.getSpacerHeight());
		
		for (Map.Entry<ModelNode, View> candidate : viewsByObject.entrySet()) {
			if (candidate.getValue() == playbackView) {
				continue;
			}
			if (type.isAssignableFrom(candidate.getKey().getClass())) {
				Rect candidateRect = new Rect();
				candidate.getValue().getHitRect(candidateRect);
				candidateRect.left += spacer;
				candidateRect.right -= spacer;
				candidateRect.bottom -= spacer;
				if (Rect.intersects(rect, candidateRect)) {
					return (T) candidate.getKey();
				}
			} 
		}
		return null;
	}

	private void setPlaybackTrash(Playback playback, boolean trash) {
		// Outside the view the trash flag is the only change; inside, the speaker under the
		// playback is looked up, and with none found the label spacing and any exclusive device
		// are cleared.
		StagePlaybackView playbackView = (StagePlaybackView) viewsByObject.get(playback);
		playbackView.setTrash(trash);
		if (!trash) {
			DeviceInArea target = findObjectOfClassNear(playbackView,
					DeviceInArea.class);
			target = clearIfInvalid(target);
			updateDropIndicator(target, playbackView);
			if (target == null) {
				playbackView.setLabelWithSpace(false);
			}
			if (target == null && playback.getExclusiveDevice() != null) {
				playback.setExclusiveDevice(null);
			}
		}
	}

	/**
	 * Returns null for a speaker whose driving device has a custom feature running or is
	 * unavailable, so such speakers are never drop targets.
	 */
	private DeviceInArea clearIfInvalid(DeviceInArea area) {
		if (area != null) {
			AirportDevice device = (AirportDevice) ((SpeakerModel) area.getDevice()).getDrivenBy();
			if (device.getCustomFeatureRunningValue() != null) {
				area = null;
			}
			else if (!device.isAvailable()) {
				area = null;
			}
		}
		return area;
	}
	
	/**
	 * When a speaker lies under the playback, the playback becomes exclusive to that speaker and
	 * its x and y are copied onto the speaker's. The vibration fires whether or not a speaker was
	 * found.
	 */
	private void attachSpeakerToPlayback(Playback item) {
		synchronized (viewsByObject) {
			StagePlaybackView tappedView = (StagePlaybackView) viewsByObject.get(item);
			DeviceInArea speaker = findObjectOfClassNear(tappedView,
					DeviceInArea.class);

			if (speaker != null) {
				tappedView.getHitRect(new Rect());
				tappedView.requestFocus();
				item.setExclusiveDevice(speaker.getDevice());

				StageSpeakerView speakerView = (StageSpeakerView) viewsByObject
						.get(speaker);
				speakerView.getHitRect(new Rect());
				ConfigurationNode position = item.getPosition();
				position.setX(speaker.getPosition().getX());
				position.setY(speaker.getPosition().getY());
				
				tappedView.setSpacerHeight(1.1F);
			}
		}
		DeviceUtils.vibrate(getContext());
	}

	final void clearSelection() {
		menuView.revealMenu(true);
		// Moves a lifted view back from the root layout into this view, with speakers inserted
		// before playbacks, then refreshes it and restarts its animation.
		if (pressedObject != null && viewsByObject != null) {
			synchronized (viewsByObject) {
				final View tappedView = viewsByObject.get(pressedObject);

				if (tappedView != null && tappedView.getParent() != this) {
					rootLayout.removeView(tappedView);
					if (pressedObject instanceof DeviceInArea) {
						insertBeforePlayback(tappedView,
								(FrameLayout.LayoutParams) tappedView
										.getLayoutParams());
					} else {
						addView(tappedView,
								(FrameLayout.LayoutParams) tappedView
										.getLayoutParams());
					}
					((AbstractStageItemView) tappedView).refresh();
					((AbstractStageItemView) tappedView).restartAnimation();
				}
			}
		}
		setMarginViewsVisible(false);
		updateDropIndicator(null, null);
		restoreSpeakersList(0);
		pressedObject = null;
	}

	/**
	 * This pairs with hideSpeakersList: only the first hide saves the state, and only the first
	 * restore applies it. Later calls do nothing until the next hide. A non-zero delay hands the
	 * restore to DelayedRefreshThread.
	 */
	private void restoreSpeakersList(long extraDelay) {
		if (speakersListStateSaved) {
			speakersListStateSaved = false;
			if (extraDelay == 0) {
				stage.setSpeakersListVisible(savedSpeakersListVisible);
			}
			else {
				new DelayedRefreshThread(this, extraDelay).start();
			}
		}
	}
	
	/**
	 * Saves the speakers list visibility once per drag. Nested hides keep the first saved value, so
	 * restoring brings back the state from before the drag.
	 */
	private void hideSpeakersList() {
		if (!speakersListStateSaved) {
			speakersListStateSaved = true;
			savedSpeakersListVisible = stage.isSpeakersListVisible();
			if (savedSpeakersListVisible) {
				stage.setSpeakersListVisible(false);
			}
		}
	}

	private void removeFromStage(Playback item) {
		// The playlist is removed from the root model as well, so the stage's root must be an
		// AirSuiteModel.
		stage.removePlayback(item);
		((AirSuiteModel) stage.getRoot()).getPlaylists()
				.removePlaylist(item.getPlaylist());
	}

	// more than 10 pixels distance?
	private boolean isFarFromStart(Point point) {
		// The distance is checked per axis, not as a diagonal: a move of (8, 8) is not far, even
		// though it spans about 11.3 pixels. touchDownPoint must be set.
		return Math.abs(point.x - touchDownPoint.x) > 10
				|| Math.abs(point.y - touchDownPoint.y) > 10;
	}

	/**
	 * Dragging is allowed when speakers are unlocked, or when they are locked but this stage's
	 * menu is the current one.
	 */
	private boolean canDragObject() {
		// element in current menu?
		return !stage.isLockSpeakers() 
				|| menuView.getMenuContainer().getCurrentIndex() == menuIndex;
	}

	/**
	 * Passing false fades the view in and true fades it out. animatingTapped blocks a new fade
	 * until TapFadeListener clears it, and a view already at the target visibility is left alone.
	 */
	private void setViewVisibilityOfTappedObject(boolean invisible) {
		if (!animatingTapped) {
			synchronized (viewsByObject) {
				View view = viewsByObject.get(pressedObject);
				if (view == null && tappedView != null) {
					view = tappedView;
				}
				if (view != null) {
					if ((view.getVisibility() == INVISIBLE && invisible)
							|| (view.getVisibility() == VISIBLE && !invisible)) {
						// already at the desired state
						return;
					}
					AlphaAnimation animation;
					if (invisible) {
						animation = new AlphaAnimation(1.0F, 0.0F);
					} else {
						animation = new AlphaAnimation(0.0F, 1.0F);
					}
					animation.setDuration(500);
					animation.setStartOffset(10);
					animation.setFillAfter(true);
					animatingTapped = true;
					
					animation.setAnimationListener(new TapFadeListener(invisible, view));
					animatingTapped = true;
					
					view.startAnimation(animation);
				}
			}
		}
	}
	
	private void moveObject(double posX, double posY,
			ConfigurationNode item, final ModelNode modelNode, boolean nearCenter) {

		// Items other than speakers, or any item with snapping off, take the raw position.
		if (!((modelNode instanceof DeviceInArea || modelNode instanceof SpeakerModel) 
				&& stage.isSnapSpeakers())) {
			item.setX(posX);
			item.setY(posY);
		} 
		else {
			// check to magnet the speaker to the center
			double deltaX = posX;
			double deltaY = posY;
			boolean centerV = false;
			boolean centerH = false;
			// Within 3 percent of the centre snaps to 50: for example, 48.5 becomes 50.
			if (Math.abs(deltaX - 50) < 3) {
				deltaX = 50;
				centerH = true;
			}
			if (Math.abs(deltaY - 50) < 3) {
				deltaY = 50;
				centerV = true;
			}
			
			// check to align the speaker to another speaker 
			if (modelNode instanceof DeviceInArea || modelNode instanceof SpeakerModel) {
				synchronized (viewsByObject) {
					for (Iterator<ModelNode> i = viewsByObject.keySet().iterator(); i
							.hasNext();) {
						ModelNode entry = i.next();
						// Alignment to other speakers within 3 percent overrides the centre snap,
						// and the last match in map order wins.
						if (entry != modelNode && entry instanceof DeviceInArea) {
							DeviceInArea model = (DeviceInArea) entry;
							if (Math.abs(model.getPosition().getX()
									- deltaX) < 3) {
								deltaX = model.getPosition().getX();
								centerH = true;
							}
							if (Math.abs(model.getPosition().getY()
									- deltaY) < 3) {
								deltaY = model.getPosition().getY();
								centerV = true;
							}
						}
					}
				}
			}
			
			boolean correctPositionH = false;
			boolean correctPositionV = false;
			// Clamps to the margin range: the left and top limits always apply, the right limit
			// only when not flipped, and the bottom limit only when flipped.
			if (deltaX < -maxOffsetX) {
				deltaX = -maxOffsetX;
				correctPositionH = true;
				centerH = true;
			}
			if (deltaX > 100 + maxOffsetX && !isFlipped) {
				deltaX = 100 + maxOffsetX;
				correctPositionH = true;
				centerH = true;
			}
			if (deltaY < -maxOffsetY) {
				deltaY = -maxOffsetY;
				correctPositionV = true;
				centerV = true;
			}
			if (deltaY > 100 + maxOffsetY && isFlipped) {
				deltaY = 100 + maxOffsetY;
				correctPositionV = true;
				centerV = true;
			}
			// If a value is still out of range after clamping, snapping is dropped and the raw
			// position is used on both axes.
			if (deltaX < -maxOffsetX || deltaX > 100 + maxOffsetX
					|| deltaY < -maxOffsetY || deltaY > 100 + maxOffsetY) {
				centerH = false;
				centerV = false;
			}
			if (centerH) {
				item.setX(deltaX);
			} else {
				item.setX(posX);
			}
			if (centerV) {
				item.setY(deltaY);
			} else {
				item.setY(posY);
			}
			// Guides are updated only when no clamp was applied.
			if (!correctPositionH && !correctPositionV) {
				updateGuides(item, modelNode, centerH, centerV);
			}
		}
	}

	private void updateGuides(ConfigurationNode movedObject, ModelNode item,
			boolean centerH, boolean centerV) {
		if (centerH || centerV) {
			// add lines to hint the alignment
			Point point = toPoint(movedObject);

			if (centerH) {
				verticalGuideX = point.x;
			} else {
				verticalGuideX = -1;
			}
			if (centerV) {
				int h = 0;
				if (item instanceof DeviceInArea || item instanceof SpeakerModel) {
					StageSpeakerView speakerView = null;
					if (tappedView instanceof StageSpeakerView) {
						speakerView = (StageSpeakerView) tappedView;
					} else {
						synchronized (viewsByObject) {
							speakerView = (StageSpeakerView) viewsByObject
									.get(item);
						}
					}
					if (speakerView != null) {
						h = speakerView.getMeasuredHeight() / 2
								- speakerView.getMeasuredHeightOfSpeakerIcon()
								/ 2;
					}
				}
				horizontalGuideY = point.y - h;
			} else {
				horizontalGuideY = -1;
			}
			invalidate();
		} else if ((verticalGuideX > 0 || horizontalGuideY > 0)
				&& !centerH
				&& !centerV) {
			verticalGuideX = -1;
			horizontalGuideY = -1;
			invalidate();
		}
	}

	private boolean isOutsideStage(Point point) {
		// Uses the whole view's measured bounds, including the margin strips, so dropping in a
		// margin keeps the item.
		return point.x < 0 || point.y < 0 || point.x > getMeasuredWidth()
				|| point.y > getMeasuredHeight();
	}

	/**
	 * Checks each touch target whose layout box contains the point. A long tap on its volume area,
	 * or a short tap on its speaker, returns true. Otherwise a volume ring found at the point is
	 * added. A long tap on empty space opens the master ring at the point's angle; anything else
	 * plays the indicator and returns false.
	 */
	protected boolean findTargetAt(Point point, boolean longTap) {
		synchronized (viewsByObject) {
			for (View view : viewsByObject.values()) {
				if (view instanceof StageTouchTarget) {
					// first check if we tapped in the rectangle around the speaker
					StageTouchTarget stageItemView = (StageTouchTarget) view;
					LayoutParams params = (LayoutParams) view.getLayoutParams();
					if (point.x >= params.leftMargin
							&& point.x <= params.leftMargin + params.width
							&& point.y >= params.topMargin
							&& point.y <= params.topMargin + params.height) {
						if (longTap && stageItemView.isOnVolume(point, overlayController)) {
							DeviceUtils.vibrate(getContext());
							return true;
						}
						else if (!longTap && stageItemView.isOnSpeaker(point, overlayController)) {
							DeviceUtils.vibrate(getContext());
							return true;
						}
						volumeView = stageItemView.findVolumeAt(point, -1000);
						if (volumeView != null) {
							addVolumeView(volumeView);
							DeviceUtils.vibrate(getContext());
							return true;
						}
					}
				}
			}
		}
		// long tap on an empty place: show the master volume view
		if (longTap && pressedObject == null) {
			createVolumeView(point, -1);
			return true;
		}
		else if (longTap && pressedObject instanceof SpeakerModel) {
			Log.d("com.melririx.player.ui", "LONG TAP " + pressedObject);
			return true;
		}
		else {
			DeviceUtils.playOkIndicator(getContext());
			return false;
		}
	}

	private void addVolumeView(StageVolumeView view) {
		// The ring is a square centred on its own centre point and inserted below the pinned view
		// and any other ring.
		LayoutParams layoutParams = new LayoutParams(view.getViewSize(), view.getViewSize());
		layoutParams.leftMargin = view.getCenter().x - view.getViewSize() / 2;
		layoutParams.topMargin = view.getCenter().y - view.getViewSize() / 2;

		insertBeforeVolume(view, layoutParams, overlayController.getPinnedView());
	}


	/**
	 * Hiding here is undone by VolumeFadeOutListener, which posts MuteOnRunnable when
	 * speakersListWasVisible is set. The size is a half of the shorter side, or a third on tablets. On a 1080x1920 phone
	 * that gives 540.
	 */
	private void createVolumeView(Point point, float angle) {
		if (volumeView == null) {
			// master volume view in the center of the stage
			speakersListWasVisible = stage.isSpeakersListVisible();
			if (speakersListWasVisible) {
				stage.setSpeakersListVisible(false);
			}
			
			DeviceUtils.vibrate(getContext());
			int radius = 2;
			if (DeviceUtils.useTabletLayout(getContext())) {
				radius = 3;
			}
			// Example: a 1920x1200 tablet uses a divisor of 3, so the size is min(640, 400) = 400,
			// placed at (760, 400) with its centre at (960, 600). A given point overrides the
			// angle passed in.
			int size = Math.min(getMeasuredWidth() / radius, getMeasuredHeight() / radius);
			LayoutParams layoutParams = new LayoutParams(size, size);
			layoutParams.leftMargin = (getMeasuredWidth() - size) / 2;
			layoutParams.topMargin = (getMeasuredHeight() - size) / 2;
			Point center = new Point(layoutParams.leftMargin + size / 2, layoutParams.topMargin + size / 2);
			if (point != null) {
				angle = StageVolumeView.angleTo(center, point.x, point.y);
			}
			volumeView = new StageVolumeView(getContext(), stage, size, center, angle, controller.getDevices().getNativeOutputDevice(), null);
			insertBeforeVolume(volumeView, layoutParams, overlayController.getPinnedView());
		}
	}

	private void scheduleVolumeRemoval(final boolean immediately) {
		if (volumeView != null) {
			// Posted with zero delay, so the reset runs after the current touch event has been
			// handled.
			postDelayed(new ResetPendingRunnable(this), 0);
		}
	}

	@Override
	public boolean onSwipeRight() {
		// in horizontal mode: toggle the output
		if (DeviceUtils.useTabletLayout(getContext()) && isFlipped) {
			toggleOnState();
		}
		else {
			// in vertical mode: stop playback
			Playback selectedPlayback = getSelectedPlayback();
			if (selectedPlayback != null) {
				selectedPlayback.stopAllPlayback();
				DeviceUtils.vibrate(getContext());
			} 
			else {
				DeviceUtils.playOkIndicator(getContext());
			}
		}
		return false;
	}

	static void hideVolumeView(StageView stageView, StageVolumeView volumeView) {
		stageView.fadeOutVolumeView(volumeView);
	}

	private void fadeOutVolumeView(StageVolumeView view) {
		if (view != null) {
			// The ring is released at once and removed from the view only when the fade ends, in
			// VolumeFadeOutListener.
			view.release();
			AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
			animation.setDuration(500);
			animation.setAnimationListener(new VolumeFadeOutListener(view));
			view.startAnimation(animation);
		}
	}

	public Playback getSelectedPlayback() {
		// Looks first at the playback shown in the dialog, then the playback nearest the last
		// touch-down point, then the stage's first playback; returns null when the stage has none.
		View view = ((MainActivity) getContext()).getViewController().getDialogView();
		if (view != null && view instanceof PlaybackView) {
			Playback playback = ((PlaybackView) view).getPlayback();
			if (playback != null) {
				return playback;
			}
		}
		if (touchDownPoint != null) {
			Playback p = findNearestPlayback(touchDownPoint);
			if (p != null) {
				return p;
			}
		}
		if (stage.getPlaybacks().size() > 0) {
			return stage.getPlaybacks().iterator().next();
		}
		return null;
	}

	/**
	 * Distance is measured to each playback view's layout centre. A point at (100, 100) and a
	 * centre at (130, 140) give dX 30, dY 40 and a distance of 50, and the smallest distance wins.
	 */
	private Playback findNearestPlayback(Point point) {
		Playback item = null;
		synchronized (viewsByObject) {
			double distance = -1;
			for (Map.Entry<ModelNode, View> entry : viewsByObject.entrySet()) {
				if (entry.getKey() instanceof Playback) {
					LayoutParams layoutParams = (LayoutParams) entry.getValue().getLayoutParams();
					int x1 = layoutParams.leftMargin + layoutParams.width / 2;
					int y1 = layoutParams.topMargin + layoutParams.height / 2;
					int dX = Math.abs(point.x - x1);
					int dY = Math.abs(point.y - y1);
					double d1 = Math.sqrt(dY * dY + dX * dX);
					if (distance < 0 || distance > d1) {
						distance = d1;
						item = (Playback) entry.getKey();
					}
				}
			}
		}
		return item;
	}

	@Override
	public boolean onSwipeLeft() {
		// in horizontal mode: toggle the current playback
		if (DeviceUtils.useTabletLayout(getContext()) && isFlipped) {
			togglePlaybackState();
		}
		else {
			// in vertical mode: resume the playback
			Playback selectedPlayback = getSelectedPlayback();
			if (selectedPlayback != null) {
				selectedPlayback.resumePlayback();
				DeviceUtils.vibrate(getContext());
			} 
			else {
				DeviceUtils.playOkIndicator(getContext());
			}
		}
		return false;
	}

	@Override
	public boolean onSwipeUp() {
		if (DeviceUtils.useTabletLayout(getContext()) && isFlipped) {
			// in horizontal mode: resume the playback
			Playback selectedPlayback = getSelectedPlayback();
			if (selectedPlayback != null) {
				selectedPlayback.resumePlayback();
				DeviceUtils.vibrate(getContext());
			} 
			else {
				DeviceUtils.playOkIndicator(getContext());
			}
		}
		else {
			// in vertical mode: toggle the current playback
			togglePlaybackState();
		}
		
		return false;
	}

	/**
	 * While the speakers list is visible, the first toggle only hides the list; a later one
	 * schedules the selected playback with a fade.
	 */
	private void togglePlaybackState() {
		if (stage.isSpeakersListVisible()) {
			stage.setSpeakersListVisible(false);
			DeviceUtils.vibrate(getContext());
		}
		else {
			Playback selectedPlayback = getSelectedPlayback();
			if (selectedPlayback != null) {
				schedulePlayback(selectedPlayback, 100, true);
				DeviceUtils.vibrate(getContext());
			} 
			else {
				DeviceUtils.playOkIndicator(getContext());
			}
		}
	}

	@Override
	public boolean onSwipeDown() {
		if (DeviceUtils.useTabletLayout(getContext()) && isFlipped) {
			// in horizontal mode: stop playback
			Playback selectedPlayback = getSelectedPlayback();
			if (selectedPlayback != null) {
				selectedPlayback.stopAllPlayback();
				DeviceUtils.vibrate(getContext());
			} 
			else {
				DeviceUtils.playOkIndicator(getContext());
			}
		}
		else {
			// in vertical mode: toggle the output
			toggleOnState();
		}
		return false;
	}
	
	/**
	 * Showing the speakers list comes first; once it is visible, a later call schedules the
	 * selected playback with a fade.
	 */
	private void toggleOnState() {
		if (stage.isSpeakersListVisible()) {
			Playback playback = getSelectedPlayback();
			if (playback != null) {
				schedulePlayback(playback, 100, true);
				DeviceUtils.vibrate(getContext());
			}
			else {
				DeviceUtils.playOkIndicator(getContext());
			}
		}
		else {
			stage.setSpeakersListVisible(true);
			DeviceUtils.vibrate(getContext());
		}	
	}

	private void updateDropIndicator(ModelNode target, StagePlaybackView view) {
		// The same target does nothing. A new target replaces the old indicator, and a null target
		// only removes it. The new indicator is inserted below the given playback view and any
		// ring.
		if (target != dropTarget) {
			if (target != dropTarget && dropIndicator != null) {
				dropIndicator.clearAnimation();
				removeView(dropIndicator);
				dropIndicator = null;
				if (target == null) {
					dropTarget = null;
					return;
				}
			}
			dropTarget = target;
			AbstractStageItemView itemView = (AbstractStageItemView) viewsByObject.get(target);
			FrameLayout.LayoutParams params = (LayoutParams) itemView.getLayoutParams();
			
			dropIndicator = new ImageView(getContext());
			dropIndicator.setAlpha(0.33F);
			int spacerHeight = itemView.getBoxView().getMeasuredHeight();
			int offset = 0;
			float scale;
			if (itemView instanceof StagePlaybackView) {
				offset = ((StagePlaybackView) itemView).getSpacerHeight();
				scale = 0.65234375F;
			} else {
				scale = 0.8046875F;
			}
			// The indicator extends 15% of the view width around the target. With a width of 1080
			// that is 162, so a 216-pixel item with a box of 20 gets an indicator 216 + 324 - 20 =
			// 520 wide.
			int margin = (int) (getMeasuredWidth() * 0.15);
			LayoutParams dropParams = new LayoutParams(
					params.width + 2 * margin - spacerHeight, 
					params.width + 2 * margin - spacerHeight - offset);
			dropParams.leftMargin = params.leftMargin 
					+ params.width / 2 - dropParams.width / 2;
			dropParams.topMargin = params.topMargin 
					- margin;

			dropIndicator.setImageResource(ResourceIds.DrawableRes.drop_allowed);
			insertBeforeVolume(dropIndicator, dropParams, view);

			float pulseScale = scale
					* 1.2307693F
					* (params.width - spacerHeight) / dropParams.width;
			ScaleAnimation animation = new ScaleAnimation(1.0f, pulseScale, 1.0f, pulseScale, dropParams.width / 2, dropParams.height / 2);
			animation.setDuration(1500);
			// The new id makes the PulseListeners of any earlier indicators stop restarting.
			final long pulseId = ++pulseCounter;
			animation.setAnimationListener(new PulseListener(animation, pulseId));
			dropIndicator.startAnimation(animation);
		}
	}
	
	/**
	 * Restarts the same scale animation each time it ends, for as long as its id is current and an
	 * indicator exists.
	 */
	private final class PulseListener implements Animation.AnimationListener {
		private final ScaleAnimation animation;
		private final long pulseId;

		private PulseListener(ScaleAnimation animation, long pulseId) {
			this.animation = animation;
			this.pulseId = pulseId;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (pulseCounter == pulseId && dropIndicator != null) {
				dropIndicator.startAnimation(this.animation);
			}
		}
	}

	public boolean isGestureEnabled() {
		return true;
	}

	/**
	 * Without a ring open, a rotation on a remote, in-use or custom-feature speaker opens that
	 * speaker's ring. Any other speaker only gets the indicator once per gesture, and empty space
	 * opens the master ring. With a ring open, it is turned to the new angle.
	 */
	@Override
	public void onRotate(RotationGestureDetector rotationGestureDetector, StageSpeakerView view) {
		if (volumeView == null) {
			boolean master = true;
			if (view != null) {
				AirportDevice device = (AirportDevice) view.getSpeaker().getDrivenBy();
				if (view.isRemote() || findSpeakerMediaState(view.getSpeaker()) != null || (device.getCustomFeatureRunningValue() != null)) {
					// may also rotate remote level when tapped on a single speaker
					volumeView = view.findVolumeAt(null, -rotationGestureDetector.getAngle());
					if (volumeView != null) {
						DeviceUtils.vibrate(getContext());
						addVolumeView(volumeView);
					}
				}
				else if (!gestureHandled)  {
					DeviceUtils.playOkIndicator(getContext());
				}
				gestureHandled = true;
				master = false;
			}
			if (master) {
				createVolumeView(null, -rotationGestureDetector.getAngle());
			}
		}
		else {
			volumeView.rotateTo(-rotationGestureDetector.getAngle(), 2.0);
		}
		animatingVolume = true;
	}
	
	/**
	 * Returns null when the model, its driving device, the device's user value or the playback
	 * service's controller is missing.
	 */
	private RemoteDevice findSpeakerMediaState(SpeakerModel model) {
		RemoteDevice remoteDevice = null;
		if (model != null) {
			AirportDevice device = (AirportDevice) model.getDrivenBy();
			if (device != null) {
				if (device != null && device.getUsedByValue() != null && AbstractPlaybackService.speakerViewController != null) {
					remoteDevice = AbstractPlaybackService.speakerViewController.findRemoteMelririx(device.getUsedByValue());
				}
			}
		}
		return remoteDevice;
	}


	/**
	 * When the fade ends, removes the ring and clears animatingVolume. If the list was hidden for
	 * the master ring, restoring it is delayed by 250 ms.
	 */
	final class VolumeFadeOutListener implements Animation.AnimationListener {
		final StageView stageView = StageView.this;
		private final View view;

		private VolumeFadeOutListener(View view) {
			this.view = view;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			removeView(view);
			animatingVolume = false;
			if (speakersListWasVisible) {
				speakersListWasVisible = false;
				postDelayed(new MuteOnRunnable(this), 250);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
	
	/**
	 * Applies the final visibility when the fade ends and clears animatingTapped so the next fade
	 * can start.
	 */
	private final class TapFadeListener implements Animation.AnimationListener {
		private final boolean invisible;
		private final View view;

		private TapFadeListener(boolean invisible, View view) {
			this.invisible = invisible;
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (invisible) {
				view.setVisibility(View.INVISIBLE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			animatingTapped = false;
		}
	}

}
