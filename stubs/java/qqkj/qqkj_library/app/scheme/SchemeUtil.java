/* Stand-in for the maker's qqkj_library SchemeUtil (no registry serves it): only getIns() is called. */
package qqkj.qqkj_library.app.scheme;

public class SchemeUtil {
    private static final SchemeUtil _ins = new SchemeUtil();

    public static SchemeUtil getIns() {
        return _ins;
    }
}
