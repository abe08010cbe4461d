/*
 * Stand-in for the app's servers: sign-in, sessions and the user (login/, appuser/, user/), the app upgrade info,
 * music search words and history (search/), alarms and memos (alarmClock/, alarmMemo/).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ServerStandIn.Fail;
import standin.ServerStandIn.Req;
import standin.ServerStandIn.Route;
import standin.Store.User;

import static standin.Store.o;
import static standin.Store.s;

/**
 * Maps the request paths for sign-in, sessions, profile, upgrade info, search words and alarms or
 * memos to handlers that read and change the per-user records kept in the shared Store; register
 * only fills the route map. Most handlers first resolve the caller with st.user(r), while
 * verifyLogin opens the session that later calls carry. Sign-in accepts only a token of "sso."
 * plus an 11-digit number starting with 1. For a new number it creates the user and sends it an
 * invite from each seeded user flagged invitesNewUsers. Each search adds to the shared hot-word
 * tally, and the user keeps at most ten recent searches, newest first. Alarms and memos share add,
 * edit and delete, keyed by a seq taken from the store's counter, and a memo also needs msg.
 */
final class AccountRoutes {

    /** The token the sign-in SDK stand-in gives: "sso." and the 11-digit phone number. */
    private static final Pattern TOKEN = Pattern.compile("sso\\.(1\\d{10})");

    private final Store st;

    AccountRoutes(Store st) {
        this.st = st;
    }

    void register(Map<String, Route> m) {
        m.put("/musesapp/login/verifyLogin.action", this::verifyLogin);
        m.put("/musesapp/login/savePushToken", r -> {
            st.user(r).pushToken = r.p("pushToken");
            return null;
        });
        m.put("/musesapp/login/saveLoginLog.action", this::saveLoginLog);
        m.put("/musesapp/login/logout.action", r -> {
            User u = st.user(r);
            st.sessions.values().removeIf(x -> x == u);
            return null;
        });
        m.put("/musesapp/appuser/getUserInfo.action", r -> o("userInfo", st.userInfo(st.user(r))));
        m.put("/musesapp/appuser/getUserIcon.action", r -> o("memberIcon", st.user(r).icon, "memberId", st.user(r).memberId));
        m.put("/musesapp/user/setUserInfo.action", this::setUserInfo);
        m.put("/musesapp/user/uploadUserIcon", r -> {
            User u = st.user(r);
            byte[] icon = r.files.get("icon");
            if (icon == null || icon.length == 0) {
                throw new Fail(-1, "头像文件为空");
            }
            String path = "/img/user/" + u.memberId + "-" + st.nextSeq() + ".png";
            st.uploads.put(path, icon);
            u.icon = st.url(path);
            return o("memberIcon", u.icon);
        });
        m.put("/musesapp/user/inviteDownload", this::inviteDownload);
        m.put("/musesapp/appupgrade/getUpgradeInfo.action", this::upgradeInfo);

        m.put("/musesapp/search/getHotestTen", r -> hotWords("hotWords", 1));
        m.put("/musesapp/bookSearch/getHotestTen", r -> hotWords("bookHotWords", 2));
        m.put("/musesapp/search/latestTenLog", r -> o("list", Store.arr(Store.page(st.user(r).searchLog, 0, 10))));
        m.put("/musesapp/search/addSearchLog", this::addSearchLog);
        m.put("/musesapp/search/delById", r -> {
            User u = st.user(r);
            int seq = r.num("searchId");
            if (!u.searchLog.removeIf(x -> x.get("seq").getAsInt() == seq)) {
                throw new Fail(-1, "记录不存在");
            }
            return null;
        });
        m.put("/musesapp/search/delAll", r -> {
            st.user(r).searchLog.clear();
            return null;
        });

        m.put("/musesapp/alarmClock/getAlarmClockList", r -> Store.arr(st.user(r).alarms));
        m.put("/musesapp/alarmClock/addAlarmClock", r -> add(st.user(r).alarms, r, false));
        m.put("/musesapp/alarmClock/editAlarmClock", r -> edit(st.user(r).alarms, r, false));
        m.put("/musesapp/alarmClock/deleteAlarmClock", r -> delete(st.user(r).alarms, r));
        m.put("/musesapp/alarmMemo/getAlarmMemoList", r -> Store.arr(st.user(r).memos));
        m.put("/musesapp/alarmMemo/addAlarmMemo", r -> add(st.user(r).memos, r, true));
        m.put("/musesapp/alarmMemo/editAlarmMemo", r -> edit(st.user(r).memos, r, true));
        m.put("/musesapp/alarmMemo/deleteAlarmMemo", r -> delete(st.user(r).memos, r));
    }

    /** Checks the sign-in token, creates the user when new, and opens a session (data.sessionId). */
    private Object verifyLogin(Req r) {
        Matcher m = TOKEN.matcher(r.p("token"));
        if (!m.matches()) {
            throw new Fail(-1, "登录凭证无效，请重新获取验证码");
        }
        String phone = m.group(1);
        String mobile = r.p("mobile").replace(" ", "");
        if (!mobile.isEmpty() && !mobile.equals(phone)) {
            throw new Fail(-1, "登录凭证与手机号不一致");
        }
        User u = st.userByPhone(phone);
        if (u == null) {
            u = st.newUser(phone);
            for (com.google.gson.JsonElement e : st.data.getAsJsonArray("users")) {
                JsonObject seed = e.getAsJsonObject();
                if (seed.has("invitesNewUsers") && seed.get("invitesNewUsers").getAsBoolean()) {
                    invite(st.userByPhone(s(seed, "phone")), u);
                }
            }
        }
        if (r.has("pushToken")) {
            u.pushToken = r.p("pushToken");
        }
        return o("sessionId", st.newSession(u), "memberId", u.memberId);
    }

