/*
 * Starter that names MelririxActivity as its target through the AbstractStarter hook.
 */
package com.melririx.player.ui;

import com.melririx.ui.AbstractStarter;

public class MelririxStarter extends AbstractStarter {
	
	@Override
	protected Class<?> getTargetClass() {
		return MelririxActivity.class;
	}

}
