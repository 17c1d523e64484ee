package com.syretro.nebula.librarybase.utils

import com.transsion.widgetslib.dialog.PromptDialog

/**
 * Shows the dialog that the builder makes and returns it.
 */
fun PromptDialog.Builder.weLifeShow(): PromptDialog = create().also { it.show() }
