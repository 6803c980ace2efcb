// Stand-in for the analytics connector's event-forwarding holder (d_2): only the members this
// project calls. d is the listener that takes whole events.
package androidx.activity.result;

public final class d_2 {
    public final Object d;

    public d_2(Object d) {
        this.d = d;
    }
}
