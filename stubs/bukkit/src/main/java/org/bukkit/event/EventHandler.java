// Stand-in for the Bukkit API (org.bukkit.event.EventHandler): marks an event handler method.
package org.bukkit.event;

import java.lang.annotation.*;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
    EventPriority priority() default EventPriority.NORMAL;

    boolean ignoreCancelled() default false;
}
