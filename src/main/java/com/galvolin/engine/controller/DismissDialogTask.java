/*
 * Runnable that dismisses the controller's shared progress dialog and makes sure progressState
 * returns to 0 even when no dismiss listener fires.
 */
package com.galvolin.engine.controller;

import com.galvolin.utils.Debug;

/**
 * The dismiss listener resets the state; with no dialog, or when dismiss throws, it is reset here.
 */
class DismissDialogTask implements Runnable {
	final GalvolinController controller;

	DismissDialogTask(GalvolinController controller) {
		this.controller = controller;
	}

	public void run() {
		try {
			if (controller.progressDialog != null) {
				controller.progressDialog.dismiss();
			} else {
				controller.progressState = 0;
			}
		} catch (Exception e) {
			Debug.w("Dismiss ProgressDialog throw Exception : ");
			Debug.w(e);
			controller.progressState = 0;
		}
	}
}
