/*
 * Keeps one member's local data in a per-member SQLite database reached through a shared DbHelper.
 * The data covers message boxes (one summary row per other user), chat messages, tweets and the
 * member's own tweets, reply notices, head menus, login tasks and key/value config rows.
 * getInstance creates the single store lazily, naming the database from the package name plus the
 * current member id; release closes it so the next getInstance reopens for whoever is current
 * then. Most public methods do their work on a CommonAsyncTask or a new Thread and report back
 * through ResultCallback, SaveCallback or FilterCallback. Nested model objects are stored as Gson
 * JSON text columns and rebuilt on read. Read marks on msgType 20 boxes can start a countdown that
 * shares countdownFlags and one scheduler with WithdrawChecker.
 */
package com.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.app.YYApplication;
import com.app.config.AppConfig;
import com.app.event.EventUnlock;
import com.app.event.EventUpdateDBTweet;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.HaveAnswer;
import com.app.model.Image;
import com.app.model.MapLocation;
import com.app.model.Message;
import com.app.model.MsgBox;
import com.app.model.MsgBoxTweet;
import com.app.model.NewComment;
import com.app.model.NewReplyMsg;
import com.app.model.PraiseState;
import com.app.model.PushMsg;
import com.app.model.QaQuestion;
import com.app.model.Tag;
import com.app.model.Tweet;
import com.app.model.TweetMsg;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.db.DBCfg;
import com.app.model.db.DBHeadMenu;
import com.app.model.db.DBMyTweet;
import com.app.model.db.DBTask;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.async.CommonAsyncTask;
import com.yy.util.Logger;
import com.yy.util.date.DateUtil;
import com.yy.util.db.DbHelper;
import com.yy.util.db.cursor.DbCursor;
import com.yy.util.db.table.TableInfo;
import com.yy.util.storage.StorageConstants;
import com.yy.util.strings.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 业务数据存储管理类
 */
public class MessageStore {

    /**
     * Static, so every method, including those running on background threads, uses whichever
     * database the latest constructor opened; release closes it by name.
     */
    private static DbHelper db;
    /**
     * Lazily built by the synchronized getInstance overloads and set back to null by release.
     */
    private static MessageStore instance;

    /**
     * Database name without the ".db" suffix; release passes it to db.close and then clears it.
     */
    private String dbName = "";
    /**
     * Handed to DbHelper on open; a stored database whose version differs from this value goes
     * through upgradeListener, which drops every table.
     */
    private int dbVersion = 50026016;

    /**
     * 保存过的tweetObjJson的UID
     */
    private ArrayList<String> savedTweetUids = null;

    /**
     * Maps a box uid to true while its withdraw countdown is pending; setMsgBoxReadWithCountdown
     * adds entries, WithdrawChecker removes them, and shutdownIdleScheduler checks for any true
     * value before stopping the scheduler.
     */
    private Map<String, Boolean> countdownFlags = new HashMap<>();
    /**
     * Created on demand with one thread when a countdown starts and stopped by
     * shutdownIdleScheduler once no countdown flag is true; it can be replaced by a new executor
     * after a shutdown.
     */
    private ScheduledExecutorService scheduler;

    /**
     * 数据库升级时删除所有表
     */
    private DbHelper.OnUpgradeListener upgradeListener = new DbHelper.OnUpgradeListener() {
        // Drops rather than migrates: every table listed in sqlite_master is removed, so all local
        // messages, boxes, tweets, tasks and config values are lost on a version change.
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            Cursor cursor = null;
            if (Logger.enabled)
                Logger.logError("onUpgrade oldVersion " + oldVersion + ", newVersion " + newVersion);
            try {
                if (database != null) {
                    // sqlite_sequence is left out because SQLite refuses to drop its own internal
                    // tables, and a failing DROP would jump to the catch and leave the remaining
                    // tables in place.
                    cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type ='table' AND name != 'sqlite_sequence'",
                            null);
                }
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (database != null) {
                            // Each name comes straight from sqlite_master, so a table is dropped
                            // even if no model class uses it any more.
                            database.execSQL("DROP TABLE " + cursor.getString(0));
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Failures are only printed; the upgrade carries on with whatever tables were
                // left.
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns the live map itself, so callers that change it change the state WithdrawChecker and
     * shutdownIdleScheduler read.
     */
    public Map<String, Boolean> getCountdownFlags() {
        return countdownFlags;
    }

    /**
     * May return null before the first countdown, or an executor that has already been shut down.
     */
    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /**
     * Shares the instance lock with the scheduler creation block in setMsgBoxReadWithCountdown.
     * Example: flags {a=true, b=false} keep it running; once a is removed no value is true, and
     * shutdown() stops further runs of the periodic checkers under the executor's default policy.
     */
    private synchronized void shutdownIdleScheduler() {
        if (scheduler != null && !countdownFlags.containsValue(true)) {
            scheduler.shutdown();
        }
    }

    /**
     * @param context context
     */
    public MessageStore(Context context) {

        // The member id from preferences is the first choice for the database name; the logged-in
        // user's id is used only when it is empty.
        String myUid = AppPreferences.getInstance().getCurrentMemberId();

        // Example: package name "com.example" with member id "123" gives "com.example123", opened
        // as "com.example123.db".
        dbName = buildDbName(context, myUid);

        if (Logger.enabled) Logger.logVerbose("数据库名称：getCurrentMemberId  " + dbName);

        // 当前会员id为空时，改用当前登录用户的id作为数据库名称
        YYApplication ctx = YYApplication.getInstance();
        if (ctx != null) {
            User mUser = ctx.getCurrentUser();
            // All three tests must hold: the user exists, its id is not empty, and the preference
            // id is empty; otherwise the preference-based name stays.
            if (mUser != null && !StringUtils.isEmpty(mUser.getId()) && StringUtils.isEmpty(myUid)) {
                dbName = buildDbName(context, mUser.getId());
                if (Logger.enabled)
                    Logger.logVerbose("数据库名称：getCurrentMember id  " + dbName);
            }
        }

        // Last resort so the database still gets a name; AppConfig.appName is then the file name
        // before ".db".
        if (StringUtils.isEmpty(dbName)) {
            dbName = AppConfig.appName;
        }

        // Internal storage is used only when the app is not activated and internal memory is not
        // reported full; otherwise the file goes under the app's external files directory plus
        // StorageConstants.DB_DIR.
        if (!AppConfig.activated && !ToastUtil.isInternalMemoryFull(context, false)) {
            db = DbHelper.open(context, dbName + ".db", Logger.enabled, dbVersion, upgradeListener);
        } else {
            String sdCardPath = context.getExternalFilesDir(null).getPath();
            String dbPath = sdCardPath + StorageConstants.DB_DIR;
            // The external copy is opened with its debug flag fixed to true, unlike the internal
            // one which follows Logger.enabled.
            db = DbHelper.openAt(context, dbPath, dbName + ".db", true, dbVersion, upgradeListener);
        }

        if (Logger.enabled)
            Logger.logDebug("isInternalMemoryFull YouYuanDb db path " + db.getPath());
    }

    /**
     * The context is used only when the store is first created; later calls return the existing
     * store whatever context they pass.
     */
    public static synchronized MessageStore getInstance(Context context) {
        if (instance == null) {
            instance = new MessageStore(context);
        }
        return instance;
    }

    /**
     * Same lazy creation as the overload above, using the application object as the context.
     */
    public static synchronized MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageStore(YYApplication.getInstance());
        }
        return instance;
    }

    /**
     * Calling this while no store exists first builds one through getInstance and then closes it.
     * The next getInstance opens a new database named for the member current at that time.
     */
    public static void release() {
        try {
            MessageStore key = MessageStore.getInstance();
            // Closes by the stored name; any exception here is printed and the instance is left in
            // place.
            db.close(instance.dbName);
            key.dbName = null;
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain concatenation with no separator; a null usrName is appended by StringBuilder as the
     * text "null".
     */
    private String buildDbName(Context context, String usrName) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getPackageName()).append(usrName);
        return sb.toString();
    }

    /**
     * Read from preferences on every call, so queries follow a member switch without reopening the
     * store; it can be null or empty.
     */
    public String getCurrentUid() {
        String myId = AppPreferences.getInstance().getCurrentMemberId();
        return myId;
    }

    /**
     * String.valueOf turns any value into text, then DatabaseUtils.sqlEscapeString wraps it in
     * single quotes and doubles inner quotes. Example: O'Neil becomes 'O''Neil', 5 becomes '5',
     * and a null reference becomes 'null'.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /*******************************
     * MsgBox部分
     *******************************/

    /**
     * 消息盒子
     */
    public void saveMsgBoxes(List<MsgBox> boxes) {
        // Saves in the background with no callback and without touching stored tweets.
        saveMsgBoxes(boxes, null);
    }

    /**
     * 根据 服务器返回的msgbox
     *
     * @param boxes
     * @param callback
     */
    public void saveMsgBoxes(List<MsgBox> boxes, SaveCallback callback) {
        // Same as saveMsgBoxesAsync with update set to false.
        saveMsgBoxesAsync(boxes, false, callback);
    }

