package com.melririx.player.command.impl;

import com.melririx.player.command.CommandQueue;

public abstract class BaseCommand implements Runnable {

    CommandQueue listener;

    public BaseCommand( CommandQueue listener ) {
        this.listener = listener;
    }

    protected abstract void execute();

    @Override
    public void run() {
        // Listed only while execute runs. If execute throws, the command is still removed
        // from the list.
        if( listener != null ) {
            listener.enqueue( this );
        }

        try {
            execute();
        } finally {
            if( listener != null ) {
                listener.remove( this );
            }
        }

    }
}
