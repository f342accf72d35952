package com.yy.async;

import android.os.AsyncTask;

/**
 * 后台任务：doInBackground在工作线程执行，onPostExecute回到主线程
 */
public abstract class AsyncTaskCompat<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
