package us.renbenix.androidsdk;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the camera filter SDK (Camera360 / C360 PGImageSDK), which is not available here.
 * It holds only the members the image preview calls. The SDK is licensed by key; this stand-in
 * has no licence to check a key against, so it refuses every key: an instance exists between
 * createInstance and destoryInstance and runs render actions, but every ra_ step reports failure
 * and nothing is rendered.
 */
public class PGImageSDK {

    public interface PGSDKRenderAction {
        void renderAction();
    }

    public enum EM_MAKE_TYPE {
        RENDER_NORMAL
    }

    private static PGImageSDK currentInstance;

    private final boolean licensed;

    private PGImageSDK(Context context, String apiKey) {
        licensed = isKeyAccepted(apiKey);
    }

    /**
     * The licence check. No key is accepted by this stand-in.
     */
    private static boolean isKeyAccepted(String apiKey) {
        return false;
    }

    public static synchronized void createInstance(Context context, String apiKey, Handler handler) {
        currentInstance = new PGImageSDK(context, apiKey);
    }

    public static synchronized PGImageSDK getCurrentInstance() {
        return currentInstance;
    }

    public static synchronized void destoryInstance() {
        currentInstance = null;
    }

    /**
     * Runs the action on the calling thread.
     */
    public void renderAction(PGSDKRenderAction action, boolean wait) {
        action.renderAction();
    }

    public void ra_setRenderType(EM_MAKE_TYPE type) {
    }

    public boolean ra_setImageFromPath(int index, String path) {
        return licensed;
    }

    public void ra_setImageFromARGB(int index, int[] argb, int width, int height) {
    }

    public boolean ra_setEffect(String effect) {
        return licensed;
    }

    public boolean ra_adjustImage(int index, boolean crop, int rotation, float x, float y,
            float width, float height, boolean verticalFlip, boolean horizontalFlip, int rotateDegree) {
        return licensed;
    }

    public boolean ra_make() {
        return licensed;
    }

    public boolean ra_getMakedImage2JpegFile(String path, int quality) {
        return licensed;
    }
}
