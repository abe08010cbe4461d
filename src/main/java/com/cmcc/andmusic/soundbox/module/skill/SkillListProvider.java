/*
 * Builds the flat item list for the skill screen from fixed in-memory arrays, with no network or
 * disk access. buildHeaderItems fills headerItems with one banner item, one item per skill type
 * and one section title item. buildSkillList copies those into displayItems and then appends one
 * detail item per latest skill. Each item carries an itemType from 1 to 4 that
 * SkillViewHolderFactory maps to a view holder. The arrays in each group are read by the same
 * index, so each array in a group needs at least as many entries as the one that bounds its loop.
 */
package com.cmcc.andmusic.soundbox.module.skill;

import com.cmcc.andmusic.base.ApiUrls;
import com.cmcc.andmusic.R;
import com.cmcc.andmusic.common.list.ItemModel;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillBanner;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillBannerData;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillDetailData;
import com.cmcc.andmusic.soundbox.module.skill.item.SkillTypeData;

import java.util.ArrayList;
import java.util.List;

public final class SkillListProvider {
    /**
     * Refilled on every buildHeaderItems call; the same list instance is returned each time.
     */
    List<ItemModel> headerItems = new ArrayList<>();
    /**
     * The list handed back by buildSkillList; a caller that keeps it sees it cleared and refilled
     * on the next call.
     */
    List<ItemModel> displayItems = new ArrayList<>();
    private List<ItemModel> detailItems = new ArrayList<>();

    List<ItemModel> extraItems = new ArrayList<>();
    //banner
    private int[] bannerIcons = new int[]{R.drawable.skill_banner_0, R.drawable.skill_banner_1};
    /**
     * Bounds the banner loop; bannerIcons is read at the same index, so it needs at least as many
     * entries.
     */
    private String[] bannerUrls = {
            ApiUrls.getH5Url() + "/musesh5/skilldetail.html?id=1",
            ApiUrls.getH5Url() + "/musesh5/skilldetail.html?id=135",
    };
    //技能分类
    private int[] typeIcons = new int[]{
            R.drawable.ic_skill_music_normal,
            R.drawable.ic_skill_voiced_normal,
            R.drawable.ic_skill_child_normal,
            R.drawable.ic_skill_news_normal,
            R.drawable.ic_skill_sport_normal,
            R.drawable.ic_skill_entertainment_normal,
            R.drawable.ic_skill_tool_normal,
            R.drawable.ic_skill_education_normal,
    };
    /**
     * Bounds the skill type loop, so only the first typeNames.length entries of typeIcons and
     * typeUrls are read.
     */
    private String[] typeNames = new String[]{
            "音乐",
            "有声内容",
            "儿童",
            "新闻",
            "运动",
            "娱乐",
            "工具",
            "教育"
    };
    private String[] typeUrls = new String[]{
            ApiUrls.getH5Url() + "/musesh5/skillclass.html#5",
            ApiUrls.getH5Url() + "/musesh5/skillclass.html#6",
            ApiUrls.getH5Url() + "/musesh5/skillclass.html#1",
            ApiUrls.getH5Url() + "/musesh5/skillclass.html#4",
            ApiUrls.getH5Url() + "/musesh5/skillclass.html#8",
            ApiUrls.getH5Url() + "/musesh5/skillclass.html#7",
            ApiUrls.getH5Url() + "/musesh5/skillclass.html#2",
            ApiUrls.getH5Url() + "/musesh5/skillclass.html#3",
            ApiUrls.getH5Url() + "/musesh5/skillclass.html#9",
            ApiUrls.getH5Url() + "/musesh5/skillclass.html#10"
    };
    //最新技能
    private String[] detailIcons = new String[]{
            ApiUrls.getCdnUrl() + "/account_logo/1527646743628.png",
            ApiUrls.getCdnUrl() + "/account_logo/1516067910003.png",
            ApiUrls.getCdnUrl() + "/account_logo/1513781322713.png"
    };
    /**
     * Bounds the detail loop; detailIcons, detailUrls and detailButtonTexts are read at the same
     * index.
     */
    private String[] detailTitles = new String[]{
            "兔小贝弟子规",
            "成语接龙",
            "我唱你猜"
    };
    private String[] detailUrls = new String[]{
            ApiUrls.getH5Url() + "/musesh5/skilldetail.html?id=3",
            ApiUrls.getH5Url() + "/musesh5/skilldetail.html?id=108",
            ApiUrls.getH5Url() + "/musesh5/skilldetail.html?id=161",
    };
    private String[] detailButtonTexts = new String[]{
            "打开兔小贝弟子规",
            "打开成语接龙",
            "打开我唱你猜"
    };
    //技能可以快速打开
    String[] shortcutIcons = new String[]{
            ApiUrls.getCdnUrl() + "/account_logo/1521633439006.png",
            ApiUrls.getCdnUrl() + "/account_logo/1524901458052.jpeg",
    };
    /**
     * Parallel to shortcutIcons, shortcutVoiceCommands and shortcutUrls, two entries each.
     */
    String[] shortcutTitles = new String[]{"找到我的手机", "音乐目的地",};
    String[] shortcutVoiceCommands = new String[]{"打开找我的手机", "打开音乐目的地",};
    String[] shortcutUrls = new String[]{
            ApiUrls.getH5Url() + "/musesh5/skilldetail.html?id=35",
            ApiUrls.getH5Url() + "/musesh5/skilldetail.html?id=127",
    };


