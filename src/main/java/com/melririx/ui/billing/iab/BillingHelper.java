/*
 * Binds the store's billing service and reports through a SetupListener whether in-app billing v3
 * is supported. startSetup answers at once when binding fails; otherwise onServiceConnected
 * queries the service and answers. dispose unbinds and drops the service and listener, so a later
 * connection reports to no one.
 */
package com.melririx.ui.billing.iab;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Binds the store's in-app billing service (version 3) and reports once whether it can sell
 * in-app items. Purchases are checked by the caller with the app's public key.
 */
public class BillingHelper implements ServiceConnection {

	private static final Logger LOG = LoggerFactory.getLogger(BillingHelper.class);

	/** Receives the outcome of startSetup. */
	public interface SetupListener {
		void onSetupFinished(BillingResult result);
	}

	private final Context context;
	private SetupListener setupListener;
	private IInAppBillingService service;
	private boolean bound;

	public BillingHelper(Context context, String base64PublicKey) {
		this.context = context;
	}

	public void startSetup(SetupListener listener) {
		setupListener = listener;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		try {
			// A SecurityException leaves bound false, so the failure is reported below with
			// response 3.
			bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			LOG.warn("Not allowed to bind the billing service.", e);
		}
		if (!bound) {
			listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device."));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IInAppBillingService.Stub.asInterface(binder);
		// Stays 3 (unavailable) if the binder yields no service or the remote call fails; the
		// message depends only on whether the code is 0.
		int response = 3;
		if (service != null) {
			try {
				response = service.isBillingSupported(3, context.getPackageName(), "inapp");
			} catch (RemoteException e) {
				LOG.error("Error checking for billing v3 support.", e);
			}
		}
		if (setupListener != null) {
			setupListener.onSetupFinished(new BillingResult(response, response == 0 ? "Setup successful." : "Billing v3 is not available."));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only the service is cleared; bound stays true, so dispose still unbinds.
		service = null;
	}

	public IInAppBillingService getService() {
		return service;
	}

	public void dispose() {
		// unbindService is called only after a successful bind.
		if (bound) {
			context.unbindService(this);
			bound = false;
		}
		service = null;
		setupListener = null;
	}
}
