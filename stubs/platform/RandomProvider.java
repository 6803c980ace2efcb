// Stand-in for the platform random-source base class: only the members this project calls.
package platform;

import java.util.Random;

public abstract class RandomProvider {
    public abstract Random getRandom();
}
