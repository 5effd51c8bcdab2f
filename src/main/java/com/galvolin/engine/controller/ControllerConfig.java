/*
 * Compile-time switches: the plain service is off and the stat service is on.
 */
package com.galvolin.engine.controller;

/**
 * Which background services the controller starts at init.
 */
class ControllerConfig {
	static final boolean enableService = false;
	static final boolean enableStatService = true;
}
