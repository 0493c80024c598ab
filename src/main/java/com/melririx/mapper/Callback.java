package com.melririx.mapper;

/**
 * Callback without arguments or result.
 */
public interface Callback {
    /**
     * No-argument action; implementations keep any state they need themselves.
     */
    public void run();
}
