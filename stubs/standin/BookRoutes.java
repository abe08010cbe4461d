/*
 * Stand-in for the app's servers: audiobooks (lingxi/): categories, books by category, book details and chapters,
 * the user's subscribed books; book search and recommendations (bookSearch/). Books come from the data file.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.ServerStandIn.Fail;
import standin.ServerStandIn.Req;
import standin.ServerStandIn.Route;
import standin.Store.User;

import static standin.Store.o;
import static standin.Store.s;

/**
 * Answers audiobook calls from the categories and books of the data file, plus each user's
 * subscribed books and chapter log held in Store. Categories form a tree under the root id TS001,
 * which types() leaves out. A category's books include those of every sub-category, collected
 * breadth-first by name. Paged lists go through pageOf: its first page number is 1 for most calls
 * but 0 for the user's own list, and the page size is 20 unless one above zero is given. Book
 * search matches the lower-cased key against name, author, reader and category, and counts the raw
 * word toward the book hot words. A detail asked by a speaker channel's sheet id returns that
 * sheet's stored chapters instead of the whole book.
 */
final class BookRoutes {

    private static final String ROOT = "TS001";

    private final Store st;

    BookRoutes(Store st) {
        this.st = st;
    }

    void register(Map<String, Route> m) {
        m.put("/musesapp/lingxi/getTypeList", r -> {
            st.user(r);
            JsonArray list = new JsonArray();
            JsonArray hot = new JsonArray();
            for (JsonObject t : types()) {
                JsonObject item = typeItem(t);
                list.add(item);
                if (ROOT.equals(s(t, "parentId"))) {
                    hot.add(item);
                }
            }
            return o("list", list, "hotList", hot, "sum", list.size());
        });
        m.put("/musesapp/lingxi/getTypesBookList", r -> {
            st.user(r);
            JsonArray list = new JsonArray();
            JsonElement names = r.json("typeList");
            if (names != null && names.isJsonArray()) {
                for (JsonElement name : names.getAsJsonArray()) {
                    List<JsonObject> books = booksOfType(name.getAsString());
                    list.add(o("typeName", name.getAsString(), "contentList",
                            Store.arr(pageOf(books, r.i("pageNum", 1), r.i("pageSize", 6), 1))));
                }
            }
            return o("list", list);
        });
        m.put("/musesapp/lingxi/getTypeBookList", r -> {
            st.user(r);
            return found(booksOfType(r.need("typeName")), r.i("pageNum", 1), r.i("pageSize", 20));
        });
        m.put("/musesapp/lingxi/getMyBookList", r -> {
            User u = st.user(r);
            return o("list", Store.arr(pageOf(u.books, r.i("pageNum", 0), r.i("pageSize", 20), 0)), "sum", u.books.size());
        });
        m.put("/musesapp/lingxi/getContentDetail", this::detail);
        m.put("/musesapp/lingxi/getChapterDetail", r -> {
            st.user(r);
            Object[] c = st.chapterOf(r.need("chapterId"));
            if (c == null) {
                throw new Fail(-1, "章节不存在");
            }
            return o("chapterInfo", st.chapter((JsonObject) c[0], (Integer) c[1]));
        });
        m.put("/musesapp/lingxi/getContentChapterList", r -> {
            User u = st.user(r);
            JsonObject book = st.book(r.need("contentId"));
            JsonArray chapters = new JsonArray();
            for (JsonObject ch : pageOf(chapters(book), r.i("pageNum", 1), r.i("pageSize", 20), 1)) {
                chapters.add(ch);
            }
            return o("chapterList", chapters, "contentId", s(book, "contentId"), "contentName", s(book, "contentName"),
                    "sourceType", 2, "playMark", playMark(u, s(book, "contentId")), "chapterCount", s(book, "chapters"),
                    "readerName", s(book, "readerName"), "contentPicUrl", st.bookPic(s(book, "contentId")));
        });
        m.put("/musesapp/lingxi/collectBook", r -> {
            User u = st.user(r);
            JsonElement info = r.json("contentInfo");
            String id = info != null && info.isJsonObject() ? s(info.getAsJsonObject(), "contentId") : "";
            JsonObject book = st.book(id);
            for (JsonObject b : u.books) {
                if (s(b, "contentId").equals(id)) {
                    throw new Fail(-201, "已订阅该书");
                }
            }
            JsonObject b = st.bookInfo(book);
            Store.put(b, "playMark", playMark(u, id));
            u.books.add(0, b);
            return null;
        });
        m.put("/musesapp/lingxi/removeBook", r -> {
            User u = st.user(r);
            String id = r.need("contentId");
            if (!u.books.removeIf(b -> s(b, "contentId").equals(id))) {
                throw new Fail(-1, "未订阅该书");
            }
            return null;
        });
        m.put("/musesapp/lingxi/getMoreTypeList", r -> {
            st.user(r);
            List<JsonObject> level1 = new ArrayList<>();
            JsonArray typeList = new JsonArray();
            for (JsonObject t : types()) {
                typeList.add(o("typeid", s(t, "typeId"), "typeName", s(t, "typeName"), "parentId", s(t, "parentId"),
                        "typeRanking", s(t, "typeRank"), "suportType", "1", "typeUpdatetime", ""));
                if (ROOT.equals(s(t, "parentId"))) {
                    level1.add(t);
                }
            }
            level1.sort((a, b) -> Store.n(a, "typeRank", 0) - Store.n(b, "typeRank", 0));
            JsonArray rank = new JsonArray();
            for (JsonObject t : level1) {
                rank.add(s(t, "typeName"));
            }
            return o("typeRank", rank, "typeList", typeList, "pageTotal", 1);
        });
        m.put("/musesapp/bookSearch/searchBookList", r -> {
            st.user(r);
            String key = r.need("searchName").trim().toLowerCase(Locale.ROOT);
            st.searchCounts("bookHotWords").merge(r.p("searchName"), 1, Integer::sum);
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject b : st.books.values()) {
                String text = (s(b, "contentName") + " " + s(b, "author") + " " + s(b, "readerName") + " " + s(b, "typeName"))
                        .toLowerCase(Locale.ROOT);
                if (text.contains(key)) {
                    hits.add(st.bookInfo(b));
                }
            }
            return found(hits, r.i("pageNum", 1), r.i("pageSize", 20));
        });
        m.put("/musesapp/bookSearch/getRecoBookList", r -> {
            User u = st.user(r);
            JsonArray list = new JsonArray();
            for (JsonObject b : st.books.values()) {
                boolean mine = false;
                for (JsonObject x : u.books) {
                    mine |= s(x, "contentId").equals(s(b, "contentId"));
                }
                if (!mine) {
                    list.add(st.bookInfo(b));
                }
            }
            return o("contentList", list);
        });
    }

    private List<JsonObject> types() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : st.data.getAsJsonArray("bookTypes")) {
            if (!ROOT.equals(s(e.getAsJsonObject(), "typeId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonObject typeItem(JsonObject t) {
        return o("typeid", s(t, "typeId"), "typeId", s(t, "typeId"), "typeName", s(t, "typeName"),
                "typePic", st.url("/img/type/" + s(t, "typeId") + ".png"), "parentId", s(t, "parentId"));
    }

    /** Books of a category or of any of its sub-categories. */
    private List<JsonObject> booksOfType(String typeName) {
        List<String> names = new ArrayList<>();
        names.add(typeName);
        for (int i = 0; i < names.size(); i++) {
            String id = "";
            for (JsonObject t : types()) {
                if (s(t, "typeName").equals(names.get(i))) {
                    id = s(t, "typeId");
                }
            }
            for (JsonObject t : types()) {
                if (!id.isEmpty() && id.equals(s(t, "parentId")) && !names.contains(s(t, "typeName"))) {
                    names.add(s(t, "typeName"));
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : st.books.values()) {
            if (names.contains(s(b, "typeName"))) {
                list.add(st.bookInfo(b));
            }
        }
        return list;
    }

    /** A page of a list, pages counted from firstPage (a page below it is the first). */
    private static List<JsonObject> pageOf(List<JsonObject> list, int pageNum, int pageSize, int firstPage) {
        int size = pageSize <= 0 ? 20 : pageSize;
        return Store.page(list, Math.max(0, pageNum - firstPage) * size, size);
    }

    private static JsonObject found(List<JsonObject> list, int pageNum, int pageSize) {
        int size = pageSize <= 0 ? 20 : pageSize;
        return o("contentList", Store.arr(pageOf(list, pageNum, size, 1)), "pageTotal", (list.size() + size - 1) / size,
                "sum", list.size());
    }

    private List<JsonObject> chapters(JsonObject book) {
        List<JsonObject> list = new ArrayList<>();
        for (int n = 1; n <= Store.n(book, "chapters", 0); n++) {
            list.add(st.chapter(book, n));
        }
        return list;
    }

    /** The chapter of a book the user played last as "chapterId|chapterName", or "". */
    private static String playMark(User u, String contentId) {
        for (JsonObject ch : u.chapterLog) {
            if (s(ch, "contentId").equals(contentId)) {
                return s(ch, "chapterId") + "|" + s(ch, "chapterName");
            }
        }
        return "";
    }

    /**
     * A book's detail; a speaker's book channel is asked by its sheet id: the chapters it took when the book was added to
     * it, under the channel name that the app sends.
     */
    private Object detail(Req r) {
        User u = st.user(r);
        Store.Sheet channel = st.sheets.get(r.need("contentId"));
        List<JsonObject> taken = new ArrayList<>();
        for (JsonObject m : channel == null ? new ArrayList<JsonObject>() : channel.songs) {
            Object[] c = st.chapterOf(s(m, "musicId"));
            if (c != null) {
                taken.add(st.chapter((JsonObject) c[0], (Integer) c[1]));
            }
        }
        JsonObject book = st.book(taken.isEmpty() ? r.need("contentId") : s(taken.get(0), "contentId"));
        JsonObject d = st.bookInfo(book);
        Store.put(d, "playMark", playMark(u, s(book, "contentId")));
        Store.put(d, "chapterList", Store.arr(taken.isEmpty() ? chapters(book) : taken));
        if (!taken.isEmpty()) {
            Store.put(d, "contentName", r.p("contentName"));
        }
        boolean subscribed = false;
        for (JsonObject b : u.books) {
            subscribed |= s(b, "contentId").equals(s(book, "contentId"));
        }
        Store.put(d, "isSubscribe", subscribed ? 1 : 0);
        return d;
    }
}
