// Stand-in for ConfigLib 2 (de.exlll.configlib.annotation.ConfigurationElement): marks a class stored as a map of its fields.
package de.exlll.configlib.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(java.lang.annotation.ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigurationElement {
}
