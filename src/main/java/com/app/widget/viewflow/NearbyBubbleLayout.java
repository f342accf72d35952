/*
 * Builds a full-size RelativeLayout that shows the current user as a centered pin and up to ten
 * nearby users as avatar bubbles at randomized positions. showUsers drives the whole path: it
 * clears the container, adds the self pin, recomputes the ten slot positions through layoutSlots,
 * then creates one UserBubble per user, placing bubble i at slots.get(i) and binding a click that
 * opens a NearbyUserDialog for that user. The container starts GONE and turns visible on the first
 * non-empty call. Callers add getView() to their own hierarchy. Slot positions come from the
 * screen size read once in the constructor.
 */
package com.app.widget.viewflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.app.R;
import com.app.YYApplication;
import com.app.model.NearbyUser;
import com.app.model.UserBase;
import com.app.widget.dialog.NearbyUserDialog;
import com.yy.util.DensityUtil;
import com.yy.util.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@SuppressWarnings("ResourceType")
public class NearbyBubbleLayout {
    /**
     * Vertical inset in px, reserved at both the top and the bottom; the constructor subtracts it
     * twice from the display height. Being public static, one value is shared by every instance.
     */
    public static int padding = DensityUtil.dip2px(48);
    private RelativeLayout container;
    /**
     * Rebuilt on every showUsers call. Its order decides where each user lands: user i goes to
     * slots.get(i), and users past the tenth are not shown.
     */
    private List<Slot> slots = new ArrayList<>();
    /**
     * Pixel sizes used in the slot arithmetic of layoutSlots. bubbleSize also sets each
     * UserBubble's initial layout size, which placeInSlot later replaces.
     */
    private static int bubbleSize = DensityUtil.dip2px(66);
    private static int smallBubbleSize = DensityUtil.dip2px(41);
    private static int largeBubbleSize = DensityUtil.dip2px(88);
    private static int mediumBubbleSize = DensityUtil.dip2px(51);
    private Slot slot1;
    private Slot slot2;
    private Slot slot3;
    private Slot slot4;
    private Slot slot5;
    private Slot slot6;
    private Slot slot7;
    private Slot slot8;
    private Slot slot9;
    private Slot slot10;
    private Context context;
    private int screenWidth;
    /**
     * Display height minus 2 * padding; layoutSlots divides it into five rows.
     */
    private int screenHeight;

