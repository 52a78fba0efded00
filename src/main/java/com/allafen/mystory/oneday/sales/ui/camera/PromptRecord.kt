/*
 * Holds a prompt's title and its highlighted, default and recorded flags as a serializable record.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import java.io.Serializable

class PromptRecord : Serializable {
    var isHighlighted = false
    var promptTitle: String = ""
    var isDefaultPrompt = false
    var isRecorded = false
}
