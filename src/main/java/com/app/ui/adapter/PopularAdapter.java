/*
 * Fills a list with user cards for video chat and sends a video or voice invitation to a chosen
 * user. Callers fill the backing list through setData and clearData. getView then binds each
 * VideoGirlUser onto a recycled row: it loads the avatar through the application's image loader
 * and turns label ids into names through the shared DataPool. videoInvitation either reuses a
 * stored face-visibility choice or asks for one through SceneSelectionDialog. It then calls
 * loadVideoPlugin, which sends a sponsorVideo request and, depending on the returned state, opens
 * a video chat, a voice chat, a payment page or a toast. Nothing is shown or sent unless the
 * activity and fragment manager fields are set.
 */
package com.app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.model.Image;
import com.app.model.OtherCfg;
import com.app.model.UserBase;
import com.app.model.VideoGirlUser;
import com.app.model.request.SponsorVideoRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SponsorVideoResponse;
import com.app.net.ApiClient;
import com.app.ui.activity.HomeActivity;
import com.app.util.ToastUtil;
import com.app.util.prefs.AppPreferences;
import com.app.widget.dialog.SceneSelectionDialog;
import com.sp.pay.AppConfig;
import com.yy.util.callback.ResponseListener;
import com.yy.util.image.ImageOptions;
import com.yy.util.strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are only appended through setData or emptied through clearData, and nothing here calls
 * notifyDataSetChanged, so refreshing the list is up to the caller.
 */
public final class PopularAdapter extends BaseAdapter {

    private FragmentManager fragmentManager;
    /**
     * Shared singleton that holds the hobby and character label lists used to turn label ids into
     * display names.
     */
    private DataPool yyDataPool;
    /**
     * Created once in the constructor and changed only through setData and clearData. Its indexes
     * are the adapter positions.
     */
    private ArrayList<VideoGirlUser> mData;
    private HomeActivity activity;

    /**
     * Decoded once per adapter and reused for every row: as placeholder and error image while an
     * avatar loads, and as the image for users with no avatar URL.
     */
    private Bitmap defaultBitmap;

    public PopularAdapter(HomeActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        mData = new ArrayList<>();
        yyDataPool = DataPool.getInstance(YYApplication.getInstance());

        defaultBitmap = BitmapFactory.decodeResource(YYApplication.getInstance().getResources(),
                R.drawable.woman_user_icon_default);
    }

    public HomeActivity getActivity(){
        return activity;
    }

