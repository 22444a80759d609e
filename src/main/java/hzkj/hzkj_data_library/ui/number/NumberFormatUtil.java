/*
 * Formats a double as text using the default locale's number format.
 */
package hzkj.hzkj_data_library.ui.number;

import java.text.NumberFormat;

public class NumberFormatUtil {
     //格式化数字
    public String _format_double_1(double _double){
        NumberFormat nf = NumberFormat.getNumberInstance();
        // For example, 3.14159 becomes "3.14" and 2.5 stays "2.5"; no trailing zeros are padded.
        nf.setMaximumFractionDigits(2); //保留两位小数
        return nf.format(_double);
    }
}
