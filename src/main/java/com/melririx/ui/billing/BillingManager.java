/*
 * Keeps the session's purchase record in line with the device and uses it to decide which data
 * sources and airport devices count as featured, running demo-timeout threads for playback and
 * airport devices that are not. The constructor first checks the stored purchases against a hash
 * of the device's ANDROID_ID. It then registers this object as listener on the configuration root,
 * the stage and the purchases, loads features.xml and computes the featured state. Later model
 * events re-run refreshFeatureState or start and cancel the timers. Purchases go through the
 * in-app billing service: purchase opens the buy flow, and restorePurchases pages through owned
 * items and hands each to verifyPurchase, which records a copy of the matching catalog pack; the
 * busy state is pushed to BooleanCallback listeners.
 */
package com.melririx.ui.billing;

import app.model.ModelEvent;
import app.model.ModelListener;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.features.AppFeatures;
import com.melririx.player.features.FeaturePack;
import com.melririx.player.features.MusicSource;
import com.melririx.player.layout.DeviceInArea;
import com.melririx.player.layout.Playback;
import com.melririx.player.layout.PlaybackState;
import com.melririx.player.layout.Stage;
import com.melririx.player.config.migration.RemoteConfig;
import com.melririx.player.device.AirportDevice;
import com.melririx.player.device.ConnectionState;
import com.melririx.player.device.SpeakerModel;
import com.melririx.player.media.model.AbstractDataSource;
import com.melririx.player.bralavio.BralaVioDataSource;
import com.melririx.player.model.BralaVioItem;
import com.melririx.player.config.mapper.features.ModelXmlMapper;
import com.melririx.player.core.persistence.ComponentSerializer;
import com.melririx.player.ui.MelririxActivity;
import com.melririx.ui.app.MainActivity;
import com.melririx.ui.demo.exception.PurchaseVerifier;
import com.melririx.ui.device.DeviceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BillingManager implements ModelListener {

	static final Logger logger = LoggerFactory.getLogger(BillingManager.class);

	Stage playbackQueue;

	AirSuiteModel session;

	Context context;
	/**
	 * At most one timeout thread per playback or airport device; every read and write of each map
	 * is synchronized on that map, so start and cancel cannot interleave between their get/put or
	 * remove.
	 */
	Map<Playback, Thread> sourceDemoTimers = new HashMap<Playback, Thread>();
	Map<AirportDevice, Thread> airportDemoTimers = new HashMap<AirportDevice, Thread>();

	/**
	 * Last busy value, replayed to each listener added later.
	 */
	private boolean busy;

	public BillingManager(Context context, AirSuiteModel session, Stage playbackQueue) {
		this.context = context;
		this.session = session;
		this.playbackQueue = playbackQueue;
		listeners = new ArrayList<BooleanCallback>();

		// Must run before initialize, because initialize registers on session.getPurchases(),
		// which this call creates when it is missing.
		checkDeviceTrial(context, session);
		initialize();
	}

	/**
	 * Binds the purchase record to this device through the decimal hashCode of ANDROID_ID, or of
	 * "invalid" when that is null. A record with no checksum is reset. A record with another
	 * checksum costs one token while tokens are 1 to 10 (3 becomes 2), and is reset once they fall
	 * outside that range, e.g. at 0. A reset removes every Android purchase and sets tokens back
	 * to 10. A missing record is created with 10 tokens and this device's checksum. The other
	 * purchase list is emptied in every case.
	 */
	private void checkDeviceTrial(Context context, AirSuiteModel session) {
		String s = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		s = "" + (s == null ? "invalid" : s).hashCode();
		if (session.getPurchases() != null) {
			boolean reset_purchases = false;
			if (session.getPurchases().getCheckSumValue() == null) {
				reset_purchases = true;
			} else if (!session.getPurchases().getCheckSumValue().equals(s)){
				// another device
				if (session.getPurchases().getTokenValue() > 0 && session.getPurchases().getTokenValue() <= 10) {
					session.getPurchases().setTokenValue(session.getPurchases().getTokenValue() - 1);
				} else {
					// reset purchases
					reset_purchases = true;
				}
			} 
			if (reset_purchases) {
				synchronized (session.getPurchases()) {
					// Iterates over a copy so that the removals don't change the collection being
					// looped over.
					for (FeaturePack feature : new HashSet<FeaturePack>(session.getPurchases().getPurchasesAndroid())) {
						session.getPurchases().removePurchaseAndroid(feature);
					}
				}
				session.getPurchases().setTokenValue(10);
			} 
		}
		if (session.getPurchases() == null) {
			session.createPurchases();
			session.getPurchases().setTokenValue(10);
			session.getPurchases().setCheckSumValue(s);
		}
	
		// The purchases object is the lock shared with refreshFeatureState, countSlots,
		// verifyPurchase and isOwned.
		synchronized (session.getPurchases()) {
			for (FeaturePack fp : new HashSet<FeaturePack>(session.getPurchases().getPurchases())) {
				session.getPurchases().removePurchase(fp);
			}
		}

	}

	private void initialize() {
		logger.debug("Initializing feature controller...");
		session.getConfiguration().getRoot().addListener(this);

		playbackQueue.addListener(this);
		session.getPurchases().addListener(this);

		loadFeaturesXml();
		refreshFeatureState();
	}

	/**
	 * Connected, switched-on airport devices in the order they were first seen; that position
	 * decides which ones get a purchased slot.
	 */
	private Collection<AirportDevice> featuredAirports = new ArrayList<AirportDevice>();

	/**
	 * Marks every data source whose feature type matches an owned pack as featured (it never
	 * clears that flag), and sets the remote config's purchased flag once a FAMILY pack is owned.
	 * It then brings featuredAirports up to date from stage speakers driven by airport devices and
	 * features the first slots entries. Example: with two single-AirPlay slots and three connected
	 * airports, the first two become featured and the third is set unfeatured.
	 */
	private void refreshFeatureState() {
		synchronized (session.getPurchases()) {
			RemoteConfig rw = session.getConfiguration().getRemoteMelririxConfig();
			for (FeaturePack pack : session.getPurchases().getPurchasesAndroid()) {
				for (AbstractDataSource d: session.getConfiguration().getSources().getDataSources()) {
					if (d.getFeatureType() == pack.getSourceType()) {
						logger.debug("Source is featured: "+d.getClass());
						d.setFeaturedValue(true);
					} 
				}	
				if (rw != null) {
					if (!rw.isPurchasedFeature() && MusicSource.FAMILY == pack.getSourceType()) {
						rw.setPurchasedFeature(true);
					}
				}
			}
		}
		int slots = countSlots();
		
		synchronized (playbackQueue) {
			for (DeviceInArea dia : playbackQueue.getDevices()) {
				if (dia.getDevice() instanceof SpeakerModel) {
					SpeakerModel sm = (SpeakerModel) dia.getDevice();
					if (sm.getDrivenBy() instanceof AirportDevice) {
						AirportDevice dev = (AirportDevice) sm.getDrivenBy();
						if (dev.getConnectionState() == ConnectionState.CONNECTED && dev.isSwitchedOn()) {
							if (!featuredAirports.contains(dev)) {
								featuredAirports.add(dev);
							}		
						} else {
							if (dev.isFeatured()) {
								dev.setFeaturedValue(false);
							}
							featuredAirports.remove(dev);
						}
					}
				}
			}
			int index = 0;
			for (AirportDevice p : featuredAirports) {
				// Pre-increment makes positions 1-based, so exactly the first slots entries pass;
				// the setter is called only when the flag changes.
				boolean featured = ++index <= slots;
				if (featured != p.isFeatured()) {
					p.setFeaturedValue(featured);
				}
			}
		}
	}

	/**
	 * Sums the count of every single-AirPlay pack; 0 when none is owned.
	 */
	private int countSlots() {
		synchronized (session.getPurchases()) {
			int count = 0;
			for (FeaturePack pack : session.getPurchases().getPurchasesAndroid()) {
				if (pack.getSourceType() == MusicSource.SINGLE_AIRPLAY_AUDIO_DEVICE) {
					count += pack.getCount();
				}
			}
			return count;
		}
	}

	/**
	 * Any failure is only logged and leaves the session's app features unset. The stream is closed
	 * whether or not reading succeeds.
	 */
	private void loadFeaturesXml() {
		InputStream is = null;
		try {
			is = context.getAssets().open("features.xml");
			AppFeatures appFeatures = (AppFeatures) new ComponentSerializer().read(is, AppFeatures.class);
			appFeatures.propagate(appFeatures, appFeatures);

			session.setAppFeatures(appFeatures);
		} catch (Exception e) {
			logger.error("Error loading features.", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * Playback state or item changes start the demo timer while PLAYING and cancel it otherwise. A
	 * device added to the stage or a pack added to the purchases triggers a refresh.
	 */
	@Override
	public void onAdded(ModelEvent a) {
		if (a.getTarget() instanceof Playback) {
			Playback p = (Playback) a.getTarget();
			if (a.getName() == "state" || a.getName() == "actualItem") {
				if (p.getState() == PlaybackState.PLAYING) {
					startDemoTimer(p);
				} else {
					cancelDemoTimer(p);
				}
			}
		}
		if (a.getTarget() == playbackQueue && a.getSource() instanceof DeviceInArea) {
			refreshFeatureState();
		}
		if (a.getTarget() == session.getPurchases() && a.getSource() instanceof FeaturePack) {
			refreshFeatureState();
		}
		if (a.getTarget() instanceof AirportDevice && a.getName() == "connectionState") {
			// Refreshing first means isFeatured already reflects the new connection state when the
			// timer decision below is made.
			refreshFeatureState();
			AirportDevice adp = (AirportDevice) a.getTarget();
			if (adp.isFeatured() || adp.getConnectionState() != ConnectionState.CONNECTED) {
				cancelDemoTimer(adp);
			} else {
				startDemoTimer(adp);
			}
		}
	}

	/**
	 * Only playback of a BralaVioItem has a demo source. A missing or featured source cancels any
	 * timer. A timer already running for this playback is kept, not restarted.
	 */
	private void startDemoTimer(Playback p) {
		AbstractDataSource source = findDemoSource(p);
		if (source == null || source.isFeatured()) {
			cancelDemoTimer(p);
		} else {
			logger.debug("Source '"+source.getClass()+"' is not purchased/featured. Will stop playback after demo time.");
			synchronized (sourceDemoTimers) {
				Thread t = sourceDemoTimers.get(p);
				if (t == null) {
					t = new DemoTimeoutThread(this, source, p);
					sourceDemoTimers.put(p, t);
					t.start();
				} 
			}
		}
	}

	/**
	 * Featured devices lose their timer. A timer already running for an unfeatured device is kept.
	 */
	private void startDemoTimer(AirportDevice adp) {
		if (adp.isFeatured()) {
			cancelDemoTimer(adp);
		} else {
			logger.debug("Airport '"+adp+"' is not purchased/featured. Will stop after demo time.");
			synchronized (airportDemoTimers) {
				Thread t = airportDemoTimers.get(adp);
				if (t == null) {
					t = new AirportTimeoutThread(this, adp);
					airportDemoTimers.put(adp, t);
					t.start();
				} 
			}
		} 
	}

	private AbstractDataSource findDemoSource(Playback p) {
		if (p.getActualItem() instanceof BralaVioItem) {
			return MainActivity.findModelItem(session.getConfiguration().getSources(), BralaVioDataSource.class);
		}
		return null;
	}

	/**
	 * Removes and interrupts the playback's timer; does nothing when none is running.
	 */
	public void cancelDemoTimer(Playback p) {
		synchronized (sourceDemoTimers) {
			Thread t = sourceDemoTimers.remove(p);
			if (t != null) {
				t.interrupt();
			}
		}
	}

	public void cancelDemoTimer(AirportDevice p) {
		synchronized (airportDemoTimers) {
			Thread t = airportDemoTimers.remove(p);
			if (t != null) {
				t.interrupt();
			}
		}
		
	}

	/**
	 * When a speaker driven by an airport device leaves the stage, the device loses its featured
	 * flag and its timer. The refresh that follows hands the freed slot to the next connected
	 * device.
	 */
	@Override
	public void onRemoved(ModelEvent a) {
		if (a.getTarget() == playbackQueue && a.getSource() instanceof DeviceInArea) {
			DeviceInArea dia = (DeviceInArea)a.getSource();
			if (dia.getDevice() instanceof SpeakerModel) {
				SpeakerModel sm = (SpeakerModel) dia.getDevice();
				if (sm.getDrivenBy() instanceof AirportDevice) {
					AirportDevice apd = (AirportDevice) sm.getDrivenBy();
					if (apd.isFeatured()) {
						apd.setFeaturedValue(false);
					}
					cancelDemoTimer(apd);
				}
			}
			refreshFeatureState();
		}
	}

	@Override
	public void onChanged(ModelEvent e) {

	}

	/**
	 * Requires the context to be a MainActivity, as does showUpsellDialog.
	 */
	final void showTrialDialog() {
		((MainActivity) context).runOnUiSafely(new DemoTimeOverDialog(this));
	}

	final void showUpsellDialog() {
		((MainActivity) context).runOnUiSafely(new SpeakerTimeOverDialog(this));
	}

	/**
	 * Asks billing API version 3 for an "inapp" buy intent with a time-based payload. The result
	 * comes back to the activity under request code 1001. Any exception, including a missing
	 * BUY_INTENT, is only logged.
	 */
	public void purchase(FeaturePack f) {
		DeviceUtils.vibrate(context);
		try {
			IInAppBillingService bs = getBillingService();
			Bundle buyIntentBundle = bs.getBuyIntent(3, context.getPackageName(), f.getProductId(), "inapp", "something_"+System.currentTimeMillis());
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			((MainActivity) context).startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		} catch (Exception e) {
			logger.error("Error purchasing item.", e);
		}
	}

	private IInAppBillingService getBillingService() {
		return((MelririxActivity)context).getBillingService();
	}

	/**
	 * Acts only when the signature checks out. It finds the catalog pack whose product id equals
	 * sku and, unless that product is already owned, adds a new pack under the purchases record
	 * copying its id, name, description, source type and count. onAdded refreshes feature state
	 * for such FeaturePack events on the purchases record.
	 */
	public void verifyPurchase(String sku, String receipt, String signature) {
		// Google Play public key of the app
		boolean valid = PurchaseVerifier.verify("BASE64_PUBLIC_KEY_PLACEHOLDER", receipt, signature);

		if (valid) {
			logger.debug("Feature '"+sku+"' was purchased.");
			for (FeaturePack sf : session.getAppFeatures().getFeaturePacks()) {
				if (sku.equals(sf.getProductId())) {

					if (!isOwned(sf)) {
						FeaturePack pack = ModelXmlMapper.createModelGroup(null);
						pack.setProductId(sf.getProductId());
						pack.setName(sf.getName());
						pack.setDescription(sf.getDescription());
						pack.setOperationProcessor(sf.getSourceType());
						pack.setCount(sf.getCount());
						pack.setParent(session.getPurchases());
						synchronized (session.getPurchases()) {
							session.getPurchases().addPurchaseAndroid(pack);
						}
					}
					break;
				}
			}			
		} else {
			logger.error("Error validating purchase.");
		}
	}

	/**
	 * Matches by product id; false when there is no purchase record.
	 */
	public boolean isOwned(FeaturePack f) {
		if (session.getPurchases() != null) {
			synchronized (session.getPurchases()) {
				for (FeaturePack fp : session.getPurchases().getPurchasesAndroid()) {
					if (f.getProductId().equals(fp.getProductId())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Pass null for the first page. The three lists are parallel by index. A continuation token
	 * makes this call itself again for the next page, so busy stays true until the last page or
	 * the first error.
	 */
	public void restorePurchases(String cont) {
		logger.debug("Restoring in-app-purchases.");
		setBusy(true);
		IInAppBillingService bs = getBillingService();

		try {
			Bundle ownedItems = bs.getPurchases(3, context.getPackageName(), "inapp", cont);
			int response = ownedItems.getInt("RESPONSE_CODE");
			// Response code 0 means the request succeeded; any other code ends the restore as an
			// error.
			if (response == 0) {
				DeviceUtils.vibrate(context);
				ArrayList<String> skus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				String continuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");

				if (purchaseDataList.size() > 0) {
					for (int i = 0; i < purchaseDataList.size(); ++i) {
						String purchaseData = purchaseDataList.get(i);
						String signature = signatureList.get(i);
						verifyPurchase(skus.get(i), purchaseData, signature);
					}
				} 
				else {
					logger.debug("No purchases found.");
				}

				// if continuationToken != null, call getPurchases again and check for more items until continuationToken is null.
				if (continuationToken != null) {
					restorePurchases(continuationToken);
				} else {
					setBusy(false);
				}
			} else {
				DeviceUtils.playOkIndicator(context);
				logger.error("Error restoring in-app-purchases: "+response);
				setBusy(false);
			}
		} catch (Exception e) {
			DeviceUtils.playOkIndicator(context);
			logger.error("Error restoring in-app-purchases", e);
			setBusy(false);
		}
	}

	public void restoreInBackground() {
		new PlaybackReloadThread(this).start();
	}

	private List<BooleanCallback> listeners;

	/**
	 * Calling setBusy with the current value sends it to the new listener, and again to every
	 * listener already registered.
	 */
	public void addListener(BooleanCallback c) {
		listeners.add(c);
		setBusy(busy);
	}

	public void removeListener(BooleanCallback c) {
		listeners.remove(c);
	}

	void setBusy(boolean b) {
		this.busy = b;
		for (BooleanCallback c : listeners) {
			c.onResult(b);
		}
	}

	/**
	 * The context must be a MainActivity for the dialogs and purchase, and a MelririxActivity for
	 * the billing service.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

}
