/*
 * Calls a TriggerListener at a fixed rate on its own thread. The first call fires at once; each
 * later due time is the previous one plus one period, so timing errors do not accumulate, and a
 * slow callback is followed by back-to-back calls until the schedule catches up.
 */
package com.melririx.util.thread;

import android.util.Log;

import com.melririx.util2.Checks;

public class FrequencyTrigger extends Thread
{
  private boolean running;
  private TriggerListener listener;
  private double frequency;
  private long shotCount;
  private long startTime;
  @SuppressWarnings("unused")
  private double elapsed;

  public FrequencyTrigger(double frequencyHz, TriggerListener listener, String name)
  {
    super(name);
    Checks.requireNotNull(listener);
    Checks.checkState(frequencyHz > 0, "frequence > 0");
    this.frequency = frequencyHz;
    this.listener = listener;
  }

  @Override
  public void run()
  {
    running = true;
    double maxDurationPerShotInSeconds = 1 / frequency;
    // At 30 Hz the period is 0.0333 s, or 33,333,333 ns.
    long maxDurationPerShotInNanos = (long) ((maxDurationPerShotInSeconds * 1000) * 1000 * 1000);

    Log.d(getName(), String.format("maxDurationPerShotInSeconds: %f, maxDurationPerShotInNanos: %d",
        maxDurationPerShotInSeconds, maxDurationPerShotInNanos));

    // Waiting uses sleeps of a fifth of the period: at 30 Hz, 6 ms plus about 666,666 ns, keeping
    // the nanosecond part below one million as Thread.sleep requires.
    double sleepTimeInSeconds = maxDurationPerShotInSeconds / 5;
    Log.d(getName(), String.format("SleepTimeSeconds %f", sleepTimeInSeconds));

    long timeInMillis = (long) (sleepTimeInSeconds * (1000));
    int remainingNanos = (int) ((sleepTimeInSeconds * 1000) * 1000 * 1000 - timeInMillis * 1000 * 1000);
    Log.d(getName(), String.format("Trigger will be started with %d ms %d ns", timeInMillis, remainingNanos));

    long nextTriggerTimeInNanos = System.nanoTime();

    Log.d(getName(), "Before running");
    while (running)
    {
      while (System.nanoTime() < nextTriggerTimeInNanos)
      {
        try
        {
          Thread.sleep(timeInMillis, remainingNanos);
        } catch (Exception e)
        {
          Log.e(getName(), e.getMessage(), e);
        }
      }
      nextTriggerTimeInNanos += maxDurationPerShotInNanos;

      if (shotCount == 0)
      {
        startTime = System.currentTimeMillis();
        elapsed = 0;
      }

      // The listener runs on this thread, so its duration delays the next check.
      listener.onTrigger();
      shotCount++;
      elapsed = (System.currentTimeMillis() - startTime) / 1000.0;
    }
    Log.d(getName(), "Trigger finished");
  }

  public boolean isRunning()
  {
    return running;
  }
}
