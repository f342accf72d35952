/*
 * Keeps saved accounts in one LocalDb per process, created by getInstance and keyed by member id.
 * Saves, deletes and clears each run on a new thread, while loading runs on an AsyncTaskCompat and
 * hands the list to a LoadCallback in onPostExecute; a load begun right after a save is not
 * ordered after it.
 */
package com.app.db;

import android.content.Context;

import com.app.config.AppConfig;
import com.app.model.AccountInfo;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.yy.async.AsyncTaskCompat;
import com.yy.util.Logger;
import com.yy.util.db.LocalDb;
import com.yy.util.storage.StorageConstants;

import java.util.List;

/**
 * 帐号存储
 */
public class AccountDb {

	private static AccountDb instance;

	private String dbFileName = "account.db";

	private final LocalDb db;

	public AccountDb(Context context) {
		// When either condition holds, the database lives under the external files directory plus
		// storageDir; otherwise LocalDb picks its default location.
		if (AppConfig.activated
				|| ToastUtil.isInternalMemoryFull(context, true)) {
			db = LocalDb.open(context, context.getExternalFilesDir(null)
					.getPath() + StorageConstants.storageDir , dbFileName, true);
		} else {
			db = LocalDb.open(context, dbFileName);
		}
		if (Logger.enabled)
			Logger.logDebug("isInternalMemoryFull YYAccountDb db path "
					+ db.getPath());
	}

	/**
	 * Synchronized so two first calls cannot build two instances; the context of later calls is
	 * ignored.
	 */
	public static synchronized AccountDb getInstance(Context context) {
		if (instance == null)
			instance = new AccountDb(context);
		return instance;
	}

	public void saveAccount(final AccountInfo account) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				db.save(account, account.getMemberId(), AccountInfo.class);
			}
		}).start();
	}

	public void loadAccounts(final LoadCallback<List<AccountInfo>> callback) {
		new AsyncTaskCompat<Void, Void, List<AccountInfo>>() {
			@Override
			protected List<AccountInfo> doInBackground(Void... params) {
				return query(params);
			}

			@Override
			protected void onPostExecute(List<AccountInfo> result) {
				deliver(result);
			}

			protected List<AccountInfo> query(Void... arg0) {
				// Sorting by "time desc" puts the newest account first.
				return db.query(AccountInfo.class, "time desc");
			}

			protected void deliver(List<AccountInfo> data) {
				callback.callBack(data);
			}
		}.execute();
	}

	/**
	 * 清除指定账号
	 */
	public void deleteAccount(final String memberId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Removes both the plain entry and the AccountInfo row stored under this member
				// id.
				db.remove(memberId);
				db.removeById(AccountInfo.class, memberId);
			}
		}).start();
	}

	public void clearAccounts() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				db.remove(dbFileName);
				AppPreferences.getInstance().clearPermissionStates();
			}
		}).start();
	}

	public interface LoadCallback<T> {
		void callBack(T data);
	}
}
