/*
 * Marks a Runnable as a task, so a task can run anywhere a Runnable is accepted.
 */
package com.melririx.player.events;

public interface Task extends Runnable {
}
