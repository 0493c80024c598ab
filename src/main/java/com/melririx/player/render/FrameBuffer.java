/*
 * Holds up to 20 frame slots that are filled in one batch. beginUpdate sets how many slots the
 * batch uses, each putFrame copies data into the next slot or advance skips one, and endUpdate
 * checks that exactly that many were used. currentSlot is -1 between batches. flushTo replays this
 * buffer's slots into another buffer through the same calls.
 */
package com.melririx.player.render;

import com.melririx.airplay.core.session.Session;
import com.melririx.util2.Checks;
import com.melririx.player.device.AbstractDevice;

public class FrameBuffer {

    private int slotCount;
    private int currentSlot;

    private FrameSlot[] slots;

    public FrameBuffer() {
        allocateSlots();
        this.slotCount = 0;
        this.currentSlot = -1;
    }

    public void beginUpdate( int frameCount ) {
        Checks.checkState( this.currentSlot == -1, "first call of beginUpdate" );
        Checks.checkState( frameCount <= 20, "Enough speakers" );
        this.slotCount = frameCount;
        this.currentSlot = 0;
    }

    public void endUpdate() {
        Checks.checkState( this.currentSlot == this.slotCount, "All slots fullfilled between begin- and endUpdate" );
        this.currentSlot = -1;
    }

    /**
     * Frame bytes are copied into the slot's own array, while the session and device are kept as
     * references.
     */
    public void putFrame( byte[] data, Session session, AbstractDevice stream ) {
        Checks.checkState( this.currentSlot >= 0, "called after beginUpdate" );
        Checks.checkState( this.currentSlot < this.slotCount, "between slotCount" );

        FrameSlot slot = this.slots[ this.currentSlot ];

        slot.setData( data );
        slot.setSession( session );
        slot.setStream( stream );
        advance();
    }

    /**
     * A skipped slot keeps the data, session and device from its last use, and flushTo copies
     * those too. Advancing past slotCount makes the next putFrame and endUpdate fail their checks.
     */
    public void advance() {
        currentSlot++;
    }

    /**
     * Example: with 3 slots in use, the target gets beginUpdate(3), three putFrame calls and
     * endUpdate. The target must not be in the middle of its own batch.
     */
    public void flushTo( FrameBuffer otherFrameBuffer ) {
        FrameSlot myFrameSlot;

        Checks.requireNotNull( otherFrameBuffer );
        otherFrameBuffer.beginUpdate( this.slotCount );

        for( int i = 0; i < this.slotCount; i++ ) {
            myFrameSlot = this.slots[ i ];

            otherFrameBuffer.putFrame( myFrameSlot.getData(), myFrameSlot.getSession(), myFrameSlot.getStream() );
        }

        otherFrameBuffer.endUpdate();
    }

    public FrameSlot getSlot( int idx ) {
        Checks.checkState( idx >= 0 && idx < this.slotCount, "valid index" );

        return this.slots[ idx ];
    }

    public int getSlotCount() {
        return this.slotCount;
    }

    private void allocateSlots() {
        this.slots = new FrameSlot[ 20 ];

        for( int i = 0; i < 20; i++ ) {
            // Each setData copies this many bytes, so frame arrays must be at least this long.
            this.slots[ i ] = new FrameSlot( 1408 );
        }

    }

}
