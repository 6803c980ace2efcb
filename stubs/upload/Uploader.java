// Stand-in for the transport runtime's Uploader: only the members this project calls (none).
package upload;

public class Uploader {
}
