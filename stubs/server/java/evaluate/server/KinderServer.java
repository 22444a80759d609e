/*
 * The kindergarten server's interfaces (the data library's code 10002) on the evaluation stand-in,
 * for the library's kindergarten families. No such server can be had here; these answers come from
 * the same store (stubs/server/data.txt), and what an insert or update changes, the next list shows.
 * Where the library chooses between an app path and a cloud (icd) path, both answer alike.
 *
 *   /api/pub/getCurrentDateOfSystemAjax                       -> msg.obj: the server's time
 *   Attendance (/api/attendance/ and /api/attendance/icd/): staff belong to a department (org_id,
 *   "" = all); a punch (io) belongs to a shift (sa_id) of the user and counts for its day.
 *     selectTodayShiftAttendListAjax  user_id, shift_date     -> the user's shifts of the day
 *     selectTodayStaffIoAjax          user_id, date           -> the user's punches of the day
 *     selectMyAttendStatisticsAjax    user_id, date (month)   -> the user's punches of the month
 *     selectAttendWayListAjax                                 -> the attendance ways
 *     addAttendWayAjax                attendWayObj [{name}]   -> ways added
 *     addStaffIoAjax                  sa_id, attendWay_id, input_way, io_date -> a punch
 *     updateStaffIoAjax               sa_id, io_date, new_io_date -> the punch moved to the new time
 *     selectDeptShiftAttendAjax       date                    -> each department's counts (zc punched, wdk not)
 *     selectDeptShiftAttendInfoAjax   date, org_id            -> one department's counts
 *     selectTodayShiftAttendStatisticsAjax      date, org_id  -> dk_count, wdk_count
 *     selectTodayShiftAttendStatisticsListAjax  date, org_id, situation (sent: punched; absent: not) -> staff
 *     selectShiftAttendStatisticsByDateAjax     date, org_id  -> the day's counts
 *     selectAttendStatisticsInfoAjax  date (month), org_id    -> obj.list: the counts of each day with punches
 *     selectMonthAttendStatisticsAjax date (month)            -> obj.list: each staff member's punch days
 *   Notices (/api/pub/ or /api/campusNoticeIcd/; the app's list is /api/selectCampusNoticePageAjax):
 *     selectCampusNoticePageAjax pageNo, pageSize -> obj.page, newest first
 *     selectSectorDefListAjax -> the types;  addContentAjax sector_id, contentObj {title, content}
 *     addUserCreateCommentsAjax context_id (a notice), content -> a comment
 *   /api/obserEval/selectCollectObserEvalListAjax term_id, class_id, collect_id, page_no, page_size -> obj.list
 *   /api/obserEval/selectDailyObserEvalListAjax   the same and status, check_status, is_continuous -> obj.list
 *   ("" or "0" filters nothing)
 *   /api/process/selectTaskMessagePagingAjax user_id, page_no, page_size -> obj: the user's copied messages
 *   /api/pub/selectMobileAppList    user_id, action  -> msg.obj: the menu entries of the action
 *   /api/userreview/batchSaveReviewAjax code, selObj {rObj_ids "a,b", ...} -> a review each id
 *   /api/selectUserKinderList       account, kinderName -> obj: the account's kindergartens whose name has it
 *   /api/course/selectCourseSection section_id, course_id -> msg.obj: the section
 *   /uptoken                        expires (seconds, else tokenSeconds) -> uptoken: a token of StorageServer
 *   /api/pub/batchAddAttachmentAjax attachList [{uploader, file_url, file_path, name, attach_type}]
 *                                   -> msg.obj: the attachments registered, with their ids
 * (The sale server answers the last two the same way.)
 */
package evaluate.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import static evaluate.server.EvaluateServer.answer;
import static evaluate.server.EvaluateServer.crm;
import static evaluate.server.EvaluateServer.fail;
import static evaluate.server.EvaluateServer.ok;
import static evaluate.server.EvaluateServer.page;
import static evaluate.server.EvaluateServer.strings;

final class KinderServer {
    private final EvaluateServer server;

    private KinderServer(EvaluateServer server) {
        this.server = server;
    }

