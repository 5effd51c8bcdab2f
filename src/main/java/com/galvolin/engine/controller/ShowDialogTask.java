/*
 * Shows the progress dialog on the main thread, keeping state 1 during the show and falling back
 * to 0 when no dialog exists or show throws.
 */
package com.galvolin.engine.controller;

import com.galvolin.utils.Debug;

class ShowDialogTask implements Runnable {
	final GalvolinController controller;

	ShowDialogTask(GalvolinController controller) {
		this.controller = controller;
	}

	public void run() {
		try {
			// DialogShowListener moves the state on to 2 once the dialog appears.
			controller.progressState = 1;
			if (controller.progressDialog != null) {
				controller.progressDialog.show();
			} else {// dialog 创建失败
				controller.progressState = 0;
			}
		} catch (Exception e) {
			Debug.w("Show ProgressDialog throw Exception : ");
			Debug.w(e);
			controller.progressState = 0;
		}
	}
}
