/*
 * Shows a result dialog after a red-packet grab request. It displays either a money or gold amount
 * or a text message, together with a rotating native ad. The companion's show overloads turn a
 * response into arguments through newInstance, onCreate reads those arguments back into fields,
 * and onViewCreated fills the views from the fields. Ads load asynchronously, and when more than
 * one arrives, a self-rescheduling AD message cycles through them every five seconds. The main
 * button dismisses the dialog and then runs the caller's listener, while the close button only
 * dismisses it.
 */
package com.ralreza.jtt.hongbaolist

import android.os.Bundle
import android.os.Message
import android.support.v4.app.FragmentManager
import android.view.View
import butterknife.BindView
import butterknife.OnClick
import com.baidu.mobad.feeds.NativeResponse
import com.ralreza.ads.BaiduAdFetcher as BaiDuAdFetcher
import com.ralreza.library.util.ImageLoader2
import com.ralreza.library.widget.HLButton
import com.ralreza.library.widget.HLImageView
import com.ralreza.library.widget.HLTextView
import com.elvetor.baizhuan.R
import com.valnodex.headline.data.proto.HongBaoProto
import com.valnodex.headline.event.MessageHandler as LHandler
import com.valnodex.headline.ui.base.BaseDialogFragment as BaseDialog
import java.util.Locale

class ResultDialog : BaseDialog(), View.OnClickListener, LHandler.MessageCallback {

    companion object {
        private val TAG = "ResultDialog"

        private val ARG_MONEY = "arg_money"
        private val ARG_GOLD = "arg_gold"
        private val ARG_CONTENT = "arg_content"
        private val ARG_BUTTON_TITLE = "arg_button_title"

        /**
         * The response type decides the content: MONEY passes only money, GOLD passes only gold,
         * and TIPS passes only the content text. Any other type leaves dialog null, so nothing is
         * shown and the listener never runs.
         */
        fun show(fragmentManager: FragmentManager?, response: HongBaoProto.QiangHongBaoResponse, listener: () -> Unit) {
            if (fragmentManager == null) return
            var dialog: ResultDialog? = null

            when (response.type) {
                HongBaoProto.QiangHongBaoResponse.HongBaoResponseType.MONEY -> {
                    dialog = newInstance(response.money, 0, response.buttonTitle, null)
                }
                HongBaoProto.QiangHongBaoResponse.HongBaoResponseType.GOLD -> {
                    dialog = newInstance(0, response.gold, response.buttonTitle, null)
                }
                HongBaoProto.QiangHongBaoResponse.HongBaoResponseType.TIPS -> {
                    dialog = newInstance(0, 0, response.buttonTitle, response.content)
                }
                else -> {

                }
            }

            if (dialog != null) {
                dialog.listener = listener
                dialog.show(fragmentManager, TAG)
            }
        }

        /**
         * Always builds with zero money and zero gold, passing the response's content and button
         * title.
         */
        fun show(fragmentManager: FragmentManager?, response: HongBaoProto.NengQiangHongBaoResponse, listener: () -> Unit) {
            if (fragmentManager == null) return
            val dialog = newInstance(0, 0, response.buttonTitle, response.content)
            dialog.listener = listener
            dialog.show(fragmentManager, TAG)

        }

        /**
         * Packs the display values into the fragment's arguments Bundle, which onCreate later
         * unpacks into fields.
         */
        private fun newInstance(money: Int = 0, gold: Int = 0, buttonTitle: String, content: String?): ResultDialog {
            val arguments = Bundle()
            arguments.putInt(ARG_MONEY, money)
            arguments.putInt(ARG_GOLD, gold)
            arguments.putString(ARG_CONTENT, content)
            arguments.putString(ARG_BUTTON_TITLE, buttonTitle)
            val fragment = ResultDialog()
            fragment.arguments = arguments
            fragment.setCanceledOnTouchOutside(false)
            return fragment
        }


        /**
         * Message id for ad rotation, matched in handleMessage.
         */
        private val AD = 1
    }

    @BindView(R.id.label)
    lateinit var labelView: HLTextView
    @BindView(R.id.income)
    lateinit var incomeView: HLTextView
    @BindView(R.id.unit)
    lateinit var unitView: HLTextView
    @BindView(R.id.btn)
    lateinit var button: HLButton

    @BindView(R.id.error_content)
    lateinit var errorContent: HLTextView

