package com.ralreza.jtt.readtask

import android.os.Message
import com.google.protobuf.InvalidProtocolBufferException
import com.valnodex.headline.data.proto.ReadTaskProto
import com.valnodex.headline.error.ApiException
import com.valnodex.headline.event.MessageHandler as LHandler
import com.valnodex.headline.net.BytesCallback as NetCallback
import com.valnodex.headline.net.HttpClient as NetModel

class ReadTaskPresenter(
        val netModel: NetModel,
        val lHandler: LHandler
) : ReadTaskContact.Presenter {

    companion object {
        // Message id carrying the result of getItems
        private const val GetItems = 1
    }

    private var view: ReadTaskContact.View? = null

    override fun attach(view: ReadTaskContact.View) {
        this.view = view
        lHandler.setCallback(this)
    }

    override fun getItems() {
        netModel.post("http://api.example/reading/getItems", null, GetItemsCallback())
    }

    override fun handleMessage(msg: Message) {
        // Results arriving with no attached view are dropped, as is an obj that is neither
        // Exception nor List.
        view?.let {
            when (msg.what) {
                GetItems -> {
                    if (msg.obj is Exception) {
                        it.onItems(null, msg.obj as Exception)
                    } else if (msg.obj is List<*>) {
                        it.onItems(msg.obj as List<*>, null)
                    }
                }
            }
        }
    }


    override fun detach() {
        lHandler.clearCallback()
    }

    inner class GetItemsCallback : NetCallback {

        @Throws(InvalidProtocolBufferException::class)
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Only code 1 counts as success. Any other code goes through onFailure, so the view
            // gets an ApiException under the same message id.
            if (code == 1) {
                // A malformed payload makes parseFrom throw InvalidProtocolBufferException, which
                // leaves this method and never reaches the view.
                val items = ReadTaskProto.Reading.ReadingItemList.parseFrom(data)
                lHandler.sendObject(GetItems, items.itemsList)
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception) {
            lHandler.sendObject(GetItems, e)
        }
    }
}
