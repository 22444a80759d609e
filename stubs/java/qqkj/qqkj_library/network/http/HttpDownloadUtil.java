/* Stand-in for the maker's qqkj_library HttpDownloadUtil (no registry serves it): only getIns() is called. */
package qqkj.qqkj_library.network.http;

public class HttpDownloadUtil {
    private static final HttpDownloadUtil _ins = new HttpDownloadUtil();

    public static HttpDownloadUtil getIns() {
        return _ins;
    }
}
