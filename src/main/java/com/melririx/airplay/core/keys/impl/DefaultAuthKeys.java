/*
 * Gives fixed authentication values: a key id, a public key and a nonce held as strings, and a
 * 16-byte AES key and IV.
 */
package com.melririx.airplay.core.keys.impl;

import com.melririx.airplay.core.keys.AuthKeys;

public class DefaultAuthKeys implements AuthKeys {

    /**
     * The strings are returned exactly as stored; this class does no decoding.
     */
    private String publicKey = "5BphKg49cc9FF1yNSo0Uz+ZGbyUN9NABVZZJ+gvNKpFuAvAG3oj4n+iZYQmd4/HkZaRJVXrPhdN7mHH/cVu1kGjjdKDzIgwd8RM32p4gA0iSwAW4+v5XrBgjfI5FpikLsga6ANDUcSQmVSr1HUFGSm18UU3sVyGP7GFJPAQu6IKuvm7cIvoKxG9dbF0mcj4yc73Sdtg63lDL6NJW4EezQ2ezh3fgJYXGFPwKW7qm+FnBuiVBkTf3UYBuH0F25hGtDYN+T3A+VNh80Q4v0Fn51MPZwy8Zz3HGgLtJmXe++JSaELeO+cU69K+2VrQI5HNGyZ/UNnKnUVwFyHH37WHlnw";
    private String nonce = "XHM+QbpUXn0MGQlFosV5xw";
    private String secret = "w51zLDf2F4O9406TUr58NR";
    private String keyId = "C507C3703000ED0E";
    // placeholder: 16-byte AES key
    byte[] aesKey = new byte[16];
    // placeholder: 16-byte AES iv
    byte[] aesIv = new byte[16];


    @Override
    public String getKeyId() {
        return keyId;
    }

    @Override
    public  String getPublicKey() {
        return publicKey;
    }

    @Override
    public String getNonce() {
        return nonce;
    }

    /**
     * Returns the field itself, so a caller that changes the array changes it for every later
     * caller.
     */
    @Override
    public  byte[] getAesKey() {
        return aesKey;
    }

    /**
     * Returns the shared array, as getAesKey does.
     */
    @Override
    public byte[] getAesIv() {
        return aesIv;
    }
}
