/*
 * Builds ACTION_GET_CONTENT intents that let the user pick an openable audio, Office or PDF file.
 * Each builder sets a broad wildcard type and then narrows it with EXTRA_MIME_TYPES. No state is
 * kept, so the builders can be called in any order. The companion holds three distinct integer
 * codes.
 */
package hzkj.hzkj_data_library.ui.intent

import android.content.Intent

class IntentUtil {

    //音频
    fun _go_music(): Intent {
        val mimeTypes =
            arrayOf(
                "audio/aac",
                "audio/mp3",
                "audio/m4a",
                "audio/mpeg",
                "audio/ogg",
                "audio/wav",
                "audio/webm",
                "audio/3gpp",
                "audio/amr"
            )
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("audio/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
    }

    //Office
    fun _go_office(): Intent {
        val mimeTypes =
            arrayOf(
                "application/msword",
                "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/x-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/vnd.ms-excel"
            )
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("application/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
    }

    //PDF
    fun _go_pdf(): Intent {
        val mimeTypes =
            arrayOf(
                "application/pdf"
            )
        return Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("application/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
    }

    companion object {
        val MUSIC_CODE = 3333
        val OFFICE_CODE = 4444
        val PDF_CODE = 5555
    }
}
