/*
 * Receives a single yes-or-no answer through onResult.
 */
package com.melririx.ui.billing;

public interface BooleanCallback {
	void onResult(boolean yesno);
}
