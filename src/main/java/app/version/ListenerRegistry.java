/*
 * Holds a set of Route objects, kept in insertion order when built with 1 and unordered otherwise,
 * and offers removal and a read-only view.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.Route;

public final class ListenerRegistry {
  public static volatile ListenerRegistry instance;
  public final HashSet listeners;

  public ListenerRegistry(int i) {

    switch (i) {
      default:
        this.listeners = new HashSet();
        break;
      case 1:
        this.listeners = new LinkedHashSet();
        break;
    }
  }

  public final synchronized void unregister(Route route) {
      listeners.remove(route);
  }

  public final Set getListeners() {
    Set unmodifiableSet;
    // The returned view is backed by the live set, so later removals show through it.
    synchronized (this.listeners) {
      unmodifiableSet = Collections.unmodifiableSet(this.listeners);
    }
    return unmodifiableSet;
  }
}