    /**
     * Runs saveMsgBoxesSync on a background task, then calls onSaveOk once it finishes, whether or
     * not any box was written.
     */
    public void saveMsgBoxesAsync(final List<MsgBox> boxes, final boolean update, final SaveCallback callback) {
        new CommonAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                saveMsgBoxesSync(boxes, update);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        }.execute();
    }


    /**
     * Synchronous, on the caller's thread and without tweet updates; countUnreadMatching uses it
     * from its own background task.
     */
    public void saveMsgBoxes2(List<MsgBox> boxes) {
        saveMsgBoxesSync(boxes, false);
    }



    /**
     * @param update 是否同步更新相同uid且qaQuestionJson不为空的动态的userJson
     */
    public void saveMsgBoxesSync(List<MsgBox> boxes, boolean update) {

        // A null boxes list throws on the loop. A box is written only if it is non-null, has a
        // UserBase and belongs to the current member; skipped boxes are not reported to the
        // caller.
        String currentUid = getCurrentUid();
        boolean notifyRefreshUI = false;
        for (MsgBox mb : boxes) {
            if (mb == null) {
                continue;
            }
            UserBase user = mb.getUserBase();
            if (user != null) {
                // The current member id must be non-null here, as equals is called on it; a box
                // owned by another member is logged and skipped.
                if (!currentUid.equals(mb.getOwnedUid())) {
                    if (Logger.enabled)
                        Logger.logWarn("saveMessageBox 消息OwnedUid=" + mb.getOwnedUid() + ",不是属于当前登录用户currentUid=" + currentUid);
                    continue;
                }
                String uid = user.getId();
                String time = mb.getTime();
                // Times are kept as "yyyy-MM-dd HH:mm" text; an empty time becomes now. That fixed
                // width makes the text order match time order, which ORDER BY time desc and
                // deleteMsgBoxesBefore depend on.
                mb.setTime(StringUtils.isEmpty(time) ? DateUtil
                        .currentTime("yyyy-MM-dd HH:mm") : DateUtil.formatTime(
                        time, "yyyy-MM-dd HH:mm"));
                // The box's uid becomes the user's id, and the save below uses that same id as its
                // key, so boxes are looked up per user by findById.
                mb.setUid(uid);
                try {
                    Gson gson = new Gson();
                    // Declaring the type as Object makes Gson serialize by the object's runtime
                    // class, so every UserBase field is written into userJson.
                    Type type = new TypeToken<Object>() {
                    }.getType();
                    String userJson = gson.toJson(user, type);
                    mb.setUserJson(userJson);
                    // With update on, tweets by this user that carry a qaQuestionJson get the new
                    // userJson copied into them, so those stored tweets show the fresh profile.
                    if (update) {
                        // 更新动态列表中的用户信息
                        List<Tweet> mTweetList = db.queryWhere(Tweet.class, String.format("uid = %s and qaQuestionJson not NULL", sqlLiteral(uid)));
                        if (mTweetList != null && mTweetList.size() > 0) {
                            for (Tweet tweet : mTweetList) {
                                if (Logger.enabled)
                                    Logger.logDebug("tweetObjToJson saveMessageBox更新相同uid " + tweet.getUid() + "，new uid：" + uid + ", tweet id " + tweet.getId());
                                tweet.setUserJson(userJson);
                                if (Logger.enabled)
                                    Logger.logVerbose("tweetObjToJson saveMessageBox userJson " + tweet.getUserJson());
                                db.update(tweet);
                            }
                            notifyRefreshUI = true;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                db.save(mb, uid, MsgBox.class);
            }
        }
        // The initialized flag is set whenever the list was non-empty, even if every box in it was
        // skipped.
        if (boxes.size() > 0) {
            if (!isMsgBoxInitialized()) {
                setMsgBoxInitialized(true);
            }
        }
        // Posted only when at least one stored tweet was rewritten, so tweet lists can reload from
        // the database.
        if (notifyRefreshUI) {
            EventBusHelper.getInstance().post(new EventUpdateDBTweet());
        }
    }

    /**
     * Runs in the background and reports nothing back; errors are only logged.
     */
    public void clearLocationTexts() {
        new CommonAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    db.deleteWhere(Message.class, "isLocationText=1");
                } catch (Exception e) {
                    Logger.logException(e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

            }
        }.execute();
    }

    /**
     * Copies each nested object that is present into its JSON text column before a save. A null
     * object leaves its JSON column as it was, so older JSON on the message is kept.
     */
    private void serializeMessageFields(Message message) {
        TweetMsg tweetMsg = message.getTweetMsg();
        if (tweetMsg != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Object>() {
                }.getType();
                String tweetMsgJson = gson.toJson(tweetMsg, type);
                message.setTweetMsgJson(tweetMsgJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        QaQuestion qaQuestion = message.getQaQuestion();
        if (qaQuestion != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Object>() {
                }.getType();
                String qaQuestionJson = gson.toJson(qaQuestion, type);
                message.setQaQuestionJson(qaQuestionJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        HaveAnswer haveAnswer = message.getHaveAnswer();
        if (haveAnswer != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Object>() {
                }.getType();
                String haveAnswerJson = gson.toJson(haveAnswer, type);
                message.setHaveAnswerJson(haveAnswerJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ArrayList<String> listReply = message.getListReply();
        if (listReply != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Object>() {
                }.getType();
                String listReplyJson = gson.toJson(listReply, type);
                message.setListReplyJson(listReplyJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MapLocation mapLocation = message.getMapLocation();
        if (mapLocation != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Object>() {
                }.getType();
                String mapLocationJson = gson.toJson(mapLocation, type);
                message.setMapLocationJson(mapLocationJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Rebuilds nested objects from their JSON columns; an empty or null column leaves the object
     * untouched. The caller passes one Gson so a whole list shares it.
     */
    private void deserializeMessageFields(Gson gson, Message message) {
        String tweetMsgJson = message.getTweetMsgJson();
        if (!StringUtils.isEmpty(tweetMsgJson)) {
            TweetMsg tweetMsg = gson.fromJson(tweetMsgJson,
                    TweetMsg.class);
            message.setTweetMsg(tweetMsg);
        }
        String qaQuestionJson = message.getQaQuestionJson();
        if (!StringUtils.isEmpty(qaQuestionJson)) {
            QaQuestion qaQuestion = gson.fromJson(qaQuestionJson,
                    QaQuestion.class);
            message.setQaQuestion(qaQuestion);
        }
        String haveAnswerJson = message.getHaveAnswerJson();
        if (!StringUtils.isEmpty(haveAnswerJson)) {
            HaveAnswer haveAnswer = gson.fromJson(haveAnswerJson,
                    HaveAnswer.class);
            message.setHaveAnswer(haveAnswer);
        }
        String listReplyJson = message.getListReplyJson();
        if (!StringUtils.isEmpty(listReplyJson)) {
            // A List<String> type token is needed here because the reply list is a generic
            // collection, unlike the single-object fields above.
            Type tweetType = new TypeToken<List<String>>() {
            }.getType();
            ArrayList<String> listReply = gson.fromJson(listReplyJson, tweetType);
            message.setListReply(listReply);
        }
    }

    /**
     * 清除快捷回复选项
     *
     * @param reqId
     */
    public void clearListReply(final String reqId) {

        // Runs on a plain thread with no callback. Setting listReplyJson to '' works because
        // deserializeMessageFields skips empty JSON, so these rows read back with no reply list.
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (Logger.enabled)
                    Logger.logError("清除推荐快捷回复选项clearListReply ：" + reqId);
                db.execSql(String.format("UPDATE %s set listReplyJson='' WHERE msg_id=%s", TableInfo.of(Message.class).getTableName(), sqlLiteral(reqId)));

            }
        }).start();
    }

    /**
     * Saves in the background with no callback.
     */
    public void saveMessage(Message msg) {
        saveMessage(msg, null);
    }

    /**
     * A null message still finishes with onSaveOk even though nothing is written.
     */
    public void saveMessage(final Message msg, final SaveCallback callback) {
        new CommonAsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {

                if (msg != null) {
                    Message msgClone = null;
                    try {
                        // The clone takes the JSON and sendType changes, so the caller's object
                        // stays as it was. If cloning throws or returns null, the original is used
                        // and is changed in place.
                        msgClone = msg.clone();
                    } catch (Exception e) {
                        msgClone = msg;
                    }
                    if (msgClone == null) {
                        msgClone = msg;
                    }
                    serializeMessageFields(msgClone);
                    // Every message saved through this method is stored with sendType 2, whatever
                    // value it held before.
                    msgClone.setSendType(2);
                    db.save(msgClone, msgClone.getUid(), Message.class);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }

        }.execute();
    }

    /**
     * With a null ta nothing runs and the callback is never called. An empty or null message list
     * still reaches onSaveOk but stores no lastMsgId.
     */
    public void saveChatMessages(
            final UserBase ta,
            final String lastMsgId,
            final ArrayList<Message> messages,
            final SaveCallback callback) {
        if (ta != null) {
            new CommonAsyncTask<Void, Void, Object>() {

                @Override
                protected Object doInBackground(Void... params) {
                    if (messages != null && messages.size() > 0) {
                        String taUid = ta.getId();
                        if (!StringUtils.isEmpty(lastMsgId)) {
                            // Stored under the config key "lastMsgId_" plus the other user's id,
                            // which getLastMsgId reads back. saveCfg writes on its own thread, so
                            // this can land after the messages.
                            saveCfg("lastMsgId_" + taUid, lastMsgId);
                        }
                        for (Message msg : messages) {
                            if (msg != null) {
                                // Each message is tied to the other user's id whatever uid it
                                // arrived with, so later queries by uid find the whole
                                // conversation.
                                msg.setUid(taUid);
                                serializeMessageFields(msg);
                                db.save(msg, taUid, Message.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (callback != null) {
                        callback.onSaveOk();
                    }
                }

            }.execute();
        }
    }

    /**
     * Pages are 1-based and the callback must not be null. The inner query takes one page newest
     * first, and the outer query turns that page oldest first. Example: page 2 with pageSize 20
     * skips the 20 newest rows, takes the next 20, and returns them in ascending createDate.
     */
    public void getUserMsgList(final String taId,
                               final int page,
                               final int pageSize,
                               final ResultCallback<List<Message>> callback) {
        new CommonAsyncTask<Void, Void, List<Message>>() {
            @Override
            protected List<Message> doInBackground(Void... params) {
                List<Message> list = null;
                try {
                    list = db.queryRaw(
                            Message.class,
                            String.format(
                                    "SELECT * FROM (SELECT * FROM " + TableInfo.of(Message.class).getTableName() + " WHERE uid=%s " +
                                            "and isLocationText!=1 ORDER BY createDate desc " +
                                            "limit %d,%d) ORDER BY createDate",
                                    sqlLiteral(taId), (page - 1) * pageSize, pageSize));
                    if (Logger.enabled)
                        Logger.logError("getUserMsgList获取会员：" + taId + "的聊天记录list size " + (list != null ? list.size() : 0));
                    if (list != null && list.size() > 0) {
                        Gson gson = new Gson();
                        for (Message msg : list) {
                            deserializeMessageFields(gson, msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any query or JSON failure gives the callback null, which callers cannot tell
                    // apart from a missing table.
                    list = null;
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<Message> list) {
                callback.callBack(list);
            }
        }.execute();
    }

    /**
     * Removes the whole conversation with this user; onSaveOk follows even if no row matched.
     */
    public void deleteMessagesByUid(final String taUid, final SaveCallback callback) {
        new CommonAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                String where = String.format("uid=%s", sqlLiteral(taUid));
                db.deleteWhere(Message.class, where);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        }.execute();

    }

    /**
     * Raw thread, no callback. If the row is missing it waits 2000 ms and looks once more, giving
     * an earlier background save time to write it; if it is still missing, nothing is changed.
     */
    public void updateSendType(final String msgId, final int sendType) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                Message mMessage = db.findById(msgId, Message.class);
                if (Logger.enabled)
                    Logger.logError("更新数据库消息发送状态setSendType " + mMessage + ", msgId " + msgId + ", sendType " + sendType);
                if (mMessage == null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mMessage = db.findById(msgId, Message.class);
                }
                if (mMessage != null) {
                    mMessage.setSendType(sendType);
                    db.update(mMessage);
                }
            }
        }).start();
    }

    /**
     * 获取 type=2 消息 的未读消息总数
     *
     * @param callback
     */

    public void getUnreadTypeTwoCount(final ResultCallback<Integer> callback) {
        // The counting methods from here on share one shape: countMsgBoxes runs on a background
        // task, scoped to boxes the current member owns, and the callback gets 0 when nothing
        // matches or the query fails.
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countMsgBoxes("isRead=0 and type=2");
            }

            @Override
            protected void onPostExecute(Integer d) {
                if (callback != null) {
                    callback.callBack(d);
                }
            }
        }.execute();
    }

    /**
     * 获取 无头像 消息 的未读消息总数
     *
     * @param callback
     */
    public void getUnreadNoHeadImgCount(final ResultCallback<Integer> callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countMsgBoxes("noHeadImg=1 and isRead=0");
            }

            @Override
            protected void onPostExecute(Integer d) {
                if (callback != null) {
                    callback.callBack(d);
                }
            }
        }.execute();
    }

    /**
     * 获取 异地消息 的未读消息总数
     *
     * @param callback
     */
    public void getUnreadDiffProvinceCount(final ResultCallback<Integer> callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countMsgBoxes("diffProvinces=1 and isRead=0");
            }

            @Override
            protected void onPostExecute(Integer d) {
                if (callback != null) {
                    callback.callBack(d);
                }
            }
        }.execute();
    }

    /**
     * 获取 年龄不符消息 的未读消息总数
     *
     * @param callback
     */
    public void getUnreadUnderageCount(final ResultCallback<Integer> callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countMsgBoxes("noConformAge=1 and isRead=0");
            }

            @Override
            protected void onPostExecute(Integer d) {
                if (callback != null) {
                    callback.callBack(d);
                }
            }
        }.execute();
    }

    /**
     * 获取 未认证消息 的未读消息总数
     *
     * @param callback
     */
    public void getUnreadUnverifiedCount(final ResultCallback<Integer> callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countMsgBoxes("noVerifyIdentity=1 and isRead=0");
            }

            @Override
            protected void onPostExecute(Integer d) {
                if (callback != null) {
                    callback.callBack(d);
                }
            }
        }.execute();
    }

    /**
     * 获取 type=2 消息 的消息总数
     *
     * @param callback
     */

    public void getTypeTwoCount(final ResultCallback<Integer> callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countMsgBoxes("type=2");
            }

            @Override
            protected void onPostExecute(Integer d) {
                if (callback != null) {
                    callback.callBack(d);
                }
            }
        }.execute();
    }

    /**
     * 获取除 type=5、type=6 之外的 消息总数
     *
     * @param callback
     */

    public void getCountExcludingTypes56(final ResultCallback<Integer> callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Boxes of types 5 and 6 are left out of this total; the next method also leaves
                // out type 2.
                return countMsgBoxes("type!=5 and type!=6");
            }

            @Override
            protected void onPostExecute(Integer d) {
                if (callback != null) {
                    callback.callBack(d);
                }
            }
        }.execute();
    }

    /**
     * 获取除 type=2、type=5、type=6 之外的 消息总数
     *
     * @param callback
     */

    public void getCountExcludingTypes256(final ResultCallback<Integer> callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countMsgBoxes("type!=2 and type!=5 and type!=6");
            }

            @Override
            protected void onPostExecute(Integer d) {
                if (callback != null) {
                    callback.callBack(d);
                }
            }
        }.execute();
    }

    /**
     * 获取 未读消息总数
     *
     * @param callback
     */

    public void getAllUnreadMsgBoxCount(final ResultCallback<Integer> callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                int msgBoxCount, msgBoxTweetCount;
                // Only when login days is 1 and serviceTop is 1 is the total mixed: unread boxes
                // other than type 5 plus the app's sayHelloDone count. Example: 3 such unread
                // boxes and sayHelloDone 2 give 5. Otherwise every unread box counts.
                if (YYApplication.getInstance().getLoginDays() == 1 && AppPreferences.getInstance()
                        .getServiceTop() == 1) {
                    msgBoxCount = countMsgBoxes("isRead=0 and type!=5");
                    msgBoxTweetCount = YYApplication.getInstance().getSayHelloDone();

                    if (Logger.enabled)
                        Logger.logDebug("getAllUnreadMsgBoxCount 聚合新鲜事未读总数msgBoxTweetCount："
                                + msgBoxTweetCount + ", 未读信总数msgBoxCount：" + msgBoxCount);

                    return msgBoxCount + msgBoxTweetCount;
                } else {
                    msgBoxCount = countMsgBoxes("isRead=0");
                    return msgBoxCount;
                }
            }

            @Override
            protected void onPostExecute(Integer i) {
                // Unlike the count methods above, this callback is called without a null check.
                callback.callBack(i);
            }
        }.execute();
    }

    /**
     * The ownedUid filter is prefixed and whereClause is appended as raw SQL, so callers pass only
     * fixed conditions. Any exception is swallowed and returns 0, the same value as no matching
     * rows.
     */
    private int countMsgBoxes(String whereClause) {
        int count = 0;
        try {
            String currentUid = getCurrentUid();
            DbCursor c = db.rawCursor(String.format("select count(*) from " + TableInfo.of(MsgBox.class).getTableName() + " where ownedUid=%s and %s", sqlLiteral(currentUid), whereClause));
            if (c != null) {
                // The column is read by the name SQLite gives an unaliased count(*).
                count = c.getInt("count(*)");
            }
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * 获取  type=2 的MsgBox
     *
     * @param page
     * @param pageSize
     * @param callback
     */
    public void getType2MsgBoxes(int page, int pageSize, ResultCallback<List<MsgBox>> callback) {

        queryMsgBoxesByType(page, pageSize, 2, callback);

    }

    /**
     * The member id is read on the caller's thread before the task starts. The result is null both
     * when the page is empty and when the query fails. Example: page 3, pageSize 10 gives "limit
     * 20,10", the 21st to 30th newest boxes.
     */
    private void queryMsgBoxesByType(final int page,
                                     final int pageSize,
                                     final int type, final ResultCallback<List<MsgBox>> callback) {
        final String uid = getCurrentUid();
        new CommonAsyncTask<Void, Void, List<MsgBox>>() {
            @Override
            protected List<MsgBox> doInBackground(Void... params) {
                try {
                    List<MsgBox> list = db.queryRaw(
                            MsgBox.class,
                            String.format("SELECT * FROM (SELECT * FROM " + TableInfo.of(MsgBox.class).getTableName() + " " +
                                    "WHERE type='%s' and ownedUid=%s ORDER BY time desc) limit %d,%d", type, sqlLiteral(uid), (page - 1) * pageSize, pageSize));
                    if (list != null && list.size() > 0) {
                        Gson gson = new Gson();
                        for (MsgBox mt : list) {
                            String userJson = mt.getUserJson();
                            // Boxes without stored userJson come back with no UserBase attached.
                            if (!StringUtils.isEmpty(userJson)) {
                                UserBase mUser = gson.fromJson(userJson, UserBase.class);
                                mt.setUserBase(mUser);
                            }
                        }
                        return list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<MsgBox> mt) {
                callback.callBack(mt);
            }
        }.execute();
    }

    /**
     * 获取 type=2 的未读MsgBox.uid
     *
     * @param callback
     */
    public void getUnreadType2Uids(final ResultCallback<List<String>> callback) {
        // Returns the user ids of unread type 2 boxes, taken from each box's userJson. Boxes whose
        // userJson is empty or parses to null add nothing. The callback gets null when no box
        // matches or the query fails.
        final String uid = getCurrentUid();
        new CommonAsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                try {
                    // 0:未读 ---> (isRead=0)
                    List<MsgBox> list = db.queryWhere(
                            MsgBox.class,
                            String.format("type='%s' and ownedUid=%s and isRead=0 ",
                                    2, sqlLiteral(uid)));
                    if (list != null && list.size() > 0) {
                        List<String> uids = new ArrayList<>();
                        Gson gson = new Gson();
                        for (MsgBox mt : list) {
                            String userJson = mt.getUserJson();
                            if (!StringUtils.isEmpty(userJson)) {
                                UserBase mUser = gson.fromJson(userJson, UserBase.class);
                                mt.setUserBase(mUser);
                                if (mUser != null) {
                                    uids.add(mUser.getId());
                                }
                            }
                        }
                        return uids;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<String> mt) {
                callback.callBack(mt);
            }
        }.execute();
    }

    /**
     * type=2 的消息全部已读
     *
     * @param callback
     */
    public void markType2Read(final SaveCallback callback) {
        new CommonAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // Runs over the whole MsgBox table in one statement; onSaveOk follows when it
                // finishes.
                db.execSql(String.format("UPDATE %s set isRead=1 WHERE type=2 and isRead=0", TableInfo.of(MsgBox.class).getTableName()));
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        }.execute();
    }

    /**
     * 获取 type=12 的MsgBox
     *
     * @return
     */
    public List<MsgBox> getMsgBoxesType12() {
        // Synchronous, on the caller's thread; returns every type 12 box of the current member,
        // newest first, or null if the query fails.
        List<MsgBox> list = null;
        String uid = getCurrentUid();
        try {
            list = db.queryRaw(
                    MsgBox.class,
                    String.format("SELECT * FROM (SELECT * FROM " + TableInfo.of(MsgBox.class).getTableName() + " " +
                            "WHERE type=12 and ownedUid=%s ORDER BY time desc)", sqlLiteral(uid)));
            if (list != null && list.size() > 0) {
                Gson gson = new Gson();
                for (MsgBox mt : list) {
                    String userJson = mt.getUserJson();
                    if (!StringUtils.isEmpty(userJson)) {
                        UserBase mUser = gson.fromJson(userJson, UserBase.class);
                        mt.setUserBase(mUser);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取除 type=5、type=6 之外的MsgBox
     *
     * @param page
     * @param pageSize
     * @param callback
     */
    public void getMsgBoxPageExcludingTypes56(int page, int pageSize,
                                              ResultCallback<List<MsgBox>> callback) {
        // Same paging, ordering and null rules as queryMsgBoxesByType, with types 5 and 6 left
        // out.
        final String uid = getCurrentUid();
        new CommonAsyncTask<Void, Void, List<MsgBox>>() {
            @Override
            protected List<MsgBox> doInBackground(Void... params) {
                try {
                    List<MsgBox> list = db.queryRaw(
                            MsgBox.class,
                            String.format("SELECT * FROM (SELECT * FROM " + TableInfo.of(MsgBox.class).getTableName() + " " +
                                    "WHERE type!=5 and type!=6 and ownedUid=%s ORDER BY time desc) limit %d,%d", sqlLiteral(uid), (page - 1) * pageSize, pageSize));
                    if (list != null && list.size() > 0) {
                        Gson gson = new Gson();
                        for (MsgBox mt : list) {
                            String userJson = mt.getUserJson();
                            if (!StringUtils.isEmpty(userJson)) {
                                UserBase mUser = gson.fromJson(userJson, UserBase.class);
                                mt.setUserBase(mUser);
                            }
                        }
                        return list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<MsgBox> mt) {
                callback.callBack(mt);
            }
        }.execute();
    }

    /**
     * 获取除 type=2、type=5、type=6 之外的MsgBox
     *
     * @param page
     * @param pageSize
     * @param callback
     */
    public void getMsgBoxPageExcludingTypes2566(int page, int pageSize,
                                                ResultCallback<List<MsgBox>> callback) {
        // Same as the previous method but type 2 is also left out, matching
        // getCountExcludingTypes256.
        final String uid = getCurrentUid();
        new CommonAsyncTask<Void, Void, List<MsgBox>>() {
            @Override
            protected List<MsgBox> doInBackground(Void... params) {
                try {
                    List<MsgBox> list = db.queryRaw(
                            MsgBox.class,
                            String.format("SELECT * FROM (SELECT * FROM " + TableInfo.of(MsgBox.class).getTableName() + " " +
                                    "WHERE type!=2 and type!=5 and type!=6 and ownedUid=%s ORDER BY time desc) limit %d,%d", sqlLiteral(uid), (page - 1) * pageSize, pageSize));
                    if (list != null && list.size() > 0) {
                        Gson gson = new Gson();
                        for (MsgBox mt : list) {
                            String userJson = mt.getUserJson();
                            if (!StringUtils.isEmpty(userJson)) {
                                UserBase mUser = gson.fromJson(userJson, UserBase.class);
                                mt.setUserBase(mUser);
                            }
                        }
                        return list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<MsgBox> mt) {
                callback.callBack(mt);
            }
        }.execute();
    }

    /**
     * Looks a box up by the other user's id, the key saveMsgBoxesSync saves with. The callback,
     * which must not be null, gets null when there is no row or the lookup fails. userJson is not
     * parsed here.
     */
    public void getMsgBox(final String uid, final ResultCallback<MsgBox> callback) {
        new CommonAsyncTask<Void, Void, MsgBox>() {
            @Override
            protected MsgBox doInBackground(Void... params) {
                try {
                    MsgBox mb = db.findById(uid, MsgBox.class);
                    if (mb != null) {
                        return mb;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(MsgBox mb) {
                callback.callBack(mb);
            }
        }.execute();
    }

    /**
     * 未读的 type=2 消息
     *
     * @param callback
     */
    private void queryTypeTwoUnreadFilter(final FilterCallback callback) {
        // This and the five filters below count matching unread boxes through countUnreadMatching,
        // which also marks them read.
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    return countUnreadMatching("type=2 and isRead=0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        }.execute();
    }

    private void queryNoHeadImgFilter(final FilterCallback callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    return countUnreadMatching("noHeadImg=1 and isRead=0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        }.execute();
    }

    private void queryDiffProvincesFilter(final FilterCallback callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    return countUnreadMatching("diffProvinces=1 and isRead=0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        }.execute();
    }

    private void queryUnderageFilter(final FilterCallback callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    return countUnreadMatching("noConformAge=1 and isRead=0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        }.execute();
    }

    private void queryUnverifiedFilter(final FilterCallback callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    return countUnreadMatching("noVerifyIdentity=1 and isRead=0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        }.execute();
    }

    private void queryAllUnreadFilter(final FilterCallback callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    return countUnreadMatching("isRead=0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (callback != null) {
                    callback.onFilterOk(result);
                }
            }
        }.execute();
    }


    /**
     * Picks the filter: 1 unread type 2, 2 no head image, 3 different province, 4 age mismatch, 5
     * unverified, 6 every unread box. Any other value shows a toast, and the callback is never
     * called.
     */
    public void filterMsgBoxCount(int type, FilterCallback callback) {
        switch (type) {
            case 1:
                queryTypeTwoUnreadFilter(callback);
                break;
            case 2:
                queryNoHeadImgFilter(callback);
                break;
            case 3:
                queryDiffProvincesFilter(callback);
                break;
            case 4:
                queryUnderageFilter(callback);
                break;
            case 5:
                queryUnverifiedFilter(callback);
                break;
            case 6:
                queryAllUnreadFilter(callback);
                break;
            default:
                ToastUtil.showToast("无效type：" + type);
                break;
        }
    }


    /**
     * Counts and marks read in one pass. Each match gets isRead=1 and its UserBase rebuilt from
     * userJson, because saveMsgBoxesSync skips boxes without a UserBase. The returned count
     * includes boxes that were then skipped, for example those with empty userJson.
     */
    private int countUnreadMatching(String matchClause) {
        int count = 0;
        final String uid = getCurrentUid();
        // 0:未读 ---> (isRead=0)
        List<MsgBox> list = db.queryWhere(
                MsgBox.class,
                String.format("ownedUid=%s and %s", sqlLiteral(uid), matchClause));
        Gson gson = new Gson();
        if (list != null && list.size() > 0) {
            for (MsgBox mb : list) {
                mb.setIsRead(1);
                String userJson = mb.getUserJson();
                if (!StringUtils.isEmpty(userJson)) {
                    UserBase mUser = gson.fromJson(userJson, UserBase.class);
                    mb.setUserBase(mUser);
                }
            }
            // Writes on the calling task's thread; as a side effect it reformats times and can set
            // the initialized flag.
            saveMsgBoxes2(list);
            count = list.size();
        }
        return count;
    }


    /**
     * Time cleanup runs on the caller's thread; removing other members' boxes then goes to a
     * background task.
     */
    public void deleteExpiredMsgBoxes() {
        deleteMsgBoxesBefore(DateUtil.dateOffset(-30));
        deleteNonSelfMsgBoxes();
    }

    private void deleteMsgBoxesBefore(String time) {
        if (Logger.enabled) Logger.logVerbose("deleteByTime " + time);
        // time is compared as text, so the cutoff from DateUtil.dateOffset(-30) must use the same
        // "yyyy-MM-dd HH:mm" layout as stored times for older boxes to sort below it.
        db.deleteWhere(MsgBox.class, "time<" + sqlLiteral(time));
    }

    /**
     * The callback must not be null; it gets false when the flag is missing or reading it fails.
     */
    public void checkMsgBoxInitialized(final ResultCallback<Boolean> callback) {
        new CommonAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean r = false;
                try {
                    r = isMsgBoxInitialized();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return r;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                callback.callBack(result);
            }
        }.execute();
    }

    /**
     * A missing key reads as false. Boolean.valueOf returns true only for "true", ignoring case;
     * any other stored text gives false.
     */
    public boolean isMsgBoxInitialized() {
        String isInitMsgBox = getCfgValue("isInitMsgBox");
        return StringUtils.isEmpty(isInitMsgBox) ? false
                : Boolean.valueOf(isInitMsgBox);
    }

    /**
     * The write happens on a new thread, so a read right after this call may still see the old
     * value.
     */
    public void setMsgBoxInitialized(boolean yes) {
        saveCfg("isInitMsgBox", String.valueOf(yes));
    }

    /**
     * The second argument is passed on as hasCountDown with no time, so a value of 1 starts the
     * countdown for a msgType 20 box.
     */
    public void setMsgBoxRead(String uid, int type) {
        setMsgBoxReadWithCountdown(uid, null, type);
    }


    /**
     * @param uid          uid
     * @param msgBoxTime   消息盒子更新时间
     * @param hasCountDown 是否需要倒计时：1-需要
     */
    public void setMsgBoxReadWithCountdown(final String uid,
                                           final String msgBoxTime, final int hasCountDown) {
        // Raw thread, no callback. The box is looked up by user id, with one retry after 2000 ms
        // if missing. It is marked read and given the new time when one is passed. A refresh event
        // follows whenever the box is found.
        new Thread(new Runnable() {

            @Override
            public void run() {
                MsgBox mMsgBoxes = db.findById(uid, MsgBox.class);
                if (Logger.enabled)
                    Logger.logError("更新数据库消息状态setRead " + mMsgBoxes + ", memberId " + uid + ", time " + msgBoxTime);
                if (mMsgBoxes == null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mMsgBoxes = db.findById(uid, MsgBox.class);
                }
                if (mMsgBoxes != null) {
                    mMsgBoxes.setIsRead(1);
                    if (!StringUtils.isEmpty(msgBoxTime)) {
                        mMsgBoxes.setTime(msgBoxTime);
                    }
                    // A msgType 20 box with hasCountDown 1 is not written here; its read state
                    // reaches the database when WithdrawChecker updates the same object. Other
                    // boxes are updated at once.
                    if (mMsgBoxes.getMsgType() == 20 && hasCountDown == 1) {
                        Logger.logError("XXX", "开始倒计时");
                        // Set before the scheduler is touched, so a shutdownIdleScheduler call in
                        // between sees a true flag and keeps the executor alive.
                        countdownFlags.put(uid, true);

                        // 执行周期任务，并传递model进去
                        synchronized (MessageStore.this) {
                            // A shut-down executor rejects new tasks, so it is replaced. This runs
                            // under the same lock shutdownIdleScheduler uses.
                            if (scheduler == null || scheduler.isShutdown()) {
                                scheduler = Executors.newScheduledThreadPool(1);
                            }
                            // The first run comes after 5000 ms. The period is Integer.MAX_VALUE
                            // ms, about 24.8 days, so a second run only happens if the scheduler
                            // lives that long.
                            scheduler.scheduleAtFixedRate(new WithdrawChecker(mMsgBoxes), 5000, Integer.MAX_VALUE, TimeUnit.MILLISECONDS);
                        }
                    } else {
                        db.update(mMsgBoxes);
                    }
                    EventBusHelper.getInstance().post(
                            new RefreshMsgBoxEvent(true));
                }
            }
        }).start();
    }


    /**
     * @param uid        uid
     * @param msgBoxTime 消息盒子更新时间
     * @param hasWithdraw
     */
    public void setMsgBoxReadWithWithdraw(final String uid,
                                          final String msgBoxTime, final boolean hasWithdraw) {
        // Same lookup and retry as setMsgBoxReadWithCountdown, but a msgType 20 box is marked
        // withdrawn right away; countdownFlags and the scheduler are not touched.
        new Thread(new Runnable() {

            @Override
            public void run() {
                MsgBox mMsgBoxes = db.findById(uid, MsgBox.class);
                if (Logger.enabled)
                    Logger.logError("更新数据库消息状态setRead " + mMsgBoxes + ", memberId " + uid + ", time " + msgBoxTime);
                if (mMsgBoxes == null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mMsgBoxes = db.findById(uid, MsgBox.class);
                }
                if (mMsgBoxes != null) {
                    mMsgBoxes.setIsRead(1);
                    if (!StringUtils.isEmpty(msgBoxTime)) {
                        mMsgBoxes.setTime(msgBoxTime);
                    }

                    if(mMsgBoxes.getMsgType() == 20){
                        mMsgBoxes.setHasWithDraw(1);
                    }

                    db.update(mMsgBoxes);
                    EventBusHelper.getInstance().post(
                            new RefreshMsgBoxEvent(true));
                }
            }
        }).start();
    }

    /**
     * 更新MsgBox的userJson
     *
     * @param ub
     */
    public void updateMsgBoxUserJson(final MsgBox ub) {
        // Raw thread, no callback. The caller's object is changed and written even when it has no
        // UserBase, in which case its userJson is left as it was.
        new Thread(new Runnable() {

            @Override
            public void run() {
                UserBase user = ub.getUserBase();
                if (user != null) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Object>() {
                        }.getType();
                        String userJson = gson.toJson(user, type);
                        ub.setUserJson(userJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                db.update(ub);
            }
        }).start();
    }

    /**
     * 更新Message
     *
     * @param mMessage
     */
    public void updateMessage(final Message mMessage) {
        // The message is written as it stands; its JSON columns are not refreshed from the nested
        // objects first.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (mMessage != null) {
                    db.update(mMessage);
                }
            }
        }).start();
    }


    /**
     * 修改MsgBox用户头像的解锁状态
     *
     * @param uid
     */
    public void unlockMsgBoxHead(final String uid) {

        new CommonAsyncTask<Void, Void, Void>() {
            // Set on the background thread and read in onPostExecute, so the unlock event fires
            // only when tweets were rewritten.
            boolean isUpdateTweet = false;

            @Override
            protected Void doInBackground(Void... params) {
                // The box is found by user id. Its stored user gets isLock 0, is saved back as
                // JSON, and the new JSON is copied into that user's tweets that have a
                // qaQuestionJson. Nothing happens if the box is missing, and the box is written
                // back unchanged if it has no userJson.
                MsgBox mb = db.findById(uid, MsgBox.class);
                if (Logger.enabled)
                    Logger.logError("tweetObjToJson 更新数据库消息状态setMsgBoxHeadUnlock " + mb + ", memberId " + uid);
                if (mb != null) {
                    String userJson = mb.getUserJson();
                    if (Logger.enabled)
                        Logger.logError("tweetObjToJson 更新数据库消息状态setMsgBoxHeadUnlock userJson = " + userJson);
                    if (!StringUtils.isEmpty(userJson)) {
                        Gson gson = new Gson();
                        UserBase user = gson.fromJson(userJson, UserBase.class);
                        if (user != null) {
                            user.setIsLock(0);
                        }
                        try {
                            Type type = new TypeToken<Object>() {
                            }.getType();
                            String get = gson.toJson(user, type);
                            mb.setUserJson(get);
                            if (Logger.enabled)
                                Logger.logError("tweetObjToJson 更新数据库消息状态setMsgBoxHeadUnlock getUserJson = " + mb.getUserJson());
                            List<Tweet> mTweetList = db.queryWhere(Tweet.class, String.format("uid = %s and qaQuestionJson not NULL", sqlLiteral(uid)));
                            if (mTweetList != null && mTweetList.size() > 0) {
                                for (Tweet tweet : mTweetList) {
                                    if (Logger.enabled)
                                        Logger.logInfo("tweetObjToJson setMsgBoxHeadUnlock更新相同uid " + tweet.getUid() + "，new uid：" + uid + ", tweet id " + tweet.getId());
                                    tweet.setUserJson(mb.getUserJson());
                                    if (Logger.enabled)
                                        Logger.logWarn("tweetObjToJson setMsgBoxHeadUnlock userJson " + tweet.getUserJson());
                                    db.update(tweet);
                                }
                                isUpdateTweet = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    db.update(mb);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                if (Logger.enabled)
                    Logger.logWarn("tweetObjToJson onPostExecute isUpdateTweet " + isUpdateTweet);
                if (isUpdateTweet) {
                    EventBusHelper.getInstance().post(new EventUnlock(null));
                    isUpdateTweet = false;
                }
            }
        }.execute();
    }

    /**
     * Raw thread, no callback; sets the guide flag on the box for this user id if one exists.
     */
    public void setShowMsgGuide(final String uid) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                MsgBox mb = db.findById(uid, MsgBox.class);
                if (Logger.enabled)
                    Logger.logError("更新数据库消息状态setShowMsgGuide " + mb + ", memberId "
                            + uid);
                if (mb != null) {
                    mb.setIsShowMsgGuide(1);
                    db.update(mb);
                }
            }
        }).start();
    }

    /**
     * 获取当前用户和会员memberId的聊天记录总条数
     *
     * @param memberId
     * @param callback
     */
    public void getMsgCount(final String memberId,
                            final ResultCallback<Integer> callback) {

        // Counts the conversation with this member, leaving out location-text rows. The callback
        // gets null if the query fails, and 0 when there are no rows.
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                Integer total = 0;
                try {
                    DbCursor c = db.rawCursor(String.format("select count(*) from " + TableInfo.of(Message.class).getTableName() + " " +
                            "WHERE uid=%s and isLocationText!=1 ", sqlLiteral(memberId)));
                    if (c != null) {
                        total = c.getInt("count(*)");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    total = null;
                }
                return total;
            }

            @Override
            protected void onPostExecute(Integer total) {
                callback.callBack(total);
            }
        }.execute();
    }

    /**
     * 获取 与会员最后一次聊天的最后一条消息id
     *
     * @param memberId
     * @param callback
     */
    public void getLastMsgId(final String memberId,
                             final ResultCallback<String> callback) {

        // Returns "" when nothing was stored for this member, and null only if reading the config
        // throws. The callback must not be null.
        new CommonAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String lastMsgId = null;
                try {

                    lastMsgId = getCfgValue("lastMsgId_" + memberId);

                    if (StringUtils.isEmpty(lastMsgId)) {
                        lastMsgId = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return lastMsgId;
            }

            @Override
            protected void onPostExecute(String lastMsgId) {
                callback.callBack(lastMsgId);
            }
        }.execute();
    }

    // 任务
    public void saveLoginTask(final DBTask task) {
        // Tasks are keyed by the stored login time. With no login time stored, the task is dropped
        // without notice.
        String time = getCfgValue("loginTime");
        if (!StringUtils.isEmpty(time)) {
            persistTask(task, time);
        }
    }

    /**
     * A null task is ignored; otherwise the save runs on a new thread and returns at once.
     */
    public void persistTask(final DBTask task, final String loginTime) {
        if (task != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    db.save(task, loginTime, DBTask.class);
                }

            }).start();
        }
    }

    /**
     * Synchronous; null when no login time is stored, no task exists for it, or the lookup fails.
     */
    public DBTask getLoginTask() {
        DBTask mTask = null;
        try {
            String time = getCfgValue("loginTime");
            if (!StringUtils.isEmpty(time)) {
                mTask = db.findById(time, DBTask.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mTask;
    }

    public void getLoginTime(final ResultCallback<String> callback) {
        new CommonAsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String loginTime = null;
                try {
                    loginTime = getCfgValue("loginTime");
                    if (StringUtils.isEmpty(loginTime)) {
                        loginTime = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return loginTime;
            }

            @Override
            protected void onPostExecute(String loginTime) {
                callback.callBack(loginTime);
            }
        }.execute();
    }

    /**
     * Written on a background thread, so saveLoginTask or getLoginTask called at once may still
     * use the previous time.
     */
    public void setLoginTime(final String loginTime) {
        saveCfg("loginTime", loginTime);
    }

    /**
     * Synchronous and removes the tasks of every login time, not only the current one.
     */
    public void clearTasks() {
        db.deleteAll(DBTask.class);
    }

    /**
     * A null value is ignored, so a key cannot be cleared through here. Each write runs on its own
     * new thread, keyed by the config key, and returns before it lands.
     */
    private void saveCfg(final String key, final String value) {
        if (value != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DBCfg cfg = new DBCfg(key, value);
                    db.save(cfg, cfg.getKey(), DBCfg.class);
                }

            }).start();
        }
    }

    /**
     * Synchronous lookup by key; null when the key was never stored.
     */
    private String getCfgValue(String key) {
        DBCfg cfg = db.findById(key, DBCfg.class);
        return cfg != null ? cfg.getValue() : null;
    }

    /**
     * A null message does nothing and never calls the callback; otherwise onSaveOk follows the
     * synchronous save.
     */
    public void saveNewReplyMsg(final NewReplyMsg newReplyMsg, final SaveCallback callback) {
        if (newReplyMsg != null) {
            new CommonAsyncTask<Void, Void, Object>() {

                @Override
                protected Object doInBackground(Void... params) {

                    saveNewReplyMsg(newReplyMsg);

                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    if (callback != null) {
                        callback.onSaveOk();
                    }
                }

            }.execute();
        }
    }


    /**
     * The reply takes its uid and userJson from its UserBase when one is present. The id must
     * parse as a long, or Long.valueOf throws before anything is saved.
     */
    public void saveNewReplyMsg(final NewReplyMsg newReplyMsg) {

        if (newReplyMsg != null) {
            UserBase user = newReplyMsg.getUserBase();
            if (user != null) {
                newReplyMsg.setUid(user.getId());
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<Object>() {
                    }.getType();
                    String userJson = gson.toJson(user, type);
                    newReplyMsg.setUserJson(userJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.save(newReplyMsg, Long.valueOf(newReplyMsg.getId()), NewReplyMsg.class);
        }
    }


    /**
     * One query returns two numbers: result[0] counts new reply rows and result[1] counts distinct
     * senders. Example: new rows from uids a, a and b give {3, 2}. The callback gets null if the
     * query fails.
     */
    public void getNewReplyMsgCount(final ResultCallback<int[]> callback) {

        new CommonAsyncTask<Void, Void, int[]>() {
            @Override
            protected int[] doInBackground(Void... params) {
                int[] result = null;
                try {
                    String sql = "select " +
                            "(select count(*) from " + TableInfo.of(NewReplyMsg.class).getTableName() + " where isNewMsg=1) AS msgCount," +
                            "(select count(distinct uid) from " + TableInfo.of(NewReplyMsg.class).getTableName() + " where isNewMsg=1) AS userCount";
                    DbCursor c = db.rawCursor(sql);
                    result = new int[2];
                    if (c != null) {
                        result[0] = c.getInt("msgCount");
                        result[1] = c.getInt("userCount");
                    }
                } catch (Exception e) {
                    Logger.logInfo("Test", "getNewReplyMsgCount--Exception:" + e.toString());
                    e.printStackTrace();
                    result = null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(int[] result) {
                callback.callBack(result);
            }
        }.execute();

    }


    /**
     * Runs the synchronous savePushMsg in the background; onSaveOk follows even when the type was
     * not stored.
     */
    public void savePushMsg(final PushMsg msg, final SaveCallback callback) {
        new CommonAsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {
                savePushMsg(msg);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        }.execute();
    }

    public void savePushMsg(PushMsg msg) {

        if (msg != null) {
            int type = msg.getType();
            // Only push types 2, 5 and 7 become head menus; others are ignored.
            if (type == 2 || type == 5 || type == 7) {
                String text = msg.getText();
                String json = "";
                switch (type) {
                    case 2:
                    case 7:
                        json = new Gson().toJson(msg.getUserBase(), UserBase.class);
                        break;
                    case 5:
                        MsgBox box = msg.getMsgBox();
                        if (box != null) {
                            UserBase user = box.getUserBase();
                            if (user != null) {
                                // For type 5 the user JSON is kept only when the box's user id is
                                // "1", the same uid getSystemMsgBox looks up; otherwise the menu
                                // is saved with empty JSON.
                                if ("1".equals(user.getId())) {
                                    json = new Gson().toJson(user, UserBase.class);
                                }
                            }
                        }
                        break;
                }
                DBHeadMenu menu = new DBHeadMenu(type, System.currentTimeMillis(), text, json);
                // Keyed by type, so there is one menu row per push type, stamped with the current
                // time in milliseconds.
                db.save(menu, menu.getType(), DBHeadMenu.class);
            }
        }
    }


    public void getHeadMenus(final ResultCallback<List<DBHeadMenu>> callback) {
        new CommonAsyncTask<Void, Void, List<DBHeadMenu>>() {
            @Override
            protected List<DBHeadMenu> doInBackground(Void... params) {
                List<DBHeadMenu> menus = new ArrayList<>();
                try {
                    // Menus for which isExpire() returns true are left out; a read failure is
                    // logged and leaves the list empty.
                    List<DBHeadMenu> allMenus = db.listAll(DBHeadMenu.class);
                    if (allMenus != null && allMenus.size() > 0) {
                        for (DBHeadMenu menu : allMenus) {
                            if (!menu.isExpire()) {
                                menus.add(menu);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }

                // A type 1 entry with time 0 and an empty JSON is appended last on every call, so
                // the list is never empty; its text keeps %s for the caller to fill with a count.
                DBHeadMenu pmMenu = new DBHeadMenu(
                        1, 0L, "您有%s条新私信", "");
                menus.add(pmMenu);

                return menus;
            }

            @Override
            protected void onPostExecute(List<DBHeadMenu> menus) {
                callback.callBack(menus);
            }
        }.execute();
    }

    /**
     * Deletes by type, the key savePushMsg uses. The callback must not be null and gets null
     * either way.
     */
    public void deleteHeadMenu(final int type, final ResultCallback<Void> callback) {
        new CommonAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    db.deleteById(DBHeadMenu.class, type);
                } catch (Exception e) {
                    Logger.logException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                callback.callBack(result);
            }
        }.execute();
    }

    /**
     * Removes every box whose owner is not the current member. With a null member id the literal
     * becomes 'null', so every box not owned by "null" is deleted.
     */
    public void deleteNonSelfMsgBoxes() {
        new CommonAsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String uid = getCurrentUid();
                    db.deleteWhere(MsgBox.class, String.format("ownedUid!=%s", sqlLiteral(uid)));
                } catch (Exception e) {
                    Logger.logException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

            }
        }.execute();
    }

    /*********************************************
     ************* Tweet 动态部分 *****************
     *********************************************/

    private synchronized void serializeTweetFields(Tweet tweet) {

        // Copies the tweet's nested objects into their JSON columns and sets its uid from the
        // user. Synchronized because it reads and grows savedTweetUids, which several background
        // saves share.
        UserBase user = tweet.getUserBase();

        if (user != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Object>() {
                }.getType();
                String userJson = gson.toJson(user, type);
                tweet.setUserJson(userJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tweet.setUid(user.getId());
        }
        Tag tag = tweet.getTag();

        if (tag != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Object>() {
                }.getType();
                String tagJson = gson.toJson(tag, type);
                tweet.setTagJson(tagJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ArrayList<Image> listImage = tweet.getListImage();
        if (listImage != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Object>() {
                }.getType();
                String listImageJson = gson.toJson(listImage, type);
                tweet.setListImageJson(listImageJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        QaQuestion qaQuestion = tweet.getQaQuestion();
        if (qaQuestion != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Object>() {
                }.getType();
                String qaQuestionJson = gson.toJson(qaQuestion, type);
                tweet.setQaQuestionJson(qaQuestionJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //qaQuestion不为空时
            if (savedTweetUids == null) {
                savedTweetUids = new ArrayList<>();
            }
            // The first tweet of a user that has a question in a batch pushes its userJson onto
            // that user's stored question tweets; later tweets of the same uid in the batch skip
            // the query. saveTweets and saveNewTweet clear the set afterwards.
            String uid = tweet.getUid();
            if (Logger.enabled)
                Logger.logDebug("tweetObjToJson uid " + uid + "，是否存在：" + savedTweetUids.contains(uid));
            //列表中不包含该uid时
            if (!savedTweetUids.contains(uid)) {
                List<Tweet> mTweetList = db.queryWhere(Tweet.class, String.format("uid = %s and qaQuestionJson not NULL", sqlLiteral(uid)));
                if (mTweetList != null && mTweetList.size() > 0) {
                    for (Tweet mTweet : mTweetList) {
                        if (Logger.enabled)
                            Logger.logVerbose("tweetObjToJson 更新相同uid " + mTweet.getUid() + "，new uid：" + tweet.getUid() + ", tweet id " + mTweet.getId() + ", new tweet id " + tweet.getId());
                        mTweet.setUserJson(tweet.getUserJson());
                        if (Logger.enabled)
                            Logger.logVerbose("tweetObjToJson userJson " + mTweet.getUserJson());
                        db.update(mTweet);
                    }
                }
                savedTweetUids.add(uid);
            }
        }
        HaveAnswer haveAnswer = tweet.getHaveAnswer();
        if (haveAnswer != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Object>() {
                }.getType();
                String haveAnswerJson = gson.toJson(haveAnswer, type);
                tweet.setHaveAnswerJson(haveAnswerJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the same five nested objects for Tweet, DBMyTweet and MsgBoxTweet rows; an object
     * of any other class is left untouched.
     */
    private void deserializeTweetFields(Gson gson, Object tweetOrMine) {
        if (tweetOrMine instanceof Tweet) {
            Tweet tweet = (Tweet) tweetOrMine;
            String userJson = tweet.getUserJson();
            if (!StringUtils.isEmpty(userJson)) {
                UserBase mUser = gson.fromJson(userJson, UserBase.class);
                tweet.setUserBase(mUser);
            }
            String tagJson = tweet.getTagJson();
            if (!StringUtils.isEmpty(tagJson)) {
                Tag tag = gson.fromJson(tagJson, Tag.class);
                tweet.setTag(tag);
            }
            String listImageJson = tweet.getListImageJson();
            if (!StringUtils.isEmpty(listImageJson)) {
                // A type token keeps the element type, so the list holds Image objects rather than
                // generic maps.
                Type listImagetType = new TypeToken<ArrayList<Image>>() {
                }.getType();
                ArrayList<Image> listImage = gson.fromJson(listImageJson,
                        listImagetType);
                tweet.setListImage(listImage);
            }
            String qaQuestionJson = tweet.getQaQuestionJson();
            if (!StringUtils.isEmpty(qaQuestionJson)) {
                QaQuestion qaQuestion = gson.fromJson(qaQuestionJson,
                        QaQuestion.class);
                tweet.setQaQuestion(qaQuestion);
            }
            String haveAnswerJson = tweet.getHaveAnswerJson();
            if (!StringUtils.isEmpty(haveAnswerJson)) {
                HaveAnswer haveAnswer = gson.fromJson(haveAnswerJson,
                        HaveAnswer.class);
                tweet.setHaveAnswer(haveAnswer);
            }
        } else if (tweetOrMine instanceof DBMyTweet) {
            DBMyTweet myTweet = (DBMyTweet) tweetOrMine;
            String userJson = myTweet.getUserJson();
            if (!StringUtils.isEmpty(userJson)) {
                UserBase mUser = gson.fromJson(userJson, UserBase.class);
                myTweet.setUserBase(mUser);
            }
            String tagJson = myTweet.getTagJson();
            if (!StringUtils.isEmpty(tagJson)) {
                Tag tag = gson.fromJson(tagJson, Tag.class);
                myTweet.setTag(tag);
            }
            String listImageJson = myTweet.getListImageJson();
            if (!StringUtils.isEmpty(listImageJson)) {
                Type listImagetType = new TypeToken<ArrayList<Image>>() {
                }.getType();
                ArrayList<Image> listImage = gson.fromJson(listImageJson,
                        listImagetType);
                myTweet.setListImage(listImage);
            }
            String qaQuestionJson = myTweet.getQaQuestionJson();
            if (!StringUtils.isEmpty(qaQuestionJson)) {
                QaQuestion qaQuestion = gson.fromJson(qaQuestionJson,
                        QaQuestion.class);
                myTweet.setQaQuestion(qaQuestion);
            }
            String haveAnswerJson = myTweet.getHaveAnswerJson();
            if (!StringUtils.isEmpty(haveAnswerJson)) {
                HaveAnswer haveAnswer = gson.fromJson(haveAnswerJson,
                        HaveAnswer.class);
                myTweet.setHaveAnswer(haveAnswer);
            }
        } else if (tweetOrMine instanceof MsgBoxTweet) {
            MsgBoxTweet mt = (MsgBoxTweet) tweetOrMine;
            String userJson = mt.getUserJson();
            if (!StringUtils.isEmpty(userJson)) {
                UserBase mUser = gson.fromJson(userJson, UserBase.class);
                mt.setUserBase(mUser);
            }
            String tagJson = mt.getTagJson();
            if (!StringUtils.isEmpty(tagJson)) {
                Tag tag = gson.fromJson(tagJson, Tag.class);
                mt.setTag(tag);
            }
            String listImageJson = mt.getListImageJson();
            if (!StringUtils.isEmpty(listImageJson)) {
                Type listImagetType = new TypeToken<ArrayList<Image>>() {
                }.getType();
                ArrayList<Image> listImage = gson.fromJson(listImageJson,
                        listImagetType);
                mt.setListImage(listImage);
            }
            String qaQuestionJson = mt.getQaQuestionJson();
            if (!StringUtils.isEmpty(qaQuestionJson)) {
                QaQuestion qaQuestion = gson.fromJson(qaQuestionJson,
                        QaQuestion.class);
                mt.setQaQuestion(qaQuestion);
            }
            String haveAnswerJson = mt.getHaveAnswerJson();
            if (!StringUtils.isEmpty(haveAnswerJson)) {
                HaveAnswer haveAnswer = gson.fromJson(haveAnswerJson,
                        HaveAnswer.class);
                mt.setHaveAnswer(haveAnswer);
            }
        }
    }

    /**
     * Runs the synchronous saveTweets in the background; onSaveOk follows when it finishes.
     */
    public void saveTweets(
            final List<Tweet> tweets,
            final int type,
            final SaveCallback callback) {
        new CommonAsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {
                saveTweets(tweets, type);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }

        }.execute();
    }

    /**
     * A null list throws. Each tweet is stored under its own id with its type replaced by the
     * argument, and the uid set is cleared so the next batch queries again.
     */
    public void saveTweets(List<Tweet> tweets, int type) {
        for (Tweet tweet : tweets) {
            if (tweet != null) {
                serializeTweetFields(tweet);
                tweet.setType(type);
                db.save(tweet, tweet.getId(), Tweet.class);
            }
        }

        if (savedTweetUids != null) {
            savedTweetUids.clear();
            savedTweetUids = null;
        }
    }

    /**
     * Unlike saveTweets, this leaves savedTweetUids filled, so a later batch skips the userJson
     * sync for uids already seen until something clears the set.
     */
    public void saveTweet(Tweet tweet, int type) {
        if (tweet != null) {
            serializeTweetFields(tweet);
            tweet.setType(type);
            db.save(tweet, tweet.getId(), Tweet.class);
        }
    }



    /**
     * Pages are 1-based with offset (page-1)*pageSize over the tweets of one type, newest first.
     * The callback must not be null and gets null for an empty page or a failure.
     */
    public void getTweetsByType(
            final int page,
            final int pageSize,
            final int type,
            final ResultCallback<List<Tweet>> callback
    ) {
        new CommonAsyncTask<Void, Void, List<Tweet>>() {
            @Override
            protected List<Tweet> doInBackground(Void... params) {
                try {
                    List<Tweet> list = db.queryRaw(
                            Tweet.class,
                            String.format(
                                    "SELECT * FROM (SELECT * FROM " + TableInfo.of(Tweet.class).getTableName() + " WHERE type " +
                                            "= '%d' ORDER BY time desc) limit %d,%d",
                                    type, (page - 1) * pageSize, pageSize));
                    // After a non-empty page every unread tweet in the table is marked read, not
                    // only this page or this type, so getTypeUnreadTweetCount returns 0 for every
                    // type afterwards. An empty page marks nothing.
                    if (list != null && list.size() > 0) {
                        Gson gson = new Gson();
                        for (Tweet tweet : list) {
                            deserializeTweetFields(gson, tweet);
                        }

                        // 将本地未读动态全部标记为已读
                        db.execSql("UPDATE " + TableInfo.of(Tweet.class).getTableName() + " SET isRead = 1 WHERE isRead = '0'");
                        return list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<Tweet> tweets) {
                callback.callBack(tweets);
            }
        }.execute();
    }


    /**
     * Uses update rather than save, then clears the uid set. When logging is on, stack frame 1
     * names the method that called this one.
     */
    public void saveNewTweet(Tweet tweet) {
        if (Logger.enabled) {
            StackTraceElement[] elements = new Throwable().getStackTrace();
            String TAG = elements[1].getFileName() + "->" + elements[1].getMethodName() + "->" + elements[1].getLineNumber() + ":";
            Logger.logInfo("更新新鲜事", String.format("[%s] %s", TAG, "saveNewTweet = " + tweet));
        }
        if (tweet != null) {
            serializeTweetFields(tweet);
            db.update(tweet);
        }
        if (savedTweetUids != null) {
            savedTweetUids.clear();
            savedTweetUids = null;
        }
    }


    /**
     * Each non-null state rewrites the praise count and flag of the tweet with that tweet_id;
     * values go in as quoted text, so a count of 5 is written as '5'.
     */
    public void updatePraiseStates(final ArrayList<PraiseState> praiseStates,
                                   final SaveCallback callback) {
        new CommonAsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {
                if (praiseStates != null && praiseStates.size() > 0) {
                    for (PraiseState praiseState : praiseStates) {
                        if (praiseState != null) {
                            db.execSql(String.format("UPDATE %s set praiseNum=%s , isPraise=%s WHERE tweet_id=%s",
                                    TableInfo.of(Tweet.class).getTableName(), sqlLiteral(praiseState.getPraiseNum()),
                                    sqlLiteral(praiseState.getIsPraise()), sqlLiteral(praiseState.getTweetId())));
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        }.execute();
    }

    /**
     * 获取 指定动态类型的 未读动态总条数
     *
     * @param type
     * @param callback
     */
    public void getTypeUnreadTweetCount(final int type, final ResultCallback<Integer> callback) {
        // The type is appended as a number; countTweets applies no member filter and returns 0
        // when the query fails. The callback must not be null.
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countTweets("isRead=0 and type=" + type);
            }

            @Override
            protected void onPostExecute(Integer d) {
                callback.callBack(d);
            }
        }.execute();
    }

    /**
     * 获取 某一类型的 动态总条数
     *
     * @param type
     * @param callback
     */
    public void getTweetCountByType(final int type, final ResultCallback<Integer> callback) {
        new CommonAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return countTweets("type=" + type);
            }

            @Override
            protected void onPostExecute(Integer d) {
                callback.callBack(d);
            }
        }.execute();
    }

    /**
     * whereClause is appended as raw SQL, as in countMsgBoxes, but no ownedUid filter applies to
     * tweets; exceptions are swallowed and give 0.
     */
    private int countTweets(String whereClause) {
        int count = 0;
        try {
            DbCursor c = db.rawCursor(String.format("select count(*) from " + TableInfo.of(Tweet.class).getTableName() + " where %s", whereClause));
            if (c != null) {
                count = c.getInt("count(*)");
            }
        } catch (Exception e) {
        }
        return count;
    }

    /**
     * @param tweetId  //动态 唯一标识
     * @param callback
     */
    public void deleteTweet(final String tweetId, final SaveCallback callback) {
        // An empty id deletes nothing, but onSaveOk is still called.
        new CommonAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                if (!StringUtils.isEmpty(tweetId)) {
                    String where = "tweet_id=" + sqlLiteral(tweetId);
                    db.deleteWhere(Tweet.class, where);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        }.execute();
    }

    /**
     * 获取未读的新增评论列表
     */
    public void getUnreadComments(final ResultCallback<List<NewComment>> callback) {
        // The callback gets null when there are no unread comments; otherwise each comment has its
        // UserBase rebuilt from userJson.
        new CommonAsyncTask<Void, Void, List<NewComment>>() {
            @Override
            protected List<NewComment> doInBackground(Void... params) {
                List<NewComment> list = db.queryWhere(NewComment.class, "isRead=0");
                if (list != null && list.size() > 0) {
                    Gson gson = new Gson();
                    for (NewComment nc : list) {
                        String userJson = nc.getUserJson();
                        if (!StringUtils.isEmpty(userJson)) {
                            UserBase user = gson.fromJson(userJson, UserBase.class);
                            nc.setUserBase(user);
                        }
                    }
                } else {
                    list = null;
                }
                return list;
            }

            @Override
            protected void onPostExecute(List<NewComment> result) {
                if (callback != null) {
                    callback.callBack(result);
                }
            }
        }.execute();
    }

    /**
     * 删除未读的新增评论
     */
    public void markCommentsRead() {
        // Deletes the unread comment rows rather than setting isRead, and reports nothing back.
        new CommonAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                db.deleteWhere(NewComment.class, "isRead=0");
                return null;
            }
        }.execute();
    }

    /**
     * Synchronous; counts own-tweet rows of every member, and returns 0 when the query fails.
     */
    public int getMyTweetCount() {
        try {
            DbCursor c = db.rawCursor("select count(*) from " + TableInfo.of(DBMyTweet.class).getTableName());
            if (c != null) {
                return c.getInt("count(*)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void saveMyTweets(
            final List<Tweet> tweets,
            final SaveCallback callback) {
        new CommonAsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {
                saveMyTweets(tweets);
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }

        }.execute();
    }

    /**
     * Each tweet is serialized first, so its JSON columns are filled before copyProperties moves
     * them into a DBMyTweet owned by the current member. This can also rewrite userJson in the
     * shared Tweet table through serializeTweetFields.
     */
    public void saveMyTweets(List<Tweet> tweets) {
        String myId = getCurrentUid();
        for (Tweet tweet : tweets) {
            if (tweet != null) {
                serializeTweetFields(tweet);
                DBMyTweet myTweet = new DBMyTweet();
                ToastUtil.copyProperties(tweet, myTweet);
                myTweet.setOwnedMemberId(myId);
                saveMyTweetRecord(myTweet);
            }
        }
    }

    public void saveMyTweet(final Tweet tweet, final SaveCallback callback) {
        // The member id is read on the caller's thread before the task starts; the tweet must not
        // be null.
        final String myId = getCurrentUid();
        new CommonAsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {

                serializeTweetFields(tweet);
                DBMyTweet myTweet = new DBMyTweet();
                ToastUtil.copyProperties(tweet, myTweet);
                myTweet.setOwnedMemberId(myId);
                saveMyTweetRecord(myTweet);

                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }

        }.execute();
    }

    /**
     * Stored under the tweet's id, so saving the same tweet again targets the same key.
     */
    private void saveMyTweetRecord(DBMyTweet myTweet) {
        db.save(myTweet, myTweet.getId(), DBMyTweet.class);
    }

    /**
     * Scoped to the current member, newest first, with the same 1-based paging as getTweetsByType.
     * The callback gets null for an empty page or a failure.
     */
    public void getMyTweets(
            final int page,
            final int pageSize,
            final ResultCallback<List<DBMyTweet>> callback
    ) {
        final String myId = getCurrentUid();
        new CommonAsyncTask<Void, Void, List<DBMyTweet>>() {
            @Override
            protected List<DBMyTweet> doInBackground(Void... params) {
                try {
                    List<DBMyTweet> list = db.queryRaw(
                            DBMyTweet.class,
                            String.format(
                                    "SELECT * FROM (SELECT * FROM " + TableInfo.of(DBMyTweet.class).getTableName() + " WHERE ownedMemberId=%s " +
                                            "ORDER BY time desc) limit %d,%d",
                                    sqlLiteral(myId), (page - 1) * pageSize, pageSize));
                    if (list != null && list.size() > 0) {
                        Gson gson = new Gson();
                        for (DBMyTweet tweet : list) {
                            deserializeTweetFields(gson, tweet);
                        }
                        return list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<DBMyTweet> tweets) {
                callback.callBack(tweets);
            }
        }.execute();
    }

    /**
     * @param tweetId  //动态 唯一标识
     * @param callback
     */
    public void deleteMyTweet(final String tweetId, final SaveCallback callback) {
        // Like deleteTweet, but on the own-tweet table; an empty id deletes nothing and still
        // calls back.
        new CommonAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                if (!StringUtils.isEmpty(tweetId)) {
                    String where = "tweet_id=" + sqlLiteral(tweetId);
                    db.deleteWhere(DBMyTweet.class, where);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (callback != null) {
                    callback.onSaveOk();
                }
            }
        }.execute();
    }

    /**
     * Calls onSaveOk only when at least one tweet by this user is stored; with none, or an empty
     * uid, the callback is never called.
     */
    public void hasNearbyTweets(final String uid, final SaveCallback callback) {
        new CommonAsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                if (!StringUtils.isEmpty(uid)) {
                    String where = "uid=" + sqlLiteral(uid);
                    List<Tweet> list = db.queryWhere(Tweet.class, where);
                    Logger.logVerbose("list ===是否在附近新鲜事列表中====>>>>>> " + list);
                    if (list != null && list.size() > 0) {
                        return list;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null && callback != null) {
                    callback.onSaveOk();
                }
            }
        }.execute();
    }


    /**
     * Synchronous; returns the newest box with uid "1" owned by the current member, or null when
     * there is none or the query fails.
     */
    public MsgBox getSystemMsgBox() {
        String uid = getCurrentUid();

        List<MsgBox> mMsgBoxList = null;
        try {
            mMsgBoxList = db.queryRaw(
                    MsgBox.class,
                    String.format("SELECT * FROM (SELECT * FROM " + TableInfo.of(MsgBox.class).getTableName() + " " +
                            "WHERE ownedUid=%s and uid='%s' ORDER BY time desc)", sqlLiteral(uid), "1"));
            if (mMsgBoxList != null && mMsgBoxList.size() > 0) {
                Gson gson = new Gson();
                for (MsgBox mt : mMsgBoxList) {
                    String userJson = mt.getUserJson();
                    if (!StringUtils.isEmpty(userJson)) {
                        UserBase mUser = gson.fromJson(userJson, UserBase.class);
                        mt.setUserBase(mUser);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMsgBoxList == null || mMsgBoxList.isEmpty() ? null : mMsgBoxList.get(0);
    }


    public interface ResultCallback<T> {
        void callBack(T object);
    }

    public interface SaveCallback {
        void onSaveOk();
    }


    /**
     * Receives the number of boxes a filter matched and marked read.
     */
    public interface FilterCallback {

        void onFilterOk(int countMsgBox);
    }

    /**
     * Holds the box object read when the countdown started and runs on the scheduler thread. On
     * the first run it checks that the countdown is still flagged, then looks up the current row
     * through getMsgBox before writing.
     */
    class WithdrawChecker implements Runnable {
        private MsgBox msgBox;

        public WithdrawChecker(MsgBox mb) {
            this.msgBox = mb;
        }

        @Override
        public void run() {
            // Reads the flag twice so a missing entry counts as false instead of throwing on
            // unboxing.
            if (countdownFlags.get(msgBox.getUid()) != null && countdownFlags.get(msgBox.getUid())) {
                // The lookup runs as another background task, so the writes below happen after
                // this run returns.
                getMsgBox(msgBox.getUid(), new ResultCallback<MsgBox>() {
                    @Override
                    public void callBack(MsgBox msgBox) {
                        if (msgBox != null && msgBox.getMsgType() == 20) {
                            // Only acts while the scheduler is alive; if it was already shut down,
                            // the flag stays and nothing is written.
                            if (scheduler != null && !scheduler.isShutdown()) {
                                // Writes the copy captured at countdown start, which already has
                                // isRead=1 and any new time, not the row just read, so changes
                                // made to the box in between are overwritten.
                                WithdrawChecker.this.msgBox.setHasWithDraw(1);
                                db.update(WithdrawChecker.this.msgBox);
                                EventBusHelper.getInstance().post(
                                        new RefreshMsgBoxEvent(true));

                                // Clearing the flag before shutdownIdleScheduler lets the executor
                                // stop when this was the last pending countdown.
                                countdownFlags.remove(WithdrawChecker.this.msgBox.getUid());
                                shutdownIdleScheduler();
                                Logger.logError("XXX", "变化");
                            }
                        } else {
                            // If the box is gone or no longer msgType 20, the countdown ends
                            // without marking a withdrawal.
                            countdownFlags.remove(WithdrawChecker.this.msgBox.getUid());
                            shutdownIdleScheduler();
                        }
                    }
                });
            } else {
                // Reached when the flag was removed or set to false before the run; the scheduler
                // is stopped if no other countdown is pending.
                Logger.logError("XXX", "中断");
                shutdownIdleScheduler();
            }
        }
    }


}
