/*
 * Holds a value per key and delays its removal by a TTL. A non-null put stores the value and
 * notifies the listener at once. A null put leaves the old value in place and schedules its
 * removal ttl ms later. Putting the same value again before then cancels the removal. One
 * ExpiryTask is posted on a Handler at the earliest pending time, which is tracked in expiryTime
 * on the uptimeMillis clock.
 */
package com.dralafen.timed;

import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

class TimedCache<Key, Value> {

    private final Map<Key, Value> values = new HashMap<Key, Value>();
    final Map<Key, Long> expiries = new HashMap<Key, Long>();
    final Runnable expireRunnable = new ExpiryTask(this);

    private final int ttlMillis;
    private final Listener<Key, Value> listener;

    Handler handler;
    /**
     * Uptime of the posted expiry, or 0 when nothing is posted.
     */
    long expiryTime;

    interface Listener<Key, Value> {
        void onChanged(Key key, Value newValue);
    }

    TimedCache(int ttl, Listener<Key, Value> listener) {
        if (ttl < 0) {
            throw new IllegalArgumentException();
        }

        if (listener == null) {
            throw new NullPointerException();
        }

        this.ttlMillis = ttl;
        this.listener = listener;
    }

    void put(Key key, Value value) {
        // With a TTL of 0 nothing is stored or scheduled: every put, null included, goes straight
        // to the listener.
        if (ttlMillis == 0) {
            listener.onChanged(key, value);
            return;
        }

        if (handler == null) {
            // Created on the thread of the first timed put, so expiries run on that thread's
            // Looper.
            handler = new Handler();
        }

        Value oldValue = values.get(key);
        // A null put for a key with no value does nothing.
        if (oldValue == null) {
            if (value != null) {
                putAndSchedule(key, value);
            }
            return;
        }

        // Example with ttl 1000: put(k,"a") stores "a"; put(k,null) at uptime 5000 schedules
        // removal at 6000; put(k,"a") at 5500 cancels it, while put(k,"b") would replace the value
        // and cancel it.
        if (value == null) {
            scheduleExpiry(key);
        } else if (oldValue.equals(value)) {
            cancelExpiry(key);
        } else {
            putAndSchedule(key, value);
        }
    }

    /**
     * Insert into the values map, and notify listener
     */
    final void store(Key key, Value value) {
        values.put(key, value);
        listener.onChanged(key, value);
    }

    private void cancelExpiry(Key key) {
        Long scheduledExpiryTime = expiries.remove(key);
        if (scheduledExpiryTime == null) {
            return;
        }

        // Only the posted expiry needs changing; other keys' times are picked up later by
        // ExpiryTask.
        if (scheduledExpiryTime != expiryTime) {
            return;
        }

        /*
         * Cancel the currently-scheduled expiry. Find the next expiry time
         * (Long.MAX_VALUE if there are none) and reschedule the handler.
         */
        long expiryToCancel = expiryTime;

        long newExpiryTime = Long.MAX_VALUE;
        // Inside this loop expiryTime is the loop variable, shadowing the field; the field value
        // was saved in expiryToCancel.
        for (long expiryTime : expiries.values()) {
            if (expiryTime < newExpiryTime) {
                newExpiryTime = expiryTime;
            }
        }
        // If another key shares the cancelled time, the posted run is kept.
        if (expiryToCancel != newExpiryTime) {
            handler.removeCallbacks(expireRunnable);
            expiryTime = 0;
            if (newExpiryTime < Long.MAX_VALUE) {
                handler.postAtTime(expireRunnable, newExpiryTime);
                expiryTime = newExpiryTime;
            }
        }
    }

    /**
     * Schedules the key's value for removal once the TTL has passed. The value
     * is only removed when the expiry fires. The handler is rescheduled only if
     * nothing is scheduled yet or this expiry comes sooner than the scheduled one.
     */
    private void scheduleExpiry(Key key) {
        long expiry = SystemClock.uptimeMillis() + ttlMillis;
        // A later expiry than the posted one is only recorded; ExpiryTask finds it when it runs
        // and posts again.
        if (expiryTime == 0) {
            expiryTime = expiry;
            handler.postAtTime(expireRunnable, expiry);
        } else if (expiry < expiryTime) {
            handler.removeCallbacks(expireRunnable);
            expiryTime = expiry;
            handler.postAtTime(expireRunnable, expiry);
        }
        // Repeated null puts replace the key's time with the newer, later one.
        expiries.put(key, expiry);
    }

    private void putAndSchedule(Key key, Value value) {
        cancelExpiry(key);
        store(key, value);
    }

    void clear() {
        // Entries are dropped without notifying the listener.
        values.clear();
        expiries.clear();
        if (handler != null) {
            handler.removeCallbacks(expireRunnable);
        }
        expiryTime = 0;
    }
}
