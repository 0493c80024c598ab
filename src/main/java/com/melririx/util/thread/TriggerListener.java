/*
 * Callback that FrequencyTrigger invokes once per period on its own thread.
 */
package com.melririx.util.thread;

public interface TriggerListener
{
  void onTrigger();
}
