package com.galvolin.utils;

/**
 * Marker for classes whose members are read by reflection and must keep their names.
 */
public interface NotProguard {
}
