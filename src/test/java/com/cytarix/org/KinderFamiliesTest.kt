/*
 * Runs the library's kindergarten presenters against a local EvaluateServer and checks what their
 * view callbacks report. Before every test, _start points the kinder domain setting at the
 * server's port, selects the cloud interface paths and logs in, so every later request runs as
 * that user. Each test builds a presenter around one of the view objects declared here and calls
 * it inside _heard._call. Each view callback reduces its model to a few fields through
 * _heard._say, and the assertions expect _call to return those values joined by spaces. Tests stop
 * the server partway through to reach the failure callbacks, and they flip
 * _set_cloud_or_app(false) to check the app paths.
 */
package com.cytarix.org

import evaluate.server.EvaluateServer
import hzkj.hzkj_data_library.base.global._set_cloud_or_app
import hzkj.hzkj_data_library.base.properties._set_estimate_interface
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementListModel
import hzkj.hzkj_data_library.data.entity.ekinder.announcement.AnnouncementTypeListModel
import hzkj.hzkj_data_library.data.entity.ekinder.attence.*
import hzkj.hzkj_data_library.data.entity.ekinder.home.HomeMoreMenuListModel
import hzkj.hzkj_data_library.data.entity.ekinder.kinder.KinderCrmListModel
import hzkj.hzkj_data_library.data.entity.ekinder.message.copy.MessageCopyModel
import hzkj.hzkj_data_library.data.entity.ekinder.observeevaluate.ObserveEvaListModel
import hzkj.hzkj_data_library.data.entity.ekinder.openlesson.OpenLessonStarInfoModel
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.comment.result.PresenterHzAnnouncementCommentResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.list.PresenterHzAnnouncementListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.result.PresenterHzAnnouncementResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.announcement.type.PresenterHzAnnouncementTypeListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.department.PresenterHzAttenceDepartmentNumberInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.punch.PresenterHzAttencePunchCardNumberInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.statistics.day.PresenterHzAttenceInDayStatisticsListInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.statistics.month.PresenterHzAttenceInMonthStatisticsInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.info.time.PresenterHzAttenceTimeInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.normal.PresenterHzAttenceNormalListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.punch.PresenterHzAttencePunchCardListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.setting.PresenterHzAttenceSettingListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.shift.PresenterHzAttenceShiftListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.statistics.day.PresenterHzAttenceInDayStatisticsListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.statistics.mine.PresenterHzAttenceInMineStatisticsListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.list.statistics.month.PresenterHzAttenceInMonthStatisticsListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.attence.result.PresenterHzAttenceResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.grade.result.PresenterHzGradeResultImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.kinder.kinder.PresenterCrmKinderListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.mainmenu.list.PresenterHzHomeMoreMenuListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.message.copy.list.PresenterHzCopyMessageListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list.PresenterHzDailyObserEvalGroupListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.observeevaluate.list.PresenterHzDailyObserEvalListImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.openlesson.info.PresenterHzOpenLessonStarInfoImpl
import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterHzUserInfoImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementListInterface
import hzkj.hzkj_data_library.data.view.ekinder.announcement.ViewAnnouncementTypeListInterface
import hzkj.hzkj_data_library.data.view.ekinder.attence.*
import hzkj.hzkj_data_library.data.view.ekinder.kinder.ViewCrmKinderListInterface
import hzkj.hzkj_data_library.data.view.ekinder.mainmenu.ViewMainMoreMenuListInterface
import hzkj.hzkj_data_library.data.view.ekinder.message.ViewCopyMessageListInterface
import hzkj.hzkj_data_library.data.view.ekinder.observeevaluate.ViewDailyObserveEvaListInterface
import hzkj.hzkj_data_library.data.view.ekinder.openlesson.ViewOpenLessonStarInfoInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The library's kindergarten families, each called as another app of the maker calls it: log in to
 * the kindergarten, create the family's presenter with a view, call it. The stand-in answers.
 */
@RunWith(RobolectricTestRunner::class)
class KinderFamiliesTest {
    /**
     * Started fresh by _start for every test. Several tests call stop on it themselves before
     * their last assertions, to drive the presenters into their request-failed branches.
     */
    private lateinit var _server: EvaluateServer
    /**
     * One record shared by the login in _start and by every view object below, so whatever any
     * callback says during a _call block is what that block returns.
     */
    private val _heard = Heard()

