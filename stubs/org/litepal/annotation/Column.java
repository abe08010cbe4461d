/*
 * Stand-in for LitePal's @Column (org.litepal), which no registry serves: unique adds a UNIQUE constraint.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Only unique is defined here; LitePal's Column also has nullable, defaultValue and ignore.
     */
    boolean unique() default false;
}
