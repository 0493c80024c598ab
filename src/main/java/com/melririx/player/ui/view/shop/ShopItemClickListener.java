/*
 * Turns a tap on a shop row into a purchase through the feature controller. When the pack cannot
 * be bought, it plays a sound and may explain why.
 */
package com.melririx.player.ui.view.shop;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.melririx.player.R;
import com.melririx.player.features.FeaturePack;
import com.melririx.ui.device.DeviceUtils;

class ShopItemClickListener implements AdapterView.OnItemClickListener {

	final ShopView shopView;

	ShopItemClickListener(final ShopView view) {
		shopView = view;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
		final FeaturePack item = (FeaturePack) shopView.adapter.getItem(position);
		// canPurchase is also false for packs already owned, so tapping one of those only plays
		// the indicator sound.
		if (shopView.canPurchase(item)) {
			shopView.getFeatureController().purchase(item);
		} else {
			DeviceUtils.playOkIndicator(shopView.getContext());
			// The dependency notice appears only when the pack has a dependency that is not
			// detached, and its text is formatted with the pack's display name.
			if ((item.getDependsOn() != null) && !item.getDependsOn().isDetached()) {
				new AlertDialog.Builder(shopView.getContext()).setMessage(
						shopView.getResources().getString(
								R.string.shop_dependency, item.getDisplayName())).setPositiveButton(R.string.ok, null).
						show();
			}
		}
	}

}
