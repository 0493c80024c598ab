package com.melririx.util.thread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Re-entrant lock for use with multiple threads. The thread which has "acquire()" called may call
 * repeatedly acquire() again without blocking. A single release() frees the lock.
 */
public class ThreadLock
{
  private static final Logger log = LoggerFactory.getLogger(ThreadLock.class);

  private boolean locked = false;
  private Thread owner;

  public ThreadLock()
  {
  }

  public void acquire()
  {
    synchronized (this)
    {
      // Loop rather than if, because after a wakeup another thread may have taken the lock first.
      while (locked && owner != Thread.currentThread())
      {
        try
        {
          // The timed wait rechecks the lock at least once a second; interrupts are logged and
          // waiting goes on.
          wait(1000);
        } catch (Exception e)
        {
          log.debug(e.getMessage(), e);
        }
      }
      locked = true;
      owner = Thread.currentThread();
    }
  }

  public void release()
  {
    synchronized (this)
    {
      locked = false;
      owner = null;
      notifyAll();
    }
  }

}
