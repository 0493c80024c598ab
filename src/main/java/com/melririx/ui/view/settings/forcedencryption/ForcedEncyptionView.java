/*
 * ListView that, when suspended, stops its ForcedEncryptionAdapter from listening to configuration
 * events; any other adapter type makes the cast fail.
 */
package com.melririx.ui.view.settings.forcedencryption;

import android.content.Context;
import android.widget.ListView;

import com.melririx.ui.view.Pausable;

public class ForcedEncyptionView extends ListView implements Pausable
{
	public ForcedEncyptionView (Context context)
	{
		super(context);
	}
	
	@Override
	public void suspend ()
	{
		ForcedEncryptionAdapter adapter = (ForcedEncryptionAdapter) getAdapter();
		adapter.unregister();
	}
}
