/*
 * Tests ReflectiveInjector built from one ProviderModule that binds two named String instances and
 * a Counter provider. It checks that injection fills both a subclass field and an inherited field,
 * and that the provider's single Counter is shared between inject and getInstance. It also checks
 * that InjectionException is thrown for an unbound field, for an unnamed lookup of named-only
 * bindings, and for a duplicate name.
 */
package org.bravitra.android.commons.module.injection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.bravitra.android.commons.module.BindingBuilder;
import org.bravitra.android.commons.module.InjectionException;
import org.bravitra.android.commons.module.ProviderModule;
import org.junit.Test;

public class ReflectiveInjectorTest {

	static class Counter {
		final String name;

		Counter(String name) {
			this.name = name;
		}
	}

	/** Builds its Counter from an injected name, once. */
	static class CounterProvider implements Provider<Counter> {
		/**
		 * The test expects the injector to fill this field before get runs; otherwise the Counter
		 * would be built with null and the "clicks" assertion would fail.
		 */
		@Inject @Named("counterName") private String name;
		private Counter instance;

		@Override
		public Counter get() {
			// Keeps the first Counter, so every get returns the same object, which the assertSame
			// check relies on.
			if (instance == null) {
				instance = new Counter(name);
			}
			return instance;
		}
	}

	static class Base {
		@Inject @Named("greeting") String greeting;
	}

	static class Target extends Base {
		/**
		 * Has no qualifier, so only the unnamed Counter binding can match it.
		 */
		@Inject Counter counter;
	}

	static class Missing {
		@Inject Runnable runnable;
	}

	private final ReflectiveInjector injector = new ReflectiveInjector(Arrays.<ProviderModule>asList(new ProviderModule() {
		@Override
		public void register(BindingBuilder provide) {
			provide.bind(String.class).named("greeting").toInstance("hello");
			provide.bind(String.class).named("counterName").toInstance("clicks");
			provide.bind(Counter.class).toProvider(new CounterProvider());
		}
	}));

	@Test
	public void injectsNamedInstancesAndProviderResultsIntoInheritedFields() {
		Target target = new Target();
		injector.inject(target);

		assertEquals("hello", target.greeting);
		assertEquals("clicks", target.counter.name);
		assertSame(target.counter, injector.getInstance(Counter.class));
	}

	@Test(expected = InjectionException.class)
	public void throwsForAFieldWithoutBinding() {
		injector.inject(new Missing());
	}

	@Test(expected = InjectionException.class)
	public void throwsForAnUnqualifiedLookupOfOnlyNamedBindings() {
		// Both String bindings carry a name, so a lookup without one matches neither.
		injector.getInstance(String.class);
	}

	@Test(expected = InjectionException.class)
	public void throwsWhenSeveralBindingsMatchAndNoneIsPreferred() {
		ReflectiveInjector twice = new ReflectiveInjector(Collections.<ProviderModule>singletonList(new ProviderModule() {
			@Override
			public void register(BindingBuilder provide) {
				provide.bind(String.class).named("greeting").toInstance("hello");
				// Binds the same type and name a second time, so injecting Base.greeting finds two
				// matches.
				provide.bind(String.class).named("greeting").toInstance("hi");
			}
		}));
		twice.inject(new Base());
	}
}
