/*
 * Returns a new CommandProcessor whose worker thread is already started.
 */
package com.melririx.player.command;

import com.melririx.player.command.impl.CommandProcessor;

public class CommandFactory {

    public static CommandDispatcher create( String threadName ) {
        return new CommandProcessor(threadName);
    }
}
