/*
 * List view for the shop dialog. Setup waits for the first draw. It then takes the player model
 * from the host activity and, when pack details are not loaded yet, fetches them on a
 * ShopDetailsThread that writes them into the feature packs and posts a refresh back to the UI
 * thread. It also installs the adapter and listeners, wires the restore button, and subscribes to
 * purchases and to the feature controller; suspend undoes both subscriptions.
 */
package com.melririx.player.ui.view.shop;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;
import com.melririx.player.R;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.features.FeaturePack;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.billing.BooleanCallback;
import com.melririx.ui.billing.BillingManager;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.HeaderListener;
import com.melririx.ui.view.Pausable;
import com.melririx.ui.view.MelririxModelHolder;

import app.model.ModelEvent;
import app.model.ModelListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShopView extends ListView implements ModelListener, BooleanCallback, Pausable, MelririxModelHolder,
HeaderListener {

	private static final Logger LOG = LoggerFactory.getLogger(ShopView.class);

	private OperationAwareModel melririxModelPart;
	/**
	 * Package-private so the click listeners and the details thread in this package can reach the
	 * adapter, the button and the model.
	 */
	ShopAdapter adapter;
	ImageView restoreButton;
	AirSuiteModel model;

	private boolean firstDraw = true;

	public ShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// By the first draw the view is attached, so getParent() returns the container that holds
		// the restore button; the flag limits setup to a single run.
		if (firstDraw) {
			firstDraw = false;
			initialize();
		}
		super.onDraw(canvas);
	}

	private void initialize() {
		// The model is set first because the adapter, the details thread and canPurchase all read
		// it.
		model = ((MainActivity) getContext()).getPlayerModel();
		if (!model.getAppFeatures().isInitialized()) { // feature details not loaded yet
			new ShopDetailsThread(this).start();
		}
		setupAdapter();
		setupListeners();
		setupRestoreButton();
		model.getPurchases().addListener(this);
	}

	private void setupAdapter() {
		adapter = new ShopAdapter(getContext(), model, this);
		setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void setupListeners() {
		setOnItemClickListener(new ShopItemClickListener(this));
		setSoundEffectsEnabled(false);
	}

	private void setupRestoreButton() {
		restoreButton = (ImageView) ((View) getParent()).findViewById(R.id.restore_button);
		restoreButton.setSoundEffectsEnabled(false);
		restoreButton.setOnClickListener(new ShopRestoreClickListener(this));
		// Registers this view as the manager's BooleanCallback; suspend removes it again.
		getFeatureController().addListener(this);
	}

	// --------------------------------------------------------------------------------

	/** Checks whether the item can be bought, including the purchase of the item it depends on. */
	protected boolean canPurchase(final FeaturePack item) {
		// Example: with details loaded, a pack that depends on another is not purchasable until
		// that other pack is owned, and an owned pack never is.
		return (!getFeatureController().isOwned(item)
				&& model.getAppFeatures().isInitialized() && (item.getDependsOn() == null || getFeatureController()
						.isOwned(item.getDependsOn())));
	}

	/** Fetches availability and pricing from Google Play Store. */
	void loadPurchaseDetails(final AirSuiteModel model) {
		try {
			// This runs on a ShopDetailsThread. Any exception, such as one from a null service or
			// a missing DETAILS_LIST, goes to the catch below and skips the refresh post.
			final IInAppBillingService billingService = getBillingService();

			// get products of available resources
			final ArrayList<String> skuList = new ArrayList<String>();
			for (final FeaturePack item : model.getAppFeatures().getFeaturePacks()) {
				skuList.add(item.getProductId());
			}
			final Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
			// Queries version 3 of the billing API for in-app products of this package, passing
			// the collected product ids.
			final Bundle skuDetails = billingService.getSkuDetails(3, getContext().getPackageName(), "inapp", querySkus);

			// apply product responses to features
			int response = skuDetails.getInt("RESPONSE_CODE");
			// A response code of 0 means success. For any other code the details stay unapplied,
			// but the refresh is still posted.
			if (response == 0) {
				final ArrayList<String> responses = skuDetails.getStringArrayList("DETAILS_LIST");
				for (String thisResponse : responses) {
					JSONObject object = new JSONObject(thisResponse);
					final String sku = object.getString("productId");
					final FeaturePack item = findItemById(sku);
					LOG.debug("Found feature: " + sku + " -> " + item);
					if (item != null) {
						applyDetails(object, item);
					}
				}
			} else {
				LOG.warn("++++ WRONG RESPONSE: " + response);
			}
			// load event must run on UI thread...
			post(new ShopRefreshTask(this, model));
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	private void applyDetails(final JSONObject object, final FeaturePack item) throws JSONException {
		// getString throws JSONException for a missing key, which ends the whole load through the
		// caller's catch.
		final String price = object.getString("price");
		String title = object.getString("title");
		// strip the parenthesized suffix from the title
		int inx = title.indexOf("(");
		if (inx > -1) {
			// Example: in "Radio Pack (X)" the "(" is at index 11, so the title keeps the first 10
			// characters, "Radio Pack", and the space before the bracket is dropped too. A "(" at
			// index 0 would throw and end the load.
			title = title.substring(0, inx - 1);
		}
		final String description = object.getString("description");
		if (title != null) {
			item.setName(title);
		}
		if (description != null) {
			item.setDescription(description);
		}
		if (price != null) {
			item.setPrice(price);
		}
	}

	// --------------------------------------------------------------------------------

	private IInAppBillingService getBillingService() {
		return ((MelririxActivity) getContext()).getBillingService();
	}

	private FeaturePack findItemById(final String id) {
		for (final FeaturePack item : model.getAppFeatures().getFeaturePacks()) {
			// Returns the first pack whose product id matches, or null if none does; id must not
			// be null.
			if (id.equals(item.getProductId())) {
				return item;
			}
		}
		return null;
	}

	// --------------------------------------------------------------------------------

	@Override
	public void onHeaderBound(final DialogHeader header) {
		header.initialize(getContext().getResources().getString(R.string.dialog_shop), R.drawable.item_shop);
	}

	@Override
	public OperationAwareModel getMelririxModelPart() {
		return melririxModelPart;
	}

	@Override
	public void setMelririxModelPart(OperationAwareModel melririxModelPart) {
		this.melririxModelPart = melririxModelPart;
	}

	@Override
	public void suspend() {
		// Needs initialize to have run; before the first draw, adapter and model are still null
		// and this throws NullPointerException.
		adapter.release();
		model.getPurchases().removeListener(this);
		getFeatureController().removeListener(this);
	}

	protected BillingManager getFeatureController() {
		return ((MelririxActivity) getContext()).getFeatureController();
	}

	// --------------------------------------------------------------------------------

	@Override
	public void onAdded(ModelEvent event) {
		// Only additions to the purchases list whose source is a FeaturePack trigger a refresh of
		// the rows, run on the UI thread.
		if ((event.getTarget() == model.getPurchases()) && (event.getSource() instanceof FeaturePack)) {
			((MainActivity) getContext()).runOnUiThread(new ShopAdapterRefreshTask(this));
		}
	}

	@Override
	public void onRemoved(ModelEvent event) { /* n/a */}

	@Override
	public void onChanged(ModelEvent event) { /* n/a */}

	@Override
	public void onResult(final boolean enabled) {
		// called by the billing manager; update on the UI thread
		((MainActivity) getContext()).runOnUiThread(new ShopButtonStateTask(this, enabled));
	}

}
