/*
 * Callback contract that receives a Task through its single accept method.
 */
package com.melririx.player.events;

public interface TaskListener {
    void accept(Task task);
}
