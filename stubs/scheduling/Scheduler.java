// Stand-in for the transport runtime's Scheduler: only the members this project calls (none).
package scheduling;

public interface Scheduler {
}
