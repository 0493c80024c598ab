/*
 * ListView that returns its SpeakerListAdapter even when header or footer views wrap it in a
 * HeaderViewListAdapter; any other adapter type fails the cast.
 */
package com.melririx.ui.view.speakerlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SpeakerListView extends ListView {
    public SpeakerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeakerListAdapter getSpeakerListAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter)
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        return (SpeakerListAdapter) adapter;
    }

}
