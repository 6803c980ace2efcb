// Stand-in for the transport runtime's Provider: only the members this project calls.
package provider;

public interface Provider {
    Object get();
}
