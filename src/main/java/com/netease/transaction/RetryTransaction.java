/*
 * Tries to connect an ImSocket up to three times, pausing between attempts. If every attempt
 * fails, it reports -1004 to the alternate listener. The result, error and event callbacks ignore
 * what they receive.
 */
package com.netease.transaction;

import com.netease.async.AsyncTask2;
import com.netease.async.TaskExecutor;
import com.netease.buffer.ImSocket;
import com.netease.config.app.HeartBeatManager;
import com.netease.util.TaskResult;

public class RetryTransaction extends AsyncTask2 {
  ImSocket task;
  /**
   * With 120 rounds of 5000 ms, each pause lasts 600,000 ms, that is ten minutes, unless the task
   * finishes first.
   */
  private static final long WAIT_INTERVAL_MS = 5000;
  private static final long MAX_RETRIES = 3;
  private static final int MAX_ROUNDS = 120;
  private int retryCount = 0;
  private int roundCount = 0;

  protected RetryTransaction(TaskExecutor te, int requestCode) {
    super(te, requestCode);
  }
  
  public static RetryTransaction create(TaskExecutor te, ImSocket task) {
    RetryTransaction instance = new RetryTransaction(te, 1006);
    instance.task = task;
    return instance;
}

@Override
public void execute() {
    // each failed attempt waits MAX_ROUNDS intervals before trying again
    while (!isFinished() && retryCount < MAX_RETRIES) {
      if (!task.connect()) {
        retryCount++;
        while (!isFinished() && roundCount < MAX_ROUNDS) {
          HeartBeatManager.getInstance().sleep(WAIT_INTERVAL_MS);
          roundCount++;
        }
        roundCount = 0;
      } else {
        return;
      }
    }
    // Leaving early because the task finished keeps retryCount below MAX_RETRIES, so no failure is
    // reported. A successful connect has already returned above.
    if (retryCount == MAX_RETRIES) {
      notifyAltListener(-1004, 0, 0, null);
    }
  }
  
  @Override
  public void onError(Exception paramException) {
  }

  @Override
  public void onResult(Object paramObject, TaskResult[] paramArrayOfTaskResult) {
  }

  @Override
  public void onEvent(int code, Object paramObject) {
  }
}
