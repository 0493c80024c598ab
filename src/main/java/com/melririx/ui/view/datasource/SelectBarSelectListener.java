/*
 * Handles a click on the select bar's select control. With selections applied, it tells the
 * delegate that select-all is on and vibrates. Otherwise it vibrates if canPlay returns true, and
 * plays the OK indicator if it returns false.
 */
package com.melririx.ui.view.datasource;

import android.view.View;

import com.melririx.ui.device.DeviceUtils;

class SelectBarSelectListener implements View.OnClickListener {
    final SelectBar selectBar;

    SelectBarSelectListener(SelectBar selectBar) {
        this.selectBar = selectBar;
    }

    @Override
    public void onClick(android.view.View view) {
        if (selectBar.selectionsApplied) {
            selectBar.delegate.onSelectAllChanged(true);
            DeviceUtils.vibrate(selectBar.getContext());
        } else if (selectBar.canPlay()) {
            DeviceUtils.vibrate(selectBar.getContext());
        } else {
            DeviceUtils.playOkIndicator(selectBar.getContext());
        }
    }
}
