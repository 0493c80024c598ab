/*
 * Activity that wires in-app billing into the shared app framework. hasFeature creates a
 * BillingHelper for this instance and a BillingManager stored in the static
 * AbstractPlaybackService.lock, so one manager outlives the individual activities and is only
 * pointed at each new one. Purchase results that return through onActivityResult go to that
 * manager for verification, and onShutdownExtra disposes the helper.
 */
package com.melririx.player.ui;

import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.playback.AbstractPlaybackService;
import com.melririx.playback.MelririxPlaybackService;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.billing.BillingManager;
import com.melririx.ui.billing.iab.BillingHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MelririxActivity extends MainActivity {

	static final Logger LOG = LoggerFactory.getLogger(MelririxActivity.class);

	private BillingHelper billingHelper;

	static { // register this app's resource id resolver
		ResourceIds.resolver = new ResourceIdMap();
	}

	// =====================================
	// ========== << OVERRIDES
	// =====================================

	@Override
	protected Class<?> getServiceClass() {
		// MelririxStarter targets this activity in turn, so the two classes name each other.
		return MelririxStarter.class;
	}

	@Override
	protected int getSoundLogoResId() {
		return com.melririx.player.R.raw.sound_logo;
	}

	@Override
	protected Class getPlaybackServiceClass() {
		return MelririxPlaybackService.class;
	}

	@Override
	protected boolean showWelcomeDialog() {
		if (AbstractPlaybackService.model.isShowWelcomeEnabled()) {
			LOG.debug("Debug: trying to restore in-app-purchases by default - so no more feedback-mails occur.");
			getFeatureController().restoreInBackground();
		}
		return super.showWelcomeDialog();
	}

	@Override
	protected void onPlaybackModelReady() { // nothing to do
	}

	@Override
	protected boolean hasFeature(final AirSuiteModel model) {
		// Billing is set up before the feature controller, and every call reports the feature as
		// present.
		setupBilling(model);
		setupFeatureController(model);
		return true;
	}

	// =====================================
	// ========== << PUBLIC
	// =====================================

	public IInAppBillingService getBillingService() {
		// Throws NullPointerException before hasFeature has run or after onShutdownExtra has
		// cleared the helper.
		return billingHelper.getService();
	}

	public BillingManager getFeatureController() {
		// Reads a static field shared with the playback service. The result is null until
		// setupFeatureController first runs, and the cast throws ClassCastException if the field
		// holds anything other than a BillingManager.
		return (BillingManager) AbstractPlaybackService.lock;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1001 is handled here; all other codes reach only the superclass.
		if (requestCode == 1001) {
			if (data == null) {
				LOG.warn("Got in-app-buy-intent, but no data. Will ignore.");
			} else {
				data.getIntExtra("RESPONSE_CODE", 0);
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
				// On RESULT_OK the product id is read from the purchase JSON and passed to
				// verifyPurchase together with the raw JSON and its signature. Any other result is
				// only logged.
				if (resultCode == RESULT_OK) {
					try {
						JSONObject jo = new JSONObject(purchaseData);
						String sku = jo.getString("productId");
						getFeatureController().verifyPurchase(sku, purchaseData, dataSignature);
					} catch (JSONException e) {
						LOG.error("Error purchasing item.", e);
					}
				} else {
					LOG.debug("Purchasing item returned: " + resultCode);
				}
			}
		}
	}

	private void setupBilling(final AirSuiteModel model) {
		final String base64EncodedPublicRSAKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		billingHelper = new BillingHelper(this, base64EncodedPublicRSAKey);
		billingHelper.startSetup(new BillingSetupListener(this, model));
	}

	private void setupFeatureController(final AirSuiteModel model) {
		BillingManager featureController = getFeatureController();
		// The first activity creates the manager with its current stage; later activities reuse
		// that manager and only swap in their own context.
		if (featureController == null) {
			AbstractPlaybackService.lock = new BillingManager(this, model, getCurrentStage());
		} else {
			featureController.setContext(this);
		}
	}

	@Override
	protected void onShutdownExtra() {
		if (billingHelper != null) {
			billingHelper.dispose();
		}
		// Clearing the field after dispose keeps a second shutdown from disposing the helper
		// again.
		billingHelper = null;
	}

}
