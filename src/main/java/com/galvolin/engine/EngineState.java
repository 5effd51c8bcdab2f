/*
 * A single static slot that GalvolinPlatform reads to ask for device-ID generation.
 */
package com.galvolin.engine;

import com.galvolin.engine.controller.SystemInfoHandler;

public class EngineState {
	/**
	 * Set by SystemInfo when it is built; a message to it generates the device ID.
	 */
	public static SystemInfoHandler systemInfoHandler;
}
