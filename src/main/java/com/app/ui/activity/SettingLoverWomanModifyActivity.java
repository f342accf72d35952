/*
 * Edits a matchmaker profile covering character, quality, name, native place, current residence,
 * occupation and work unit. The form is prefilled from the application's cached MatchmakerCfg and
 * sent to the server. init wires the views: two rows of nine buttons each hold one selection as an
 * int from 1 to 9, with 0 meaning none, while occupation and both places are picked in dialogs
 * whose results are kept as IdNamePair fields and shown as text. The save button validates the
 * form, converts both ints back to resource strings through the formatCharacter/formatQuality
 * overloads, and calls ApiClient with this activity as listener. On a response with isSucceed 1,
 * the same values are written back into the cached config and the activity finishes with
 * RESULT_OK.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.IdNamePair;
import com.app.model.MatchmakerCfg;
import com.app.model.request.ModifyDatingTextRequest;
import com.app.model.response.ModifyDatingTextResponse;
import com.app.net.ApiClient;
import com.app.ui.YYBaseActivity;
import com.app.util.ToastUtil;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.callback.ResponseListener;
import com.yy.util.strings.StringUtils;
import com.yy.widget.LoadingDialog;

/**
 * Acts as its own ResponseListener, so the network callbacks further down receive the result of
 * the save request issued from the save button in init.
 */
public class SettingLoverWomanModifyActivity extends YYBaseActivity implements ResponseListener {

    /**
     * Character choices run from 1 to 9. Each value matches one character button id, one character
     * string resource with the same suffix in formatCharacter, and one case in
     * refreshCharacterItem and formatCharacter(int). No constant exists for 0, which stands for no
     * choice. Adding a tenth item needs all of these places changed together.
     */
    public static final int MODIFY_CHARACTER_ITEM_1 = 1;
    public static final int MODIFY_CHARACTER_ITEM_2 = 2;
    public static final int MODIFY_CHARACTER_ITEM_3 = 3;
    public static final int MODIFY_CHARACTER_ITEM_4 = 4;
    public static final int MODIFY_CHARACTER_ITEM_5 = 5;
    public static final int MODIFY_CHARACTER_ITEM_6 = 6;
    public static final int MODIFY_CHARACTER_ITEM_7 = 7;
    public static final int MODIFY_CHARACTER_ITEM_8 = 8;
    public static final int MODIFY_CHARACTER_ITEM_9 = 9;
    /**
     * Quality choices reuse the same values 1 to 9 as the character constants. The two sets never
     * mix because each is stored in its own field and handled only by its own refresh and format
     * methods.
     */
    public static final int MODIFY_QUALITY_ITEM_1 = 1;
    public static final int MODIFY_QUALITY_ITEM_2 = 2;
    public static final int MODIFY_QUALITY_ITEM_3 = 3;
    public static final int MODIFY_QUALITY_ITEM_4 = 4;
    public static final int MODIFY_QUALITY_ITEM_5 = 5;
    public static final int MODIFY_QUALITY_ITEM_6 = 6;
    public static final int MODIFY_QUALITY_ITEM_7 = 7;
    public static final int MODIFY_QUALITY_ITEM_8 = 8;
    public static final int MODIFY_QUALITY_ITEM_9 = 9;

    /**
     * These views display the dialog choices. Their text, not the IdNamePair fields, is what goes
     * into both the save request and the cached config.
     */
    private TextView occupationTv;
    private TextView nowHomeTv;
    private TextView oldHomeTv;
    private EditText nameEdittext;
    private EditText workUnitEdittext;

    /**
     * Holds the currently highlighted button in each row, 1 to 9, or 0 (the int default) when
     * nothing is chosen. The save button refuses to send while either is 0. The refresh methods
     * read the old value to un-highlight its button before storing the new one.
     */
    private int currentCharacterItem;
    private int currentQualityItem;

