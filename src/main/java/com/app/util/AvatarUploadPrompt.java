/*
 * Shows the avatar-upload dialog at most once per user, when the say-hello count is exactly 1 and
 * the user has no valid avatar thumbnail; a per-user preference flag, written just before the
 * dialog opens, blocks later showings.
 */
package com.app.util;

import android.text.TextUtils;

import com.app.YYApplication;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.UploadImageFragment;
import com.app.util.prefs.AppPreferences;

public class AvatarUploadPrompt {

    /** 若能显示头像引导 */
    private static boolean canShowAvatarPrompt() {
        User user = YYApplication.getInstance().getCurrentUser();
        // The flag key is the class name, an underscore and the user id, e.g.
        // "AvatarUploadPrompt_42"; an absent flag reads as false.
        return YYApplication.getInstance().getSayHelloCount() == 1
                && user != null
                && !TextUtils.isEmpty(user.getId())
                && !AppPreferences.getInstance()
                        .getBooleanOr(AvatarUploadPrompt.class.getSimpleName() + "_" + user.getId(), false);
    }
    
    /** 显示头像引导 */
    public static void showAvatarUploadPrompt(YYBaseActivity baseActivity) {
        if (canShowAvatarPrompt() && !hasAvatar()) {
            // The flag is written first, so a dismissed dialog is never offered again.
            postCommitNeverShowAvatarPrompt();
            new UploadImageFragment().show(baseActivity.getSupportFragmentManager(), "");
        }
    }

    /** 提交不再显示头像引导(仅提交，不判断任何条件) */
    private static void postCommitNeverShowAvatarPrompt() {
        AppPreferences.getInstance()
                .commitBoolean(AvatarUploadPrompt.class.getSimpleName() + "_" + AppPreferences.getInstance().getUserId(),
                        true);
    }

    /** 若有头像 */
    private static boolean hasAvatar() {
        User user = YYApplication.getInstance().getCurrentUser();
        return user != null  && user.getImage() != null  && ToastUtil.isValidImageUrl(user.getImage().getThumbnailUrl());
    }


}
