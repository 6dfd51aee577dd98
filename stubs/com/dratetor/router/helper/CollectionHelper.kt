/*
 * Stand-in for the SDK core's analytics. The analytics service is not here: each record is written
 * as JSON to android.util.Log under the tag "Collection".
 */
package com.dratetor.router.helper

import android.util.Log
import com.alibaba.fastjson.JSON
import com.dratetor.router.model.CollectInfo

object CollectionHelper {
    @JvmStatic
    fun networkError(collectInfo: CollectInfo) {
        Log.i(TAG, "networkError " + JSON.toJSONString(collectInfo))
    }

    @JvmStatic
    fun collectEvent(collectInfo: CollectInfo) {
        Log.i(TAG, "event " + JSON.toJSONString(collectInfo))
    }

    private const val TAG = "Collection"
}
