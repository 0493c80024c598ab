/*
 * Holds received byte arrays as a first-in, first-out list of chunks, each with its own read and
 * write positions, and keeps the total of unread bytes in size. append adds chunks at the tail
 * and, while over the limit, drops whole chunks from the head. readInto hands out exactly maxLen
 * bytes from the head, sharing the head's array when one chunk holds enough and copying across
 * chunks into a new array otherwise. Both methods lock on the buffer itself.
 */
package com.bralavio.vtp;

import java.util.ArrayList;

public class ChunkBuffer {

    /**
     * Unread bytes across all chunks: append adds writePos, while reads and dropped chunks
     * subtract what they remove.
     */
    private int size;
    private boolean closed;
    /**
     * Integer.MAX_VALUE means no limit, as the constructor sets through removeLimit.
     */
    private int maxSize;

    ArrayList<Chunk> chunks = new ArrayList<>();

    public static class Chunk {
        byte[] data;
        int writePos;
        int readPos;

        public Chunk() {

        }

        public Chunk(int writePos, byte[] bs) {
            this.writePos = writePos;
            this.data = bs;
        }

        void copyFrom(Chunk source) {
            this.writePos = source.writePos;
            this.readPos = source.readPos;
            this.data = source.data;
        }

        int remainingCapacity() {
            return this.data.length - writePos;
        }

        int available() {
            return writePos - readPos;
        }

        /**
         * Copies the smallest of free space, src's unread bytes and maxLen, but advances only this
         * chunk's writePos, so the caller must move src.readPos itself.
         */
        int writeFrom(Chunk src, int maxLen) {
            int toCopy = Math.min(Math.min(remainingCapacity(), src.available()), maxLen);
            int destPos = writePos;
            int srcPos = src.readPos;
            for (int i = 0; i < toCopy; ++i) {
                this.data[destPos++] = src.data[srcPos++];
            }
            writePos += toCopy;
            return toCopy;
        }
    }

    public ChunkBuffer() {
        removeLimit();
    }

    int getSize() {
        return size;
    }

    /**
     * The first writePos bytes of bs count as data, and a non-positive count adds nothing.
     */
    void append(int writePos, byte[] bs) {
        if (writePos <= 0) {
            return;
        }
        synchronized (this) {
            chunks.add(new Chunk(writePos, bs));
            size += writePos;
            // drop the oldest chunks while over the limit
            while (size > maxSize) {
                Chunk dropped = chunks.get(0);
                chunks.remove(0);
                size -= dropped.available();
            }
        }
    }

    boolean readInto(int maxLen, Chunk dest) {
        synchronized (this) {
            boolean copied = false;
            // With fewer than maxLen bytes buffered, this returns false and leaves dest untouched.
            if (getSize() >= maxLen) {
                Chunk first = chunks.get(0);
                if (first.available() > maxLen) {
                    dest.copyFrom(first);
                    dest.writePos = dest.readPos + maxLen;
                    first.readPos += maxLen;
                    size -= maxLen;
                    copied = true;
                } else if (first.available() == maxLen) {
                    chunks.remove(0);
                    dest.copyFrom(first);
                    size -= maxLen;
                    copied = true;
                } else {
                    // Example: heads with 3 and 5 unread bytes and maxLen 4 copy 3 bytes and
                    // remove the first chunk, then copy 1 byte and advance the second; size goes
                    // from 8 to 4.
                    int remaining = maxLen;
                    dest.readPos = 0;
                    dest.writePos = 0;
                    dest.data = new byte[maxLen];
                    while (remaining > 0) {
                        first = chunks.get(0);
                        int available = first.available();
                        int transferred = dest.writeFrom(first, Math.min(remaining, available));
                        if (transferred == available) {
                            chunks.remove(0);
                        } else {
                            first.readPos += transferred;
                        }
                        remaining -= transferred;
                        size -= transferred;
                    }
                    copied = true;
                }
            }
            return copied;
        }
    }

    void close() {
        closed = true;
    }

    public boolean isOpen() {
        return !closed;
    }

    void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    void removeLimit() {
        this.maxSize = Integer.MAX_VALUE;
    }
}
