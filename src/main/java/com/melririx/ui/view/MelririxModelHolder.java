package com.melririx.ui.view;

import com.melririx.player.config.OperationAwareModel;

/**
 * AbstractMelririxWebView returns null until the part is set.
 */
public interface MelririxModelHolder {
	OperationAwareModel getMelririxModelPart();
	void setMelririxModelPart(OperationAwareModel part);
}
