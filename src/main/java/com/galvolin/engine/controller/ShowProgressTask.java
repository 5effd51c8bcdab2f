/*
 * Main-thread step between showProgressDialog and ShowDialogTask: builds the dialog if none
 * exists, sets its message, then queues the actual show.
 */
package com.galvolin.engine.controller;

import android.content.Context;

class ShowProgressTask implements Runnable {
	final GalvolinController controller;
	private final Context context;
	private final String message;

	ShowProgressTask(GalvolinController controller, Context context,
			String message) {
		this.controller = controller;
		this.context = context;
		this.message = message;
	}

	public void run() {
		// An existing dialog is reused; the dismiss listener nulls it, so the first show after
		// each close builds a new one.
		if (controller.progressDialog == null) {
			controller.createProgressDialog(context);
		}
		controller.progressText.setText(message);
		controller.showDialogOnMain();
	}
}
