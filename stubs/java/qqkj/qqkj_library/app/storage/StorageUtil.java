/* Stand-in for the maker's qqkj_library StorageUtil (no registry serves it): only getIns() is called. */
package qqkj.qqkj_library.app.storage;

public class StorageUtil {
    private static final StorageUtil _ins = new StorageUtil();

    public static StorageUtil getIns() {
        return _ins;
    }
}
