/*
 * Keeps one shared registry of open activities made of three parts: a stack of pushed activities,
 * an optional string tag for each activity, and a background flag. A tag can only be attached to
 * an activity that is already in the stack. Removing an activity drops both its stack entry and
 * its tag. finishAll pops and finishes every entry and then clears all tags.
 */
package com.netease.wb.activity;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class ActivityStackManager {
    private boolean inBackground;

    private Stack activityStack;

    /**
     * Maps each activity to its tag. Several activities can share one tag, and findActivityByTag
     * returns whichever the map iteration reaches first.
     */
    private Map activityTags;

    private static ActivityStackManager instance;

    private ActivityStackManager() {
        activityStack = new Stack();
        activityTags = new HashMap();
    }

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * Scans every tag entry in turn and returns null when no activity has the tag.
     */
    public Activity findActivityByTag(String tag) {
        Set entrySet = activityTags.entrySet();
        for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object value = entry.getValue();
            if (value.equals(tag))
                return (Activity) entry.getKey();
        }
        return null;
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activityTags.remove(activity);
        }
    }

    /**
     * Returns false and stores nothing for an activity that was never pushed or was already
     * removed. Tagging the same activity again replaces its old tag.
     */
    public boolean tagActivity(Activity activity, String tag) {
        if (activityStack.contains(activity)) {
            activityTags.put(activity, tag);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the stack field itself, so any change a caller makes alters the registry directly.
     */
    public Stack getActivityStack() {
        return activityStack;
    }

    public void pushActivity(Activity activity) {
        if (activity != null) {
            activityStack.push(activity);
        }
    }

    public void setInBackground() {
        inBackground = true;
    }

    public void clearInBackground() {
        inBackground = false;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    /**
     * Pops from the top, so the most recently pushed activity is finished first.
     */
    public void finishAll() {
        while (activityStack.size() > 0) {
            Activity activity = (Activity) activityStack.pop();
            if (activity != null) {
                activity.finish();
            }
        }
        activityTags.clear();
    }
}
