/*
 * Worker thread that drains the adapter's shared pendingRunnables list, waiting for scrolling to
 * stop before taking each task.
 */
package com.melririx.ui.view.datasource._generic;

class PendingTaskRunner extends Thread {
	final GenericDataSourceAdapter owner;
	
	PendingTaskRunner(GenericDataSourceAdapter owner) {
		super();
		this.owner=owner;
	}
	
	@Override
	public void run() {
		Runnable r;
		// runs queued tasks one after another until the queue is empty
		do {
			owner.waitForScrollIdle();
			r=null;
			// The flag is cleared inside the same lock as the emptiness check, and each task then
			// runs outside the lock.
			synchronized (owner.pendingRunnables) {
				if (owner.pendingRunnables.size()>0)
					r=(Runnable) owner.pendingRunnables.remove(0);
				else
					owner.loaderRunning=false;
			}
			if (r!=null) {
				r.run();
			}
		} while (r!=null);
	}
}
