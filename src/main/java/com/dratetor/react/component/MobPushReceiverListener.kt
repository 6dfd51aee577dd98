/*
 * Receives MobPush callbacks and forwards notification arrival and opening to PushHelper, tagging
 * each with a channel label from channelType and logging it first. Custom messages and tag and
 * alias results are accepted and ignored.
 */
package com.dratetor.react.component

import android.content.Context

import com.mob.pushsdk.MobPushCustomMessage
import com.mob.pushsdk.MobPushNotifyMessage
import com.mob.pushsdk.MobPushReceiver
import com.wysd.push.PushHelper
import com.wysd.push.util.PushLog

class MobPushReceiverListener : MobPushReceiver {
    override fun onNotifyMessageReceive(context: Context, mobPushNotifyMessage: MobPushNotifyMessage) {
        val type = channelType(mobPushNotifyMessage.channel)
        PushLog.d("消息到达：$type")
        PushHelper.getInstance().onNotifyMessageReceive(type, mobPushNotifyMessage.messageId)
    }

    override fun onNotifyMessageOpenedReceive(context: Context, mobPushNotifyMessage: MobPushNotifyMessage) {
        val type = channelType(mobPushNotifyMessage.channel)
        PushLog.d("点击事件：$type")
        PushHelper.getInstance().notificationClickEvent(type, mobPushNotifyMessage.messageId)
    }

    override fun onCustomMessageReceive(context: Context, mobPushCustomMessage: MobPushCustomMessage) {
    }

    override fun onTagsCallback(context: Context, tags: Array<String>, operation: Int, errorCode: Int) {
    }

    override fun onAliasCallback(context: Context, alias: String, operation: Int, errorCode: Int) {
    }

    companion object {

        /**
         * Maps the integer channel to a label: 0 gives "MOB", 1 gives "H", 2 gives "M", and any
         * other value, negatives included, falls through to "O". The result is therefore never
         * empty.
         */
        fun channelType(channel: Int): String {
            when (channel) {
                0 -> return "MOB"
                1 -> return "H"
                2 -> return "M"
                else -> return "O"
            }
        }
    }
}
