/*
 * Encrypts byte arrays in place with AES in CBC mode without padding, using a key and IV given at
 * construction. The cipher is built lazily on the first encrypt call and kept for later calls, so
 * the key and IV arrays are read only then.
 */
package com.melririx.util.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCbcEncryptor
{
  private Cipher cipher;
  private SecretKeySpec keySpec; 
  private IvParameterSpec ivSpec;
  byte[] key;
  byte[] iv;

  public AesCbcEncryptor(byte[] key, byte[] iv)
  {
    this.key = key;
    this.iv = iv;
  }

  public void encrypt(byte[] data, int len)
  {
    try
    {
      // Encrypt only the biggest chunk of a multiple of 16 bytes length, to avoid padding.
      int encLen =  (len / 16) * 16;
      byte[] enc = getCipher().doFinal(data, 0, encLen);
      System.arraycopy(enc, 0, data, 0, encLen);
    } catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  private Cipher getCipher() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
  {
    if (cipher == null)
    {
      keySpec = new SecretKeySpec(key, "AES"); 
      ivSpec = new IvParameterSpec(iv);
      cipher = Cipher.getInstance("AES/CBC/NoPadding");
      cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
    }
    return cipher;
  }

}
