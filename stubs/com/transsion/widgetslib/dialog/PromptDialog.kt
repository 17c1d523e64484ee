// Stand-in for the widget library's PromptDialog (not served by any registry here): a plain
// AlertDialog with the builder calls this module makes.
package com.transsion.widgetslib.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

class PromptDialog(context: Context) : AlertDialog(context) {

    class Builder(context: Context) {
        private val mDialog = PromptDialog(context)

        fun setTitle(title: CharSequence?) = apply { mDialog.setTitle(title) }

        fun setMessage(message: CharSequence?) = apply { mDialog.setMessage(message) }

        fun setView(view: View) = apply { mDialog.setView(view) }

        fun setCancelable(cancelable: Boolean) = apply { mDialog.setCancelable(cancelable) }

        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { mDialog.setCanceledOnTouchOutside(cancel) }

        fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener) =
            apply { mDialog.setButton(BUTTON_POSITIVE, text, listener) }

        fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener) =
            apply { mDialog.setButton(BUTTON_NEGATIVE, text, listener) }

        fun create(): PromptDialog = mDialog
    }
}
