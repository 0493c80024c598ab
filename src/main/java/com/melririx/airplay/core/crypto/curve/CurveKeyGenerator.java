package com.melririx.airplay.core.crypto.curve;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;

import javax.crypto.KeyAgreement;

/**
 * Curve25519 key pairs on the JDK's X25519: the public key is X25519(private, 9).
 */
public class CurveKeyGenerator {

    /**
     * Writes the 32-byte public key of the 32-byte private key into publicOut. signOut is not
     * filled (its one caller passes null).
     */
    public static void generateKeys(byte[] publicOut, byte[] signOut, byte[] privateIn) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance("XDH");
        PrivateKey privateKey = keyFactory.generatePrivate(new XECPrivateKeySpec(NamedParameterSpec.X25519, privateIn));
        PublicKey basePoint = keyFactory.generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, BigInteger.valueOf(9)));
        KeyAgreement agreement = KeyAgreement.getInstance("XDH");
        agreement.init(privateKey);
        agreement.doPhase(basePoint, true);
        System.arraycopy(agreement.generateSecret(), 0, publicOut, 0, 32);
    }
}
