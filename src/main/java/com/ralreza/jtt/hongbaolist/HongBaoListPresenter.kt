/*
 * Presenter that sends three protobuf POST requests for a group's item list, the latest item, and
 * a qiang call, and hands the results to an attached view. Each kind of request has its own
 * cancelable handle, so only one of that kind can be pending at a time. Callbacks parse the bytes
 * and post the outcome to lHandler with a what code; attach sets this presenter as lHandler's
 * callback. handleMessage then passes the result or error to the view and clears the handle. The
 * pageFlag cursor is shared between getList and the list results.
 */
package com.ralreza.jtt.hongbaolist

import android.os.Message
import com.google.protobuf.InvalidProtocolBufferException
import com.ralreza.library.util.Logger
import com.valnodex.headline.data.proto.HongBaoProto
import com.valnodex.headline.error.ApiException
import com.valnodex.headline.event.MessageHandler as LHandler
import com.valnodex.headline.net.RequestHandle as Cancelable
import com.valnodex.headline.net.BytesCallback as NetCallback
import com.valnodex.headline.net.HttpClient as NetModel

class HongBaoListPresenter(private val netModel: NetModel, private val lHandler: LHandler) : HongBaoListContact.Presenter {
    /**
     * A non-null handle means a request of that kind is pending; handleMessage or detach clears
     * it.
     */
    private var listCancelable: Cancelable? = null
    private var qiangHongBaoCancelable: Cancelable? = null
    private var leastCancelable: Cancelable? = null

    private var view: HongBaoListContact.View? = null
    /**
     * Paging cursor sent with each list request. Zero asks for the first page, and each successful
     * list reply replaces it.
     */
    private var pageFlag = 0L

    override fun attach(view: HongBaoListContact.View) {
        this.view = view
        lHandler.setCallback(this)
    }

    /**
     * With view null, handleMessage returns early for any result that still arrives. Nulling the
     * handles lets new requests start after a later attach.
     */
    override fun detach() {
        view = null
        lHandler.clearCallback()
        listCancelable?.cancel()
        qiangHongBaoCancelable?.cancel()
        leastCancelable?.cancel()
        listCancelable = null
        qiangHongBaoCancelable = null
        leastCancelable = null
    }

    /**
     * Returns -1 without sending while a latest request is pending, and 0 once posted.
     */
    override fun getLeast(groupId: Int, leastId: Int): Int {
        if (leastCancelable != null) {
            return -1
        }
        val request = HongBaoProto.GetLeastHongBaoRequest.newBuilder()
                .setGroupId(groupId)
                .setLeastId(leastId)
                .build()
        leastCancelable = netModel.post("https://api.example/hongBao/getLatest", request.toByteArray(), GetLeastHongBaoCallback())
        return 0
    }

    override fun getList(groupId: Int, refresh: Boolean): Int {
        if (listCancelable != null) {
            return -1
        }
        // Refresh restarts paging: after a page that set pageFlag to 42, a refresh sends 0
        // instead.
        if (refresh) {
            pageFlag = 0L
        }

        val request = HongBaoProto.GetHongBaoListRequest.newBuilder()
                .setGroupId(groupId)
                .setPageFlag(pageFlag)
                .build()
        listCancelable = netModel.post("https://api.example/hongBao/getHongBaoList", request.toByteArray(), GetHongBaoListCallback(refresh))
        return 0
    }

    override fun qiang(hongbaoId: Int): Int {
        if (qiangHongBaoCancelable != null) {
            return -1
        }
        val request = HongBaoProto.QiangHongBaoRequest.newBuilder()
                .setHongbaoId(hongbaoId)
                .build()
        qiangHongBaoCancelable = netModel.post("https://api.example/hongBao/qiang", request.toByteArray(), QiangHongBaoCallback())
        return 0
    }

    /**
     * Every handled branch clears its handle on success and on failure, so an error never blocks
     * the next request of that kind.
     */
    override fun handleMessage(msg: Message) {
        val view = this.view ?: return
        when (msg.what) {
            GetList -> {
                if (msg.obj is Exception) {
                    view.onGetLList(false, null, msg.obj as Exception?)
                } else {
                    val list = msg.obj as HongBaoProto.HongBao.List
                    // The cursor moves only on success, so a failed page is asked for again with
                    // the same flag.
                    pageFlag = list.pageFlag
                    Logger.d(TAG, "page flag: $pageFlag")
                    // arg1 is 1 when the request was a refresh
                    view.onGetLList(msg.arg1 == 0, list.hongBaoList, null)
                }
                listCancelable = null
            }
            GetLeastHongBao -> {
                if (msg.obj is Exception) {
                    view.onGetLeastHongBao(null, msg.obj as Exception?)
                } else if (msg.obj is HongBaoProto.HongBao) {
                    view.onGetLeastHongBao(msg.obj as HongBaoProto.HongBao?, null)
                } else {
                    // Reached when obj is null, that is, an empty latest body, so the view gets
                    // neither an item nor an error.
                    view.onGetLeastHongBao(null, null)
                }
                leastCancelable = null
            }
            Qiang -> {
                if (msg.obj is Exception) {
                    view.onQiangResult(null, msg.obj as Exception?)
                } else {
                    view.onQiangResult(msg.obj as HongBaoProto.QiangHongBaoResponse, null)
                }
                qiangHongBaoCancelable = null
            }
            else -> {

            }
        }
    }

    /**
     * The refresh flag travels through the message as arg1, 1 or 0, since the callback runs apart
     * from the original call.
     */
    private inner class GetHongBaoListCallback internal constructor(val refresh: Boolean) : NetCallback {
        @Throws(InvalidProtocolBufferException::class)
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Only code 1 is parsed. Any other code becomes an ApiException routed through
            // onFailure, so the view sees one error path.
            if (code == 1) {
                lHandler.sendWithObject(GetList, if (refresh) 1 else 0, 0, HongBaoProto.HongBao.List.parseFrom(data))
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception?) {
            lHandler.sendObject(GetList, e)
        }
    }

    private inner class QiangHongBaoCallback : NetCallback {
        @Throws(InvalidProtocolBufferException::class)
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // codes 1, -101 and 0 all carry a response body for the view
            if (code == 1 || code == -101 || code == 0) {
                // The server's code and msg are copied into the parsed response so the view can
                // tell the three accepted codes apart.
                val response = HongBaoProto.QiangHongBaoResponse.parseFrom(data)
                        .toBuilder()
                        .setCode(code)
                        .setMsg(msg)
                        .build()
                lHandler.sendObject(Qiang, response)
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception?) {
            lHandler.sendObject(Qiang, e)
        }
    }

    private inner class GetLeastHongBaoCallback : NetCallback {
        @Throws(InvalidProtocolBufferException::class)
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            if (code == 1) {
                // Code 1 with an empty body is posted as a null object rather than parsed.
                if (data != null && data.isEmpty()) {
                    lHandler.sendObject(GetLeastHongBao, null)
                } else {
                    lHandler.sendObject(GetLeastHongBao, HongBaoProto.HongBao.parseFrom(data))
                }
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception?) {
            lHandler.sendObject(GetLeastHongBao, e)
        }
    }

    companion object {
        private const val TAG = "HongBaoListPresenter"
        /**
         * Message what codes matched in handleMessage; they must stay distinct.
         */
        private const val GetList = 1
        private const val Qiang = 2
        private const val GetLeastHongBao = 3
    }
}
