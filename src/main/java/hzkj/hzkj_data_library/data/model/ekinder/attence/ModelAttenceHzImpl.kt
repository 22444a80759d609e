/*
 * Maps each attendance call onto the kindergarten cache bridge. Reads hand over the map, no keys
 * and a new empty entity to parse into, while the one write gets a generic result. Callers receive
 * Any? and cast to the entity named here. The map passes through unchanged, so its values must
 * already be non-null.
 */
package hzkj.hzkj_data_library.data.model.ekinder.attence

import hzkj.hzkj_data_library.base.global.get_cache
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceDepartmentInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInDayStatisticsListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMineStatisticsListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceInMonthStatisticsListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttencePunchCardNumberInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.AttenceSettingListModel

/**
 * 考勤: requests go through the kindergarten cache bridge, each parsed as its entity.
 */
class ModelAttenceHzImpl : ModelAttenceInterface {
    /**
     * A new entity is built per call, so no parsed state is shared between requests.
     */
    override fun _get_attence_department_number_info(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttenceDepartmentInfoModel())

    /**
     * Parses into the punch counts, dk_count and wdk_count.
     */
    override fun _get_attence_punch_card_number_info(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttencePunchCardNumberInfoModel())

    /**
     * The day statistics info and list calls parse into different models.
     */
    override fun _get_attence_in_day_statistics_list_info(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttenceInDayStatisticsListInfoModel())

    override fun _get_attence_in_month_statistics_info(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttenceInMonthStatisticsInfoModel())

    /**
     * The shift list parses into AttenceListModel.
     */
    override fun _get_attence_shift_list(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttenceListModel())

    /**
     * The punched and not-punched lists run the same code into the same model; only the caller's
     * map sets them apart.
     */
    override fun _get_attence_already_punch_card_list(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttencePunchCardListModel())

    override fun _get_attence_none_punch_card_list(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttencePunchCardListModel())

    /**
     * Parses into AttenceSettingListModel, the list of attendance ways.
     */
    override fun _get_attence_setting_list(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttenceSettingListModel())

    override fun _get_attence_in_day_statistics_list(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttenceInDayStatisticsListModel())

    override fun _get_attence_in_mine_statistics_list(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttenceInMineStatisticsListModel())

    override fun _get_attence_in_month_statistics_list(_map: Map<String, Any>): Any? = get_cache()._bridg_object(_map, arrayOf(), AttenceInMonthStatisticsListModel())

    /**
     * This is the only write here; it goes through _bridg_result instead of parsing into an
     * entity.
     */
    override fun _insert_attence_model(_map: Map<String, Any>): Any? = get_cache()._bridg_result(_map)
}
