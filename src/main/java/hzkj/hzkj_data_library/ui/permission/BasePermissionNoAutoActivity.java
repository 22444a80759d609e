package hzkj.hzkj_data_library.ui.permission;

/**
 * The permission base of the screens without auto layout: the same requests and callbacks as
 * BasePermissionActivity.
 */
public abstract class BasePermissionNoAutoActivity extends BasePermissionActivity {
}
