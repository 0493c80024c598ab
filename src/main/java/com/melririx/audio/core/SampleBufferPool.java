/*
 * Object pool whose items are fresh Sample instances, created through the overridable newSample.
 */
package com.melririx.audio.core;

import com.melririx.pool.ObjectPool;

public class SampleBufferPool extends ObjectPool {

    @Override
    protected Object createItem() {
      return newSample();
    }

    protected Sample newSample(){
      return new Sample();
    }
}
