/*
 * Receives BlogApi results for the activity and acts only on those whose request id equals
 * activity.charLimit, the id stored by the callbacks that start each request. On publish, comment
 * or retweet success it shows a toast and a self-dismissing notification, then unregisters
 * activity.accountListener. Publish success also saves or clears the location state and resets the
 * editor. Error callbacks route to showSendFailure, while the picture upload callbacks report
 * progress, store the returned picture id and remove the temporary image file.
 */
package com.netease.wb.activity;

import android.widget.Toast;

import com.netease.comment.Place;
import com.netease.comment.Status;
import com.netease.location.CommonUtils;
import com.netease.location.GeoProvider;
import com.netease.resources.R;
import com.netease.wb.blog.BlogApi;
import com.netease.wb.blog.MessageDispatcher;
import com.netease.wb.provider.MessageProvider;
import com.netease.wb.widget.NotificationBar;

import java.io.File;

class PublishResultListener extends MessageDispatcher {

    PublishResultListener(SendBlogActivity activity) {
        this.activity = activity;
    }

    final SendBlogActivity activity;

    @Override
    public void onRetweetStatus(int requestId, Status status) {
        // Results for any other request id are ignored and leave this screen untouched.
        if (activity.charLimit == requestId) {
            Toast.makeText(activity, activity.getString(R.string.retweet_published),
                    Toast.LENGTH_SHORT).show();

            NotificationBar.getInstance(activity).showWithIcon(
                    activity.getResources().getDrawable(R.drawable.following),
                    activity.getString(R.string.retweet_success));
            NotificationBar.getInstance(activity).dismissLater();

            BlogApi.getInstance().removeListener(activity.accountListener);
        }
    }

    @Override
    public void onCommentStatusError(int requestId, int endPoint, String msg, int errorCode) {
        if (activity.charLimit == requestId) {
            activity.showSendFailure(errorCode, msg);
        }
    }

    @Override
    public void onCommentStatus(int requestId, Status status) {
        if (activity.charLimit == requestId) {
            Toast.makeText(activity, activity.getString(R.string.comment_published),
                    Toast.LENGTH_SHORT).show();

            NotificationBar.getInstance(activity).showWithIcon(
                    activity.getResources().getDrawable(R.drawable.following),
                    activity.getString(R.string.comment_success));
            NotificationBar.getInstance(activity).dismissLater();

            BlogApi.getInstance().removeListener(activity.accountListener);
        }
    }

    @Override
    public void onUploadStatusPictureError(int requestId, int endPoint, String msg) {
        if (activity.charLimit == requestId) {
            // Upload errors only show the message as a toast; this callback does not go through
            // showSendFailure as the other error callbacks do.
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPublishStatus(int requestId, Status status) {
        if (activity.charLimit == requestId) {
            Toast.makeText(activity, activity.getString(R.string.statuses_published), Toast.LENGTH_SHORT)
                .show();
            NotificationBar.getInstance(activity).showWithIcon(
                activity.getResources().getDrawable(R.drawable.following),
                activity.getString(R.string.send_success));
            NotificationBar.getInstance(activity).dismissLater();

            // A location is kept only when id, latitude and longitude are all set. It is saved
            // through MessageProvider, mirrored into a new GeoProvider.instance, and auto-add is
            // turned on. If the user cleared the location, auto-add is turned off; otherwise the
            // setting stays as it was.
            if (activity.locationId != null && activity.latitude != null
                && activity.longitude != null) {
                MessageProvider.saveLocation(activity, activity.locationName,
                    activity.locationAddress, activity.locationId,
                    activity.latitude, activity.longitude);
                GeoProvider.instance = new Place();
                GeoProvider.instance.id = activity.locationId;
                GeoProvider.instance.name = activity.locationName;
                GeoProvider.instance.address = activity.locationAddress;
                GeoProvider.instance.latText = activity.latitude;
                GeoProvider.instance.lonText = activity.longitude;

                SettingActivity.setAutoAddLocation(activity, true);
            } else if (activity.locationCleared) {
                SettingActivity.setAutoAddLocation(activity, false);
            }
            // Location fields are cleared in every case, so the next post starts without them.
            activity.locationName = null;
            activity.latitude = null;
            activity.longitude = null;
            activity.locationId = null;
            activity.locationAddress = null;
            activity.dismissSendProgress();

            // After a successful post, the draft, text, image URI and uploaded picture id are
            // dropped and the preview is redrawn from the empty state.
            activity.deleteDraft();
            activity.contentEdit.setText("");
            activity.imageUri = null;
            activity.extraText = null;
            activity.refreshImagePreview();
            BlogApi.getInstance().removeListener(activity.accountListener);
        }
    }

    @Override
    public void onPublishStatusError(int requestId, int endPoint, String msg, int errorCode) {
        if (activity.charLimit == requestId) {
            activity.showSendFailure(errorCode, msg);
        }
    }

    @Override
    public void onUploadStatusPicture(int requestId, String pid) {
        if (activity.charLimit == requestId) {
            // The returned picture id is kept in extraText; onPublishStatus clears it after a
            // successful post.
            activity.extraText = pid;

            NotificationBar.getInstance(activity).showText(
                    activity.getString(R.string.upload_pic_success));

            // remove img file
            if (!CommonUtils.isEmpty(activity.tempImagePath)) {
                // The temporary file is removed only when a path was recorded.
                File f = new File(activity.tempImagePath);
                f.delete();
            }
        }
    }

    @Override
    public void onRetweetStatusError(int requestId, int endPoint, String msg, int errorCode) {
        if (activity.charLimit == requestId) {
            activity.showSendFailure(errorCode, msg);
        }
    }

    @Override
    public void onInts(int requestId, int current, int max) {
        if (activity.charLimit == requestId) {
            // Integer percentage: current 30 and max 120 show 25%.
            NotificationBar.getInstance(activity).showProgress(
                    activity.getString(R.string.upload_pic_ing) + "("
                            + (current * 100 / max) + "%)");
        }
    }
}
