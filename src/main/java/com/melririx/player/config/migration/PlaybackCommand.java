/*
 * Defines five shared playback command constants, each pairing a numeric code with a display
 * label. The only constructor is private, so no other instances can be made. ALL and ALL_LIST
 * expose the set in declaration order, which is not code order.
 */
package com.melririx.player.config.migration;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PlaybackCommand extends OperationAwareModel {

    public static final PlaybackCommand PLAY = new PlaybackCommand(1, "play");
    public static final PlaybackCommand PAUSE = new PlaybackCommand(2, "pause");
    public static final PlaybackCommand NONE = new PlaybackCommand(0, "none");
    public static final PlaybackCommand PREV = new PlaybackCommand(3, "prev");
    public static final PlaybackCommand NEXT = new PlaybackCommand(4, "next");

    public static final PlaybackCommand[] ALL = {PLAY, PAUSE, NONE, PREV, NEXT};
    /**
     * Read-only list view backed by the ALL array, so it holds the same five constants in the same
     * order.
     */
    public static final List ALL_LIST = Collections.unmodifiableList(Arrays.asList(ALL));

    private int code;
    private String label;

    private PlaybackCommand(int pCode, String pLabel) {
        super(null);
        this.code = pCode;
        this.label = pLabel;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return this.label;
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}
