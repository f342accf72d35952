/*
 * Runs a compose screen where the user writes up to a counted amount of text, attaches up to a set
 * number of local pictures, and optionally picks a tag before publishing a post. Publishing first
 * validates the text and image count, then uploads the chosen pictures one at a time, chaining
 * each next upload from the previous success callback through a shared cursor. Once the uploads
 * finish it sends a single post request carrying the collected image ids. The same
 * ResponseListener callbacks also serve tag-list loading, which is routed by request path. The
 * text watcher, the delete callback and the picker callback all recompute which style the publish
 * button shows.
 */
package com.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.db.MessageStore;
import com.app.event.EventSendTweet;
import com.app.model.Image;
import com.app.model.MutipleImageModel;
import com.app.model.Tag;
import com.app.model.Tweet;
import com.app.model.request.SendTweetRequest;
import com.app.model.request.UploadTweetImgRequest;
import com.app.model.response.GetTagListResponse;
import com.app.model.response.SendTweetResponse;
import com.app.model.response.UploadTweetImgResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.UploadImgAdapter;
import com.app.util.EventBusHelper;
import com.app.util.ToastUtil;
import com.app.widget.AutoChangeLinesViewGroup;
import com.app.widget.ReleaseThemeImageGridView;
import com.app.widget.dialog.CommonDiaLog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.LoadingDialogHolder;
import com.yy.util.Logger;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageUtil;
import com.yy.util.strings.StringUtils;
import com.yy.widget.InsertPictureDialog;
import com.yy.widget.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题
 */
