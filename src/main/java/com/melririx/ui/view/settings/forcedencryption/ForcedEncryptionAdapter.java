/*
 * Supplies a ListView with one row per speaker in the session configuration, sorted by lower-case
 * label, each drawn by a ForcedEncryptionListEntry. reload builds a new sorted list into `loaded`
 * while holding the configuration's monitor, then schedules a RefreshTask. That task runs on the
 * main looper 250 ms later, swaps `loaded` into `speakers` (which getCount, getItem and getView
 * read) and notifies the list. As a configuration listener, speaker additions and removals rebuild
 * the list, while changes aimed at an AirportDevice only redraw the rows. unregister must be
 * called to stop receiving events.
 */
package com.melririx.ui.view.settings.forcedencryption;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.model.ModelEvent;
import app.model.ModelListener;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.view.settings.SettingsView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ForcedEncryptionAdapter extends BaseAdapter implements ModelListener
{
	private AirSuiteModel session;
	private Context context;
	List<SpeakerModel> speakers = new ArrayList<SpeakerModel>();
	/** The list that reload built last; RefreshTask puts it in place on the main thread. */
	volatile List<SpeakerModel> loaded;
	/**
	 * True from the moment a RefreshTask is posted until it runs; while it is set, further refresh
	 * requests fold into the pending task.
	 */
	boolean notifyScheduled;
	private SettingsView settingsView;
	
	public ForcedEncryptionAdapter (AirSuiteModel app, Context context, SettingsView settingsView)
	{
		this.session = app;
		this.context = context;
		this.settingsView = settingsView;
		reload();
		// Takes the new list at once so the list has rows before the first posted refresh; that
		// refresh still runs 250 ms later and assigns the same list again.
		speakers = loaded;
		// Registered only after the first load, so configuration events before this point are not
		// seen.
		app.getConfiguration().addListener(this);
	}

	private void reload ()
	{
		synchronized (session.getConfiguration())
		{
			Collection<SpeakerModel> allSpeakers = session.getConfiguration().collectAll(SpeakerModel.class);
			
			// sorted by lower-case label
			Map<String, SpeakerModel> map = new TreeMap<String, SpeakerModel>();
			// The NUL separator sorts below any printable character, so "den\0<id>" comes before
			// "den2\0<id>" and a label precedes longer labels it prefixes.
			for (SpeakerModel speaker : allSpeakers)
			{
				// Keyed by lower-case label and device id, so speakers whose labels match
				// ignoring case are each listed.
				map.put(speaker.getLabel().toLowerCase() + "\0" + speaker.getDeviceId(), speaker);
			}
			loaded = new ArrayList<SpeakerModel>(map.values());			
			
			scheduleRefresh();
		}
	}
	
	public void unregister ()
	{
		this.session.getConfiguration().removeListener(this);
	}

	@Override
	public int getCount ()
	{
		return speakers.size();
	}

	@Override
	public Object getItem (int position)
	{
		return speakers.get(position);
	}

	@Override
	public long getItemId (int position)
	{
		// Every row reports id 0, so item ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		SpeakerModel speaker = (SpeakerModel) getItem(position);
		ForcedEncryptionListEntry view = null;
		if (convertView != null)
		{
			view = (ForcedEncryptionListEntry) convertView;
		}
		else
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int itemLayout = getItemLayout();
			view = (ForcedEncryptionListEntry) li.inflate(itemLayout, parent, false);
			// Binding to the configuration and this adapter happens only when a view is inflated;
			// recycled views keep that binding and only get a new speaker below.
			view.bind(session.getConfiguration(), this);
		}

		view.setSoundEffectsEnabled(false);
		view.bindSpeaker(speaker);
		return view;
	}

	protected int getItemLayout ()
	{
		return ResourceIds.Layout.setting_choice;
	}

	@Override
	public void onAdded (ModelEvent event)
	{
		if (event.getSource() instanceof SpeakerModel)
		{
			reload();
		}
	}

	@Override
	public void onRemoved (ModelEvent event)
	{
		if (event.getSource() instanceof SpeakerModel)
		{
			reload();
		}
	}

	@Override
	public void onChanged (ModelEvent event)
	{
		// Device changes don't alter which speakers are listed, so the list is not rebuilt; a
		// refresh redraws rows, and bindSpeaker rereads the device state.
		if (event.getTarget() instanceof AirportDevice)
		{
			scheduleRefresh();
		}
	}
	
	private void scheduleRefresh ()
	{
		if (!notifyScheduled)
		{
			notifyScheduled = true;
			// Posting to the main looper keeps the list swap and notifyDataSetChanged on the UI
			// thread, and the 250 ms delay lets a burst of events share one refresh.
			new Handler(Looper.getMainLooper()).postDelayed(new RefreshTask(this), 250);
		}
	}

	public SettingsView getSettingsView ()
	{
		return settingsView;
	}
}
