// Stand-in for the transport runtime's WorkInitializer: only the members this project calls (none).
package upload;

public class WorkInitializer {
}
