/*
 * Holds the single token string from the server, with no msg wrapper.
 */
package hzkj.hzkj_data_library.data.entity.ekinder.upload;

import java.io.Serializable;

/**
 * 上传凭证
 */
public class TokenModel implements Serializable {
    public String uptoken;
}
