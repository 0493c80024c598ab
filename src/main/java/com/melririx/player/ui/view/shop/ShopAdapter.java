/*
 * Supplies the rows of the shop list. rebuildItems copies the model's feature packs into a private
 * list with the owned packs first. getView sizes each row to its background image, picks that
 * image by music source, and sets the texts and the state of the buy button. Ownership and
 * purchasability come from the ShopView's feature controller, and every access to the list is
 * synchronized on the list itself.
 */
package com.melririx.player.ui.view.shop;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melririx.player.R;
import com.melririx.player.config.AirSuiteModel;
import com.melririx.player.features.FeaturePack;
import com.melririx.player.features.MusicSource;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {

	/**
	 * The reference is never replaced, so every method can lock on the same monitor.
	 */
	private List<FeaturePack> items = new ArrayList<FeaturePack>();

	private Context context;
	private ShopView shopView;
	private AirSuiteModel model;

	public ShopAdapter(final Context context, final AirSuiteModel model, final ShopView shopView) {
		this.context = context;
		this.model = model;
		this.shopView = shopView;
		rebuildItems();
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilding before the base notification makes each refresh re-read ownership and loaded
		// details from the model.
		rebuildItems();
		super.notifyDataSetChanged();
	}

	/**
	 * Example: with packs A owned, B not owned and C owned, and details loaded, the list becomes
	 * A, C, B; before the details load it is only A, C. inx marks the end of the owned block, so
	 * owned packs keep their model order. Packs without a display name are skipped.
	 */
	private void rebuildItems() {
		synchronized (items) {
			items.clear();
			int inx = 0;
			for (final FeaturePack item : model.getAppFeatures().getFeaturePacks()) {
				if (item.getDisplayName() != null) {
					if (shopView.getFeatureController().isOwned(item)) { // purchased items first
						items.add(inx, item);
						inx++;
					} else if (model.getAppFeatures().isInitialized()) { // others only once details are loaded
						items.add(item);
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		synchronized (items) {
			return items.size();
		}
	}

	@Override
	public Object getItem(int index) {
		synchronized (items) {
			return items.get(index);
		}
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids can change when the list is rebuilt.
		return index;
	}

	@Override
	public View getView(int index, View contentView, ViewGroup parent) {
		final FeaturePack item = (FeaturePack) getItem(index);

		final boolean purchased = shopView.getFeatureController().isOwned(item);
		ShopEntry view;
		if (contentView != null) {
			// A recycled row keeps whatever an earlier call set on it unless this call sets it
			// again.
			view = (ShopEntry) contentView;
		} else {
			view = (ShopEntry) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.dialog_shop_entry, parent, false);
		}

		// layout and image
		LinearLayout layout = (LinearLayout) (view.findViewById(R.id.cell_back));
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (layout.getLayoutParams());

		ImageView cellImage = (ImageView) view.findViewById(R.id.cell_back_image);
		// -1 means no source type matched, and the check below then leaves the row's current image
		// in place.
		int resourceId = -1;
		if (item.getSourceType() == MusicSource.FAMILY) {
			resourceId = R.drawable.shop_cell_with_family;
		} else if (item.getSourceType() == MusicSource.SINGLE_AIRPLAY_AUDIO_DEVICE) {
			resourceId = R.drawable.shop_cell_with_speaker;
		} else if (item.getSourceType() == MusicSource.V_TUNER) {
			resourceId = R.drawable.shop_cell_with_radio;
		} else if (item.getSourceType() == MusicSource.UPNP_MEDIA_SERVERS) {
			resourceId = R.drawable.shop_cell_with_upnp;
		}
		if (resourceId > 0) {
			cellImage.setImageResource(resourceId);
		}
		// scale the cell to the image's aspect ratio, limited to the parent's width
		int absoluteLeft = cellImage.getDrawable().getIntrinsicWidth() * 100 / 85;
		int relativeHeight = layoutParams.height * absoluteLeft / cellImage.getDrawable().getIntrinsicHeight();
		int viewWidth = parent.getMeasuredWidth();
		if (relativeHeight > viewWidth) {
			layoutParams.height = cellImage.getDrawable().getIntrinsicHeight()
					* viewWidth / absoluteLeft;
			relativeHeight = viewWidth;
		}
		layoutParams.width = relativeHeight;
		layout.setLayoutParams(layoutParams);

		final TextView mainLabel = (TextView) view.findViewById(R.id.shop_entry_label);
		final TextView description = (TextView) view.findViewById(R.id.shop_entry_description);
		final TextView price = (TextView) view.findViewById(R.id.shop_entry_price);
		if (purchased) { // purchased items show no price
			price.setVisibility(View.GONE);
		} else {
			price.setVisibility(View.VISIBLE);
		}

		// Appending "" turns a null value into the text "null".
		mainLabel.setText(item.getDisplayName() + "");
		description.setText(item.getDescription() + "");
		price.setText(item.getPrice() + "");

		// Text sizes follow the final row height in pixels: a height of 75 gives the labels 9.375
		// px and the price about 8.33 px.
		mainLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutParams.height / 8f);
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutParams.height / 8f);
		price.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutParams.height / 9f);

		ImageView buyButton = (ImageView) view.findViewById(R.id.buy_button);
		if (purchased) {
			buyButton.setAlpha(1f);
			buyButton.setImageResource(R.drawable.purchased_button);
		} else {
			buyButton.setImageResource(R.drawable.buy_button);
			if (shopView.canPurchase(item)) {
				buyButton.setAlpha(1f);
				// Sound effects are turned off only on purchasable buttons; the other branches
				// leave the flag as it was.
				buyButton.setSoundEffectsEnabled(false);
			} else {
				buyButton.setAlpha(0.5f);
			}
		}

		return view;
	}

	public void release() {
		// currently nothing to release
	}
}
