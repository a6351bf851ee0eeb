/*
 * Builds progress and alert dialogs on a context resolved by getActivityContext. For an
 * ActivityBase, that method climbs to the outermost parent activity. If that root is finishing, it
 * scans the ActivityStackManager stack from the top for a live activity and resolves that one
 * recursively. The showProgress overloads differ only in which ProgressDialog.show arguments they
 * fix; the shorter ones pass a non-cancelable dialog and no cancel listener.
 */
package com.netease.wb.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.netease.config.app.Logger;
import com.netease.wb.activity.ActivityBase;
import com.netease.wb.activity.ActivityStackManager;

import java.util.Stack;

public class DialogHelper
{
    public static ProgressDialog showProgress(Context ctx, CharSequence title, CharSequence message)
    {
        Context context = getActivityContext(ctx);
        return ProgressDialog.show(context, title, message, false);
    }

    public static ProgressDialog showProgress(Context ctx, CharSequence title, CharSequence message, boolean indeterminate)
    {
        Context context = getActivityContext(ctx);
        return ProgressDialog.show(context, title, message, indeterminate, false, null);
    }

    public static ProgressDialog showProgress(Context ctx, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable)
    {
        Context context = getActivityContext(ctx);
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, null);
    }

    public static ProgressDialog showProgress(Context ctx, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener)
    {
        Context context = getActivityContext(ctx);
        return ProgressDialog.show(context, title, message, indeterminate, cancelable,
                cancelListener);
    }
    
    public static Context getActivityContext(Context context)
    {
        // Any context that is not an ActivityBase, such as an application context, is returned
        // unchanged.
        if (context instanceof ActivityBase)
        {
            Activity activity = (Activity) context;
            // An activity nested in a parent, for example one inside a group, is replaced by its
            // outermost ancestor.
            while (activity != null && activity.getParent() != null)
            {
                activity = activity.getParent();
            }
            // The stack is searched only when that root is finishing.
            if (activity != null && activity.isFinishing())
            {
                // look for the topmost activity that is not finishing, logging each one
                final Stack<Activity> stack = ActivityStackManager.getInstance().getActivityStack();
                if (stack != null)
                {
                    // Scanning from the last element down to index 0 checks the most recent
                    // activities first.
                    for (int i = stack.size() - 1; i >= 0; i--)
                    {
                        Activity last = stack.elementAt(i);
                        Logger.error("DialogInGroup", last.toString());

                        Activity outer = last;
                        while (outer.getParent() != null)
                        {
                            outer = outer.getParent();
                        }

                        // A candidate must not be finishing, and if it is an ActivityBase its
                        // outermost parent must not be finishing either; other activities are
                        // accepted without checking their parent.
                        if (!last.isFinishing() && (!(last instanceof ActivityBase) || !outer.isFinishing()))
                        {
                            // For an accepted ActivityBase the recursion returns its outermost
                            // parent without scanning the stack again; any other activity comes
                            // back as itself.
                            Context last2 = (Activity) getActivityContext(last);
                            if (last2 != null)
                                return last2;
                        }
                    }
                }
            }
            // With no live candidate found, the finishing root is still returned.
            return activity;
        }
        return context;
    }

    public static AlertDialog.Builder createAlertDialog(Context ctx)
    {
        Context context = getActivityContext(ctx);
        return new AlertDialog.Builder(context);
    }
    
    public static ProgressDialog createProgressDialog(Context ctx)
    {
        Context context = getActivityContext(ctx);
        return new ProgressDialog(context);
    }
}
