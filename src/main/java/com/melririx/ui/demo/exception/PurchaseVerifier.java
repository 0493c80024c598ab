package com.melririx.ui.demo.exception;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks the store's signature of a purchase: SHA1withRSA over the purchase data, with the app's
 * RSA public key (X.509, Base64). Anything that cannot be checked counts as not purchased.
 */
public class PurchaseVerifier {

	private static final Logger LOG = LoggerFactory.getLogger(PurchaseVerifier.class);

	public static boolean verify(String base64PublicKey, String signedData, String signature) {
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			LOG.warn("Purchase verification failed: missing data.");
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			LOG.warn("Purchase verification failed: " + e);
			return false;
		}
	}
}
