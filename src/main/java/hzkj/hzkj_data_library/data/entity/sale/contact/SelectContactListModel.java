/*
 * Holds one selectable person as an id, a name and a head picture, all Strings. The no-argument
 * constructor leaves all three null, and the other constructor sets all three.
 */
package hzkj.hzkj_data_library.data.entity.sale.contact;

import java.io.Serializable;

public class SelectContactListModel implements Serializable {
    /**
     * 人员ID
     **/
    public String _user_id;
    /**
     * 人员名称
     **/
    public String _user_name;
    /**头像**/
    public String _user_head;

    public SelectContactListModel() {
    }

    public SelectContactListModel(String _param_id, String _param_name,String _param_user_head) {
        this._user_id = _param_id;
        this._user_name = _param_name;
        this._user_head = _param_user_head;
    }

}
