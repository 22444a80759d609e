/*
 * Keeps the version entry type of UpdateKinderModel, so both forms read the same four fields.
 */
package hzkj.hzkj_data_library.data.entity.update;

import java.io.Serializable;

/**
 * The CRM form of UpdateKinderModel: success and obj at the top level.
 */
public class UpdateCrmModel implements Serializable
{
    public boolean success;
    public String message;
    public UpdateKinderModel.MsgModel.ObjModel obj;
}
