/*
 * Shows one red-envelope group as a scrolling list with a countdown to the group's next start
 * time, a rotating native ad and an optional result dialog. The group arrives as serialized bytes
 * in the arguments and is parsed once in onCreate. User actions and timers call the presenter, and
 * its answers come back through the HongBaoListContact.View callbacks, which update the adapter
 * and hide the loading or refresh indicator. Timed work (the countdown tick, ad rotation, delayed
 * messages, the initial result dialog) is posted as numbered messages through the injected message
 * handler, and handleMessage dispatches each one. onDestroyView removes the callback so no tick
 * reaches unbound views.
 */
package com.ralreza.jtt.hongbaolist

import android.os.Bundle
import android.os.Message
import android.support.v7.widget.AppCompatImageButton
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.baidu.mobad.feeds.NativeResponse
import com.ralreza.ads.BaiduAdFetcher as BaiDuAdFetcher
import com.ralreza.library.util.ImageLoader2
import com.ralreza.library.util.Logger
import com.ralreza.library.utils.ToastUtils
import com.ralreza.library.widget.HLActionBar
import com.ralreza.library.widget.HLImageView
import com.ralreza.library.widget.HLTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.elvetor.baizhuan.R
import com.valnodex.headline.base.AppDataCache as HLCache
import com.valnodex.headline.base.Navigator as HLRouter
import com.valnodex.headline.data.proto.AppProto.AppLinks
import com.valnodex.headline.data.proto.HongBaoProto.HongBao
import com.valnodex.headline.data.proto.HongBaoProto.HongBaoGroup
import com.valnodex.headline.data.proto.HongBaoProto.HongBaoResult
import com.valnodex.headline.data.proto.HongBaoProto.QiangHongBaoResponse
import com.valnodex.headline.data.proto.RouteProto.Route
import com.valnodex.headline.error.ExceptionHandler
import com.valnodex.headline.event.MessageHandler as LHandler
import com.valnodex.headline.support.TimeFormatter
import com.valnodex.headline.ui.base.BaseFragment
import com.valnodex.headline.ui.widget.LoadingLayout
import com.valnodex.headline.ui.widget.SquareTextView
import dagger.android.support.AndroidSupportInjection
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class HongBaoListFragment : BaseFragment(), HongBaoListContact.View, LHandler.MessageCallback {

    companion object {
        private const val TAG = "HongBaoListFragment"
        const val ARG_HONGBAO_GROUP = "arg_hongbao_group"

        /**
         * Message codes sent through lHandler and matched in handleMessage; each must stay
         * distinct.
         */
        private const val MSG_COUNT_DOWN = 1
        private const val MSG_SHOW_MESSAGE = 2
        private const val MSG_AD_ROTATE = 3
        private const val MSG_SHOW_RESULT = 4

        /**
         * The bytes value must be the serialized HongBaoGroup byte array, because onCreate casts
         * the argument back to ByteArray before parsing it. The route, when given, is stored as
         * its own serialized bytes under a separate key.
         */
        fun newInstance(route: Route?, bytes: Serializable): HongBaoListFragment {
            val args = Bundle()
            args.putSerializable(ARG_HONGBAO_GROUP, bytes)
            if (route != null) {
                args.putSerializable("arg_route", route.toByteArray())
            }
            val fragment = HongBaoListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var presenter: HongBaoListContact.Presenter

    @Inject
    lateinit var hlRouter: HLRouter

    @Inject
    lateinit var hlCache: HLCache

    @Inject
    lateinit var lHandler: LHandler

    @BindView(R.id.loading_layout)
    lateinit var loadingLayout: LoadingLayout

    @BindView(R.id.action_bar)
    lateinit var actionBar: HLActionBar

    @BindView(R.id.refresh_layout)
    lateinit var refreshLayout: SmartRefreshLayout

    @BindView(R.id.refresh)
    lateinit var refreshButton: AppCompatImageButton

    @BindView(R.id.count_down_time)
    lateinit var timeView: HLTextView

    @BindView(R.id.group)
    lateinit var hongBaoGroup: RecyclerView

    @BindView(R.id.ad_layout)
    lateinit var adLayout: View
    @BindView(R.id.ad_icon)
    lateinit var adIconView: HLImageView
    @BindView(R.id.ad_title)
    lateinit var adTitle: HLTextView
    @BindView(R.id.ad_sub_title)
    lateinit var adSubTitle: HLTextView

    @BindView(R.id.hour)
    lateinit var hourView: SquareTextView
    @BindView(R.id.minute)
    lateinit var minuteView: SquareTextView
    @BindView(R.id.second)
    lateinit var secondView: SquareTextView

    /**
     * Parsed in onCreate, so every view callback and the inner holder can read it without null
     * checks.
     */
    private lateinit var group: HongBaoGroup
    private lateinit var adapter: HongBaoListAdapter

    /**
     * Set when a grab request starts and cleared in onQiangResult or MSG_SHOW_MESSAGE, so repeated
     * taps send only one request at a time.
     */
    private var requesting = false

    private lateinit var baiDuAdFetcher: BaiDuAdFetcher
    /**
     * Filled by the ad callback; MSG_AD_ROTATE cycles through it using nativeIndex.
     */
    private var nativeRespList: List<NativeResponse>? = null
    private var nativeIndex = 0

    /**
     * Marks a pull-to-refresh in progress, so onGetLList finishes the refresh animation instead of
     * hiding loadingLayout.
     */
    private var refreshing = false

    /**
     * Next start time in seconds on the group's clock (device time plus timeOffset); written by
     * updateNextTime and read by the countdown tick.
     */
    private var nextStartTime = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the presenter, router, cache and handler are set
        // before any base-class code uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        val serializable = arguments!!.getSerializable(ARG_HONGBAO_GROUP) as ByteArray
        group = HongBaoGroup.parseFrom(serializable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hong_bao_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBar.addMenu(0).setIcon(R.drawable.nav_back)
        actionBar.title = group.name
        actionBar.setOnMenuClickListener(object : HLActionBar.OnMenuClickListener {
            override fun onMenuClick(menuItemId: Int): Boolean {
                getMainActivity().onBackPressed()
                return true
            }
        })

        // Only pull-down refresh is enabled. A pull reloads the list and takes the refreshing path
        // in onGetLList.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshing = true
                presenter.getList(group.id, false)
            }
        })

        // Asks for anything newer than the item at adapter index 0. A return of 0 means a request
        // started, -1 triggers a waiting toast, and any other value does nothing.
        refreshButton.setOnClickListener {
            if (adapter.itemCount > 0) {
                val ret = presenter.getLeast(group.id, adapter.getLeastId())
                if (ret == 0) {
                    loadingLayout.show()
                } else if (ret == -1) {
                    ToastUtils.show(it.context, "正在处理，请稍等……")
                }
            }
        }

        (hongBaoGroup.layoutManager as LinearLayoutManager).reverseLayout = true

        // One listener serves all rows; the clicked view's tag holds its HongBao, which
        // HongBaoHolder.update sets on every bind.
        val listener = View.OnClickListener {
            val id = it.id
            val tag = it.tag
            if (id == R.id.get_envelopes_btn || id == R.id.hongbao_content_tv) {
                // Both the grab button and the content text start a grab, guarded by requesting so
                // only one request runs at a time.
                if(requesting.not() && tag is HongBao) {
                    requesting = true
                    val ret = presenter.qiang(tag.id)
                    if (ret == 0) {
                        loadingLayout.show()
                    } else if (ret == -1) {
                        ToastUtils.show(it.context, "正在处理，请稍等……")
                    }
                }
            } else if (id == R.id.get_envelopes_rank_btn) {
                val hongbao = tag
                if (hongbao is HongBao) {
                    val linksData = hlCache.getGlobalConfig()?.linksData
                    if (linksData != null) {
                        val viewURL = AppLinks.parseFrom(linksData)
                        // The configured template's {id} is replaced by the envelope id. For
                        // example, a template ending in "r={id}" with id 42 opens a page ending in
                        // "r=42".
                        if (viewURL.hongBaoResult.isNotBlank()) {
                            hlRouter.openWeb(context, viewURL.hongBaoResult.replace("{id}", (hongbao).id.toString()))
                        }
                    }
                }
            }
        }
        adapter = HongBaoListAdapter(listener)
        hongBaoGroup.adapter = adapter

        // updateNextTime runs before the handler callback is set, but its first countdown tick is
        // delayed by a second, so the tick is still received.
        baiDuAdFetcher = BaiDuAdFetcher(context!!)
        updateNextTime()

        lHandler.setCallback(this)
        presenter.attach(this)

        // The first load shows loadingLayout and leaves refreshing false, so onGetLList hides the
        // loading layout afterwards.
        loadingLayout.show()
        presenter.getList(group.id, true)

        baiDuAdFetcher.loadAds("YOUR_BAIDU_AD_PLACE_ID", object : BaiDuAdFetcher.AdListener {
            override fun onAdsLoaded(nativeResponses: List<NativeResponse>) {
                nativeRespList = nativeResponses
                // The first response is shown at once, and rotation is scheduled only when there
                // is something to rotate to.
                bindAdView(nativeRespList!![0])
                if (nativeRespList!!.size > 1) {
                    lHandler.sendDelayed(MSG_AD_ROTATE, 0, 0, null, 5000)
                }
                adLayout.visibility = View.VISIBLE
                // The click goes to the response stored in the ad view's tag, so after a rotation
                // it reaches the ad currently shown.
                adLayout.setOnClickListener { v ->
                    if (v.tag is NativeResponse) {
                        (v.tag as NativeResponse).handleClick(view)
                    }
                }
            }
        })

        // The result dialog is posted as a message, so it opens after view setup has finished.
        if (group.hasResult()) {
            lHandler.sendObject(MSG_SHOW_RESULT, null)
        }
    }

    /**
     * Finds the first start time later than the group's current time, shows it, and starts the
     * one-second countdown. Start times are scanned in stored order and the loop stops at the
     * first later one, so they are expected to be ascending. If none is later, the views keep
     * their old text and no tick is scheduled. Example: device time 1000, timeOffset 50 and start
     * times 900, 1100, 1300 give nowOffset 1050, pick 1100 and show a 50-second countdown.
     */
    private fun updateNextTime() {
        if (group.startTimesCount != 0) {
            val now = (System.currentTimeMillis() / 1000L).toInt()
            val nowOffset = now + group.timeOffset
            val total = group.startTimesCount
            for (i in 0..total-1) {
                val time = group.getStartTimes(i)
                if (nowOffset < time) {
                    nextStartTime = time
                    // show count down time
                    val formatter = SimpleDateFormat("HH:mm", Locale.CHINA)
                    // Seconds are multiplied by 1000 because SimpleDateFormat takes milliseconds;
                    // the hour and minute use the device's default time zone.
                    timeView.text = getString(R.string.fragment_hong_bao_list_next_time,
                            formatter.format(nextStartTime.toLong() * 1000))
                    updateCountdownViews(nextStartTime - nowOffset)
                    lHandler.sendDelayed(MSG_COUNT_DOWN, 0, 0, null, 1000)
                    break
                }
            }
        } else {
            // the group has no hongbao start times
            timeView.text = getString(R.string.fragment_hong_bao_had_no_hong_bao)
            refreshButton.visibility = View.GONE
        }
    }

    /**
     * Clearing the callback and pending messages keeps queued ticks, rotations and toasts from
     * touching views after they are gone.
     */
    override fun onDestroyView() {
        lHandler.clearCallback()
        lHandler.removeMessages(MSG_AD_ROTATE)
        lHandler.removeMessages(MSG_COUNT_DOWN)
        lHandler.removeMessages(MSG_SHOW_MESSAGE)
        super.onDestroyView()
    }

    /**
     * An error goes to ExceptionHandler. A null or empty list leaves the adapter unchanged. Either
     * way the matching indicator is dismissed.
     */
    override fun onGetLList(append: Boolean, hongBaoList: List<HongBao>?, ex: Exception?) {
        if (ex != null) {
            ExceptionHandler.handle(context, ex, TAG)
        } else if (hongBaoList != null && hongBaoList.isNotEmpty()) {
            if (append) {
                adapter.addItems(hongBaoList)
            } else {
                adapter.setItems(hongBaoList)
            }
        }
        if (refreshing) {
            refreshing = false
            // The isInitialized checks guard against a presenter answer arriving before the views
            // are bound.
            if (::refreshLayout.isInitialized) {
                refreshLayout.finishRefresh()
            }
        } else {
            if (::loadingLayout.isInitialized) {
                loadingLayout.hide()
            }
        }
    }

    override fun onQiangResult(response: QiangHongBaoResponse?, ex: Exception?) {
        if (ex != null) {
            ExceptionHandler.handle(context, ex, TAG)
        } else if (response != null) {
            // Code -101 shows no dialog. Its message appears as a toast after group.delayTime
            // milliseconds, and requesting is cleared again at that time.
            if (response.code != -101) {
                ResultDialog.show(fragmentManager, response, {
                    if (response.needJump) {
                        hlRouter.openWeb(context, response.jumpUrl)
                    }
                })
            } else {
                lHandler.sendDelayed(MSG_SHOW_MESSAGE, 0, 0, response.message, group.delayTime)
            }
        }
        if (::loadingLayout.isInitialized) {
            loadingLayout.hide()
        }
        // Cleared in every case, including errors, so the next tap can grab again.
        requesting = false
    }

    override fun onGetLeastHongBao(hongBao: HongBao?, ex: Exception?) {
        if (ex != null) {
            ExceptionHandler.handle(context, ex, TAG)
        } else if (hongBao != null) {
            // Index 0 sits at the visual bottom because the layout manager uses reverseLayout, so
            // the newest envelope is inserted and scrolled into view there.
            adapter.insertLeast(hongBao)
            hongBaoGroup.scrollToPosition(0)
        }
        if (::loadingLayout.isInitialized) {
            loadingLayout.hide()
        }
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_COUNT_DOWN -> {
                // offset equals nextStartTime minus (now plus timeOffset), the same clock used in
                // updateNextTime. Example: next 1100, now 1040, timeOffset 50 gives 10 seconds
                // left.
                val diff = nextStartTime - (System.currentTimeMillis() / 1000L).toInt()
                val offset = diff - group.timeOffset
                // At zero the views show 00:00:00 once more. The following tick is negative, so
                // the code fetches the newest envelope and moves on to the next start time.
                if (offset >= 0) {
                    updateCountdownViews(offset)
                    lHandler.sendDelayed(MSG_COUNT_DOWN, 0, 0, null, 1000)
                } else {
                    if (adapter.itemCount > 0) {
                        // show loading and request the really hongbao for sure
                        loadingLayout.show()
                        presenter.getLeast(group.id, adapter.getLeastId())
                    }
                    // If no later start time remains, updateNextTime schedules nothing and the
                    // countdown stops.
                    updateNextTime()
                }
            }
            MSG_SHOW_MESSAGE -> {
                ToastUtils.show(context, msg.obj as String)
                requesting = false
            }
            MSG_AD_ROTATE -> {
                val list = nativeRespList!!
                // The index wraps around. With three ads it goes 0, 1, 2, 0, and the next rotation
                // is scheduled five seconds later.
                nativeIndex++
                if (nativeIndex >= list.size) {
                    nativeIndex = 0
                }
                val ad = list[nativeIndex]
                bindAdView(ad)
                lHandler.sendDelayed(MSG_AD_ROTATE, 0, 0, null, 5000)
            }
            // The dialog's action uses group.result; when needJump is set it navigates to the
            // stored route, otherwise it only logs.
            MSG_SHOW_RESULT -> {
                val result = group.result
                ResultDialog.show(fragmentManager, result, {
                    if (result.needJump) {
                        hlRouter.navigate(context, result.jumpRoute)
                    } else {
                        Logger.d(TAG, "do something")
                    }
                })
            }
        }
    }

    /**
     * The tag is set first so the ad layout's click handler always acts on the ad being displayed.
     */
    private fun bindAdView(ad: NativeResponse) {
        adLayout.tag = ad
        ImageLoader2.load(adIconView, ad.iconUrl)
        adTitle.text = ad.title
        adSubTitle.text = ad.desc
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds. Example: 3725 gives
     * hour 1, remainder 125, minute 2, remainder 5, shown as 01 02 05. Hours are not capped, so
     * 90000 seconds shows 25.
     */
    private fun updateCountdownViews(count: Int) {
        val hour = if (count >= 3600) (count / 3600) else 0
        val diffHour = count - hour * 3600
        hourView.text = "%02d".format(hour)
        val minute = if (diffHour >= 60) (diffHour / 60) else 0
        val diffMinute = diffHour - minute * 60
        minuteView.text = "%02d".format(minute)
        val second = if (diffMinute >= 1) (diffMinute / 1) else 0
        secondView.text = "%02d".format(second)
    }

    /**
     * Keeps the envelopes in list order; index 0 is the newest and, with reverseLayout, appears at
     * the bottom.
     */
    private inner class HongBaoListAdapter(private val listener: View.OnClickListener) : RecyclerView.Adapter<HongBaoHolder>() {

        private val data = ArrayList<HongBao>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HongBaoHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_hong_bao_item, parent, false)
            itemView.findViewById<View>(R.id.get_envelopes_btn).setOnClickListener(listener)
            itemView.findViewById<View>(R.id.hongbao_content_tv).setOnClickListener(listener)
            itemView.findViewById<View>(R.id.get_envelopes_rank_btn).setOnClickListener(listener)
            return HongBaoHolder(itemView)
        }

        override fun onBindViewHolder(holder: HongBaoHolder, position: Int) {
            holder.update(data[position])
        }

        override fun getItemCount(): Int {
            return data.size
        }

        /**
         * The change is announced from the old size, so only the new tail rows are bound. An empty
         * list notifies a zero-length range.
         */
        fun addItems(items: List<HongBao>) {
            val start = itemCount
            data.addAll(items)
            notifyItemRangeInserted(start, items.size)
        }

        fun setItems(items: List<HongBao>) {
            data.clear()
            data.addAll(items)
            notifyDataSetChanged()
        }

        fun insertLeast(hongBao: HongBao) {
            data.add(0, hongBao)
            notifyItemInserted(0)
        }

        /**
         * Returns the id at index 0, which refreshes and countdown expiry send to the presenter,
         * or 0 when the list is empty.
         */
        fun getLeastId(): Int {
            return if (data.isNotEmpty()) data[0].id else 0
        }

    }

    /**
     * An inner class, because the time label reads the outer group's serverTime.
     */
    private inner class HongBaoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val fastestLayout: View = itemView.findViewById(R.id.fastest_layout)
        private val fastestView: HLTextView = fastestLayout.findViewById(R.id.fastest)
        private val luckiestLayout: View = itemView.findViewById(R.id.luckiest_layout)
        private val luckiestView: HLTextView = luckiestLayout.findViewById(R.id.luckiest)
        private val bestLayout: View = itemView.findViewById(R.id.best_layout)
        private val bestView: HLTextView = bestLayout.findViewById(R.id.best)
        private val startTimeView: HLTextView = itemView.findViewById(R.id.publish_envelopes_time_tv)
        private val publishName: HLTextView = itemView.findViewById(R.id.publish_user_name)
        private val hongbaoName: HLTextView = itemView.findViewById(R.id.hongbao_name)
        private val hongbaoContentView: HLTextView = itemView.findViewById(R.id.hongbao_content_tv)
        private val checkoutRankBtn: View = itemView.findViewById(R.id.get_envelopes_rank_btn)
        private val getEnvelopesBtn: View = itemView.findViewById(R.id.get_envelopes_btn)
        /**
         * Holds the same view as hongbaoContentView, using it as a click target whose tag is set
         * separately from its text.
         */
        private val hongbaoContentTarget: View = itemView.findViewById(R.id.hongbao_content_tv)

        /**
         * Views are recycled, so every bind resets the tags, the text and the three result
         * layouts.
         */
        fun update(hongBao: HongBao) {
            getEnvelopesBtn.tag = hongBao
            hongbaoContentTarget.tag = hongBao
            checkoutRankBtn.tag = hongBao
            val context = itemView.context
            val publisher = hongBao.pusher
            publishName.text = publisher.name
            hongbaoName.text = hongBao.name
            hongbaoContentView.text = hongBao.content
            // Both timestamps are in seconds and are converted to milliseconds; the group's
            // serverTime is the reference point.
            startTimeView.text = TimeFormatter.formatTimestamp(group.serverTime * 1000L,
                    hongBao.publishTime * 1000L)
            // All three result rows are hidden first, and only the types present in resultsList
            // are shown again. If a type appears twice, the later entry's text remains.
            fastestLayout.visibility = View.GONE
            bestLayout.visibility = View.GONE
            luckiestLayout.visibility = View.GONE
            if (hongBao.resultsCount > 0) {
                val results = hongBao.resultsList
                for(result in results) {
                    val user = result.user
                    // user names are inserted into HTML, so they are escaped first
                    val name = TextUtils.htmlEncode(user.name)
                    val moneyType = result.moneyType
                    // Amounts are read from the field that matches moneyType; any other type
                    // leaves 0.
                    var money = 0
                    when (moneyType) {
                        HongBaoResult.MoneyType.MONEY -> {
                            money = result.money
                        }
                        HongBaoResult.MoneyType.GOLD -> {
                            money = result.gold
                        }
                    }
                    val t = result.type ?: continue
                    when (t) {
                        HongBaoResult.ResultType.fastest -> {
                            fastestLayout.visibility = View.VISIBLE
                            // The stored amount is divided by 100 for display. For example, 1234
                            // is passed to the format string as 12.34.
                            fastestView.text = Html.fromHtml(context.getString(
                                    R.string.activity_hong_bao_list_item_fastest, name,
                                    money / 100.0f))
                        }
                        HongBaoResult.ResultType.luckiest -> {
                            luckiestLayout.visibility = View.VISIBLE
                            luckiestView.text = Html.fromHtml(context.getString(
                                    R.string.activity_hong_bao_list_item_luckiest, name,
                                    money / 100.0f))
                        }
                        HongBaoResult.ResultType.highest -> {
                            bestLayout.visibility = View.VISIBLE
                            bestView.text = Html.fromHtml(context.getString(
                                    R.string.activity_hong_bao_list_item_best, name,
                                    money / 100.0f))
                        }
                    }
                }
                // The ranking button appears only when the envelope has at least one result.
                checkoutRankBtn.visibility = View.VISIBLE
            } else {
                checkoutRankBtn.visibility = View.GONE
            }
        }

    }

}
