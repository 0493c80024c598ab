/*
 * Hex-string wrapper around BlowfishCbc: each call builds a new BlowfishCbc from the bytes of the
 * hex ini and key, turns the hex text into bytes, encrypts or decrypts into a buffer of the same
 * length, and returns the result as uppercase hex.
 */
package com.android.vtuner.crypto;

import android.util.Log;

import crypto.blowfish.cbc.BlowfishCbc;

public class BlowfishUtil {

    public static String encrypt(String ini, String key, String text) throws CloneNotSupportedException {
        // Text shorter than 32 hex digits is right-padded with '0' to 32 digits (16 bytes), so
        // "ABCD" gets 28 zeros. Longer text is not changed.
        int emptyHex = 32 - text.length();
        if(emptyHex > 0){
            String replacement = "0";
            for(int i = 0; i < emptyHex; i++){
                text += replacement;
            }
        }
        BlowfishCbc encryptService = new BlowfishCbc(hexToBytes(ini), hexToBytes(key));
        byte[] source = hexToBytes(text);
        byte[] destination = new byte[source.length];

        encryptService.encrypt(source, destination);

        return bytesToHex(destination);
    }

    public static String decrypt(String ini, String key, String text) throws CloneNotSupportedException {
        BlowfishCbc decryptService = new BlowfishCbc(hexToBytes(ini), hexToBytes(key));
        byte[] source = hexToBytes(text);
        byte[] destination = new byte[source.length];

        decryptService.decrypt(source, destination);
        return bytesToHex(destination);
    }

    public static byte[] hexToBytes(String hex) {
        int length = hex.length();
        Log.i("Blowfish", "len " + length);
        // Needs an even count of digits, because an odd count makes charAt read past the end. Each
        // pair becomes one byte, so "1F" gives 31.
        byte[] bytes = new byte[length / 2];
        for (int index = 0; index < length; index += 2) {
            bytes[index / 2] = (byte) ((Character.digit(hex.charAt(index), 16) << 4)
                    + Character.digit(hex.charAt(index + 1), 16));
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] chars = new char[2 * bytes.length];
        int index = 0;
        while (true) {
            if (index >= bytes.length) {
                String str = new String(chars);
                return str;
            }
            // The mask keeps negative bytes positive, so byte -1 becomes 255 and prints as "FF".
            // An empty array gives "".
            int value = 0xFF & bytes[index];
            chars[(index * 2)] = hexDigits[(value >>> 4)];
            chars[(1 + index * 2)] = hexDigits[(value & 0xF)];
            ++index;
        }
    }
}