    /**
     * The request callbacks in loadVideoPlugin read this field when they fire, not when the
     * request is sent, so a new activity set here is also used for responses still in flight.
     */
    public void setActivity(HomeActivity activity){
        this.activity = activity;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * videoInvitation shows its face-visibility dialog only while this is non-null; with null it
     * does nothing unless the dialog is skipped.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Object getItem(int i) {
        // Returns the VideoGirlUser at that position; an index outside the list throws
        // IndexOutOfBoundsException from ArrayList.
        return mData != null ? mData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable once the list is cleared and
        // refilled.
        return i;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard view-holder reuse: a new row is inflated and its child views looked up once,
        // then later binds reach them through the tag.
        PopularViewHolder holder = null;
        if (convertView == null) {
            holder = new PopularViewHolder();
            // Inflated with the application context and no parent, so layout params from the
            // parent are not applied.
            convertView = View.inflate(YYApplication.getInstance(), R.layout.adapter_popular_item, null);
            holder.setHeadphoto((ImageView) convertView.findViewById(R.id.iv_nearby_person_item_headphoto));
            holder.setNickname((TextView) convertView.findViewById(R.id.tv_nearby_person_item_nickname));
            holder.setDistance((TextView) convertView.findViewById(R.id.tv_nearby_person_item_distance));
            holder.setAge((TextView) convertView.findViewById(R.id.tv_nearby_person_item_age));
            holder.setHeight((TextView) convertView.findViewById(R.id.tv_nearby_person_item_height));
            holder.setHobby((TextView) convertView.findViewById(R.id.tv_nearby_person_item_hobby));
            holder.setChracter((TextView) convertView.findViewById(R.id.tv_nearby_person_item_chracter));
            holder.setChatState((TextView) convertView.findViewById(R.id.tv_nearby_person_item_chat_state));
            // The plain tag holds the holder; the bound user is kept under the separate user_tag
            // key below.
            convertView.setTag(holder);
        } else {
            holder = (PopularViewHolder) convertView.getTag();
        }
        VideoGirlUser user = mData != null ? mData.get(position) : null;
        final UserBase userBase = (user != null) ? user.getUserBase() : null;
        if (convertView != null) {
            // Set on every bind, so a recycled row never keeps the previous user; code that only
            // has the row view can read the bound UserBase from this tag.
            convertView.setTag(R.id.user_tag, userBase);
        }
        String imageUrl = null;
        if (userBase != null) {
            Image image = userBase.getImage();
            imageUrl = (image != null) ? image.getImageUrl() : null;
        }
        // The avatar is fetched only for a non-empty URL; otherwise the else branch resets the
        // image so a recycled row does not show the last user's avatar.
        if (!StringUtils.isEmpty(imageUrl)) {
            YYApplication app = YYApplication.getInstance();
            ImageLoader.ImageListener displayOptions = ImageOptions.getImageListener(
                    holder != null ? holder.getHeadphoto() : null,
                    defaultBitmap, defaultBitmap);
            // The ImageView's measured size is passed as the requested size; before the row's
            // first layout pass both values are 0.
            app.getImageLoader().get(imageUrl, displayOptions,
                    holder.getHeadphoto().getMeasuredWidth(),
                    holder.getHeadphoto().getMeasuredHeight(), false, 10.0F);
        } else if (holder != null && holder.getHeadphoto() != null) {
            holder.getHeadphoto().setImageBitmap(defaultBitmap);
        }
        String nickname = userBase != null ? userBase.getNickName() : null;
        if (holder != null && holder.getNickname() != null) {
            // A missing user or nickname sets null text, which clears whatever a recycled row
            // showed.
            holder.getNickname().setText(nickname);
        }
        if (holder != null && holder.getAge() != null) {
            // The suffix is appended to the age, so an age of 24 shows as "24岁"; height works the
            // same way, so 170 shows as "170cm".
            holder.getAge().setText(String.valueOf(userBase != null ? userBase.getAge() : null) + "岁");
        }
        if (holder != null && holder.getHeight() != null) {
            holder.getHeight().setText((userBase != null ? userBase.getHeight() : null) + "cm");
        }

        // The number of labels picks the layout. One label shows only the hobby view. Two labels
        // show a hobby name from entry 0 and a character name from entry 1. Any other count, or no
        // list, hides both views.
        List<String> listLabel = user != null ? user.getListLabel() : null;
        if (listLabel != null && 1 == listLabel.size()) {
            if (holder != null && holder.getHobby() != null) {
                // Visibility is set on every branch because a recycled row may have had either
                // view hidden by an earlier bind.
                holder.getHobby().setVisibility(View.VISIBLE);
            }
            if (holder != null && holder.getChracter() != null) {
                holder.getChracter().setVisibility(View.GONE);
            }
            if (holder != null && holder.getHobby() != null) {
                String hobby = null;
                if (yyDataPool != null) {
                    // Turns the first label into a name using the DataPool hobby list.
                    hobby = yyDataPool != null ? yyDataPool.getLabelName(yyDataPool != null ? yyDataPool.getHobbyList() : null, listLabel.get(0)) : null;
                }
                holder.getHobby().setText(hobby);
            }
        } else if (listLabel != null && 2 == listLabel.size()) {
            if (holder != null && holder.getChracter() != null) {
                // In the two-label case the character view is shown even when the hobby name turns
                // out empty and the hobby view is hidden.
                holder.getChracter().setVisibility(View.VISIBLE);
            }
            String hobbyText = null;
            if (yyDataPool != null) {
                hobbyText = yyDataPool != null ? yyDataPool.getLabelName(yyDataPool != null ? yyDataPool.getHobbyList() : null, listLabel.get(0)) : null;
            }
            // An empty hobby name hides only the hobby view; the character lookup below still
            // runs.
            if (StringUtils.isEmpty(hobbyText)) {
                if (holder != null && holder.getHobby() != null) {
                    holder.getHobby().setVisibility(View.GONE);
                }
            } else {
                if (holder != null && holder.getHobby() != null) {
                    holder.getHobby().setText(hobbyText);
                }
                if (holder != null && holder.getHobby() != null) {
                    holder.getHobby().setVisibility(View.VISIBLE);
                }
            }

            if (holder != null && holder.getChracter() != null) {
                String charactor = null;
                if (yyDataPool != null) {
                    // Turns the second label into a name using the DataPool character list.
                    charactor = yyDataPool != null ? yyDataPool.getLabelName(yyDataPool != null ? yyDataPool.getCharacterList() : null, listLabel.get(1)) : null;
                }
                holder.getChracter().setText(charactor);
            }
        } else {
            if (holder != null && holder.getHobby() != null) {
                holder.getHobby().setVisibility(View.GONE);
            }
            if (holder != null && holder.getChracter() != null) {
                holder.getChracter().setVisibility(View.GONE);
            }
        }

        //是否支持视频聊天、语音聊天或者不可视频聊天、语音聊
        if (null != (userBase != null ? userBase.getShowVideo() : null) && 1 == userBase.getShowVideo()) {
            //可视频
            if (holder != null && holder.getChracter() != null) {
                // This block runs after the label block, so for a video-capable user the character
                // view is hidden even when two labels were found.
                holder.getChracter().setVisibility(View.GONE);
            }
            if (holder != null && holder.getChatState() != null) {
                // Text, color, icon and background are all set on every bind, because a recycled
                // row may still carry the voice styling.
                holder.getChatState().setText("可视频");
            }
            if (holder != null && holder.getChatState() != null) {
                holder.getChatState().setVisibility(View.VISIBLE);
            }
            if (holder != null && holder.getChatState() != null) {
                holder.getChatState().setTextColor(Color.parseColor("#e08570"));
            }
            if (holder != null && holder.getChatState() != null) {
                holder.getChatState().setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.space_round_video_icon, 0, 0, 0);
            }
            if (holder != null && holder.getChatState() != null) {
                holder.getChatState().setBackgroundResource(
                        R.drawable.space_round_video_shape);
            }
        } else if (null != (userBase != null ? userBase.getShowVoice() : null) && 1 == userBase.getShowVoice()) {
            //可语音
            if (holder != null && holder.getChracter() != null) {
                // Video is checked first, so a user with both showVideo and showVoice equal to 1
                // gets only the video badge.
                holder.getChracter().setVisibility(View.GONE);
            }
            if (holder != null && holder.getChatState() != null) {
                holder.getChatState().setText("可语音");
            }
            if (holder != null && holder.getChatState() != null) {
                holder.getChatState().setVisibility(View.VISIBLE);
            }
            if (holder != null && holder.getChatState() != null) {
                holder.getChatState().setTextColor(Color.parseColor("#e77ba9"));
            }
            if (holder != null && holder.getChatState() != null) {
                holder.getChatState().setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.space_round_voice_icon, 0, 0, 0);
            }
            if (holder != null && holder.getChatState() != null) {
                holder.getChatState().setBackgroundResource(
                        R.drawable.space_round_voice_shape);
            }
        } else {
            //不可视频聊天
            if (holder != null && holder.getChatState() != null) {
                // Only the chat-state badge is hidden here; the character view keeps whatever the
                // label block set.
                holder.getChatState().setVisibility(View.GONE);
            }
        }

