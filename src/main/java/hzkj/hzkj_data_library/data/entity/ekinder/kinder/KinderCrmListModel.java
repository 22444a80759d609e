/*
 * Holds the kindergarten list with success and message at the top level.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.kinder;

import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginCrmModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The CRM account's kindergartens, each as the CRM login gives one; no msg wrapper.
 */
public class KinderCrmListModel implements Serializable
{
    public boolean success;
    public String message;
    /**
     * The entry type belongs to UserLoginCrmModel, so changes there reach this list.
     */
    public ArrayList<UserLoginCrmModel.ObjModel> obj;
}
