package crypto.blowfish.cbc;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the outside Blowfish-CBC library that the radio directory's token step uses
 * (com.android.vtuner.crypto.BlowfishUtil): the JDK's Blowfish/CBC/NoPadding. Input lengths are
 * whole 8-byte blocks; the output has the input's length.
 */
public class BlowfishCbc {

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public BlowfishCbc(byte[] iv, byte[] key) {
        this.iv = new IvParameterSpec(iv);
        this.key = new SecretKeySpec(key, "Blowfish");
    }

    public void encrypt(byte[] in, byte[] out) {
        run(Cipher.ENCRYPT_MODE, in, out);
    }

    public void decrypt(byte[] in, byte[] out) {
        run(Cipher.DECRYPT_MODE, in, out);
    }

    private void run(int mode, byte[] in, byte[] out) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
            cipher.init(mode, key, iv);
            cipher.doFinal(in, 0, in.length, out, 0);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
