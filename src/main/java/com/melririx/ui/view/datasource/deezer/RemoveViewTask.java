/*
 * Runnable that suspends a popped view if it is Pausable and then removes it from the container it
 * was added to. popStackView posts it 500 ms after starting the slide-out animation.
 */
package com.melririx.ui.view.datasource.deezer;

import android.view.View;
import android.widget.FrameLayout;

import com.melririx.ui.view.Pausable;

class RemoveViewTask implements Runnable {
	private final FrameLayout container;
	private final View view;
	final AbstractDeezerDataSourceView owner;

	RemoveViewTask(AbstractDeezerDataSourceView owner, View v, FrameLayout container) {
		this.owner = owner;
		this.view = v;
		this.container = container;
	}

	@Override
	public void run() {
		if (view instanceof Pausable)
			((Pausable) view).suspend();
		// The container captured at pop time is used, even if the owner has since built a new one.
		container.removeView(view);
	}
}
