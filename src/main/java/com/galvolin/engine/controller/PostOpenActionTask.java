/*
 * Runnable that calls requestNotify with NOTIFY_STATE_OPEN, which is 0, each time it runs.
 */
package com.galvolin.engine.controller;

/**
 * Runs after the open action: asks the server for a notice to show.
 */
class PostOpenActionTask implements Runnable {
	static final int NOTIFY_STATE_OPEN = 0;
	final GalvolinController controller;

	PostOpenActionTask(GalvolinController controller) {
		this.controller = controller;
	}

	public void run() {
		controller.requestNotify(NOTIFY_STATE_OPEN);
	}
}
