/*
 * Marks a field as part of a SOAP message body. It is kept at runtime so it can be read by
 * reflection, and every member has a default, so any subset of them may be given.
 */
package com.cybebex.soap;

import com.cybebex.xml.NullStyle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Body {
	String name() default "";
	String namespace() default "";
	int order() default -1;
	Class<?> itemType() default Object.class;
	String itemNamespace() default "";
	String itemName() default "";
	Class<?> enumType() default Object.class;
	NullStyle nullStyle() default NullStyle.DISALLOW;
}
