/*
 * Fetches a list of hongbao groups and queries one group's right over HTTP, then passes each
 * result or exception through a message handler back to an attached view. Each request kind has
 * its own handle. While that handle is non-null, repeat calls are ignored, and handleMessage
 * clears it once the reply is delivered. The network callbacks only parse replies and forward
 * objects with sendObject, and handleMessage picks the view method by message code. attach
 * registers the presenter as the handler's callback, and detach cancels both pending requests.
 */
package com.ralreza.jtt.hongbaogroups

import android.os.Message
import com.google.protobuf.InvalidProtocolBufferException
import com.valnodex.headline.data.proto.HongBaoProto
import com.valnodex.headline.error.ApiException
import com.valnodex.headline.event.MessageHandler as LHandler
import com.valnodex.headline.net.RequestHandle as Cancelable
import com.valnodex.headline.net.BytesCallback as NetCallback
import com.valnodex.headline.net.HttpClient as NetModel

class HongBaoGroupPresenter(
        private val netModel: NetModel,
        private val lHandler: LHandler) : HongBaoGroupContact.Presenter {

    companion object {
        private const val MSG_GET_GROUP_LIST = 1
        private const val MSG_QUERY_RIGHT = 2
    }

    private var view: HongBaoGroupContact.View? = null
    private var groupCancelable: Cancelable? = null
    private var queryRightCancelable: Cancelable? = null

    override fun getGroupList() {
        // While a list request is pending this call does nothing, until handleMessage resets
        // groupCancelable.
        if (groupCancelable != null) {
            return
        }
        // The list request is posted with a null body.
        groupCancelable = netModel.post("https://hongbao.example/hongBao/getGroupList", null, GetGroupListCallback())
    }

    override fun queryRight(group: HongBaoProto.HongBaoGroup) {
        if (queryRightCancelable != null) {
            return
        }
        val request = HongBaoProto.QueryRightRequest.newBuilder()
                .setGroupId(group.id)
                .build()
        // The callback keeps the group, so the reply can be merged into a copy of it.
        queryRightCancelable = netModel.post("https://hongbao.example/hongBao/qiangWenHao",
                request.toByteArray(), QueryRightCallback(group))
    }

    override fun attach(view: HongBaoGroupContact.View) {
        this.view = view
        // Registers this presenter so that messages sent through lHandler reach handleMessage.
        lHandler.setCallback(this)
    }

    override fun detach() {
        lHandler.clearCallback()
        groupCancelable?.cancel()
        groupCancelable = null
        queryRightCancelable?.cancel()
        queryRightCancelable = null
    }

    override fun handleMessage(msg: Message) {
        // With no view attached the message is dropped, and the handle reset below is skipped too.
        val view = this.view ?: return
        val obj = msg.obj
        when (msg.what) {
            MSG_GET_GROUP_LIST -> {
                if (obj is Exception) {
                    view.onGroupList(null, obj)
                } else if (obj is List<*>) {
                    // The cast is unchecked, and it relies on GetGroupListCallback sending only an
                    // ArrayList of HongBaoGroup.
                    view.onGroupList(obj as List<HongBaoProto.HongBaoGroup>, null)
                }
                // Clearing the handle after delivery lets getGroupList start a new request.
                groupCancelable = null
            }
            MSG_QUERY_RIGHT -> {
                if (obj is Exception) {
                    view.onQueryRight(null, obj)
                } else if (obj is HongBaoProto.HongBaoGroup) {
                    view.onQueryRight(obj, null)
                }
                queryRightCancelable = null
            }
        }
    }

    inner class QueryRightCallback(private val group: HongBaoProto.HongBaoGroup) : NetCallback {

        @Throws(InvalidProtocolBufferException::class)
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Code 0 carries a GroupRight that is set on a copy of the group. Code 1 returns the
            // group unchanged. Any other code becomes an ApiException.
            when (code) {
                0 -> {
                    // A parse failure here is thrown out of onSuccess and does not go through
                    // onFailure.
                    val groupRight = HongBaoProto.GroupRight.parseFrom(data)
                    lHandler.sendObject(MSG_QUERY_RIGHT, group.toBuilder()
                            .setRight(groupRight)
                            .build())
                }

                1 -> {
                    lHandler.sendObject(MSG_QUERY_RIGHT, group)
                }

                else -> {
                    onFailure(ApiException(code, msg))
                }
            }
        }

        override fun onFailure(e: Exception?) {
            // If e is null, handleMessage matches neither branch and only clears
            // queryRightCancelable.
            lHandler.sendObject(MSG_QUERY_RIGHT, e)
        }
    }

    inner class GetGroupListCallback : NetCallback {

        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Here only code 1 counts as success, unlike QueryRightCallback, where code 0 carries
            // data.
            if (code == 1) {
                try {
                    val arrayList = arrayListOf<HongBaoProto.HongBaoGroup>()
                    val groupList = HongBaoProto.HongBaoGroupList.parseFrom(data)
                    // This is the current epoch time in seconds, truncated to Int.
                    val now = (System.currentTimeMillis() / 1000).toInt()
                    // make leftTime relative to the current time in seconds
                    for (group in groupList.groupsList) {
                        // For example, a leftTime of 1000 with now at 900 is stored as 100
                        // seconds.
                        arrayList.add(group.toBuilder()
                                .setLeftTime(group.leftTime - now)
                                .build())
                    }
                    lHandler.sendObject(MSG_GET_GROUP_LIST, arrayList)
                } catch (e: Exception) {
                    // Parse errors are reported as a failure message, not thrown.
                    onFailure(e)
                }
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception?) {
            lHandler.sendObject(MSG_GET_GROUP_LIST, e)
        }
    }
}
