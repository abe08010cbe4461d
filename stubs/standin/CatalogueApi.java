/*
 * Stand-in for the app's servers: the music catalogue API (/sportMusic/...) that com.ralreno.migurun and
 * music/utils/MusicSheetApi call. Bodies both ways are JSON, DES-encrypted (ECB, PKCS5) with the client's key and
 * sent as lower-case hex, as the client's DesCipher does; answers carry resCode "000000" on success.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class CatalogueApi {

    /** The client's DES key text (com.ralreno.migurun.util.DesCipher): DES uses its first 8 bytes. */
    private static final String KEY = "YOUR_DES_KEY";
    static final String OK = "000000";
    static final String NO_SHEET = "999009";
    static final String NO_MUSIC = "999002";
    static final String BAD_REQUEST = "999001";

    private final Store store;

    CatalogueApi(Store store) {
        this.store = store;
    }

    /** Answers one catalogue request (hex DES body) with a hex DES body. */
    byte[] handle(String path, String body, String authorization) {
        JsonObject answer;
        JsonObject request;
        try {
            request = new JsonParser().parse(decrypt(body.trim())).getAsJsonObject();
        } catch (RuntimeException e) {
            request = null;
        }
        if (request == null) {
            answer = result(BAD_REQUEST, "请求无法解密");
        } else {
            synchronized (store) {
                answer = answer(path, request);
            }
        }
        return encrypt(ServerStandIn.GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
    }

    /** Reads the request by the JSON keys of the client's request beans (com.ralreno.migurun.bean.*RequestInfo). */
    private JsonObject answer(String path, JsonObject req) {
        if (path.endsWith("/musicSheet/query")) {
            return sheets(Store.s(req, "typeId"), Store.s(req, "minBpm"), Store.s(req, "maxBpm"));
        } else if (path.endsWith("/musicSheet/music/query")) {
            return sheetMusic(Store.s(req, "musicSheetId"), Store.n(req, "pageNum", 0), Store.n(req, "pageSize", 30));
        } else if (path.endsWith("/music/get")) {
            return music(Store.s(req, "musicId"));
        } else if (path.endsWith("/count/music")) {
            return count(Store.s(req, "musicSheetId"), Store.s(req, "musicId"), Store.n(req, "count", 1));
        } else if (path.endsWith("/search/music/listbykey")) {
            return search(Store.s(req, "keyword"), Store.n(req, "pageNum", 1), Store.n(req, "pageSize", 20));
        }
        return result(BAD_REQUEST, "未知接口 " + path);
    }

    private static JsonObject result(String code, String msg) {
        return Store.o("resCode", code, "resMsg", msg);
    }

    /** Sheets of a type whose bpm range meets the asked one (either bound may be empty). */
    private JsonObject sheets(String typeId, String minBpm, String maxBpm) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("musicSheets")) {
            JsonObject m = e.getAsJsonObject();
            String id = Store.s(m, "musicSheetId");
            if (!typeId.isEmpty() && !"0".equals(typeId) && !typeId.equals(Store.s(m, "typeId"))) {
                continue;
            }
            if (!minBpm.isEmpty() && Store.n(m, "maxBpm", 0) < number(minBpm, 0)) {
                continue;
            }
            if (!maxBpm.isEmpty() && Store.n(m, "minBpm", 0) > number(maxBpm, Integer.MAX_VALUE)) {
                continue;
            }
            Store.Sheet sheet = store.sheets.get(id);
            Integer plays = store.sheetPlayCounts.get(id);
            list.add(Store.o("musicSheetId", id, "typeId", Store.s(m, "typeId"), "title", sheet.name,
                    "description", sheet.desc, "imgUrl", sheet.pic, "smallImgUrl", sheet.pic,
                    "auditionCount", String.valueOf(plays == null ? 0 : plays), "minBpm", Store.s(m, "minBpm"),
                    "maxBpm", Store.s(m, "maxBpm"), "isCollection", "0", "musicCount", String.valueOf(sheet.songs.size())));
        }
        JsonObject r = result(OK, "成功");
        Store.put(r, "count", list.size());
        Store.put(r, "musicSheetInfos", list);
        return r;
    }

    private static int number(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Songs start..end of a catalogue sheet (1-based, inclusive; a start of 0 is the first song): the sheet screens
     * send the first and last position of the part they want as pageNum and pageSize (0..30, then 1..50, 51..100).
     */
    private JsonObject sheetMusic(String sheetId, int start, int end) {
        Store.Sheet sheet = store.sheets.get(sheetId);
        if (sheet == null || sheet.type != 5) {
            return result(NO_SHEET, "音乐歌单不存在或未授权");
        }
        int from = Math.max(1, start);
        JsonArray list = new JsonArray();
        for (int i = from; i <= Math.min(end, sheet.songs.size()); i++) {
            list.add(musicInfo(Store.s(sheet.songs.get(i - 1), "musicId")));
        }
        JsonObject r = result(OK, "成功");
        Store.put(r, "count", sheet.songs.size());
        Store.put(r, "musicInfos", list);
        return r;
    }

    private JsonObject music(String musicId) {
        if (!store.songs.containsKey(musicId)) {
            return result(NO_MUSIC, "歌曲不存在");
        }
        JsonObject r = result(OK, "成功");
        Store.put(r, "musicInfo", musicInfo(musicId));
        return r;
    }

    /**
     * Counts count plays of a catalogue sheet: the one musicSheetId names, else the one musicId names (the sheet lists
     * send the sheet's type id as musicSheetId and the sheet's id as musicId).
     */
    private JsonObject count(String musicSheetId, String musicId, int count) {
        for (String id : new String[]{musicSheetId, musicId}) {
            Store.Sheet sheet = store.sheets.get(id);
            if (sheet != null && sheet.type == 5) {
                Integer n = store.sheetPlayCounts.get(id);
                store.sheetPlayCounts.put(id, (n == null ? 0 : n) + count);
                return result(OK, "成功");
            }
        }
        return result(NO_SHEET, "音乐歌单不存在或未授权");
    }

    /** Songs whose name, singer or album contains the key; page 1-based (0 is the first page). */
    private JsonObject search(String key, int page, int size) {
        String k = key.trim().toLowerCase(Locale.ROOT);
        List<String> hits = new ArrayList<>();
        for (JsonObject song : store.songs.values()) {
            String text = (Store.s(song, "musicName") + " " + Store.s(song, "singerName") + " " + Store.s(song, "albumName"))
                    .toLowerCase(Locale.ROOT);
            if (!k.isEmpty() && text.contains(k)) {
                hits.add(Store.s(song, "musicId"));
            }
        }
        JsonArray list = new JsonArray();
        for (String id : Store.page(hits, (Math.max(1, page) - 1) * Math.max(1, size), Math.max(1, size))) {
            JsonObject m = musicInfo(id);
            Store.put(m, "isCpAuth", "1");
            list.add(m);
        }
        JsonObject r = result(OK, "成功");
        Store.put(r, "count", String.valueOf(hits.size()));
        Store.put(r, "musicInfos", list);
        return r;
    }

    private JsonObject musicInfo(String musicId) {
        JsonObject d = store.songs.get(musicId);
        return Store.o("musicId", musicId, "musicName", Store.s(d, "musicName"), "singerName", Store.s(d, "singerName"),
                "picUrl", store.songPic(musicId), "listenUrl", store.songUrl(musicId), "lrcUrl", "",
                "bmp", Store.s(d, "bmp"), "isCollection", "0");
    }

    // ------------------------------------------------------------------------------------------ DES, as the client

    private static Cipher cipher(int mode) {
        try {
            byte[] key = new byte[8];
            byte[] text = KEY.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(text, 0, key, 0, Math.min(8, text.length));
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, "DES"));
            return c;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String encrypt(String text) {
        try {
            byte[] b = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02x", x & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String hex) {
        try {
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(b), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not a DES body", e);
        }
    }
}