    /**
     * Clears and refills displayItems rather than making a new list, so repeated calls never stack
     * duplicates. With the arrays as shown the result has 13 items: 1 banner, 8 types, 1 title and
     * 3 details.
     */
    public List<ItemModel> buildSkillList() {
        displayItems.clear();
        displayItems.addAll(buildHeaderItems());
        // Alias of the same list as displayItems, not a copy.
        final List<ItemModel> displayList = displayItems;
        detailItems.clear();
        for (int i = 0; i < detailTitles.length; i++) {
            final SkillDetailData detailData = new SkillDetailData();
            detailData.iconUrl = detailIcons[i];
            detailData.url = detailUrls[i];
            detailData.title = detailTitles[i];
            detailData.content = detailButtonTexts[i];
            final ItemModel<SkillDetailData> itemModel = new ItemModel<>();
            itemModel.data = detailData;
            itemModel.layoutResId = R.layout.item_skill_detail;
            // Type 4 makes SkillViewHolderFactory create a SkillDetailViewHolder.
            itemModel.itemType = 4;
            detailItems.add(itemModel);
        }
        // Details go after the title item, so they show under the section header.
        displayList.addAll(detailItems);
        return displayItems;
    }

    /**
     * Returns the headerItems field itself; buildSkillList copies its elements with addAll.
     */
    final List<ItemModel> buildHeaderItems() {
        headerItems.clear();
        final SkillBannerData bannerData = new SkillBannerData();
        List<SkillBanner> banners = new ArrayList<>();
        // All banners are packed into one list item, so the whole carousel takes a single row.
        for (int i = 0; i < bannerUrls.length; i++) {
            final SkillBanner banner = new SkillBanner();
            banner.iconRes = bannerIcons[i];
            banner.url = bannerUrls[i];
            banners.add(banner);
        }
        bannerData.banners = banners;
        final ItemModel<SkillBannerData> bannerItem = new ItemModel<>();
        bannerItem.data = bannerData;
        bannerItem.layoutResId = R.layout.item_layout_banner;
        // Type 1 selects BannerViewHolder.
        bannerItem.itemType = 1;
        headerItems.add(bannerItem);
        for (int i = 0; i < typeNames.length; i++) {
            SkillTypeData skillTypeData = new SkillTypeData();
            skillTypeData.name = typeNames[i];
            skillTypeData.iconRes = typeIcons[i];
            skillTypeData.url = typeUrls[i];
            final ItemModel<SkillTypeData> typeItem = new ItemModel<>();
            typeItem.data = skillTypeData;
            typeItem.layoutResId = R.layout.item_grid_skilltype;
            // Type 2 selects SkillTypeViewHolder.
            typeItem.itemType = 2;
            headerItems.add(typeItem);
        }
        final ItemModel<String> titleItem = new ItemModel<>();
        // This string becomes the text of the first tab in SkillTitleViewHolder.
        titleItem.data = "最新技能";
        titleItem.layoutResId = R.layout.item_skill_title_text;
        titleItem.itemType = 3;
        headerItems.add(titleItem);
        return headerItems;
    }
}
