package com.melririx.util.buffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RingBuffer
{
  private static final Logger log = LoggerFactory.getLogger(RingBuffer.class);

  private int writePos = 0;
  private int readPos = 0;
  private byte[] buffer;

  public RingBuffer(int lengthInBytes)
  {
    buffer = new byte[lengthInBytes];
  }

  public void write(byte[] data)
  {
    // Move the unread data to the start of the buffer if the new data would not fit behind it.
    if (writePos + data.length > buffer.length)
    {
      // Unread bytes lie between readPos and writePos; moving them keeps their order.
      int usage = writePos - readPos;
      byte[] target = usage + data.length > buffer.length ? new byte[usage + data.length] : buffer;
      System.arraycopy(buffer, readPos, target, 0, usage);
      buffer = target;
      writePos = usage;
      readPos = 0;
    }
    System.arraycopy(data, 0, buffer, writePos, data.length);
    writePos += data.length;
  }

  /**
   * Fills the passed data array, only if the required amount of data is available! 
   * 
   * @param data array you want to get filled with data from the buffer
   * @return true if the data could be filled with data
   */
  public boolean read(byte[] data)
  {
    
    boolean dataAvailable = false;
    // All or nothing: with too few unread bytes nothing is copied and readPos stays put.
    if (writePos - readPos >= data.length)
    {
      System.arraycopy(buffer, readPos, data, 0, data.length);
      readPos += data.length;
      dataAvailable = true;
    }
    return dataAvailable;
  }
}
