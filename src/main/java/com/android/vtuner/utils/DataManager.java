/*
 * A process-wide singleton list of stations, emptied by refresh and grown by addStation; both are
 * synchronized on the instance, so calls from different threads do not interleave.
 */
package com.android.vtuner.utils;

import android.content.Context;

import com.android.bralavio.model.StationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations that the directory lists for the session at login.
 */
public class DataManager {

    private static final DataManager instance = new DataManager();

    private final List<StationItem> stations = new ArrayList<StationItem>();

    public static DataManager getInstance() {
        return instance;
    }

    public synchronized void refresh() {
        stations.clear();
    }

    /**
     * The context is unused, and duplicates are appended without any check.
     */
    public synchronized void addStation(StationItem station, Context context) {
        stations.add(station);
    }
}
