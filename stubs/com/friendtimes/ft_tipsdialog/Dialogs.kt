/*
 * Replacement for the maker's dialog library: a dialog built from a layout, and a dialog with a
 * title, a message and two buttons.
 */
package com.friendtimes.ft_tipsdialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View

class FtExtendDialog(context: Context, val contentView: View) : Dialog(context) {
    init {
        setContentView(contentView)
    }
}

class FTDialogUtil private constructor() {

    private var dialog: FtExtendDialog? = null

    /** Inflates the layout, hands its view to onView, and returns the dialog holding it. */
    fun initDialog(context: Context?, layoutId: Int, onView: (View) -> Unit,
                   onDismiss: DialogInterface.OnDismissListener?): FtExtendDialog? {
        context ?: return null
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        onView(view)
        return FtExtendDialog(context, view).also {
            it.setOnDismissListener(onDismiss)
            dialog = it
        }
    }

    /** Shows or hides the dialog that initDialog built last. */
    fun setShow(show: Boolean) {
        if (show) dialog?.show() else dialog?.dismiss()
    }

    companion object {
        private val instance = FTDialogUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}

class TipsDialogUtil private constructor() {

    /** negativeChoice answers the confirm button and postiveChoice the cancel button. */
    interface ChoiceButton {
        fun negativeChoice()
        fun postiveChoice()
    }

    private var choiceButton: ChoiceButton? = null

    fun setChoiceButton(choiceButton: ChoiceButton) {
        this.choiceButton = choiceButton
    }

    fun showBaseDialog(context: Context, title: String, message: String, confirm: String, cancel: String,
                       tag: String, cancelable: Boolean) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(confirm) { _, _ -> choiceButton?.negativeChoice() }
            .setNegativeButton(cancel) { _, _ -> choiceButton?.postiveChoice() }
            .show()
    }

    companion object {
        private val instance = TipsDialogUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
