// Stand-in for the game client's task framework (not the real one): a plain version that lets the plug-in run here.
package gg.squire.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
	String name();

	// Higher runs first in each tick's pass.
	int priority() default 0;

	// A blocking task that returns true ends that tick's pass.
	boolean blocking() default false;

	// The task hears events on the event bus.
	boolean register() default false;
}
