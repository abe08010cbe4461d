/*
 * Maps between music and book models and builds org.json objects from them. Tracks from a sheet
 * get music source 1. Every chapter-based conversion gets source 2 and copies book-level fields
 * (reader, cover, content id and name) onto each item. The JSON builders start from an empty
 * object and return it even for null input or a failed put, so callers always get an object,
 * possibly empty or partial.
 */
package com.cmcc.andmusic.soundbox.module.music.utils;

import com.cmcc.andmusic.soundbox.module.books.bean.BookInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.ChapterInfo;
import com.cmcc.andmusic.soundbox.module.books.bean.GetContentDetailAck;
import com.cmcc.andmusic.soundbox.module.music.bean.MusicModel;
import com.cmcc.andmusic.soundbox.module.music.bean.Sheet;
import com.cmcc.andmusic.text.StringUtil;
import com.ralreno.migurun.bean.MusicInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MusicConverter {
    /**
     * The sheet name becomes the album name and sheetLogId becomes the play log id; member id -1
     * and album type 5 are fixed. The album id is left unset when StringUtil.isEmpty reports
     * sheetId empty.
     */
    public static MusicModel fromMusicInfo(String sheetId, String sheetName, int sheetLogId, MusicInfo musicInfo) {
        MusicModel musicModel = new MusicModel();
        musicModel.setMusicId(musicInfo.getMusicId());
        musicModel.setAlbumName(sheetName);
        musicModel.setMusicName(musicInfo.getMusicName());
        musicModel.setMusicPic(musicInfo.getPicUrl());
        musicModel.setMusicSource(1);
        musicModel.setPlayLogId(sheetLogId);
        musicModel.setMemberId(-1);
        musicModel.setAlbumType(5);
        if (!StringUtil.isEmpty(sheetId))
            musicModel.setAlbumId(sheetId);

        musicModel.setSinger(musicInfo.getSingerName());
        musicModel.setMusicUrl(musicInfo.getListenUrl());
        return musicModel;
    }

    /**
     * Null music gives an empty object. A getter that returns null leaves its key out, because
     * org.json's put removes the mapping for a null value.
     */
    public static JSONObject musicToJson(MusicModel music) {
        JSONObject jsonObject = new JSONObject();
        if (music != null)
            try {
                // One try covers all the puts, so a JSONException leaves out the failing key and
                // every key after it.
                jsonObject.put("musicId", music.getMusicId());
                jsonObject.put("albumName", music.getAlbumName());
                jsonObject.put("singer", music.getSinger());
                jsonObject.put("musicPic", music.getMusicPic());
                jsonObject.put("musicName", music.getMusicName());
                jsonObject.put("musicUrl", music.getMusicUrl());
                jsonObject.put("musicSource", music.getMusicSource());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return jsonObject;

    }

    /**
     * Shapes a music model as a chapter: the music id becomes chapterId, the album id and name
     * become content fields, and the picture fills both contentPicUrl and chapterPicUrl.
     * Description, recommendation and neighbour ids are always empty strings, so those keys are
     * present even though no values are known.
     */
    public static JSONObject musicToChapterJson(MusicModel music) {
        JSONObject jsonObject = new JSONObject();
        if (music != null)
            try {
                jsonObject.put("chapterId", music.getMusicId());
                jsonObject.put("contentId", music.getAlbumId());
                jsonObject.put("contentName", music.getAlbumName());
                jsonObject.put("contentPicUrl", music.getMusicPic());
                jsonObject.put("chapterDesc", "");
                jsonObject.put("chapterPicUrl", music.getMusicPic());
                jsonObject.put("chapterName", music.getMusicName());
                jsonObject.put("chapterUrl", music.getMusicUrl());
                jsonObject.put("longRecommend", "");
                jsonObject.put("prevChapterId", "");
                jsonObject.put("nextChapterId", "");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return jsonObject;

    }

    /**
     * Writes the same seven keys as contentToJson; an exception part-way through returns only the
     * keys put so far.
     */
    public static JSONObject bookToJson(BookInfo bookInfo) {
        JSONObject jsonObject = new JSONObject();
        if (bookInfo != null)
            try {
                jsonObject.put("contentId", bookInfo.getContentId());
                jsonObject.put("contentName", bookInfo.getContentName());
                jsonObject.put("author", bookInfo.getAuthor());
                jsonObject.put("chapterCount", bookInfo.getChapterCount());
                jsonObject.put("shortRecommend", bookInfo.getShortRecommend());
                jsonObject.put("contentPicUrl", bookInfo.getContentPicUrl());
                jsonObject.put("readerName", bookInfo.getReaderName());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return jsonObject;
    }

    /**
     * Takes a BookInfo and emits the same keys as bookToJson, so the two produce identical objects
     * for the same input.
     */
    public static JSONObject contentToJson(BookInfo contentInfo) {
        JSONObject jsonObject = new JSONObject();
        if (contentInfo != null)
            try {
                jsonObject.put("contentId", contentInfo.getContentId());
                jsonObject.put("contentName", contentInfo.getContentName());
                jsonObject.put("author", contentInfo.getAuthor());
                jsonObject.put("chapterCount", contentInfo.getChapterCount());
                jsonObject.put("shortRecommend", contentInfo.getShortRecommend());
                jsonObject.put("contentPicUrl", contentInfo.getContentPicUrl());
                jsonObject.put("readerName", contentInfo.getReaderName());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return jsonObject;
    }

    /**
     * A null sheet yields an empty object; otherwise six sheet fields are copied under matching
     * keys.
     */
    public static JSONObject sheetToJson(Sheet sheetInfo) {
        JSONObject jsonObject = new JSONObject();
        if (sheetInfo != null)
            try {
                jsonObject.put("sheetId", sheetInfo.getSheetId());
                jsonObject.put("sheetName", sheetInfo.getSheetName());
                jsonObject.put("musicCount", sheetInfo.getMusicCount());
                jsonObject.put("sheetPic", sheetInfo.getSheetPic());
                jsonObject.put("sheetType", sheetInfo.getSheetType());
                jsonObject.put("sheetSource", sheetInfo.getSheetSource());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return jsonObject;
    }

    /**
     * Returns an empty list for a null response or a null or empty chapter list. Each chapter
     * supplies its id and name, while the singer, picture, album id and name come from the
     * response, so all items share them.
     */
    public static List<MusicModel> detailToMusics(GetContentDetailAck ack) {
        List<MusicModel> musicModelList = new ArrayList<>();
        if (ack != null && ack.getChapterList() != null && !ack.getChapterList().isEmpty()) {
            List<ChapterInfo> chapterList = ack.getChapterList();
            int size = chapterList.size();
            for (int i = 0; i < size; i++) {
                MusicModel musicModel = new MusicModel();
                ChapterInfo chapter = chapterList.get(i);
                musicModel.setMusicId(chapter.getChapterId());
                musicModel.setMusicName(chapter.getChapterName());
                musicModel.setSinger(ack.getReaderName());
                musicModel.setMusicPic(ack.getContentPicUrl());
                musicModel.setMusicSource(2);
                musicModel.setAlbumId(ack.getContentId());
                musicModel.setAlbumName(ack.getContentName());
                musicModelList.add(musicModel);
            }

        }
        return musicModelList;
    }

    /**
     * Only ack is null-checked, so chapterList must be non-null. The list need not be the
     * response's own, which lets callers map any chapter list with the book fields of ack.
     */
    public static List<MusicModel> chapterListToMusics(GetContentDetailAck ack, List<ChapterInfo> chapterList) {
        List<MusicModel> musicModelList = new ArrayList<>();
        if (ack != null) {
            int size = chapterList.size();
            for (int i = 0; i < size; i++) {
                MusicModel musicModel = new MusicModel();
                ChapterInfo chapter = chapterList.get(i);
                musicModel.setMusicId(chapter.getChapterId());
                musicModel.setMusicName(chapter.getChapterName());
                musicModel.setSinger(ack.getReaderName());
                musicModel.setMusicPic(ack.getContentPicUrl());
                musicModel.setMusicSource(2);
                musicModel.setAlbumId(ack.getContentId());
                musicModel.setAlbumName(ack.getContentName());
                musicModelList.add(musicModel);
            }

        }
        return musicModelList;
    }


    /**
     * Unlike the ack-based variants, the book fields come from the arguments: auth becomes the
     * singer and contentId the album id, while the album name comes from each chapter. A null list
     * returns an empty list.
     */
    public static List<MusicModel> chaptersToMusics(String contentId, String auth, String pic, List<ChapterInfo> chapterList) {
        List<MusicModel> musicModelList = new ArrayList<>();
        if (chapterList != null) {
            int size = chapterList.size();
            for (int i = 0; i < size; i++) {
                MusicModel musicModel = new MusicModel();
                ChapterInfo chapter = chapterList.get(i);
                musicModel.setMusicId(chapter.getChapterId());
                musicModel.setMusicName(chapter.getChapterName());
                // The chapter's own cover wins; pic is used only when StringUtil.isEmpty reports
                // that cover empty.
                if (StringUtil.isEmpty(chapter.getContentPicUrl()))
                    musicModel.setMusicPic(pic);
                else
                    musicModel.setMusicPic(chapter.getContentPicUrl());
                musicModel.setSinger(auth);
                musicModel.setMusicSource(2);
                musicModel.setAlbumId(contentId);
                musicModel.setAlbumName(chapter.getContentName());
                musicModelList.add(musicModel);
            }
        }

        return musicModelList;
    }

    /**
     * A null chapter returns a blank model rather than null. A non-null chapter requires a
     * non-null ack, whose book fields are copied.
     */
    public static MusicModel chapterToMusic(GetContentDetailAck ack, ChapterInfo chapter) {
        MusicModel musicModel = new MusicModel();
        if (chapter != null) {
            musicModel.setMusicId(chapter.getChapterId());
            musicModel.setMusicName(chapter.getChapterName());
            musicModel.setSinger(ack.getReaderName());
            musicModel.setMusicPic(ack.getContentPicUrl());
            musicModel.setAlbumId(ack.getContentId());
            musicModel.setAlbumName(ack.getContentName());
            musicModel.setMusicSource(2);
        }
        return musicModel;
    }

    /**
     * Copies the chapter's own neighbour ids and URL, unlike musicToChapterJson, which writes
     * empty neighbour ids.
     */
    public static JSONObject chapterToJson(ChapterInfo chapter) {
        JSONObject jsonObject = new JSONObject();
        if (chapter != null)
            try {
                jsonObject.put("chapterId", chapter.getChapterId());
                jsonObject.put("chapterUrl", chapter.getChapterUrl());
                jsonObject.put("prevChapterId", chapter.getPrevChapterId());
                jsonObject.put("chapterName", chapter.getChapterName());
                jsonObject.put("contentId", chapter.getContentId());
                jsonObject.put("chapterPicUrl", chapter.getChapterPicUrl());
                jsonObject.put("nextChapterId", chapter.getNextChapterId());
                jsonObject.put("contentName", chapter.getContentName());

            } catch (JSONException e) {
                e.printStackTrace();
            }

        return jsonObject;
    }

    /**
     * A null response yields a BookInfo with no fields set rather than null.
     */
    public static BookInfo detailToBookInfo(GetContentDetailAck ack) {
        BookInfo bookInfo = new BookInfo();
        if (ack != null) {
            bookInfo.setAuthor(ack.getAuthor());
            bookInfo.setChapterCount(ack.getChapterCount());
            bookInfo.setContentId(ack.getContentId());
            bookInfo.setContentName(ack.getContentName());
            bookInfo.setContentPicUrl(ack.getContentPicUrl());
            bookInfo.setLongRecommend(ack.getLongRecommend());
            bookInfo.setReaderName(ack.getReaderName());
            bookInfo.setShortRecommend(ack.getShortRecommend());

        }
        return bookInfo;

    }

    /**
     * Either argument may be null. The music model supplies the reader and cover, the chapter
     * supplies the content id and name, and the chapter's long recommendation is stored as the
     * short recommendation.
     */
    public static BookInfo musicToBookInfo(MusicModel musicModel, ChapterInfo chapter) {
        BookInfo bookInfo = new BookInfo();
        if (musicModel != null) {
            bookInfo.setReaderName(musicModel.getSinger());
            bookInfo.setContentPicUrl(musicModel.getMusicPic());
        }
        if (chapter != null) {
            bookInfo.setShortRecommend(chapter.getLongRecommend());
            bookInfo.setContentId(chapter.getContentId());
            bookInfo.setContentName(chapter.getContentName());
        }
        return bookInfo;
    }

}
