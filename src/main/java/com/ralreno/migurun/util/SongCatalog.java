/*
 * Holds shared playback and session state as public static fields, together with two fixed song
 * tables. Everything is set once, in the static initializer, when the class is first used. Other
 * code reads and overwrites the fields directly, so each value set here is only a starting point.
 * The initializer fills songs first, passing some titles and artists through urlEncode as it goes.
 * It then fills previewSongs and then the scalar fields, in order. urlEncode is private and is
 * called only from that initializer.
 */
package com.ralreno.migurun.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Has only static members; the implicit public constructor still exists, but an instance carries
 * no state of its own.
 */
public final class SongCatalog
{
    /**
     * This class only sets these two to 0 in the static initializer.
     */
    public static int songIndexA;
    public static int songIndexB;
    public static boolean shuffled;
    // Each row: title, artist, duration, audio URL, cover image URL and a numeric value
    public static String[][] songs;
    /**
     * Uses the same six-column row layout as songs.
     */
    public static String[][] previewSongs;
    /**
     * Both are plain ints assigned in the static initializer; they are not computed from the
     * tables.
     */
    public static int maxBitrate;
    public static int defaultBitrate;
    /**
     * Only stored here: urlEncode names "UTF-8" itself. Changing this field therefore has no
     * effect on cells that are already encoded.
     */
    public static String charset;
    public static boolean playing;
    /**
     * Both are fixed strings that this class assigns once and never reads.
     */
    public static String appId;
    public static String passwordParam;
    /**
     * These four are filled in by other code after start-up.
     */
    public static String userId;
    public static String userToken;
    public static String phoneNumber;
    public static String sessionId;
    /**
     * The remaining scalars are plain numbers and flags with no named constants. Code that
     * compares against them must use the same literal values assigned below.
     */
    public static int playPosition;
    public static int repeatMode;
    public static double volume;
    public static int playState;
    public static int currentIndex;
    public static boolean autoPlay;
    
