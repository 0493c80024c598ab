/*
 * Holds 704 doubles as 352 interleaved left/right frames; write appends at a cursor that reset
 * rewinds, while read and the copy methods work at explicit positions.
 */
package com.melririx.audio.core;

public class SampleBuffer {
  private static final double[] silence = new double[704];
  protected double[] samples;
  private int position = 0;

  public SampleBuffer(){
    this(704);
  }

  protected SampleBuffer(int frameSize) {
    samples = new double[frameSize];
  }

  /**
   * Each call uses two slots, so a 353rd write since reset runs past a 704-slot array and throws.
   */
  public void write(Sample buffer){
    samples[position++] = buffer.left;
    samples[position++] = buffer.right;
  }

  public void read(Sample buffer, int frame){
    int pos = frame * 2;
    buffer.left = samples[pos++];
    buffer.right =samples[pos++];
  }

  public void reset(){
    position = 0;
  }

  public void clear(){
    copyInto(silence, 0);
    reset();
  }

  public void copyFrom(SampleBuffer buffers) {
    if (buffers != null)
    	copyInto(buffers.samples, 0);
  }

  protected void copyInto(double[] samples, int at){
    // Copies the whole source array; a source longer than the space after at throws
    // IndexOutOfBoundsException.
    System.arraycopy(samples, 0, this.samples, at, samples.length);
  }

}
