/*
 * Stand-in for the UC game SDK's order info (cn.gundam.sdk.shell.open.OrderInfo), which cannot be
 * had here: what the pay events carry.
 */
package cn.gundam.sdk.shell.open;

public class OrderInfo {
}
