/*
 * Checks that a writer thread blocked in writeFrame on a fresh BufferController returns once it is
 * interrupted.
 */
package com.melririx.player.render.impl;

import static org.junit.Assert.assertFalse;

import com.melririx.player.render.FrameBuffer;

import org.junit.Test;

/**
 * The stage's buffer between the sources' readers and the transmitter's writer.
 */
public class BufferControllerTest {

    @Test
    public void writerWaitingOnABlankBufferEndsWhenInterrupted() throws Exception {
        BufferController buffer = new BufferController();
        Thread writer = new Thread(() -> buffer.writeFrame(new FrameBuffer()));
        writer.start();
        // Gives the writer time to reach its wait before being interrupted.
        Thread.sleep(200);

        writer.interrupt();
        // A bounded join keeps the test from hanging if the writer keeps waiting.
        writer.join(2000);
        assertFalse(writer.isAlive());
    }
}