public class ReleaseThemeActivity extends YYBaseActivity implements
        ResponseListener {

    /**
     * Hosts the back button, title and publish button; several listeners swap its right-button
     * style between the two publish styles.
     */
    private ActionBarFragment actionBarFragment;

    private TextView countTextview;
    private EditText mEditText;

    private AutoChangeLinesViewGroup mLinearLayout;
    private TextView tagTextView;

    /**
     * Server ids of images uploaded so far in the current publish attempt; these become the post's
     * image list, so every failure and cancel path clears it.
     */
    private List<String> uploadImges;
    /**
     * Image objects returned by successful uploads, created lazily on the first success; their
     * count is compared with the adapter's added count to decide when uploading is done.
     */
    private ArrayList<Image> uploadTweetImags;
    /**
     * Backing list for the grid adapter, seeded in init with one type-0 entry; picked pictures are
     * stored as type-1 entries.
     */
    private List<MutipleImageModel> imageList;

    // 图片最大选择数
    public static int selectMaxNum = 6;
    /**
     * Grid showing the add entry and picked thumbnails; touching it hides the keyboard.
     */
    private ReleaseThemeImageGridView mGridView;

    // UI更新图片List对应的对像
    private UploadImgAdapter adapter;

    // 最大能输入的文字
    private int maxCount = 140;

    /**
     * Cursor into the adapter's items during publishing: the click handler moves it to the first
     * type-1 item, and loopUploadImage advances it by one after each successful upload.
     */
    private int uploadCount;

    /**
     * Read from the intent extra "type", defaulting to 1; value 2 enables the preset tag and topic
     * id and skips loading the tag list.
     */
    private int topicType = 1;// 1:新鲜事;2：话题
    /**
     * Tag sent with the post; it comes from the intent in topic mode or from a tag click
     * otherwise, and a null value sends tag id 0.
     */
    private Tag currTag;

    private String topicName = null;
    /**
     * Read from the intent extra "topic_image"; when it is 1, publishing is refused while the
     * adapter holds only one item.
     */
    private int topicUpImage = 0;// 0:图片随意上传;1:图片必传

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initActionBar and init look up their views, and the
        // extras must be read first because init uses topicName and initTagData uses topicType.
        setContentView(R.layout.nearby_release_theme_layout);
        Intent intent = getIntent();
        topicType = intent.getIntExtra("type", 1);
        topicUpImage = intent.getIntExtra("topic_image", 0);
        if (topicType == 2) {
            currTag = (Tag) intent.getSerializableExtra("tag");
            // A missing "tag" extra leaves topicName null, so init keeps the tag hint hidden.
            topicName = (currTag == null) ? null : currTag.getText();
        }
        initActionBar();
        init();
        initTagData();
    }

    private void initActionBar() {
        actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        // The back button goes through the same confirm-before-leaving path as the hardware back
        // key.
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {

                    @Override
                    public void onClick(View view) {
                        onBackShowDiaLog();
                    }
                });
        actionBarFragment.setLeftVisibility(View.VISIBLE);

        actionBarFragment
                .setRightButtonStyle(R.style.nearby_release_theme_title_bar_right_btn_style);
        actionBarFragment
                .setRightTextSize((int) getResources().getDimension(
                        R.dimen.setting_reply_13dp));
        actionBarFragment.setRightText(
                getResources().getString(R.string.nearby_release_theme_right_title),
                new ActionBarFragment.OnRightClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Each publish attempt starts from a clean state, so data left from an
                        // earlier failed or cancelled attempt is not sent again.
                        uploadCount = 0;
                        if (uploadTweetImags != null)
                            uploadTweetImags.clear();
                        uploadImges.clear();
                        // 发话题
                        if (topicUpImage == 1 && adapter.getCount() < 2) {
                            ToastUtil.showToast("\u6b64\u8bdd\u9898\u5fc5\u987b\u4e0a\u4f20\u7167\u7247");
                        } else if (StringUtils.isTextEmpty(mEditText.getText())
                                && adapter.getCount() < 2) {
                            ToastUtil.showToast("\u8bf7\u586b\u5199\u65b0\u9c9c\u4e8b\u5185\u5bb9");
                        } else if (mEditText.getText().toString().trim()
                                .length() < 2 && adapter.getCount() < 2) {
                            ToastUtil.showToast("\u65b0\u9c9c\u4e8b\u5185\u5bb9\u5fc5\u987b\u57282\u4e2a\u5b57\u7b26\u4ee5\u4e0a");
                        } else {
                            // Backing out of the loading dialog drops the collected ids and
                            // cancels this activity's pending requests, which stops the upload
                            // chain.
                            LoadingDialogHolder.getInstance().setDialogListener(
                                    new LoadingDialog.OnBackCancelListener() {

                                        @Override
                                        public void onBackCancel(
                                                DialogInterface arg0) {
                                            uploadImges.clear();
                                            ApiClient.getInstance().cancelTasks(ReleaseThemeActivity.this);
                                        }
                                    });
                            hideSoftInput();
                            showLoadingDialog("\u53d1\u5e03\u4e2d...");
                            com.wbtech.ums.a_2.a(mContext,
                                    "releaseThemeBtnClick");
                            // With pictures attached, this loop walks forward from index 0 and
                            // uploads only the first type-1 item; the remaining ones are started
                            // one by one from onSuccess via loopUploadImage, so uploadCount is
                            // left pointing at the item now uploading.
                            if (adapter.getAddCount() > 0) {
                                while (true) {
                                    if (uploadCount < adapter.getCount()) {
                                        Object object = adapter
                                                .getItem(uploadCount);
                                        if (object instanceof MutipleImageModel) {
                                            MutipleImageModel item = (MutipleImageModel) object;
                                            if (item.getType() == 1) {
                                                String url = item.getUrl();
                                                Logger.logVerbose("model.getUrl() =============== "
                                                        + item.getUrl());
                                                imageUpLoad(url);
                                                break;
                                            } else
                                                uploadCount++;
                                        } else
                                            uploadCount++;
                                    } else
                                        break;
                                }
                            } else {
                                // The text-only path sends the post directly with the
                                // just-cleared, empty id list; the topic id is sent only in topic
                                // mode when the extra is non-empty, and "0" otherwise.
                                String topicId = getIntent().getStringExtra("topicId");
                                // 调用文本发新鲜事
                                SendTweetRequest sendTextTweetRequest = new SendTweetRequest(
                                        mEditText.getText().toString(),
                                        String.valueOf((null != currTag) ? currTag.getId() : 0),
                                        (ArrayList<String>) uploadImges,
                                        (topicType == 2 && !StringUtils
                                                .isEmpty(topicId)) ? topicId : "0");
                                ApiClient.getInstance().sendTweet(
                                        sendTextTweetRequest,
                                        SendTweetResponse.class, ReleaseThemeActivity.this);
                            }
                        }
                    }
                });
		actionBarFragment
                .setTitle(R.string.nearby_release_theme_middle_title);
		actionBarFragment
                .setTitleStyle(R.style.nearby_release_theme_title_bar_style);
    }

    // 图片上传
    private void imageUpLoad(String path) {
        // An empty path sends no request.
        if (!StringUtils.isEmpty(path)) {
            int position = path.lastIndexOf("/");
            // The file name is the part after the last slash, so "/sdcard/DCIM/a.jpg" gives
            // "a.jpg"; when there is no slash, lastIndexOf returns -1 and the whole path is used.
            String fileName = path.substring(position + 1, path.length());

            UploadTweetImgRequest request = null;
            try {
                // If the file cannot be opened, the method returns without sending a request, so
                // no upload callback follows for that picture.
                request = new UploadTweetImgRequest(new FileInputStream(new File(path)), fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }
            // The result arrives in onSuccess or onFailure under the "/ugcTweet2/uploadImg" path.
            ApiClient.getInstance().uploadTweetImg(request,
                    UploadTweetImgResponse.class, this);
        }
    }

    private void init() {
        countTextview = (TextView) findViewById(R.id.count_textview);

        // The counter starts as "0/140" with the leading count drawn in the highlight color.
        CharSequence count = StringUtils.highlightText(
                "0/" + String.valueOf(maxCount), null, "0", -1, mContext.getResources()
                        .getColor(R.color.color_f25e3d));
        countTextview.setText(count);
        mEditText = (EditText) findViewById(R.id.edit_text);
        tagTextView = (TextView) findViewById(R.id.tag_text_view);
        // The tag hint is shown only in topic mode and only when a topic name came with the
        // intent.
        if (!StringUtils.isEmpty(topicName) && topicType == 2) {
            tagTextView
                    .setText(Html.fromHtml(getResources().getString(
                            R.string.nearby_release_theme_tag_hint_2,
                            "#" + topicName + "#")));
            tagTextView.setVisibility(View.VISIBLE);
        }
        getIntent().getStringExtra("from");
        // The keyboard is kept visible and the window is resized around it, so the counter and
        // grid stay on screen while typing.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mEditText.requestFocus();
        mGridView = (ReleaseThemeImageGridView) findViewById(R.id.image_gridview);
        mGridView.setHaveScrollbar(false);
        mGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        // On every edit the watcher refreshes the counter and recomputes the publish button style;
        // maxCount only feeds the counter text here.
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int currLength = 0;
                // Null or empty input leaves the length at 0; otherwise the raw length is used
                // unless StringUtils.isEmpty reports the text as empty.
                if (s != null && s.length() > 0) {
                    if (StringUtils.isEmpty(s.toString())) {
                        currLength = 0;
                    } else {
                        currLength = s.length();
                    }
                }
                CharSequence count2 = StringUtils.highlightText(
                        String.valueOf(currLength) + "/" + maxCount, null,
                        String.valueOf(currLength), -1, mContext.getResources()
                                .getColor(R.color.color_f25e3d));
                countTextview.setText(count2);
                // When images are mandatory, the second style is used as soon as the text reaches
                // 2 characters or any image is added, and the first style otherwise.
                if ((topicUpImage == 1)) {// 图片必传
                    int imgCount = adapter.getAddCount();
                    if (currLength < 2 && imgCount == 0) {
                        actionBarFragment
                                .setRightButtonStyle(R.style.nearby_release_theme_title_bar_right_btn_style);
                    } else {
                        actionBarFragment
                                .setRightButtonStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
                    }
                } else {
                    // In free mode, two or more characters select the second style; shorter text
                    // falls back to the first style only when no image is added, and otherwise
                    // leaves the current style unchanged.
                    if (currLength > 1) {// 图片随意上传
                        actionBarFragment
                                .setRightButtonStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
                    } else {
                        int imgCount = adapter.getAddCount();
                        if (currLength < 2 && imgCount == 0) {
                            actionBarFragment
                                    .setRightButtonStyle(R.style.nearby_release_theme_title_bar_right_btn_style);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The lists are sized to the picture limit; the seeded type-0 model is the entry that
        // onItemClick treats as the add button.
        uploadImges = new ArrayList<String>(selectMaxNum);
        imageList = new ArrayList<MutipleImageModel>(selectMaxNum);
        adapter = new UploadImgAdapter(ReleaseThemeActivity.this);
        final MutipleImageModel model = new MutipleImageModel();
        model.setType(0);
        imageList.add(model);
        adapter.setmList(imageList);
        // After a picture is deleted, the style is recomputed from the remaining added count and
        // the text: text shorter than 2 characters gives the second style only if some picture
        // remains.
        adapter.setCallBack(new UploadImgAdapter.DeleteItemClickCallBack() {

            @Override
            public void deleteItemClick(int position) {
                String content = mEditText.getText().toString();
                int count = adapter.getAddCount();
                if ((count == 0 && StringUtils.isEmpty(content))
                        || content.length() < 2) {
                    if (count > 0) {
                        actionBarFragment.setRightButtonStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
                    } else {
                        actionBarFragment
                                .setRightButtonStyle(R.style.nearby_release_theme_title_bar_right_btn_style);
                    }
                } else
                    actionBarFragment
                            .setRightButtonStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
            }
        });
        mGridView.setAdapter(adapter);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only position 0 opens the picker, and not when that slot already holds a type-1
                // picture.
                if (position != 0) {// 添加按钮
                    return;
                }
                Object object = adapter.getItem(0);
                if (object instanceof MutipleImageModel) {
                    if (((MutipleImageModel) object).getType() == 1) {
                        return;
                    }
                }
                // The picker limit is the cap minus the pictures already shown; for example, with
                // 2 pictures getCount() is 3, so 6 - 3 + 1 = 4 more can be picked.
                int maxNum = selectMaxNum - adapter.getCount() + 1;
                Logger.logVerbose("maxNum ========== " + maxNum);
                showInsertMultiplePictureDialog(maxNum,
                        new InsertPictureDialog.OnImageSelectListener() {

                            @Override
                            public void onAddImageFinish(
                                    ArrayList<String> fileUrl) {
                                if (fileUrl != null) {
                                    // Paths that are empty or that fail to decode into a bitmap
                                    // are skipped, so only decodable files reach the adapter.
                                    for (String path : fileUrl) {
                                        if (!StringUtils.isEmpty(path)) {
                                            Bitmap bitmap = ImageUtil.loadBitmap(path);
                                            if (null != bitmap) {
                                                MutipleImageModel model2 = new MutipleImageModel();
                                                model2.setType(1);
                                                model2.setBitmap(bitmap);
                                                if (!StringUtils.isEmpty(path))
                                                    model2.setUrl(path);
                                                adapter.setUpdate(model2);
                                            }
                                        }
                                    }
                                    // Any added picture switches the publish button to the second
                                    // style, whatever the text length.
                                    if (adapter.getAddCount() > 0)
                                        actionBarFragment.setRightButtonStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);
                                }

                            }
                        });
            }
        });
    }

    private void initTagData() {
        // Only non-topic posts show selectable tags.
        if (topicType != 2) {// 话题不用加载
            mLinearLayout = (AutoChangeLinesViewGroup) findViewById(R.id.auto_change_lines_viewgroup);
            mLinearLayout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // A tag list cached on the application object is reused; otherwise it is requested,
            // and onSuccess binds the result and caches it.
            GetTagListResponse response = YYApplication.getInstance()
                    .getTagListResponse();
            if (response != null && response.getTagList() != null
                    && response.getTagList().size() != 0) {
                ArrayList<Tag> list = response.getTagList();
                if (list != null && list.size() > 0) {
                    bindData(list);
                }
            } else {
                // 取得标签数据
                ApiClient.getInstance().getTagList(
                        GetTagListResponse.class, this);
            }
        }

    }

    /**
     * Each tag becomes a TextView appended in list order, so index i given to TagItemOnclick
     * matches the child's position in mLinearLayout only while the group starts out empty.
     */
    private void bindData(ArrayList<Tag> list) {
        for (int i = 0; i < list.size(); i++) {
            Tag tag = list.get(i);
            String text = tag.getText();
            TextView tagTextView = (TextView) View.inflate(
                    getApplicationContext(),
                    R.layout.nearby_release_theme_tag_item, null);
            tagTextView.setText(text);
            tagTextView.setGravity(Gravity.CENTER);
            tagTextView.setTextColor(getResources().getColor(
                    R.color.color_f25e3d));
            tagTextView
                    .setBackgroundResource(R.drawable.shape_tag_bg);
            tagTextView.setOnClickListener(new TagItemOnclick(i, tag));
            tagTextView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInput();
                    return false;
                }
            });

            Logger.logVerbose("layoutParams.text ==== " + text);
            mLinearLayout.addView(tagTextView);
        }
    }

    @Override
    public void onResponeStart(String url) {
        // The loading dialog is shown only for the tag-list request; the publish flow shows its
        // own dialog before any upload starts.
        if ("/ugc2/tagList".equals(url)) {
            showLoadingDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d...");
        }
    }

    @Override
    public void onLoading(String url, long total, long current) {

    }

    @Override
    public void onSuccess(String url, Object object) {

        // Responses are routed by request path: tag list, single image upload, or post send.
        if ("/ugc2/tagList".equals(url)) {
            dismissLoadingDialog();
            GetTagListResponse tagListResponse = (GetTagListResponse) object;
            ArrayList<Tag> list = tagListResponse.getTagList();
            if (list != null && list.size() > 0) {
                bindData(list);
            }
            YYApplication.getInstance().setTagListResponse(tagListResponse);
        } else if ("/ugcTweet2/uploadImg".equals(url)) {
            if (object instanceof UploadTweetImgResponse) {
                UploadTweetImgResponse response = (UploadTweetImgResponse) object;
                // On a successful upload, the id and image are recorded and the chain moves on; if
                // the server reports failure, the dialog closes and pending requests are
                // cancelled, which ends the chain.
                if (response.getIsSucceed() == 1) {
                    Image image = response.getImage();
                    Logger.logError("image ==========>>>>>> " + image);
                    if (image != null) {
                        uploadImges.add(image.getId());
                        if (uploadTweetImags == null)
                            uploadTweetImags = new ArrayList<Image>();
                        uploadTweetImags.add(image);
                        loopUploadImage();
                    }
                } else {
                    dismissLoadingDialog();
                    ToastUtil.showToast(response.getMsg());
                    ApiClient.getInstance().cancelTasks(this);
                }
            }
        } else if ("/ugcTweet2/send".equals(url)) {// 发布新鲜事
            if (object instanceof SendTweetResponse) {
                SendTweetResponse sendTextTweetResponse = (SendTweetResponse) object;
                // On a successful send that includes a tweet, the uploaded images are attached and
                // the tweet is saved locally; the dialog closes, the event is posted and the
                // screen finishes only once the save reports success.
                if (sendTextTweetResponse.getIsSucceed() == 1) {
                    Tweet tweet = sendTextTweetResponse.getTweet();
                    if (tweet != null) {
                        tweet.setListImage(uploadTweetImags);
                        // 保存自己发布的新鲜事
                        MessageStore.getInstance().saveMyTweet(tweet, new MessageStore.SaveCallback() {

                            @Override
                            public void onSaveOk() {
                                dismissLoadingDialog();
                                ToastUtil.showToast("\u53d1\u5e03\u6210\u529f\uff0c\u53ef\u5728\u6211\u7684\u7a7a\u95f4\u4e2d\u67e5\u770b");
                                EventBusHelper.getInstance().post(
                                        new EventSendTweet(topicType));
                                finish();
                            }
                        });
                    }
                } else {
                    // A rejected send clears the ids so that the next attempt starts clean, and
                    // shows the server message or a default one.
                    dismissLoadingDialog();
                    uploadImges.clear();
                    ToastUtil
                            .showToast(StringUtils
                                    .isEmpty(sendTextTweetResponse
                                            .getMsg()) ? "\u53d1\u5e03\u5931\u8d25"
                                    : sendTextTweetResponse.getMsg());
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are released when the activity is destroyed, after the dialog-confirmed exit
        // path may already have nulled some of them, hence the null checks.
        if (uploadTweetImags != null) {
            uploadTweetImags.clear();
            uploadTweetImags = null;
        }

        if (imageList != null) {
            imageList.clear();
            imageList = null;
        }
        if (uploadImges != null) {
            uploadImges.clear();
            uploadImges = null;
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);
        // The keyboard toggle runs after creation finishes, once mEditText exists and has taken
        // focus in init.
        ToastUtil.toggleKeyboard(mEditText);

    }

    @Override
    public void onFailure(String url, Throwable e, int errorCode, String desc) {

        // Every failure closes the loading dialog; upload and send failures also clear the
        // collected ids and cancel the remaining requests so that no partial post is sent.
        dismissLoadingDialog();
        if ("/ugcTweet2/uploadImg".equals(url)) {
            uploadImges.clear();
            ToastUtil.showToast("\u4e0a\u4f20\u5931\u8d25");
            ApiClient.getInstance().cancelTasks(this);
        } else {
            if ("/ugcTweet2/send".equals(url)) {
                uploadImges.clear();
                ApiClient.getInstance().cancelTasks(this);
            }
            ToastUtil.showToast(desc);
        }
    }

    /**
     * Click handler for one tag view, holding that tag and its index in the tag group.
     */
    class TagItemOnclick implements View.OnClickListener {
        private int position;
        private Tag mCurrTag;

        public TagItemOnclick(int position, Tag mCurrTag) {
            this.position = position;
            this.mCurrTag = mCurrTag;
        }

        @Override
        public void onClick(View v) {

            Logger.logVerbose("layoutParams.position ==== " + position);
            int childCount = mLinearLayout.getChildCount();
            // All tags are first reset to the unselected look, then the clicked one is
            // highlighted, so at most one tag looks selected.
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    TextView child = (TextView) (mLinearLayout.getChildAt(i));
                    child.setBackgroundResource(R.drawable.shape_tag_bg);
                    child.setGravity(Gravity.CENTER);
                    child.setTextColor(getResources().getColor(
                            R.color.color_f25e3d));
                }
            }
            TextView child = (TextView) (mLinearLayout.getChildAt(position));
            child.setTextColor(getResources().getColor(R.color.white));
            child.setBackgroundResource(R.drawable.shape_tag_select_bg);

            // The click records the tag for the next send and switches to the second style when
            // there is text or the added count exceeds 1.
            currTag = mCurrTag;
            if (!StringUtils.isTextEmpty(mEditText.getText())
                    || adapter.getAddCount() > 1)
                actionBarFragment
                        .setRightButtonStyle(R.style.nearby_release_theme_title_bar_right_btn_style_2);

            com.wbtech.ums.a_2.a(mContext, "tagItemBtnClick_" + position);
        }
    }

    /**
     * Runs after each successful upload: while fewer images have come back than the adapter
     * reports as added, it advances the cursor and uploads the next item. For example, with
     * pictures at indexes 1 and 2, the first success moves the cursor to 2, and the second success
     * makes the counts equal, so the post is sent.
     */
    private void loopUploadImage() {
        if (uploadTweetImags.size() < adapter.getAddCount()) {
            Object object = null;
            // If the cursor passes the last item, object stays null and no upload starts, which
            // leaves the chain waiting.
            if (++uploadCount < adapter.getCount())
                object = adapter.getItem(uploadCount);
            if (object instanceof MutipleImageModel) {
                imageUpLoad(((MutipleImageModel) object).getUrl());
            }
        } else {
            // The post goes out with the typed text, or an empty string, together with every id
            // collected during the chain.
            String content = mEditText.getText().toString();
            if(StringUtils.isEmpty(content))
                content = "" ;

            // 调用文本发新鲜事
            Logger.logVerbose("uploadCount =" + "\u56fe\u7247(\u4e0d\u8ba1\u6210\u529f\u548c\u5931\u8d25)\u5168\u90e8\u4e0a\u4f20\u7ed3\u675f,\u53d1\u5e03\u65b0\u9c9c\u4e8b= sendTweet");
            String topicId = getIntent().getStringExtra("topicId");
            String tagId = String.valueOf((null != currTag) ? currTag.getId() : 0);
            SendTweetRequest sendTextTweetRequest = new SendTweetRequest(
                    content,
                    tagId,
                    (ArrayList<String>) uploadImges, (topicType == 2 && !StringUtils
                    .isEmpty(topicId)) ? topicId : "0");
            ApiClient.getInstance().sendTweet(sendTextTweetRequest,
                    SendTweetResponse.class, this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key cancels pending requests and drops collected ids before asking to leave,
        // and returning true consumes the key so the activity does not close on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            uploadImges.clear();
            ApiClient.getInstance().cancelTasks(this);
            onBackShowDiaLog();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }

    private void onBackShowDiaLog() {
        com.wbtech.ums.a_2.a(mContext, "btnBack");
        String etStr = mEditText.getText().toString();
        ToastUtil.toggleKeyboard(mEditText);
        // With fewer than two added pictures and empty text, the screen closes at once; otherwise
        // a confirmation dialog is shown.
        if (adapter.getAddCount() < 2 && StringUtils.isEmpty(etStr)) {
            onBackPressed();
        } else {

            CommonDiaLog.newInstance(
                    15, new String[]{"\u7f16\u8f91", "\u786e\u5b9a\u9000\u51fa\u7f16\u8f91\u5417\uff1f"},
                    new CommonDiaLog.DialogActionListener() {

                        @Override
                        public void onClickOk() {
                            // Confirming clears and drops the image lists and the adapter's list
                            // before leaving.
                            if (imageList != null) {
                                imageList.clear();
                                imageList = null;
                            }
                            if (uploadImges != null) {
                                uploadImges.clear();
                                uploadImges = null;
                            }
                            adapter.getmList().clear();
                            onBackPressed();
                            com.wbtech.ums.a_2.a(mContext, "btnBack");
                        }

                        @Override
                        public void onClickCancal() {
                        }
                    }).showDialog(getSupportFragmentManager());
        }
    }

    private void hideSoftInput() {
        // The keyboard is hidden only when a focused view with a window token exists, because
        // hideSoftInputFromWindow needs that token.
        if (this.getCurrentFocus() != null
                && this.getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
