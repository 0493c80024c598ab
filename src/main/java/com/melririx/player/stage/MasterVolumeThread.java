/*
 * Delays a master volume push: after about 333 ms it clears the stage's pending mark in the
 * processor and queues an AreaVolumeHandler, so changes within that window share one update.
 */
package com.melririx.player.stage;

import com.melririx.player.layout.Stage;
import com.melririx.player.handlers.AreaVolumeHandler;

class MasterVolumeThread extends Thread
{
    final StageCommandProcessor processor;
    private final Stage stage;

    MasterVolumeThread(StageCommandProcessor processor, String threadName, Stage stage)
    {
        super(threadName);
        this.processor = processor;
        this.stage = stage;
    }

    public void run()
    {
        try
        {
            // An interrupt just ends the wait early.
            Thread.sleep(333);
        } catch (InterruptedException e)
        {
        }

        synchronized (processor.volumeAdjusting)
        {
            processor.volumeAdjusting.remove(stage);
        }
        Runnable op = new AreaVolumeHandler(processor.components);
        processor.enqueue(op);
    }
}