    @Before
    fun _start() {
        // ServerHelper.start hands back the running server and its port. The port is the only link
        // between the presenters and this server, through the URL set on the next line.
        val (_s, _port) = ServerHelper.start()
        _server = _s
        _set_estimate_interface("_kinder_domain_url", "https://localhost:$_port")
        // true selects the cloud paths, which the assertions show as /api/attendance/icd/... and
        // /api/campusNoticeIcd/.... Tests that set false expect the shorter app paths instead.
        _set_cloud_or_app(true)
        // The login goes through _call like every other request, but its returned text is
        // discarded. A failed login therefore shows up only as wrong results later, such as a
        // missing user id on records written by the server.
        _heard._call { PresenterHzUserInfoImpl(object : ViewUserLoginInfoInterface {
            override fun _user_login_failed(_message: String) { _heard.add("failed") }
            override fun _user_login_success(_model: UserLoginModel.MsgModel.ObjModel) { _heard.add("in") }
        })._user_login("13900000001", "kinder123") }
    }

    /**
     * Runs after every test, including those that already stopped the server themselves.
     */
    @After
    fun _stop() = _server.stop()



    /**
     * Generic result view shared by the write presenters: attendance, notices, comments, grades
     * and the time query. It reports the flag, the interface path and the message, which gives
     * strings like "true /api/... <message>"; _other is ignored.
     */
    private val _result = object : ViewBaseResultInterface {
        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) = _heard._say(_result, _interface_name, _message)
    }

    /**
     * Collects the raw models passed to the day-statistics list and department-info callbacks. The
     * first test then writes each one through an ObjectOutputStream, which throws if a model is
     * not serializable.
     */
    private val _models = ArrayList<Any?>()

    /**
     * One object implements every attendance view interface, so any attendance presenter can be
     * built around it. Each callback says a different selection of fields, so the expected strings
     * differ in shape from one presenter to the next.
     */
    private val _attence = object : ViewAttenceNormalListInterface, ViewAttenceShiftListInterface, ViewAttenceSettingListInterface,
            ViewAttencePunchCardListInfoInterface, ViewAttenceInDayStatisticsListInterface, ViewAttenceInMineStatisticsListInterface,
            ViewAttenceInMonthStatisticsListInterface, ViewAttenceDepartmentNumberInfoInterface, ViewAttencePunchCardNumberInfoInterface,
            ViewAttenceInDayStatisticsListInfoInterface, ViewAttenceInMonthStatisticsInfoInterface {
        // Prints each entry as name@io_date and includes the interface name. That lets a test find
        // a punch by its shift name and date, and tell the cloud path from the app path.
        override fun _get_attence_normal_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?) =
                _heard._say(_result, _interface_name, _model.map { "${it.name}@${it.io_date}" }, _error)
        // Says only the flag and "id name" pairs, with no path or message, so an empty day reads
        // "false []".
        override fun _get_attence_shift_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?) =
                _heard._say(_result, _model.map { "${it.id} ${it.name}" })
        override fun _get_attence_setting_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceSettingListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?) =
                _heard._say(_result, _model.map { it.name })
        // Appends io_date to the name, or nothing when it is null, so staff without a punch appear
        // by name alone.
        override fun _get_attence_punch_card_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttencePunchCardListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?) =
                _heard._say(_result, _model.map { it.name + (it.io_date ?: "") }, _error)
        // Prints the zc_count/wdk_count pair per entry, and also keeps the model for the
        // serialization check.
        override fun _get_attence_in_day_statistics_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceInDayStatisticsListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?) =
                _heard._say(_result, _model.map { "${it.name} ${it.zc_count}/${it.wdk_count}" }).also { _models.add(_model) }
        // Only the list size and the error are said, so an empty answer reads "false 0" followed
        // by the message.
        override fun _get_attence_in_mine_statistics_list(_result: Boolean, _interface_name: String, _model: ArrayList<AttenceListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?) =
                _heard._say(_result, _model.size, _error)
        // The model is nullable, and when the request fails it comes through as null. The safe
        // calls then print the whole list as "null", as in "false null".
        override fun _get_attence_in_month_statistics_list(_result: Boolean, _interface_name: String, _model: AttenceInMonthStatisticsListModel.MsgModel.ObjModel?, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?) =
                _heard._say(_result, _model?.list?.map { "${it.name} ${it.days}" })
        // Each field goes through a safe call, so an empty or failed answer prints "null null
        // null" before the message.
        override fun _get_attence_department_number_info(_result: Boolean, _interface_name: String, _model: AttenceDepartmentInfoModel.MsgModel.ObjModel?, _message: String) =
                _heard._say(_result, _model?.name, _model?.zc_count, _model?.wdk_count, _message).also { _models.add(_model) }
        override fun _get_attence_punch_card_number_info(_result: Boolean, _interface_name: String, _model: AttencePunchCardNumberInfoModel.MsgModel.ObjModel?, _message: String) =
                _heard._say(_result, _model?.dk_count, _model?.wdk_count)
        override fun _get_attence_in_day_statistics_list_info(_result: Boolean, _interface_name: String, _model: AttenceInDayStatisticsListInfoModel.MsgModel.ObjModel?, _message: String) =
                _heard._say(_result, _model?.date, _model?.zc_count, _model?.wdk_count, _message)
        override fun _get_attence_in_month_statistics_info(_result: Boolean, _interface_name: String, _model: AttenceInMonthStatisticsInfoModel.MsgModel.ObjModel?, _message: String) =
                _heard._say(_result, _model?.list?.map { "${it.date} ${it.zc_count}/${it.wdk_count}" }, _message)
    }

    /**
     * Covers the read-only attendance presenters for one seeded day and month; the test seeds
     * nothing itself.
     */
    @Test
    fun attendance_counts_and_lists_of_a_day_and_a_month() {
        // The day has a single shift, and this view prints only its id and name.
        assertEquals("true [41 早班 08:00-17:00]", _heard._call { PresenterHzAttenceShiftListImpl(_attence)._get_attence_shift_list("2026-12-01") })
        assertEquals("true [定位打卡]", _heard._call { PresenterHzAttenceSettingListImpl(_attence)._get_attence_setting_list() })
        // Department "31" reports one zc_count and one wdk_count, and the view appends the server
        // message.
        assertEquals("true 教学部 1 1 请求成功", _heard._call { PresenterHzAttenceDepartmentNumberInfoImpl(_attence)._get_attence_department_number_info("2026-12-01", "31") })
        // Lists one zc/wdk pair per department, for example 1/1 for the first and 0/1 for the
        // second.
        assertEquals("true [教学部 1/1, 后勤部 0/1]", _heard._call { PresenterHzAttenceInDayStatisticsListImpl(_attence)._get_attence_in_day_statistics_list("2026-12-01") })
        // Same day with an empty department argument: dk_count 1 and wdk_count 2.
        assertEquals("true 1 2", _heard._call { PresenterHzAttencePunchCardNumberInfoImpl(_attence)._get_attence_punch_card_number_info("2026-12-01", "") })
        // One presenter instance serves both the punched and the not-punched queries.
        val _punch = PresenterHzAttencePunchCardListImpl(_attence)
        assertEquals("true [钱老师2026-12-01 07:58:12] 请求成功", _heard._call { _punch._get_attence_already_punch_list("2026-12-01", null, "31", null) })
        // Not-punched staff have no io_date text, so only the name is printed.
        assertEquals("true [赵园长] 请求成功", _heard._call { _punch._get_attence_none_punch_list("2026-12-01", null, "31") })
        // Department "32" with the extra "1" argument yields nothing. An empty answer arrives as
        // result false with the empty-data message, not as a request failure.
        assertEquals("false [] 数据为空", _heard._call { _punch._get_attence_already_punch_list("2026-12-01", null, "32", "1") })
        assertEquals("true 2026-12-01 1 2 请求成功", _heard._call { PresenterHzAttenceInDayStatisticsListInfoImpl(_attence)._get_attence_in_day_statistics_list_info("2026-12-01", null) })
        assertEquals("true [2026-12-01 1/2] 请求成功", _heard._call { PresenterHzAttenceInMonthStatisticsInfoImpl(_attence)._get_attence_in_month_statistics_info("2026-12", "1", "") })
        assertEquals("true [赵园长 0, 钱老师 1, 孙师傅 0]", _heard._call { PresenterHzAttenceInMonthStatisticsListImpl(_attence)._get_attence_in_month_statistics_list("2026-12") })
        // The logged-in user has no punches in the seeded month, so the count is 0 and the result
        // is false.
        assertEquals("false 0 数据为空", _heard._call { PresenterHzAttenceInMineStatisticsListImpl(_attence)._get_attence_in_mine_statistics_list("2026-12") })
        // Only the prefix is compared: the path followed by today's date in yyyy-MM-dd, taken from
        // the JVM clock. Whatever the server appends after the date is not checked.
        assertTrue(_heard._call { PresenterHzAttenceTimeInfoImpl(_result)._get_attence_time_info() }
                .startsWith("true /api/pub/getCurrentDateOfSystemAjax " + SimpleDateFormat("yyyy-MM-dd").format(Date())))
        // the department counts can be handed to another screen as a serializable extra
        _models.forEach { java.io.ObjectOutputStream(java.io.ByteArrayOutputStream()).writeObject(it) }
    }

    /**
     * Creates a shift for today, punches into it, lists and counts the punch, moves its time, then
     * adds an attendance way.
     */
    @Test
    fun a_punch_is_listed_moved_and_counted_and_ways_are_added() {
        // Today as yyyy-MM-dd. Its first seven characters (yyyy-MM) are used later as the month
        // for the personal statistics.
        val _today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // Seeds shift 43 for today under user_id 701, the id that KinderUserLoginTest expects the
        // login to store. This lets the insert below succeed and the punch count toward the
        // logged-in user.
        _server.add("shift", mapOf("id" to "43", "user_id" to "701", "shift_date" to _today, "name" to "晚班"))
        val _set = PresenterHzAttenceResultImpl(_result)
        // Inserting against the seeded shift 43 succeeds; the other arguments are passed through
        // as the presenter expects them.
        assertEquals("true /api/attendance/icd/addStaffIoAjax 请求成功", _heard._call { _set._insert_attence_info("43", "51", "17:00", "", "1", "") })
        val _listed = _heard._call { PresenterHzAttenceNormalListImpl(_attence)._get_attence_normal_list(_today) }
        // startsWith is used because other entries may follow the new one. The listed text doubles
        // as the failure message, so a mismatch shows what came back.
        assertTrue(_listed, _listed.startsWith("true /api/attendance/icd/selectTodayStaffIoAjax [晚班@$_today"))
        // The server's stored io_date for the new punch. The update below is keyed by this old
        // time, and it is compared afterwards to prove the time moved.
        val _punched = _server.records("io").last()["io_date"]
        // The month now holds this one punch for the user, so the count becomes 1 and the result
        // true.
        assertEquals("true 1 请求成功", _heard._call { PresenterHzAttenceInMineStatisticsListImpl(_attence)._get_attence_in_mine_statistics_list(_today.substring(0, 7)) })
        // The stored times have second precision (yyyy-MM-dd HH:mm:ss). Waiting over a second
        // keeps the updated time from equalling the old one, which the assertion two lines down
        // relies on.
        Thread.sleep(1100)
        assertEquals("true /api/attendance/icd/updateStaffIoAjax 请求成功", _heard._call { _set._update_attence_info("43", "51", _punched) })
        assertTrue(_server.records("io").last()["io_date"] != _punched)
        // The presenter sends this fixed adjust reason with every time update, and the server
        // keeps it on the record.
        assertEquals("更新打卡时间", _server.records("io").last()["adjust_reason"])
        // Ways are sent as a JSON array of objects with a name field. The list that follows shows
        // the new way after the seeded one.
        assertEquals("true /api/attendance/icd/addAttendWayAjax 请求成功", _heard._call { _set._insert_attence_setting_info("[{\"name\":\"人脸打卡\"}]") })
        assertEquals("true [定位打卡, 人脸打卡]", _heard._call { PresenterHzAttenceSettingListImpl(_attence)._get_attence_setting_list() })
        // the app (not cloud) paths
        _set_cloud_or_app(false)
        // After the switch, the same presenter call goes to the path without icd but still returns
        // the punch.
        assertTrue(_heard._call { PresenterHzAttenceNormalListImpl(_attence)._get_attence_normal_list(_today) }.startsWith("true /api/attendance/selectTodayStaffIoAjax [晚班@"))
    }

    /**
     * Covers the server's refusals, empty answers, and the same presenters after the server is
     * stopped.
     */
    @Test
    fun attendance_refusals_empty_answers_and_no_server() {
        val _set = PresenterHzAttenceResultImpl(_result)
        // Shift 999 does not exist. The server refuses, and its message reaches the view with
        // result false.
        assertEquals("false /api/attendance/icd/addStaffIoAjax 班次不存在", _heard._call { _set._insert_attence_info("999", "51", "", "", "1", "") })
        // No punch exists at that time for shift 41, so the update is refused.
        assertEquals("false /api/attendance/icd/updateStaffIoAjax 打卡记录不存在", _heard._call { _set._update_attence_info("41", "51", "2026-01-01 08:00:00") })
        // An empty JSON array is refused, so at least one way is needed.
        assertEquals("false /api/attendance/icd/addAttendWayAjax 考勤方式为空", _heard._call { _set._insert_attence_setting_info("[]") })
        // Department "33" has no data, so the model is null: three nulls and the empty-data
        // message.
        assertEquals("false null null null 数据为空", _heard._call { PresenterHzAttenceDepartmentNumberInfoImpl(_attence)._get_attence_department_number_info("2026-12-01", "33") })
        assertEquals("false []", _heard._call { PresenterHzAttenceShiftListImpl(_attence)._get_attence_shift_list("2026-12-02") })
        // From here on every request fails to connect. The tests expect each presenter to report
        // this through its normal callback with result false, not by throwing.
        _server.stop()
        assertEquals("false null null null 请求失败", _heard._call { PresenterHzAttenceDepartmentNumberInfoImpl(_attence)._get_attence_department_number_info("2026-12-01", "31") })
        assertEquals("false /api/attendance/icd/addStaffIoAjax 请求失败", _heard._call { _set._insert_attence_info("41", "51", "", "", "1", "") })
        assertEquals("false /api/pub/getCurrentDateOfSystemAjax 请求失败", _heard._call { PresenterHzAttenceTimeInfoImpl(_result)._get_attence_time_info() })
        // The failed request delivers a null model, so the list prints as "null".
        assertEquals("false null", _heard._call { PresenterHzAttenceInMonthStatisticsListImpl(_attence)._get_attence_in_month_statistics_list("2026-12") })
    }

    /**
     * The notice list callback says the first two titles, the full dataset size, the toast and the
     * page. take(2) keeps the expected strings short whatever the page holds.
     */
    private val _notices = object : ViewAnnouncementListInterface, ViewAnnouncementTypeListInterface {
        override fun _get_announcement_list(success: Boolean, url: String, dataset: ArrayList<AnnouncementListModel.MsgModel.ObjModel.PageModel.ListModel>, toast: String, page: Int, loadMore: Boolean, searchMsg: String?) =
                _heard._say(success, url, dataset.map { it.title }.take(2), dataset.size, toast, page)
        override fun _get_announcement_type_list(_result: Boolean, _interface_name: String, _model: ArrayList<AnnouncementTypeListModel.MsgModel.ObjModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?) =
                _heard._say(_result, _interface_name, _model.map { "${it.id} ${it.name}" })
    }

    @Test
    fun notices_are_listed_added_and_commented() {
        // Two notice types are seeded, printed as "id name".
        assertEquals("true /api/campusNoticeIcd/selectSectorDefListAjax [71 园所通知, 72 家长须知]", _heard._call { PresenterHzAnnouncementTypeListImpl(_notices)._get_announcement_type_list() })
        val _list = PresenterHzAnnouncementListImpl(_notices)
        // Refresh loads page 1. The two seeded notices come back, page size 2, page 1.
        assertEquals("true /api/campusNoticeIcd/selectCampusNoticePageAjax [冬季保暖提示, 元旦放假通知] 2 请求成功 1", _heard._call { _list._get_announcement_list_refresh() })
        // Adds a notice under type 71; the title and content go as a JSON string.
        assertEquals("true /api/campusNoticeIcd/addContentAjax 请求成功",
                _heard._call { PresenterHzAnnouncementResultImpl(_result)._insert_announcement("71", "{\"title\":\"开放日\",\"content\":\"周五上午\"}") })
        // The new notice comes first and the size rises from 2 to 3, so the newest notice leads
        // the page.
        assertEquals("true /api/campusNoticeIcd/selectCampusNoticePageAjax [开放日, 冬季保暖提示] 3 请求成功 1", _heard._call { _list._get_announcement_list_refresh() })
        val _comments = PresenterHzAnnouncementCommentResultImpl(_result)
        // Comments on notice 81 with the type string "notice".
        assertEquals("true /api/campusNoticeIcd/addUserCreateCommentsAjax 请求成功", _heard._call { _comments._insert_announcement_comment("收到", 81, "notice") })
        // single() also fails if more than one comment was stored. The stored user_id must be the
        // logged-in user's, which shows the login in _start took effect.
        assertEquals(listOf("81", "701", "收到"), _server.records("comment").map { listOf(it["context_id"], it["user_id"], it["content"]) }.single())
        // refusals: an unknown type, a notice that isn't there
        assertEquals("false /api/campusNoticeIcd/addContentAjax 添加失败", _heard._call { PresenterHzAnnouncementResultImpl(_result)._insert_announcement("79", "{\"title\":\"x\"}") })
        // Notice 89 does not exist, so the comment is refused.
        assertEquals("false /api/campusNoticeIcd/addUserCreateCommentsAjax 添加失败", _heard._call { _comments._insert_announcement_comment("收到", 89, "notice") })
        _set_cloud_or_app(false)
        assertEquals("true /api/pub/selectSectorDefListAjax [71 园所通知, 72 家长须知]", _heard._call { PresenterHzAnnouncementTypeListImpl(_notices)._get_announcement_type_list() })
        // Only the app path is checked here; the list contents are not compared.
        assertTrue(_heard._call { _list._get_announcement_list_refresh() }.startsWith("true /api/selectCampusNoticePageAjax "))
    }

    /**
     * Pages through the notices and checks that an empty page does not advance the page counter.
     */
    @Test
    fun notice_pages_load_on_and_an_empty_page_is_asked_again() {
        // Adds 25 notices to type 71, giving 27 in all with the two seeded ones.
        for (_i in 1..25) _server.add("notice", mapOf("id" to "${100 + _i}", "sector_id" to "71", "title" to "通知$_i"))
        val _list = PresenterHzAnnouncementListImpl(_notices)
        // A page holds 20 notices, newest first, so page 1 runs from the notice titled 25 down to
        // the one titled 6.
        assertEquals("true /api/campusNoticeIcd/selectCampusNoticePageAjax [通知25, 通知24] 20 请求成功 1", _heard._call { _list._get_announcement_list_refresh() })
        // Page 2 holds the remaining 7: the titles 5 to 1 followed by the two seeded notices.
        assertEquals("true /api/campusNoticeIcd/selectCampusNoticePageAjax [通知5, 通知4] 7 请求成功 2", _heard._call { _list._get_announcement_list_load() })
        // Page 3 is empty, so the result is false and the reported page stays 2. The next load
        // therefore asks for page 3 again.
        assertEquals("false /api/campusNoticeIcd/selectCampusNoticePageAjax [] 0 数据为空 2", _heard._call { _list._get_announcement_list_load() })
        // Adds 14 older notices, for 41 in all.
        for (_i in 1..14) _server.add("notice", mapOf("id" to "$_i", "sector_id" to "71", "title" to "旧通知$_i"))
        // Page 3 is asked again and now holds exactly the 41st notice, the oldest of the last
        // batch.
        assertEquals("true /api/campusNoticeIcd/selectCampusNoticePageAjax [旧通知1] 1 请求成功 3", _heard._call { _list._get_announcement_list_load() })
        _server.stop()
        // A failed load also reports page 3, so the counter does not advance on a failure either.
        assertEquals("false /api/campusNoticeIcd/selectCampusNoticePageAjax [] 0 请求失败 3", _heard._call { _list._get_announcement_list_load() })
        // A failed refresh still reports page 1.
        assertEquals("false /api/campusNoticeIcd/selectCampusNoticePageAjax [] 0 请求失败 1", _heard._call { _list._get_announcement_list_refresh() })
    }

    /**
     * The group presenter answers through the generic list callback with page and refresh flag.
     * The daily presenter answers through the separate refresh and load callbacks for data, empty
     * and no-response.
     */
    private val _observe = object : ViewDailyObserveEvaListInterface {
        override fun _get_daily_observe_eva_list(_result: Boolean, _interface_name: String, _model: ArrayList<ObserveEvaListModel.MsgModel.ObjModel.ListModel>, _error: String?, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) =
                _heard._say(_result, _model.map { it.name }, _error, _page, _refresh)
        override fun refreshNoResponse() = _heard._say("refresh none")
        override fun refreshWithData(_model: ObserveEvaListModel) = _heard._say("refresh", _model.msg.obj.list.map { it.name })
        override fun refreshEmpty() = _heard._say("refresh empty")
        override fun loadNoResponse() = _heard._say("load none")
        override fun loadWithData(_model: ObserveEvaListModel) = _heard._say("load", _model.msg.obj.list.map { it.name })
        override fun loadEmpty() = _heard._say("load empty")
    }

    @Test
    fun observation_groups_and_daily_observations_by_their_filters() {
        val _groups = PresenterHzDailyObserEvalGroupListImpl(_observe)
        // Refresh reports page 1 and refresh true.
        assertEquals("true [大一班区域观察, 大二班户外观察] 请求成功 1 true", _heard._call { _groups._get_daily_observe_eva_list_refresh("5", null, null) })
        // Loading after page 1 finds nothing, so the result is false. The page stays 1 and the
        // refresh flag is false.
        assertEquals("false [] 数据为空 1 false", _heard._call { _groups._get_daily_observe_eva_list_load("5", null, null, 1) })
        val _daily = PresenterHzDailyObserEvalListImpl(_observe)
        // All six filters set give one matching record, delivered through refreshWithData.
        assertEquals("refresh [阅读区观察记录]", _heard._call { _daily._get_daily_observe_eva_list_refresh("5", "8", "2", "1", "1", "91") })
        // Filter "9" matches nothing, which goes to refreshEmpty rather than to a false result.
        assertEquals("refresh empty", _heard._call { _daily._get_daily_observe_eva_list_refresh("5", "9", null, null, null, null) })
        assertEquals("load empty", _heard._call { _daily._get_daily_observe_eva_list_load("5", "8", null, null, null, "91", 1) })
        _server.stop()
        // With the server stopped, the group presenter still uses its generic callback with false
        // and the failure message, while the daily presenter uses loadNoResponse.
        assertEquals("false [] 请求失败 1 true", _heard._call { _groups._get_daily_observe_eva_list_refresh("5", null, null) })
        assertEquals("load none", _heard._call { _daily._get_daily_observe_eva_list_load("5", "8", null, null, null, "91", 1) })
    }

    /**
     * Says the flag, the task titles, the error and the page; the interface name is not printed.
     */
    private val _copies = object : ViewCopyMessageListInterface {
        override fun _get_copy_message_list(_result: Boolean, _interface_name: String, _model: ArrayList<MessageCopyModel.ObjModel.ListModel>, _error: String, _page: Int?, _refresh: Boolean?, _other: HashMap<String, Any>?) =
                _heard._say(_result, _model.map { it.task_title }, _error, _page)
    }

    @Test
    fun copied_messages_page_by_page() {
        val _messages = PresenterHzCopyMessageListImpl(_copies)
        // One copied message is seeded, so refresh returns one title on page 1.
        assertEquals("true [请假审批] 请求成功 1", _heard._call { _messages._get_message_list_refresh() })
        // Loading after page 1 finds nothing, and the page reported back stays 1.
        assertEquals("false [] 数据为空 1", _heard._call { _messages._get_message_list_load(1) })
        // Adds 20 copies for user 701, the logged-in user, giving 21 in all.
        for (_i in 1..20) _server.add("copy", mapOf("user_id" to "701", "id" to "${200 + _i}", "task_title" to "任务$_i"))
        // 21 messages at 20 per page leave exactly one on page 2, and it is the last one added.
        assertEquals("true [任务20] 请求成功 2", _heard._call { _messages._get_message_list_load(1) })
        _server.stop()
        // A failed load reports page 1 back, not 2.
        assertEquals("false [] 请求失败 1", _heard._call { _messages._get_message_list_load(1) })
    }

    @Test
    fun menu_reviews_kindergartens_and_lesson_sections() {
        // One view object serves three presenters. Each presenter has its own NoResult, Loaded and
        // Empty callbacks.
        val _view = object : ViewMainMoreMenuListInterface, ViewCrmKinderListInterface, ViewOpenLessonStarInfoInterface {
            override fun HomeMoreMenuListNoResult() = _heard._say("menu none")
            override fun HomeMoreMenuListLoaded(_model: HomeMoreMenuListModel) = _heard._say("menu", _model.msg.obj.map { it.func_name + it.id })
            override fun HomeMoreMenuListEmpty() = _heard._say("menu empty")
            override fun GetKinderListNoResult() = _heard._say("kinders none")
            override fun GetKinderListLoaded(_model: KinderCrmListModel) = _heard._say("kinders", _model.obj.map { it.kinder_name })
            override fun GetKinderListEmpty() = _heard._say("kinders empty")
            override fun starInfoNoResponse() = _heard._say("section none")
            override fun starInfoWithData(_model: OpenLessonStarInfoModel) = _heard._say("section", _model.msg.obj.section_name, _model.msg.obj.duration)
            override fun starInfoEmpty() = _heard._say("section empty")
        }
        // Each menu item prints as func_name followed by id.
        assertEquals("menu [通知公告96, 考勤97]", _heard._call { PresenterHzHomeMoreMenuListImpl(_view)._get_home_more_menu_list("home") })
        // An empty menu comes through the Loaded callback with an empty list, not through Empty.
        assertEquals("menu []", _heard._call { PresenterHzHomeMoreMenuListImpl(_view)._get_home_more_menu_list("mine") })
        val _kinders = PresenterCrmKinderListImpl(_view)
        assertEquals("kinders [阳光幼儿园, 月亮湾幼儿园]", _heard._call { _kinders._get_kinder_list(null) })
        // A name filter that matches no kindergarten goes to the Empty callback.
        assertEquals("kinders empty", _heard._call { _kinders._get_kinder_list("星星") })
        // Prints section_name and duration as returned.
        assertEquals("section 认识颜色 600", _heard._call { PresenterHzOpenLessonStarInfoImpl(_view)._get_star_info("98", "99") })
        // A null second argument yields the Empty callback.
        assertEquals("section empty", _heard._call { PresenterHzOpenLessonStarInfoImpl(_view)._get_star_info("98", null) })
        val _grade = PresenterHzGradeResultImpl(_result)
        // The last argument is a comma-separated list of ids; the server stores one review per id,
        // as the next assertion shows.
        assertEquals("true /api/userreview/batchSaveReviewAjax 保存成功", _heard._call { _grade._insert_grade_all("week", "8", "1", "5", "1", "12", "2", "", "", "301,302") })
        assertEquals(listOf("301", "302"), _server.records("review").map { it["object_id"] })
        // An empty id list is refused with the server's message.
        assertEquals("false /api/userreview/batchSaveReviewAjax 请选择评价对象", _heard._call { _grade._insert_grade_all("week", "8", "1", "5", "1", "12", "2", "", "", "") })
        _server.stop()
        // After stop, the three callback-style presenters each report through their NoResult or
        // NoResponse callback, and the grade presenter reports through the generic result view.
        assertEquals("menu none", _heard._call { PresenterHzHomeMoreMenuListImpl(_view)._get_home_more_menu_list("home") })
        assertEquals("kinders none", _heard._call { _kinders._get_kinder_list(null) })
        assertEquals("section none", _heard._call { PresenterHzOpenLessonStarInfoImpl(_view)._get_star_info("98", "99") })
        assertEquals("false /api/userreview/batchSaveReviewAjax 请求失败", _heard._call { _grade._insert_grade_all("week", "8", "1", "5", "1", "12", "2", "", "", "301") })
    }
}
