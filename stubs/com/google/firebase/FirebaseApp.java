// Stand-in for Firebase's FirebaseApp: only the members this project calls. The default app's
// container builds each registered component once, on first request.
package com.google.firebase;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class FirebaseApp {
    private static FirebaseApp defaultApp;

    public final ComponentContainer container;

    private FirebaseApp(final Component... components) {
        container = new ComponentContainer() {
            private final Map<Class, Object> built = new HashMap<>();

            @Override
            public synchronized Object get(Class type) {
                if (built.containsKey(type)) {
                    return built.get(type);
                }
                for (Component component : components) {
                    if (component.type == type) {
                        Object instance = component.factory.create(this);
                        built.put(type, instance);
                        return instance;
                    }
                }
                return null;
            }
        };
    }

    public static synchronized FirebaseApp getInstance() {
        // Builds the default app on first call; Firebase's getInstance throws
        // IllegalStateException when no default app was initialized.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(new Component(FirebaseCrashlytics.class, c -> new FirebaseCrashlytics()));
        }
        return defaultApp;
    }

    public void checkNotDeleted() {
        // Nothing here deletes an app, so the default app is always live.
    }
}
