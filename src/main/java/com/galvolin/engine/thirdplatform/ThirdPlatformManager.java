/*
 * Empty class with no fields or methods.
 */
package com.galvolin.engine.thirdplatform;

public class ThirdPlatformManager {
}
