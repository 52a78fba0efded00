/*
 * Moves the prompt highlight to the record after the given position in the fragment's prompt
 * buffer, clears the highlight on records whose title differs from it, and unhighlights the record
 * after it unless position is the second-to-last index. The adapter is then refreshed on the UI
 * thread.
 */
package com.allafen.mystory.oneday.sales.ui.camera

class PromptHighlightUpdate(private val position: Int, private val fragment: Camera2VideoFragment) {
    fun run() {
        if (position == 0 && fragment.promptsBufferList.size > 0) {
            fragment.promptsBufferList[1].isHighlighted = true
        }
        fragment.promptsBufferList[position + 1].isHighlighted = true
        for (record in fragment.promptsBufferList) {
            if (record.promptTitle != fragment.promptsBufferList[position + 1].promptTitle) {
                record.isHighlighted = false
            }
        }
        if (position != fragment.promptsBufferList.size - 2) {
            fragment.promptsBufferList[position + 2].isHighlighted = false
        }

        fragment.activity?.runOnUiThread {
            fragment.mPromptsAdapter?.notifyDataSetChanged()
        }
    }
}
