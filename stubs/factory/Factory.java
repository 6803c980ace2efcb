// Stand-in for the transport runtime's Factory, a Provider that builds its value: only the members
// this project calls.
package factory;

import provider.Provider;

public interface Factory extends Provider {
}
