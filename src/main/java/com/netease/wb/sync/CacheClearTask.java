/*
 * Deletes cached files and sends an update to a content provider on the BlogService queue,
 * reporting each step as a phase code and a count. The static execute builds the task, attaches a
 * CacheProgressListener and enqueues it. The task's run method then works through up to three
 * stages in a fixed order, checking for cancellation before each file and between stages. Progress
 * goes through a ProgressHandler, which relays each phase and count to the listener on the
 * handler's thread.
 */
package com.netease.wb.sync;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.netease.async.BaseTask;
import com.netease.blog.service.BlogService;
import com.netease.wb.provider.DatabaseHelper;

import java.io.File;

public class CacheClearTask extends BaseTask {
	/**
	 * Each phase code is sent as arg1; arg2 carries the file total for START phases, the running
	 * delete count for PROGRESS and DONE phases, and 0 otherwise.
	 */
	public static final int PHASE_INTERNAL_START = 1;
	public static final int PHASE_INTERNAL_PROGRESS = 2;
	public static final int PHASE_INTERNAL_DONE = 3;

	public static final int PHASE_EXTERNAL_START = 4;
	public static final int PHASE_EXTERNAL_PROGRESS = 5;
	public static final int PHASE_EXTERNAL_DONE = 6;

	public static final int PHASE_PROVIDER_START = 7;
	public static final int PHASE_PROVIDER_DONE = 8;

	public static final int PHASE_FINISHED = 10;
	public static final int PHASE_CANCELLED = 11;
	public static final int PHASE_FAILED = 12;

	/**
	 * Must equal the case value that ProgressHandler switches on.
	 */
	private static final int MESSAGE_PROGRESS = 1;

	private boolean cleanInternal;
	private boolean cleanExternal;
	private boolean cleanProvider;
	/**
	 * ProgressHandler reads this field when each message is delivered, not when it is posted.
	 */
	CacheProgressListener listener2;
	private Handler handler;
	private Context context;

	/**
	 * cleanInternal uses profileFilter and cleanExternal uses imageFilter; both stages scan the
	 * internal and the external cache directory alike.
	 */
	PrefixFilter imageFilter = new PrefixFilter(this, "image_");
	PrefixFilter profileFilter = new PrefixFilter(this, "profile_");

	protected CacheClearTask(Context context, boolean cleanInternal, boolean cleanExternal, boolean cleanProvider) {
		super(null, 0);
		this.cleanInternal = cleanInternal;
		this.cleanExternal = cleanExternal;
		this.cleanProvider = cleanProvider;
		// Handler's no-argument constructor binds to the constructing thread's Looper, so the task
		// must be created on a thread that has one, and listener callbacks run there.
		this.handler = new ProgressHandler(this);
		this.context = context;
	}

	/**
	 * Queues a cache clearing task.
	 * 
	 * @param context
	 * @param cleanInternal
	 *            delete the "profile_" files
	 * @param cleanExternal
	 *            delete the "image_" files
	 * @param cleanProvider
	 *            clear the provider
	 * @param listener
	 * @return the id of the queued task
	 */
	public static short execute(Context context, boolean cleanInternal, boolean cleanExternal, boolean cleanProvider,
			CacheProgressListener listener) {

		CacheClearTask task = new CacheClearTask(context, cleanInternal, cleanExternal, cleanProvider);
		task.setListener(listener);
		BlogService.getInstance().enqueue(task);
		return task.getId();
	}

	private void postProgress(int phase, int progress) {
		if (handler != null) {
			// The message is queued to the handler's thread, so the listener hears of it after
			// this method returns.
			handler.obtainMessage(MESSAGE_PROGRESS, phase, progress).sendToTarget();
		}
	}

	/**
	 * Posts PHASE_CANCELLED if the task has been finished.
	 * 
	 * @return true if canceled
	 */
	private boolean nextId() {
		// isFinished comes from BaseTask; once it is true, PHASE_CANCELLED is posted and the
		// caller returns at once.
		if (isFinished()) {
			postProgress(PHASE_CANCELLED, 0);
			return true;
		}

		return false;
	}

