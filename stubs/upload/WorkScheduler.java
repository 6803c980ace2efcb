// Stand-in for the transport runtime's WorkScheduler: only the members this project calls (none).
package upload;

public interface WorkScheduler {
}
