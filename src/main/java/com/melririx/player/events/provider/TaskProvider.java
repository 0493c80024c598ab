/*
 * Supplies an EntryTask through its only getter.
 */
package com.melririx.player.events.provider;

public interface TaskProvider {
    EntryTask getEntryTask();
}
