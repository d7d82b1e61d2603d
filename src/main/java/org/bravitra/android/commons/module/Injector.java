/*
 * Two entry points: filling the annotated fields of an existing object, and looking up one
 * unqualified binding by exact type.
 */
package org.bravitra.android.commons.module;

public interface Injector {
	/**
	 * Sets every field annotated with javax.inject.Inject, in the object's class and its superclasses.
	 */
	void inject(Object targetObject);

	/**
	 * The unqualified binding for exactly this type.
	 */
	Object getInstance(Class<?> clazz);
}
