package standin;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import com.netease.resources.R;
import com.netease.wb.activity.GuideActivity;
import com.netease.wb.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start: runs the stand-in API server, launches WelcomeActivity (the launcher) in
 * Robolectric and follows the screens it opens. With -Dwb.login=name:password it signs in on the
 * login screen. Prints the screen reached and saves its picture as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer api = new ApiServer("alice:alice-pass", "bob:bob-pass");
        api.start(0);
        api.pointAppHere();
        Screens.newProcess();
        try {
            String login = System.getProperty("wb.login");
            Activity screen = login == null ? launch()
                    : logIn(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
            File picture = Screens.screenshot(screen, new File("target/screen.png"));
            System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (picture: " + picture + ")");
        } finally {
            api.stop();
        }
    }

    /** Launches the app from its launcher activity and returns the screen it settles on. */
    public static Activity launch() throws InterruptedException {
        return follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    /**
     * Launches the app and signs in on its login screen as a user would, going on past the
     * first-run guide; returns the screen reached.
     */
    public static Activity logIn(String name, String password) throws InterruptedException {
        Activity screen = launch();
        if (screen.findViewById(R.id.Login) != null) {
            ((TextView) screen.findViewById(R.id.UserName)).setText(name);
            ((TextView) screen.findViewById(R.id.PassWord)).setText(password);
            screen.findViewById(R.id.Login).performClick();
            screen = follow(screen);
        }
        if (screen instanceof GuideActivity) {
            // The first-run guide: back takes the same path as its start button.
            screen.onBackPressed();
            screen = follow(screen);
        }
        return screen;
    }

    /**
     * Lets the screen run, moving on to each screen it starts, until nothing new has started for
     * three seconds of real time (the app's requests run on real threads).
     */
    public static Activity follow(Activity screen) throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            Activity next = Screens.next(screen);
            if (next != null) {
                screen = next;
                quietSince = System.currentTimeMillis();
            }
        }
        return screen;
    }
}
