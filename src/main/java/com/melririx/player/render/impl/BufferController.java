/*
 * Stores frames in a ring of 40 FrameBuffers between a producer that calls readFrame and a
 * consumer that calls writeFrame. Each side blocks on its own flag. The level is readCount minus
 * writeCount. After each transfer, updateState turns the level into an action, and a three-state
 * machine with hysteresis flips the flags. Writing opens once 20 frames are stored and closes when
 * the ring is empty. Reading closes at 40 and reopens below 20. Listeners hear when writing closes
 * and when it opens. Copies run under lock, and waiting happens on separate monitors before lock
 * is taken.
 */
package com.melririx.player.render.impl;

import com.melririx.util2.Checks;
import com.melririx.player.render.BufferListener;
import com.melririx.player.render.BufferStream;
import com.melririx.player.render.FrameBuffer;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BufferController implements BufferStream {

    private static final Logger LOG = LoggerFactory.getLogger(BufferController.class);

    public enum BufferState {
        BUFFER_STATE_BLANK,
        BUFFER_STATE_STABLE,
        BUFFER_STATE_CROWDED
    }

    public enum BufferAction {
        BUFFER_ACTION_INITIALIZE,
        BUFFER_ACTION_EXCEED_NORMAL_LEVEL,
        BUFFER_ACTION_EXCEED_MAX_LEVEL,
        BUFFER_ACTION_UNDERCUT_NORMAL_LEVEL,
        BUFFER_ACTION_UNDERCUT_MIN_LEVEL
    }

    /**
     * Also sets the number of ring slots in initSlots, so a level of 40 fills every slot.
     */
    private int maxLevel = 40;

    /**
     * Works out to 20. Writing opens when the level reaches it, and reading reopens when the level
     * drops below it.
     */
    private int normalLevel = (int) (maxLevel / 2.0);

    /**
     * A level below 1, which means an empty ring, closes writing again.
     */
    private int minLevel = 1;

    private BufferState state;

    /**
     * Indexed by count modulo length. While the level stays at or below 40, a new frame never
     * lands on a frame that has not yet been handed out.
     */
    private FrameBuffer[] slots;

    private long readCount;
    private long writeCount;

    /**
     * Guards the counters, the ring copies and the state. The read and write monitors guard only
     * their own flags.
     */
    private Object lock;

    private boolean canRead;
    private boolean canWrite;

    private Object readMonitor;
    private Object writeMonitor;

    private List<BufferListener> listeners;

    public BufferController() {
        this.state = BufferState.BUFFER_STATE_BLANK;
        initSlots();

        this.lock = new Object();
        // Starts open for reads and closed for writes, so a caller of writeFrame blocks until 20
        // frames are stored.
        this.canRead = true;
        this.canWrite = false;

        this.readCount = 0;
        this.writeCount = 0;

        this.listeners = new ArrayList<BufferListener>();

        this.readMonitor = new Object();
        this.writeMonitor = new Object();
    }

    @Override
    public void readFrame(FrameBuffer frameBuffer) {
        // Waits before taking lock, so a blocked producer does not stop writeFrame from draining
        // the ring.
        awaitReadable();
        synchronized (this.lock) {
            int idx = (int) (this.readCount % this.slots.length);

            // Copies the caller's frame into the ring slot. flushTo copies the bytes, so the
            // caller may reuse its buffer at once.
            frameBuffer.flushTo(this.slots[idx]);

            onRead();
        }
    }

    @Override
    public boolean writeFrame(FrameBuffer frameBuffer) {
        awaitWritable();

        synchronized (this.lock) {
            int idx = (int) (this.writeCount % this.slots.length);

            // Copies the oldest stored frame into the caller's buffer, which must not be in the
            // middle of a batch.
            this.slots[idx].flushTo(frameBuffer);

            onWrite();
        }

        // Always true. A writer that cannot go on blocks until it may write; an interrupt ends the
        // wait with an exception and keeps the thread's interrupt status.
        return true;
    }

    @Override
    public void addListener(BufferListener listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    private void notifyFillStart() {
        synchronized (this.listeners) {
            for (BufferListener l : this.listeners) {
                l.onFillStart(this);
            }
        }
    }

    private void notifyFillEnd() {
        synchronized (this.listeners) {
            for (BufferListener l : this.listeners) {
                l.onFillEnd(this);
            }
        }
    }

    private void onRead() {
        this.readCount++;

        updateState();
    }

    private void onWrite() {
        this.writeCount++;

        updateState();
    }

    /**
     * Example: starting empty, the 20th readFrame gives level 20 and EXCEED_NORMAL_LEVEL, so BLANK
     * moves to STABLE and writing opens. At level 40, STABLE moves to CROWDED and reads close.
     * Draining to 19 returns to STABLE and reopens reads. At 0 it returns to BLANK and writes
     * close.
     */
    private void updateState() {
        BufferState nextState;
        BufferAction derivedAction = null;
        long currentLevel;

        // Called inside lock. getLevel takes lock again, which works because Java monitors are
        // reentrant.
        currentLevel = getLevel();

        // The checks run from the top down, so a level of 40 counts only as exceeding max and a
        // level of 0 only as undercutting min.
        if (currentLevel >= this.maxLevel) {
            derivedAction = BufferAction.BUFFER_ACTION_EXCEED_MAX_LEVEL;
        } else if (currentLevel >= this.normalLevel) {
            derivedAction = BufferAction.BUFFER_ACTION_EXCEED_NORMAL_LEVEL;
        } else if (currentLevel < this.minLevel) {
            derivedAction = BufferAction.BUFFER_ACTION_UNDERCUT_MIN_LEVEL;
        } else if (currentLevel < this.normalLevel) {
            derivedAction = BufferAction.BUFFER_ACTION_UNDERCUT_NORMAL_LEVEL;
        } else {
            // Every level is either below normalLevel or at least normalLevel, so this branch
            // cannot be reached.
            throw new RuntimeException(String.format(
                    "Unknown/Illegal Position currentLevel: %d; maxLevel: %d; normalLevel: %d, minLevel: %d",
                    currentLevel, this.maxLevel, this.normalLevel, this.minLevel));
        }

        nextState = nextState(derivedAction);

        this.state = nextState;
    }

    /**
     * Each handler throws on actions it does not list. Since each transfer moves the level by one,
     * BLANK reaches 20 before 40 and CROWDED drops below 20 before it can reach 0.
     */
    private BufferState nextState(BufferAction action) {
        BufferState nextState;

        switch (this.state) {
        case BUFFER_STATE_BLANK:
            nextState = blankState(action);
            break;
        case BUFFER_STATE_STABLE:
            nextState = stableState(action);
            break;
        case BUFFER_STATE_CROWDED:
            nextState = crowdedState(action);
            break;
        default:
            throw new RuntimeException("Unknown State");
        }

        return nextState;
    }

    /**
     * Only reaching normalLevel leaves BLANK, and that transition opens writing.
     */
    private BufferState blankState(BufferAction action) {
        Checks.checkState(this.state == BufferState.BUFFER_STATE_BLANK, "state is correct");

        BufferState nextState;

        switch (action) {
        case BUFFER_ACTION_EXCEED_NORMAL_LEVEL:
            markFilling();

            nextState = BufferState.BUFFER_STATE_STABLE;
            break;
        case BUFFER_ACTION_UNDERCUT_NORMAL_LEVEL:
        case BUFFER_ACTION_UNDERCUT_MIN_LEVEL:
            // do nothing. slot is blank
            nextState = BufferState.BUFFER_STATE_BLANK;
            break;
        default:
            throw new RuntimeException(String.format("Action: %s", action.name()));
        }

        return nextState;
    }

    /**
     * STABLE covers levels 1 to 39 once writing is open. Reaching 40 closes reads, and reaching 0
     * closes writes.
     */
    private BufferState stableState(BufferAction action) {
        Checks.checkState(this.state == BufferState.BUFFER_STATE_STABLE, "state is correct");

        BufferState nextState;

        switch (action) {
        case BUFFER_ACTION_EXCEED_MAX_LEVEL:
            markCrowded();

            nextState = BufferState.BUFFER_STATE_CROWDED;
            break;
        case BUFFER_ACTION_UNDERCUT_NORMAL_LEVEL:
            // do nothing. slot is partial filled
            nextState = BufferState.BUFFER_STATE_STABLE;
            break;
        case BUFFER_ACTION_UNDERCUT_MIN_LEVEL:
            markBlank();

            nextState = BufferState.BUFFER_STATE_BLANK;
            break;
        case BUFFER_ACTION_EXCEED_NORMAL_LEVEL:
            // do nothing. slot is partial filled
            nextState = BufferState.BUFFER_STATE_STABLE;
            break;
        default:
            throw new RuntimeException("Illegal Action");
        }

        return nextState;
    }

    /**
     * CROWDED lasts while the level stays at 20 or more with reads closed. Dropping below 20
     * reopens reads.
     */
    private BufferState crowdedState(BufferAction action) {
        Checks.checkState(this.state == BufferState.BUFFER_STATE_CROWDED, "state is correct");

        BufferState nextState;

        switch (action) {
        case BUFFER_ACTION_UNDERCUT_NORMAL_LEVEL:
            markStable();

            nextState = BufferState.BUFFER_STATE_STABLE;
            break;
        case BUFFER_ACTION_EXCEED_NORMAL_LEVEL:
            // do nothing. slot is partial filled
            nextState = BufferState.BUFFER_STATE_CROWDED;
            break;
        default:
            throw new RuntimeException("Illegal Action");
        }

        return nextState;
    }

    private void markCrowded() {
        // notifyAll wakes every reader blocked in awaitReadable so that each one rechecks canRead.
        synchronized (this.readMonitor) {
            this.canRead = false;
            this.readMonitor.notifyAll();
        }
    }

    private void markStable() {
        synchronized (this.readMonitor) {
            this.canRead = true;
            this.readMonitor.notifyAll();
        }
    }

    /**
     * onFillStart is sent only when canWrite changes from true to false. Listeners run while
     * writeMonitor is held.
     */
    private void markBlank() {
        // This runs from updateState inside lock, so listener callbacks hold lock too. A listener
        // that waits for another thread to call readFrame or writeFrame would therefore block.
        synchronized (this.writeMonitor) {
            if (this.canWrite) {
                notifyFillStart();
            }

            this.canWrite = false;
            this.writeMonitor.notifyAll();
        }
    }

    /**
     * onFillEnd is sent only when canWrite changes from false to true. Listeners run while
     * writeMonitor is held.
     */
    private void markFilling() {
        synchronized (this.writeMonitor) {
            if (!this.canWrite) {
                notifyFillEnd();
            }

            this.canWrite = true;
            this.writeMonitor.notifyAll();
        }
    }

    private void awaitReadable() {
        synchronized (this.readMonitor) {
            // The loop means a wakeup goes on only when reads are really allowed. An interrupt
            // ends the wait with an exception and keeps the thread's interrupt status.
            while (!this.canRead) {
                try {
                    this.readMonitor.wait();
                } catch (InterruptedException ex) {
                    LOG.error(ex.getMessage(), ex);
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting to read", ex);
                }
            }
        }
    }

    /**
     * Blocks while canWrite is false, that is, before the first 20 frames arrive and after the
     * ring drains to 0. Interrupts are handled as in awaitReadable.
     */
    private void awaitWritable() {
        synchronized (this.writeMonitor) {

            while (!this.canWrite) {
                try {
                    this.writeMonitor.wait();
                } catch (InterruptedException ex) {
                    LOG.error(ex.getMessage(), ex);
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting to write", ex);
                }
            }
        }
    }

    @Override
    public long getLevel() {
        synchronized (this.lock) {
            // The number of frames stored by readFrame and not yet handed out by writeFrame.
            return readCount - writeCount;
        }
    }

    @Override
    public long getNormalLevel() {
        return this.normalLevel;
    }

    @Override
    public long getMaxLevel() {
        return this.maxLevel;
    }

    private void initSlots() {
        this.slots = new FrameBuffer[this.maxLevel];

        for (int i = 0; i < this.maxLevel; i++) {
            this.slots[i] = new FrameBuffer();
        }
    }

}