    @BindView(R.id.ad_layout)
    lateinit var adLayout: View
    @BindView(R.id.ad_image)
    lateinit var adImage: HLImageView
    @BindView(R.id.ad_text)
    lateinit var adText: HLTextView

    // baidu ad
    private lateinit var baiDuAdFetcher: BaiDuAdFetcher
    /**
     * Holds the ads from the latest load; handleMessage reads it only after onAdsLoaded has set
     * it.
     */
    private var nativeRespList: List<NativeResponse>? = null
    /**
     * Index of the ad on screen; it starts at 0 to match the ads[0] shown on load.
     */
    private var nativeIndex: Int = 0

    private var money: Int = 0
    private var gold: Int = 0
    private var btnTitle: String? = null
    private var content: String? = null

    /**
     * Set only by the show overloads; it runs after the main button dismisses the dialog.
     */
    private var listener: (() -> Unit)? = null

    private lateinit var lHandler: LHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // The arguments are expected to come from newInstance, so the bundle is asserted non-null.
        content = bundle!!.getString(ARG_CONTENT)
        money = bundle.getInt(ARG_MONEY)
        gold = bundle.getInt(ARG_GOLD)
        btnTitle = bundle.getString(ARG_BUTTON_TITLE)

        lHandler = LHandler()
    }

    override fun getLayoutId(): Int = R.layout.fragment_hong_bao_result

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null content selects amount mode. Money wins over gold and is stored in hundredths:
        // money 150 gives "1.50" with the money unit. With gold 30 and money 0 it gives "30". With
        // both at zero it gives "0", and the unit text is left unset.
        if (content == null) {
            labelView.visibility = View.VISIBLE
            incomeView.visibility = View.VISIBLE
            unitView.visibility = View.VISIBLE
            incomeView.text = if (money > 0) {
                unitView.text = getString(R.string.income_unit_money)
                String.format(Locale.CHINA, "%.2f", money.toFloat() / 100f)
            } else if (gold > 0) {
                unitView.text = getString(R.string.income_unit_gold)
                String.format(Locale.CHINA, "%d", gold)
            } else {
                "0"
            }
        } else {
            errorContent.visibility = View.VISIBLE
            errorContent.text = content
        }
        button.text = btnTitle
        // The callback is registered before the ad load can schedule any AD message.
        lHandler.setCallback(this)

        // 获取百度广告
        baiDuAdFetcher = BaiDuAdFetcher(context!!)
        baiDuAdFetcher.loadAds("YOUR_BAIDU_AD_PLACE_ID", object : BaiDuAdFetcher.AdListener {
            override fun onAdsLoaded(ads: List<NativeResponse>) {
                nativeRespList = ads
                // native ad
                setAdView(ads[0])
                // Rotation is only needed with two or more ads; the first AD message arrives after
                // 5000 ms.
                if (ads.size > 1) {
                    // 启动轮询
                    lHandler.sendDelayed(AD, 0, 0, null, 5*1000)
                }

                // The click reads the ad from the layout's tag, which setAdView updates, so it
                // always opens the ad currently shown.
                adLayout.setOnClickListener {
                    val adResponse = it.tag
                    if (adResponse is NativeResponse) {
                        adResponse.handleClick(view)
                    }
                }
            }
        })
    }

    override fun handleMessage(msg: Message) {
        // Once the fragment is detached, the message is dropped and not rescheduled, which ends
        // the rotation.
        if (context == null) return

        when(msg.what) {
            AD -> {
                val list = nativeRespList!!
                // Wraps around: with 3 ads, the index goes 0, 1, 2, 0.
                nativeIndex++
                if (nativeIndex >= list.size) nativeIndex = 0

                setAdView(list[nativeIndex])

                // Each AD message schedules the next one, so the ads keep cycling every five
                // seconds.
                lHandler.sendDelayed(AD, 0, 0, null, 5*1000)
            }
        }
    }

    @OnClick(R.id.close, R.id.btn)
    override fun onClick(view: View) {
        when (view.id) {
            R.id.close -> {
                dismiss()
            }
            R.id.btn -> {
                // The dialog is dismissed before the listener runs, so the listener acts after the
                // dialog has closed.
                dismiss()
                listener?.invoke()
            }
        }
    }

    /**
     * Stores the ad in the layout's tag so the click handler can find the matching NativeResponse.
     */
    private fun setAdView(response: NativeResponse) {
        adLayout.tag = response
        ImageLoader2.loadImage(adImage, response.imageUrl)
        adText.text = response.title
    }
}
