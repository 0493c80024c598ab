/*
 * Holds one untyped value in a shared instance that getInstance creates on its first call. Readers
 * must cast whatever getValue returns.
 */
package com.melririx.player.events;

public class ValueHolder {
    private static ValueHolder instance;

    public static ValueHolder getInstance() {
        if (instance == null) {
            instance = new ValueHolder();
        }
        return instance;
    }

    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
