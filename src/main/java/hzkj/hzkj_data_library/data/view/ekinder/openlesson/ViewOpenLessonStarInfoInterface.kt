/*
 * One method per outcome; only the data case carries the OpenLessonStarInfoModel, so implementers
 * check no flag.
 */
package hzkj.hzkj_data_library.data.view.ekinder.openlesson

import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonStarInfoModel

/**
 * 公开课课节: no answer, the section, or none.
 */
interface ViewOpenLessonStarInfoInterface {
    fun starInfoNoResponse()

    fun starInfoWithData(_model: OpenLessonStarInfoModel)

    fun starInfoEmpty()
}
