/*
 * Calls the data library's presenters directly, without any screen, against one EvaluateServer
 * that _start sets as both the sale URL and the kindergarten domain. Each presenter is given one
 * of the anonymous view objects, whose callbacks write their arguments as one space-joined line
 * into _heard. Heard._call runs a presenter call, waits until a new line arrives and returns it,
 * so every assertion compares a whole callback as text. The tests cover successful answers,
 * answers the server refuses, and the library's failure message after the server is stopped
 * partway through. The sale login runs first wherever later calls need the user id it stores.
 */
package com.cytarix.org

import evaluate.server.EvaluateServer
import hzkj.hzkj_data_library.base.global.get_kinder_domain
import hzkj.hzkj_data_library.base.global.get_user_id
import hzkj.hzkj_data_library.base.properties._set_estimate_interface
import hzkj.hzkj_data_library.base.properties._set_sale_interface
import hzkj.hzkj_data_library.data.entity.ekinder.user.UserLoginModel
import hzkj.hzkj_data_library.data.entity.sale.report.ReportListModel
import hzkj.hzkj_data_library.data.entity.update.UpdateCrmModel
import hzkj.hzkj_data_library.data.entity.update.UpdateKinderModel
import hzkj.hzkj_data_library.data.presenter.ekinder.user.info.PresenterSaleUserInfoImpl
import hzkj.hzkj_data_library.data.presenter.sale.customer.result.PresenterSaleCustomerResultImpl
import hzkj.hzkj_data_library.data.presenter.sale.report.list.PresenterSaleReportListImpl
import hzkj.hzkj_data_library.data.presenter.sale.schedule.result.PresenterSaleScheduleResultImpl
import hzkj.hzkj_data_library.data.presenter.update.PresenterCrmKinderUpdateImpl
import hzkj.hzkj_data_library.data.presenter.update.PresenterHzKinderUpdateImpl
import hzkj.hzkj_data_library.data.presenter.update.PresenterHzUpdateImpl
import hzkj.hzkj_data_library.data.presenter.update.PresenterSaleUpdateImpl
import hzkj.hzkj_data_library.data.view.ViewBaseResultInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateCrmInterface
import hzkj.hzkj_data_library.data.view.ViewBaseUpdateKinderInterface
import hzkj.hzkj_data_library.data.view.ekinder.user.ViewUserLoginInfoInterface
import hzkj.hzkj_data_library.data.view.sale.report.ViewReportListInterface
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL

/**
 * The library's sale families and update checks, called as another app of the maker calls them,
 * against the stand-in (sale server and kindergarten server in one).
 */
@RunWith(RobolectricTestRunner::class)
class SaleUpdateTest {
    /**
     * A new server is started for each test in _start and stopped in _stop.
     */
    private lateinit var _server: EvaluateServer
    private var _port = 0
    /**
     * All the view objects write into this one list, so it grows over a test and _call only ever
     * returns its newest line.
     */
    private val _heard = Heard()

    @Before
    fun _start() {
        ServerHelper.start().let { _server = it.first; _port = it.second }
        // Both base addresses must be set before any presenter builds a request, because every
        // presenter here reads one of them.
        _set_sale_interface("_server_debug_url", "https://localhost:$_port")
        _set_estimate_interface("_kinder_domain_url", "https://localhost:$_port")
    }

    @After
    fun _stop() = _server.stop()



    /**
     * A failed login writes "failed" and the message; a successful one writes "in", the user's
     * name and position.
     */
    private val _login = object : ViewUserLoginInfoInterface {
        override fun _user_login_failed(_message: String) = _heard._say("failed", _message)
        override fun _user_login_success(_model: UserLoginModel.MsgModel.ObjModel) = _heard._say("in", _model.name, _model.position)
    }

    private val _result = object : ViewBaseResultInterface {
        // _other is not written, so a line reads like "true /api/sale/addOrgMemberAjax 添加成功":
        // result, interface path, message.
        override fun _get_base_result(_result: Boolean, _interface_name: String, _message: String?, _other: HashMap<String, Any>?) = _heard._say(_result, _interface_name, _message)
    }

    private val _reports = object : ViewReportListInterface {
        // Writes result, the first two titles as a bracketed list, the list size, the error text,
        // the page and the refresh flag; "true [第50周周报] 1 请求成功 1 true" is one report on page 1
        // from a refresh.
        override fun _get_report_list(_result: Boolean, _interface_name: String, _model: ArrayList<ReportListModel.MsgModel.ObjModel.ListModel>, _error: String, _page: Int, _refresh: Boolean, _other: HashMap<String, Any>?) =
                _heard._say(_result, _model.map { it.title }.take(2), _model.size, _error, _page, _refresh)
    }

    private fun _sale_login() = assertEquals("in 孙经理 销售经理", _heard._call { PresenterSaleUserInfoImpl(_login)._user_login("13700000001", "sale123") })

