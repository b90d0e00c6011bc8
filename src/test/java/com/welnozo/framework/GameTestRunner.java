package com.welnozo.framework;

import java.io.File;

import javax.inject.Inject;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.util.inject.Injector;

/**
 * Robolectric with the app's class loader finding the app's own native libraries first, as an
 * Android app's class loader does: the JVM's own libzip would otherwise stand for App's "zip".
 */
public class GameTestRunner extends RobolectricTestRunner
{
	// One injector for all test classes, so that they share one sandbox: a native library loads into one class loader only
	private static final Injector INJECTOR = defaultInjector().bind(SandboxManager.SandboxBuilder.class, SandboxBuilder.class).build();

	public GameTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass, INJECTOR);
	}

	public static class SandboxBuilder implements SandboxManager.SandboxBuilder
	{
		private final AndroidSandbox.TestEnvironmentSpec testEnvironmentSpec;
		private final ShadowProviders shadowProviders;
		private final ClassInstrumentor classInstrumentor;

		@Inject
		public SandboxBuilder(AndroidSandbox.TestEnvironmentSpec testEnvironmentSpec, ShadowProviders shadowProviders, ClassInstrumentor classInstrumentor)
		{
			this.testEnvironmentSpec = testEnvironmentSpec;
			this.shadowProviders = shadowProviders;
			this.classInstrumentor = classInstrumentor;
		}

		@Override
		public AndroidSandbox build(InstrumentationConfiguration config, Sdk runtimeSdk, Sdk compileSdk, ResourcesMode.Mode resourcesMode, SQLiteMode.Mode sqliteMode)
		{
			AndroidSandbox.SdkSandboxClassLoader loader = new AndroidSandbox.SdkSandboxClassLoader(config, runtimeSdk, classInstrumentor) {
				@Override
				protected String findLibrary(String name)
				{
					File library = new File(System.getProperty("java.library.path"), System.mapLibraryName(name));
					return library.exists() ? library.getAbsolutePath() : null;
				}
			};
			return new AndroidSandbox(runtimeSdk, compileSdk, resourcesMode, testEnvironmentSpec, loader, shadowProviders, sqliteMode);
		}
	}
}
