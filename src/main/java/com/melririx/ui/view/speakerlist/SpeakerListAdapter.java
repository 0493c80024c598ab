/*
 * Backs a ListView that shows either the stage's speakers, with the native output device first, or
 * remote and KnxPlaybackInfo playbacks, and slides that list in and out over the stage. Model
 * events from the player settings and the stage reach scheduleRefresh, which merges them into one
 * rebuild 200 ms later through RebuildRunnable. rebuildItems then refills the shared items list
 * under its lock and posts a resize. The shown and sliding flags gate startSlideIn and
 * startSlideOut so that a new slide is refused while one is running, and updateSlide picks the
 * direction from the stage's visibility setting.
 */
package com.melririx.ui.view.speakerlist;

import app.model.ModelEvent;
import app.model.ModelListener;
import app.model.ModelNode;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melririx.playback.AbstractPlaybackService;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.view.stage.AbstractStageItemView;
import com.melririx.ui.view.stage.StageView;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.config.migration.RemoteDevice;
import com.melririx.player.config.migration.RemotePlaybackItem;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.NativeOutputDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.discovery2.AbstractRemoteSession;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.KnxPlaybackInfo;
import com.melririx.player.layout.Stage;
import com.melririx.player.ui.resources.ResourceIds.ColorRes;
import com.melririx.player.ui.resources.ResourceIds.DrawableRes;
import com.melririx.player.ui.resources.ResourceIds.Id;
import com.melririx.player.ui.resources.ResourceIds.Layout;
import com.melririx.player.ui.resources.ResourceIds.StringRes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SpeakerListAdapter extends BaseAdapter implements ModelListener {

	/** Whether the list shows playbacks instead of speakers. */
	private boolean showPlaybacks = false;

	/** Whether remote playbacks are shown; if not, the controls view height
	 * is used as an offset when sizing and sliding the list. */
	boolean masterActive = false;

	/**
	 * True from the moment a slide-in is started until a slide-out is started; startSlideIn needs
	 * it false and startSlideOut needs it true.
	 */
	private boolean shown;
	/**
	 * Set when a slide starts and cleared by SlideInAnimationListener when a slide-in ends; no new
	 * slide is started while it is set.
	 */
	boolean sliding;
	/**
	 * Measured row height in pixels; it starts at 100 until getView measures a real row, and
	 * resizeListView sizes the list from it.
	 */
	private int itemHeight = 100;
	/**
	 * Shared row list, also used as the lock for rebuilding and reading; it is cleared and
	 * refilled in place rather than replaced.
	 */
	private List<ModelNode> items = new ArrayList<ModelNode>();
	/**
	 * SpeakerModel devices placed on the stage, kept in step by onAdded and onRemoved from
	 * DeviceInArea events and guarded by its own lock.
	 */
	private Collection<SpeakerModel> speakers = new HashSet<SpeakerModel>();
	/**
	 * While true, onChanged skips refreshes for property changes; clearing it through setKeepOpen
	 * schedules one refresh to catch up.
	 */
	private boolean keepOpen = false;
	/**
	 * True between scheduleRefresh posting a RebuildRunnable and that runnable starting, so a
	 * burst of events posts a single rebuild.
	 */
	boolean refreshPending = false;
	boolean suppressReposition;

	ListView listView;
	StageView stageView;
	View controlsView;
	/**
	 * The list's parent at construction time; attachToParent moves the list back here.
	 */
	private ViewGroup parentGroup;
	Activity activity;
	private AbstractSettings player;
	Stage controller;


	public SpeakerListAdapter(ListView listView, StageView stageView,
			Activity activity, AbstractSettings playerSettings, Stage controller, View controlsView) {
		this.listView = listView;
		this.stageView = stageView;
		this.controlsView = controlsView;
		this.parentGroup = (ViewGroup) listView.getParent();
		this.activity = activity;
		player = playerSettings;
		this.controller = controller;

		// masterActive needs a remote config plus every condition below: the RemoteConfig source
		// enabled, a speakerViewController present, remote playbacks shown, status shared, and the
		// custom speaker function not set to exclusive.
		if (player.getRemoteMelririxConfig() != null) {
			masterActive = ((MainActivity) activity).isSourceEnabled(
					RemoteConfig.class)
					&& AbstractPlaybackService.speakerViewController != null
					&& player.getRemoteMelririxConfig()
							.isShowRemotePlaybacks()
					&& player.getRemoteMelririxConfig()
							.isShareStatusInNetwork()
					&& (!controller.isCustomSpeakerFunctionEnabled() || !controller
							.isCustomSpeakerFunctionOnly());
		}

		// The adapter is registered on both models here; unregisterListeners removes both
		// registrations.
		this.player.addListener(this);
		this.controller.addListener(this);

		listView.setVisibility(View.INVISIBLE);
		shown = false;
		sliding = false;

		addButtonListeners(controlsView);

		rebuildItems();
		notifyDataSetChanged();

		// Seed the speaker set from the devices already on the stage; later additions and removals
		// arrive through onAdded and onRemoved.
		for (DeviceInArea dia : controller.getDevices()) {
			if (dia.getDevice() instanceof SpeakerModel) {
				speakers.add((SpeakerModel) dia.getDevice());
			}
		}

		// Slide in if the speaker list should be visible
		if (controller.isSpeakersListVisible()) {
			// Start sliding in after a second
			listView.postDelayed(new SlideInStarter(this), 1000);
		}
	}

	/**
	 * Adds a listener to the Speakers and Playback tab buttons.
	 */
	private void addButtonListeners(View controlsView) {
		((Button) controlsView.findViewById(Id.speakersButton))
				.setOnClickListener(new SpeakersButtonListener(this));
		((Button) controlsView.findViewById(Id.playbacksButton))
				.setOnClickListener(new PlaybacksButtonListener(this));
	}

	public void unregisterListeners() {
		controller.removeListener(this);
		player.removeListener(this);
	}

	public void skipNextReposition() {
		suppressReposition = true;
	}

	/**
	 * Starts animating the list into view
	 */
	final void startSlideIn() {
		// Both flags are set on the calling thread before the runnable is queued, so a second call
		// made before the UI thread runs it is refused.
		if (!shown && !sliding) {
			shown = true;
			sliding = true;
			activity.runOnUiThread(new SlideInRunnable(this));
		}
	}

	/**
	 * Moves the speaker list view back to the list's original parent view,
	 * if it is currently attached elsewhere.
	 */
	public void attachToParent() {

		ViewGroup newParent = (ViewGroup) listView.getParent();
		if (newParent == parentGroup) {
			// Attached to correct parent
			return;
		}

		// Remove from current parent
		SpeakerListView slv = ((MainActivity) activity).getSpeakerList();
		// Detach MainActivity's speaker list view from wherever it currently sits, so it can be
		// added to parentGroup below.
		newParent.removeView(slv);

		// Re-attach to the original parent
		int count = parentGroup.getChildCount();
		// A trailing child that is not an AbstractStageItemView stays on top: with 3 such children
		// the list goes in at index 2, just below the last one; otherwise the list is appended as
		// the topmost child.
		if (count > 0) {
			View last = parentGroup.getChildAt(count - 1);
			if (last instanceof AbstractStageItemView) {
				parentGroup.addView(slv);
			} else {
				parentGroup.addView(slv, count - 1);
			}
		} else {
			parentGroup.addView(slv);
		}
	}

	/**
	 * Slides in or out according to the stage setting
	 */
	final void updateSlide() {

		// Slide out if the speaker list should be hidden
		if (!controller.isSpeakersListVisible()) {
			// Called from onChanged for stage events and after a slide-in ends; the start methods
			// ignore the request if the list is already in that state or still moving.
			startSlideOut();
		} else if (controller.isSpeakersListVisible()) {
			startSlideIn();
		}
	}

	/**
	 * Starts animating the list out of view
	 */
	private void startSlideOut() {
		// Mirrors startSlideIn: the request is accepted only while the list is shown and not
		// sliding.
		if (shown && !sliding) {
			shown = false;
			sliding = true;
			activity.runOnUiThread(new SlideOutRunnable(this));
		}
	}

	private List<ModelNode> getItems() {
		if (items == null) {
			rebuildItems();
		}

		return items;
	}

	/** Rebuilds the list of speakers or playbacks. */
	final List<ModelNode> rebuildItems() {

		if (items == null) {
			return null;
		}

		// Clearing and refilling under the items lock keeps getItem and hasMasterSpeaker, which
		// lock the same list, from seeing it half built.
		synchronized (items) {
			items.clear();
			if (!showPlaybacks) {
				// Keyed by lower-cased label and device id: speakers are sorted ignoring case, and
				// speakers whose labels are equal apart from case are each kept.
				Map<String, SpeakerModel> speakers = new TreeMap<String, SpeakerModel>();

				// With the custom speaker function enabled and set to exclusive, the rows come
				// from AbstractRemoteSession.collectDevices instead of the local speakers and the
				// native device.
				if (!controller.isCustomSpeakerFunctionEnabled()
						|| !controller.isCustomSpeakerFunctionOnly()) {
					// In this branch the native output device is added before the sorted speakers,
					// so it is the first row.
					items.add(player.getDevices().getNativeOutputDevice());

					synchronized (this.speakers) {
						for (SpeakerModel speaker : this.speakers) {
							// An unavailable speaker is still listed while its AirportDevice
							// reports a running custom feature value; otherwise it is dropped.
							if (speaker.isAvailable()) {
								// Labels "Den" and "den" give different keys because the device id
								// follows the NUL separator; NUL also sorts below any printable
								// character, so "den" orders ahead of "dena".
								speakers.put(speaker.getLabel().toLowerCase() + "\0" + speaker.getDeviceId(),
										speaker);
							} else {
								String runningFeature = ((AirportDevice) speaker.getDrivenBy())
										.getCustomFeatureRunningValue();
								if (runningFeature != null) {
									speakers.put(
											speaker.getLabel().toLowerCase() + "\0" + speaker.getDeviceId(),
											speaker);
								}
							}
						}
					}
				} else {
					AbstractRemoteSession.collectDevices(player, controller,
							speakers);
				}

				items.addAll(speakers.values());
			} else {
				// Playback mode: remote items come first, then the stage's KnxPlaybackInfo
				// playbacks, copied under that collection's lock.
				items.addAll(AbstractPlaybackService.speakerViewController
						.getRemoteItems());
				synchronized (controller.getKnxPlaybacks()) {
					items.addAll(controller.getKnxPlaybacks());
				}
			}
			// Every rebuild posts a resize, because the list height depends on the row count.
			postResize();
			return items;
		}
	}

	/**
	 * Resizes the list view on the UI thread
	 */
	private void postResize() {
		activity.runOnUiThread(new ResizeRunnable(this));
	}

	/**
	 * Executed on the UI thread
	 */
	final void resizeListView() {
		if (getItems() == null) {
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) listView
				.getLayoutParams();
		// Worked example: controls 80, itemHeight 100 and 3 items give 80 + 102 * 3 = 386.
		params.height = controlsView.getMeasuredHeight()
				+ (itemHeight + 2 * 1) * getItems().size();

		// Without masterActive, the height cap below grows by the controls height, matching the
		// upward shift applied when sliding.
		int topOffset = 0;
		if (!masterActive) {
			topOffset = controlsView.getMeasuredHeight();
		}
		// In exclusive custom speaker mode the list fills the whole stage height and is painted
		// black, whatever the row count.
		if (controller.isCustomSpeakerFunctionEnabled()
				&& controller.isCustomSpeakerFunctionOnly()) {
			params.height = stageView.getMeasuredHeight() + topOffset;
			listView.setBackgroundColor(activity.getResources().getColor(
					android.R.color.black));
		}

		// Cap example: a stage height of 300 with topOffset 80 limits the height to 380, so the
		// 386 above becomes 380.
		if (params.height > (topOffset + stageView.getMeasuredHeight())) {
			params.height = topOffset + stageView.getMeasuredHeight();
		}
		// The width follows the stage width, which is also the horizontal distance used by the
		// slide animations.
		params.width = stageView.getMeasuredWidth();
		listView.setLayoutParams(params);
	}

	@Override
	public int getCount() {
		List<ModelNode> items = getItems();
		return (items == null ? 0 : items.size());
	}

	@Override
	public Object getItem(int position) {
		List<ModelNode> items = getItems();
		if (items == null) {
			return null;
		} else {
			synchronized (items) {
				// A position past the end returns the first item instead, which throws
				// NoSuchElementException if the list is empty.
				if (items.size() > position) {
					return items.get(position);
				} else {
					return items.iterator().next();
				}
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The row type follows the item's class; an item of any other class yields a null view.
		ModelNode item = (ModelNode) getItem(position);
		View retval = null;

		if (item instanceof RemotePlaybackItem) {
			RemotePlaybackItem rpi = (RemotePlaybackItem) item;
			PlaybackEntry entry;

			// Recycle a PlaybackEntry if one is offered; otherwise inflate a new one and link it
			// to this adapter.
			if (convertView != null && convertView instanceof PlaybackEntry) {
				entry = (PlaybackEntry) convertView;
			} else {
				LayoutInflater li = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				entry = (PlaybackEntry) li.inflate(Layout.playback_entry,
						parent, false);
				entry.setAdapter(this);
			}

			entry.setSoundEffectsEnabled(false);
			entry.setOnClickListener(entry);
			entry.bindPlayback(rpi);
			// Measuring the unattached row gives its natural height; a change updates itemHeight
			// and posts a resize so the list height follows, while rows of the same height post
			// nothing.
			entry.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int newItemHeight = entry.getMeasuredHeight();
			if (itemHeight != newItemHeight) {
				itemHeight = newItemHeight;
				postResize();
			}

			retval = entry;

		} else if (item instanceof AbstractDevice) {
			AbstractDevice speaker = (AbstractDevice) item;

			SpeakerListEntry entry;
			if (convertView != null && convertView instanceof SpeakerListEntry) {
				entry = (SpeakerListEntry) convertView;
			} else {
				LayoutInflater li = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				entry = (SpeakerListEntry) li.inflate(
						Layout.speaker_list_entry, parent, false);
				entry.setAdapter(this);
			}

			entry.setSoundEffectsEnabled(false);
			entry.setOnClickListener(entry);

			ImageView addIcon = (ImageView) entry.findViewById(Id.add);
			ImageView backIcon = (ImageView) entry.findViewById(Id.back);
			// The alphas are reset on every bind because a recycled entry can still carry values
			// from another row.
			backIcon.setAlpha(1f);
			TextView label = (TextView) entry.findViewById(Id.label);
			ImageView icon = (ImageView) entry.findViewById(Id.icon);
			icon.setImageResource(DrawableRes.device);

			// The native output row hides its add icon, and its label and binding depend on
			// whether any listed speaker's AirportDevice is CONNECTED.
			if (speaker instanceof NativeOutputDevice) {
				NativeOutputDevice nativeDevice = (NativeOutputDevice) speaker;
				addIcon.setAlpha(0f);
				addIcon.setImageResource(DrawableRes.add2);

				if (hasMasterSpeaker()) {
					label.setText(activity.getString(StringRes.master_device));
					icon.setImageResource(DrawableRes.item_speakers);
					entry.bindMaster(controller);
				} else {
					label.setText(activity.getString(StringRes.this_device));
					entry.bindRadio(nativeDevice, controller);
				}

			} else {
				label.setText(speaker.getLabel());
				addIcon.setAlpha(1f);
				icon.setImageResource(DrawableRes.item_speaker);

				// Other AbstractDevice rows show their label but are bound only when they are
				// SpeakerModel instances.
				if (speaker instanceof SpeakerModel) {
					SpeakerModel speakerModel = (SpeakerModel) speaker;
					entry.bindSpeaker(speakerModel);
				}
			}

			entry.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int newItemHeight = entry.getMeasuredHeight();
			if (itemHeight != newItemHeight) {
				itemHeight = newItemHeight;
				postResize();
			}

			retval = entry;

		} else if (item instanceof KnxPlaybackInfo) {
			KnxPlaybackInfo knxRi = (KnxPlaybackInfo) item;

			PlaybackEntry entry;
			if (convertView != null && convertView instanceof PlaybackEntry) {
				entry = (PlaybackEntry) convertView;
			} else {
				LayoutInflater li = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				entry = (PlaybackEntry) li.inflate(Layout.playback_entry,
						parent, false);
				entry.setAdapter(this);
			}

			entry.setSoundEffectsEnabled(false);
			entry.setOnClickListener(entry);
			entry.bindSimpleItem(knxRi);
			entry.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int newItemHeight = entry.getMeasuredHeight();
			if (itemHeight != newItemHeight) {
				itemHeight = newItemHeight;
				postResize();
			}

			retval = entry;
		}

		return retval;
	}

	private boolean hasMasterSpeaker() {
		// The scan runs under the items lock, so a concurrent rebuild cannot change the list
		// mid-loop.
		synchronized (getItems()) {
			for (ModelNode item : getItems()) {
				if (item instanceof SpeakerModel
						&& isMasterSpeaker((SpeakerModel) item)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Checks whether the device driving this speaker is in the master
	 * connection state.
	 *
	 * @return true if it's the master, false otherwise
	 */
	private boolean isMasterSpeaker(SpeakerModel speaker) {
		// The cast expects every SpeakerModel to be driven by an AirportDevice; any other driver
		// throws ClassCastException.
		return ((AirportDevice) speaker.getDrivenBy()).getConnectionState() == ConnectionState.CONNECTED;
	}

	// ModelListener

	@Override
	public void onAdded(ModelEvent event) {
		// In playbacks mode, playback-related events also schedule a refresh; the speaker checks
		// below run in both modes, and repeated schedules collapse into one rebuild.
		if (showPlaybacks) {
			refreshIfRelevant(event);
		}

		// A stage device addition updates the speakers set before the refresh, so the rebuild sees
		// the new speaker.
		if (event.getSource() instanceof DeviceInArea) {
			DeviceInArea dia = (DeviceInArea) event.getSource();
			if (dia.getDevice() instanceof SpeakerModel) {
				synchronized (speakers) {
					speakers.add((SpeakerModel) dia.getDevice());
				}
			}
			scheduleRefresh();
		} else if (event.getSource() instanceof SpeakerModel
				|| event.getTarget() instanceof AirportDevice
				|| (event.getTarget() instanceof Stage && "desiredControlMasterVolumeOf"
						.equals(event.getName()))) {
			scheduleRefresh();
		}

		// Rebuild always for toggling a speaker
		if (event.getName() == "switchedOn"
				|| event.getName() == "connectionState") {
			scheduleRefresh();
		}
	}

	private void refreshIfRelevant(ModelEvent event) {
		String prop = event.getName();
		if ((event.getTarget() instanceof KnxPlaybackInfo
				|| event.getName() == "knxPlayback")) {
			scheduleRefresh();
		} else if (event.getSource() instanceof RemoteDevice
				|| event.getSource() instanceof RemotePlaybackItem
				|| prop == "hasMultipleItems"
				|| prop == "currentTitle"
				|| prop == "exclusiveOnDevice"
				|| prop == "state"
				|| (event.getTarget() instanceof AirportDevice && "usedBy"
						.equals(prop))) {
			scheduleRefresh();
		}
	}

	public void scheduleRefresh() {
		// At most one RebuildRunnable is pending at a time: ten events within 200 ms give a single
		// rebuild, because the flag stays set until the runnable runs.
		if (!refreshPending) {
			refreshPending = true;
			listView.postDelayed(new RebuildRunnable(this), 200);
		}
	}

	@Override
	public void onRemoved(ModelEvent event) {
		if (showPlaybacks) {
			refreshIfRelevant(event);
		}

		// Mirrors onAdded: removing a stage device drops its speaker from the set before the
		// rebuild.
		if (event.getSource() instanceof DeviceInArea) {
			DeviceInArea dia = (DeviceInArea) event.getSource();
			if (dia.getDevice() instanceof SpeakerModel) {
				synchronized (speakers) {
					speakers.remove((SpeakerModel) dia.getDevice());
				}
			}
			scheduleRefresh();
		} else if (event.getSource() instanceof SpeakerModel) {
			scheduleRefresh();
		}

		// Rebuild only for toggling a speaker
		if (event.getName() == "switchedOn"
				|| event.getName() == "connectionState"
				|| (event.getTarget() instanceof Stage && "desiredControlMasterVolumeOf"
						.equals(event.getName()))) {
			scheduleRefresh();
		}
	}

	public void setKeepOpen(boolean keepOpen) {
		this.keepOpen = keepOpen;
		// Turning keepOpen off refreshes once, to apply the changes onChanged skipped while it was
		// set.
		if (!this.keepOpen) {
			scheduleRefresh();
		}
	}

	@Override
	public void onChanged(ModelEvent event) {
		if (showPlaybacks) {
			refreshIfRelevant(event);
		}

		String prop = event.getName();
		// Property changes on speakers, volumes, usage and custom features refresh the rows unless
		// keepOpen holds them back; any other stage change reruns updateSlide.
		if (event.getTarget() instanceof SpeakerModel) {
			if (!keepOpen) {
				scheduleRefresh();
			}
		} else if (event.getTarget() instanceof NativeOutputDevice
				&& "volume".equals(prop)) {
			if (!keepOpen) {
				scheduleRefresh();
			}
		} else if (event.getTarget() instanceof Stage
				&& "masterVolume".equals(prop)) {
			if (!keepOpen) {
				scheduleRefresh();
			}
		} else if (event.getTarget() instanceof Stage
				&& "desiredControlMasterVolumeOf".equals(prop)) {
			if (!keepOpen) {
				scheduleRefresh();
			}
		} else if (event.getTarget() instanceof RemoteDevice
				&& "masterVolume".equals(prop)) {
			if (!keepOpen) {
				scheduleRefresh();
			}
		} else if (event.getTarget() instanceof AirportDevice
				&& "usedBy".equals(prop)) {
			if (!keepOpen) {
				scheduleRefresh();
			}
		} else if (event.getTarget() instanceof AirportDevice
				&& "customFeatureRunning".equals(prop)) {
			if (!keepOpen) {
				scheduleRefresh();
			}
		} else if (event.getTarget() instanceof AirportDevice
				&& "remoteVolume".equals(prop)) {
			if (!keepOpen) {
				scheduleRefresh();
			}
		} else if (event.getTarget() instanceof AirportDevice
				&& "customFeatureVolume".equals(prop)) {
			if (!keepOpen) {
				scheduleRefresh();
			}
		} else if (event.getTarget() instanceof Stage) {
			updateSlide();
		}
	}

	public static void handleSpeakerTap(SpeakerModel speaker, Context context) {
		AirportDevice connection = (AirportDevice) speaker.getDrivenBy();
		// A speaker that is off, unavailable and running no custom feature cannot be toggled; it
		// only plays the OK indicator.
		if (!connection.isSwitchedOn() && !connection.isAvailable()
				&& connection.getCustomFeatureRunningValue() == null) {
			DeviceUtils.playOkIndicator(context);
			return;
		}

		// Let the running playback handle the speaker first
		if (AbstractPlaybackService.speakerViewController != null) {
			boolean masterAssigned = AbstractPlaybackService.speakerViewController
					.connectDevice(speaker);
			if (masterAssigned) {
				return;
			}
		}

		// Toggle the speaker
		if (connection.isSwitchedOn()) {
			connection.setSwitchedOn(false);

		} else if (connection.isAvailable()) {
			connection.setSwitchedOn(true);
		}
		DeviceUtils.vibrate(context);
	}

	public Stage getController() {
		return controller;
	}

	public void selectTab(boolean playbacks) {
		Button speakersButton = (Button) controlsView
				.findViewById(Id.speakersButton);
		Button playbacksButton = (Button) controlsView
				.findViewById(Id.playbacksButton);

		// The chosen tab button is highlighted and the other reset before the mode switches; the
		// rows change only after the rebuild scheduled 200 ms later.
		Button selected = playbacks ? playbacksButton : speakersButton;
		Button unselected = playbacks ? speakersButton : playbacksButton;

		selected.setTextColor(activity.getResources().getColor(
				android.R.color.black));
		selected.setBackgroundResource(DrawableRes.selector_button_pressed);

		unselected.setTextColor(activity.getResources().getColor(
				ColorRes.selector_button_color));
		unselected.setBackgroundResource(DrawableRes.selector_button_unpressed);

		showPlaybacks = playbacks;
		scheduleRefresh();
	}

}
