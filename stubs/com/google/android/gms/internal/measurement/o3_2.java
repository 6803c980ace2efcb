// Stand-in for Google Play services measurement's connector listener (o3_2): only the members
// this project calls. It keeps what it is sent, by message type.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class o3_2 {
    /** Each received message as a Bundle holding "type" and "data". */
    public final List<Bundle> received = new ArrayList<>();

    public synchronized void B(int type, Bundle data) {
        Bundle message = new Bundle();
        message.putInt("type", type);
        message.putBundle("data", data);
        received.add(message);
    }
}
