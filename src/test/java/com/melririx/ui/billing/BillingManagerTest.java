/*
 * Checks two rules of BillingManager that its constructor applies to the model it is given.
 * Purchases carrying a foreign checksum keep working for a count of starts and are then dropped.
 * Separately, PurchaseVerifier accepts purchase data only with a signature made by the private
 * half of the given public key. Each test builds its own model or key pair, so neither depends on
 * the other.
 */
package com.melririx.ui.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.mapper.features.ModelXmlMapper;
import com.melririx.player.config2.PlayerXmlFactory;
import com.melririx.player.features.FeaturePack;
import com.melririx.player.features.MusicSource;
import com.melririx.player.layout.Stage;
import com.melririx.ui.demo.exception.PurchaseVerifier;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The purchase rules the feature controller applies at every start and to every purchase. */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * Purchases stored on another device (a copied model) count down one trial per start and are
     * wiped when the trials are used up.
     */
    @Test
    public void purchasesFromAnotherDeviceLastOnlyTheTrials() {
        Context context = RuntimeEnvironment.getApplication();
        // A bare model with just what BillingManager reads: a configuration with its sources, one
        // stage, and a purchases section.
        AirSuiteModel model = PlayerXmlFactory.create(null);
        model.createConfiguration().createSources();
        Stage stage = model.createStages().newStage();
        model.createPurchases();
        // A checksum that does not belong to this device makes the stored purchases count as
        // copied; the token value is the number of trial starts left, here one.
        model.getPurchases().setCheckSumValue("another device");
        model.getPurchases().setTokenValue(1);
        FeaturePack radio = ModelXmlMapper.createModelGroup(null);
        radio.setProductId("feature_radio");
        radio.setOperationProcessor(MusicSource.V_TUNER);
        model.getPurchases().addPurchaseAndroid(radio);

        // Constructing the manager is the start: it applies the rules at once, as the asserts
        // right after it show without any further call.
        BillingManager first = new BillingManager(context, model, stage);
        // The one trial is spent, 1 down to 0, and the pack is still owned for this start.
        assertEquals(0, model.getPurchases().getTokenValue());
        assertTrue(first.isOwned(radio));

        BillingManager second = new BillingManager(context, model, stage);
        // With 0 left, the next start drops the pack, and the trial count then reads 10.
        assertFalse(second.isOwned(radio));
        assertEquals(10, model.getPurchases().getTokenValue());
    }

    /** Only data signed with the key that belongs to the verifying public key passes. */
    @Test
    public void purchaseNeedsTheStoresSignature() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair store = generator.generateKeyPair();
        // The purchase data and its signature follow the store's form: SHA1withRSA over the UTF-8
        // bytes, Base64-encoded, with the public key given as its Base64-encoded X.509 form.
        String data = "{\"productId\":\"feature_radio\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(store.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        String key = Base64.getEncoder().encodeToString(store.getPublic().getEncoded());

        assertTrue(PurchaseVerifier.verify(key, data, signature));
        // Changing one product id leaves the signature unmatched, so the verify fails.
        assertFalse(PurchaseVerifier.verify(key, data.replace("feature_radio", "feature_tidal"), signature));
        // A key string other than the signing pair's public key fails as well.
        assertFalse(PurchaseVerifier.verify("BASE64_PUBLIC_KEY_PLACEHOLDER", data, signature));
    }
}
