/*
 * Immutable record of one registered binding: a type, an optional qualifier, a provider and a
 * preferred flag, with createInstance producing the bound object.
 */
package org.bravitra.android.commons.module.injection;

import javax.inject.Provider;

import org.bravitra.android.commons.module.Injector;

public class Binding {

	private final Class<?> type;
	private final String qualifier;
	private final Provider<?> provider;
	private final boolean preferred;

	public Binding(Class<?> type, String qualifier, Provider<?> provider, boolean preferred) {
		this.type = type;
		this.qualifier = qualifier;
		this.provider = provider;
		this.preferred = preferred;
	}

	public Class<?> getType() {
		return type;
	}

	public String getQualifier() {
		return qualifier;
	}

	public boolean isPreferred() {
		return preferred;
	}

	/**
	 * The provider's own fields are injected before it is asked, so it can build its object from them.
	 */
	public Object createInstance(Injector injector) {
		// Runs on every call, before get, so the provider's fields are set again each time it is
		// asked.
		injector.inject(provider);
		return provider.get();
	}
}
