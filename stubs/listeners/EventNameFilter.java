// Stand-in for the analytics connector's event-name filter: only the members this project calls.
// eventNames lists the names to forward; receiver takes them.
package listeners;

import java.util.HashSet;
import java.util.Set;

public final class EventNameFilter {
    public final Set<String> eventNames = new HashSet<>();
    public final Object receiver;

    public EventNameFilter(Object receiver) {
        this.receiver = receiver;
    }
}
