package com.melririx.airplay.core.keys;

/**
 * Authentication key material; both byte arrays are expected to be 16 bytes.
 */
public interface AuthKeys {

    /**
     * @return key id
     */
    String getKeyId();


    /**
     * @return public key
     */
    String getPublicKey();

    /**
     * @return nonce
     */
    String getNonce();

    /**
     * 16 bytes
     *
     * @return aes key
     */
    byte[] getAesKey();

    /**
     * 16 bytes
     *
     * @return aes iv
     */
    byte[] getAesIv();


}
