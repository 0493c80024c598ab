package com.melririx.ui.view;

/**
 * AbstractMelririxWebView implements suspend() as pause().
 */
public interface Pausable {
	void suspend();
}
