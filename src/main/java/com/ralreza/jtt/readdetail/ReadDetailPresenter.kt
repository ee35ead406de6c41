/*
 * Fetches and submits a reading task by id, posting protobuf-encoded requests through netModel and
 * sending each outcome to the view through lHandler. Each request gets a callback that turns the
 * reply into either a parsed protobuf message or an exception. It passes that object to lHandler
 * under a message code: GET_ITEM for fetches and SUBMIT_ITEM for submits. handleMessage then reads
 * the code and the object's type to choose the view method. attach must run first so the view is
 * set and lHandler has this presenter as its callback.
 */
package com.ralreza.jtt.readdetail

import android.os.Message
import com.valnodex.headline.data.proto.ReadTaskProto
import com.valnodex.headline.error.ApiException
import com.valnodex.headline.event.MessageHandler as LHandler
import com.valnodex.headline.net.BytesCallback as NetCallback
import com.valnodex.headline.net.HttpClient as NetModel

class ReadDetailPresenter(val netModel: NetModel, val lHandler: LHandler): ReadDetailContact.Presenter {
    /**
     * Nullable, and every view call uses a safe call, so results that arrive while it is null are
     * dropped; detach clears only the handler callback and leaves this set.
     */
    var view: ReadDetailContact.View? = null

    companion object {
        private const val TAG = "ReadDetailPresenter"
        /**
         * Message codes shared by the callbacks and handleMessage; the two values must stay
         * distinct or fetch and submit results would reach the wrong view method.
         */
        private const val GET_ITEM = 1
        private const val SUBMIT_ITEM = 2
    }

    override fun attach(view: ReadDetailContact.View) {
        this.view = view
        this.lHandler.setCallback(this)
    }

    override fun detach() {
        this.lHandler.clearCallback()
    }

    override fun getTask(id: Int) {
        val build = ReadTaskProto.GetTaskRequest.newBuilder()
            .setId(id)
            .build()
        this.netModel.post("https://api.example/reading/getTask", build.toByteArray(), GetItemCallback())
    }

    override fun submit(id: Int) {
        val build = ReadTaskProto.SubmitTaskRequest.newBuilder()
            .setId(id)
            .build()
        netModel.post("https://api.example/reading/submit", build.toByteArray(), SubmitItemCallback())
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            GET_ITEM -> {
                when {
                    // An Exception is matched first; an obj of any other type, such as null,
                    // matches no branch and is silently ignored.
                    msg.obj is Exception -> view?.onItem(null, msg.obj as Exception)
                    msg.obj is ReadTaskProto.ReadingTask -> {
                        view?.onItem(msg.obj as ReadTaskProto.ReadingTask, null)
                    }
                }
            }
            SUBMIT_ITEM -> {
                when {
                    msg.obj is Exception -> view?.onTaskResponse(null, msg.obj as Exception)
                    msg.obj is ReadTaskProto.SubmitTaskResponse -> {
                        view?.onTaskResponse(msg.obj as ReadTaskProto.SubmitTaskResponse, null)
                    }
                }
            }
            else -> {

            }
        }
    }

    inner class GetItemCallback : NetCallback {
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // code 1 means the request succeeded; anything else is reported as an API error
            if (code == 1) {
                // The parsed task is sent under GET_ITEM, so handleMessage delivers it as
                // onItem(task, null).
                val parseFrom = ReadTaskProto.ReadingTask.parseFrom(data)
                lHandler.sendObject(GET_ITEM, parseFrom)
            } else {
                // Reusing onFailure means a code such as 0 becomes ApiException(0, msg) and
                // reaches the view as onItem(null, e), the same way as a network error.
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception) {
            lHandler.sendObject(GET_ITEM, e)
        }
    }

    inner class SubmitItemCallback : NetCallback {
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Works like GetItemCallback, but it parses a SubmitTaskResponse and tags it
            // SUBMIT_ITEM, so the result goes to onTaskResponse.
            if (code == 1) {
                val parseFrom = ReadTaskProto.SubmitTaskResponse.parseFrom(data)
                lHandler.sendObject(SUBMIT_ITEM, parseFrom)
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception) {
            lHandler.sendObject(SUBMIT_ITEM, e)
        }
    }

}
