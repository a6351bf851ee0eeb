package standin;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Part of the Robolectric host: Robolectric's own shadow of ActivityGroup answers
 * getCurrentActivity with an activity a test sets, not the one the group shows. The screens that
 * host pages (the tab screen, nearby, micro-life, messages) ask their group for the page on show,
 * as on a device: the current activity of its LocalActivityManager.
 */
@Implements(ActivityGroup.class)
public class ActivityGroupShadow extends ShadowActivityGroup {

    @RealObject
    private ActivityGroup group;

    @Implementation
    @Override
    protected Activity getCurrentActivity() {
        return group.getLocalActivityManager().getCurrentActivity();
    }
}
