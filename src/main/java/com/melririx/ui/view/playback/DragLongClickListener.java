/*
 * Starts a drag on long press: it records the pressed row, copies it into a hover bitmap, hides
 * the real row and stores its neighbor ids so later moves can swap rows.
 */
package com.melririx.ui.view.playback;

import android.view.View;
import android.widget.AdapterView;

import com.melririx.ui.device.DeviceUtils;

class DragLongClickListener implements AdapterView.OnItemLongClickListener {

    final DynamicListView owner;

    DragLongClickListener(DynamicListView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        owner.scrollOffset = 0;
        // The position comes from the stored touch-down point, not from the position argument,
        // which is overwritten here.
        owner.selectedPosition = position = owner.pointToPosition(owner.downX, owner.downY);
        // Converts the adapter position to a child index, e.g. position 7 with first visible 5
        // gives child 2.
        int itemNum = position - owner.getFirstVisiblePosition();
        View selectedView = owner.getChildAt(itemNum);
        owner.mobileId = owner.getAdapter().getItemId(position);
        owner.hoverDrawable = owner.createHoverDrawable(selectedView);
        selectedView.setVisibility(View.INVISIBLE);
        owner.dragging = true;
        owner.updateNeighborIds(owner.mobileId);
        DeviceUtils.vibrate(owner.getContext());
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
