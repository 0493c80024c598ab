/*
 * Runnable posted on a TimedCache's Handler that carries out expiries that have come due. Each run
 * clears every entry whose time has passed, storing null through cache.store so the listener hears
 * of it, and posts itself again for the earliest remaining time. It reads and writes the cache's
 * package-private expiries, expiryTime and handler directly.
 */
package com.dralafen.timed;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.Map;

class ExpiryTask implements Runnable {
    final TimedCache cache;

    ExpiryTask(TimedCache cache) {
        this.cache = cache;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        /*
         * Expire all entries that have come due. Decide what the next expiry is
         * and schedule that event if any entries remain.
         */
        long now = SystemClock.uptimeMillis();
        // Raw type, because the cache's key type is not known here.
        Map expiries = cache.expiries;
        long newScheduledExpiry = Long.MAX_VALUE;

        Iterator<Map.Entry<?, Long>> i = expiries.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<?, Long> e = i.next();
            long expiresAtMillis = e.getValue();
            if (expiresAtMillis <= now) {
                Object key = e.getKey();
                // The key stays in values with a null value, which TimedCache.put treats as
                // absent.
                cache.store(key, null);
                i.remove();
            } else if (expiresAtMillis < newScheduledExpiry) {
                newScheduledExpiry = expiresAtMillis;
            }
        }

        // 0 means nothing is posted; it is set again only when entries remain.
        cache.expiryTime = 0;
        if (newScheduledExpiry < Long.MAX_VALUE) {
            cache.handler.postAtTime(cache.expireRunnable, newScheduledExpiry);
            cache.expiryTime = newScheduledExpiry;
        }
    }
}
