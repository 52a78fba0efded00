/*
 * Measures microphone loudness: start opens an 8 kHz mono 16-bit recorder, getAmplitude reads one
 * buffer and returns its peak sample, and stop releases the recorder.
 */
package com.allafen.mystory.oneday.ui.camera

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

class SoundMeter {
    private var ar: AudioRecord? = null
    private var minSize = 0
    fun start() {
        // Releasing any previous recorder first lets start be called again without leaving the old
        // one open.
        ar?.release()
        minSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT)
        ar = AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minSize)
        ar!!.startRecording()
    }

    fun stop() {
        if (ar != null) {
            ar!!.stop()
            ar!!.release()
            ar = null
        }
    }

    /**
     * Must run after start and before stop, since ar is dereferenced with !! and throws otherwise.
     * The result is the largest absolute sample, e.g. samples -300 and 120 give 300.
     */
    fun getAmplitude(): Int? {
        val buffer = ShortArray(minSize)
        ar!!.read(buffer, 0, minSize)
        var max = 0
        for (s in buffer) {
            if (Math.abs(s.toInt()) > max) {
                max = Math.abs(s.toInt())
            }
        }
        return max
    }
}
