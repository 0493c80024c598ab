package com.melririx.airplay.sink;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps a ring of 500 slots, each 1408 bytes; every write fills one slot and plays another slot
 * 250 positions behind, giving a fixed delay of 250 writes.
 */
public class NativeAudioOutput
{

    private final static Logger log = LoggerFactory.getLogger(NativeAudioOutput.class);

    private BufferLevelSource levelSource;
    private boolean suspended = true;

    private int writeIndex;
    private int readIndex;

    private AudioTrack audioTrack;

    private byte[][] buffers;

    public NativeAudioOutput()
    {
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 4096*1, AudioTrack.MODE_STREAM);

        // 1408 bytes is 352 stereo 16-bit frames, so the 250-slot gap is 250 × 352 = 88000 frames,
        // about 2 s at 44100 Hz.
        buffers = new byte[500][];
        for (int i=0; i<buffers.length; i++) 
        {
             buffers[i] = new byte[1408];
        }

        // the read position trails the write position by half the ring
        writeIndex = 250;
        readIndex = 0;
    }

    public void clearBuffers()
    {
        // Clears only once per suspension; repeated calls do nothing until the next writeAudio.
        // Indices are kept, so after resuming the next 250 writes play silence.
        if (!suspended)
        {
            log.debug("SUSPENDED native output device; clean buffer");
            suspended = true;

            for (int i=0; i<buffers.length; i++)
            {
                 Arrays.fill(buffers[i], (byte)0);
            }
        }
    }

    public void writeAudio(byte[] buffer)
    {
        suspended = false;
        
        // Swap the byte order of each 16-bit sample
        for (int i=0; i<1407; i+=2) 
        {
             // i runs 0 to 1406, covering all 1408 bytes; an input shorter than 1408 bytes throws
             // ArrayIndexOutOfBoundsException.
             buffers[writeIndex][i] = buffer[i+1];
             buffers[writeIndex][i+1] = buffer[i];
        }


        byte[] b = buffers[readIndex];
        audioTrack.write(b, 0, b.length);

        // do we need to start/stop the stream?
        if (getLevelSource().getBufferLevel() > 0)
        {
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)
            {
                log.debug("Play native");
                audioTrack.play();
            }
        }
        else
        {
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
            {
                log.debug("Stop native");
                audioTrack.stop();
            }
        }

        // Both indices advance together, so the 250-slot gap never changes.
        writeIndex++;
        if (writeIndex == buffers.length)
        {
            writeIndex = 0;
        }

        readIndex++;
        if (readIndex == buffers.length)
        {
            readIndex = 0;
        }
    }

    /**
     * Releases the native audio track; the output is not written to afterwards.
     */
    public void release()
    {
        audioTrack.release();
    }

    public BufferLevelSource getLevelSource()
    {
        return levelSource;
    }

    /**
     * Sets the source that is used to determine the buffer level
     * @param value The buffer level source
     */
    public void setLevelSource(BufferLevelSource value)
    {
        levelSource = value;
    }

}
