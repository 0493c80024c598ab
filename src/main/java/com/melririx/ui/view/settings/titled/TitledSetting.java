/*
 * Base for settings items whose title is the fixed string passed to the constructor rather than a
 * string resource looked up at call time.
 */
package com.melririx.ui.view.settings.titled;

import com.melririx.ui.view.settings.SettingsItem;

public abstract class TitledSetting extends SettingsItem
{
	private String title;

	public TitledSetting (String title)
	{
		super(null);
		this.title = title;
	}
	
    @Override
    public String getTitle ()
    {
        return title;
    }
}