    static void register(EvaluateServer server, Map<String, Function<Map<String, String>, Object>> handlers) {
        KinderServer k = new KinderServer(server);
        handlers.put("/api/pub/getCurrentDateOfSystemAjax", p -> ok(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        for (String base : new String[]{"/api/attendance/", "/api/attendance/icd/"}) {
            handlers.put(base + "selectTodayShiftAttendListAjax", p -> ok(server.find("shift", p, "user_id", "shift_date")));
            handlers.put(base + "selectTodayStaffIoAjax", p -> ok(k.punches(p.get("user_id"), p.getOrDefault("date", ""))));
            handlers.put(base + "selectMyAttendStatisticsAjax", p -> ok(k.punches(p.get("user_id"), p.getOrDefault("date", ""))));
            handlers.put(base + "selectAttendWayListAjax", p -> ok(server.records("way")));
            handlers.put(base + "addAttendWayAjax", k::addWays);
            handlers.put(base + "addStaffIoAjax", k::punch);
            handlers.put(base + "updateStaffIoAjax", k::movePunch);
            handlers.put(base + "selectDeptShiftAttendAjax", p -> {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, String> d : server.records("dept")) rows.add(k.department(d, p.getOrDefault("date", "")));
                return ok(rows);
            });
            handlers.put(base + "selectDeptShiftAttendInfoAjax", p -> {
                List<Map<String, String>> found = server.find("dept", Map.of("id", p.getOrDefault("org_id", "")), "id");
                return found.isEmpty() ? fail("部门不存在") : ok(k.department(found.get(0), p.getOrDefault("date", "")));
            });
            handlers.put(base + "selectTodayShiftAttendStatisticsAjax", p -> {
                Map<String, Object> counts = k.counts(p);
                return ok(Map.of("dk_count", counts.get("zc_count"), "wdk_count", counts.get("wdk_count")));
            });
            handlers.put(base + "selectTodayShiftAttendStatisticsListAjax", k::punchStaff);
            handlers.put(base + "selectShiftAttendStatisticsByDateAjax", p -> ok(k.counts(p)));
            handlers.put(base + "selectAttendStatisticsInfoAjax", k::monthDays);
            handlers.put(base + "selectMonthAttendStatisticsAjax", k::monthStaff);
        }
        for (String base : new String[]{"/api/pub/", "/api/campusNoticeIcd/"}) {
            handlers.put(base + "selectSectorDefListAjax", p -> ok(server.records("sector")));
            handlers.put(base + "addContentAjax", k::addNotice);
            handlers.put(base + "addUserCreateCommentsAjax", k::addComment);
        }
        handlers.put("/api/selectCampusNoticePageAjax", k::notices);
        handlers.put("/api/campusNoticeIcd/selectCampusNoticePageAjax", k::notices);
        handlers.put("/api/obserEval/selectCollectObserEvalListAjax", p -> ok(page(k.matching("obsgroup", p, "term_id", "class_id", "collect_id"),
                p.get("page_no"), p.get("page_size"))));
        handlers.put("/api/obserEval/selectDailyObserEvalListAjax", p -> ok(page(k.matching("obsdaily", p, "term_id", "class_id", "collect_id",
                "status", "check_status", "is_continuous"), p.get("page_no"), p.get("page_size"))));
        handlers.put("/api/process/selectTaskMessagePagingAjax", p -> crm(true, "请求成功", page(server.find("copy", p, "user_id"), p.get("page_no"), p.get("page_size"))));
        handlers.put("/api/pub/selectMobileAppList", p -> ok(server.find("app", p, "action")));
        handlers.put("/api/userreview/batchSaveReviewAjax", k::saveReviews);
        handlers.put("/api/selectUserKinderList", k::kinders);
        handlers.put("/uptoken", p -> Map.of("uptoken", StorageServer.token("kinder",
                p.containsKey("expires") ? Long.parseLong(p.get("expires")) : server.tokenSeconds)));
        handlers.put("/api/pub/batchAddAttachmentAjax", k::attach);
        handlers.put("/api/course/selectCourseSection", p -> {
            List<Map<String, String>> found = server.find("section", p, "section_id", "course_id");
            return found.isEmpty() ? fail("课节不存在") : ok(found.get(0));
        });
    }

    /** The records of a kind whose named fields equal the request's, a field sent as "" or "0" matching any. */
    private List<Map<String, String>> matching(String kind, Map<String, String> p, String... fields) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : server.records(kind)) {
            boolean match = true;
            for (String f : fields) {
                String wanted = p.getOrDefault(f, "");
                match &= wanted.isEmpty() || wanted.equals("0") || wanted.equals(r.get(f));
            }
            if (match) found.add(r);
        }
        return found;
    }

    private List<Map<String, String>> punches(String user, String day) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> io : server.find("io", Map.of("user_id", user == null ? "" : user), "user_id")) {
            if (io.get("io_date").startsWith(day)) found.add(io);
        }
        return found;
    }

    /** The staff of the department ("" or "0" = all) and whether each punched on the day. */
    private Map<Map<String, String>, Boolean> staff(String org, String day) {
        Map<Map<String, String>, Boolean> punched = new LinkedHashMap<>();
        for (Map<String, String> s : matching("staff", Map.of("org_id", org == null ? "" : org), "org_id")) {
            punched.put(s, !punches(s.get("user_id"), day).isEmpty());
        }
        return punched;
    }

    private Map<String, Object> counts(Map<String, String> p) {
        String day = p.getOrDefault("date", "");
        Map<Map<String, String>, Boolean> staff = staff(p.get("org_id"), day);
        long punched = staff.values().stream().filter(b -> b).count();
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("date", day);
        counts.put("zc_count", punched);
        counts.put("wdk_count", staff.size() - punched);
        return counts;
    }

    private Map<String, Object> department(Map<String, String> d, String day) {
        Map<String, Object> row = new LinkedHashMap<>(d);
        Map<String, Object> counts = counts(Map.of("org_id", d.get("id"), "date", day));
        row.put("zc_count", counts.get("zc_count"));
        row.put("wdk_count", counts.get("wdk_count"));
        return row;
    }

    private Object punchStaff(Map<String, String> p) {
        boolean punched = p.containsKey("situation");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<Map<String, String>, Boolean> e : staff(p.get("org_id"), p.getOrDefault("date", "")).entrySet()) {
            if (e.getValue() != punched) continue;
            Map<String, String> row = new LinkedHashMap<>(e.getKey());
            if (punched) row.put("io_date", punches(row.get("user_id"), p.getOrDefault("date", "")).get(0).get("io_date"));
            rows.add(row);
        }
        return ok(rows);
    }

    /** The days of the month that have punches, each with the department's counts. */
    private Object monthDays(Map<String, String> p) {
        TreeMap<String, Boolean> days = new TreeMap<>();
        for (Map<String, String> io : server.records("io")) {
            if (io.get("io_date").startsWith(p.getOrDefault("date", ""))) days.put(io.get("io_date").substring(0, 10), true);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String day : days.keySet()) list.add(counts(Map.of("org_id", p.getOrDefault("org_id", ""), "date", day)));
        return ok(Map.of("list", list));
    }

    private Object monthStaff(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> s : server.records("staff")) {
            Map<String, Object> row = new LinkedHashMap<>(s);
            row.put("days", punches(s.get("user_id"), p.getOrDefault("date", "")).stream()
                    .map(io -> io.get("io_date").substring(0, 10)).distinct().count());
            list.add(row);
        }
        return ok(Map.of("list", list));
    }

    private Object addWays(Map<String, String> p) {
        List<String> names = strings(p.get("attendWayObj"), "name");
        if (names.isEmpty()) return fail("考勤方式为空");
        for (String name : names) server.add("way", Map.of("id", server.id(), "name", name));
        return answer(true, "添加成功", null);
    }

    private Object punch(Map<String, String> p) {
        List<Map<String, String>> shifts = server.find("shift", Map.of("id", p.getOrDefault("sa_id", ""), "user_id", p.getOrDefault("user_id", "")), "id", "user_id");
        if (shifts.isEmpty()) return fail("班次不存在");
        Map<String, String> io = new LinkedHashMap<>();
        io.put("id", server.id());
        io.put("user_id", p.get("user_id"));
        io.put("sa_id", p.get("sa_id"));
        io.put("name", shifts.get(0).get("name"));
        io.put("attendWay_id", p.getOrDefault("attendWay_id", ""));
        io.put("input_way", p.getOrDefault("input_way", ""));
        io.put("io_date", p.getOrDefault("io_date", ""));
        server.add("io", io);
        return answer(true, "打卡成功", null);
    }

    private Object movePunch(Map<String, String> p) {
        List<Map<String, String>> found = server.find("io", p, "user_id", "sa_id", "io_date");
        if (found.isEmpty()) return fail("打卡记录不存在");
        found.get(0).put("io_date", p.getOrDefault("new_io_date", ""));
        found.get(0).put("adjust_reason", p.getOrDefault("adjust_reason", ""));
        return answer(true, "更新成功", null);
    }

    private Object notices(Map<String, String> p) {
        List<Map<String, String>> found = new ArrayList<>(server.records("notice"));
        found.sort(Comparator.comparing((Map<String, String> n) -> Integer.parseInt(n.get("id"))).reversed());
        return ok(Map.of("page", page(found, p.get("pageNo"), p.get("pageSize"))));
    }

    private Object addNotice(Map<String, String> p) {
        if (server.find("sector", Map.of("id", p.getOrDefault("sector_id", "")), "id").isEmpty()) return fail("公告类型不存在");
        List<String> titles = strings(p.get("contentObj"), "title");
        if (titles.isEmpty() || titles.get(0).isBlank()) return fail("请填写标题");
        List<String> contents = strings(p.get("contentObj"), "content");
        Map<String, String> notice = new LinkedHashMap<>();
        notice.put("id", server.id());
        notice.put("sector_id", p.get("sector_id"));
        notice.put("title", titles.get(0));
        notice.put("content", contents.isEmpty() ? "" : contents.get(0));
        notice.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        server.add("notice", notice);
        return answer(true, "添加成功", null);
    }

    private Object addComment(Map<String, String> p) {
        if (server.find("notice", Map.of("id", p.getOrDefault("context_id", "")), "id").isEmpty()) return fail("公告不存在");
        if (p.getOrDefault("content", "").isBlank()) return fail("请填写评论");
        server.add("comment", Map.of("id", server.id(), "context_id", p.get("context_id"), "user_id", p.getOrDefault("user_id", ""),
                "content", p.get("content")));
        return answer(true, "评论成功", null);
    }

    private Object saveReviews(Map<String, String> p) {
        List<String> ids = strings(p.get("selObj"), "rObj_ids");
        if (ids.isEmpty() || ids.get(0).isBlank()) return fail("请选择评价对象");
        for (String id : ids.get(0).split(",")) {
            server.add("review", Map.of("code", p.getOrDefault("code", ""), "object_id", id, "user_id", p.getOrDefault("user_id", "")));
        }
        return answer(true, "保存成功", null);
    }

    private Object attach(Map<String, String> p) {
        String list = p.getOrDefault("attachList", "");
        List<String> urls = strings(list, "file_url");
        if (urls.isEmpty()) return fail("附件为空");
        List<Map<String, String>> added = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            Map<String, String> a = new LinkedHashMap<>();
            a.put("id", server.id());
            a.put("attachId", a.get("id"));
            a.put("file_url", urls.get(i));
            for (String field : new String[]{"uploader", "file_path", "name", "attach_type"}) {
                List<String> values = strings(list, field);
                a.put(field, i < values.size() ? values.get(i) : "");
            }
            server.add("attachment", a);
            added.add(a);
        }
        return ok(added);
    }

    private Object kinders(Map<String, String> p) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> a : server.find("account", Map.of("phone", p.getOrDefault("account", "")), "phone")) {
            if (!a.get("kinder_name").contains(p.getOrDefault("kinderName", ""))) continue;
            Map<String, String> row = new LinkedHashMap<>(a);
            row.remove("password");
            found.add(row);
        }
        return crm(true, "请求成功", found);
    }
}
