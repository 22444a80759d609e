package hzkj.hzkj_data_library.ui.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间格式化
 */
class DateFormatUtil {
    /** yyyy-MM-dd HH:mm:ss */
    fun _get_time_4(_date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(_date)
}
