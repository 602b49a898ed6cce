/*
 * A class-level annotation holding one data scheme string, retained at runtime for reflection.
 */
package com.beldanix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface BroadcastReceiverDataScheme {
    String value();
}
