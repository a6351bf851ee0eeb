package com.netease.wb.service;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.netease.comment.Status;
import com.netease.resources.R;
import com.netease.wb.activity.EmptyStartActivity;
import com.netease.wb.activity.WeiBlogWidgetProvider;
import com.netease.wb.activity.weiboTabActivity;
import com.netease.wb.image.ImageManager;
import com.netease.wb.provider.AccountManager;
import com.netease.wb.provider.MessageProvider;

/**
 * Feeds the home-screen widget: shows the first status of the cached timeline with its author's
 * avatar, and follows the timeline table through WeiboDataObserver.
 */
public class WeiboWidgetService extends Service {

	static final String ACTION_LOADING = "com.netease.wb.action.loading";

	/**
	 * The columns read from the timeline table.
	 */
	static final String[] SELECTION = { "_id", "weiboid", "timeline" };

	Cursor timelineCursor;
	ContentObserver timelineObserver;
	StringBuilder loadingKey = new StringBuilder();
	private RemoteViews views;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		timelineObserver = new WeiboDataObserver(this);
		// The first query goes the same way as every later change: open the cursor, watch it and
		// show its first row.
		timelineObserver.onChange(false);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_LOADING.equals(intent.getAction())) {
			showFirst();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timelineCursor != null && !timelineCursor.isClosed()) {
			timelineCursor.unregisterContentObserver(timelineObserver);
			timelineCursor.close();
		}
		super.onDestroy();
	}

	/**
	 * Shows the first status of the timeline cursor, or the empty text when there is none.
	 */
	void showFirst() {
		views = new RemoteViews(getPackageName(), R.layout.weibo_widget);
		// Without a stored account a tap offers to log in or to register.
		Intent intent = new Intent(this, AccountManager.getInstance(this).findLastLoginAccount() == null
				? EmptyStartActivity.class : weiboTabActivity.class);
		views.setOnClickPendingIntent(R.id.widget_layout,
				PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		Status status = null;
		if (timelineCursor != null && timelineCursor.moveToFirst()) {
			status = MessageProvider.readStatus(timelineCursor);
		}
		if (status != null && status.user != null) {
			views.setTextViewText(R.id.widget_name, status.user.name);
			views.setTextViewText(R.id.widget_text, status.textWithoutLink);
			loadingKey.setLength(0);
			ImageManager.getInstance(this).fetchProfile(loadingKey, status.user.profileImageUrl,
					new WidgetImageCallback(this));
		} else {
			views.setTextViewText(R.id.widget_name, "");
			views.setTextViewText(R.id.widget_text, getString(R.string.e_widget_empty));
		}
		pushUpdate();
	}

	void updateAvatar(Bitmap bitmap) {
		if (views != null) {
			views.setImageViewBitmap(R.id.widget_avatar, bitmap);
			pushUpdate();
		}
	}

	private void pushUpdate() {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(this, WeiBlogWidgetProvider.class)), views);
	}
}
