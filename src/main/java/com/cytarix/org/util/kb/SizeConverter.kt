/*
 * Formats a byte count using the largest unit that keeps the number at or above 1, up to TB, with
 * at most two decimals.
 */
package com.cytarix.org.util.kb

/**
 * 文件大小换算: bytes to B / KB / MB / GB text.
 */
enum class SizeConverter {
    /** 保留两位小数, trailing zeros trimmed, e.g. 1536 -> "1.5KB" */
    BTrim;

    fun convert(_size: Number): String {
        var _value = _size.toDouble()
        val _units = arrayOf("B", "KB", "MB", "GB", "TB")
        var _unit = 0
        // Stops at TB, so 2048 TB stays "2048TB".
        while (_value >= 1024 && _unit < _units.size - 1) {
            _value /= 1024
            _unit++
        }
        // toPlainString keeps 1000 bytes as "1000B" rather than "1E+3B" once trailing zeros are
        // stripped.
        return java.math.BigDecimal(_value).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + _units[_unit]
    }
}
