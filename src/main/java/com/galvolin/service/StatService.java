/*
 * onBind gives every client a new StatBinder, used through the StatCallback interface. Each call
 * forwards the stats type to the controller's statistic manager with a null second argument.
 */
package com.galvolin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.galvolin.engine.controller.GalvolinController;

/**
 * Bound by the controller; its binder sends the activity's life stats to the server.
 */
public class StatService extends Service {

	public interface StatCallback {
		boolean postLifeStats(int statsType);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new StatBinder();
	}

	static class StatBinder extends Binder implements StatCallback {
		@Override
		public boolean postLifeStats(int statsType) {
			GalvolinController controller = GalvolinController.getInstance();
			// Returns false when no controller exists yet, telling the caller nothing was sent.
			// True means only that sendAction was called, not that the server got the stats.
			if (controller == null) {
				return false;
			}
			controller.getStatisticManager().sendAction(statsType, null);
			return true;
		}
	}
}
