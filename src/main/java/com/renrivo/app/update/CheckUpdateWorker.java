/*
 * Background WorkManager job that runs the shared app updater's check, tagged with the worker's
 * name; when the check returns false, WorkManager is asked to retry later.
 */
package com.renrivo.app.update;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.ViewUtils;

public final class CheckUpdateWorker extends Worker {

  public final Context context;

  public CheckUpdateWorker(Context context, WorkerParameters workerParameters) {
    super(context, workerParameters);
    if (context != null) {
      if (workerParameters != null) {
        this.context = context;
      } else {
        throw null;
      }
    } else {
      throw null;
    }
  }

  @Override
  public Result doWork() {
    Result result;
    if (ViewUtils.getAppUpdater(this.context).checkUpdate("CheckUpdateWorker")) {
      result = Result.success();
    } else {
      result = Result.retry();
    }
    return result;
  }

}
