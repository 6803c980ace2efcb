// Stand-in for the transport runtime's Factory, a Provider that builds its value: only the members
// this project calls.
package com.google.android.datatransport.runtime.dagger.internal;

import javax.inject.Provider;

public interface Factory extends Provider {
}
