/*
 * Handles a click on the select bar's deselect control. With selections applied, it tells the
 * delegate that select-all is off and vibrates. Otherwise it vibrates if autoPlayIfReady returns
 * true, and plays the OK indicator if it returns false.
 */
package com.melririx.ui.view.datasource;

import android.view.View;

import com.melririx.ui.device.DeviceUtils;

class SelectBarDeselectListener implements View.OnClickListener {
    final SelectBar selectBar;

    SelectBarDeselectListener(SelectBar selectBar) {
        this.selectBar = selectBar;
    }

    @Override
    public void onClick(android.view.View view) {
        if (selectBar.selectionsApplied) {
            selectBar.delegate.onSelectAllChanged(false);
            DeviceUtils.vibrate(selectBar.getContext());
        } else if (selectBar.autoPlayIfReady()) {
          DeviceUtils.vibrate(selectBar.getContext());
        } else {
            DeviceUtils.playOkIndicator(selectBar.getContext());
        }
    }
}
