package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import com.netease.MblogPushClient;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Drives the app inside Robolectric the way the launcher and the user would: follows the
 * activities each screen starts, and saves what a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    /** The app's singletons, each with the static field that holds it. */
    private static final String[][] SINGLETONS = {
        {"com.netease.util.oauth.RequestConfig", "instance"},
        {"com.netease.util.oauth.OAuthClient", "instance"},
        {"com.netease.MblogPushClient", "instance"},
        {"com.netease.config.app.HeartBeatManager", "instance"},
        {"com.netease.http2.SessionProvider", "instance"},
        {"com.netease.blog.service.MicroblogApi", "instance"},
        {"com.netease.blog.service.BlogService", "instance"},
        {"com.netease.blog.service.AnalyticsReporter", "instance"},
        {"com.netease.heartbeat.AndroidHeartBeatService", "instance"},
        {"com.netease.location.GeoProvider", "instance"},
        {"com.netease.wb.activity.ActivityStackManager", "instance"},
        {"com.netease.wb.provider.DatabaseHelper", "sInstance"},
        {"com.netease.wb.provider.AccountManager", "instance"},
        {"com.netease.wb.app.AppInfoProvider", "instance"},
        {"com.netease.wb.blog.BlogApi", "instance"},
        {"com.netease.wb.blog.GroupDialog", "instance"},
        {"com.netease.wb.image.ImageManager", "instance"},
        {"com.netease.wb.image.ImageDownloader", "instance"},
        {"com.netease.wb.service.WeiboNotifier", "instance"},
        {"com.netease.wb.widget.NotificationBar", "instance"},
    };

    /**
     * A device starts each run of the app in a new process; Robolectric keeps the app's statics
     * from one test to the next in the same sandbox. This drops the singletons, as a new process
     * would have none.
     */
    public static void newProcess() throws ReflectiveOperationException {
        // The last run's push connection ends with its process.
        Field push = MblogPushClient.class.getDeclaredField("instance");
        push.setAccessible(true);
        if (push.get(null) != null) {
            ((MblogPushClient) push.get(null)).logout();
        }
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // A device plays the app's sounds, has a memory card and room to cache pictures;
        // Robolectric must be told each of these.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 1 << 20, 1 << 20, 1 << 20);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
    }

    /** Starts the activity the given one asked for last, or returns null when it asked for none. */
    public static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the window of the activity into a PNG file. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
