/*
 * When the progress dialog appears, hides it at once if a close was requested while it was still
 * showing; otherwise marks it shown (2).
 */
package com.galvolin.engine.controller;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
	final GalvolinController controller;

	DialogShowListener(GalvolinController controller) {
		this.controller = controller;
	}

	public void onShow(DialogInterface dialog) {
		if (controller.dismissPending) {
			controller.dismissPending = false;
			controller.hideProgressDialog();
		} else {
			controller.progressState = 2;
		}
	}
}
