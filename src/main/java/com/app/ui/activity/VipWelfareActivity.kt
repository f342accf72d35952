/*
 * Shows a three-column grid of welfare users and lets the current user greet them all in one batch
 * request. onCreate registers for events, builds the title bar and grid, then requests the user
 * list. onSuccess fills the adapter, collects each user's id into ids and stores the work-welfare
 * flag. The greet button either opens the work-information dialog while that flag is 1, shows a
 * dialog when no greeting text is configured, or sends ids in a batch request. A successful batch
 * reply clears the vip-welfare config flag, posts an event and closes the screen.
 */
package com.app.ui.activity

import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.app.R
import com.app.YYApplication
import com.app.event.BatchSayHelloEvent
import com.app.event.CustomSayHelloEvent
import com.app.model.request.BatchSayHelloRequest
import com.app.model.response.BatchSayHelloResponse
import com.app.model.response.TakeWelfareGirlUserResponse
import com.app.net.ApiClient
import com.app.ui.YYBaseActivity
import com.app.ui.adapter.VipWelfareAdapter
import com.app.util.EventBusHelper
import com.app.util.ToastUtil
import com.app.widget.HotFixRecyclerView
import com.app.widget.dialog.ChangeInfomationDialog
import com.app.widget.dialog.CustomDialog
import com.wbtech.ums.UmsAgent
import com.yy.ui.fragment.ActionBarFragment
import com.yy.util.callback.ResponseListener
import com.yy.util.strings.StringUtils

/**
 * 会员福利，Activity类
 */
class VipWelfareActivity : YYBaseActivity(), ResponseListener {

