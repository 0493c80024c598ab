/*
 * Parses the start of a WAV file from a byte stream and checks that it describes 16-bit audio with
 * format code 1. DataInputStream reads big-endian, so each numeric field passes through
 * swapIntBytes or swapShortBytes to get the file's little-endian value. The three tag fields stay
 * in read order and are compared with constants that packFourCc builds the same way. The
 * constructor reads every field in file order and fails with an exception if the stream runs
 * short.
 */
package com.bralavio.vtp;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class WaveHeader{

    /**
     * The constructor itself consumes 36 of these bytes, ending with bitsPerSample.
     */
    public static int HEADER_SIZE = 44;
    
    /**
     * packFourCc puts the first character in the top byte, matching how readInt loads the four
     * ASCII bytes, so the tags need no byte swap.
     */
    public static final int FOURCC_RIFF = packFourCc('R', 'I', 'F', 'F');
    public static final int FOURCC_WAVE = packFourCc('W', 'A', 'V', 'E');
    public static final int FOURCC_FMT  = packFourCc('f', 'm', 't', ' ');
    public static final int FOURCC_DATA = packFourCc('d', 'a', 't', 'a');
    public static final int FOURCC_FACT = packFourCc('f', 'a', 'c', 't');
    
    int riffId;             // 4 char array
    int riffSize;           // 1 32bit number
    int waveId;             // 4 char array
    int fmtId;              // 4 char array
    int chunkSize;          // 1 32bit number
    short audioFormat;      // 1 16bit number
    short numChannels;      // 1 16bit number
    int sampleRate;         // 1 32bit number
    int byteRate;           // 1 32bit number
    int blockAlign;         // 1 16bit number
    int bitsPerSample;      // 1 16bit number
    // data (variable size)
    
    static int packFourCc(int a, int b, int c, int d){
        return (a << 24) | (b << 16) | (c << 8) | d;
    }
    
    static int packFourCc(char a, char b, char c, char d){
        return packFourCc((int)a, (int)b, (int)c, (int)d);
    }
    
    /**
     * Reverses the four bytes of n. The top byte comes out of an arithmetic shift, so a value of
     * 0x80 or above is negative; adding 256 and masking with 0xFF restores 0..255, e.g. -128
     * becomes 128. Example: file bytes 44 AC 00 00 read as 0x44AC0000 become 68 + 256*172 = 44100.
     * The low byte times 256^3 wraps into the sign bit when it is 0x80 or more.
     */
    static int swapIntBytes(int n){
        // the top byte is taken unsigned
        return (((((n&0xFF000000)>>24)+256)&0xFF)+(256*((n&0x00FF0000)>>16))
                                    +(256*256*((n&0x0000FF00)>>8))
                                    +(256*256*256*(n&0x000000FF)));
    }

    /**
     * Masking with 0xFF00 drops the sign bits that widening the short adds, so the shift yields
     * 0..255. Example: file bytes 10 00 read as 0x1000 give 16, the bitsPerSample value isValid
     * requires.
     */
    static short swapShortBytes(short n){
        return (short)(((n&0xFF00)>>8)+(256*(n&0x00FF)));
    }
    
    /**
     * Fields are read back to back in file order with no skipping; a stream holding fewer than 36
     * bytes ends in an EOFException from DataInputStream.
     */
    public WaveHeader(ByteArrayInputStream stream) throws IOException{
        DataInputStream dataInputStream = new DataInputStream(stream);
        riffId = dataInputStream.readInt();
        riffSize = swapIntBytes(dataInputStream.readInt());
        waveId = dataInputStream.readInt();
        fmtId = dataInputStream.readInt();
        chunkSize = swapIntBytes(dataInputStream.readInt());
        audioFormat = swapShortBytes(dataInputStream.readShort());
        numChannels = swapShortBytes(dataInputStream.readShort());
        sampleRate = swapIntBytes(dataInputStream.readInt());
        byteRate = swapIntBytes(dataInputStream.readInt());
        blockAlign = swapShortBytes(dataInputStream.readShort());
        bitsPerSample = swapShortBytes(dataInputStream.readShort());
    }

    /**
     * All five checks must hold; sample rate, channel count and the size fields are not checked.
     */
    public boolean isValid(){
        boolean valid = ((riffId == FOURCC_RIFF) &&
                         (waveId == FOURCC_WAVE) &&
                         (fmtId == FOURCC_FMT) &&
                         (bitsPerSample == 16) &&
                         (audioFormat == 1));
        return valid;
    }
    
    /**
     * Tag fields are printed next to their expected constants as decimal ints, so a mismatch shows
     * as two differing numbers.
     */
    public void logHeader(){
        Log.d("WaveHeader", "header riff: " + riffId);
        Log.d("WaveHeader", "header riff: " + FOURCC_RIFF);
        Log.d("WaveHeader", "header:      " + isValid());
        Log.d("WaveHeader", "header:      " + riffSize);
        Log.d("WaveHeader", "header wave: " + waveId);
        Log.d("WaveHeader", "header wave: " + FOURCC_WAVE);
        Log.d("WaveHeader", "header fmt:  " + fmtId);
        Log.d("WaveHeader", "header fmt:  " + FOURCC_FMT);
        Log.d("WaveHeader", "header chunk size:          " + chunkSize);
        Log.d("WaveHeader", "header audio format:        " + audioFormat);
        Log.d("WaveHeader", "header num channels:        " + numChannels);
        Log.d("WaveHeader", "header sample rate:         " + sampleRate);
        Log.d("WaveHeader", "header byte rate:           " + byteRate);
        Log.d("WaveHeader", "header block align:         " + blockAlign);
        Log.d("WaveHeader", "header bits per sample:     " + bitsPerSample);
    }
    
}
