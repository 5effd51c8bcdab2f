/*
 * On dismissal, returns the controller's progress state to idle (0) and drops the dialog, so the
 * next show builds a fresh one.
 */
package com.galvolin.engine.controller;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
	final GalvolinController controller;

	DialogDismissListener(GalvolinController controller) {
		this.controller = controller;
	}

	public void onDismiss(DialogInterface dialog) {
		controller.progressState = 0;
		controller.progressDialog = null;
	}
}
