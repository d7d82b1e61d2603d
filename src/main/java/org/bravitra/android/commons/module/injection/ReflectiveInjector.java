/*
 * Keeps bindings in per-type lists in registration order and uses them to fill @Inject fields by
 * reflection. All modules register from the constructor, through a ResolverBindingBuilder over
 * this injector, before any lookup. inject matches each annotated field by exact type and @Named
 * qualifier, while getInstance takes the first unqualified binding; either way createInstance
 * receives this injector.
 */
package org.bravitra.android.commons.module.injection;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.inject.Inject;
import javax.inject.Named;
import org.bravitra.android.commons.module.InjectionException;
import org.bravitra.android.commons.module.Injector;
import org.bravitra.android.commons.module.ProviderModule;

public class ReflectiveInjector implements Resolver, Injector {

	private final Map<Class<?>,List<Binding>> bindings;

	public ReflectiveInjector(final List<ProviderModule> modules) {
		bindings = new HashMap<Class<?>, List<Binding>>();

		for(final ProviderModule m : modules) {
			m.register(new ResolverBindingBuilder(this));
		}
	}

	@Override
	public Object getInstance(Class<?> clazz) {
		final List<Binding> l = bindings.get(clazz);
		if (l == null) {
			throw new InjectionException();
		}
		// Registration order decides: the first binding without a qualifier wins and qualified
		// ones are skipped.
		for(final Binding b : l) {
			if (b.getQualifier() == null) {
				return b.createInstance(this);
			}
		}
		throw new InjectionException();
	}

	private Object resolveField(Field f) {
		final List<Binding> candidates = findCandidates(f);
		// One match is used directly; with several, only the last registered may win, and only if
		// preferred: A, B(preferred) gives B; A(preferred), B throws.
		if (candidates.size() == 1) {
			return candidates.get(0).createInstance(this);
		}
		if (candidates.size() > 1) {
			final Binding b = candidates.get(candidates.size() - 1);
			if (b.isPreferred()) {
				return b.createInstance(this);
			}
			throw new InjectionException();
		}
		throw new InjectionException();
	}

	private List<Binding> findCandidates(Field f) {
		final List<Binding> candidates = new ArrayList<Binding>();
		// Lookup uses the exact declared field type, so a binding registered for a subtype or
		// supertype is not found.
		final List<Binding> l = bindings.get(f.getType());
		if (l == null) {
			throw new InjectionException();
		}
		for(final Binding b : l) {
			if (matchesQualifier(b,f)) {
				candidates.add(b);
			}
		}
		return candidates;
	}

	private boolean matchesQualifier(Binding binding, Field f) {
		final Named q = f.getAnnotation(Named.class);
		// Matches when neither side has a qualifier, or when both do and the binding's qualifier
		// equals the annotation's value().
		return (q == null && binding.getQualifier() == null) || (q != null && binding.getQualifier() != null && binding.getQualifier().equals(q.value()));
	}

	@Override
	public void inject(Object targetObject) {
		Class<?> c = targetObject.getClass();
		// Walks up to Object so inherited fields, which getDeclaredFields omits, are injected too;
		// subclass fields come first.
		while(c != null) {
			injectFields(targetObject, c);
			c = c.getSuperclass();
		}
	}

	private void injectFields(Object targetObject, Class<?> c) {
		for(Field f : c.getDeclaredFields()) {
			if (f.isAnnotationPresent(Inject.class)) {
				f.setAccessible(true);
				try {
					f.set(targetObject, resolveField(f));
				} catch (IllegalAccessException e) {
					throw new InjectionException(e);
				} catch (IllegalArgumentException e) {
					throw new InjectionException(e);
				}
			}
		}
	}

	@Override
	public void register(Binding b) {
		List<Binding> l = bindings.get(b.getType());
		if (l == null) {
			l = new ArrayList<Binding>();
			bindings.put(b.getType(), l);
		}
		l.add(b);
	}
}
