/*
 * Shows a short centered toast on the main thread. The toast is created on first use and reused
 * afterwards with its text replaced, so rapid messages update one toast.
 */
package com.galvolin.engine.controller;

import android.view.Gravity;
import android.widget.Toast;

class ToastTask implements Runnable {
	final GalvolinController controller;
	private final String message;

	ToastTask(GalvolinController controller, String message) {
		this.controller = controller;
		this.message = message;
	}

	public void run() {
		if (controller.toast == null) {
			controller.toast = Toast.makeText(GalvolinController.getApplicationContext(),
					message, Toast.LENGTH_SHORT);
			controller.toast.setGravity(Gravity.CENTER, 0, 0);
		}
		// Duration and text are reset on each run because the reused toast otherwise keeps the
		// values from the first call.
		controller.toast.setDuration(Toast.LENGTH_SHORT);
		controller.toast.setText(message);
		controller.toast.show();
	}
}
