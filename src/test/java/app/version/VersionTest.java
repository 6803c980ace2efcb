/*
 * Checks the value semantics of LibraryVersion, what VersionInfoComponent.create returns for
 * several ContextExtractor kinds and for a stored Component, and that ListenerRegistry exposes a
 * live, read-only view of its listeners. The create helper passes a container that answers only
 * Context.class, with the application, so components can reach the package manager and application
 * info.
 */
package app.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Arrays;
import java.util.Set;

import com.google.firebase.ContextExtractor;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import okhttp3.Address;
import okhttp3.OkHttpClient;
import okhttp3.Route;

/** LibraryVersion, VersionInfoComponent and ListenerRegistry. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ComponentContainer container = type -> type == Context.class ? app : null;

    private Object create(int index, Object target, String name) {
        return new VersionInfoComponent(index, target, name).create(container);
    }

    @Test
    public void libraryVersionsAreEqualByNameAndVersion() {
        LibraryVersion version = new LibraryVersion("kotlin", "1.9");
        assertEquals(new LibraryVersion("kotlin", "1.9"), version);
        assertEquals(new LibraryVersion("kotlin", "1.9").hashCode(), version.hashCode());
        assertNotEquals(new LibraryVersion("kotlin", "2.0"), version);
        assertNotEquals(new LibraryVersion("kotlinx", "1.9"), version);
        assertEquals("LibraryVersion{libraryName=kotlin, version=1.9}", version.toString());
    }

    @Test
    public void versionComponentReadsTheTargetSdkOrRunsTheStoredFactory() {
        // Index 0 with extractor 10 reports the application's target SDK as the version. Index 1
        // runs the wrapped Component's factory with the container and returns its value as is.
        assertEquals(new LibraryVersion("android-target-sdk", String.valueOf(app.getApplicationInfo().targetSdkVersion)),
                create(0, new ContextExtractor(10), "android-target-sdk"));
        Component component = new Component(String.class, c -> "built with " + c.get(Context.class));
        assertEquals("built with " + app, create(1, component, "section"));
    }

    @Test
    public void versionComponentReadsDeviceKindAndInstaller() {
        // With no watch feature the device kind is empty; once the package manager reports the
        // watch feature, it becomes "watch".
        assertEquals("", ((LibraryVersion) create(0, new ContextExtractor(12), "device")).version);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", ((LibraryVersion) create(0, new ContextExtractor(12), "device")).version);

        assertEquals("", ((LibraryVersion) create(0, new ContextExtractor(13), "installer")).version);
        // The installer name is sanitised: the space and the slash in "store app/1" become
        // underscores, and having no installer gives an empty string.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "store app/1");
        assertEquals("store_app_1", ((LibraryVersion) create(0, new ContextExtractor(13), "installer")).version);
    }

    @Test
    public void registryUnregistersRoutesAndShowsThemReadOnly() {
        OkHttpClient client = new OkHttpClient();
        Route[] routes = new Route[3];
        for (int i = 0; i < routes.length; i++) {
            Address address = new Address("host" + i, 80, client.dns(), client.socketFactory(), null, null, null,
                    client.proxyAuthenticator(), null, client.protocols(), client.connectionSpecs(), client.proxySelector());
            routes[i] = new Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("host" + i, 80));
        }
        ListenerRegistry registry = new ListenerRegistry(1);
        // The set is taken before any route is added, yet it later shows both the additions and
        // the removal, so it is a view of the registry's backing set.
        Set listeners = registry.getListeners();
        registry.listeners.addAll(Arrays.asList(routes));
        registry.unregister(routes[1]);

        // Iteration keeps insertion order, with the removed middle route gone.
        assertEquals(Arrays.asList(routes[0], routes[2]), Arrays.asList(listeners.toArray()));
        try {
            listeners.add(routes[1]);
            fail();
        } catch (UnsupportedOperationException expected) {
            // The rejected add leaves the backing set at two routes.
            assertEquals(2, registry.listeners.size());
        }
    }
}
