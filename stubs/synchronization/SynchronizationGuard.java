// Stand-in for the transport runtime's SynchronizationGuard: only the members this project calls
// (none).
package synchronization;

public interface SynchronizationGuard {
}
