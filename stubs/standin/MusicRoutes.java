/*
 * Stand-in for the app's servers: song sheets and favourites (sheet/), the home-screen music data, play history and
 * play logs (sheet/, sheetLog/).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ServerStandIn.Fail;
import standin.ServerStandIn.Req;
import standin.ServerStandIn.Route;
import standin.Store.Sheet;
import standin.Store.User;

import static standin.Store.o;
import static standin.Store.s;

final class MusicRoutes {

    private final Store st;

    MusicRoutes(Store st) {
        this.st = st;
    }

    void register(Map<String, Route> m) {
        m.put("/musesapp/sheet/getMySheets", r -> {
            User u = st.user(r);
            return o("myFavorites", u.favorites.bean(), "list", beans(u.sheets));
        });
        m.put("/musesapp/sheet/getMusicListBySheetId", this::sheetInfo);
        m.put("/musesapp/sheet/getMyHomeData", this::homeData);
        m.put("/musesapp/sheet/deleteById", r -> {
            User u = st.user(r);
            Sheet sh = own(u, r.need("sheetId"));
            if (sh == u.favorites) {
                throw new Fail(-1, "默认歌单不能删除");
            }
            u.sheets.remove(sh);
            st.sheets.remove(sh.id);
            return null;
        });
        m.put("/musesapp/sheet/createSheet", this::createSheet);
        m.put("/musesapp/sheet/addMusicToSheet", r -> {
            User u = st.user(r);
            Sheet sh = r.has("sheetId") ? own(u, r.p("sheetId")) : u.favorites;
            JsonElement music = r.json("musicInfo");
            if (music == null || !music.isJsonObject()) {
                throw new Fail(-1, "缺少参数 musicInfo");
            }
            if (sh.indexOf(music.getAsJsonObject()) >= 0) {
                throw new Fail(-201, "歌单中已存在该歌曲");
            }
            add(sh, music.getAsJsonObject());
            return o("sheetId", sh.id, "musicCount", sh.songs.size());
        });
        m.put("/musesapp/sheet/addBatMusicToSheet", r -> {
            User u = st.user(r);
            Sheet sh = r.has("sheetId") ? own(u, r.p("sheetId")) : u.favorites;
            List<JsonObject> list = Store.objects(r.json("musicList"));
            int added = 0;
            for (JsonObject music : list) {
                if (sh.indexOf(music) < 0) {
                    add(sh, music);
                    added++;
                }
            }
            if (added == 0 && !list.isEmpty()) {
                throw new Fail(-201, "歌单中已存在这些歌曲");
            }
            return o("sheetId", sh.id, "musicCount", sh.songs.size());
        });
        m.put("/musesapp/sheet/removeMusicFromSheet", r -> {
            User u = st.user(r);
            Sheet sh = r.has("sheetId") ? own(u, r.p("sheetId")) : u.favorites;
            int removed = 0;
            for (JsonObject music : Store.objects(r.json("musicIds"))) {
                int i = sh.indexOf(music);
                if (i >= 0) {
                    sh.songs.remove(i);
                    removed++;
                }
            }
            if (removed == 0) {
                throw new Fail(-1, "歌单中没有这些歌曲");
            }
            sh.updateTime = Store.now();
            return o("sheetId", sh.id, "musicCount", sh.songs.size());
        });
        m.put("/musesapp/sheet/deleteMusicById", r -> {
            User u = st.user(r);
            Sheet sh = r.has("sheetId") ? own(u, r.p("sheetId")) : u.favorites;
            int i = sh.indexOf(o("musicId", r.need("musicId"), "musicSource", r.p("musicSource")));
            if (i < 0) {
                throw new Fail(-1, "歌单中没有这首歌");
            }
            sh.songs.remove(i);
            sh.updateTime = Store.now();
            return o("sheetId", sh.id, "musicCount", sh.songs.size());
        });
        m.put("/musesapp/sheet/addPlayLog", this::addPlayLog);
        m.put("/musesapp/sheet/getLatestPlayList", r -> {
            User u = st.user(r);
            return o("list", st.songsFor(u, Store.page(u.history, r.i("pageOffset", 0), r.i("pageSize", 20))),
                    "sum", u.history.size());
        });
        m.put("/musesapp/sheet/delBatLasterPlay", r -> {
            User u = st.user(r);
            if (r.i("delAll", 0) == 1) {
                u.history.clear();
                return null;
            }
            int removed = 0;
            for (JsonObject music : Store.objects(r.json("musicIds"))) {
                for (int i = 0; i < u.history.size(); i++) {
                    if (Store.sameMusic(u.history.get(i), music)) {
                        u.history.remove(i);
                        removed++;
                        break;
                    }
                }
            }
            if (removed == 0) {
                throw new Fail(-1, "播放记录不存在");
            }
            return null;
        });
        m.put("/musesapp/sheet/getLatestPlayNum", r -> o("sum", st.user(r).history.size()));

        m.put("/musesapp/sheetLog/addPlayLog", this::addChapterLog);
        m.put("/musesapp/sheetLog/addSheetPlayLog", this::addSheetPlayLog);
        m.put("/musesapp/sheetLog/getSheetPlayLogByPage", r -> {
            User u = st.user(r);
            List<JsonObject> of = new ArrayList<>();
            for (JsonObject p : u.sheetPlays) {
                boolean byType = "0".equals(r.p("type")) || "1".equals(r.p("type"));
                if (!byType || s(p, "type").equals(r.p("type"))) {
                    of.add(p);
                }
            }
            return o("list", Store.arr(Store.page(of, r.i("pageOffset", 0), r.i("pageSize", 20))), "sum", of.size());
        });
    }

    static JsonArray beans(List<Sheet> sheets) {
        JsonArray a = new JsonArray();
        for (Sheet s : sheets) {
            a.add(s.bean());
        }
        return a;
    }

    /** One of the user's own sheets (favourites included). */
    private Sheet own(User u, String sheetId) {
        Sheet sh = st.sheet(sheetId);
        if (sh.type == 5 || (sh.ownerId != u.memberId && sh.type != 4)) {
            throw new Fail(-1, "不能修改该歌单");
        }
        return sh;
    }

    private void add(Sheet sh, JsonObject music) {
        sh.songs.add(0, st.music(music));
        sh.updateTime = Store.now();
        if (sh.pic.isEmpty() || sh.type == 2) {
            sh.pic = s(sh.songs.get(0), "musicPic");
        }
    }

    /** A sheet with its songs (SheetInfo / JustListen). */
    private Object sheetInfo(Req r) {
        User u = st.user(r);
        Sheet sh = st.sheet(r.need("sheetId"));
        User owner = st.users.get(sh.ownerId);
        return o("sheetInfo", sh.bean(), "list", st.songsFor(u, sh.songs), "sum", sh.songs.size(),
                "userId", owner == null ? "" : String.valueOf(owner.memberId),
                "memberName", owner == null ? "" : owner.name, "memberIcon", owner == null ? "" : owner.icon,
                "hasDeleted", 0, "albumName", sh.name, "albumPic", sh.pic);
    }

    /** The "mine" page: favourites, recent plays, own sheets and speakers. */
    private Object homeData(Req r) {
        User u = st.user(r);
        JsonArray devices = new JsonArray();
        for (String did : u.dids) {
            devices.add(st.soundBox(u, st.speakers.get(did)));
        }
        return o("myFavorites", u.favorites.bean(), "playList", st.songsFor(u, Store.page(u.history, 0, 20)),
                "sheetList", beans(u.sheets), "deviceList", devices);
    }

    private Object createSheet(Req r) {
        User u = st.user(r);
        String name = r.need("sheetName");
        if (name.length() > 22) {
            throw new Fail(-1, "歌单名称不能超过22个字");
        }
        for (Sheet s : u.sheets) {
            if (s.name.equals(name)) {
                throw new Fail(-201, "歌单名称已存在");
            }
        }
        Sheet sh = new Sheet("S" + st.nextSeq(), name, 2, 1);
        sh.ownerId = u.memberId;
        List<JsonObject> list = Store.objects(r.json("musicList"));
        for (int i = list.size() - 1; i >= 0; i--) {
            if (sh.indexOf(list.get(i)) < 0) {
                add(sh, list.get(i));
            }
        }
        if (sh.pic.isEmpty()) {
            sh.pic = st.url("/img/sheet/" + sh.id + ".png");
        }
        u.sheets.add(0, sh);
        st.sheets.put(sh.id, sh);
        return o("sheetId", sh.id, "sheetName", sh.name);
    }

    private Object addPlayLog(Req r) {
        User u = st.user(r);
        JsonElement sent = r.json("musicInfo");
        if (sent == null || !sent.isJsonObject()) {
            throw new Fail(-1, "缺少参数 musicInfo");
        }
        JsonObject music = st.music(sent.getAsJsonObject());
        u.history.removeIf(x -> Store.sameMusic(x, music));
        Store.put(music, "playLogId", ++u.playLogSeq);
        Store.put(music, "memberId", u.memberId);
        Store.put(music, "activeTime", r.i("activeTime", 0));
        u.history.add(0, music);
        while (u.history.size() > 200) {
            u.history.remove(u.history.size() - 1);
        }
        return o("playLogId", u.playLogSeq);
    }

    /** A book chapter played: a chapter log entry and the book's play mark. */
    private Object addChapterLog(Req r) {
        User u = st.user(r);
        JsonElement sent = r.json("chapterInfo");
        if (sent == null || !sent.isJsonObject()) {
            throw new Fail(-1, "缺少参数 chapterInfo");
        }
        JsonObject ch = sent.getAsJsonObject().deepCopy();
        Store.put(ch, "activeTime", r.i("activeTime", 0));
        Store.put(ch, "playTime", Store.now());
        u.chapterLog.removeIf(x -> s(x, "chapterId").equals(s(ch, "chapterId")));
        u.chapterLog.add(0, ch);
        for (JsonObject b : u.books) {
            if (s(b, "contentId").equals(s(ch, "contentId"))) {
                Store.put(b, "playMark", s(ch, "chapterId") + "|" + s(ch, "chapterName"));
            }
        }
        return null;
    }

    /** A sheet (or book) played: one entry per sheet, newest first. */
    private Object addSheetPlayLog(Req r) {
        User u = st.user(r);
        JsonElement sent = r.json("sheetPlayInfo");
        if (sent == null || !sent.isJsonObject()) {
            throw new Fail(-1, "缺少参数 sheetPlayInfo");
        }
        JsonObject p = sent.getAsJsonObject().deepCopy();
        if (s(p, "sheetId").isEmpty()) {
            throw new Fail(-1, "缺少 sheetId");
        }
        u.sheetPlays.removeIf(x -> s(x, "sheetId").equals(s(p, "sheetId")));
        Store.put(p, "logId", st.nextSeq());
        Store.put(p, "playTime", String.valueOf(System.currentTimeMillis()));
        if (!p.has("type")) {
            Store.put(p, "type", 0);
        }
        u.sheetPlays.add(0, p);
        return null;
    }
}
