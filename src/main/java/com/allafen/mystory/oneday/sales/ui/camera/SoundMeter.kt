/*
 * Measures microphone loudness by one of two paths chosen by API level. Above Android 10 (Q), an
 * AudioRecord at 8000 Hz mono 16-bit PCM is read directly; otherwise a MediaRecorder writing to
 * /dev/null reports its maximum amplitude. Callers call start, then poll amplitude, then call stop
 * to release the recorder. On the AudioRecord path, start must run before amplitude, because
 * amplitude dereferences ar with !!. The started flag guards only the MediaRecorder path against
 * double starts.
 */
package com.allafen.mystory.oneday.sales.ui.camera

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import java.io.IOException

class SoundMeter {
    private var mediaRecorder: MediaRecorder? = null
    private var ar: AudioRecord? = null
    /**
     * Buffer length from getMinBufferSize, reused as the sample count for each amplitude read.
     */
    private var minSize = 0
    private var started = false
    fun start() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            minSize = AudioRecord.getMinBufferSize(
                8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            )
            ar = AudioRecord(
                MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minSize
            )
            ar!!.startRecording()
        } else {
            startMediaRecorder()
        }
    }

    fun stop() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            ar?.stop()
            ar?.release()
        } else {
            if (mediaRecorder != null) {
                mediaRecorder?.release()
                mediaRecorder = null
            }
        }

        started = false;
    }

    private fun startMediaRecorder() {
        if (started) {
            return
        }
        if (mediaRecorder == null) {
            mediaRecorder = MediaRecorder()
            try {
                mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
                mediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                mediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                // Writing to /dev/null discards the recording; only the level reported by
                // maxAmplitude is used.
                mediaRecorder!!.setOutputFile("/dev/null")
                mediaRecorder!!.prepare()
                mediaRecorder?.start()
            } catch (e: IllegalStateException) {
                e.printStackTrace();
                // On a failed setup, the recorder is released and nulled, so amplitude reads 0 and
                // a later start retries.
                mediaRecorder?.release()
                mediaRecorder = null
            } catch (e: IOException) {
                e.printStackTrace();
                mediaRecorder?.release()
                mediaRecorder = null
            }
            // This is set only when setup succeeded, so later start() calls return early until stop()
            // runs.
            started = mediaRecorder != null;
        }
    }

    private fun getAmplitudeFromMediaRecorder(): Int {
        // Yields 0 when no recorder is running.
        return mediaRecorder?.maxAmplitude ?: 0
    }

    val amplitude: Int?
        get() {
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // Blocks to read one buffer of samples and returns the largest absolute value; for
                // example, samples -300, 120 and 250 give 300.
                val buffer = ShortArray(minSize)
                ar!!.read(buffer, 0, minSize)
                var max = 0
                for (s in buffer) {
                    if (Math.abs(s.toInt()) > max) {
                        max = Math.abs(s.toInt())
                    }
                }
                max
            } else {
                getAmplitudeFromMediaRecorder()
            }
        }
}
