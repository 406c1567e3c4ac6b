// Stand-in for ConfigLib 2 (de.exlll.configlib.annotation.Comment): lines written as "# line" above a key or atop the file.
package de.exlll.configlib.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({java.lang.annotation.ElementType.FIELD, java.lang.annotation.ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Comment {
    String[] value();
}
