package hzkj.hzkj_data_library.ui.uuid

import java.util.UUID

/**
 * 唯一标识: a random UUID without its dashes.
 */
object UUIDUtil {
    /**
     * The 36-character UUID string loses its four dashes, leaving 32 hex characters.
     */
    fun _get_uuid(): String = UUID.randomUUID().toString().replace("-", "")
}
