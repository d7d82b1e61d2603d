/*
 * Sink for finished bindings; ResolverBindingBuilder calls register once for each toInstance or
 * toProvider.
 */
package org.bravitra.android.commons.module.injection;

public interface Resolver {
	void register(Binding b);
}
