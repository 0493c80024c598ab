/*
 * Supplies a grid menu with the speakers that can still be dragged onto the stage, and keeps that
 * list current as the settings and the stage change. The constructor registers for events from
 * both models and records the speakers already placed. Each add, remove or change event that
 * concerns speakers, airport devices or stage areas rebuilds the list, which is then sorted by
 * label with placed, unavailable and, when locked, some airport-driven speakers left out. Views
 * bound in createView are remembered so that clicks and drags can be mapped back to their speaker,
 * and a click shows a hint to drag instead. The first build happens when setMenu attaches the
 * menu, and reload detaches from both models and drops both lists.
 */
package com.melririx.ui.view.menu;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.action.OpenDialogAction;
import com.melririx.player.config.settings.SettingsXmlFactory;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MenuPresenter extends MenuAdapter implements ModelListener {

	/**
	 * Cast to MainActivity in buildItems and showHelp, so it must be that activity.
	 */
	private Context context;

	private AbstractSettings source;
	private Stage stage;

	/**
	 * Rebuilt in place by buildItems and also used as its lock; getItems hands out copies of it.
	 */
	private List<AbstractDevice> items = new ArrayList<AbstractDevice>();

	/**
	 * Speakers currently placed on the stage, which buildItems leaves out of the menu.
	 */
	private Collection<SpeakerModel> stagedItems = new HashSet<SpeakerModel>();

	/**
	 * Count of leading sorted entries that buildItems drops; zero or a negative value keeps them
	 * all.
	 */
	private int maxCount;

	/**
	 * Maps each bound view to the speaker last drawn into it; a recycled view simply gets its
	 * entry replaced.
	 */
	private Map<View, SpeakerModel> viewToItem = new HashMap<View, SpeakerModel>();

	public MenuPresenter(Context context, AbstractSettings source,
			Stage stage, int maxCount) {
		this.context = context;
		this.source = source;
		this.stage = stage;
		this.maxCount = maxCount;

		// Listening to both models lets device changes in the settings and placements on the stage
		// reach onAdded, onRemoved and onChanged.
		source.addListener(this);
		stage.addListener(this);

		// collect speakers already placed on the stage
		for (DeviceInArea area : stage.getDevices()) {
			// Only speakers are tracked; other devices placed in areas never affect the menu.
			if (area.getDevice() instanceof SpeakerModel)
				this.stagedItems.add((SpeakerModel) area.getDevice());
		}
	}

	@Override
	public View createView(Context context, View convertView,
			OperationAwareModel item, ViewGroup parent) {
		SpeakerModel speaker = (SpeakerModel) item;
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(ResourceIds.Layout.menu_entry, parent,
					false);
		}

		// Recorded before the view is filled, so handleClick and getItemForView can resolve this
		// view back to its speaker.
		viewToItem.put(view, speaker);

		ImageView icon = (ImageView) view.findViewById(ResourceIds.Id.item_icon);
		icon.setImageResource(ResourceIds.DrawableRes.item_speaker);

		TextView label = (TextView) view.findViewById(ResourceIds.Id.item_label);
		label.setText(speaker.getLabel());

		return view;
	}

	@Override
	public void onAdded(ModelEvent event) {
		// Stage placement events update stagedItems before the rebuild, so a speaker just placed
		// drops out of the menu and one just removed returns.
		if (event.getSource() instanceof DeviceInArea) {
			// a device was added to a area
			DeviceInArea deviceInArea = (DeviceInArea) event.getSource();
			if (deviceInArea.getDevice() instanceof SpeakerModel) {
				synchronized (this.stagedItems) {
					this.stagedItems.add((SpeakerModel) deviceInArea
							.getDevice());
				}
			}
			this.refresh();
		} else if (event.getSource() instanceof SpeakerModel
				|| event.getTarget() instanceof AirportDevice
				|| event.getTarget() instanceof SpeakerModel) {
			// a speaker or airport device was added
			this.refresh();
		}
	}

	@Override
	public void reload() {
		// After this, getItems returns an empty list because items is null.
		this.source.removeListener(this);
		this.stage.removeListener(this);
		this.stagedItems = null;
		this.items = null;
	}

	@Override
	public void setMenu(com.melririx.ui.view.menu.GridMenu menu) {
		super.setMenu(menu);
		// The first list is built here; a refresh before a menu is set rebuilds the list but
		// schedules no redraw.
		refresh();
	}
	
	/**
	 * Rebuilds the list and then asks the menu to redraw; while no menu is set, only the list is
	 * rebuilt.
	 */
	private void refresh() {
		this.buildItems();
		GridMenu menu = this.getMenu();
		if (menu != null)
			menu.scheduleRefresh();
	}

	@Override
	public void onRemoved(ModelEvent event) {
		if (event.getSource() instanceof DeviceInArea) {
			// a device was removed from a area
			DeviceInArea deviceInArea = (DeviceInArea) event.getSource();
			if (deviceInArea.getDevice() instanceof SpeakerModel) {
				synchronized (this.stagedItems) {
					this.stagedItems.remove((SpeakerModel) deviceInArea
							.getDevice());
				}
			}
			this.refresh();
		} else if (event.getSource() instanceof SpeakerModel) {
			// a speaker was removed
			this.refresh();
		}
	}

	@Override
	public void onChanged(ModelEvent event) {
		if (event.getTarget() instanceof SpeakerModel
				|| event.getTarget() instanceof AirportDevice) {
			// a speaker or airport device was changed
			this.refresh();
		}
	}

	@Override
	public Collection<OperationAwareModel> getItems() {
		// Returns a copy taken under the items lock, so the menu can iterate while events rebuild
		// the list.
		List<OperationAwareModel> items = new ArrayList<OperationAwareModel>();
		if (this.items != null)
			synchronized (this.items) {
				items.addAll(this.items);
			}
		return items;
	}

	private List<AbstractDevice> buildItems() {
		// The lock state is read once per build and applies to every speaker in it.
		boolean isLocked = ((MainActivity)this.context).isLocked();
		// Locks are taken in the order items, source, stagedItems; getItems takes only items.
		synchronized (this.items) {
			synchronized (this.source) {
				// remove all items from the menu
				this.items.clear();

				// sort via tree map
				Map<String, SpeakerModel> sorted = new TreeMap<String, SpeakerModel>();
				synchronized (this.stagedItems) {
					// add used and unused devices
					Collection<AbstractDevice> devices = new HashSet<AbstractDevice>(
							this.source.getDevices().getDevices());
					devices.addAll(this.source.getUnusedDevices().getDevices());

					for (AbstractDevice device : devices) {
						if (device instanceof SpeakerModel) {
							SpeakerModel item = (SpeakerModel) device;
							AbstractDevice driver = item.getDrivenBy();
							// A speaker counts as AirMusic when its driver is an airport device
							// whose custom feature value is set, and it is then listed even if
							// unavailable.
							boolean isAirMusicSpeaker = driver instanceof AirportDevice
									&& ((AirportDevice) driver)
											.getCustomFeatureRunningValue() != null;

							if (item.isAvailable() || isAirMusicSpeaker) {
								if (this.stagedItems.contains(item))
									continue;
								// When the activity is locked, speakers driven by an airport
								// device that is not custom are left out.
								if (isLocked && driver instanceof AirportDevice
										&& driver.isCustomDevice() == false)
									continue;
								// The key sorts case-insensitively by label, and the NUL separator
								// keeps equal labels apart by device id: "Kitchen" with id 7 gives
								// "kitchen\07", which sorts before "kitchens\0…" because NUL is
								// the lowest character.
								sorted.put(item.getLabel().toLowerCase() + "\0" + item.getDeviceId(), item);
							}
						}
					}
				}

				// add items to menu, skipping the first maxCount entries
				if (this.maxCount > 0) {
					// With maxCount 2 and sorted speakers A, B, C and D, only C and D reach the
					// menu.
					int offset = 0;
					for (SpeakerModel item : sorted.values()) {
						if (offset < this.maxCount) {
							offset++;
							continue;
						}
						this.items.add(item);
					}
				} else {
					this.items.addAll(sorted.values());
				}

				return this.items;
			}
		}
	}

	@Override
	public boolean handleClick(View view) {
		// Only views bound by this presenter count as handled. For those, a hint dialog is shown
		// and the ok indicator plays.
		SpeakerModel speaker = this.viewToItem.get(view);
		if (speaker != null) {
			new AlertDialog.Builder(this.context)
					.setMessage(
							this.context
									.getString(ResourceIds.StringRes.DragToStageText))
					.setPositiveButton(ResourceIds.StringRes.ok,
							new DragHintCancelListener(this))
					.setNeutralButton(
							ResourceIds.StringRes.DragToStageShowHelp,
							new DragHintHelpListener(this)).show();
			// The indicator plays right after the dialog is shown, on every click on a bound view.
			DeviceUtils.playOkIndicator(this.context);
			return true;
		}
		return false;
	}

	final void showHelp() {
		// The help dialog is described by text fields; the view controller id is the help layout
		// resource id written as a decimal string.
		OpenDialogAction openDialog = SettingsXmlFactory.createOpenDialogAction(null);
		openDialog.setIconText("item_help");
		openDialog.setIdentifierText("help");
		openDialog.setViewControllerIdText(ResourceIds.Layout.dialog_help + "");

		((MainActivity) this.context).getUiController().execute(openDialog);
	}

	@Override
	public boolean hasDragPreview() {
		return true;
	}

	@Override
	public OperationAwareModel getItemForView(View view) {
		// Returns null for views that createView never bound.
		return this.viewToItem.get(view);
	}
}
