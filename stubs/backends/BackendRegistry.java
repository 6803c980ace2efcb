// Stand-in for the transport runtime's BackendRegistry: only the members this project calls (none).
package backends;

public interface BackendRegistry {
}
