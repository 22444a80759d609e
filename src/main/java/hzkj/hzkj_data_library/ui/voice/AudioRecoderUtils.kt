/*
 * Records microphone audio as AMR-NB into a "record" folder under the app cache, naming each file
 * by its start time. While a recording runs, a runnable on the main looper reports the level and
 * the elapsed time every 100 ms. stopRecord ends that loop, finishes the file and passes its path
 * to the listener. startRecord must come before stopRecord, and a start that fails leaves nothing
 * for stopRecord to stop.
 */
package hzkj.hzkj_data_library.ui.voice

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import hzkj.hzkj_data_library.base.global.get_app_context
import java.io.File
import kotlin.math.log10

/**
 * 录音: records AMR to the app's cache folder, reporting the level (dB) and the time every
 * 100 ms, and the file on stop.
 */
class AudioRecoderUtils {

    interface OnAudioStatusUpdateListener {
        fun onUpdate(db: Double, time: Long)

        fun onStop(filePath: String?)
    }

    private var _recorder: MediaRecorder? = null
    private var _file_path: String? = null
    private var _start_time = 0L
    private var _listener: OnAudioStatusUpdateListener? = null
    /**
     * Bound to the main looper, so the listener's callbacks run on the UI thread.
     */
    private val _handler = Handler(Looper.getMainLooper())
    private val _update = object : Runnable {
        override fun run() {
            // Returns without posting again once _recorder is null, so the loop also stops by
            // itself.
            val _amplitude = _recorder?.maxAmplitude ?: return
            // Level is 20·log10(amplitude): an amplitude of 1000 gives 60 dB, and 0 or 1 give 0.0
            // so the log never gets zero.
            _listener?.onUpdate(if (_amplitude > 1) 20 * log10(_amplitude.toDouble()) else 0.0, System.currentTimeMillis() - _start_time)
            // Posting itself again keeps the updates coming every 100 ms until it is removed.
            _handler.postDelayed(this, 100)
        }
    }

    fun setOnAudioStatusUpdateListener(listener: OnAudioStatusUpdateListener) {
        _listener = listener
    }

    fun startRecord() {
        val _dir = File(get_app_context()?.cacheDir, "record").apply { mkdirs() }
        _file_path = File(_dir, "${System.currentTimeMillis()}.amr").path
        try {
            _recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile(_file_path)
                prepare()
                start()
            }
            _start_time = System.currentTimeMillis()
            _handler.post(_update)
        } catch (e: Exception) {
            _recorder?.release()
            _recorder = null
            _file_path = null
        }
    }

    fun stopRecord(): Long {
        // With no recording running, it returns 0 and onStop is not called.
        val _recorder_now = _recorder ?: return 0L
        // Updates stop before the recorder does, so none reads a stopped recorder.
        _handler.removeCallbacks(_update)
        try {
            _recorder_now.stop()
        } catch (e: RuntimeException) {
            _file_path?.let { File(it).delete() }
            _file_path = null
        }
        _recorder_now.release()
        _recorder = null
        _listener?.onStop(_file_path)
        // The result is measured from the successful start, not from the stop.
        return System.currentTimeMillis() - _start_time
    }
}
