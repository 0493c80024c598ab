/*
 * Touching recolors the surface: each event is queued with queueEvent, so TouchEventRunnable
 * updates the renderer on the GL thread; every touch is reported as handled.
 */
package com.melririx.ui.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClearGLSurfaceView extends GLSurfaceView {

	static final Logger logger = LoggerFactory.getLogger(ClearGLSurfaceView.class);
	ClearRenderer renderer;

	public ClearGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new ClearRenderer();
		setRenderer(renderer);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
        queueEvent(new TouchEventRunnable(this, event));
        return true;
    }
	

}