	@Override
	public void execute() {
		File cacheDirInternal = context.getCacheDir();
		File cacheDirExternal = null;
		// External cache files are considered only while storage is mounted; otherwise both stages
		// work on internal files alone.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDirExternal = new File(Environment.getExternalStorageDirectory() + "/example_vendor/weibo_cache");
		}

		if (nextId()) {
			return;
		}

		if (cleanInternal) {
			File[] cacheExternalDirFiles = cacheDirExternal != null && cacheDirExternal.exists()
					? cacheDirExternal.listFiles(profileFilter) : null;
			File[] cacheInternalDirFiles = cacheDirInternal.listFiles(profileFilter);
			// The total counts matching files in both directories, e.g. 3 internal plus 2 external
			// gives 5, sent with PHASE_INTERNAL_START.
			int total = cacheExternalDirFiles == null ? 0 : cacheExternalDirFiles.length;
			total += cacheInternalDirFiles.length;
			postProgress(PHASE_INTERNAL_START, total);
			int progress = 0;
			for (File file : cacheInternalDirFiles) {
				if (nextId()) {
					return;
				}
				// Only successful deletes advance the count, so PHASE_INTERNAL_DONE can report
				// less than the total; with 5 files and one failed delete it reports 4.
				if (file.delete()) {
					progress++;
				}
				postProgress(PHASE_INTERNAL_PROGRESS, progress);
			}

			// Internal files go first, and the count keeps running across both directories.
			if (cacheExternalDirFiles != null) {
				for (File file : cacheExternalDirFiles) {
					if (nextId()) {
						return;
					}
					if (file.delete()) {
						progress++;
					}
					postProgress(PHASE_INTERNAL_PROGRESS, progress);
				}
			}

			postProgress(PHASE_INTERNAL_DONE, progress);
		}

		if (nextId()) {
			return;
		}

		if (cleanExternal) {
			File[] cacheExternalDirFiles = cacheDirExternal != null && cacheDirExternal.exists()
					? cacheDirExternal.listFiles(imageFilter) : null;
			File[] cacheInternalDirFiles = cacheDirInternal.listFiles(imageFilter);

			int total = cacheExternalDirFiles == null ? 0 : cacheExternalDirFiles.length;
			total += cacheInternalDirFiles.length;
			postProgress(PHASE_EXTERNAL_START, total);
			// The count restarts at 0 for this stage.
			int progress = 0;
			for (File file : cacheInternalDirFiles) {
				if (nextId()) {
					return;
				}
				if (file.delete()) {
					progress++;
				}
				postProgress(PHASE_EXTERNAL_PROGRESS, progress);
			}

			if (cacheExternalDirFiles != null) {
				for (File file : cacheExternalDirFiles) {
					if (nextId()) {
						return;
					}
					if (file.delete()) {
						progress++;
					}
					postProgress(PHASE_EXTERNAL_PROGRESS, progress);
				}
			}
			postProgress(PHASE_EXTERNAL_DONE, progress);
		}

		if (cleanProvider) {
			if (nextId()) {
				return;
			}
			postProgress(PHASE_PROVIDER_START, 0);
			// Issues an update on COMPRESS_URI with no values or selection, between the START and
			// DONE posts.
			context.getContentResolver().update(DatabaseHelper.COMPRESS_URI, null, null, null);
			postProgress(PHASE_PROVIDER_DONE, 0);
		}

		// Posted even when no stage was selected; a cancelled run returns earlier and never
		// reaches it.
		postProgress(PHASE_FINISHED, 0);
	}

	public void setListener(CacheProgressListener listener) {
		this.listener2 = listener;
	}

	@Override
	public void onError(Exception e) {
		// Reports PHASE_FAILED with a count of 0 through the same handler.
		postProgress(PHASE_FAILED, 0);
	}
}