    @Test
    fun sale_login_then_customers_contacts_and_schedules() {
        assertEquals("failed 账号或密码错误", _heard._call { PresenterSaleUserInfoImpl(_login)._user_login("13700000001", "nope") })
        _sale_login()
        // After login the library's globals hold user id 801 and the server root with a trailing
        // slash as the domain.
        assertEquals(listOf("801", "https://localhost:$_port/"), listOf(get_user_id(), get_kinder_domain()))
        val _customers = PresenterSaleCustomerResultImpl(_result)
        assertEquals("true /api/sale/addNewKinderAjax 添加成功", _heard._call {
            // The contacts argument is a JSON array; the server stores the customer and each
            // contact as separate records, linked through the contact's org_id.
            _customers._insert_customer_info("1", "{\"name\":\"新苗幼儿园\"}", "{}", "[{\"name\":\"吴园长\",\"mobile_phone\":\"13600000001\"}]") })
        val _added = _server.records("customer").last()
        assertEquals(listOf("新苗幼儿园", "801"), listOf(_added["name"], _added["user_id"]))
        assertEquals("吴园长", _server.records("contact").single { it["org_id"] == _added["id"] }["name"])
        assertEquals("true /api/sale/addOrgMemberAjax 添加成功", _heard._call { _customers._insert_customer_contact("811", "园办", "主任", "郑主任", "13600000002") })
        // Customer 899 has no record, so the server refuses the contact.
        assertEquals("false /api/sale/addOrgMemberAjax 客户不存在", _heard._call { _customers._insert_customer_contact("899", "园办", "主任", "郑主任", "13600000002") })
        assertEquals("false /api/sale/addNewKinderAjax 请填写客户名称", _heard._call { _customers._insert_customer_info("0", "{\"name\":\"\"}", "{}", "[]") })
        val _schedules = PresenterSaleScheduleResultImpl(_result)
        assertEquals("true /api/sale/addScheduleAjax 添加成功", _heard._call { _schedules._insert_schedule_info("811", "回访", "2026-12-20", "1", "彩虹幼儿园", "2026-12-20 08:30", "801") })
        val _schedule = _server.records("schedule").single()
        assertEquals(listOf("811", "彩虹幼儿园", "2026-12-20", "1"), listOf(_schedule["cust_id"], _schedule["title"], _schedule["sch_date"], _schedule["remind_cnt"]))
        assertEquals("true /api/sale/updateScheduleAjax 更新成功", _heard._call {
            // Passes back the stored act_id and id so that the same schedule is updated; the next
            // assertion reads the map taken before the update, so it expects the server to change
            // that record in place.
            _schedules._update_schedule_info(_schedule["act_id"], "811", "签约", "2026-12-21", "0", _schedule["id"], "彩虹幼儿园", "", "801") })
        assertEquals(listOf("签约", "2026-12-21", "0"), listOf(_schedule["content"], _schedule["sch_date"], _schedule["remind_cnt"]))
        // Ids that match no stored schedule make the update fail.
        assertEquals("false /api/sale/updateScheduleAjax 更新失败", _heard._call { _schedules._update_schedule_info("1", "811", "", "", "0", "2", "", "", "") })
        assertEquals("false /api/sale/addScheduleAjax 添加失败", _heard._call { _schedules._insert_schedule_info("899", "", "2026-12-20", "0", "", "", "") })
        // From here no server answers, and each call reports false with the library's
        // request-failed message.
        _server.stop()
        assertEquals("false /api/sale/addNewKinderAjax 请求失败", _heard._call { _customers._insert_customer_info("0", "{}", "{}", "[]") })
        assertEquals("false /api/sale/updateScheduleAjax 请求失败", _heard._call { _schedules._update_schedule_info("1", "811", "", "", "0", "2", "", "", "") })
    }

    @Test
    fun reports_mine_and_others_by_read_state_page_by_page() {
        _sale_login()
        val _list = PresenterSaleReportListImpl(_reports)
        assertEquals("true [第49周周报] 1 请求成功 1 true", _heard._call { _list._get_report_mine_list_refresh() })
        // Read state "0" and "1" select different reports of other users.
        assertEquals("true [第50周周报] 1 请求成功 1 true", _heard._call { _list._get_report_other_list_refresh("0") })
        assertEquals("true [第49周周报] 1 请求成功 1 true", _heard._call { _list._get_report_other_list("1") })
        // An empty read state yields no data, and a load call reports its refresh flag as false.
        assertEquals("false [] 0 数据为空 1 false", _heard._call { _list._get_report_other_list_load("", 1) })
        // Adds twenty reports by user 801 with two-digit days from the format string; the load
        // with page 1 that follows then answers page 2 holding one report, 日报1.
        for (_i in 1..20) _server.add("report", mapOf("id" to "${900 + _i}", "user_id" to "801", "to_user_id" to "802",
                "title" to "日报$_i", "is_read" to "0", "create_date" to "2026-11-%02d 18:00".format(_i)))
        assertEquals("true [日报1] 1 请求成功 2 false", _heard._call { _list._get_report_mine_list_load(1) })
        _server.stop()
        // A failed load still reports page 1.
        assertEquals("false [] 0 请求失败 1 false", _heard._call { _list._get_report_mine_list_load(1) })
        assertEquals("false [] 0 请求失败 1 true", _heard._call { _list._get_report_other_list("") })
    }