    public NearbyBubbleLayout(Context context) {
        this.context = context;
        container = new RelativeLayout(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels - padding * 2;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        // Stays hidden until showUsers receives a non-empty list.
        container.setVisibility(View.GONE);
    }

    /**
     * Returns the same container on every call. The constructor set FrameLayout.LayoutParams on
     * it, which matches a FrameLayout parent.
     */
    public View getView() {
        return container;

    }

    /**
     * Adds the current user's marker: a 27x38 dp blue pin centered in the container, with its
     * avatar hidden. It is added before the user bubbles, so they are drawn above it where they
     * overlap.
     */
    private void addSelfBubble() {
        UserBubble bubble = new UserBubble(context);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(DensityUtil.dip2px(27), DensityUtil.dip2px(38));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bubble.setLayoutParams(lp);
        bubble.setBackgroundResource(R.drawable.map_icon_blue);
        CircleImageView avatar = bubble.getAvatar();
        avatar.setVisibility(View.GONE);
        avatar.setImageResource(R.drawable.man_user_icon_default);
        RelativeLayout.LayoutParams avatarLp = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
        avatarLp.width = DensityUtil.dip2px(34);
        avatarLp.height = DensityUtil.dip2px(34);
        avatar.setLayoutParams(avatarLp);
        container.addView(bubble);
    }

    /**
     * Null or empty input returns early and leaves the container as it was. Any other input
     * rebuilds everything, so slot positions are re-randomized on each call. The click listeners
     * capture users and call users.get(index) at click time, so later changes to the list change
     * which user a click binds.
     */
    public void showUsers(final ArrayList<NearbyUser> users) {
        if (users == null || users.isEmpty()) return;
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();

        addSelfBubble();

        layoutSlots();

        for (int i = 0; i < users.size(); i++) {
            // Only the first slots.size() users, which is ten, get a bubble; the rest are skipped.
            if (i < slots.size()) {
                UserBubble bubble = new UserBubble(context);
                bubble.placeInSlot(i);
                UserBase userBase = users.get(i).getUserBase();
                // Without a non-empty thumbnail URL, the bubble keeps the default avatar set in
                // the UserBubble constructor.
                if (userBase != null && userBase.getImage() != null && !TextUtils.isEmpty(userBase.getImage().getThumbnailUrl())) {
                    bubble.loadAvatar(userBase.getImage().getThumbnailUrl());
                }
                // Copied into a final local so the listener can read this user's index when it is
                // clicked.
                final int index = i;
                bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires that the layout was created with a FragmentActivity
                        // context; any other Context fails here when the bubble is clicked.
                        NearbyUserDialog dialog = new NearbyUserDialog((FragmentActivity) context);
                        dialog.bind(users.get(index));

                    }
                });
                container.addView(bubble);

            }

        }

    }

    /**
     * Returns a value in [0, value) for positive input. Zero and negative input go to
     * nextInt(-value + 1), giving [0, -value]. For example, 0 yields 0 and -4 yields 0..4, so a
     * cell narrower than a bubble still gets a valid bound instead of making nextInt throw.
     */
    private int randomOffset(int value) {
        return new Random().nextInt(value > 0 ? value : -value + 1);
    }

    // The area is split into five rows and two columns; each slot gets a random offset inside its cell.
    private void layoutSlots() {
        // Clearing first keeps the list at exactly ten entries across repeated calls.
        slots.clear();
        int screenH = screenHeight / 5;
        int screenW = screenWidth / 2;
        // Example: with screenHeight 1632 and screenWidth 1080, screenH = 326 and screenW = 540.
        // If largeBubbleSize is 264 px and bubbleSize is 198 px, then bigDiff = (326 - 264) / 2 =
        // 31, diffW = (540 - 198) / 2 = 171 and smallDiffW = (270 - 198) / 2 = 36. These are the
        // free margins around a bubble in a row, a column and a half column.
        int bigDiff = (screenH - largeBubbleSize) / 2;
        int diffW = (screenW - bubbleSize) / 2;
        int smallDiffW = (screenW / 2 - bubbleSize) / 2;

        // Slots 1-4 fill rows two and three. In the example above, slot1 lands at left 0..170 and
        // top 652 + 0..14 = 652..666.
        slot1 = new Slot(randomOffset(diffW), screenH * 2 + randomOffset(bigDiff / 2));
        slot2 = new Slot(screenW + (smallBubbleSize / 2) + randomOffset(DensityUtil.dip2px(10)), screenH * 2 + randomOffset(bigDiff));
        slot3 = new Slot(screenW / 2 + smallDiffW + randomOffset(smallDiffW), screenH * 3 - (screenH - mediumBubbleSize) / 2 + randomOffset((screenH - mediumBubbleSize) / 2));
        slot4 = new Slot(screenW / 2 + screenW + randomOffset(screenW / 2 - bubbleSize), screenH * 3 + bigDiff / 6 + randomOffset(bigDiff * 5 / 6));

        // Slots 5 and 6 sit around row four. Slot6's top is row four's start minus half a large
        // bubble and a random amount, so it reaches up into row three.
        slot5 = new Slot((screenW / 2) - (bubbleSize / 2) - randomOffset(bubbleSize / 2), screenH * 4 + randomOffset(bigDiff / 2));
        slot6 = new Slot(screenW - randomOffset((bubbleSize / 2)), screenH * 4 - (largeBubbleSize / 2) - randomOffset(bubbleSize / 2));

        // Slots 7-8 use the top row and slots 9-10 use the second row.
        slot7 = new Slot((screenW - bubbleSize) - randomOffset((smallDiffW)), bigDiff / 2 + randomOffset(bigDiff / 2));
        slot8 = new Slot(screenW + randomOffset(diffW), screenH - largeBubbleSize - randomOffset(bigDiff / 2));

        slot9 = new Slot(screenW - bubbleSize + randomOffset(bubbleSize / 2), bigDiff / 2 + screenH + randomOffset(bigDiff / 2));
        slot10 = new Slot(screenW + (screenW / 2) + randomOffset(smallDiffW), screenH + screenH - largeBubbleSize - randomOffset(bigDiff / 2));

        // Insertion order is the order users are assigned: the first four users go to rows two and
        // three, then row four, then the top two rows.
        slots.add(slot1);
        slots.add(slot2);
        slots.add(slot3);
        slots.add(slot4);

        slots.add(slot5);
        slots.add(slot6);

        slots.add(slot7);
        slots.add(slot8);

        slots.add(slot9);
        slots.add(slot10);
    }

    /**
     * A bubble view with an orange map-icon background and a circular avatar inside. placeInSlot
     * must run before the bubble is added, so that it carries its slot's margins.
     */
    private class UserBubble extends RelativeLayout {
        private CircleImageView avatar;
        /**
         * Sizes in dp, converted in placeInSlot: the bubble becomes outerSize square and the
         * avatar innerSize square.
         */
        private int outerSize = 66;
        private int innerSize = 56;

        public UserBubble(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(bubbleSize, bubbleSize));
            setBackgroundResource(R.drawable.map_icon_orange);
            avatar = new CircleImageView(context);
            avatar.setImageResource(R.drawable.woman_user_icon_default);
            // The avatar starts at 54 dp, 3.5 dp from the top. placeInSlot replaces these params
            // with centered ones, so the self pin in addSelfBubble is the only bubble that keeps
            // this offset.
            LayoutParams avatarLp = new LayoutParams(DensityUtil.dip2px(54), DensityUtil.dip2px(54));
            avatarLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            avatarLp.topMargin = DensityUtil.dip2px(3.5f);
            avatar.setLayoutParams(avatarLp);
            addView(avatar);
        }

        /**
         * index must be below slots.size(), which showUsers checks. The params carry no alignment
         * rules, so the margins count from the container's top-left. Every branch of the switch
         * sets the same 66 dp outer and 56 dp inner size.
         */
        public void placeInSlot(int index) {
            Slot slot = slots.get(index);
            LayoutParams outerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            outerLp.leftMargin = slot.leftMargin;
            outerLp.topMargin = slot.topMargin;
            LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            centerLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            switch (index) {
                case 0:
                case 1:
                    outerLp.width = DensityUtil.dip2px(outerSize);
                    outerLp.height = DensityUtil.dip2px(outerSize);
                    centerLp.width = DensityUtil.dip2px(innerSize);
                    centerLp.height = DensityUtil.dip2px(innerSize);
                    break;
                case 2:
                case 8:
                    outerLp.width = DensityUtil.dip2px(outerSize);
                    outerLp.height = DensityUtil.dip2px(outerSize);
                    centerLp.width = DensityUtil.dip2px(innerSize);
                    centerLp.height = DensityUtil.dip2px(innerSize);
                    break;
                case 3:
                case 7:
                    outerLp.width = DensityUtil.dip2px(outerSize);
                    outerLp.height = DensityUtil.dip2px(outerSize);
                    centerLp.width = DensityUtil.dip2px(innerSize);
                    centerLp.height = DensityUtil.dip2px(innerSize);
                    break;
                case 4:
                case 6:
                    outerLp.width = DensityUtil.dip2px(outerSize);
                    outerLp.height = DensityUtil.dip2px(outerSize);
                    centerLp.width = DensityUtil.dip2px(innerSize);
                    centerLp.height = DensityUtil.dip2px(innerSize);
                    break;
                default:
                    outerLp.width = DensityUtil.dip2px(outerSize);
                    outerLp.height = DensityUtil.dip2px(outerSize);
                    centerLp.width = DensityUtil.dip2px(innerSize);
                    centerLp.height = DensityUtil.dip2px(innerSize);
            }
            avatar.setLayoutParams(centerLp);
            setLayoutParams(outerLp);
        }

        public CircleImageView getAvatar() {
            return avatar;
        }

        /**
         * Nothing is requested for an empty URL. Otherwise the image is loaded through the
         * application's shared loader, sized by the avatar's current measured size, and applied
         * only when the response carries a non-null bitmap.
         */
        public void loadAvatar(String imgUrl) {
            if (!TextUtils.isEmpty(imgUrl)) {
                YYApplication.getInstance().getImageLoader()
                        .loadImage(imgUrl, ImageOptions.create(avatar, null, null, false, new Response.Listener() {
                            @Override
                            public void onResponse(Object o) {
                                showBitmap((Bitmap) o);
                            }

                            public void showBitmap(Bitmap bitmap) {
                                if (bitmap != null) {
                                    avatar.setImageBitmap(bitmap);
                                }
                            }
                        }), avatar.getMeasuredWidth(), avatar.getMeasuredHeight(), false, 1.0f);
            }
        }
    }

    /**
     * Pixel margins from the container's top-left; placeInSlot copies them into layout params.
     */
    private static class Slot {
        public Slot(int leftMargin, int topMargin) {
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
        }

        int leftMargin;
        int topMargin;
    }
}
