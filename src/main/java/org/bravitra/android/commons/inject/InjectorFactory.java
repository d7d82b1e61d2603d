/*
 * Builds an Injector by handing the module list straight to a new ReflectiveInjector; nothing is
 * cached, so each call yields a separate injector.
 */
package org.bravitra.android.commons.inject;

import java.util.List;

import org.bravitra.android.commons.module.Injector;
import org.bravitra.android.commons.module.ProviderModule;
import org.bravitra.android.commons.module.injection.ReflectiveInjector;

public class InjectorFactory {

	public static Injector create(List<ProviderModule> modules) {
		return new ReflectiveInjector(modules);
	}
}
