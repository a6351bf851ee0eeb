package standin;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the Robolectric host: Robolectric's own shadow of ActivityGroup answers
 * getCurrentActivity with an activity a test sets, not the one the group shows. The screens that
 * host pages (the tab screen, nearby, micro-life, messages) ask their group for the page on show,
 * as on a device: the current activity of its LocalActivityManager. Robolectric's shadow also
 * answers getParent with a parent a test sets; a page (every screen is a group) asks for the group
 * that holds it, as on a device.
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

    @Implementation
    @Override
    protected Activity getParent() {
        return ReflectionHelpers.getField(group, "mParent");
    }
}
