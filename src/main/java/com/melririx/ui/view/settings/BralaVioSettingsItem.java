/*
 * Builds the full-screen page for one source's settings: a black ListView backed by its own
 * SettingsAdapter, listing a show-source toggle and then three more toggles, all taken from one
 * BralaVioDataSource. Before each node is added, its current value is read and passed back to its
 * setter. The adapter is switched to filter 0 only after every node is in, because the visible
 * rows are computed at that moment.
 */
package com.melririx.ui.view.settings;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.settings.titled.TitledSetting;

class BralaVioSettingsItem extends TitledSetting
{

  BralaVioSettingsItem(SettingsView settingsView, String title, BralaVioDataSource bralaVioSettings)
  {
    super(title);this.settingsView = settingsView;this.bralaVioSettings = bralaVioSettings;
  }
  
  @Override
  public View createView(AirSuiteModel model)
  {
    ListView returnValue = new ListView(settingsView.getContext());
    returnValue.setBackgroundColor(Color.BLACK);
    SettingsAdapter adapter = new SettingsAdapter(settingsView.getContext(), settingsView);
    bralaVioSettings.setShowSourceValue(bralaVioSettings.isShowSource());
    // restartNeeded is true only on non-tablet layouts, so only there does changing this switch
    // make SwitchCheckedListener call markRestartNeeded; the other three toggles never do.
    adapter.addItemWithLabels(bralaVioSettings.getShowSource(), !DeviceUtils.useTabletLayout(settingsView.getContext()), ResourceIds.StringRes.showvTuner, ResourceIds.StringRes.showvTunerDesc);
    bralaVioSettings.setShowUnsupportedStationsEnabled(bralaVioSettings.isShowUnsupportedStationsEnabled());
    adapter.addItem(bralaVioSettings.getShowUnsupportedStations(), false);
    bralaVioSettings.setStrictSearchEnabled(bralaVioSettings.isStrictSearchEnabled());
    adapter.addItem(bralaVioSettings.getStrictSearch(), false);
    bralaVioSettings.setShowBitrateEnabled(bralaVioSettings.isShowBitrateEnabled());
    adapter.addItem(bralaVioSettings.getShowBitrate(), false);
    // Filter 0 lists every added item. Items rejected by isSettingEnabled are simply absent.
    adapter.setFilterGroup(0);
    returnValue.setAdapter(adapter);
    return returnValue;
  }
  
  private final BralaVioDataSource bralaVioSettings;
  final SettingsView settingsView;
}
