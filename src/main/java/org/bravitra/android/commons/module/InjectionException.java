/*
 * Unchecked, so callers of the injector need no throws clauses; it is built either empty or
 * wrapping a cause.
 */
package org.bravitra.android.commons.module;

/**
 * Thrown when a binding is missing, ambiguous, or cannot be assigned.
 */
public class InjectionException extends RuntimeException {

	public InjectionException() {
		super();
	}

	public InjectionException(Throwable cause) {
		super(cause);
	}
}
