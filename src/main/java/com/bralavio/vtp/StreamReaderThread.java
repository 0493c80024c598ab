/*
 * Background thread that copies an InputStream into a ChunkBuffer in blocks of chunkSize. Before
 * each block it compares buffer.getSize() with maxQueuedBytes; at or above the limit it sleeps
 * sleepMillis and checks again. It ends on requestStop, on end of stream or on an IOException, and
 * in each of these cases calls buffer.close() last.
 */
package com.bralavio.vtp;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

class StreamReaderThread extends Thread{

    /**
     * Read once per outer loop pass, so a stop takes effect only after the current block finishes
     * or a sleep ends; a read blocked on the stream is not woken by it.
     */
    private volatile boolean stopRequested;
    private InputStream input;
    private ChunkBuffer buffer;
    private int maxQueuedBytes;
    private int chunkSize;
    private int sleepMillis;
    
    public StreamReaderThread(InputStream stream, ChunkBuffer buffer, int chunkSize, int maxQueuedBytes, int sleepMillis){
        this.input = stream;
        this.buffer = buffer;
        this.maxQueuedBytes = maxQueuedBytes;
        this.chunkSize = chunkSize;
        this.sleepMillis = sleepMillis;
    }
    
    public void requestStop() {
        stopRequested = true;
    }
    
    @Override
    public void run(){
        int count = 0;
        try {
            while(!stopRequested){
                if (buffer.getSize() < maxQueuedBytes){
                    // A fresh array per block; the inner loop keeps reading until the block is
                    // full or read returns -1, so with chunkSize 4096, reads of 3000 and 1096 fill
                    // one block.
                    byte[] b = new byte[chunkSize];
                    count = 0;
                    int bytesRead = 0;
                    int bytesLeft = chunkSize;
                    while ((count != -1) && (bytesLeft > 0)){
                        count = input.read(b, bytesRead, bytesLeft);
                        if (count > 0){
                            bytesRead += count;
                            bytesLeft -= count;
                        }
                    }
                    Log.d("StreamReaderThread", "read bytes for chunk: " + bytesRead);
                    // At end of stream the partial block is appended before leaving: with reads of
                    // 1000 then -1, append(1000, b) runs and the loop breaks.
                    if (count == -1){
                        if (bytesRead > 0)
                            buffer.append(bytesRead, b);
                        break;
                    } else {
                        if (bytesRead > 0)
                            buffer.append(bytesRead, b);
                    }
                } else {
                    Log.d("StreamReaderThread", "too much data in the output queue");
                    try {
                        Thread.sleep(sleepMillis);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (IOException ex) {
            Log.e("StreamReaderThread", "StreamReaderThread error: " + ex);
        }
        buffer.close();
    }
    
}
