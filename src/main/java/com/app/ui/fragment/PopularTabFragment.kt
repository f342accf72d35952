/*
 * Shows a pull-to-refresh list of recommended users inside HomeActivity and opens a member's space
 * when a row is tapped. onViewCreated wires the list, adapter and error view, then calls initData,
 * which asks ApiClient for users with this fragment as the ResponseListener. onSuccess and
 * onFailure stop the list's spinners and show either the data or the error view. addCount is the
 * shared page counter: onSuccess raises it, onRefresh resets it, and initData stops requesting
 * once it passes two.
 */
package com.app.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.R
import com.app.YYApplication
import com.app.event.NearbyMenuClose
import com.app.model.UserBase
import com.app.model.response.GetVideoGirlUserResponse
import com.app.net.ApiClient
import com.app.ui.activity.HomeActivity
import com.app.ui.activity.MemberSpaceActivity
import com.app.ui.adapter.PopularAdapter
import com.app.util.EventBusHelper
import com.app.util.ToastUtil
import com.yy.ui.fragment.MyFragment
import com.yy.util.date.DateUtil
import com.yy.util.callback.ResponseListener
import com.yy.widget.pullrefresh.TowHeadRefreshListView
import java.io.Serializable

class PopularTabFragment : MyFragment(), ResponseListener, TowHeadRefreshListView.XListViewListener {

    var mContext: HomeActivity? = null

    var popularAdapter: PopularAdapter? = null

    /**
     * Counts successful responses that carried a non-null user list since the last refresh;
     * initData reads it as the page limit.
     */
    var addCount: Int = 0

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The host must be a HomeActivity, or this cast throws.
        mContext = activity as HomeActivity
        // Pairs with the unregister in onDestroyView so onEventMainThread only receives events
        // while the view exists.
        EventBusHelper.getInstance().register(this)
        return inflater?.inflate(R.layout.fragment_popular, null, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.id_topview).text = "推荐"
        // Tapping the error text retries the same request path as a pull.
        requireView().findViewById<TextView>(R.id.id_popular_error).setOnClickListener { initData() }
        // Load-more stays off until a response with users arrives.
        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).setPullLoadEnable(false)
        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).setPullRefreshEnable(true)
        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).setXListViewListener(this)
        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).setRefreshTime(DateUtil.formatNow("yyyy-MM-dd HH:mm"))
        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A row without a user_tag is ignored; with one, its UserBase and list position
                // are passed to MemberSpaceActivity.
                val o = view!!.getTag(R.id.user_tag)
                o?.let {
                    val userBase = o as UserBase
                    val intent = Intent(YYApplication.getInstance(), MemberSpaceActivity::class.java)
                    intent.putExtra("position", position)
                    intent.putExtra("userBase", userBase as Serializable)
                    startActivity(intent)
                }
            }
        })
        popularAdapter = PopularAdapter(activity as HomeActivity, fragmentManager)
        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).setAdapter(popularAdapter)
        initData()
    }

    /**
     * Starting from addCount 0, calls run with 0, 1 and 2; on the fourth, addCount is 3, so a
     * toast shows and load-more turns off.
     */
    private fun initData() {
        // at most three pages are requested until the next refresh
        if (addCount > 2) {
            ToastUtil.show("没有更多数据了ಥ_ಥ")
            requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).setPullLoadEnable(false)
        } else {
            ApiClient.getInstance().getVideoGirlUser(GetVideoGirlUserResponse::class.java, this)
        }
    }

    /**
     * Resetting the counter and clearing the adapter before initData makes the next response start
     * a fresh set of pages.
     */
    override fun onRefresh() {
        addCount = 0
        popularAdapter?.clearData()
        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).setPullLoadEnable(false)
        initData()
    }

    override fun onLoadMore() {
        initData()
    }

    override fun onResponeStart(url: String?) {
        if (activity != null) {
            (activity as HomeActivity).showLoadingDialog("正在加载...")
        }
    }

    override fun onLoading(url: String?, count: Long, current: Long) {

    }

    /**
     * The dialog is dismissed before the view check, so it closes even when the view is gone.
     */
    override fun onSuccess(url: String?, result: Any?) {
        if (activity != null) {
            (activity as HomeActivity).dismissLoadingDialog()
        }

        // Guards against a response arriving after the view was destroyed, when requireView would
        // throw.
        if (view?.findViewById<TowHeadRefreshListView>(R.id.id_popular_list) != null) {
            requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).stopRefresh()
            requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).stopLoadMore()
            // Responses for any other URL are ignored beyond stopping the spinners.
            if ("/onlineDating/getVideoGirlUser" == url) {
                if (result != null && result is GetVideoGirlUserResponse) {
                    val listUser = result.listUser
                    if (listUser != null) {
                        // The counter rises only when the list is non-null, so responses without a
                        // list do not use up the limit.
                        addCount++
                        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).setPullLoadEnable(true)
                        if (requireView().findViewById<TextView>(R.id.id_popular_error) != null) {
                            requireView().findViewById<TextView>(R.id.id_popular_error).visibility = View.GONE
                        }
                        popularAdapter?.setData(listUser)
                        popularAdapter?.notifyDataSetChanged()
                    } else {
                        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).setPullLoadEnable(false)
                        if (requireView().findViewById<TextView>(R.id.id_popular_error) != null) {
                            requireView().findViewById<TextView>(R.id.id_popular_error).visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Dismisses the loading dialog, then stops both spinners and shows the error view so the user
     * can retry by tapping it.
     */
    override fun onFailure(url: String?, throwable: Throwable?, errorCode: Int, msg: String?) {
        if (activity != null) {
            (activity as HomeActivity).dismissLoadingDialog()
        }
        // Unlike onSuccess, this checks the fragment's view itself before calling requireView.
        if (view == null) return
        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).stopLoadMore()
        requireView().findViewById<TowHeadRefreshListView>(R.id.id_popular_list).stopRefresh()
        requireView().findViewById<TextView>(R.id.id_popular_error).visibility = View.VISIBLE
    }

    override fun onVisible(visible: Boolean) {
        // Hands this fragment's menu container to HomeActivity each time visibility is reported,
        // whether visible is true or false.
        mContext?.setHeadMenuLinear(requireView().findViewById<LinearLayout>(R.id.dynamic_menu_view))
    }

    /**
     * Invoked through EventBusHelper; closes the home menu only when the event is non-null and
     * reports closing.
     */
    fun onEventMainThread(event: NearbyMenuClose?) {
        if (event != null && event.isClose()) {
            mContext?.closeHeadMenuHome()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.getInstance().unregister(this)
    }

}
