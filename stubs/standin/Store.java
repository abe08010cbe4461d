/*
 * Stand-in for the app's servers: the state they keep in memory (users and sessions, speakers, sheets, messages, ...)
 * and the data file (stubs/standin/data.json) with the catalogue, hot lists, books and factory speakers.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Store {

    static final int SESSION_EXPIRED = -99;
    static final int LOGGED_IN_ELSEWHERE = -93;
    static final int DEVICE_OFFLINE = 120000;

    final String base;
    final JsonObject data;
    String dataSource;
    PushChannel push;

    final Map<String, User> sessions = new HashMap<>();
    /** Sessions replaced by a later login of the same user: they answer "logged in elsewhere". */
    final Map<String, User> replacedSessions = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Speaker> speakers = new LinkedHashMap<>();
    final Map<String, Sheet> sheets = new LinkedHashMap<>();
    final Map<String, JsonObject> songs = new LinkedHashMap<>();
    final Map<String, JsonObject> books = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Integer> sheetPlayCounts = new HashMap<>();
    private final Map<String, Map<String, Integer>> searchCounts = new HashMap<>();
    private int seq = 1000;
    private int nextMemberId = 10001;
    private final SecureRandom random = new SecureRandom();

    Store(String base) {
        this.base = base;
        this.data = load();
        for (JsonElement e : data.getAsJsonArray("songs")) {
            songs.put(s(e.getAsJsonObject(), "musicId"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("musicSheets")) {
            JsonObject m = e.getAsJsonObject();
            Sheet sheet = new Sheet(s(m, "musicSheetId"), s(m, "title"), 5, 1);
            sheet.desc = s(m, "description");
            sheet.pic = url("/img/sheet/" + sheet.id + ".png");
            for (JsonElement id : m.getAsJsonArray("musicIds")) {
                sheet.songs.add(song(id.getAsString(), sheet));
            }
            sheets.put(sheet.id, sheet);
        }
        for (JsonElement e : data.getAsJsonArray("books")) {
            books.put(s(e.getAsJsonObject(), "contentId"), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("speakers")) {
            JsonObject d = e.getAsJsonObject();
            Speaker sp = new Speaker(s(d, "did").toUpperCase(Locale.ROOT), s(d, "sn").toUpperCase(Locale.ROOT),
                    s(d, "didName"), d.get("devOs").getAsInt(), d.get("type").getAsInt(), s(d, "version"));
            speakers.put(sp.did, sp);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = newUser(s(u, "phone"));
            user.seed = true;
            user.name = s(u, "memberName");
            for (JsonElement did : u.getAsJsonArray("speakers")) {
                bind(user, speakers.get(did.getAsString().toUpperCase(Locale.ROOT)), "");
            }
        }
    }

    // ------------------------------------------------------------------------------------------------- data file

    /**
     * The data file: stubs/standin/data.json under the project root (found from the working directory, as in Maven's
     * test run and when run from main, or from where these classes were loaded), else standin/data.json on the class
     * path.
     */
    private JsonObject load() {
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try {
            starts.add(new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) {
            // no code source: the working directory and the class path remain
        }
        for (File start : starts) {
            for (File dir = start; dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/standin/data.json");
                if (!f.isFile()) {
                    continue;
                }
                try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                    dataSource = f.getPath();
                    return new JsonParser().parse(r).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + f, e);
                }
            }
        }
        InputStream in = Store.class.getClassLoader().getResourceAsStream("standin/data.json");
        if (in == null) {
            throw new IllegalStateException("stubs/standin/data.json not found from " + System.getProperty("user.dir"));
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            dataSource = "classpath:standin/data.json";
            return new JsonParser().parse(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An absolute URL on this stand-in for one of its own paths. */
    String url(String path) {
        return base + path;
    }

    byte[] media(String path) {
        byte[] upload = uploads.get(path);
        return upload != null ? upload : Media.SILENCE;
    }

    // ---------------------------------------------------------------------------------------------------- helpers

    /** How often each word was searched, per kind ("hotWords" music, "bookHotWords" books). */
    Map<String, Integer> searchCounts(String kind) {
        return searchCounts.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    int nextSeq() {
        return ++seq;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String key, int def) {
        try {
            return Integer.parseInt(s(o, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A JSON object from key/value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v == null) {
            o.add(key, com.google.gson.JsonNull.INSTANCE);
        } else if (v instanceof JsonElement) {
            o.add(key, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(key, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(key, (Boolean) v);
        } else if (v instanceof String) {
            o.addProperty(key, (String) v);
        } else {
            o.add(key, ServerStandIn.GSON.toJsonTree(v));
        }
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** The elements of a JSON array field as objects (an empty list when absent). */
    static List<JsonObject> objects(JsonElement e) {
        List<JsonObject> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonObject()) {
                    list.add(x.getAsJsonObject());
                }
            }
        }
        return list;
    }

    static <T> List<T> page(List<T> list, int offset, int size) {
        if (offset < 0) {
            offset = 0;
        }
        if (size <= 0) {
            size = Integer.MAX_VALUE;
        }
        if (offset >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(offset, (int) Math.min(list.size(), (long) offset + size)));
    }

    // ----------------------------------------------------------------------------------------------- users, sessions

    /** The user of the request's session_id, or null (no or unknown session). */
    User sessionUser(ServerStandIn.Req r) {
        return sessions.get(r.sessionId());
    }

    /** The request's user; a request without a valid session gets the expired-session (or elsewhere) recode. */
    User user(ServerStandIn.Req r) {
        if (r.user != null) {
            return r.user;
        }
        if (replacedSessions.containsKey(r.sessionId())) {
            throw new ServerStandIn.Fail(LOGGED_IN_ELSEWHERE, "您的账号已在其他设备登录");
        }
        throw new ServerStandIn.Fail(SESSION_EXPIRED, "会话已过期，请重新登录");
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    User userById(String memberId) {
        try {
            return users.get(Integer.parseInt(memberId.trim()));
        } catch (NumberFormatException e) {
            return userByPhone(memberId.trim());
        }
    }

    User newUser(String phone) {
        User u = new User(nextMemberId++, phone);
        u.icon = url("/img/user/" + u.memberId + ".png");
        u.favorites = new Sheet("F" + u.memberId, "我喜欢的音乐", 1, 1);
        u.favorites.ownerId = u.memberId;
        u.favorites.pic = url("/img/sheet/favorites.png");
        sheets.put(u.favorites.id, u.favorites);
        users.put(u.memberId, u);
        for (JsonElement notice : data.getAsJsonArray("systemNotices")) {
            sysMessage(u, 3, o("textInfo", notice.getAsString()));
        }
        return u;
    }

    String newSession(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        String sid = sb.toString();
        for (Map.Entry<String, User> e : new ArrayList<>(sessions.entrySet())) {
            if (e.getValue() == u) {
                sessions.remove(e.getKey());
                replacedSessions.put(e.getKey(), u);
            }
        }
        sessions.put(sid, u);
        return sid;
    }

    JsonObject userInfo(User u) {
        return o("memberId", u.memberId, "memberName", u.name, "memberPhone", u.phone, "memberIcon", u.icon);
    }

    /** A system message (1 invite, 2 upgrade, 3 notice) for a user. */
    JsonObject sysMessage(User to, int type, JsonObject body) {
        JsonObject m = o("sysMsgType", type, "msgSeq", nextSeq(), "createTime", now(), "msgBody", body);
        to.sysMessages.add(0, m);
        return m;
    }

    // --------------------------------------------------------------------------------------------- songs and sheets

    /** A catalogue song as the app's MusicModel (musicUrl and musicPic served by this stand-in). */
    JsonObject song(String musicId, Sheet in) {
        JsonObject d = songs.get(musicId);
        if (d == null) {
            return null;
        }
        return o("musicId", musicId, "musicName", s(d, "musicName"), "singer", s(d, "singerName"),
                "albumName", in == null ? s(d, "albumName") : in.name, "albumId", in == null ? "" : in.id,
                "musicPic", songPic(musicId), "musicUrl", songUrl(musicId), "collectFlag", 0, "playLogId", 0,
                "memberId", -1, "musicSource", 1, "albumType", in == null ? 5 : in.type);
    }

    String songPic(String musicId) {
        return url("/img/song/" + musicId + ".png");
    }

    String songUrl(String musicId) {
        return url("/media/song/" + musicId + ".wav");
    }

    /** A song as the client sent it (musicInfo JSON), completed from the catalogue where it names a known song. */
    JsonObject music(JsonObject sent) {
        JsonObject m = sent.deepCopy();
        JsonObject known = songs.containsKey(s(sent, "musicId")) ? song(s(sent, "musicId"), null) : null;
        String[] keys = {"musicName", "singer", "albumName", "musicPic", "musicUrl"};
        for (String k : keys) {
            if (s(m, k).isEmpty()) {
                put(m, k, known != null ? s(known, k) : "");
            }
        }
        if (!m.has("musicSource")) {
            put(m, "musicSource", 1);
        }
        return m;
    }

    static boolean sameMusic(JsonObject a, JsonObject b) {
        return s(a, "musicId").equals(s(b, "musicId"))
                && (s(a, "musicSource").isEmpty() || s(b, "musicSource").isEmpty() || s(a, "musicSource").equals(s(b, "musicSource")));
    }

    Sheet sheet(String id) {
        Sheet s = sheets.get(id);
        if (s == null) {
            throw new ServerStandIn.Fail(-1, "歌单不存在");
        }
        return s;
    }

    boolean isFavorite(User u, JsonObject music) {
        for (JsonObject f : u.favorites.songs) {
            if (sameMusic(f, music)) {
                return true;
            }
        }
        return false;
    }

    /** Songs of a sheet as a user sees them: collectFlag from the user's favourites. */
    JsonArray songsFor(User u, List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject m : list) {
            JsonObject c = m.deepCopy();
            put(c, "collectFlag", u != null && isFavorite(u, m) ? 1 : 0);
            a.add(c);
        }
        return a;
    }

    // ------------------------------------------------------------------------------------------------------- books

    JsonObject book(String contentId) {
        JsonObject b = books.get(contentId);
        if (b == null) {
            throw new ServerStandIn.Fail(-1, "内容不存在");
        }
        return b;
    }

    String bookPic(String contentId) {
        return url("/img/book/" + contentId + ".png");
    }

    /** BookInfo of a book in the data file. */
    JsonObject bookInfo(JsonObject b) {
        String id = s(b, "contentId");
        return o("contentId", id, "contentName", s(b, "contentName"), "contentPicUrl", bookPic(id),
                "author", s(b, "author"), "readerName", s(b, "readerName"), "chapterCount", s(b, "chapters"),
                "shortRecommend", s(b, "shortRecommend"), "longRecommend", s(b, "longRecommend"),
                "typeName", s(b, "typeName"), "sourceType", 2);
    }

    /** ChapterInfo of chapter n (1-based) of a book. */
    JsonObject chapter(JsonObject b, int n) {
        String id = s(b, "contentId");
        int count = n(b, "chapters", 0);
        return o("chapterId", chapterId(id, n), "chapterName", "第" + n + "章 " + s(b, "contentName"),
                "chapterRanking", String.valueOf(n), "contentId", id, "contentName", s(b, "contentName"),
                "contentPicUrl", bookPic(id), "chapterPicUrl", bookPic(id),
                "chapterUrl", url("/media/chapter/" + chapterId(id, n) + ".wav"),
                "prevChapterId", n > 1 ? chapterId(id, n - 1) : "", "nextChapterId", n < count ? chapterId(id, n + 1) : "",
                "longRecommend", s(b, "longRecommend"));
    }

    static String chapterId(String contentId, int n) {
        return contentId + "C" + String.format("%03d", n);
    }

    /** Book and chapter number of a chapter id, or null. */
    Object[] chapterOf(String chapterId) {
        int c = chapterId.lastIndexOf('C');
        if (c <= 0) {
            return null;
        }
        JsonObject b = books.get(chapterId.substring(0, c));
        try {
            int n = Integer.parseInt(chapterId.substring(c + 1));
            return b == null || n < 1 || n > n(b, "chapters", 0) ? null : new Object[]{b, n};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A chapter as the app's MusicModel (musicSource 2). */
    JsonObject chapterMusic(JsonObject b, int n) {
        JsonObject ch = chapter(b, n);
        return o("musicId", s(ch, "chapterId"), "musicName", s(ch, "chapterName"), "singer", s(b, "readerName"),
                "albumName", s(b, "contentName"), "albumId", s(b, "contentId"), "musicPic", s(ch, "chapterPicUrl"),
                "musicUrl", s(ch, "chapterUrl"), "collectFlag", 0, "playLogId", 0, "memberId", -1, "musicSource", 2,
                "albumType", 0);
    }

    // ---------------------------------------------------------------------------------------------------- speakers

    Speaker speaker(String did) {
        Speaker s = speakers.get(did == null ? "" : did.trim().toUpperCase(Locale.ROOT));
        if (s == null) {
            throw new ServerStandIn.Fail(-1, "设备不存在");
        }
        return s;
    }

    Speaker speakerBySn(String sn) {
        String key = sn.trim().toUpperCase(Locale.ROOT);
        for (Speaker s : speakers.values()) {
            if (s.sn.equals(key) || key.endsWith("SN=" + s.sn) || key.contains("=" + s.sn) || s.did.equals(key)) {
                return s;
            }
        }
        return null;
    }

    /** A speaker the user has bound (as owner or through a friend's device); -10001 when it was taken away. */
    Speaker mySpeaker(User u, String did) {
        Speaker s = speaker(did);
        if (!u.dids.contains(s.did)) {
            throw new ServerStandIn.Fail(-10001, "该音箱已被删除");
        }
        return s;
    }

    void bind(User u, Speaker s, String remark) {
        if (s.ownerId == 0) {
            s.ownerId = u.memberId;
            s.channels[0] = u.favorites.id;
        }
        if (!u.dids.contains(s.did)) {
            u.dids.add(s.did);
        }
        u.remarks.put(s.did, remark == null || remark.isEmpty() ? s.name : remark);
        u.presentDid = s.did;
    }

    void unbind(User u, Speaker s) {
        u.dids.remove(s.did);
        u.remarks.remove(s.did);
        if (s.did.equals(u.presentDid)) {
            u.presentDid = u.dids.isEmpty() ? "" : u.dids.get(0);
        }
        if (s.ownerId == u.memberId) {
            s.ownerId = 0;
            s.channels[0] = null;
            for (User other : users.values()) {
                if (other != u && other.dids.contains(s.did)) {
                    s.ownerId = other.memberId;
                    s.channels[0] = other.favorites.id;
                    break;
                }
            }
        }
    }

    /** 0 offline, 2 do-not-disturb (inside its quiet time), 1 online. */
    static int devState(Speaker s) {
        if (s.online == 0) {
            return 0;
        }
        if (s.quietOn == 1 && quietNow(s)) {
            return 2;
        }
        return 1;
    }

    private static boolean quietNow(Speaker s) {
        Calendar c = Calendar.getInstance();
        int day = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday 0 .. Sunday 6
        if (s.quietWeek != 0 && (s.quietWeek & (1 << day)) == 0) {
            return false;
        }
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int from = minutes(s.quietStart);
        int to = minutes(s.quietEnd);
        return from <= to ? now >= from && now < to : now >= from || now < to;
    }

    private static int minutes(String hhmm) {
        try {
            String[] p = hhmm.split(":");
            return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The SoundBox bean of a speaker as the given user sees it. */
    JsonObject soundBox(User u, Speaker s) {
        User owner = users.get(s.ownerId);
        return o("mDid", s.did, "mDidState", devState(s), "sDidCount", s.sDevices.size(), "mDidName", s.name,
                "mDidRemark", u.remarks.containsKey(s.did) ? u.remarks.get(s.did) : s.name,
                "memberId", s.ownerId, "firstFlag", s.ownerId == u.memberId ? 1 : 0,
                "mRemark", owner == null ? "" : owner.name, "devOs", s.devOs, "power", s.power, "network", s.online,
                "present", s.did.equals(u.presentDid) ? 1 : 0);
    }

    /** The SoundBoxInfo bean (getRstInfo). */
    JsonObject soundBoxInfo(Speaker s) {
        return o("did", s.did, "didName", s.name, "didSn", s.sn, "sn", s.sn, "devOs", s.devOs, "devState", devState(s),
                "type", s.type, "createTime", s.createTime, "mid", "M" + s.did.substring(0, Math.min(6, s.did.length())),
                "pid", "P" + s.type + "00" + s.devOs, "wifiMac", mac(s, 1), "rj45Mac", mac(s, 2), "blueMasterMac", mac(s, 3),
                "blueMasterMacName", s.name, "blueSlaveMac", "", "blueSlaveMacName", "", "sim", "");
    }

    private static String mac(Speaker s, int kind) {
        int h = (s.did + kind).hashCode();
        return String.format("%02X:%02X:%02X:%02X:%02X:%02X", 0x02, kind, (h >> 24) & 0xFF, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF);
    }

    /** The SoundBoxStateInfo bean of a speaker (with or without its whole play list). */
    JsonObject state(Speaker s, boolean withList) {
        JsonObject now = s.nowPlaying();
        User owner = users.get(s.ownerId);
        JsonObject st = o("did", s.did, "current", s.current, "playing", s.playing, "playListSize", s.list.size(),
                "playid", s.playid, "playMode", s.playMode, "total", now == null ? 0 : s.total, "volume", s.volume,
                "owner", owner == null ? "" : String.valueOf(owner.memberId), "msgIndex", s.msgIndex,
                "sourceType", s.sourceType, "contentId", s.contentId, "opUser", s.opUser, "nowPlaying", now);
        if (withList) {
            User viewer = users.get(s.ownerId);
            put(st, "musicList", songsFor(viewer, s.list));
        }
        return st;
    }

    /** A Channel bean (code 1..6) of a speaker. */
    JsonObject channel(Speaker s, int code) {
        Sheet sh = s.channels[code - 1] == null ? null : sheets.get(s.channels[code - 1]);
        if (sh == null) {
            return o("channelCode", code, "sheetId", "", "sheetName", "", "sheetPic", "", "sheetType", "4",
                    "sheetSource", 1, "musicCount", 0, "updateTime", "");
        }
        return o("channelCode", code, "sheetId", sh.id, "sheetName", sh.name, "sheetPic", sh.pic,
                "sheetType", String.valueOf(sh.type), "sheetSource", sh.source, "musicCount", sh.songs.size(),
                "updateTime", sh.updateTime);
    }

    /**
     * The speaker's state changed: raise its message index and push the device info (and, as asked, its play list
     * and playing track) to the users bound to it.
     */
    void speakerChanged(Speaker s, boolean listChanged, boolean trackChanged) {
        s.msgIndex++;
        if (push == null) {
            return;
        }
        if (listChanged) {
            push.toSpeakerUsers(s, "pushPlayingList", o("did", s.did, "msgIndex", s.msgIndex));
        }
        if (trackChanged && s.nowPlaying() != null) {
            JsonObject m = s.nowPlaying().deepCopy();
            put(m, "did", s.did);
            push.toSpeakerUsers(s, "pushPlayingMusic", m);
        }
        push.toSpeakerUsers(s, "pushDevInfo", state(s, false));
    }

    void onlineChanged(Speaker s) {
        if (push != null) {
            push.toSpeakerUsers(s, "pushDevState", o("did", s.did, "isOnline", devState(s)));
        }
    }

    /** The speaker answers a voice or app request: an AI record for its users, pushed as pushAiMessage. */
    void aiRecord(Speaker s, String asked, String answer, String serviceCode, String title, String secondary, String pic) {
        String result = title == null ? "" : o("title", title, "secondaryTitle", secondary, "picUrl", pic).toString();
        for (User u : users.values()) {
            if (u.dids.contains(s.did)) {
                JsonObject rec = o("msgIndex", ++u.aiIndex, "msgTime", now(), "inputAsrText", asked,
                        "answerText", answer, "serviceCode", serviceCode, "result", result, "did", s.did);
                u.aiRecords.add(0, rec);
                if (push != null) {
                    JsonObject pushed = rec.deepCopy();
                    pushed.add("result", title == null ? com.google.gson.JsonNull.INSTANCE
                            : o("title", title, "secondaryTitle", secondary, "picUrl", pic));
                    push.toUserTop(u, "pushAiMessage", pushed);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------------------ models

    static final class User {
        final int memberId;
        final String phone;
        String name = "";
        String icon = "";
        String pushToken = "";
        boolean seed;
        final List<String> dids = new ArrayList<>();
        final Map<String, String> remarks = new HashMap<>();
        String presentDid = "";
        Sheet favorites;
        final List<Sheet> sheets = new ArrayList<>();
        final List<JsonObject> history = new ArrayList<>();
        final List<JsonObject> chapterLog = new ArrayList<>();
        final List<JsonObject> sheetPlays = new ArrayList<>();
        final List<JsonObject> searchLog = new ArrayList<>();
        final List<JsonObject> alarms = new ArrayList<>();
        final List<JsonObject> memos = new ArrayList<>();
        final List<JsonObject> books = new ArrayList<>();
        final Map<String, JsonObject> friends = new LinkedHashMap<>();
        final List<JsonObject> sysMessages = new ArrayList<>();
        final List<JsonObject> aiRecords = new ArrayList<>();
        final Map<String, Integer> clearedUpTo = new HashMap<>();
        /** Per conversation ("friendType:friendId"): the newest message the user has had in its message log. */
        final Map<String, Integer> seenUpTo = new HashMap<>();
        final java.util.Set<Integer> hiddenMessages = new java.util.HashSet<>();
        final List<JsonObject> loginLog = new ArrayList<>();
        final List<String> invited = new ArrayList<>();
        int aiIndex;
        int pushType = 1;
        int playLogSeq;

        User(int memberId, String phone) {
            this.memberId = memberId;
            this.phone = phone;
        }
    }

    static final class Speaker {
        final String did;
        final String sn;
        final int devOs;
        final int type;
        String name;
        String version;
        final String createTime = now();
        int ownerId;
        int online = 1;
        int power = 100;
        // playing state
        int volume = 50;
        int playing;
        int playMode = 20;
        int current;
        int total;
        int sourceType = 1;
        int msgIndex = 1;
        String playid = "";
        String contentId = "";
        String opUser = "";
        final List<JsonObject> list = new ArrayList<>();
        /** Sheet ids of channels 1..6; channel 1 is the owner's favourites. */
        final String[] channels = new String[6];
        // settings
        String quietStart = "";
        String quietEnd = "";
        int quietWeek;
        int quietOn;
        String awakenName = "";
        String wifiSsid = "";
        /** Speaker-side devices (megaphones) bound to this speaker: ListBean-like records of who they call. */
        final List<JsonObject> sDevices = new ArrayList<>();

        Speaker(String did, String sn, String name, int devOs, int type, String version) {
            this.did = did;
            this.sn = sn;
            this.name = name;
            this.devOs = devOs;
            this.type = type;
            this.version = version;
        }

        JsonObject nowPlaying() {
            for (JsonObject m : list) {
                if (s(m, "musicId").equals(playid)) {
                    return m;
                }
            }
            return null;
        }

        int index() {
            for (int i = 0; i < list.size(); i++) {
                if (s(list.get(i), "musicId").equals(playid)) {
                    return i;
                }
            }
            return -1;
        }
    }

    static final class Sheet {
        final String id;
        String name;
        String pic = "";
        String desc = "";
        String tag = "";
        /** 1 favourites, 2 own sheet, 4 speaker channel, 5 catalogue. */
        final int type;
        /** 1 music, 2 book. */
        int source;
        int ownerId;
        String updateTime = now();
        final List<JsonObject> songs = new ArrayList<>();

        Sheet(String id, String name, int type, int source) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.source = source;
        }

        JsonObject bean() {
            return o("sheetId", id, "sheetName", name, "sheetPic", pic, "musicCount", songs.size(), "sheetType", type,
                    "sheetSource", source, "sheetDesc", desc, "sheetTag", tag);
        }

        int indexOf(JsonObject music) {
            for (int i = 0; i < songs.size(); i++) {
                if (sameMusic(songs.get(i), music)) {
                    return i;
                }
            }
            return -1;
        }
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }
}
