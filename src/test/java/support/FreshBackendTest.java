package support;

import com.gallalia.expressway.login.UserSession;

import org.junit.After;
import org.junit.Before;

/**
 * A test class whose tests each get a backend stand-in of their own, started from the seed, and
 * end signed out.
 */
public abstract class FreshBackendTest {

    @Before
    public void startFreshBackend() throws Exception {
        Backend.startFresh();
    }

    @After
    public void stopFreshBackend() {
        Backend.stop();
        UserSession.logout();
    }
}
