/*
 * Stand-in for the UC game SDK's event receiver (cn.gundam.sdk.shell.even.SDKEventReceiver), which
 * cannot be had here. Subclasses mark their methods with Subscribe; UCGameSdk calls them.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
