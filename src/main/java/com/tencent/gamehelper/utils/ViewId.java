package com.tencent.gamehelper.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field for ViewInjector with the id of the view to put there. Callers name the id
 * id, value or rootView; the one that is set is used.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewId {
    int id() default 0;

    int value() default 0;

    int rootView() default 0;
}
