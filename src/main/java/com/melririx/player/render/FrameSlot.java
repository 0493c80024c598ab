/*
 * Holds one frame: a fixed array of size bytes plus the session and device the frame is for.
 * setData copies exactly size bytes, so a shorter source throws ArrayIndexOutOfBoundsException.
 * getData returns the internal array, not a copy.
 */
package com.melririx.player.render;

import com.melririx.airplay.core.session.Session;
import com.melririx.player.device.AbstractDevice;

public class FrameSlot {
    byte[] data;

    private Session session;
    private AbstractDevice stream;

    private int size;

    public FrameSlot( int size ) {
        this.size = size;
        this.data = new byte[ this.size ];
    }

    public void setData( byte[] src ) {
        System.arraycopy( src, 0, this.data, 0, this.size );
    }

    public byte[] getData() {
        return this.data;
    }

    public Session getSession() {
        return this.session;
    }

    public void setSession( Session session ) {
        this.session = session;
    }

    public AbstractDevice getStream() {
        return this.stream;
    }

    public void setStream( AbstractDevice stream ) {
        this.stream = stream;
    }
}
