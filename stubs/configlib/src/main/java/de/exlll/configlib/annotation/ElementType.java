// Stand-in for ConfigLib 2 (de.exlll.configlib.annotation.ElementType): element class of a List/Set (value class of a Map) field.
package de.exlll.configlib.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(java.lang.annotation.ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ElementType {
    Class<?> value();
}