    static {
    	
        // Runs once, on first use of the class. Assignments happen in textual order, so songs is
        // complete before previewSongs and before any scalar field is set.
        SongCatalog.songIndexA = 0;
        SongCatalog.songIndexB = 0;
        SongCatalog.shuffled = false;
        // Builds 21 rows, indexes 0 to 20. The last column never decreases, going from 87 in row 0
        // to 164 in row 20. Rows 8, 11, 13 and 14 pass the title through urlEncode, and rows 8,
        // 11, 12 and 13 pass the artist. Those cells hold percent-encoded UTF-8 with spaces
        // written as '+', while every other title and artist is plain text with normal spaces, so
        // code that shows or compares them must expect both forms. The audio URLs are written
        // already encoded and never go through urlEncode.
        SongCatalog.songs = new String[][] { { "Be With You", "Akon", "3:51", "http://tyst.migu.cn/public/ringmaker01/2009%E5%B9%B48%E6%9C%88/09%E5%B9%B47%E6%9C%8823%E6%97%A5%E7%8E%AF%E7%90%83110%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/Be+With+You-Akon.mp3", "http://218.200.230.40:18089/files/resize/album/2014-03-27/1403271657328491.jpg", "87" }, { "Monkey Wrench", "Foo Fighters", "3:52", "http://tyst.migu.cn/public/ringmaker01/n15/2016/08/2015%E5%B9%B409%E6%9C%8822%E6%97%A515%E7%82%B901%E5%88%86%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A5SONY999%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/Monkey+Wrench-Foo+Fighters.mp3", "http://218.200.230.40:18089/files/resize/artist/2015-06-24/1506241017533101.jpg", "87" }, { "Centuries", "Fall Out Boy", "3:49", "http://tyst.migu.cn/public/ringmaker01/n16/2016/11/2015%E5%B9%B41%E6%9C%8829%E6%97%A5%E7%B4%A7%E6%80%A5%E5%87%86%E5%85%A5%E6%AD%A3%E4%B8%9C13%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/Centuries-Fall+Out+Boy.mp3", "http://218.200.230.40:18089/files/resize/album/2015-01-21/1501211048073338.jpeg", "87" }, { "Jealous", "Nick Jonas", "3:43", "http://tyst.migu.cn/public/ringmaker01/dailyring/karakalupload/2014/10/2014%E5%B9%B410%E6%9C%8815%E6%97%A5%E7%B4%A7%E6%80%A5%E5%87%86%E5%85%A5%E6%AD%A3%E4%B8%9C29%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/Jealous-Nick+Jonas.mp3", "http://218.200.230.40:18089/files/resize/album/2014-10-08/1410081532456303.jpg", "92" }, { "Hey Oh", "Tragedie", "5:18", "http://tyst.migu.cn/public/ringmaker01/n6/karakalbatchn6/2014/04/2014%E5%B9%B403%E6%9C%8803%E6%97%A5%E5%8D%8E%E7%BA%B3%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A528094%E9%A6%9601/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/Hey+Oh+Live-Tragedie.mp3", "http://218.200.230.40:18089/files/resize/artist/2013-07-11/1307112113026954.jpg", "94" }, { "Donot", "Ed Sheeran", "3:40", "http://tyst.migu.cn/public/ringmaker01/n16/2016/11/2014%E5%B9%B46%E6%9C%8823%E6%97%A5%E7%B4%A7%E6%80%A5%E5%87%86%E5%85%A5%E5%8D%8E%E7%BA%B373%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/Do+Not-Ed+Sheeran.mp3", "http://218.200.230.40:18089/files/resize/album/2014-06-19/1406191635558739.jpg", "95" }, { "She Will Be Loved", "Maroon5", "4:17", "http://tyst.migu.cn/public/ringmaker01/2008%E5%B9%B412%E6%9C%88/%E7%8E%AF%E7%90%8317W/15/2_%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/She+Will+Be+Loved-Maroon+5.mp3", "http://218.200.230.40:18089/files/resize/album/2016-06-22/1606221532409278.jpg", "102" }, { "House Party", "Sam Hunt", "3:07", "http://tyst.migu.cn/public/ringmaker01/dailyring03/vsftp/ywq/public/ringmaker01/dailyring03/2015/11/2015%E5%B9%B411%E6%9C%8811%E6%97%A515%E7%82%B921%E5%88%86%E7%B4%A7%E6%80%A5%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A5%E6%AD%A3%E4%B8%9C80%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/House+Party+%28Acoustic+Mixtape%29-Sam+Hunt.mp3", "http://218.200.230.40:18089/files/resize/album/2015-11-13/1511132151361845.jpg", "104" }, { urlEncode("\u6a58\u5b50\u6c7d\u6c34"), urlEncode("\u5357\u62f3\u5988\u5988"), "3:33", "http://tyst.migu.cn/public/ringmaker01/dailyring/karakalupload/2014/10/2014%E5%B9%B410%E6%9C%8829%E6%97%A5%E7%A7%8D%E5%AD%90%E9%9F%B3%E4%B9%90%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A5172%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/%E6%A9%98%E5%AD%90%E6%B1%BD%E6%B0%B4-%E5%8D%97%E6%8B%B3%E5%A6%88%E5%A6%88.mp3", "http://218.200.230.40:18089/files/resize/album/2014-11-03/1411031136324621.jpg", "105" }, { "Save Tonight", "EMD", "3:36", "http://tyst.migu.cn/public/ringmaker01/dailyring03/vsftp/ywq/public/ringmaker01/dailyring03/2015/12/2015%E5%B9%B412%E6%9C%8811%E6%97%A517%E7%82%B932%E5%88%86%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A5SONY999%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/Save+Tonight-E+M+D.mp3", "http://218.200.230.40:18089/files/resize/album/2015-12-16/151216105852620.jpg", "106" }, { "SummerOf69", "Bryan Adams", "4:02", "http://tyst.migu.cn/public/ringmaker01/n10/test/2016/05/2006%E5%B9%B410%E6%9C%8826%E6%97%A5%E6%AD%A3%E4%B8%9C/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/Summer+Of+69-Bryan+Adams.mp3", "http://218.200.230.40:18089/files/resize/album/2014-12-04/1412041442118134.jpg", "108" }, { urlEncode("\u6211\u4eec\u7684\u7231"), urlEncode("\u98de\u513f\u4e50\u56e2"), "4:47", "http://tyst.migu.cn/public/ringmaker01/10%E6%9C%8831%E6%97%A5%E4%B8%AD%E6%96%87%E5%BB%B6%E6%9C%9F/%E6%96%87%E4%BB%B6/%E5%85%A8%E5%A5%97%E6%A0%BC%E5%BC%8F/9000%E9%A6%96/%E5%85%A8%E6%9B%B2%E4%B8%8B%E8%BD%BD3/MP3_40_16_Stero/%E6%88%91%E4%BB%AC%E7%9A%84%E7%88%B1-%E9%A3%9E%E5%84%BF%E4%B9%90%E5%9B%A2.mp3", "http://218.200.230.40:18089/files/resize/album/2014-03-10/1403101614026927.jpg", "115" }, { "What Can I Do", urlEncode("\u5357\u62f3\u5988\u5988"), "3:33", "http://tyst.migu.cn/public/ringmaker01/dailyring/karakalupload/2014/11/2014%E5%B9%B411%E6%9C%8804%E6%97%A5%E7%A7%8D%E5%AD%90%E9%9F%B3%E4%B9%90%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A59%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/What+Can+I+Do-%E5%8D%97%E6%8B%B3%E5%A6%88%E5%A6%88.mp3", "http://218.200.230.40:18089/files/resize/album/2014-11-03/1411031309318974.jpg", "132" }, { urlEncode("\u98ce\u4e2d\u7684\u627f\u8bfa"), urlEncode("\u674e\u7fca\u541b"), "4:54", "http://tyst.migu.cn/public/ringmaker01/n16/2016/11/2015%E5%B9%B407%E6%9C%8831%E6%97%A516%E7%82%B902%E5%88%86%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A5%E7%9B%9B%E5%94%90%E6%97%B6%E7%A9%BA501%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/%E9%A3%8E%E4%B8%AD%E7%9A%84%E6%89%BF%E8%AF%BA-%E6%9D%8E%E7%BF%8A%E5%90%9B.mp3", "http://218.200.230.40:18089/files/resize/album/2015-10-27/1510271447524590.jpg", "143" }, { urlEncode("\u7070\u8272\u8f68\u8ff9"), "Beyond", "5:22", "http://tyst.migu.cn/public/ringmaker01/n15/2016/07/2015%E5%B9%B411%E6%9C%8812%E6%97%A517%E7%82%B914%E5%88%86%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A5%E6%AD%A3%E4%B8%9C999%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/%E7%81%B0%E8%89%B2%E8%BD%A8%E8%BF%B9%28%E7%94%B5%E5%BD%B1%28%E5%A4%A9%E8%8B%A5%E6%9C%89%E5%80%A9%29%E6%AD%8C%E6%9B%B2%29-Beyond.mp3", "http://218.200.230.40:18089/files/resize/album/2016-06-15/1606151424596991.jpg", "149" }, { "Harder To Breathe", "Maroon5", "2:54", "http://tyst.migu.cn/public/ringmaker01/n4/swsj/2012/11/2012%E5%B9%B411%E6%9C%8828%E6%97%A5/2012%E5%B9%B411%E6%9C%8819%E6%97%A5%E6%AD%A3%E4%B8%9C%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A5256%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/Harder+To+Breathe-Maroon+5.mp3", "http://218.200.230.40:18089/files/resize/album/2016-06-22/1606221532409278.jpg", "149" }, { "Rising Girl", "Rising Girl", "3:19", "http://tyst.migu.cn/public/ringmaker01/n16/2016/09/2015%E5%B9%B412%E6%9C%8822%E6%97%A517%E7%82%B919%E5%88%86%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A5SONY999%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/Rising+Girl-Rising+Girl.mp3", "http://218.200.230.40:18089/files/resize/album/2016-04-15/160415173534111.jpg", "150" }, { "Free Loop", "Daniel Powter", "3:49", "http://tyst.migu.cn/public/ringmaker01/2009%E5%B9%B42%E6%9C%88/11%E6%9C%88%E5%BB%B6%E6%9C%9F/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/Free+Loop+%28album+Version%29-Daniel+Powter.mp3", "http://218.200.230.40:18089/files/resize/album/2013-07-08/1307081605344504.jpg", "150" }, { "Happy", "Pharrell Williams", "3:22", "http://tyst.migu.cn/public/ringmaker01/dailyring03/vsftp/ywq/public/ringmaker01/dailyring03/2015/12/2015%E5%B9%B406%E6%9C%8819%E6%97%A5SONY%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A53914%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/Happy+%28Live%29-Pharrell+Williams.mp3", "http://218.200.230.40:18089/files/resize/album/2015-12-10/1512101934356088.jpg", "160" }, { "So Lo", "Kate Havnevik", "3:04", "http://tyst.migu.cn/public/ringmaker01/2009%E5%B9%B46%E6%9C%88/UM/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/So+Lo-Kate+Havnevik.mp3", "http://218.200.230.40:18089/files/resize/album/2013-06-03/1306031343171615.jpg", "163" }, { "Runaway Baby", "Bruno Mars", "2:27", "http://tyst.migu.cn/public/ringmaker01/n4/swsj/2012/02/2%E6%9C%8824%E6%97%A5%E7%AC%AC%E4%BA%8C%E6%89%B9%E9%A1%B9%E7%9B%AE%E5%B7%A5%E5%8D%95/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/Runaway+Baby-Bruno+Mars.mp3", "http://218.200.230.40:18089/files/resize/album/2013-07-02/1307021325409567.jpg", "164" } };
        // Five rows copied by value from songs rows 0, 19, 20, 15 and 16, in that order. Their
        // last column therefore reads 87, 163, 164, 149, 150 and is not ordered like songs. These
        // are separate array objects, so changing a cell in one table leaves the other unchanged,
        // and an edit to one of these songs must be made in both tables.
        SongCatalog.previewSongs = new String[][] { { "Be With You", "Akon", "3:51", "http://tyst.migu.cn/public/ringmaker01/2009%E5%B9%B48%E6%9C%88/09%E5%B9%B47%E6%9C%8823%E6%97%A5%E7%8E%AF%E7%90%83110%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_40_16_16/Be+With+You-Akon.mp3", "http://218.200.230.40:18089/files/resize/album/2014-03-27/1403271657328491.jpg", "87" }, { "So Lo", "Kate Havnevik", "3:04", "http://tyst.migu.cn/public/ringmaker01/2009%E5%B9%B46%E6%9C%88/UM/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/So+Lo-Kate+Havnevik.mp3", "http://218.200.230.40:18089/files/resize/album/2013-06-03/1306031343171615.jpg", "163" }, { "Runaway Baby", "Bruno Mars", "2:27", "http://tyst.migu.cn/public/ringmaker01/n4/swsj/2012/02/2%E6%9C%8824%E6%97%A5%E7%AC%AC%E4%BA%8C%E6%89%B9%E9%A1%B9%E7%9B%AE%E5%B7%A5%E5%8D%95/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/Runaway+Baby-Bruno+Mars.mp3", "http://218.200.230.40:18089/files/resize/album/2013-07-02/1307021325409567.jpg", "164" }, { "Harder To Breathe", "Maroon5", "2:54", "http://tyst.migu.cn/public/ringmaker01/n4/swsj/2012/11/2012%E5%B9%B411%E6%9C%8828%E6%97%A5/2012%E5%B9%B411%E6%9C%8819%E6%97%A5%E6%AD%A3%E4%B8%9C%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A5256%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/Harder+To+Breathe-Maroon+5.mp3", "http://218.200.230.40:18089/files/resize/album/2016-06-22/1606221532409278.jpg", "149" }, { "Rising Girl", "Rising Girl", "3:19", "http://tyst.migu.cn/public/ringmaker01/n16/2016/09/2015%E5%B9%B412%E6%9C%8822%E6%97%A517%E7%82%B919%E5%88%86%E5%86%85%E5%AE%B9%E5%87%86%E5%85%A5SONY999%E9%A6%96/%E5%85%A8%E6%9B%B2%E8%AF%95%E5%90%AC/Mp3_64_22_16/Rising+Girl-Rising+Girl.mp3", "http://218.200.230.40:18089/files/resize/album/2016-04-15/160415173534111.jpg", "150" } };
        // 164 equals the last-column value of songs row 20, the largest, and 87 below equals that
        // of row 0, the smallest. A new row outside 87..164 would not move either value.
        SongCatalog.maxBitrate = 164;
        SongCatalog.defaultBitrate = 87;
        SongCatalog.charset = "UTF-8";
        SongCatalog.playing = false;
        // appId and passwordParam keep these values unless other code reassigns them.
        SongCatalog.appId = "YOUR_APP_ID";
        SongCatalog.passwordParam = "PWD";
        // The session strings start as "" instead of null, so callers can call equals or length()
        // on them before they are filled.
        SongCatalog.userId = "";
        SongCatalog.userToken = "";
        SongCatalog.phoneNumber = "";
        SongCatalog.sessionId = "";
        SongCatalog.playPosition = 0;
        // repeatMode and playState are bare ints; this class attaches no meaning to 2 or 1.
        SongCatalog.repeatMode = 2;
        SongCatalog.volume = -1.0;
        SongCatalog.playState = 1;
        // -1 is not a valid songs row (0..20), so indexing songs with it before it is set throws
        // ArrayIndexOutOfBoundsException.
        SongCatalog.currentIndex = -1;
        SongCatalog.autoPlay = true;
    }
    
    /**
     * Uses URLEncoder's form-encoding rules with UTF-8. Letters, digits and . - * _ stay as they
     * are, a space becomes '+', and every other character becomes %XX for each of its UTF-8 bytes.
     * So "a b/é" becomes "a+b%2F%C3%A9".
     */
    private static String urlEncode(final String data) {
        String ret = "";
        try {
            ret = URLEncoder.encode(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
