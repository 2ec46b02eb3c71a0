/*
 * Shared dialog click handler that dismisses the dialog, whichever button was pressed.
 */
package com.telvera.hgwya1

import android.content.DialogInterface

internal object AdErrDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
