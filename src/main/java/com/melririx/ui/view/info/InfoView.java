/*
 * Text view that, at construction, reads the license text and open source notes from assets, joins
 * them with leading newlines and makes the result scrollable. It gives the info dialog header its
 * title and icon. It holds a model part that is stored and returned but not otherwise used here.
 */
package com.melririx.ui.view.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melririx.player.config.OperationAwareModel;
import com.melririx.player.ui.resources.ResourceIds;
import com.melririx.ui.device.DeviceUtils;
import com.melririx.ui.view.DialogHeader;
import com.melririx.ui.view.HeaderListener;
import com.melririx.ui.view.MelririxModelHolder;

/**
 * A scrollable text view which displays the license and open source notes.
 */
public class InfoView extends TextView implements MelririxModelHolder, HeaderListener {

	public InfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String licenses = DeviceUtils.readAssetText(context, "licenses.txt");
		String ossNotes = DeviceUtils.readAssetText(context, "readme_oss.txt");
		PackageInfo packageInfo = DeviceUtils.getPackageInfo(getContext());
		// When package info is available, the $VERSION$ placeholder in the license text becomes
		// the version name followed by the build code in parentheses. Otherwise the placeholder
		// stays as it is.
		if(packageInfo != null) {
			licenses = licenses.replace("$VERSION$", packageInfo.versionName + " (Build " + packageInfo.versionCode + ")");
		}
		setText("\n"+licenses+"\n"+ossNotes);
		setMovementMethod(new ScrollingMovementMethod());
	}

	@Override
	public void onHeaderBound(DialogHeader header) {
		// No superclass call here, unlike the web views. The header only gets the info title and
		// icon.
		header.initialize(getContext().getResources().getString(ResourceIds.StringRes.dialog_info), ResourceIds.DrawableRes.item_info);
	}
	
	/**
	 * The model this component is bound to.
	 */
	private OperationAwareModel modelPart;

	/**
	 * Returns whatever was last set, or null before any set.
	 */
	@Override
	public OperationAwareModel getMelririxModelPart() {
		return modelPart;
	}

	@Override
	public void setMelririxModelPart(OperationAwareModel modelPart) {
		this.modelPart = modelPart;
	}
}
