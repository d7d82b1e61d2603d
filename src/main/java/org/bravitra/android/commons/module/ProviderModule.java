/*
 * Supplies bindings; ReflectiveInjector calls register on each module during its construction.
 */
package org.bravitra.android.commons.module;

public interface ProviderModule {
	void register(BindingBuilder provide);
}
