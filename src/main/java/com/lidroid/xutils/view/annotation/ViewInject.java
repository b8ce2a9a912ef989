/*
 * Marks a field with a required int value and an optional parentId, which is 0 when omitted;
 * retained at runtime.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ViewInject {

    public int value();

    public int parentId() default 0;
}
