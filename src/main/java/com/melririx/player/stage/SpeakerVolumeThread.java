/*
 * Speaker counterpart of the master volume delay: sleeps about 333 ms, clears the speaker's
 * pending mark, then queues a VolumeHandler for that speaker.
 */
package com.melririx.player.stage;

import com.melririx.player.device.AbstractSpeaker;
import com.melririx.player.handlers.VolumeHandler;

class SpeakerVolumeThread extends Thread
{
    private final AbstractSpeaker speaker;
    final StageCommandProcessor processor;

    SpeakerVolumeThread(StageCommandProcessor processor, String threadName, AbstractSpeaker speaker)
    {
        super(threadName);
        this.processor = processor;
        this.speaker = speaker;
    }

    public void run()
    {
        try
        {
            Thread.sleep(333);
        } catch (InterruptedException e)
        {
        }

        synchronized (processor.volumeAdjusting)
        {
            // Clearing the mark before queuing means a change arriving from here on starts a new
            // delay thread instead of being dropped.
            processor.volumeAdjusting.remove(speaker);
        }
        Runnable op = new VolumeHandler(speaker, processor.components);
        processor.enqueue(op);
    }
}
