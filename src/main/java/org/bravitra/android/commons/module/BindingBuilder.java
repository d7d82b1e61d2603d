/*
 * Fluent steps for one binding: bind and named return the builder for chaining, and toInstance or
 * toProvider ends the chain.
 */
package org.bravitra.android.commons.module;

import javax.inject.Provider;

/**
 * Handed to each ProviderModule: bind(type), optionally named(qualifier), then toInstance or
 * toProvider registers the binding.
 */
public interface BindingBuilder {

	BindingBuilder bind(Class<?> type);

	BindingBuilder named(String qualifier);

	void toInstance(Object instance);

	void toProvider(Provider<?> provider);
}