    /**
     * Holds the last occupation returned by the information dialog. It is null until the dialog
     * reports an IdNamePair, and it is passed back into the dialog on the next open.
     */
    private IdNamePair mIdNamePairWork;
    /**
     * Holds the current-residence choice from the three-level dialog. The area may stay null, in
     * which case its name is left out of the displayed text.
     */
    private IdNamePair provinceIdPair;
    private IdNamePair cityIdPair;
    private IdNamePair areaIdPair;
    /**
     * Holds the native-place choice from the two-level dialog. It is kept apart from the current
     * residence so each dialog reopens with its own previous picks.
     */
    private IdNamePair provinceOldHomeIdPair;
    private IdNamePair cityOldHomeIdPair;

    /**
     * Inflates the layout before init runs, because init looks up every view by id and would get
     * null without it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_lover_woman_modify_layout);
        // The cast assumes the layout hosts an ActionBarFragment under action_bar_fragment. Its
        // back button logs an event and closes without saving, so no result is set on that path.
        ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.action_bar_fragment);
        actionBarFragment.setLeftButton(R.drawable.btn_back_selector,
                new ActionBarFragment.ActionBarClickListener() {

                    @Override
                    public void onClick(View view) {
                        UmsAgent.onEvent(mContext, "btnBack");
                        finish();
                    }
                });
        actionBarFragment.setTitle(R.string.setting_lover_woman_friends_statement);
        init();
    }

    /**
     * Binds the views and click handlers, then prefills the form from the cached matchmaker
     * config. The save handler, the dialogs and the item buttons all read and write the selection
     * fields above, so this runs once before any click can arrive.
     */
    private void init() {
        occupationTv = (TextView) findViewById(R.id.setting_lover_woman_modify_occupation_tv);
        nowHomeTv = (TextView) findViewById(R.id.setting_lover_woman_modify_now_home_tv);
        oldHomeTv = (TextView) findViewById(R.id.setting_lover_woman_modify_old_home_tv);
        nameEdittext = (EditText) findViewById(R.id.setting_lover_woman_modify_name_edittext);
        workUnitEdittext = (EditText) findViewById(R.id.setting_lover_woman_modify_work_unit_edittext);

        Button saveButton = (Button) findViewById(R.id.setting_lover_woman_modify_save_button);
        saveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tap is logged before validation, so refused attempts are logged too.
                UmsAgent.onEvent(mContext, "sureSaveClick");
                // Checks run in a fixed order and only the first failing one shows a toast:
                // character, then quality, name, native place and current residence. Only an
                // exactly empty name is refused; a name of spaces passes. A place counts as unset
                // while its view still shows the please-select resource text, so a place restored
                // from the config passes. Occupation and work unit are not checked and are sent as
                // they stand.
                if (currentCharacterItem == 0) {
                    ToastUtil.showToast(R.string.setting_lover_woman_modify_please_input_character);
                } else if (currentQualityItem == 0) {
                    ToastUtil.showToast(R.string.setting_lover_woman_modify_please_input_quality);
                } else if (nameEdittext.getText().toString().equals("")) {
                    ToastUtil.showToast(R.string.setting_lover_woman_modify_name_not_null);
                } else if (oldHomeTv.getText().toString()
                        .equals(getResources().getString(R.string.setting_lover_woman_modify_please_select))) {
                    ToastUtil.showToast(R.string.setting_lover_woman_modify_please_select_old_home);
                } else if (nowHomeTv.getText().toString()
                        .equals(getResources().getString(R.string.setting_lover_woman_modify_please_select))) {
                    ToastUtil.showToast(R.string.setting_lover_woman_modify_please_select_now_home);
                } else {
                    // The selection ints are turned back into the resource strings they map to.
                    // For example, currentCharacterItem 3 becomes the text of
                    // character_tablelayout_3. The places and occupation are sent as the text
                    // shown, not as ids.
                    ModifyDatingTextRequest request = new ModifyDatingTextRequest(formatCharacter(currentCharacterItem),
                            formatQuality(currentQualityItem), nameEdittext.getText().toString(), oldHomeTv.getText().toString(),
                            nowHomeTv.getText().toString(), occupationTv.getText().toString(), workUnitEdittext.getText().toString());
                    // The outcome arrives later through onResponeStart, onSuccess or onFailure
                    // below, each keyed by the api name.
                    ApiClient.getInstance().modifyDatingText(request, ModifyDatingTextResponse.class,
                            SettingLoverWomanModifyActivity.this);
                }
            }
        });

        // Opens the information dialog seeded with the current occupation pair, so it can start
        // from the previous pick.
        LinearLayout occupationLayout = (LinearLayout) findViewById(R.id.setting_lover_woman_modify_occupation_layout);
        occupationLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangeInfomationDialog dialog = ChangeInfomationDialog.newInstanceWithData(
                        "change_work_flag", mIdNamePairWork, "");
                // Each click builds a new dialog, so the listener below is attached afresh every
                // time and only handles that dialog's result.
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(String p, Object o) {
                        // A null or non-IdNamePair result leaves the previous occupation in place,
                        // and the text view keeps showing it.
                        if (o != null && o instanceof IdNamePair) {
                            mIdNamePairWork = (IdNamePair) o;
                        }
                        // The text is taken from the stored pair, whether that pair came from this
                        // result or an earlier one.
                        if (mIdNamePairWork != null) {
                            if (mIdNamePairWork != null) {
                                String work = mIdNamePairWork.getName();
                                occupationTv.setText(work);
                            }
                        }
                    }
                });
            }
        });

        // Native place is picked at two levels, province and city.
        LinearLayout oldHomeLayout = (LinearLayout) findViewById(R.id.setting_lover_woman_modify_old_home_layout);
        oldHomeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Seeded with the previous picks. Both are null after a prefill from the config,
                // because only the text is restored there, not the pairs.
                ChangeResidenceDialog dialog = ChangeResidenceDialog.newInstance(
                        "change_old_home_range", provinceOldHomeIdPair, cityOldHomeIdPair);
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setCompleteCallback(new ChangeResidenceDialog.CompleteCallback() {

                    @Override
                    public void onComplete(Object province, Object city, Object area) {
                        // Each level is replaced only when the dialog returns an IdNamePair;
                        // otherwise the earlier pick for that level is kept.
                        if (province != null && province instanceof IdNamePair) {
                            provinceOldHomeIdPair = (IdNamePair) province;
                        }
                        if (city != null && city instanceof IdNamePair) {
                            cityOldHomeIdPair = (IdNamePair) city;
                        }
                        // The text changes only once both levels are known. The names are joined
                        // with no separator, so province P and city C show as PC.
                        if (provinceOldHomeIdPair != null && cityOldHomeIdPair != null) {
                            String provinceName = provinceOldHomeIdPair.getName() + cityOldHomeIdPair.getName();
                            oldHomeTv.setText(provinceName);
                        }
                    }
                });
            }
        });

        // Current residence uses the area-capable dialog, seeded with all three previous picks.
        LinearLayout nowHomeLayout = (LinearLayout) findViewById(R.id.setting_lover_woman_modify_now_home_layout);
        nowHomeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangeResidenceDialog dialog = ChangeResidenceDialog.newInstanceWithArea(
                        "change_home_range", provinceIdPair, cityIdPair, areaIdPair);
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setCompleteCallback(new ChangeResidenceDialog.CompleteCallback() {

                    @Override
                    public void onComplete(Object province, Object city, Object area) {
                        if (province != null && province instanceof IdNamePair) {
                            provinceIdPair = (IdNamePair) province;
                        }
                        if (city != null && city instanceof IdNamePair) {
                            cityIdPair = (IdNamePair) city;
                        }
                        if (area != null && area instanceof IdNamePair) {
                            areaIdPair = (IdNamePair) area;
                        }
                        // Province and city are required before the text changes, and the area
                        // name is appended when one is stored. With names P, C and A the view
                        // shows PCA; with no area it shows PC. An area from an earlier pick is
                        // kept and shown again if this result carries none for that level.
                        if (provinceIdPair != null && cityIdPair != null) {
                            String provinceName = provinceIdPair.getName() + cityIdPair.getName()
                                    + (areaIdPair != null ? areaIdPair.getName() : "");
                            nowHomeTv.setText(provinceName);
                        }
                    }
                });
            }
        });

        // Each of the nine character buttons passes its own constant. The button ids and constants
        // must stay in step with the cases in refreshCharacterItem.
        Button characterItem1Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_1);
        characterItem1Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_1);
            }
        });

        Button characterItem2Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_2);
        characterItem2Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_2);
            }
        });

        Button characterItem3Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_3);
        characterItem3Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_3);
            }
        });

        Button characterItem4Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_4);
        characterItem4Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_4);
            }
        });

        Button characterItem5Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_5);
        characterItem5Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_5);
            }
        });

        Button characterItem6Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_6);
        characterItem6Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_6);
            }
        });

        Button characterItem7Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_7);
        characterItem7Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_7);
            }
        });

        Button characterItem8Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_8);
        characterItem8Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_8);
            }
        });

        Button characterItem9Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_9);
        characterItem9Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshCharacterItem(MODIFY_CHARACTER_ITEM_9);
            }
        });

        // The quality buttons follow the same pattern, each routing its own constant through
        // refreshQualityItem.
        Button qualityItem1Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_1);
        qualityItem1Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_1);
            }
        });

        Button qualityItem2Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_2);
        qualityItem2Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_2);
            }
        });

        Button qualityItem3Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_3);
        qualityItem3Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_3);
            }
        });

        Button qualityItem4Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_4);
        qualityItem4Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_4);
            }
        });

        Button qualityItem5Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_5);
        qualityItem5Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_5);
            }
        });

        Button qualityItem6Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_6);
        qualityItem6Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_6);
            }
        });

        Button qualityItem7Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_7);
        qualityItem7Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_7);
            }
        });

        Button qualityItem8Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_8);
        qualityItem8Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_8);
            }
        });

        Button qualityItem9Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_9);
        qualityItem9Button.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refreshQualityItem(MODIFY_QUALITY_ITEM_9);
            }
        });

        // Prefills the form from the cached config. With no config, both selections stay 0 and
        // every view keeps its layout text, so the save checks stop first on the character.
        MatchmakerCfg cfg = YYApplication.getInstance().getConfigInfo().getMatchmakerCfg();
        if (cfg != null) {
            // The stored strings are mapped to item numbers by matching resource text. A value
            // that matches none gives 0, which leaves that row unselected.
            currentCharacterItem = formatCharacter(cfg.getCharacter());
            currentQualityItem = formatQuality(cfg.getQuality());
            // currentCharacterItem already equals the new index here, so the reset switch and the
            // highlight switch hit the same button, and the net effect is that button highlighted.
            // With 0, neither switch matches and nothing changes.
            refreshCharacterItem(currentCharacterItem);
            refreshQualityItem(currentQualityItem);

            // Null fields are skipped so those views keep their layout text. For the two places
            // this means the please-select text stays, and the save checks still catch them.
            if (cfg.getWork() != null) {
                occupationTv.setText(cfg.getWork());
            }
            if (cfg.getArea() != null) {
                nowHomeTv.setText(cfg.getArea());
            }
            if (cfg.getNativePlace() != null) {
                oldHomeTv.setText(cfg.getNativePlace());
            }
            if (cfg.getName() != null) {
                nameEdittext.setText(cfg.getName());
            }
            if (cfg.getUnit() != null) {
                workUnitEdittext.setText(cfg.getUnit());
            }
        }
    }

    /**
     * Moves the character highlight in three steps. The button for the stored index goes back to
     * the normal background and grey text, the button for index gets the pressed background and
     * the default text colour, and index is stored. Example: stored 2 and index 5 make button 2
     * normal and button 5 highlighted. A value outside 1 to 9 matches no case, so passing 0 clears
     * the highlight and sets the selection to none.
     */
    private void refreshCharacterItem(int index) {
        // The reset must read the field before it is overwritten at the end of the method. If
        // index equals the stored value, the same button is reset and then highlighted again.
        switch (currentCharacterItem) {
            case MODIFY_CHARACTER_ITEM_1:
                Button characterItem1Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_1);
                characterItem1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                characterItem1Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_2:
                Button characterItem2Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_2);
                characterItem2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                characterItem2Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_3:
                Button characterItem3Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_3);
                characterItem3Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                characterItem3Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_4:
                Button characterItem4Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_4);
                characterItem4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                characterItem4Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_5:
                Button characterItem5Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_5);
                characterItem5Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                characterItem5Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_6:
                Button characterItem6Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_6);
                characterItem6Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                characterItem6Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_7:
                Button characterItem7Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_7);
                characterItem7Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                characterItem7Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_8:
                Button characterItem8Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_8);
                characterItem8Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                characterItem8Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_CHARACTER_ITEM_9:
                Button characterItem9Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_9);
                characterItem9Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                characterItem9Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
        }
        // Buttons are looked up by id again on each call rather than kept in fields.
        switch (index) {
            case MODIFY_CHARACTER_ITEM_1:
                Button characterItem1Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_1);
                characterItem1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                characterItem1Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_2:
                Button characterItem2Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_2);
                characterItem2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                characterItem2Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_3:
                Button characterItem3Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_3);
                characterItem3Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                characterItem3Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_4:
                Button characterItem4Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_4);
                characterItem4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                characterItem4Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_5:
                Button characterItem5Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_5);
                characterItem5Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                characterItem5Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_6:
                Button characterItem6Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_6);
                characterItem6Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                characterItem6Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_7:
                Button characterItem7Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_7);
                characterItem7Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                characterItem7Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_8:
                Button characterItem8Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_8);
                characterItem8Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                characterItem8Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_CHARACTER_ITEM_9:
                Button characterItem9Button = (Button) findViewById(R.id.setting_lover_woman_modify_character_item_9);
                characterItem9Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                characterItem9Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;

        }
        // Stored last, so the next call knows which button to reset; the save handler also reads
        // this value.
        currentCharacterItem = index;
    }

    /**
     * Performs the same highlight move as refreshCharacterItem, applied to the quality row and
     * currentQualityItem.
     */
    private void refreshQualityItem(int index) {
        // The event is logged on every call, including the one init makes during prefill.
        UmsAgent.onEvent(mContext, "listItemClick");
        switch (currentQualityItem) {
            case MODIFY_QUALITY_ITEM_1:
                Button qualityItem1Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_1);
                qualityItem1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                qualityItem1Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_2:
                Button qualityItem2Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_2);
                qualityItem2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                qualityItem2Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_3:
                Button qualityItem3Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_3);
                qualityItem3Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                qualityItem3Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_4:
                Button qualityItem4Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_4);
                qualityItem4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                qualityItem4Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_5:
                Button qualityItem5Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_5);
                qualityItem5Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                qualityItem5Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_6:
                Button qualityItem6Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_6);
                qualityItem6Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                qualityItem6Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_7:
                Button qualityItem7Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_7);
                qualityItem7Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                qualityItem7Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_8:
                Button qualityItem8Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_8);
                qualityItem8Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                qualityItem8Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;
            case MODIFY_QUALITY_ITEM_9:
                Button qualityItem9Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_9);
                qualityItem9Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_nor));
                qualityItem9Button.setTextColor(getResources().getColor(R.color.color_828282));
                break;

        }
        // Highlights the new quality button; a value outside 1 to 9 leaves the row with no
        // highlight.
        switch (index) {
            case MODIFY_QUALITY_ITEM_1:
                Button qualityItem1Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_1);
                qualityItem1Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                qualityItem1Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_2:
                Button qualityItem2Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_2);
                qualityItem2Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                qualityItem2Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_3:
                Button qualityItem3Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_3);
                qualityItem3Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                qualityItem3Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_4:
                Button qualityItem4Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_4);
                qualityItem4Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                qualityItem4Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_5:
                Button qualityItem5Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_5);
                qualityItem5Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                qualityItem5Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_6:
                Button qualityItem6Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_6);
                qualityItem6Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                qualityItem6Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_7:
                Button qualityItem7Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_7);
                qualityItem7Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                qualityItem7Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_8:
                Button qualityItem8Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_8);
                qualityItem8Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                qualityItem8Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
            case MODIFY_QUALITY_ITEM_9:
                Button qualityItem9Button = (Button) findViewById(R.id.setting_lover_woman_modify_quality_item_9);
                qualityItem9Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_pre));
                qualityItem9Button.setTextColor(getResources().getColor(R.color.default_btn_text_color));
                break;
        }
        // Stored after both switches, as in the character method, so the reset step always sees
        // the previous value.
        currentQualityItem = index;
    }

    /**
     * A loading dialog is shown only for the save api. The back-cancel listener is then attached
     * to whatever loading dialog exists, and it force-cancels only a modifyDatingText task,
     * identified by this activity and the api name.
     */
    @Override
    public void onResponeStart(final String apiName) {
        if ("/setting/modifyDatingText".equals(apiName)) {
            showLoadingDialog("请稍后");
        }
        // Fetched after the show call, so for the save api this is the dialog just shown.
        LoadingDialog dialog = getLoadingDialog();
        if (dialog != null) {
            dialog.setOnBackCancelListener(new LoadingDialog.OnBackCancelListener() {

                @Override
                public void onBackCancel(DialogInterface dialog) {
                    // The api name is checked again inside the listener because the listener may
                    // be attached while a different api is loading.
                    if ("/setting/modifyDatingText".equals(apiName)) {
                        ApiClient.getInstance().forceCancelTask(SettingLoverWomanModifyActivity.this, apiName);
                    }
                }
            });
        }
    }

    /**
     * Download progress is not shown on this screen.
     */
    @Override
    public void onLoading(String apiName, long count, long current) {
    }

    /**
     * Every response first closes the loading dialog and then shows the server message, whether or
     * not the change succeeded.
     */
    @Override
    public void onSuccess(String apiName, Object t) {
        dismissLoadingDialog();
        // Any other response type is ignored apart from closing the dialog.
        if (t instanceof ModifyDatingTextResponse) {
            ModifyDatingTextResponse response = (ModifyDatingTextResponse) t;
            ToastUtil.showToast(response.getMsg());
            // Only isSucceed 1 counts as success. Any other value leaves the form open with its
            // values so the user can retry.
            if (response.getIsSucceed() == 1) {
                // Writes the saved values into the application's cached config, creating one if
                // none exists. A later open of this screen then prefills with what was just sent.
                MatchmakerCfg mCfg = YYApplication.getInstance().getConfigInfo().getMatchmakerCfg();
                if (mCfg == null) {
                    mCfg = new MatchmakerCfg();
                }
                // The ints become the same resource texts sent in the request.
                // formatCharacter(int) and formatQuality(int) would return null for 0, but the
                // save checks already ensure 1 to 9 before the request goes out.
                mCfg.setCharacter(formatCharacter(currentCharacterItem));
                mCfg.setQuality(formatQuality(currentQualityItem));
                mCfg.setWork(occupationTv.getText().toString());
                mCfg.setArea(nowHomeTv.getText().toString());
                mCfg.setNativePlace(oldHomeTv.getText().toString());
                mCfg.setName(nameEdittext.getText().toString());
                mCfg.setUnit(workUnitEdittext.getText().toString());
                YYApplication.getInstance().getConfigInfo().setMatchmakerCfg(mCfg);
                // RESULT_OK tells the launching screen that the profile changed; the back button
                // path never sets it.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Closes the loading dialog and shows the failure text. The form keeps its values so the save
     * can be tried again.
     */
    @Override
    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        dismissLoadingDialog();
        ToastUtil.showToast(strMsg);
    }

    /**
     * Maps a stored character string to its item number by comparing it with each of the nine
     * character resource strings in turn. Null or empty input gives 0 without any comparison, and
     * so does a string that matches none. A match on character_tablelayout_4 returns 4.
     */
    private int formatCharacter(String character) {
        int intCharacter = 0;
        if (!StringUtils.isEmpty(character)) {
            if (character.equals(getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_1))) {
                intCharacter = 1;
            } else if (character.equals(getResources().getString(
                    R.string.setting_lover_woman_modify_character_tablelayout_2))) {
                intCharacter = 2;
            } else if (character.equals(getResources().getString(
                    R.string.setting_lover_woman_modify_character_tablelayout_3))) {
                intCharacter = 3;
            } else if (character.equals(getResources().getString(
                    R.string.setting_lover_woman_modify_character_tablelayout_4))) {
                intCharacter = 4;
            } else if (character.equals(getResources().getString(
                    R.string.setting_lover_woman_modify_character_tablelayout_5))) {
                intCharacter = 5;
            } else if (character.equals(getResources().getString(
                    R.string.setting_lover_woman_modify_character_tablelayout_6))) {
                intCharacter = 6;
            } else if (character.equals(getResources().getString(
                    R.string.setting_lover_woman_modify_character_tablelayout_7))) {
                intCharacter = 7;
            } else if (character.equals(getResources().getString(
                    R.string.setting_lover_woman_modify_character_tablelayout_8))) {
                intCharacter = 8;
            } else if (character.equals(getResources().getString(
                    R.string.setting_lover_woman_modify_character_tablelayout_9))) {
                intCharacter = 9;
            }
        }
        return intCharacter;
    }

    /**
     * Quality counterpart of formatCharacter(String). The first of the nine quality resource
     * strings equal to the input gives its number; anything else gives 0.
     */
    private int formatQuality(String quality) {
        int intQuality = 0;
        if (!StringUtils.isEmpty(quality)) {
            if (quality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_1))) {
                intQuality = 1;
            } else if (quality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_2))) {
                intQuality = 2;
            } else if (quality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_3))) {
                intQuality = 3;
            } else if (quality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_4))) {
                intQuality = 4;
            } else if (quality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_5))) {
                intQuality = 5;
            } else if (quality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_6))) {
                intQuality = 6;
            } else if (quality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_7))) {
                intQuality = 7;
            } else if (quality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_8))) {
                intQuality = 8;
            } else if (quality.equals(getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_9))) {
                intQuality = 9;
            }
        }
        return intQuality;
    }

    /**
     * Inverse of formatQuality(String). Numbers 1 to 9 map to the matching quality resource text,
     * and any other number, including 0, gives null. Round trip: a stored string equal to
     * quality_tablelayout_6 becomes 6 in init, and 6 becomes that same string again on save.
     */
    private String formatQuality(int quality) {
        String strQuality = null;
        switch (quality) {
            case MODIFY_QUALITY_ITEM_1:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_1);
                break;
            case MODIFY_QUALITY_ITEM_2:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_2);
                break;
            case MODIFY_QUALITY_ITEM_3:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_3);
                break;
            case MODIFY_QUALITY_ITEM_4:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_4);
                break;
            case MODIFY_QUALITY_ITEM_5:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_5);
                break;
            case MODIFY_QUALITY_ITEM_6:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_6);
                break;
            case MODIFY_QUALITY_ITEM_7:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_7);
                break;
            case MODIFY_QUALITY_ITEM_8:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_8);
                break;
            case MODIFY_QUALITY_ITEM_9:
                strQuality = getResources().getString(R.string.setting_lover_woman_modify_quality_tablelayout_9);
                break;
        }
        return strQuality;
    }

    /**
     * Character counterpart of formatQuality(int): numbers 1 to 9 give the matching character
     * resource text, and any other number gives null, so this and formatCharacter(String) reverse
     * each other.
     */
    private String formatCharacter(int character) {
        String strCharacter = null;
        switch (character) {
            case MODIFY_CHARACTER_ITEM_1:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_1);
                break;
            case MODIFY_CHARACTER_ITEM_2:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_2);
                break;
            case MODIFY_CHARACTER_ITEM_3:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_3);
                break;
            case MODIFY_CHARACTER_ITEM_4:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_4);
                break;
            case MODIFY_CHARACTER_ITEM_5:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_5);
                break;
            case MODIFY_CHARACTER_ITEM_6:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_6);
                break;
            case MODIFY_CHARACTER_ITEM_7:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_7);
                break;
            case MODIFY_CHARACTER_ITEM_8:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_8);
                break;
            case MODIFY_CHARACTER_ITEM_9:
                strCharacter = getResources().getString(R.string.setting_lover_woman_modify_character_tablelayout_9);
                break;
        }
        return strCharacter;

    }

}
