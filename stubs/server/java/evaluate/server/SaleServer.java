/*
 * The sale (CRM) server's interfaces on the evaluation stand-in, for the data library's sale
 * families, and the version checks of the library's update presenters. No such server can be had
 * here; these answers come from the same store (stubs/server/data.txt).
 *
 *   /api/user/userLoginCom     account, password       -> msg.obj: the sale user (saleuser)
 *   /api/sale/addNewKinderAjax userId, kinder {name}, userList [{name, mobile_phone}] -> a customer and its contacts
 *   /api/sale/addOrgMemberAjax orgObj {org_id (a customer)}, userObj {name, mobile_phone} -> a contact
 *   /api/sale/addScheduleAjax  caObj {cust_id}, sObj {title, sch_date, content, remind_cnt} -> a schedule
 *   /api/sale/updateScheduleAjax caObj {actId}, sObj {schemeId, ...} -> the schedule changed
 *   /api/report/ReportFromMe   user_id, type (sent: the user's, received: to the user), is_read ("" = all),
 *                              pageNo, pageSize -> msg.obj: one page, newest first
 *   /api/user/phoneKinderVersion type, version -> msg.obj: the newest version of the type when it is newer
 *   /api/phoneKinderVersion    type, version -> obj (CRM form): the same
 *   /static/<file>.apk         the version's package
 */
package evaluate.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static evaluate.server.EvaluateServer.answer;
import static evaluate.server.EvaluateServer.crm;
import static evaluate.server.EvaluateServer.fail;
import static evaluate.server.EvaluateServer.ok;
import static evaluate.server.EvaluateServer.page;
import static evaluate.server.EvaluateServer.strings;

final class SaleServer {
    private final EvaluateServer server;

    private SaleServer(EvaluateServer server) {
        this.server = server;
    }

    static void register(EvaluateServer server, Map<String, Function<Map<String, String>, Object>> handlers) {
        SaleServer s = new SaleServer(server);
        handlers.put("/api/user/userLoginCom", s::login);
        handlers.put("/api/sale/addNewKinderAjax", s::addCustomer);
        handlers.put("/api/sale/addOrgMemberAjax", s::addContact);
        handlers.put("/api/sale/addScheduleAjax", s::addSchedule);
        handlers.put("/api/sale/updateScheduleAjax", s::updateSchedule);
        handlers.put("/api/report/ReportFromMe", s::reports);
        handlers.put("/api/user/phoneKinderVersion", p -> {
            Map<String, Object> newer = s.newer(p);
            return newer == null ? fail("已是最新版本") : ok(newer);
        });
        handlers.put("/api/phoneKinderVersion", p -> {
            Map<String, Object> newer = s.newer(p);
            return crm(newer != null, newer == null ? "已是最新版本" : "有新版本", newer);
        });
    }

    private static String first(String json, String name) {
        List<String> values = strings(json, name);
        return values.isEmpty() ? "" : values.get(0);
    }

    private Object login(Map<String, String> p) {
        Map<String, String> user = server.account("saleuser", p);
        return user == null ? fail("账号或密码错误") : ok(user);
    }

    private boolean isCustomer(String id) {
        return !server.find("customer", Map.of("id", id), "id").isEmpty();
    }

    private void contact(String customer, String name, String phone) {
        server.add("contact", Map.of("id", server.id(), "org_id", customer, "name", name, "mobile_phone", phone));
    }

    private Object addCustomer(Map<String, String> p) {
        String name = first(p.get("kinder"), "name");
        if (name.isBlank()) return fail("请填写客户名称");
        String id = server.id();
        server.add("customer", Map.of("id", id, "user_id", p.getOrDefault("userId", ""), "name", name));
        List<String> names = strings(p.get("userList"), "name");
        List<String> phones = strings(p.get("userList"), "mobile_phone");
        for (int i = 0; i < names.size(); i++) contact(id, names.get(i), i < phones.size() ? phones.get(i) : "");
        return answer(true, "添加成功", id);
    }

    private Object addContact(Map<String, String> p) {
        String customer = first(p.get("orgObj"), "org_id");
        if (!isCustomer(customer)) return fail("客户不存在");
        String name = first(p.get("userObj"), "name");
        if (name.isBlank()) return fail("请填写联系人");
        contact(customer, name, first(p.get("userObj"), "mobile_phone"));
        return answer(true, "添加成功", null);
    }

    private Map<String, String> schedule(Map<String, String> into, Map<String, String> p) {
        for (String field : new String[]{"title", "sch_date", "content", "remind_cnt", "remind_time", "actors"}) {
            into.put(field, first(p.get("sObj"), field));
        }
        return into;
    }

    private Object addSchedule(Map<String, String> p) {
        String customer = first(p.get("caObj"), "cust_id");
        if (!isCustomer(customer)) return fail("客户不存在");
        Map<String, String> schedule = new LinkedHashMap<>();
        schedule.put("id", server.id());
        schedule.put("act_id", server.id());
        schedule.put("cust_id", customer);
        schedule.put("user_id", p.getOrDefault("userId", ""));
        server.add("schedule", schedule(schedule, p));
        return answer(true, "添加成功", null);
    }

    private Object updateSchedule(Map<String, String> p) {
        List<Map<String, String>> found = server.find("schedule", Map.of("id", first(p.get("sObj"), "schemeId"),
                "act_id", first(p.get("caObj"), "actId")), "id", "act_id");
        if (found.isEmpty()) return fail("日程不存在");
        schedule(found.get(0), p);
        return answer(true, "更新成功", null);
    }

    private Object reports(Map<String, String> p) {
        String user = p.getOrDefault("user_id", "");
        boolean sent = "sent".equals(p.get("type"));
        String read = p.getOrDefault("is_read", "");
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> r : server.records("report")) {
            if (user.equals(r.get(sent ? "user_id" : "to_user_id")) && (read.isEmpty() || read.equals(r.get("is_read")))) found.add(r);
        }
        found.sort(Comparator.comparing((Map<String, String> r) -> r.get("create_date")).reversed());
        return ok(page(found, p.get("pageNo"), p.get("pageSize")));
    }

    /** The newest version of the request's type when its code is above the request's version, with its package's URL. */
    private Map<String, Object> newer(Map<String, String> p) {
        int current;
        try {
            current = Integer.parseInt(p.getOrDefault("version", "0"));
        } catch (NumberFormatException e) {
            current = 0;
        }
        Map<String, String> newest = null;
        for (Map<String, String> v : server.find("version", p, "type")) {
            if (newest == null || Integer.parseInt(v.get("version_code")) > Integer.parseInt(newest.get("version_code"))) newest = v;
        }
        if (newest == null || Integer.parseInt(newest.get("version_code")) <= current) return null;
        Map<String, Object> version = new LinkedHashMap<>(newest);
        version.put("url", server.url("/static/" + newest.get("file")));
        return version;
    }
}
