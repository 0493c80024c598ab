/*
 * Supplies a ListView with one LatencyListEntry row per speaker, sorted by lower-case label, using
 * the same load, post and swap cycle as the forced-encryption list. While the MainActivity is
 * locked, speakers driven by a non-custom AirportDevice are left out. When isFiltered returns
 * true, only speakers placed on the first stage are kept. Speaker additions and removals rebuild
 * the list, device changes only redraw it, and unregister stops the events.
 */
package com.melririx.ui.view.settings.latency;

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
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Stage;
import com.melririx.player.device.AbstractDevice;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.app.MainActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class LatencyAdapter extends BaseAdapter implements ModelListener
{
	private AirSuiteModel session;
	private Context context;
	List<SpeakerModel> speakers = new ArrayList<SpeakerModel>();
	/** The list that reload built last; RefreshTask puts it in place on the main thread. */
	volatile List<SpeakerModel> loaded;
	boolean notifyScheduled;
	
	public LatencyAdapter (AirSuiteModel app, Context context)
	{
		this.session = app;
		this.context = context;
		reload();
		speakers = loaded;
		app.getConfiguration().addListener(this);
	}

	/**
	 * Hook for subclasses; returning true limits the list to speakers on the first stage, while
	 * false here skips the stage lookup entirely.
	 */
	protected boolean isFiltered ()
	{
		return false;
	}
	
	private void reload ()
	{
		synchronized (session.getConfiguration())
		{
			// The context must be a MainActivity. The lock state is read only here, so toggling it
			// changes the list only at the next speaker addition or removal.
			boolean locked = ((MainActivity)context).isLocked();
			Collection<SpeakerModel> allSpeakers = session.getConfiguration().collectAll(SpeakerModel.class);

			// when filtered, only speakers placed on the first stage are listed
			Set<SpeakerModel> filterSet = null;
			if (isFiltered())
			{
				// Only the first stage is used, so filtering needs at least one stage to exist.
				Stage stage = (Stage) session.getStages().getStages().get(0);
				filterSet = new HashSet<SpeakerModel>();
				for (DeviceInArea deviceInArea : stage.getDevices())
				{
					if (deviceInArea.getDevice() instanceof SpeakerModel)
					{
						filterSet.add((SpeakerModel) deviceInArea.getDevice());
					}
				}
			}
			
			// sorted by lower-case label
			Map<String, SpeakerModel> map = new TreeMap<String, SpeakerModel>();
			for (SpeakerModel speaker : allSpeakers)
			{
				// Example: while locked, a speaker driven by an AirportDevice that is not custom
				// is skipped; a speaker with no driving device is kept, because null fails the
				// instanceof test.
				if (locked)
				{
					AbstractDevice device = speaker.getDrivenBy();
					if (device instanceof AirportDevice && !device.isCustomDevice())
					{
						continue;
					}
				}
				// filterSet is non-null here only because both this check and the one above call
				// isFiltered and get the same answer.
				if (isFiltered() && !filterSet.contains(speaker)) continue;
				// Keyed by device id too, so speakers whose labels match ignoring case are each
				// listed.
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
		return 0;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent)
	{
		SpeakerModel speaker = (SpeakerModel) getItem(position);
		LatencyListEntry view = null;
		if (convertView != null)
		{
			view = (LatencyListEntry) convertView;
		}
		else
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int itemLayout = getItemLayout();
			view = (LatencyListEntry) li.inflate(itemLayout, parent, false);
			view.bind(session.getConfiguration(), this);
		}

		view.setSoundEffectsEnabled(false);
		view.bindSpeaker(speaker);
		return view;
	}

	protected int getItemLayout ()
	{
		return ResourceIds.Layout.latency_list_entry;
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
		// Latency and connection changes don't alter which speakers are listed, so only a redraw
		// is scheduled.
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
			// Runs the refresh on the UI thread after 250 ms, folding bursts of events into one
			// notify.
			new Handler(Looper.getMainLooper()).postDelayed(new RefreshTask(this), 250);
		}
	}

}
