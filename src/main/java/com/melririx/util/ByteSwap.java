/*
 * Reverses the byte order of 16-bit and 32-bit values, e.g. swapShort(0x1234) yields 0x3412.
 */
package com.melririx.util;

public class ByteSwap
{

  public static short swapShort(short value)
  {
    return (short) ((value << 8) & 0xFF00 | (value >> 8) & 0x00FF);
  }

  public static int swapInt(int value)
  {
    return value << 24 & 0xFF000000 | value << 8 & 0x00FF0000 | value >> 8 & 0x0000FF00 | value >> 24 & 0x000000FF;
  }

}
