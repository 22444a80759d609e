/*
 * Holds one menu entry: an id, a name, two remark texts, an int icon value and a selected flag.
 * Several constructors each fill a different subset of these and leave the rest at Java defaults.
 */
package hzkj.hzkj_data_library.data.entity.menu;

import java.io.Serializable;

public class MenuListModel implements Serializable {
    /**
     * 菜单ID
     **/
    public String _menu_id;
    /**
     * 菜单名称
     **/
    public String _menu_name;
    /**
     * 菜单描述
     **/
    public String _menu_remark;
    /**
     * 菜单描述
     **/
    public String _menu_remark_1;
    /**
     * 菜单图标
     **/
    public int _menu_icon;
    /**
     * 是否选中
     **/
    public boolean _menu_select;

    public MenuListModel() {
    }

    public MenuListModel(String _param_id, String _param_name) {
        this._menu_id = _param_id;
        this._menu_name = _param_name;
        this._menu_select = false;
    }

    /**
     * Sets neither id nor remark_1, so _menu_id and _menu_remark_1 stay null. _menu_select is not
     * assigned here but is still false by default.
     */
    public MenuListModel(String _param_name, String _param_remark, int _param_icon) {
        this._menu_name = _param_name;
        this._menu_remark = _param_remark;
        this._menu_icon = _param_icon;
    }

    public MenuListModel(String _param_id, String _param_name, String _param_remark) {
        this._menu_id = _param_id;
        this._menu_name = _param_name;
        this._menu_remark = _param_remark;
        this._menu_select = false;
    }

    public MenuListModel(String _param_id, String _param_name, String _param_remark, String _param_remark_1) {
        this._menu_id = _param_id;
        this._menu_name = _param_name;
        this._menu_remark = _param_remark;
        this._menu_remark_1 = _param_remark_1;
        this._menu_select = false;
    }

    /**
     * The only constructor that takes the selected state from the caller. The others either set it
     * false or leave it at its false default.
     */
    public MenuListModel(String _param_id, String _param_name, boolean _param_select) {
        this._menu_id = _param_id;
        this._menu_name = _param_name;
        this._menu_select = _param_select;
    }

}
