/*
 * One row of the latency list: it shows a speaker's label, icon and latency, with plus and minus
 * buttons that step the latency stored on its AirportDevice. bind runs once per inflated view to
 * wire click listeners, and bindSpeaker runs for every position to fill in values and set colours.
 * The buttons are enabled only for a speaker outside the unused-devices group whose device is
 * CONNECTED. Tapping a row in the unused group removes the speaker and its driving device from
 * that group.
 */
package com.melririx.ui.view.settings.latency;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;

public class LatencyListEntry extends FrameLayout implements View.OnClickListener
{
	private AbstractSettings configuration;
	private SpeakerModel speaker;
	private LatencyAdapter listAdapter;

	public LatencyListEntry (Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void bind (AbstractSettings configuration, LatencyAdapter listAdapter)
	{
		this.configuration = configuration;
		this.listAdapter = listAdapter;
		
		View backButton = findViewById(ResourceIds.Id.seek_back);
		if (backButton != null)
		{
			backButton.setOnClickListener(this);
			backButton.setSoundEffectsEnabled(false);
		}
		setOnClickListener(this);
		Button plusButton = getPlusButton();
		if (plusButton != null)
		{
			plusButton.setOnClickListener(this);
		}
		Button minusButton = getMinusButton();
		if (minusButton != null)
		{
			minusButton.setOnClickListener(this);
		}
	}

	public void bindSpeaker (SpeakerModel speaker)
	{
		this.speaker = speaker;
		AirportDevice airportDevice = (AirportDevice) speaker.getDrivenBy();
		((ImageView) findViewById(ResourceIds.Id.back)).setAlpha(1.0f);
		TextView label = (TextView) findViewById(ResourceIds.Id.label);
		ImageView imageView = (ImageView) findViewById(ResourceIds.Id.icon);
		TextView latencyValue = (TextView) findViewById(ResourceIds.Id.latency);
		if (airportDevice != null)
		{
			// The stored value is cast to int and then multiplied by 7, so a stored 3 displays as
			// "21ms" and any fraction is dropped.
			latencyValue.setText(7 * (int) airportDevice.getLatencyValue() + "ms");
		}
		label.setText(speaker.getLabel());
		
		ImageView deleteButton = (ImageView) findViewById(ResourceIds.Id.delete);
		if (deleteButton != null)
		{
			deleteButton.setImageResource(ResourceIds.DrawableRes.close_button);
		}

		Button plusButton = getPlusButton();
		if (plusButton != null)
		{
			// Both buttons start disabled and are enabled again only in the connected branch
			// below.
			plusButton.setEnabled(false);
		}
		Button minusButton = getMinusButton();
		if (minusButton != null)
		{
			minusButton.setEnabled(false);
		}
		
		if (speaker.getParent() == configuration.getUnusedDevices())
		{
			imageView.setAlpha(0.25f);
			if (deleteButton != null)
			{
				deleteButton.setAlpha(1.0f);
			}
			label.setTextColor(0xff555555);
			latencyValue.setTextColor(0xff555555);
		}
		else
		{
			if (deleteButton != null)
			{
				deleteButton.setAlpha(0.0f);
			}
			// Outside the unused group, a row is shown active only when its device exists and is
			// CONNECTED; otherwise it stays grey with the buttons off.
			if (airportDevice != null && airportDevice.getConnectionState() == ConnectionState.CONNECTED)
			{
				if (plusButton != null) plusButton.setEnabled(true);
				if (minusButton != null) minusButton.setEnabled(true);
				imageView.setAlpha(1.0f);
				label.setTextColor(0xFFFF8800);
				latencyValue.setTextColor(0xFFFF8800);
			}
			else
			{
				imageView.setAlpha(0.5f);
				label.setTextColor(0xffaaaaaa);
				latencyValue.setTextColor(0xffaaaaaa);
			}
		}
	}
	
	private Button getMinusButton ()
	{
		return (Button)findViewById(ResourceIds.Id.latency_minus);
	}

	private Button getPlusButton ()
	{
		return (Button)findViewById(ResourceIds.Id.latency_plus);
	}

	@Override
    public void onClick (View v)
    {
    	if (this == v)
    	{
	        if (speaker.getParent() == configuration.getUnusedDevices())
	        {
	        	configuration.getUnusedDevices().removeDevice(speaker.getDrivenBy());
	        	configuration.getUnusedDevices().removeDevice(speaker);
	        	DeviceUtils.vibrate(getContext());
	        }
        	else
        	{
        		DeviceUtils.playOkIndicator(getContext());
        	}
    	}
    	// A click is checked against the row, the plus button and the minus button in turn; each
    	// view matches at most one of these.
    	AirportDevice airportDevice = (AirportDevice) speaker.getDrivenBy();
    	if (getPlusButton() == v)
    	{
    		if (airportDevice != null)
    		{
    			// No upper bound is applied; every tap adds 1 to the stored value, which adds 7 ms
    			// to the displayed figure.
    			airportDevice.setLatencyValue(airportDevice.getLatencyValue() + 1);
    			DeviceUtils.vibrate(getContext());
    		}
    		else
    		{
    			DeviceUtils.playOkIndicator(getContext());
    		}
    	}
    	if (getMinusButton() == v)
    	{
    		// Minus stops at zero: at a stored 0, or with no device, nothing changes and only the
    		// OK indicator plays.
    		if (airportDevice != null && airportDevice.getLatencyValue() > 0)
    		{
    			airportDevice.setLatencyValue(airportDevice.getLatencyValue() - 1);
    			DeviceUtils.vibrate(getContext());
    		}
    		else
    		{
    			DeviceUtils.playOkIndicator(getContext());
    		}
    	}
    }

	public AbstractSettings getConfiguration ()
	{
		return configuration;
	}

	public SpeakerModel getSpeaker ()
	{
		return speaker;
	}

	public LatencyAdapter getListAdapter ()
	{
		return listAdapter;
	}
}
