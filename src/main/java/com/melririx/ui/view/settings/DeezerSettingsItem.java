/*
 * Builds the Deezer settings page: a black ListView with its own SettingsAdapter, filled from an
 * optional radio source and an optional Deezer source and always ending with a log-off row. Either
 * source may be null, and then its toggles are skipped. The log-off row is still added, though
 * like every node it must pass isSettingEnabled. The adapter is set to filter 0 after the last
 * add, so every accepted node is listed in insertion order.
 */
package com.melririx.ui.view.settings;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.deezer.DeezerDataSource;
import com.melririx.player.deezer.StreamingDataSource;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.settings.titled.TitledSetting;

class DeezerSettingsItem extends TitledSetting
{

  DeezerSettingsItem(SettingsView settingsView, String title, StreamingDataSource radioSettings, DeezerDataSource deezerSettings)
  {
    super(title);this.settingsView = settingsView;this.radioSettings = radioSettings;this.deezerSettings = deezerSettings;
  }
  
  @Override
  public View createView(AirSuiteModel model)
  {
    ListView returnValue = new ListView(settingsView.getContext());
    returnValue.setBackgroundColor(Color.BLACK);
    SettingsAdapter adapter = new SettingsAdapter(settingsView.getContext(), settingsView);
    if (radioSettings != null)
    {
      radioSettings.setShowSourceValue(radioSettings.isShowSource());
      // As with the Deezer toggle below, restartNeeded is true only on non-tablet layouts, so
      // changing this switch there marks a restart as needed.
      adapter.addItemWithLabels(radioSettings.getShowSource(), !DeviceUtils.useTabletLayout(settingsView.getContext()), ResourceIds.StringRes.showDeezerRadio, ResourceIds.StringRes.showDeezerRadioDesc);
    }
    if (deezerSettings != null)
    {
      deezerSettings.setShowSourceValue(deezerSettings.isShowSource());
      adapter.addItemWithLabels(deezerSettings.getShowSource(), !DeviceUtils.useTabletLayout(settingsView.getContext()), ResourceIds.StringRes.showDeezer, ResourceIds.StringRes.showDeezerDesc);
      
      deezerSettings.setSortFavoriteAlbumsByArtist(deezerSettings.isSortFavoriteAlbumsByArtist());
      adapter.addItemWithLabels(deezerSettings.getSortFavoriteAlbumsByArtistItem(), false, ResourceIds.StringRes.sortFavoriteAlbumsByArtist, ResourceIds.StringRes.sortFavoriteAlbumsByArtistDesc);
    }
    // The log-off item keeps this object as its owner so that its dialog and hint can reach
    // settingsView.
    adapter.addItemWithLabels(new DeezerLogoffItem(this, settingsView.getContext().getResources().getString(ResourceIds.StringRes.logoffDeezer)), false, ResourceIds.StringRes.logoffDeezer, ResourceIds.StringRes.logoffDeezerDesc);
    adapter.setFilterGroup(0);
    returnValue.setAdapter(adapter);
    return returnValue;
  }
  
  final SettingsView settingsView;
  private final StreamingDataSource radioSettings;
  private final DeezerDataSource deezerSettings;
}
