/*
 * Runs a profile-completion screen with three pager tabs for base info, hobbies and details. Each
 * tab's fragment reports a completion count against fixed thresholds of 8, 2 and 12. The counts
 * drive the tab labels, the indicator state and the navigation gate: the hobbies tab needs base
 * info complete, and the details tab needs both. EventBus events refresh the labels or close the
 * screen; registration in onCreate is paired with unregistration in onDestroy. On exit with
 * unsaved edits, a dialog offers to upload the changed fragments, and the multi-fragment path
 * posts a String event once every upload thread has finished.
 */
package com.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.data.DataPool;
import com.app.event.ChangeInfoEvent;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.User;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.PersonalInfosFragmentAdapter;
import com.app.ui.fragment.BaseInfoFragment;
import com.app.ui.fragment.DetailFragemnt;
import com.app.ui.fragment.HobbiesFragemnt;
import com.app.ui.fragment.UploadImageFragment;
import com.app.util.ToastUtil;
import com.app.widget.IndicatorLinearLayout;
import com.app.widget.InterceptSwitchViewPager;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.viewflow.ItemSaveWidget;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CompleteInfoActivity extends YYBaseActivity {

    /**
     * Character options from DataPool, passed to the hobbies fragment and reused by getHobbyCount
     * together with hobby_datas.
     */
    public List<IdNamePair> datas;
    /**
     * Filled by initProvince and initCity from the user's area and native place; these fields are
     * public.
     */
    public IdNamePair cityOldHomeIdPair;
    public IdNamePair provinceOldHomeIdPair;
    public IdNamePair cityIdPair;
    public IdNamePair provinceIdPair;
    public IdNamePair areaIdPair;
    public List<IdNamePair> hobby_datas;
    private ActionBarFragment bar;
    private IndicatorLinearLayout indicator;
    private BaseInfoFragment baseInfoFragment;
    private HobbiesFragemnt hobbiesFragemnt;
    private DetailFragemnt detailFragemnt;
    /**
     * Bottom bar refreshed with a fragment's allFillin result and current index whenever a tab is
     * switched or info changes.
     */
    public ItemSaveWidget itemSaveWidget;
    /**
     * Set from the "from" extra; arrive80 compares it with UploadImageFragment's simple class
     * name.
     */
    public String fromTag;
    /**
     * Set by switchTo: true when base info and hobbies already meet their thresholds at startup.
     */
    public boolean init = false;

    /**
     * Result of ToastUtil.deepCopy of the current user, or the intent's userBase when that yields
     * null; every completion count is computed against this object.
     */
    public User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_info_activity);
        // Registration must precede any posted events; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        if (getIntent().hasExtra("from")) {
            fromTag = getIntent().getStringExtra("from");
        }

        // initBar must run first because it sets user, which initPager, initProvince and initCity
        // all read.
        initBar();
        initPager();
        initProvince();
        initCity();
    }

    private void setTitle(User user) {
        if (user != null) {
            // Shows the user's infoLevel as a percentage, e.g. 65 becomes "完善资料(65%)".
            String title = "完善资料(" + user.getInfoLevel() + "%)";
            bar.setTitleName(title);
        }
    }

    private void initBar() {
        User cu = YYApplication.getInstance().getCurrentUser();
        try {
            // A failed copy is printed and leaves user null, which triggers the intent fallback
            // below.
            user = (User) ToastUtil.deepCopy(cu);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (user == null) {
            user = (User) getIntent().getSerializableExtra("userBase");
        }
        bar = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.info_bar_fragment);

        bar.setLeftBtn(R.drawable.btn_back_selector, new ActionBarFragment.ActionBarClickListener() {

            @Override
            public void onClick(View view) {
                UmsAgent.onEvent(mContext, "btnBack");
                // Any fragment with unsaved changes brings up the save dialog; otherwise the
                // screen simply closes.
                int count = getCount();
                if (count > 0) {
                    showExitDialog(count);
                } else {
                    finish();
                }

            }
        });
        setTitle(user);

    }

    /**
     * Returns true only when the application's current user, not the local copy, is below 80 and
     * the screen was opened from UploadImageFragment. Callers then keep the screen open instead of
     * finishing.
     */
    public boolean arrive80() {
        User user = YYApplication.getInstance().getCurrentUser();
        if (user != null && user.getInfoLevel() < 80) {
            if (UploadImageFragment.class.getSimpleName().equals(fromTag)) {
                return true;
            }
        }
        return false;
    }

    private void initCity() {
        // Fresh pairs are created even when user or its areas are null; they then stay empty. Ids
        // are stored as strings via String.valueOf.
        cityIdPair = new IdNamePair();
        cityOldHomeIdPair = new IdNamePair();
        areaIdPair = new IdNamePair();
        if (user != null) {
            Area area = user.getArea();
            if (area != null) {
                cityIdPair.setName(area.getCityName());
                cityIdPair.setId(String.valueOf(area.getCityId()));
                areaIdPair.setId(String.valueOf(area.getAreaId()));
                areaIdPair.setName(area.getAreaName());

            }
            Area currentArea = user.getNativePlace();
            if (currentArea != null) {
                cityOldHomeIdPair.setName(currentArea.getCityName());
                cityOldHomeIdPair.setId(String.valueOf(currentArea.getCityId()));
            }

        }

    }

    private void initProvince() {
        // Same pattern as initCity, for the province of the current area and the native place.
        provinceIdPair = new IdNamePair();
        provinceOldHomeIdPair = new IdNamePair();
        if (user != null) {
            Area area = user.getArea();
            if (area != null) {
                provinceIdPair.setName(area.getProvinceName());
                provinceIdPair.setId(String.valueOf(area.getProvinceId()));
            }
            Area currentArea = user.getNativePlace();
            if (currentArea != null) {
                Area nativePlace = user.getNativePlace();
                provinceOldHomeIdPair.setName(nativePlace.getProvinceName());
                provinceOldHomeIdPair.setId(String.valueOf(nativePlace
                        .getProvinceId()));
            }

        }

    }

    private void initPager() {
        itemSaveWidget = (ItemSaveWidget) findViewById(R.id.bottom_layout);
        indicator = (IndicatorLinearLayout) findViewById(R.id.id_stickynavlayout_indicator);

        // The same list instances go to the hobbies fragment and to getHobbyCount, so both see one
        // set of selections.
        datas = DataPool.getInstance().getCharacterList();
        hobby_datas = DataPool.getInstance().getHobbyList();

        PersonalInfosFragmentAdapter pagerAdapter = new PersonalInfosFragmentAdapter(
                getSupportFragmentManager());
        baseInfoFragment = new BaseInfoFragment();
        hobbiesFragemnt = new HobbiesFragemnt();
        detailFragemnt = new DetailFragemnt();
        // Seeds the hobbies fragment with the user's current selections before the fragment is
        // added to the pager.
        hobbiesFragemnt.setCharacterCheck(datas, user);
        hobbiesFragemnt.setHobbyCheck(hobby_datas, user);

        pagerAdapter.addPager(new PersonalInfosFragmentAdapter.PagerInfo("基本资料", baseInfoFragment,
                Bundle.EMPTY));
        pagerAdapter.addPager(new PersonalInfosFragmentAdapter.PagerInfo("个性爱好", hobbiesFragemnt,
                Bundle.EMPTY));
        pagerAdapter.addPager(new PersonalInfosFragmentAdapter.PagerInfo("详细信息", detailFragemnt,
                Bundle.EMPTY));
        InterceptSwitchViewPager mViewPager = (InterceptSwitchViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        mViewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every fragment alive while the user moves between
        // tabs.
        mViewPager.setOffscreenPageLimit(3);
        indicator.setViewPager(mViewPager);
        // Gates tab switches: the base tab is always allowed; the others update the indicator only
        // when earlier tabs meet their thresholds, and otherwise show a toast.
        indicator.setOnSwitchListener(new IndicatorLinearLayout.OnSwitchListener() {
            @Override
            public void onSwitch(int position) {
                if (position == 0) {// 切换到基本信息

                    indicator.setCurrentState(position);

                    int detailCount = getDetailCount();
                    int hobyCount = getHobbyCount();
                    // When returning to the base tab, the already completed hobby and detail
                    // labels are restyled.
                    if (hobyCount >= 2) {
                        setHobbyPagetTitle(hobyCount, true);
                    }
                    if (detailCount >= 12) {
                        setDetailPagetTitle(detailCount, true);
                    }
                    itemSaveWidget
                            .updateState(baseInfoFragment.allFillin(), baseInfoFragment
                                    .getCurrentIndex());
                } else if (position == 1) {// 切换到个性爱好
                    int baseCount = getBaseCount();

                    // Hobbies open only with at least 8 base fields done; with fewer, the
                    // indicator state is left unchanged.
                    if (baseCount >= 8) {
                        indicator.setCurrentState(position);
                        setBaseInfoPagetTitle(baseCount, true);
                        int detailCount = getDetailCount();
                        if (detailCount >= 12) {
                            setDetailPagetTitle(detailCount, true);
                        }
                        itemSaveWidget.updateState(hobbiesFragemnt.allFillin(),
                                hobbiesFragemnt.getCurrentIndex());
                    } else {
                        DensityUtil.showToast("需完成当前资料\n才能进行下一步");

                    }

                } else if (position == 2) {// 切换到详细信息
                    int baseInfoCount = getBaseCount();
                    int hobbyCount = getHobbyCount();
                    // Details need both earlier thresholds, e.g. base 8 with hobbies 1 is refused.
                    if (hobbyCount >= 2 && baseInfoCount >= 8) {
                        indicator.setCurrentState(position);
                        setBaseInfoPagetTitle(baseInfoCount, true);
                        setHobbyPagetTitle(hobbyCount, true);
                        itemSaveWidget.updateState(detailFragemnt.allFillin(),
                                detailFragemnt.getCurrentIndex());
                    } else {
                        DensityUtil.showToast("需完成当前资料\n才能进行下一步");

                    }
                }
            }
        });

        setPageTitle();
        // switchTo runs after the labels are set, so it can restyle them for an already advanced
        // user.
        switchTo();
    }

    /**
     * Applies only when base info reaches 8. For example, base 8 with hobbies 1 calls
     * setPageTitle(0, true), which sets indicator state 1; with hobbies 2 and details under 12 it
     * calls setPageTitle(1, true), which sets state 2.
     */
    private void switchTo() {
        int baseInfoCount = getBaseCount();
        if (baseInfoCount >= 8) {
            int hobbyCount = getHobbyCount();
            if (hobbyCount >= 2) {
                init = true;
                setPageTitle(1, true);
            } else {
                init = false;
                setPageTitle(0, true);
            }
        }
    }

    /**
     * When all three thresholds are met, the screen closes unless arrive80 holds. Otherwise the
     * header, the tab labels and the bottom bar are refreshed; the detail fragment's state is
     * applied to the bar last, so it overrides the hobbies state.
     */
    public void onEventMainThread(ChangeInfoEvent changeInfo) {
        if (changeInfo != null && changeInfo.getIsChange()) {
            int baseCount = getBaseCount();
            int hobbyCount = getHobbyCount();
            int detailCount = getDetailCount();
            if (baseCount >= 8 && hobbyCount >= 2 && detailCount >= 12) {
                if (!arrive80()) {
                    finish();
                }
            } else {
                setTitle(YYApplication.getInstance().getCurrentUser());
                setPageTitle(indicator.getCurrentItem(), true);
                itemSaveWidget.updateState(hobbiesFragemnt.allFillin(),
                        hobbiesFragemnt.getCurrentIndex());
                itemSaveWidget.updateState(detailFragemnt.allFillin(),
                        detailFragemnt.getCurrentIndex());

            }

        }
    }

    /**
     * Any String[] posted to EventBus refreshes the current tab's labels without the completed
     * styling.
     */
    public void onEventMainThread(String[] city) {
        setPageTitle(indicator.getCurrentItem(), false);
    }

    /*** 根据 position 设置标题 ***/
    private void setPageTitle(int position, boolean isOnclick) {
        int basePageCount = getBaseCount();
        int hobbyningCount = getHobbyCount();
        int detailCount = getDetailCount();

        if (position == 0) {
            if (basePageCount >= 8 && hobbyningCount >= 2 && detailCount >= 12
                    && isOnclick) {
                indicator.setCurrentState(0);

            } else if (basePageCount >= 8 && hobbyningCount >= 2 && isOnclick) {
                indicator.setCurrentState(2);
            } else if (basePageCount >= 8 && isOnclick) {
                indicator.setCurrentState(1);
            }

            setBaseInfoPagetTitle(basePageCount, true);

        } else if (position == 1) {
            if (basePageCount >= 8 && hobbyningCount >= 2 && detailCount >= 12
                    && isOnclick) {
                indicator.setCurrentState(0);
                setBaseInfoPagetTitle(basePageCount, true);
                setHobbyPagetTitle(hobbyningCount, false);
                // Re-reads the detail count instead of using detailCount; both come from the same
                // getComplete call on the same user.
                setDetailPagetTitle(getDetailCount(), false);
            } else if (basePageCount >= 8 && hobbyningCount >= 2 && isOnclick) {
                indicator.setCurrentState(2);
                setDetailPagetTitle(getDetailCount(), true);
                setBaseInfoPagetTitle(basePageCount, false);
                setHobbyPagetTitle(hobbyningCount, false);
            } else if (basePageCount >= 8 && isOnclick) {
                indicator.setCurrentState(1);
                setHobbyPagetTitle(hobbyningCount, true);
                setDetailPagetTitle(getDetailCount(), false);
                setBaseInfoPagetTitle(basePageCount, false);
            } else {
                setBaseInfoPagetTitle(basePageCount, true);
                setHobbyPagetTitle(hobbyningCount, false);
                setDetailPagetTitle(getDetailCount(), false);

            }
        } else if (position == 2) {
            // Position 2 only refreshes the detail count text.
            setDetailPagetTitle(getDetailCount(), false);

        }

    }

    /*** 关闭完善资料页面 ***/
    public void onEventMainThread(String close) {
        if (!arrive80()) {
            finish();
        }
    }

    /*** 设置标题 ***/
    private void setPageTitle() {
        // Initial labels; base info is passed false, so its label is never restyled here, while
        // completed hobby and detail labels are.
        int basePageCount = getBaseCount();
        int hobbyningCount = getHobbyCount();
        int detailCount = getDetailCount();

        setBaseInfoPagetTitle(basePageCount, false);
        setHobbyPagetTitle(hobbyningCount, true);
        setDetailPagetTitle(detailCount, true);

    }

    /*** 基本资料的进度数 ***/
    private int getBaseCount() {
        // Each count is delegated to its fragment and evaluated against the local user copy or the
        // shared option lists.
        int basePageCount = baseInfoFragment.getComplete(user);
        return basePageCount;
    }

    /*** 详细资料进度数 ***/
    private int getDetailCount() {
        int detialCount = detailFragemnt.getComplete(user);
        return detialCount;
    }

    /*** 个性爱好详细进度数 ***/
    private int getHobbyCount() {
        int hobbyningCount = hobbiesFragemnt
                .getComplete(datas, hobby_datas);
        return hobbyningCount;
    }

    /*** 设置基本资料页的完成度标题 ***/
    private void setBaseInfoPagetTitle(int basePageCount, boolean isOnclick) {
        // Label text is the count over the threshold, e.g. 5 becomes "5/8"; colors are only
        // changed, never reset.
        String s1 = basePageCount + "/8";
        TextView right = indicator.getRightTextView(0);
        TextView left = indicator.getLeftTextView(0);

        if (basePageCount >= 8 && isOnclick) {

            left.setTextColor(Color.parseColor("#333333"));
            right.setTextColor(Color.parseColor("#999999"));

        }
        right.setText(s1);
    }

    /*** 设置个性爱好页面的完成标题 ***/
    private void setHobbyPagetTitle(int hobbyningCount, boolean isOnclick) {
        // Same pattern with a threshold of 2, e.g. 1 becomes "1/2".
        String s2 = hobbyningCount + "/2";
        TextView right = indicator.getRightTextView(1);
        TextView left = indicator.getLeftTextView(1);

        if (hobbyningCount >= 2 && isOnclick) {
            left.setTextColor(Color.parseColor("#333333"));
            right.setTextColor(Color.parseColor("#999999"));
        }
        right.setText(s2);
    }

    /*** 设置详细资料页标题 ***/
    private void setDetailPagetTitle(int detialCount, boolean isOnclick) {
        // Same pattern with a threshold of 12 for the details tab.
        String s3 = detialCount + "/12";
        TextView left = indicator.getLeftTextView(2);
        TextView right = indicator.getRightTextView(2);
        if (detialCount >= 12 && isOnclick) {
            left.setTextColor(Color.parseColor("#333333"));
            right.setTextColor(Color.parseColor("#999999"));

        }
        right.setText(s3);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the local copy of the user when the screen is destroyed.
        if (user != null) {
            user = null;
        }
        // Pairs with the registration in onCreate so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the action-bar back button: with unsaved changes
        // it is consumed and the dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int count = getCount();
            if (count > 0) {
                showExitDialog(count);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Counts fragments that report unsaved changes, from 0 to 3; the result decides both the
     * dialog and the upload path in run.
     */
    private int getCount() {
        int count = 0;
        if (baseInfoFragment != null && baseInfoFragment.hasChanged()) {
            count++;
        }
        if (hobbiesFragemnt != null && hobbiesFragemnt.hasChanged()) {
            count++;
        }
        if (detailFragemnt != null && detailFragemnt.hasChanged()) {
            count++;
        }
        return count;
    }

    /**
     * Confirming saves through run; cancelling closes the screen and discards the edits.
     */
    private void showExitDialog(int threadCount) {
        if (threadCount > 0) {
            final int count = threadCount;
            CommonDiaLog.newInstance(6,
                    new String[]{"退出完善资料",
                            "你的个人资料已经修改,退出需要保存吗?"},
                    new CommonDiaLog.DialogActionListener() {
                        @Override
                        public void onClickOk() {
                            run(count);
                        }

                        @Override
                        public void onClickCancal() {
                            finish();
                            if (user != null) {
                                user = null;
                            }
                        }
                    }).showDialog(getSupportFragmentManager());
        }
    }

    /**
     * For a single change, uploads the first changed fragment with upload(true) on the calling
     * thread. For two or three, each changed fragment calls upload(false) on its own pool thread.
     * Each thread then waits on a barrier whose party count is count, so count must equal the
     * number of fragments still reporting changes here.
     */
    private void run(int count) {
        if (count == 1) {
            if (baseInfoFragment != null && baseInfoFragment.hasChanged()) {
                baseInfoFragment.upload(true);
            } else if (hobbiesFragemnt != null && hobbiesFragemnt.hasChanged()) {
                hobbiesFragemnt.upload(true);
            } else if (detailFragemnt != null && detailFragemnt.hasChanged()) {
                detailFragemnt.upload(true);
            }

        } else {
            // The barrier action runs once every upload thread has arrived and posts a String,
            // which onEventMainThread(String) handles by closing the screen.
            final CyclicBarrier barrier = new CyclicBarrier(count,
                    new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault()
                                    .post(getClass().getSimpleName());

                        }
                    });

            ExecutorService executor = Executors.newCachedThreadPool();
            if (baseInfoFragment != null && baseInfoFragment.hasChanged()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs off the main thread; exceptions are printed here.
                            baseInfoFragment.upload(false);
                            barrier.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (BrokenBarrierException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if (hobbiesFragemnt != null && hobbiesFragemnt.hasChanged()) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            hobbiesFragemnt.upload(false);
                            barrier.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (BrokenBarrierException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if (detailFragemnt != null && detailFragemnt.hasChanged()) {

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            detailFragemnt.upload(false);
                            barrier.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (BrokenBarrierException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            // Shutdown accepts no new tasks but lets the submitted uploads run to completion.
            executor.shutdown();

        }
    }

}
