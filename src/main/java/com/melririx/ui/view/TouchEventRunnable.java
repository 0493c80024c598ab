/*
 * Runs on the GL thread and logs the touch point. It then sets the clear color: red is x divided
 * by width, green is y divided by height, and blue is full.
 */
package com.melririx.ui.view;

import android.view.MotionEvent;

class TouchEventRunnable implements Runnable {

	final ClearGLSurfaceView view;
	private final MotionEvent event;

	TouchEventRunnable(ClearGLSurfaceView view, MotionEvent event) {
		this.view = view;
		this.event=event;
	}

	@Override
	public void run() {
				view.logger.debug(event.getX()+" - "+event.getY());
		        view.renderer.setClearColor(event.getX()/view.getWidth(), event.getY()/view.getHeight(), 1);
	}
}
