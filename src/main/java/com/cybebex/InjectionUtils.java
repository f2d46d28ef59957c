/*
 * Fills fields marked with InjectView by looking up the view whose id the annotation gives, for
 * activities, fragments (searching their root view) and custom views. Each injector gathers
 * annotated fields up the class chain, stopping before a base class, makes each field accessible
 * and assigns the result of findViewById. A failure on one field is logged, and the remaining
 * fields are still injected.
 */
package com.cybebex;

import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class InjectionUtils {
	public static void injectActivity(CybebexActivity activity) {
		Field[] fields = getAnnotatedFields(activity.getClass(), InjectView.class, CybebexActivity.class);
		for (Field field : fields) {
			// Preset to -1 so the log line still prints an id if reading the annotation fails.
			int viewId = -1;
			try {
				viewId = field.getAnnotation(InjectView.class).value();
				field.setAccessible(true);
				// findViewById returns null for an id not in the layout, so such a field is set to
				// null without any error.
				field.set(activity, activity.findViewById(viewId));
			}
			catch (Throwable e) {
				App.debug(activity, "Activity Injection Failed! field:%s, viewId:%s", field.getName(), viewId);
				App.error(e);
			}
		}
	}
	
	public static void injectFragment(CybebexFragment fragment, View view) {
		Field[] fields = getAnnotatedFields(fragment.getClass(), InjectView.class, CybebexFragment.class);
		for (Field field : fields) {
			int viewId = -1;
			try {
				viewId = field.getAnnotation(InjectView.class).value();
				field.setAccessible(true);
				field.set(fragment, view.findViewById(viewId));
			}
			catch (Throwable e) {
				App.debug(fragment, "Fragment Injection Failed! field:%s, viewId:%s", field.getName(), viewId);
				App.error(e);
			}
		}
	}	

	public static void injectView(View instance) {
		Field[] fields = getAnnotatedFields(instance.getClass(), InjectView.class, View.class);
		for (Field field : fields) {
			int viewId = -1;
			try {
				viewId = field.getAnnotation(InjectView.class).value();
				field.setAccessible(true);
				field.set(instance, instance.findViewById(viewId));
			}
			catch (Throwable e) {
				App.debug(instance, "View Injection Failed! field:%s, viewId:%s", field.getName(), viewId);
				App.error(e);
			}
		}
	}

	public static Field[] getAnnotatedFields(Class clazz, Class<? extends Annotation> annotationClass, Class stopClass) {
		Field[] allFields = getDeclaredFields(clazz, stopClass);
		List<Field> annotatedFields = new LinkedList<Field>();
		for(Field field: allFields) {
			if(field.isAnnotationPresent(annotationClass)) {
				annotatedFields.add(field);
			}
		}
		return annotatedFields.toArray(new Field[annotatedFields.size()]);
	}
	
	/**
	 * Collects the class's own fields first, then recurses into superclasses until it reaches
	 * stopClass or a null superclass, so fields of stopClass and its ancestors are left out. For
	 * example, MyActivity extends BaseActivity extends CybebexActivity yields the fields of
	 * MyActivity, then those of BaseActivity.
	 */
	public static Field[] getDeclaredFields(Class clazz, Class stopClass) {
		List<Field> fields = new LinkedList<Field>();
		App.debug("getDeclaredFields", "class: %s", clazz.getName());
		Field[] declaredFields = clazz.getDeclaredFields();
		Collections.addAll(fields, declaredFields);
		Class superClass = clazz.getSuperclass();
		if(superClass != null && superClass != stopClass) {
			Field[] declaredFieldsOfSuper = getDeclaredFields(superClass, stopClass);
			if(declaredFieldsOfSuper.length > 0) {
				Collections.addAll(fields, declaredFieldsOfSuper);
			}
		}
		return fields.toArray(new Field[fields.size()]);
	}
}
