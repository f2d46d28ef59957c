package com.cybebex.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type, a field or an enum constant for the Serializer. Same elements as soap.Body plus
 * knownTypes, the subclasses a value of the annotated type may be written as (xsi:type).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface Serialize {
	String name() default "";
	String namespace() default "";
	int order() default -1;
	Class<?> itemType() default Object.class;
	String itemNamespace() default "";
	String itemName() default "";
	Class<?> enumType() default Object.class;
	NullStyle nullStyle() default NullStyle.DISALLOW;
	Class<?>[] knownTypes() default {};
}
