/*
 * Extends RobolectricTestRunner and changes only the class loader configuration, which it builds
 * for each test method on top of the default one.
 */
package at.co.sytatro.remoteclient;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The one runner of every Robolectric test and of the start: org.apache.http comes from the
 * served HttpClient, not from android-all's older copies.
 */
public class RemoteClientTestRunner extends RobolectricTestRunner {

	public RemoteClientTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// doNotAcquirePackage makes Robolectric's sandbox class loader leave that package to its
		// parent loader instead of loading it itself.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http")
				.build();
	}
}
