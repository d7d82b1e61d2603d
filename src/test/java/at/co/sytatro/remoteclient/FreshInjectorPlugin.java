/*
 * Clears AppConfig's static instance by reflection whenever Robolectric sets up a test's
 * application state.
 */
package at.co.sytatro.remoteclient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric creates a new application for every test in a shared class loader: the injector that
 * AppConfig keeps from the previous test is dropped, so the new RCApplication builds its own.
 */
public class FreshInjectorPlugin implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		// The field is named by a string, so renaming AppConfig.instance breaks this only at run
		// time.
		ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
	}
}