    /**
     * Ids of the loaded users, appended in onSuccess, sent by the batch request and cleared in
     * onDestroy.
     */
    private var ids = ArrayList<String>()
    /**
     * Copied from isShowWorkWelfare; while it is 1 and a user is logged in, the button opens the
     * work dialog instead of greeting, and completing that dialog resets it to 0.
     */
    private var isShowWork: Int = 0
    private var vipWelfareAdapter: VipWelfareAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vip_welfare_activity_layout)
        // Registering here lets a CustomSayHelloEvent reach this screen as soon as it is created;
        // onDestroy undoes it.
        EventBusHelper.getInstance().register(this)
        initTitle()
        initView()
        // initView runs first so the adapter already exists when the list request is sent.
        initData()
    }

    private fun initData() {
        // The loading dialog is dismissed in onSuccess or onFailure, whichever the reply reaches.
        showLoadingDialog("正在加载...")
        ApiClient.getInstance().takeWelfareGirlUser(TakeWelfareGirlUserResponse::class.java, this)
    }

    private fun initView() {
        UmsAgent.b(this, "vipWelfare")
        YYApplication.getInstance().currentUser?.let {
            val format = getString(R.string.vip_welfare_describe).format(it.nickName)
            findViewById<TextView>(R.id.id_describe).text = Html.fromHtml(format)
        }
        findViewById<Button>(R.id.id_say_hello).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestBatchSayHello()
            }
        })
        val gridLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        findViewById<HotFixRecyclerView>(R.id.id_list).layoutManager = gridLayoutManager
        findViewById<HotFixRecyclerView>(R.id.id_list).isEnabled = false
        vipWelfareAdapter = VipWelfareAdapter()
        findViewById<HotFixRecyclerView>(R.id.id_list).adapter = vipWelfareAdapter
        findViewById<HotFixRecyclerView>(R.id.id_list).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                super.getItemOffsets(outRect, view, parent, state)
                // items after the first row get a top margin
                if (parent!!.getChildPosition(view) > 2) {
                    // With three columns, position 3 starts the second row and gets a 25dp top
                    // offset, while positions 0 to 2 get none.
                    outRect?.top = ToastUtil.dip2px(25f)
                }
            }
        })
    }

    private fun initTitle() {
        val actionBarFragment = supportFragmentManager.findFragmentById(R.id.action_bar_fragment) as ActionBarFragment
        actionBarFragment.setVisibility(0)
        actionBarFragment.setTitleName("会员福利")
        actionBarFragment.setLeftBtn(R.drawable.btn_back_selector,
                object : ActionBarFragment.ActionBarClickListener {
                    override fun onClick(v: View?) {
                        finish()
                    }
                })
    }

    /**
     * 请求，批量搭讪接口
     */
    private fun requestBatchSayHello() {
        // The work dialog takes priority, so the first tap only opens it; after it completes and
        // isShowWork becomes 0, a second tap can send the greeting.
        if (YYApplication.getInstance().currentUser != null && isShowWork == 1) {
            ChangeInfomationDialog.newInstanceWithData("doumi_work_flag", null, "").apply {
                setOnCompleteListener(object : ChangeInfomationDialog.OnCompleteListener {
                    override fun onComplete(p0: String?, p1: Any?) {
                        isShowWork = 0
                    }
                })
                show(supportFragmentManager, "dialog")
            }
            UmsAgent.b(this, "doumi_welfare_dialog_show")
        } else {
            val configInfo = YYApplication.getInstance().configInfo
            // When no config is loaded, the greeting-text check is skipped and the request still
            // goes out.
            if (configInfo != null) {
                val sayHelloCfg = configInfo.sayHelloCfg
                if (sayHelloCfg == null || StringUtils.isEmpty(sayHelloCfg.content)) {
                    // A missing or empty greeting text shows dialog type 15 and returns before any
                    // request is sent.
                    CustomDialog.obtain(15).showIfNotAdded(supportFragmentManager)
                    return
                }
            }
            // Empty ids, whether the list has not arrived yet or came back empty, means nothing is
            // sent.
            if (!ids.isEmpty()) {
                UmsAgent.b(this, "vipWelfareSayHello")
                ApiClient.getInstance().batchSayHello(BatchSayHelloRequest(6, ids), BatchSayHelloResponse::class.java, this)
            }
        }
    }

    override fun onResponeStart(p0: String?) {

    }

    override fun onLoading(p0: String?, p1: Long, p2: Long) {

    }

    override fun onSuccess(url: String?, t: Any?) {
        // One listener serves both calls, so replies are routed by request path; any other path
        // only dismisses the loading dialog.
        when (url) {
            "/search/takeWelfareGirlUser" -> {
                if (t is TakeWelfareGirlUserResponse) {
                    if (!t.listUser.isEmpty()) {
                        vipWelfareAdapter?.setData(t.listUser)
                        vipWelfareAdapter?.notifyDataSetChanged()
                        // Ids are appended in list order, matching the data just given to the
                        // adapter.
                        t.listUser.map { ids.add(it.id) }
                    }
                    // The flag is stored even when the returned list is empty.
                    this.isShowWork = t.isShowWorkWelfare
                }
            }
            "/msg/batchSayHello" -> {
                if (t is BatchSayHelloResponse) {
                    ToastUtil.showToast(t.msg)
                    // The toast shows msg whatever the outcome; only isSucceed equal to 1 clears
                    // the config flag, notifies listeners with BatchSayHelloEvent(0) and closes
                    // the screen.
                    if (t.isSucceed == 1) {
                        YYApplication.getInstance().configInfo?.otherCfg?.let { it.isShowVipWelfare = 0 }
                        EventBusHelper.getInstance().post(BatchSayHelloEvent(0))
                        finish()
                    }
                }
            }
        }
        // This runs after every path, including replies whose type matched no branch.
        dismissLoadingDialog()
    }

    /**
     * 领取福利
     */
    fun onEventMainThread(event: CustomSayHelloEvent) {
        // Going through the button's listener makes the event pass the same checks as a real tap.
        findViewById<Button>(R.id.id_say_hello).performClick()
    }

    override fun onFailure(url: String?, t: Throwable?, errorNo: Int, errorMsg: String?) {
        dismissLoadingDialog()
        ToastUtil.showToast(errorMsg)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.getInstance().unregister(this)
        ids.clear()
    }
}
