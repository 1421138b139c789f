package support;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * A test class that shares one backend stand-in: started before its tests, stopped after them,
 * with the stand-in position and places it set cleared for the next class.
 */
public abstract class BackendTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
        Home.reset();
    }
}
