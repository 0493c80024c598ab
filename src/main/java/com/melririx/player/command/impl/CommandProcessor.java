/*
 * Runs dispatched Runnables one at a time, in dispatch order, on a dedicated thread that the
 * constructor starts. dispatch appends to a list under the list's own monitor and wakes the loop.
 * run takes the head of the list under that monitor, or waits up to 100 ms, and then runs the
 * command outside the lock.
 */
package com.melririx.player.command.impl;

import com.melririx.player.command.CommandDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandProcessor extends Thread implements CommandDispatcher {

    private static final Logger LOG = LoggerFactory.getLogger(CommandProcessor.class);

    private List<Runnable> queue;
    private boolean running;

    public CommandProcessor( String threadName ) {
        // A null thread name falls back to the default name.
        String name = threadName == null ? "CommandProcessor" : threadName;
        setName( name );
        queue = new ArrayList<>();
        // The thread starts here, so dispatch can be used as soon as construction returns.
        this.start();
    }

    @Override
    public void dispatch( Runnable cmd ) {
        synchronized ( queue ) {
            queue.add( cmd );
            queue.notify();
        }

        // This check only logs. A command dispatched after the thread has ended stays in the list
        // and never runs.
        if( !this.isAlive() ) {
            LOG.debug( "Thread is not alive." );
        }

    }

    @Override
    public void run() {
        Runnable runnable;
        running = true;

        while( running ) {
            runnable = null;
            try {
                synchronized ( queue ) {
                    if( !queue.isEmpty() ) {
                        runnable = queue.remove( 0 );
                    }
                    else {
                        queue.wait( 100 );
                    }
                }

                if( runnable != null ) {
                    // Runs outside the synchronized block, so dispatch can add commands while one
                    // is executing.
                    runnable.run();
                }
            }
            catch( InterruptedException ex ) {
                // Only the timed wait throws this. An interrupt stops the loop and leaves any
                // queued commands unrun.
                running = false;
            }
            catch( Exception ex ) {
                // Any other exception from a command is logged, and the loop goes on with the next
                // command.
                LOG.info( "Unhandled exception in CommandProcesser-Loop:", ex);
            }
        }

        LOG.debug( "Thread finished" );
    }

}
