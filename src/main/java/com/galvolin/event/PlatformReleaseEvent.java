package com.galvolin.event;

/**
 * Sent once when the platform is released, before its managers are.
 */
public class PlatformReleaseEvent {
}
