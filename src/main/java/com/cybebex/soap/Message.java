package com.cybebex.soap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a SOAP message class: the body wrapper element's name and namespace, and the SOAPAction.
 * Empty strings are the defaults; an empty action sends no SOAPAction header.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Message {
	String name() default "";
	String namespace() default "";
	String action() default "";
}
