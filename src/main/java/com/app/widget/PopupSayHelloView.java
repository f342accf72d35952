/*
 * Bottom strip that shows one suggested user at a time from YYApplication's getBlockedList, taking
 * the first entry not yet greeted. loadData picks and binds that user. A click on either button
 * removes the user from the shared list, hides the strip and reports through OnSayHelloListener,
 * and a later loadData call moves on to the next user. When no candidate remains, loadData hides
 * the strip and calls showAllMemberDataOk. release cancels any avatar download and drops the
 * listener.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.model.UserBase;
import com.app.model.db.DBTask;
import com.yy.util.date.DateUtil;

import java.util.ArrayList;

/**
 * 首页底部的打招呼弹窗：依次推荐 YYApplication.getBlockedList() 中的用户，
 * 点击“打招呼”或“不感兴趣”后隐藏并回调，全部推荐完后回调 showAllMemberDataOk
 */
public class PopupSayHelloView extends LinearLayout implements View.OnClickListener {

    public static final String TAG = "PopupSayHelloView";
    public static final String LOG_TAG = TAG;

    /** 打招呼来源：首页打招呼弹窗 */
    private static final int SAY_HELLO_TYPE = 1;

    public interface OnSayHelloListener {
        /**
         * @param info 用户id_打招呼来源
         */
        void onClickSayHello(String info);

        /**
         * Receives the same userId_source string as onClickSayHello, for example "42_1".
         */
        void onClickNotSayHello(String info);

        /**
         * Called from loadData when the list is null or holds no user still to greet.
         */
        void showAllMemberDataOk();
    }

    private ImageView avatarView;
    private TextView nameView;
    private TextView infoView;
    /**
     * The user on screen, or null while hidden. The avatar callback compares against it to drop
     * stale images.
     */
    private UserBase currentUser;
    private OnSayHelloListener onSayHelloListener;
    /**
     * Pending avatar request. It is cancelled whenever another user is bound and on release.
     */
    private ImageLoader.ImageContainer imageContainer;

    public PopupSayHelloView(Context context) {
        super(context);
        initViews();
    }

    public PopupSayHelloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xffffffff);
        LayoutInflater.from(getContext()).inflate(R.layout.popup_say_hello_content, this, true);
        avatarView = (ImageView) findViewById(R.id.popup_say_hello_avatar);
        nameView = (TextView) findViewById(R.id.popup_say_hello_name);
        infoView = (TextView) findViewById(R.id.popup_say_hello_info);
        findViewById(R.id.popup_say_hello_ok).setOnClickListener(this);
        findViewById(R.id.popup_say_hello_cancel).setOnClickListener(this);
    }

    public void setOnSayHelloListener(OnSayHelloListener onSayHelloListener) {
        this.onSayHelloListener = onSayHelloListener;
    }

    /**
     * 显示下一个还没打过招呼的推荐用户
     */
    public void loadData() {
        ArrayList<UserBase> list = YYApplication.getInstance().getBlockedList();
        // Reset first, so that a null list, or one holding only greeted or null entries, leaves
        // this null and takes the hide path.
        currentUser = null;
        if (list != null) {
            for (UserBase user : list) {
                if (user != null && !user.isSayHello()) {
                    currentUser = user;
                    break;
                }
            }
        }
        if (currentUser == null) {
            setVisibility(GONE);
            if (onSayHelloListener != null) {
                onSayHelloListener.showAllMemberDataOk();
            }
            return;
        }
        bindUser(currentUser);
        setVisibility(VISIBLE);
    }

    private void bindUser(UserBase user) {
        nameView.setText(user.getNickName());
        StringBuilder info = new StringBuilder();
        // With age 25 and a province, the text is "25岁" plus a space and the province. With age 0,
        // the leading space is trimmed away, and with neither value the text is empty.
        if (user.getAge() > 0) {
            info.append(user.getAge()).append("岁");
        }
        if (user.getArea() != null && !TextUtils.isEmpty(user.getArea().getProvinceName())) {
            info.append(" ").append(user.getArea().getProvinceName());
        }
        infoView.setText(info.toString().trim());
        // The placeholder is shown at once so the previous user's photo never lingers. The older
        // request is cancelled so its result cannot land here.
        avatarView.setImageResource(R.drawable.user_icon_default);
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
        if (user.getImage() != null && !TextUtils.isEmpty(user.getImage().getThumbnailUrl())) {
            final String url = user.getImage().getThumbnailUrl();
            imageContainer = YYApplication.getInstance().getImageLoader().get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response != null ? response.getBitmap() : null;
                    // Volley may call back immediately with a null bitmap before the download
                    // finishes. The URL check also rejects a response that arrives after another
                    // user was bound.
                    if (bitmap != null && currentUser != null && currentUser.getImage() != null
                            && url.equals(currentUser.getImage().getThumbnailUrl())) {
                        avatarView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // A click with nothing bound only hides the strip and fires no callback.
        if (currentUser == null) {
            setVisibility(GONE);
            return;
        }
        UserBase user = currentUser;
        // With id 42 this gives "42_1".
        String info = user.getId() + "_" + SAY_HELLO_TYPE;
        // 打过招呼或不感兴趣的用户不再推荐
        ArrayList<UserBase> list = YYApplication.getInstance().getBlockedList();
        if (list != null) {
            // Removal from the shared list uses equals. It is what keeps loadData from offering a
            // declined user again, since only the OK path marks the user greeted.
            list.remove(user);
        }
        // Cleared before the callbacks run, so a listener that calls loadData starts from a fresh
        // state.
        currentUser = null;
        setVisibility(GONE);
        if (v.getId() == R.id.popup_say_hello_ok) {
            // Only the OK button marks the user greeted and updates the stored counters.
            user.setSayHello(true);
            recordSayHello();
            if (onSayHelloListener != null) {
                onSayHelloListener.onClickSayHello(info);
            }
        } else if (onSayHelloListener != null) {
            onSayHelloListener.onClickNotSayHello(info);
        }
    }

    /**
     * 记录今天打招呼的次数和时间
     */
    private void recordSayHello() {
        // Reads the login task record, increments its count and saves it back, stamping the time
        // string that DateUtil.format returns for the given pattern. Nothing is stored when there
        // is no task.
        MessageStore store = MessageStore.getInstance(getContext());
        DBTask task = store.getLoginTask();
        if (task != null) {
            task.setShowSayHelloDialogCount(task.getShowSayHelloDialogCount() + 1);
            task.setLastSayHelloTime(DateUtil.format("yyyy-MM-dd HH:mm:ss"));
            store.saveLoginTask(task);
        }
    }

    public void release() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
        // Clearing the listener means no callback fires after release.
        currentUser = null;
        onSayHelloListener = null;
    }
}