        //是否在线、空闲或者谈话中
        if (null != (userBase != null ? userBase.getVideoOnLine() : null) &&
                2 == userBase.getVideoOnLine()) {
            //设置成空闲中
            if (holder != null && holder.getDistance() != null) {
                // The distance view is reused as an online-status line: 2 shows idle, 3 in a call
                // and 0 offline, while null or any other value hides it.
                holder.getDistance().setText("空闲中");
            }
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setTextColor(Color.parseColor("#2bcf2b"));
            }
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.video_free_icon, 0, 0, 0);
            }
            if (holder != null && holder.getDistance() != null) {
                // dip2px turns 28 dp into pixels for the right padding; the in-call branch uses 18
                // dp and the offline branch uses 28 dp again.
                holder.getDistance().setPadding(0, 0, ToastUtil.dip2px(28.0F), 0);
            }
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setVisibility(View.VISIBLE);
            }
        } else if (null != (userBase != null ? userBase.getVideoOnLine() : null) &&
                3 == userBase.getVideoOnLine()) {
            //设置成谈话中
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setText("通话中...");
            }
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setTextColor(Color.parseColor("#f15634"));
            }
            if (holder != null && holder.getDistance() != null) {
                // Clears the icon that the idle branch may have left on a recycled row.
                holder.getDistance().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setPadding(0, 0, ToastUtil.dip2px(18.0F), 0);
            }
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setVisibility(View.VISIBLE);
            }
        } else if (null != (userBase != null ? userBase.getVideoOnLine() : null) &&
                0 == userBase.getVideoOnLine()) {
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setText("未在线");
            }
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setTextColor(Color.parseColor("#c3c3c3"));
            }
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setPadding(0, 0, ToastUtil.dip2px(28.0F), 0);
            }
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setVisibility(View.VISIBLE);
            }
        } else {
            if (holder != null && holder.getDistance() != null) {
                holder.getDistance().setVisibility(View.GONE);
            }
        }

        // Always returns a bound row view, either the recycled one or a newly inflated one.
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated, so binds skip repeated
     * findViewById calls.
     */
    public final static class PopularViewHolder {
        public ImageView getHeadphoto() {
            return headphoto;
        }

        public void setHeadphoto(ImageView headphoto) {
            this.headphoto = headphoto;
        }

        public TextView getNickname() {
            return nickname;
        }

        public void setNickname(TextView nickname) {
            this.nickname = nickname;
        }

        public TextView getAge() {
            return age;
        }

        public void setAge(TextView age) {
            this.age = age;
        }

        public TextView getHeight() {
            return height;
        }

        public void setHeight(TextView height) {
            this.height = height;
        }

        public TextView getDistance() {
            return distance;
        }

        public void setDistance(TextView distance) {
            this.distance = distance;
        }

        public TextView getHobby() {
            return hobby;
        }

        public void setHobby(TextView hobby) {
            this.hobby = hobby;
        }

        public TextView getChracter() {
            return chracter;
        }

        public void setChracter(TextView chracter) {
            this.chracter = chracter;
        }

        public TextView getChatState() {
            return chatState;
        }

        public void setChatState(TextView chatState) {
            this.chatState = chatState;
        }

        /**
         * Filled only by the setters during inflation in getView and never reset afterwards.
         */
        private ImageView headphoto;
        private TextView nickname;
        private TextView age;
        private TextView height;
        private TextView distance;
        private TextView hobby;
        private TextView chracter;
        private TextView chatState;
    }

    /**
     * Appends rather than replaces, so loading a fresh page means calling clearData first. A null
     * list throws NullPointerException from addAll.
     */
    public void setData(ArrayList<VideoGirlUser> listUser){
        if (mData != null) {
            mData.addAll(listUser);
        }
    }

    /**
     * Empties the list in place; positions and ids from getItemId become invalid until new data is
     * added and the list view is refreshed.
     */
    public void clearData(){
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * The dialog is skipped when the stored "isDefautItme" preference is true or src is 8.
     * Example: on the first call the preference is false and src is 3, so the dialog opens. If the
     * user picks toRoad true and isDefaultItme true, the config gets isLeakingFacee 1, the
     * preference becomes true and the request is sent with face 1. The next call skips the dialog
     * and reads 1 from the config, so face stays true.
     */
    public void videoInvitation(final UserBase userBase, final int src) {
        if (AppPreferences.getInstance().getBoolean("isDefautItme", false) || src == 8) {
            GetConfigInfoResponse configResponse = YYApplication.getInstance().getConfigInfo();
            OtherCfg otherCfg = (configResponse != null) ? configResponse.getOtherCfg() : null;
            // If the config or its OtherCfg is missing, the face flag falls back to false.
            loadVideoPlugin(otherCfg != null && otherCfg.getIsLeakingFacee() == 1, userBase, src);
        } else {
            if (fragmentManager != null) {
                //弹出人脸是否可见dialog
                SceneSelectionDialog sceneSelectionDialog = new SceneSelectionDialog().newInstance();
                sceneSelectionDialog.show(fragmentManager, "dialog");
                sceneSelectionDialog.setListener(new SceneSelectionDialog.OnFinishListener() {
                    @Override
                    public void onFinish(boolean toRoad, boolean isDefaultItme) {
                        GetConfigInfoResponse configResponse = YYApplication.getInstance().getConfigInfo();
                        if (configResponse != null) {
                            OtherCfg otherCfg = configResponse.getOtherCfg();
                            if (otherCfg != null) {
                                //是否露脸
                                otherCfg.setIsLeakingFacee(toRoad ? 1 : 0);
                                configResponse.setOtherCfg(otherCfg);
                            }
                        }
                        // Saved before the request, so a "remember" choice takes effect for the
                        // next invitation whatever this request returns.
                        AppPreferences.getInstance().putBoolean("isDefautItme", isDefaultItme);
                        loadVideoPlugin(toRoad, userBase, src);
                    }
                });
            }
        }
    }

    /**
     * 发起视频邀请请求
     */
    private void loadVideoPlugin(boolean isShowFace, UserBase userBase,  int src) {
        // Nothing is sent without a user and an activity, because the activity shows the loading
        // dialog and the payment page, and supplies the fragment manager for the chat screens.
        if (userBase != null) {
            if (activity != null) {
                // The mobile flag is 1 when the package named by pluginPackage is not installed on
                // the device, and 0 when it is.
                boolean isMobile = !ToastUtil.isAppInstalled(YYApplication.getInstance(), YYApplication.getInstance().pluginPackage);
                // The request carries the target user id, the own user id, the face flag as 0 or
                // 1, the caller's src code and the mobile flag.
                SponsorVideoRequest request = new SponsorVideoRequest(userBase.getId(),
                        AppPreferences.getInstance().getUserId(), isShowFace ? 1 : 0, src, isMobile ? 1 : 0);
                ApiClient.getInstance().sponsorVideo(request, SponsorVideoResponse.class, new ResponseListener() {

                    @Override
                    public void onResponeStart(String apiName) {
                        // Each callback checks the API name, and only the sponsorVideo response
                        // drives the loading dialog and the result handling.
                        if ("/onlineDating/sponsorVideo".equals(apiName)) {
                            activity.showLoadingDialog("正在邀请...");
                        }
                    }

                    @Override
                    public void onLoading(String apiName, long total, long current) {

                    }

                    @Override
                    public void onSuccess(String apiName, Object object) {
                        if (!"/onlineDating/sponsorVideo".equals(apiName))
                            return;

                        if (object instanceof SponsorVideoResponse) {
                            int state = ((SponsorVideoResponse) object).getState();
                            // Every returned state is stored in AppConfig before branching,
                            // including states that get no other handling here.
                            AppConfig.getInstance().put("videoState", state);//标记邀请状态
                            // States 0 and 5 both start a video chat. The URL is kept only for
                            // state 5, and state 0 stores an empty string, so an earlier URL does
                            // not stay in AppConfig.
                            if (state == 0 || state == 5) {
                                int usableTime = ((SponsorVideoResponse) object).getUsableTime();
                                int videoId = ((SponsorVideoResponse) object).getVideoId();
                                int noPwdState = ((SponsorVideoResponse) object).getNoPwdState();
                                String continueBuyUrl = ((SponsorVideoResponse) object).getContinueBuyUrl();
                                AppConfig.getInstance().put("videoId", videoId);
                                String urlVideoPal = ((SponsorVideoResponse) object).getUrl();
                                urlVideoPal = (state == 5) ? urlVideoPal : "";
                                AppConfig.getInstance().put("videoStateUrl", urlVideoPal);

                                if (userBase != null) {
                                    // The avatar URL is passed along, or an empty string when the
                                    // user has no image.
                                    String tid = "";
                                    Image image = userBase.getImage();
                                    if (image != null) {
                                        tid = image.getImageUrl();
                                    }
                                    YYApplication.getInstance().startVideoChat(
                                            AppPreferences.getInstance().getUserId(),
                                            userBase.getId(), userBase.getNickName(), tid,
                                            AppPreferences.getInstance().getGender(), usableTime,
                                            isShowFace, 0, 0, noPwdState,
                                            continueBuyUrl, activity != null ? activity.getSupportFragmentManager() : null);
                                }
                            } else if (state == 6) {//直接调用语音
                                // State 6 starts a voice chat with the same usable time, password
                                // state and buy URL, but does not update videoStateUrl.
                                int usableTime = ((SponsorVideoResponse) object).getUsableTime();
                                int noPwdState = ((SponsorVideoResponse) object).getNoPwdState();
                                String continueBuyUrl = ((SponsorVideoResponse) object).getContinueBuyUrl();
                                int videoId = ((SponsorVideoResponse) object).getVideoId();
                                AppConfig.getInstance().put("videoId", videoId);
                                if (userBase != null) {
                                    String tid = "";
                                    Image image = userBase.getImage();
                                    if (image != null) {
                                        tid = image.getImageUrl();
                                    }
                                    YYApplication.getInstance().startVoiceChat(
                                            AppPreferences.getInstance().getUserId(),
                                            userBase.getId(), userBase.getNickName(), tid,
                                            AppPreferences.getInstance().getGender(), usableTime, 0,
                                            noPwdState, continueBuyUrl, activity != null ? activity.getSupportFragmentManager() : null);
                                }
                            } else if (state == 1) {//调用支付页
                                String urlVideoPal = ((SponsorVideoResponse) object).getUrl();
                                // State 1 opens the payment page with the returned URL, and the
                                // loading dialog is left up (see the check below).
                                activity.showVideoPalPayActivity(urlVideoPal);
                            } else if (state == 2) {
                                // States 2 and 3 show the server's message for three seconds.
                                ToastUtil.showToast(((SponsorVideoResponse) object).getMsg(), 3000);//接口返回
                            } else if (state == 3) {
                                ToastUtil.showToast(((SponsorVideoResponse) object).getMsg(), 3000);//接口返回
                            }
                            // The loading dialog is dismissed for every state except 1, including
                            // states that no branch above handles.
                            if (state != 1) {
                                activity.dismissLoadingDialog();
                            }
                        }

                    }

                    @Override
                    public void onFailure(String apiName, Throwable t, int errorNo, String errorMsg) {
                        // A failed request shows the error message and dismisses the loading
                        // dialog started in onResponeStart.
                        ToastUtil.showMessage(errorMsg);
                        activity.dismissLoadingDialog();
                    }
                });
            }
        }
    }
}
