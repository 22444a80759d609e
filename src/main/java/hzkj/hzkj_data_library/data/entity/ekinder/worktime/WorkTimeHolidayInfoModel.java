/*
 * Holds a success flag, message and code, with two int counters under obj that read 0 until set.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.worktime;

public class WorkTimeHolidayInfoModel {
    public ObjModel obj;
    public String message;
    public String code;
    public boolean success;

    public static class ObjModel {
        public int verify_deposit_hldy;
        public int deposit_hldy;
    }
}
