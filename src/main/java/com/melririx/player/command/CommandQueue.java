/*
 * Tracks running commands: BaseCommand enqueues itself before executing and removes itself
 * afterwards.
 */
package com.melririx.player.command;

public interface CommandQueue {

    void enqueue( Runnable command );

    void remove( Runnable command );
}
