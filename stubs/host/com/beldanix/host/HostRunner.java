// Stand-in for the Android device that hosts the app: Robolectric, pointed at the stand-in server.
package com.beldanix.host;

import com.beldanix.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for the device that hosts the app: runs it in Robolectric against the stand-in server
 * on this machine. The server starts once per JVM on a free loopback port, the settings
 * beldanix.base_url and beldanix.maps_base_url point the app at it, and Retrofit is told it runs
 * on Android so that its callbacks reach the main looper. Each run starts as a fresh install
 * against the seeded server.
 */
public class HostRunner extends RobolectricTestRunner {
    private static StubServer server;

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (HostRunner.class) {
            if (server == null) {
                try {
                    server = StubServer.start(0, "stubs/server/seed.json");
                } catch (IOException e) {
                    throw new InitializationError(e);
                }
                System.setProperty("beldanix.base_url", server.baseUrl());
                System.setProperty("beldanix.maps_base_url", server.baseUrl());
                System.setProperty("java.vm.name", "Dalvik");
            }
        }
    }

    /** The stand-in server the app talks to. */
    public static StubServer server() {
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The server and this runner live outside the sandbox, so a test sees the same instance.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.beldanix.stub")
                .doNotAcquireClass(HostRunner.class)
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        server.reset();
        // A fresh install and a new process: singletons that outlive an Application in a reused
        // sandbox start empty (the app's preference cache; Material's snackbar queue, whose stale
        // current bar would hold back the next one).
        clearStatic(sandbox, "com.beldanix.utils.AppPreference", "sharedpref");
        clearStatic(sandbox, "com.google.android.material.snackbar.SnackbarManager", "snackbarManager");
        // As on a device, the content providers the manifest declares (Picasso's) are installed.
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        // As when a process ends: replies still on their way are let in before the test's main
        // looper is cleared, so none lands in the next test. OkHttp names a thread after the call
        // it runs, and the thread runs the call's callback, which posts the reply to the looper.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().startsWith("OkHttp http"))) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        super.afterTest(method, bootstrappedMethod);
    }

    private static void clearStatic(Sandbox sandbox, String className, String fieldName) throws ReflectiveOperationException {
        Field field = sandbox.bootstrappedClass(Class.forName(className)).getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(null, null);
    }
}
