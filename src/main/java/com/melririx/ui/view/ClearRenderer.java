/*
 * Clears each frame to the color set through setClearColor; the channels start at 0, so frames are
 * opaque black until a color is set.
 */
package com.melririx.ui.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class ClearRenderer implements GLSurfaceView.Renderer {

	private float r,g,b;
	@Override public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
	}
	@Override public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The viewport always covers the whole surface.
		gl.glViewport(0, 0, width, height);
	}
	@Override public void onDrawFrame(GL10 gl) {
		gl.glClearColor(r, g, b, 1f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}
	public void setClearColor(float r, float g, float b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

}
