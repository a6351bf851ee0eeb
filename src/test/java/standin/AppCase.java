package standin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A test of the app from its launcher, against a fresh stand-in API server that knows alice and
 * bob, in a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected ApiServer api;

    @Before
    public void startServer() throws Exception {
        api = new ApiServer("alice:alice-pass", "bob:bob-pass");
        api.start(0);
        api.pointAppHere();
        Screens.newProcess();
    }

    @After
    public void stopServer() {
        api.stop();
    }
}