    /** A pending friend invite from one user to another, as a system message of the invited one. */
    void invite(User from, User to) {
        st.sysMessage(to, 1, o("fromUser", String.valueOf(from.memberId), "inviteContent", "我是" + from.name,
                "inviteSeq", st.nextSeq(), "userPhone", from.phone, "inviteType", 1, "userIcon", from.icon,
                "userName", from.name, "inviteState", 0));
    }

    private Object saveLoginLog(Req r) {
        User u = r.user;
        if (u == null && r.sessionId().isEmpty()) {
            u = st.userById(r.p("memberId"));
        }
        if (u == null) {
            u = st.user(r);
        }
        u.loginLog.add(0, o("memberId", u.memberId, "clientPlatform", r.p("clientPlatform"),
                "clientVersion", r.p("clientVersion"), "phoneModel", r.p("phoneModel"), "time", Store.now()));
        if (r.has("pushToken")) {
            u.pushToken = r.p("pushToken");
        }
        return null;
    }

    private Object setUserInfo(Req r) {
        User u = st.user(r);
        if (r.has("memberName")) {
            String name = r.p("memberName");
            if (name.length() > 12) {
                throw new Fail(-1, "昵称不能超过12个字");
            }
            u.name = name;
        }
        if (r.has("memberIcon")) {
            u.icon = r.p("memberIcon");
        }
        return null;
    }

    private Object inviteDownload(Req r) {
        User u = st.user(r);
        String phone = r.need("memberPhone").replace(" ", "");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(-1, "手机号码格式不正确");
        }
        if (st.userByPhone(phone) != null) {
            throw new Fail(-1, "对方已是注册用户");
        }
        if (!u.invited.contains(phone)) {
            u.invited.add(phone);
        }
        return null;
    }

    /**
     * The newest app version in the data file against the version the client reports; the upgrade is forced when the
     * data file says so or the client is older than the oldest version still served (minVersion).
     */
    private Object upgradeInfo(Req r) {
        JsonObject v = st.data.getAsJsonObject("appVersion");
        String latest = s(v, "version");
        String mine = r.p("version").isEmpty() ? r.p("clientVersion") : r.p("version");
        boolean newer = compare(latest, mine) > 0;
        return o("appVersion", newer || mine.isEmpty() ? latest : mine,
                "upgradeType", newer && (v.get("forced").getAsBoolean() || compare(s(v, "minVersion"), mine) > 0),
                "appUrl", st.url(s(v, "url")), "upgradeDesc", newer ? s(v, "desc") : "已是最新版本");
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Ten hot words: the searches of all users, most searched first, then the words of the data file. */
    private Object hotWords(String key, int type) {
        java.util.List<String> words = new java.util.ArrayList<>(st.searchCounts(key).keySet());
        words.sort((a, b) -> st.searchCounts(key).get(b) - st.searchCounts(key).get(a));
        for (JsonElement e : st.data.getAsJsonArray(key)) {
            if (!words.contains(e.getAsString())) {
                words.add(e.getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (String w : Store.page(words, 0, 10)) {
            list.add(o("hotWord", w, "matchContent", w, "hotWordType", type));
        }
        return o("list", list);
    }

    private Object addSearchLog(Req r) {
        User u = st.user(r);
        String word = r.need("searchName");
        st.searchCounts("hotWords").merge(word, 1, Integer::sum);
        u.searchLog.removeIf(x -> s(x, "searchWord").equals(word));
        u.searchLog.add(0, o("seq", st.nextSeq(), "searchWord", word, "searchName", word, "createTime", Store.now()));
        while (u.searchLog.size() > 10) {
            u.searchLog.remove(u.searchLog.size() - 1);
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------ alarms and memos

    private JsonObject fields(Req r, boolean memo) {
        JsonObject a = o("repeatType", r.i("repeatType", 0), "alarmTime", r.need("alarmTime"),
                "alarmDate", r.has("alarmDate") ? r.p("alarmDate") : r.p("alarmTime"),
                "weekCfg", r.p("weekCfg"), "monthCfg", r.p("monthCfg"), "yearCfg", r.p("yearCfg"));
        if (memo) {
            Store.put(a, "msg", r.need("msg"));
        }
        return a;
    }

    private Object add(java.util.List<JsonObject> list, Req r, boolean memo) {
        JsonObject a = fields(r, memo);
        Store.put(a, "seq", st.nextSeq());
        list.add(a);
        return null;
    }

    private Object edit(java.util.List<JsonObject> list, Req r, boolean memo) {
        int seq = r.num("seq");
        JsonObject changed = fields(r, memo);
        for (JsonObject a : list) {
            if (a.get("seq").getAsInt() == seq) {
                for (Map.Entry<String, JsonElement> e : changed.entrySet()) {
                    a.add(e.getKey(), e.getValue());
                }
                return null;
            }
        }
        throw new Fail(-1, "提醒不存在");
    }

    private Object delete(java.util.List<JsonObject> list, Req r) {
        int seq = r.num("seq");
        for (Iterator<JsonObject> it = list.iterator(); it.hasNext(); ) {
            if (it.next().get("seq").getAsInt() == seq) {
                it.remove();
                return null;
            }
        }
        throw new Fail(-1, "提醒不存在");
    }
}
