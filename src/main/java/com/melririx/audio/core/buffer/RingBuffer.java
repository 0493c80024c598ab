/*
 * Passes fixed 1408-byte frames from a writer to a reader through the slots of one ByteBuffer,
 * using read and write positions that only grow and are mapped to slots by modulo. Reading opens
 * once capacity frames are queued, then drains until the queue is empty. Meanwhile write waits in
 * awaitSpace whenever every slot holds an unread frame. Positions and flags change only under
 * lock, whose wait and notifyAll link advanceRead and reset to awaitSpace.
 */
package com.melririx.audio.core.buffer;

import com.melririx.audio.core.PcmCodec;
import com.melririx.audio.core.SampleBuffer;
import com.melririx.util2.Checks;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A write ahead and read behind, limited and resettable ring buffer
 * accommodating continuous writes and reads.
 */
public class RingBuffer {

  private static final Logger log = LoggerFactory.getLogger(RingBuffer.class);

  private ByteBuffer buffer;

  private byte[] frame;

  private long writePos;
  private long readPos;

  private AtomicInteger disableCount = new AtomicInteger(0);

  private int capacity;
  private int slots;

  private boolean writable;

  private Object lock;

  public RingBuffer(int capacity) {
    Checks.checkState(capacity > 0, "capacity > 0");
    this.capacity = capacity;
    // Capacity 125 gives 750 slots and a 1,056,000-byte buffer.
    this.slots = this.capacity * 6;
    this.writable = true;
    this.lock = new Object();
    allocate();
  }

  public boolean read(SampleBuffer bufferRef) {
    synchronized (lock) {
      if (!canRead()) {
        return false;
      } else {
        // For example readPos 751 with 750 slots reads slot 1 at byte offset 1408.
        int readSlot = (int) readPos % slots;
        ((Buffer) buffer).position(readSlot * 1408);
        buffer.get(frame);
        PcmCodec.bytesToSamples(frame, bufferRef);
        advanceRead();
        return true;
      }
    }
  }

  public void write(byte[] bytes) {
    awaitSpace();
    synchronized (lock) {
      int writeSlot = (int) writePos % slots;
      ((Buffer) buffer).position(writeSlot * 1408);
      // Expects at most 1408 bytes so the frame stays inside its slot.
      buffer.put(bytes);
      advanceWrite();
    }
  }

  public void reset() {
    synchronized (lock) {
      lock.notifyAll();
      this.writePos = 0;
      this.readPos = 0;
      this.writable = true;
      ((Buffer) this.buffer).clear();
    }
  }

  /**
   * Counted, so each disable needs a matching enable before awaitSpace blocks indefinitely
   * again.
   */
  public void disable() {
    log.debug("disable()");
    disableCount.incrementAndGet();
  }

  public void enable() {
    log.debug("enable()");
    disableCount.decrementAndGet();
  }

  private void advanceRead() {
    synchronized (lock) {
      readPos++;
      // Once the reader has caught up, reads stop until capacity frames are queued again.
      if (writePos - readPos <= 0) {
        writable = true;
      }
      if (hasSpace()) {
        lock.notifyAll();
      }
    }
  }

  private void advanceWrite() {
    synchronized (lock) {
      writePos++;
      if (writePos - readPos >= capacity) {
        writable = false;
      }
    }
  }

  private void awaitSpace() {
    // While disableCount is zero, this waits in 500 ms slices until hasSpace holds; when it is
    // non-zero, it returns after at most one wait.
    do {
      synchronized (lock) {
        if (hasSpace()) {
          return;
        }
        try {
          lock.wait(500);
        } catch (InterruptedException ex) {
          // Keeps the interrupt flag set for the caller and lets write continue.
          Thread.currentThread().interrupt();
          return;
        } catch (Exception ex) {
          log.error("WriteCondition.wait problem.", ex);
        }
      }
    } while (disableCount.get() == 0);
  }

  private boolean hasSpace() {
    return writePos - readPos < slots;
  }

  private boolean canRead() {
    return !writable || // still draining
      writePos - readPos >= capacity; // reached the capacity
  }

  private void allocate() {
    // 1408 bytes per slot
    this.buffer = ByteBuffer.allocate(slots * 1408);
    this.frame = new byte[1408];
    reset();
  }

  public void pause() {
    disable();
  }
}