    private val _kinder_update = object : ViewBaseUpdateKinderInterface {
        override fun _get_base_update_info(_result: Boolean, _model: UpdateKinderModel.MsgModel.ObjModel?, _message: String) = _heard._say(_result, _model?.version_name, _message)
        // Only progress outside 0..99 is written: 100 when a download finishes, -1 when it fails,
        // so intermediate steps add no lines that _call could take as the answer.
        override fun _get_base_update_param(_type: Int, _progress: Int) { if (_progress !in 0..99) _heard._say("progress", _progress) }
        override fun _get_base_download_result(_result: Boolean, _path: String, _message: String) = _heard._say("file", _path, _message)
    }

    private val _crm_update = object : ViewBaseUpdateCrmInterface {
        // The CRM model wraps the version inside obj, so a missing model or obj writes null.
        override fun _get_base_update_info(_result: Boolean, _model: UpdateCrmModel?, _message: String) = _heard._say(_result, _model?.obj?.version_name, _message)
        override fun _get_base_update_param(_type: Int, _progress: Int) { if (_progress !in 0..99) _heard._say("progress", _progress) }
        override fun _get_base_download_result(_result: Boolean, _path: String, _message: String) = _heard._say("file", _path, _message)
    }

    @Test
    fun update_checks_tell_a_newer_version_from_none() {
        val _kinder = PresenterHzKinderUpdateImpl(_kinder_update)
        // Current version "11" is told of 2.1.0, while "12" is told it is up to date and gets a
        // null model.
        assertEquals("true 2.1.0 有新版本", _heard._call { _kinder._get_update_info("11", "kinder") })
        assertEquals("false null 已是最新版本", _heard._call { _kinder._get_update_info("12", "kinder") })
        // A null current version is still answered with the newer version.
        assertEquals("true 2.1.0 有新版本", _heard._call { PresenterHzUpdateImpl(_kinder_update)._get_update_info(null, "kinder") })
        assertEquals("false null 已是最新版本", _heard._call { PresenterHzUpdateImpl(_kinder_update)._get_update_info("12", "kinder") })
        assertEquals("true 3.2.0 有新版本", _heard._call { PresenterSaleUpdateImpl(_kinder_update)._get_update_info("6", "sale") })
        val _crm = PresenterCrmKinderUpdateImpl(_crm_update)
        assertEquals("true 1.4.0 有新版本", _heard._call { _crm._get_update_info("4", "crm") })
        assertEquals("false null 已是最新版本", _heard._call { _crm._get_update_info("5", "crm") })
        _server.stop()
        assertEquals("false null 请求失败", _heard._call { _kinder._get_update_info("11", "kinder") })
        assertEquals("false null 请求失败", _heard._call { _crm._get_update_info("4", "crm") })
        assertEquals("false null 请求失败", _heard._call { PresenterSaleUpdateImpl(_kinder_update)._get_update_info("6", "sale") })
    }

    @Test
    fun each_update_presenter_downloads_the_package_with_its_progress() {
        val _context = RuntimeEnvironment.getApplication()
        val _url = "https://localhost:$_port/static/sale-3.2.0.apk"
        // The expected bytes are fetched directly so each download can be compared byte for byte.
        val _expected = URL(_url).readBytes()
        // All four presenters download the same URL, each under its own file name given by the
        // index.
        val _downloads = listOf<(String) -> Unit>(
                { PresenterSaleUpdateImpl(_kinder_update)._download_file(_context, _url, "apk", it) },
                { PresenterHzUpdateImpl(_kinder_update)._download_file(_context, _url, "apk", it) },
                { PresenterHzKinderUpdateImpl(_kinder_update)._download_file(_context, _url, "apk", it) },
                { PresenterCrmKinderUpdateImpl(_crm_update)._download_file(_context, _url, "apk", it) })
        for ((_i, _download) in _downloads.withIndex()) {
            // The file is expected in the external cache dir, inside a folder named by the "apk"
            // type argument.
            val _path = File(_context.externalCacheDir, "apk/update$_i.apk").absolutePath
            _heard._call { _download("update$_i.apk") }
            // _call returns only the last line, so the two newest lines are checked: progress 100
            // comes before the file line.
            assertEquals(listOf("progress 100", "file $_path 下载成功"), _heard.takeLast(2))
            assertArrayEquals(_expected, File(_path).readBytes())
        }
        assertEquals("progress -1", _heard._call { PresenterSaleUpdateImpl(_kinder_update)._download_file(_context, "https://localhost:$_port/static/none.bin", "apk", "none.apk") })
        assertEquals(false, File(_context.externalCacheDir, "apk/none.apk").exists())
    }
}
