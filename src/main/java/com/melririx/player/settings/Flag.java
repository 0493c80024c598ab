/*
 * Defines three shared Flag constants, each holding an index and a label, and maps label text back
 * to a constant; the constructor is private, so no other instances are created.
 */
package com.melririx.player.settings;

import com.melririx.player.config.OperationAwareModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Flag extends OperationAwareModel {

    public static final Flag CONTAINER = new Flag(0, "CONTAINER");

    public static final Flag NOT_CONTAINER = new Flag(1, "NOT_CONTAINER");

    public static final Flag NONE = new Flag(2, "NONE");

    /**
     * Fixes the order in which fromLabel searches the constants.
     */
    public static final Flag[] VALUES = {CONTAINER, NOT_CONTAINER, NONE};

    public static final List VALUE_LIST = Collections.unmodifiableList(Arrays.asList(VALUES));

    private int index;

    private String label;

    private Flag(int index, String label) {
        // Constants are created with no parent element.
        super(null);

        this.index = index;
        this.label = label;
    }

    /**
     * Scans VALUES and compares each label exactly and case-sensitively; returns null when nothing
     * matches, including when text is null.
     */
    public static Flag fromLabel(String text) {
        for (int i = 0; i < VALUES.length; i++) {
            Flag e = VALUES[i];
            if (e.toString().equals(text)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
