package com.melririx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melririx.ui.app.MainActivity;
import com.melririx.ui.device.DeviceUtils;

public class DialogCloseButton extends ImageView {

	public DialogCloseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The system click sound is off. vibrate gives the feedback instead, when enabled.
		setSoundEffectsEnabled(false);
		setOnClickListener(new DialogCloseClickListener(this, context));
	}

	/**
	 * c must be a MainActivity. Vibrates if enabled, then hides the view controller.
	 */
	public void closeDialog(Context c) {
		DeviceUtils.vibrate(c);
		((MainActivity)c).getViewController().hide();
	}

}
