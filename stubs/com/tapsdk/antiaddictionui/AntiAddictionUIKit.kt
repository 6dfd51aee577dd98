/*
 * Stand-in for the TapTap anti-addiction service. It keeps init's config and callback, answers
 * startup with 500 (the player may play), and keeps the session: the started user, whether the
 * game is entered, and each user's age range from real-name verification (-1 while unverified).
 * The kit's own dialogs are not here: the host reports what the player did in them with
 * playerAction and certify.
 */
package com.tapsdk.antiaddictionui

import android.app.Activity
import com.tapsdk.antiaddiction.Config

object AntiAddictionUIKit {
    private var callback: ((Int, Map<String, Any>?) -> Unit)? = null
    private val ageRanges = HashMap<String, Int>()

    var config: Config? = null
        private set
    var userId: String? = null
        private set
    var inGame = false
        private set

    @JvmStatic
    fun init(activity: Activity?, config: Config, callback: (Int, Map<String, Any>?) -> Unit) {
        this.config = config
        this.callback = callback
    }

    @JvmStatic
    fun startup(activity: Activity?, userId: String) {
        this.userId = userId
        callback?.invoke(LOGIN_SUCCESS, null)
    }

    @JvmStatic
    fun getAgeRange(): Int = userId?.let { ageRanges[it] } ?: -1

    @JvmStatic
    fun exit() {
        userId = null
    }

    @JvmStatic
    fun leaveGame() {
        inGame = false
    }

    @JvmStatic
    fun enterGame() {
        inGame = true
    }

    /** The real-name verification of a user gave this age range. */
    fun certify(userId: String, ageRange: Int) {
        ageRanges[userId] = ageRange
    }

    /** The player's action in the kit's dialogs, e.g. 1001 switch account, 9002 closed. */
    fun playerAction(code: Int) {
        callback?.invoke(code, null)
    }

    private const val LOGIN_SUCCESS = 500
}
