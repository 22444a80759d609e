/*
 * Keeps two mutable tables that map each server interface name to the code of the server that
 * answers it. They also hold stored URLs under keys such as "_server_debug_url". The estimate
 * table is read and written through _get_hz_interface and _set_estimate_interface, and the sale
 * table through _get_sale_interface and _set_sale_interface. A bridge is given one getter and
 * resolves names only in that table. In both tables "_server_debug_url" starts as null. The same
 * name can carry different codes: "/uptoken" gives "10002" here but "10001" through the sale
 * getter.
 */
package hzkj.hzkj_data_library.base.properties

/**
 * 服务器接口列表: every interface name the library calls, with the code of the server that
 * answers it (10001 = the server bound at login, kept under "_server_debug_url"; 10002 = the
 * kindergarten's domain, "_kinder_domain_url"), and the server URLs themselves.
 */
private val _interface_map: HashMap<String, String?> = hashMapOf(
    "/api/common/getHomepagePicture" to "10001",
    "/api/evaluate/sendCodeAjax" to "10001",
    "/api/evaluate/userLoginAjax" to "10001",
    "/api/evaluate/selectEvaluateListAjax" to "10001",
    "/api/evaluate/selectPlaceEvaluateListAjax" to "10001",
    "/api/evaluate/selectUnclassifiedCountAjax" to "10001",
    "/api/evaluate/selectUploadItemListAjax" to "10001",
    "/api/evaluate/uploadItemAjax" to "10001",
    "/api/evaluate/updateFalseItemAjax" to "10001",
    "/api/evaluate/delUploadItemAjax" to "10001",
    "/api/evaluate/getUploadTokenAjax" to "10001",
    "/api/evaluate/selectInteractListAjax" to "10001",
    "/api/evaluate/selectInteractHintAjax" to "10001",
    "/api/evaluate/selectInteractReplyListAjax" to "10001",
    "/api/evaluate/addInteractReplyAjax" to "10001",
    "/api/evaluate/selectObserveListAjax" to "10001",
    "/api/evaluate/showUnclassifiedFileListAjax" to "10001",
    "/api/evaluate/selectUnclassifiedDirListAjax" to "10001",
    "/api/evaluate/renameItemAjax" to "10001",
    "/api/evaluate/delItemAjax" to "10001",
    "/api/evaluate/selectDocLibFirstListAjax" to "10001",
    "/api/evaluate/selectFirstDocLibListAjax" to "10001",
    "/api/evaluate/selectDocLibListAjax" to "10001",
    "/api/evaluate/placeItemAjax" to "10001",
    "/evaluate/addDocDirItemAjax" to "10001",
    "/api/evaluate/selectOperateRecordListAjax" to "10001",
    "/api/evaluate/selectAdviceDirListAjax" to "10001",
    "/api/evaluate/addAdviceAjax" to "10001",
    "/api/evaluate/addStatisticsAjax" to "10001",
    "/api/evaluate/addExceptionAjax" to "10001",
    "/api/user/userLogin" to "10002",
    "/api/userLogin" to "10002",
    "/api/attendance/addAttendWayAjax" to "10002",
    "/api/attendance/addStaffIoAjax" to "10002",
    "/api/attendance/icd/addAttendWayAjax" to "10002",
    "/api/attendance/icd/addStaffIoAjax" to "10002",
    "/api/attendance/icd/updateStaffIoAjax" to "10002",
    "/api/attendance/icd/selectAttendStatisticsInfoAjax" to "10002",
    "/api/attendance/icd/selectAttendWayListAjax" to "10002",
    "/api/attendance/icd/selectDeptShiftAttendAjax" to "10002",
    "/api/attendance/icd/selectDeptShiftAttendInfoAjax" to "10002",
    "/api/attendance/icd/selectMonthAttendStatisticsAjax" to "10002",
    "/api/attendance/icd/selectMyAttendStatisticsAjax" to "10002",
    "/api/attendance/icd/selectShiftAttendStatisticsByDateAjax" to "10002",
    "/api/attendance/icd/selectTodayShiftAttendListAjax" to "10002",
    "/api/attendance/icd/selectTodayShiftAttendStatisticsAjax" to "10002",
    "/api/attendance/icd/selectTodayShiftAttendStatisticsListAjax" to "10002",
    "/api/attendance/icd/selectTodayStaffIoAjax" to "10002",
    "/api/attendance/selectAttendStatisticsInfoAjax" to "10002",
    "/api/attendance/selectAttendWayListAjax" to "10002",
    "/api/attendance/selectDeptShiftAttendAjax" to "10002",
    "/api/attendance/selectDeptShiftAttendInfoAjax" to "10002",
    "/api/attendance/selectMonthAttendStatisticsAjax" to "10002",
    "/api/attendance/selectMyAttendStatisticsAjax" to "10002",
    "/api/attendance/selectShiftAttendStatisticsByDateAjax" to "10002",
    "/api/attendance/selectTodayShiftAttendListAjax" to "10002",
    "/api/attendance/selectTodayShiftAttendStatisticsAjax" to "10002",
    "/api/attendance/selectTodayShiftAttendStatisticsListAjax" to "10002",
    "/api/attendance/selectTodayStaffIoAjax" to "10002",
    "/api/attendance/updateStaffIoAjax" to "10002",
    "/api/campusNoticeIcd/addContentAjax" to "10002",
    "/api/campusNoticeIcd/addUserCreateCommentsAjax" to "10002",
    "/api/campusNoticeIcd/selectCampusNoticePageAjax" to "10002",
    "/api/campusNoticeIcd/selectSectorDefListAjax" to "10002",
    "/api/course/selectCourseSection" to "10002",
    "/api/obserEval/selectCollectObserEvalListAjax" to "10002",
    "/api/obserEval/selectDailyObserEvalListAjax" to "10002",
    "/api/process/selectTaskMessagePagingAjax" to "10002",
    "/api/pub/addContentAjax" to "10002",
    "/api/pub/addUserCreateCommentsAjax" to "10002",
    "/api/pub/getCurrentDateOfSystemAjax" to "10002",
    "/api/pub/selectMobileAppList" to "10002",
    "/api/pub/selectSectorDefListAjax" to "10002",
    "/api/selectCampusNoticePageAjax" to "10002",
    "/api/selectUserKinderList" to "10002",
    "/api/userreview/batchSaveReviewAjax" to "10002",
    "/api/phoneKinderVersion" to "10002",
    "/uptoken" to "10002",
    "/api/pub/batchAddAttachmentAjax" to "10002",
    "/api/user/phoneKinderVersion" to "10002",
    "_server_debug_url" to null
)

