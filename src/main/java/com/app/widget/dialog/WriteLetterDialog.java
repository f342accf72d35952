/*
 * Shows a full-screen letter dialog that sends one message to a grid of up to nine recommended
 * users. showRecommend fetches the recommendation, caches it in a static field and passes it to
 * the fragment as JSON. onViewCreated parses that JSON back, fills three AvatarRow views of three
 * AvatarView each, and picks a random preset text. Tapping the content area toggles an animated
 * list of up to five preset texts, and choosing one replaces the content. Sending collects the ids
 * tagged on the avatars; on destroy the cache is cleared, a per-user preference is set to 1 and a
 * refresh event is posted.
 */
package com.app.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.event.RefreshYuanFenEvent;
import com.app.model.Image;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.SpWriteMsgRequest;
import com.app.model.response.GetSpRecommendResponse;
import com.app.model.response.SpWriteMsgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ShapeDrawables;
import com.app.util.prefs.AppPreferences;
import com.app.widget.viewflow.CircleImageView;
import com.google.gson.Gson;
import com.wbtech.ums.UmsAgent;
import com.yy.util.DensityUtil;
import com.yy.util.callback.ResponseListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class WriteLetterDialog extends DialogFragment {

    private LinearLayout textContainer;
    private ScrollView scrollView;
    private LinearLayout listContainer;
    /**
     * Parsed from the arguments. It stays null when there are no arguments or the JSON fails to
     * parse; the rows then keep default avatars and no text is preset.
     */
    private GetSpRecommendResponse recommend;
    /**
     * True while the preset list is open. The container click, the back key and root touches all
     * read it to decide whether to collapse.
     */
    private boolean expanded = false;

    private TextView contentText;


    /**
     * Private, so instances come only through showRecommend. The class simple name is the argument
     * key, which parseArguments reads back.
     */
    private static WriteLetterDialog newInstance(String data) {
        WriteLetterDialog fragment = new WriteLetterDialog();
        Bundle args = new Bundle();
        args.putString(WriteLetterDialog.class.getSimpleName(), data);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Adds the fragment only when it is not already added, removing or visible, so repeated calls
     * do not stack copies. If the normal show throws IllegalStateException, it retries with
     * commitAllowingStateLoss.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (!isAdded() && !isRemoving() && !isVisible()) {
                super.show(manager, tag);
            }

        } catch (IllegalStateException e) {
            //something goes wrong, let me do it.
            if (!isAdded() && !isRemoving() && !isVisible()) {
                e.printStackTrace();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Prefers dismissAllowingStateLoss and falls back to the plain dismiss only if that throws.
     */
    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Shared across instances. showRecommend reuses it instead of fetching while its getSpWomen
     * list is non-empty, and onDestroy clears it so the next call fetches again.
     */
    private static GetSpRecommendResponse cachedRecommend = null;

    /**
     * Clears the cache and stores 1 under the current user's key, so getCachedFlag returns 1 for
     * that user afterwards. It then posts RefreshYuanFenEvent to EventBus subscribers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cachedRecommend = null;
        AppPreferences.getInstance().saveInt(currentPrefKey(),1);
        EventBus.getDefault().post(new RefreshYuanFenEvent());
    }


    /**
     * Stores the user's getIsSpUser value under that user's key; a null user stores nothing.
     */
    public static void setCachedFlag(User user) {
        if (user != null) {
            String prefKey = buildPrefKey(user);
            AppPreferences.getInstance().saveInt(prefKey, user.getIsSpUser());
        }
    }

    /**
     * Returns the flag stored for the current user, or 0 if none is stored.
     */
    public static int getCachedFlag() {
        String prefKey = currentPrefKey();
        return AppPreferences.getInstance().getIntOr(prefKey, 0);
    }

    /**
     * The key is the class simple name, a fixed separator and the user id. A null user or a null
     * id concatenates as the text "null", so all such cases share one key.
     */
    private static String buildPrefKey(User user) {
        String key = user != null ? user.getId() : null;
        return WriteLetterDialog.class.getSimpleName() + "_===_" + key;
    }

    /**
     * Reads the current user from the application on each call, so the key follows whoever is
     * logged in at that moment.
     */
    public static String currentPrefKey() {
        YYApplication yyApplication = YYApplication.getInstance();
        User currentUser = yyApplication.getCurrentUser();
        return buildPrefKey(currentUser);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a translucent theme lets the inflated layout fill the window.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the inflater does not apply the root element's layout_
        // attributes.
        return View.inflate(getActivity(), R.layout.dialog_write_letter, null);
    }

    /**
     * Relies on getDialog(), which is available by the time onViewCreated calls this.
     */
    private void bindListeners(View rootView) {
        View container = rootView.findViewById(R.id.container);
        container.setBackgroundDrawable(ShapeDrawables.createShape(Color.WHITE, Color.parseColor("#f66c4d"), DensityUtil.dipToPx(3)));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded) {
                    expandList();
                } else {
                    collapseList();
                }
            }
        });

        // Back closes an open preset list and consumes the key. When the list is closed, the key
        // passes through to the dialog's normal handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean consume = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (expanded) {
                        collapseList();
                        consume = true;
                    }
                }
                return consume;
            }
        });

        // Any touch collapses an open list but returns false, so the touch still reaches the
        // view's normal handling.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (expanded) {
                    collapseList();
                }
                return false;
            }
        });

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                UmsAgent.onEvent(YYApplication.getInstance(), "write_letter_close_click");
            }
        });
        // The send event is logged on every tap, even when sendLetter returns early.
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLetter();

                UmsAgent.onEvent(YYApplication.getInstance(), "write_letter_send_click");
            }
        });


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UmsAgent.onEvent(YYApplication.getInstance(), "write_letter_show");
        // Order matters: recommend must be parsed before initViews reads it, and views must exist
        // before listeners are attached.
        parseArguments();
        initViews(view);
        bindListeners(view);
    }

    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String data = arguments.getString(WriteLetterDialog.class.getSimpleName());
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                try {
                    // A parse error is only printed, which leaves recommend null.
                    recommend = gson.fromJson(data, GetSpRecommendResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews(View rootView) {
        contentText = (TextView) rootView.findViewById(R.id.tv_content);


        listContainer = (LinearLayout) rootView.findViewById(R.id.list_container);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        textContainer = (LinearLayout) rootView.findViewById(R.id.text_container);

        // Exactly three rows of three avatars are added before binding, so at most nine users can
        // show and getChildCount below is 3.
        listContainer.addView(new AvatarRow(getContext()));
        listContainer.addView(new AvatarRow(getContext()));
        listContainer.addView(new AvatarRow(getContext()));

        if (recommend != null) {
            if (recommend.getSpWomen() != null && recommend.getSpWomen().size() > 0) {

                // groupByColumn pads by adding to the very list it receives.
                Map<String, List<UserBase>> union = groupByColumn(recommend.getSpWomen());
                if (union != null && !union.isEmpty()) {
                    // i counts filled rows. An empty group does not use up a row, and the loop
                    // stops once all three rows are filled, taking groups in the map's iteration
                    // order.
                    int i = 0;
                    Set<Map.Entry<String, List<UserBase>>> entries = union.entrySet();
                    for (Map.Entry<String, List<UserBase>> entry : entries) {
                        if (i < listContainer.getChildCount()) {
                            List<UserBase> userBaseList = entry.getValue();
                            if (userBaseList != null && !userBaseList.isEmpty()) {
                                AvatarRow avatarRow = (AvatarRow) listContainer.getChildAt(i);
                                avatarRow.bindUsers(entry.getValue());
                                i++;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }



            if (recommend.getSpText() != null && recommend.getSpText().length > 0) {
                String[] spTexts = recommend.getSpText();
                // One preset text is picked at random as the starting content; for example, with
                // three texts nextInt(3) returns 0, 1 or 2.
                String text = spTexts[new Random().nextInt(spTexts.length)];
                setContentText(text);
            }
        }


    }


    private void setContentText(String text) {
        this.contentText.setText(text);
    }

    private void collapseList() {
        expanded = false;
        Animation collapse = AnimationUtils.loadAnimation(getActivity(), R.anim.close_account_list);
        collapse.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits for the animation to end, so the list stays visible while it plays.
                scrollView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        scrollView.setAnimation(collapse);
        scrollView.startAnimation(collapse);
    }

    /**
     * Checks two things in order: non-empty text, then at least one usable id. Each failure shows
     * a toast and sends nothing.
     */
    private void sendLetter() {

        String content = contentText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            DensityUtil.showToast("内容不能为空");
            return;
        }


        int total = listContainer.getChildCount();
        List<String> userIds = new ArrayList<>();
        // Walks every avatar in every row. Only avatars bound with a UserBase carry a tag; for
        // example, tags A, B and a UserBase with an empty id yield [A's id, B's id].
        for (int i = 0; i < total; i++) {
            AvatarRow row = (AvatarRow) listContainer.getChildAt(i);
            int childCount = row.getChildCount();
            for (int j = 0; j < childCount; j++) {
                AvatarView childAt = (AvatarView) row.getChildAt(j);
                Object tag = childAt.getTag();
                if (tag != null && tag instanceof UserBase) {
                    UserBase user = (UserBase) tag;
                    String id = user.getId();
                    if (!TextUtils.isEmpty(id)) {
                        userIds.add(id);
                    }
                }

            }
        }



        if(userIds.isEmpty()){
            DensityUtil.showToast("用户获取失败");
            return;
        }


        // The host must be a YYBaseActivity, or this cast fails. The local is captured by the
        // callbacks below.
        YYBaseActivity activity = (YYBaseActivity) getActivity();
        activity.showLoadingDialog("正在发送...");
        // Ids are sent as a Gson JSON array string, such as ["12","34"].
        ApiClient.getInstance().spWriteMsg(new SpWriteMsgRequest(new Gson().toJson(userIds), content), SpWriteMsgResponse.class, new ResponseListener.RequestCallbackAdapter() {
            @Override
            public void onFailure(String path, Throwable error, int statusCode, String content) {
                super.onFailure(path, error, statusCode, content);
                // The loading dialog is dismissed only while the activity is alive, and server
                // content, if any, is shown as a toast.
                if (!activity.isFinishing())
                    activity.dismissLoadingDialog();

                if (!TextUtils.isEmpty(content))
                    DensityUtil.showToast(content);
            }

            @Override
            public void onSuccess(String path, Object responseObj) {
                super.onSuccess(path, responseObj);
                if (!activity.isFinishing())
                    activity.dismissLoadingDialog();
                // Success needs a SpWriteMsgResponse with isSucceed equal to 1. Its msg, or a
                // default text when msg is empty, is shown and the dialog closes. Any other result
                // goes to onFailure with status -100 and a fixed failure text.
                if (responseObj != null && responseObj instanceof SpWriteMsgResponse) {
                    if (((SpWriteMsgResponse) responseObj).getIsSucceed() == 1) {
                        String text = TextUtils.isEmpty(((SpWriteMsgResponse) responseObj).getMsg()) ? "已发送，耐心等待她的回信吧！" : ((SpWriteMsgResponse) responseObj).getMsg();
                        DensityUtil.showToast(text);
                        if (!activity.isFinishing())
                            dismiss();
                    } else {
                        onFailure(path, null, -100, "发送失败");
                    }
                } else {
                    onFailure(path, null, -100, "发送失败");
                }
            }
        });


    }

    /**
     * Rebuilds the preset list on each open, so a different set may appear each time. Each entry
     * gets a listener that copies its text into the content and collapses the list.
     */
    private void expandList() {
        expanded = true;
        Animation collapse = AnimationUtils.loadAnimation(getActivity(), R.anim.open_account_list);
        if (recommend != null) {
            if (recommend.getSpText() != null && recommend.getSpText().length > 0){
                textContainer.removeAllViews();
                // Arrays.asList is backed by the array, so shuffle reorders the array returned by
                // getSpText. subList then keeps the first five entries.
                List<String> list = Arrays.asList(recommend.getSpText());
                Collections.shuffle(list);
                if (list.size() > 5) {
                    list = list.subList(0, 5);
                }
                for (String item : list) {
                    TextView textView = createTagView(item);
                    textContainer.addView(textView);
                }
            }
        }

        // Listeners are set on all children, including ones left from an earlier open when
        // recommend is null.
        int total = textContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            View childAt = textContainer.getChildAt(i);
            childAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setContentText(((TextView) v).getText().toString());
                    collapseList();
                }
            });
        }
        scrollView.setAnimation(collapse);
        scrollView.startAnimation(collapse);
        // Made visible right after the open animation starts, so the list appears while the
        // animation runs.
        scrollView.setVisibility(View.VISIBLE);
    }

    @NonNull
    private TextView createTagView(String item) {
        // Builds one preset entry: single line, ellipsized at the end, 12 sp, with 7.5 dp margins
        // above and below.
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#924d11"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setText(item);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = layoutParams.bottomMargin = DensityUtil.dipToPx(7.5f);
        textView.setLayoutParams(layoutParams);
        return textView;
    }


    /**
     * Trims or pads the list to nine users and deals them column-wise into three groups.
     */
    private static Map<String, List<UserBase>> groupByColumn(List<UserBase> dataList) {
        // A null or empty input returns an empty map, which initViews treats as nothing to bind.
        Map<String, List<UserBase>> result = new HashMap<>();

        List<UserBase> groupList1 = new ArrayList<>();
        List<UserBase> groupList2 = new ArrayList<>();
        List<UserBase> groupList3 = new ArrayList<>();


        if (dataList != null && !dataList.isEmpty()) {
            // Padding adds new UserBase objects to the passed list itself, so that list must be
            // modifiable.
            if (dataList.size() > 9) {
                dataList = dataList.subList(0, 9);
            } else if (dataList.size() < 9) {
                int leftToFill = 9 - dataList.size();
                for (int i = 0; i < leftToFill; i++) {
                    dataList.add(new UserBase());
                }
            }
        }


        if (dataList != null && !dataList.isEmpty()) {
            int totalSize = dataList.size();
            for (int i = 0; i < totalSize; i++) {
                UserBase userBase = dataList.get(i);

                // Example: users A to D padded with five blanks give group 1 = A, D, blank; group
                // 2 = B, blank, blank; group 3 = C, blank, blank.
                int oop = i % 3;

                if (oop == 0) {
                    groupList1.add(userBase);
                } else if (oop == 1) {
                    groupList2.add(userBase);
                } else if (oop == 2) {
                    groupList3.add(userBase);
                }
            }


            result.put("groupList1", groupList1);
            result.put("groupList2", groupList2);
            result.put("groupList3", groupList3);
        }
        return result;
    }


    /**
     * Does nothing when the app page size is 0. It uses the cache when that holds users; otherwise
     * it fetches and caches only a response that has users. Passing show as false just fills the
     * cache, and the fragment is shown only while the activity is not finishing.
     */
    public static void showRecommend(FragmentActivity activity, boolean show) {
        if (YYApplication.getInstance().getPageSize() == 0) {
            return;
        }

        if (cachedRecommend != null && cachedRecommend.getSpWomen() != null && !cachedRecommend.getSpWomen().isEmpty()) {
            if (show && !activity.isFinishing()) {
                Gson gson = new Gson();
                WriteLetterDialog fragment = newInstance(gson.toJson(cachedRecommend));
                fragment.show(activity.getSupportFragmentManager(), "");
            }
        } else {
            ApiClient.getInstance().getSpRecommend(GetSpRecommendResponse.class, new ResponseListener.RequestCallbackAdapter() {
                @Override
                public void onFailure(String path, Throwable error, int statusCode, String content) {
                    super.onFailure(path, error, statusCode, content);
                }

                @Override
                public void onSuccess(String path, Object responseObj) {
                    super.onSuccess(path, responseObj);
                    GetSpRecommendResponse recommendResponse = null;
                    if (responseObj != null && responseObj instanceof GetSpRecommendResponse) {
                        recommendResponse = (GetSpRecommendResponse) responseObj;
                    }

                    if (recommendResponse != null && recommendResponse.getSpWomen() != null && !recommendResponse.getSpWomen().isEmpty()) {
                        cachedRecommend = recommendResponse;

                        if (show && !activity.isFinishing()) {
                            Gson gson = new Gson();
                            WriteLetterDialog fragment = newInstance(gson.toJson(cachedRecommend));
                            fragment.show(activity.getSupportFragmentManager(), "");
                        }
                    } else {
                        // An empty result goes to onFailure with status -100 and empty content,
                        // which only runs the adapter's default.
                        onFailure(path, null, -100, "");
                    }
                }
            });
        }

    }


    /**
     * One 47 dp circular avatar centred in a RelativeLayout. The bound UserBase is kept as the
     * view tag, which sendLetter reads.
     */
    private static class AvatarView extends RelativeLayout {
        private CircleImageView avatar;

        public AvatarView(Context context) {
            super(context);
            setupViews();
        }

        private void setupViews() {
            avatar = new CircleImageView(getContext());
            avatar.setImageResource(R.drawable.user_icon_default);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(47), DensityUtil.dipToPx(47));
            layoutParams.addRule(CENTER_IN_PARENT);
            avatar.setLayoutParams(layoutParams);
            addView(avatar);
        }

        /**
         * Resets to the default image first, so a slow or failed load never shows a previous
         * user's photo. It prefers the thumbnail URL and falls back to the full image URL. A null
         * user leaves the tag unchanged.
         */
        public void bindUser(UserBase userBase) {
            avatar.setImageResource(R.drawable.user_icon_default);
            if (userBase != null) {
                setTag(userBase);
                if (userBase.getImage() != null) {

                    Image image = userBase.getImage();
                    String thumbnailUrl = image.getThumbnailUrl();
                    String imageUrl = TextUtils.isEmpty(thumbnailUrl) ? image.getImageUrl() : thumbnailUrl;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        YYApplication.getInstance().getImageLoader().get(imageUrl, new ImageLoader.ImageListener() {
                            @Override
                            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                                // Volley's ImageLoader can call onResponse immediately with a null
                                // bitmap before the load finishes, hence the checks. Errors keep
                                // the default image.
                                if (response != null) {
                                    Bitmap bitmap = response.getBitmap();
                                    if (bitmap != null) {
                                        avatar.setImageBitmap(bitmap);
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                    }
                }

            }


        }
    }

    /**
     * A centred horizontal row of exactly three AvatarView children.
     */
    private static class AvatarRow extends LinearLayout {

        public AvatarRow(Context context) {
            super(context);
            setupChildren();
        }

        private void setupChildren() {
            setOrientation(LinearLayout.HORIZONTAL);
            setGravity(Gravity.CENTER);
            for (int i = 0; i < 3; i++) {
                AvatarView avatarView = new AvatarView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
                layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil.dipToPx(11);
                layoutParams.topMargin = layoutParams.bottomMargin = DensityUtil.dipToPx(3.5f);
                avatarView.setLayoutParams(layoutParams);
                // Setting gravity after setLayoutParams still takes effect, because the view holds
                // this same params object.
                layoutParams.gravity = Gravity.CENTER;
                addView(avatarView);

            }
        }

        /**
         * Binds users to avatars by position. Users beyond the third are ignored, and avatars past
         * the end of the list keep their previous binding.
         */
        public void bindUsers(List<UserBase> userBases) {
            if (userBases != null && !userBases.isEmpty()) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    AvatarView child = (AvatarView) getChildAt(i);
                    if (i < userBases.size()) {
                        UserBase userBase = userBases.get(i);
                        child.bindUser(userBase);
                    }
                }
            }
        }
    }
}
