package com.yy.async;

/**
 * 通用的后台任务（业务数据的读写）
 */
public abstract class CommonAsyncTask<Params, Progress, Result> extends AsyncTaskCompat<Params, Progress, Result> {
}