/**
 * 设置评估接口参数, e.g. the bound server's URL under "_server_debug_url".
 */
fun _set_estimate_interface(_key: String, _value: String) {
    // Adds or overwrites any key. It can change an interface's server code or add a name missing
    // from the list. The value passed in is never null, though the initial entry for
    // "_server_debug_url" is.
    _interface_map[_key] = _value
}

/**
 * 获取接口参数: the server code of an interface name, or a stored URL.
 */
fun _get_hz_interface(_key: String): String? {
    // Returns null for a name not in the list, and for "_server_debug_url" before it is set.
    // EstimateWaitWebActivity and ObserveWebActivity put this value at the front of their page
    // URLs.
    return _interface_map[_key]
}

/**
 * 幼儿园域名地址 (code 10002), set by a caller as _set_estimate_interface("_kinder_domain_url", url);
 * the estimate app binds no kindergarten domain.
 */
fun _get_hz_kinder_domain_url(): String? {
    // The key is absent from the initial list, so this returns null until a caller sets it.
    return _interface_map["_kinder_domain_url"]
}

/**
 * 销售系统接口列表: the sale server's interface names (10001 = the sale server, kept under
 * "_server_debug_url", set by a caller as _set_sale_interface("_server_debug_url", url)).
 */
private val _sale_interface_map: HashMap<String, String?> = hashMapOf(
    "/api/user/userLoginCom" to "10001",
    "/api/user/phoneKinderVersion" to "10001",
    "/api/sale/addOrgMemberAjax" to "10001",
    "/api/sale/addNewKinderAjax" to "10001",
    "/api/sale/addScheduleAjax" to "10001",
    "/api/sale/updateScheduleAjax" to "10001",
    "/api/report/ReportFromMe" to "10001",
    "/uptoken" to "10001",
    "/api/pub/batchAddAttachmentAjax" to "10001",
    "_server_debug_url" to null
)

/**
 * Writes only the sale table; the estimate table keeps its own value for the same key.
 */
fun _set_sale_interface(_key: String, _value: String) {
    _sale_interface_map[_key] = _value
}

/**
 * Resolves names in the sale table only. CacheHzBridgImpl receives this as a function reference in
 * GlobalBaseGet, so the sale bridge's lookups come here.
 */
fun _get_sale_interface(_key: String): String? {
    return _sale_interface_map[_key]
}
