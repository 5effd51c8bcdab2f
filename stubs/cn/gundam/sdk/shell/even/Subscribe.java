/*
 * Stand-in for the UC game SDK's event annotation (cn.gundam.sdk.shell.even.Subscribe), which
 * cannot be had here: it marks the receiver method for one SDK event number.
 */
package cn.gundam.sdk.shell.even;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
	int event();
}
