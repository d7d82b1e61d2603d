/*
 * Collects the type and qualifier across chained calls and turns each toInstance or toProvider
 * into one Binding registered with the resolver.
 */
package org.bravitra.android.commons.module.injection;

import javax.inject.Provider;

import org.bravitra.android.commons.module.BindingBuilder;

/**
 * The BindingBuilder that a ReflectiveInjector hands to its modules; each finished binding goes to
 * the resolver.
 */
public class ResolverBindingBuilder implements BindingBuilder {

	private final Resolver resolver;
	private Class<?> type;
	private String qualifier;

	public ResolverBindingBuilder(Resolver resolver) {
		this.resolver = resolver;
	}

	@Override
	public BindingBuilder bind(Class<?> type) {
		this.type = type;
		// Clears a qualifier left over from the previous chain: after
		// bind(A).named("x").toInstance(a), bind(B).toInstance(b) registers B unqualified.
		this.qualifier = null;
		return this;
	}

	@Override
	public BindingBuilder named(String qualifier) {
		this.qualifier = qualifier;
		return this;
	}

	@Override
	public void toInstance(final Object instance) {
		// Wraps the object in a provider that returns that same object on every get, so instance
		// and provider bindings are handled alike.
		toProvider(new Provider<Object>() {
			@Override
			public Object get() {
				return instance;
			}
		});
	}

	@Override
	public void toProvider(Provider<?> provider) {
		// Type and qualifier stay set after registering, and bindings made here are never
		// preferred; before any bind call the type is null.
		resolver.register(new Binding(type, qualifier, provider, false));
	}
}
