/*
 * Declares the attendance model: eleven reads covering department and punch counts, day and month
 * statistics, shifts, punch lists and settings, plus one insert.
 */
package hzkj.hzkj_data_library.data.model.ekinder.attence

/**
 * 考勤接口模型: each call returns the parsed answer, or null when the request fails.
 */
interface ModelAttenceInterface {
    /**
     * Each call takes one request map and returns Any?, so the caller casts the result to the
     * entity that ModelAttenceHzImpl parses for it.
     */
    fun _get_attence_department_number_info(_map: Map<String, Any>): Any?

    fun _get_attence_punch_card_number_info(_map: Map<String, Any>): Any?

    fun _get_attence_in_day_statistics_list_info(_map: Map<String, Any>): Any?

    fun _get_attence_in_month_statistics_info(_map: Map<String, Any>): Any?

    fun _get_attence_shift_list(_map: Map<String, Any>): Any?

    fun _get_attence_already_punch_card_list(_map: Map<String, Any>): Any?

    fun _get_attence_none_punch_card_list(_map: Map<String, Any>): Any?

    fun _get_attence_setting_list(_map: Map<String, Any>): Any?

    fun _get_attence_in_day_statistics_list(_map: Map<String, Any>): Any?

    fun _get_attence_in_mine_statistics_list(_map: Map<String, Any>): Any?

    fun _get_attence_in_month_statistics_list(_map: Map<String, Any>): Any?

    fun _insert_attence_model(_map: Map<String, Any>): Any?
}
