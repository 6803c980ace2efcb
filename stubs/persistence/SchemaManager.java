// Stand-in for the transport runtime's SchemaManager: only the members this project calls (none).
package persistence;

public class SchemaManager {
}
