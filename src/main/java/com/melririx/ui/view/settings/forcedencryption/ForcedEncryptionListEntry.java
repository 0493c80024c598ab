/*
 * One row of the forced-encryption list: it shows a speaker's label and icon, plus a spinner of
 * three encryption choices for the AirportDevice that drives it. bind runs once per inflated view
 * to wire listeners and fill the spinner. bindSpeaker runs for every position shown: it presets
 * the spinner and dims rows in the unused-devices group and rows with no AirportDevice. Picking a
 * new spinner entry writes the matching EncryptionMode to the device and tells the settings view a
 * restart is needed. Tapping a row in the unused group removes the speaker and its driving device
 * from that group.
 */
package com.melririx.ui.view.settings.forcedencryption;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melririx.player.config.migration.AbstractSettings;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.EncryptionMode;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;

public class ForcedEncryptionListEntry extends FrameLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
	private AbstractSettings configuration;
	private SpeakerModel speaker;
	private ForcedEncryptionAdapter listAdapter;
	/**
	 * Spinner index the row last displayed or applied, -1 before any speaker is bound;
	 * onItemSelected ignores a selection equal to it.
	 */
	private int shownPosition = -1;

	public ForcedEncryptionListEntry (Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void bind (AbstractSettings configuration, ForcedEncryptionAdapter listAdapter)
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
		Spinner spinner = getSpinner();
		if (spinner != null)
		{
			spinner.setOnItemSelectedListener(this);
			
			// bindSpeaker selects index getValue() of the device's mode, and onItemSelected maps
			// 0, 1 and 2 back to NONE, FORCE_ENCRYPTED and FORCE_PLAIN, so these entries must keep
			// this order.
			String[] items = new String[]{ 
					getContext().getString(ResourceIds.StringRes.ForcedEncryption_NONE),
					getContext().getString(ResourceIds.StringRes.ForcedEncryption_ENCRYPTED), 
					getContext().getString(ResourceIds.StringRes.ForcedEncryption_PLAIN)
			};
			
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
		}
	}

	public void bindSpeaker (SpeakerModel speaker)
	{
		this.speaker = speaker;
		// Null when no device drives the speaker; the spinner branch and the colouring below both
		// handle that case.
		AirportDevice airportDevice = (AirportDevice) speaker.getDrivenBy();
		((ImageView) findViewById(ResourceIds.Id.back)).setAlpha(1.0f);
		TextView label = (TextView) findViewById(ResourceIds.Id.label);
		ImageView imageView = (ImageView) findViewById(ResourceIds.Id.icon);
		label.setText(speaker.getLabel());
		
		ImageView deleteButton = (ImageView) findViewById(ResourceIds.Id.delete);
		if (deleteButton != null)
		{
			deleteButton.setImageResource(ResourceIds.DrawableRes.close_button);
		}

		Spinner spinner = getSpinner();
		
		if (spinner != null)
		{
			// Disabled first; it is enabled again only for a speaker outside the unused group that
			// has an AirportDevice.
			spinner.setEnabled(false);
			if (airportDevice == null || airportDevice.getForcedEncryptionType () == null) 
			{
				// shownPosition is set before setSelection so the resulting onItemSelected call
				// matches it and returns without writing; e.g. a mode with value 2 sets
				// shownPosition 2, then setSelection(2), and the callback stops at the early
				// return.
				shownPosition = 0;
				spinner.setSelection(0);
			}
			else
			{
				shownPosition = airportDevice.getForcedEncryptionType ().getValue();
				spinner.setSelection(airportDevice.getForcedEncryptionType ().getValue());
			}
		}
		
		// Identity comparison: only speakers whose parent is the unused-devices group itself get
		// the faded look and the visible delete icon.
		if (speaker.getParent() == configuration.getUnusedDevices())
		{
			imageView.setAlpha(0.25f);
			if (deleteButton != null)
			{
				deleteButton.setAlpha(1.0f);
			}
			label.setTextColor(0xff555555);
		}
		else
		{
			if (deleteButton != null)
			{
				deleteButton.setAlpha(0.0f);
			}
			if (airportDevice != null)
			{
				if (spinner != null) spinner.setEnabled(true);
				imageView.setAlpha(1.0f);
				label.setTextColor(0xFFFF8800);
			}
			else
			{
				if (spinner != null) spinner.setEnabled(false);
				imageView.setAlpha(0.5f);
				label.setTextColor(0xffaaaaaa);
			}
		}
	}
	
	private Spinner getSpinner() {
		
		return (Spinner)findViewById(ResourceIds.Id.setting_choice_spinner);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Stops the spinner's own callback after setSelection, and any repeat of the current
		// choice, from rewriting the device mode.
		if (position == shownPosition)
		{
			return;
		}
		shownPosition = position;
		AirportDevice airportDevice = (AirportDevice) speaker.getDrivenBy();
		if (airportDevice != null)
		{
			switch (position) {
			case 0:
				airportDevice.setForcedEncryptionType(EncryptionMode.NONE);
				break;
			case 1:
				airportDevice.setForcedEncryptionType(EncryptionMode.FORCE_ENCRYPTED);
				break;
			case 2:
				airportDevice.setForcedEncryptionType(EncryptionMode.FORCE_PLAIN);
				break;
			}
						
			DeviceUtils.vibrate(getContext());
			// After a mode is written, the row vibrates and then tells the owning settings view
			// that a restart is needed.
			listAdapter.getSettingsView().markRestartNeeded();
		}
		else
		{
			// With no driving device, nothing is stored and only the OK indicator plays.
			DeviceUtils.playOkIndicator(getContext());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }

    @Override
    public void onClick (View v)
    {
    	if (this == v)
    	{
	        // Only speakers in the unused group can be removed by a tap; other rows just play the
	        // OK indicator.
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
    }

	public AbstractSettings getConfiguration ()
	{
		return configuration;
	}

	public SpeakerModel getSpeaker ()
	{
		return speaker;
	}

	public ForcedEncryptionAdapter getListAdapter ()
	{
		return listAdapter;
	}
}
