// Stand-in for the transport runtime's Clock: only the members this project calls (none; it is
// passed through).
package com.google.android.datatransport.runtime.time;

public interface Clock {
}
