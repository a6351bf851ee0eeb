/*
 * Turns bracketed tags in text into inline image spans and keeps per-category lists of recently
 * used tags. Three static tables, built when the class loads, map tag strings to drawable resource
 * ids: emojiMap and emoticonMap seed the two recent-use caches and are consulted first when
 * replaceImgToText is true, while drawableMap is the fallback and the only table used when it is
 * false. getInstance creates one shared manager whose constructor opens both FrequencyCache
 * objects and reseeds them from the tables when their sizes differ. applyEmoticons scans a
 * Spannable with TAG_PATTERN, resolves each tag through getDrawableId and attaches a
 * BoundedImageSpan. addRecent, getRecent and saveRecent reach the caches by category name.
 */
package com.netease.wb.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;

import com.netease.resources.R;
import com.netease.wb.app.WbApp;
import com.netease.wb.widget.FrequencyCache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Single shared holder of the tag tables and the two recent-use caches; the tag maps are static,
 * while the caches and the context belong to the one instance.
 */
public class EmoticonManager {

    /**
     * Category names accepted by getCache: index 0 selects usualCache and index 1 selects
     * emojiCache; any other string, null included, selects nothing.
     */
    public static final String[] categories = { "usual", "emoji" };

    /**
     * Recent-use cache for emojiMap keys, seeded in map order by syncCaches and bumped by
     * addRecent with the category "emoji".
     */
    private FrequencyCache emojiCache;

    /**
     * Passed with the context to the emoji FrequencyCache; the usual cache gets a different name
     * below.
     */
    private final String emojiCacheName = "EmoticonMgr_EMOJI";

    private FrequencyCache usualCache;

    private final String usualCacheName = "EmoticonMgr_USUAL";

    /**
     * Context from the first getInstance call, handed to every BoundedImageSpan that
     * applyEmoticons creates.
     */
    private Context context;

    /**
     * Created lazily by getInstance and never reset.
     */
    private static EmoticonManager instance;

    /**
     * Matches '[', then one or more non-whitespace characters taken as few as possible, then ']'.
     * For "a[哈哈]b" it finds "[哈哈]" at 1..5; "[a b]" has no match because of the space; "[[x]]"
     * matches "[[x]" because the group may itself contain '['. The brackets are part of the match,
     * which is why every map key carries them.
     */
    private static Pattern TAG_PATTERN = Pattern.compile("\\[(\\S+?)\\]");

    /**
     * Tag to drawable id for the emoji category. Each key is written with an escaped backslash, so
     * it holds a literal backslash followed by 'u' and hex digits rather than a single character;
     * text must contain that same spelling for a lookup to hit.
     */
    private static LinkedHashMap emojiMap = new LinkedHashMap();

    /**
     * Tag to drawable id for the usual category; its keys seed the usual cache, and when
     * replaceImgToText is true it is the first table getDrawableId checks.
     */
    private static LinkedHashMap emoticonMap;

    /**
     * Fallback table that getDrawableId reaches whenever the earlier tables miss; it also receives
     * the entries found by the resource scan at the end of the static block.
     */
    private static LinkedHashMap drawableMap;

    static {
        // Building the tables runs when the class loads, and the final scan calls
        // WbApp.getInstance(), so the application object must already be reachable the first time
        // this class is used.
        emojiMap.put("[\\ue057]", R.drawable.ue057_hd);
        emojiMap.put("[\\ue106]", R.drawable.ue106_hd);
        emojiMap.put("[\\ue40e]", R.drawable.ue40e_hd);
        emojiMap.put("[\\ue40d]", R.drawable.ue40d_hd);
        emojiMap.put("[\\ue404]", R.drawable.ue404_hd);
        emojiMap.put("[\\ue418]", R.drawable.ue418_hd);
        emojiMap.put("[\\ue405]", R.drawable.ue405_hd);
        emojiMap.put("[\\ue059]", R.drawable.ue059_hd);
        emojiMap.put("[\\ue058]", R.drawable.ue058_hd);
        emojiMap.put("[\\ue401]", R.drawable.ue401_hd);
        emojiMap.put("[\\ue411]", R.drawable.ue411_hd);
        emojiMap.put("[\\ue409]", R.drawable.ue409_hd);
        emojiMap.put("[\\ue416]", R.drawable.ue416_hd);
        emojiMap.put("[\\ue406]", R.drawable.ue406_hd);
        emojiMap.put("[\\ue40a]", R.drawable.ue40a_hd);
        emojiMap.put("[\\ue415]", R.drawable.ue415_hd);
        emojiMap.put("[\\ue40c]", R.drawable.ue40c_hd);
        emojiMap.put("[\\ue417]", R.drawable.ue417_hd);
        emojiMap.put("[\\ue108]", R.drawable.ue108_hd);
        emojiMap.put("[\\ue412]", R.drawable.ue412_hd);
        emojiMap.put("[\\ue056]", R.drawable.ue056_hd);
        emojiMap.put("[\\ue413]", R.drawable.ue413_hd);
        emojiMap.put("[\\ue414]", R.drawable.ue414_hd);
        emojiMap.put("[\\ue105]", R.drawable.ue105_hd);
        emojiMap.put("[\\ue40b]", R.drawable.ue40b_hd);
        emojiMap.put("[\\ue40f]", R.drawable.ue40f_hd);
        emojiMap.put("[\\ue410]", R.drawable.ue410_hd);
        emojiMap.put("[\\ue402]", R.drawable.ue402_hd);
        emojiMap.put("[\\ue403]", R.drawable.ue403_hd);
        emojiMap.put("[\\ue107]", R.drawable.ue107_hd);
        emojiMap.put("[\\ue408]", R.drawable.ue408_hd);
        emojiMap.put("[\\ue407]", R.drawable.ue407_hd);
        // This key was already put above; LinkedHashMap keeps its first position and only replaces
        // the value, so size() counts it once, and that size is what syncCaches compares against.
        emojiMap.put("[\\ue40a]", R.drawable.ue40a_hd);
        emojiMap.put("[\\ue11a]", R.drawable.ue11a_hd);
        emojiMap.put("[\\ue11c]", R.drawable.ue11c_hd);
        emojiMap.put("[\\ue10c]", R.drawable.ue10c_hd);
        emojiMap.put("[\\ue00e]", R.drawable.ue00e_hd);
        emojiMap.put("[\\ue421]", R.drawable.ue421_hd);
        emojiMap.put("[\\ue00d]", R.drawable.ue00d_hd);
        emojiMap.put("[\\ue010]", R.drawable.ue010_hd);
        emojiMap.put("[\\ue011]", R.drawable.ue011_hd);
        emojiMap.put("[\\ue14c]", R.drawable.ue14c_hd);
        emojiMap.put("[\\ue41f]", R.drawable.ue41f_hd);
        emojiMap.put("[\\ue230]", R.drawable.ue230_hd);
        emojiMap.put("[\\ue231]", R.drawable.ue231_hd);
        emojiMap.put("[\\ue22e]", R.drawable.ue22e_hd);
        emojiMap.put("[\\ue22f]", R.drawable.ue22f_hd);
        emojiMap.put("[\\ue420]", R.drawable.ue420_hd);
        emojiMap.put("[\\ue41d]", R.drawable.ue41d_hd);
        emojiMap.put("[\\ue41e]", R.drawable.ue41e_hd);
        emojiMap.put("[\\ue422]", R.drawable.ue422_hd);
        emojiMap.put("[\\ue427]", R.drawable.ue427_hd);
        emojiMap.put("[\\ue012]", R.drawable.ue012_hd);
        emojiMap.put("[\\ue00f]", R.drawable.ue00f_hd);
        emojiMap.put("[\\ue41a]", R.drawable.ue41a_hd);
        emojiMap.put("[\\ue41b]", R.drawable.ue41b_hd);
        emojiMap.put("[\\ue41c]", R.drawable.ue41c_hd);
        emojiMap.put("[\\ue04a]", R.drawable.ue04a_hd);
        emojiMap.put("[\\ue04b]", R.drawable.ue04b_hd);
        emojiMap.put("[\\ue04c]", R.drawable.ue04c_hd);
        emojiMap.put("[\\ue13d]", R.drawable.ue13d_hd);
        emojiMap.put("[\\ue048]", R.drawable.ue048_hd);
        emojiMap.put("[\\ue049]", R.drawable.ue049_hd);
        emojiMap.put("[\\ue201]", R.drawable.ue201_hd);
        emojiMap.put("[\\ue05a]", R.drawable.ue05a_hd);
        emojiMap.put("[\\ue11d]", R.drawable.ue11d_hd);
        emojiMap.put("[\\ue536]", R.drawable.ue536_hd);
        // Another repeated key; like the earlier one it does not add to size().
        emojiMap.put("[\\ue049]", R.drawable.ue049_hd);
        emojiMap.put("[\\ue330]", R.drawable.ue330_hd);
        emojiMap.put("[\\ue331]", R.drawable.ue331_hd);
        emojiMap.put("[\\ue03e]", R.drawable.ue03e_hd);
        emojiMap.put("[\\ue326]", R.drawable.ue326_hd);
        emojiMap.put("[\\ue13c]", R.drawable.ue13c_hd);
        emojiMap.put("[\\ue022]", R.drawable.ue022_hd);
        emojiMap.put("[\\ue023]", R.drawable.ue023_hd);
        emojiMap.put("[\\ue32c]", R.drawable.ue32c_hd);
        emojiMap.put("[\\ue327]", R.drawable.ue327_hd);
        emojiMap.put("[\\ue329]", R.drawable.ue329_hd);
        emojiMap.put("[\\ue419]", R.drawable.ue419_hd);
        emojiMap.put("[\\ue336]", R.drawable.ue336_hd);
        // Same key spellings as the emoticon block inside drawableMap below, but pointing at the
        // _hd drawables; which variant a tag resolves to depends on replaceImgToText in
        // getDrawableId.
        emoticonMap = new LinkedHashMap();
        emoticonMap.put("[崩溃]", R.drawable.emo_bengkui_hd);
        emoticonMap.put("[鄙视你]", R.drawable.emo_bishini_hd);
        emoticonMap.put("[不说]", R.drawable.emo_bushuo_hd);
        emoticonMap.put("[大哭]", R.drawable.emo_daku_hd);
        emoticonMap.put("[工作忙]", R.drawable.emo_gongzuomang_hd);
        emoticonMap.put("[鼓掌]", R.drawable.emo_guzhang_hd);
        emoticonMap.put("[害羞]", R.drawable.emo_haixiu_hd);
        emoticonMap.put("[坏]", R.drawable.emo_huai_hd);
        emoticonMap.put("[坏笑]", R.drawable.emo_huaixiao_hd);
        emoticonMap.put("[教训]", R.drawable.emo_jiaoxun_hd);
        emoticonMap.put("[惊讶]", R.drawable.emo_jingya_hd);
        emoticonMap.put("[可爱]", R.drawable.emo_keai_hd);
        emoticonMap.put("[老大]", R.drawable.emo_laoda_hd);
        emoticonMap.put("[欠揍]", R.drawable.emo_qianzou_hd);
        emoticonMap.put("[撒娇]", R.drawable.emo_sajiao_hd);
        emoticonMap.put("[色迷迷]", R.drawable.emo_semimi_hd);
        emoticonMap.put("[送花]", R.drawable.emo_songhua_hd);
        emoticonMap.put("[偷笑]", R.drawable.emo_touxiao_hd);
        emoticonMap.put("[挖鼻孔]", R.drawable.emo_wabikong_hd);
        emoticonMap.put("[我吐]", R.drawable.emo_wotu_hd);
        emoticonMap.put("[嘘]", R.drawable.emo_xu_hd);
        emoticonMap.put("[仰慕你]", R.drawable.emo_yangmuni_hd);
        emoticonMap.put("[yeah]", R.drawable.emo_yeah_hd);
        emoticonMap.put("[疑问]", R.drawable.emo_yiwen_hd);
        emoticonMap.put("[晕]", R.drawable.emo_yun_hd);
        emoticonMap.put("[眨眼]", R.drawable.emo_zhayan_hd);
        emoticonMap.put("[砸死你]", R.drawable.emo_zasini_hd);
        emoticonMap.put("[嗷嗷嗷]", R.drawable.emo_aoaoao_hd);
        emoticonMap.put("[尴尬]", R.drawable.emo_ganga_hd);
        emoticonMap.put("[阿弥陀佛]", R.drawable.emo_emituofo_hd);
        emoticonMap.put("[哈哈]", R.drawable.emo_haha_hd);
        emoticonMap.put("[汗]", R.drawable.emo_han_hd);
        emoticonMap.put("[黑线]", R.drawable.emo_heixian_hd);
        emoticonMap.put("[很得意]", R.drawable.emo_hendeyi_hd);
        emoticonMap.put("[奸笑]", R.drawable.emo_jianxiao_hd);
        emoticonMap.put("[睫毛弯弯]", R.drawable.emo_jiemaowanwan_hd);
        emoticonMap.put("[惊恐]", R.drawable.emo_jingkong_hd);
        emoticonMap.put("[啾啾]", R.drawable.emo_jiujiu_hd);
        emoticonMap.put("[沮丧]", R.drawable.emo_jusang_hd);
        emoticonMap.put("[乐]", R.drawable.emo_le_hd);
        emoticonMap.put("[困]", R.drawable.emo_kun_hd);
        emoticonMap.put("[流口水]", R.drawable.emo_liukoushui_hd);
        emoticonMap.put("[迷惑]", R.drawable.emo_mihuo_hd);
        emoticonMap.put("[摸摸]", R.drawable.emo_momo_hd);
        emoticonMap.put("[扭捏]", R.drawable.emo_niunie_hd);
        emoticonMap.put("[拍桌子]", R.drawable.emo_paizhuozi_hd);
        emoticonMap.put("[飘啊飘]", R.drawable.emo_piaoapiao_hd);
        emoticonMap.put("[气呼呼]", R.drawable.emo_qihuhu_hd);
        emoticonMap.put("[亲亲]", R.drawable.emo_qinqin_hd);
        emoticonMap.put("[亲一个]", R.drawable.emo_qinyige_hd);
        emoticonMap.put("[色色]", R.drawable.emo_sese_hd);
        emoticonMap.put("[耍酷]", R.drawable.emo_shuaku_hd);
        emoticonMap.put("[叹气]", R.drawable.emo_tanqi_hd);
        emoticonMap.put("[微笑]", R.drawable.emo_weixiao_hd);
        emoticonMap.put("[无辜]", R.drawable.emo_wugu_hd);
        emoticonMap.put("[秀一下]", R.drawable.emo_xiuyixia_hd);
        emoticonMap.put("[再见]", R.drawable.emo_zaijian_hd);
        emoticonMap.put("[擂鼓]", R.drawable.emo_leigu_hd);
        emoticonMap.put("[爆青筋]", R.drawable.emo_baoqingjin_hd);
        emoticonMap.put("[黑社会]", R.drawable.emo_heishehui_hd);
        emoticonMap.put("[不好]", R.drawable.emo_buhao_hd);
        emoticonMap.put("[好]", R.drawable.emo_hao_hd);
        emoticonMap.put("[喝酒]", R.drawable.emo_hejiu_hd);
        emoticonMap.put("[花]", R.drawable.emo_hua_hd);
        emoticonMap.put("[礼物]", R.drawable.emo_liwu_hd);
        emoticonMap.put("[吻你]", R.drawable.emo_wenni_hd);
        emoticonMap.put("[握手]", R.drawable.emo_woshou_hd);
        emoticonMap.put("[心]", R.drawable.emo_xin_hd);
        emoticonMap.put("[心碎]", R.drawable.emo_xinsui_hd);
        emoticonMap.put("[福]", R.drawable.emo_fu_hd);
        emoticonMap.put("[蜡烛]", R.drawable.emo_lazhu_hd);
        emoticonMap.put("[顶]", R.drawable.emo_ding_hd);
        emoticonMap.put("[怒转]", R.drawable.emo_nuzhuan_hd);
        emoticonMap.put("[围观]", R.drawable.emo_weiguan_hd);
        emoticonMap.put("[赞]", R.drawable.emo_zan_hd);
        emoticonMap.put("[踩]", R.drawable.emo_cai_hd);

        // Holds letter-prefixed tags such as "[d啊]" first, then the emoticonMap spellings pointing
        // at drawables without the _hd suffix, then tags that no other table has.
        drawableMap = new LinkedHashMap();

        drawableMap.put("[d啊]", R.drawable.da);
        drawableMap.put("[d抱抱走]", R.drawable.dbaobaozou);
        drawableMap.put("[d别]", R.drawable.dbie);
        drawableMap.put("[d不公平]", R.drawable.dbugongping);
        drawableMap.put("[d不要啊]", R.drawable.dbuyaoa);
        drawableMap.put("[d蹭]", R.drawable.dceng);
        drawableMap.put("[d嘲弄]", R.drawable.dchaonong);
        drawableMap.put("[d吃惊]", R.drawable.dchijing);
        drawableMap.put("[d大汗]", R.drawable.ddahan);
        drawableMap.put("[d点头]", R.drawable.ddiantou);
        drawableMap.put("[d风筝]", R.drawable.dfengzheng);
        drawableMap.put("[d寒]", R.drawable.dhan);
        drawableMap.put("[d嗨]", R.drawable.dhai);
        drawableMap.put("[d惊]", R.drawable.djing);
        drawableMap.put("[d囧]", R.drawable.djiong);
        drawableMap.put("[d揪耳朵]", R.drawable.djiuerduo);
        drawableMap.put("[d渴望]", R.drawable.dkewang);
        drawableMap.put("[d抠鼻孔]", R.drawable.dkoubikong);
        drawableMap.put("[d哭]", R.drawable.dku);
        drawableMap.put("[d狂笑]", R.drawable.dkuangxiao);
        drawableMap.put("[d啦啦啦]", R.drawable.dlalala);
        drawableMap.put("[d流汗]", R.drawable.dliuhan);
        drawableMap.put("[d礼物]", R.drawable.dliwu);
        drawableMap.put("[d捏脸]", R.drawable.dnielian);
        drawableMap.put("[i摆]", R.drawable.ibai);
        drawableMap.put("[i摆动]", R.drawable.ibaidong);
        drawableMap.put("[i扯脸]", R.drawable.ichelian);
        drawableMap.put("[i打肚子]", R.drawable.idaduzi);
        drawableMap.put("[i嗯]", R.drawable.ien);
        drawableMap.put("[i感动]", R.drawable.igandong);
        drawableMap.put("[i黑]", R.drawable.ihei);
        drawableMap.put("[i哭]", R.drawable.iku);
        drawableMap.put("[i啦啦]", R.drawable.ilala);
        drawableMap.put("[i哦]", R.drawable.io);
        drawableMap.put("[i喷血]", R.drawable.ipengxue);
        drawableMap.put("[i屁屁]", R.drawable.ipipi);
        drawableMap.put("[i揉脸]", R.drawable.iroulian);
        drawableMap.put("[i萎了]", R.drawable.iweile);
        drawableMap.put("[i羞]", R.drawable.ixiu);
        drawableMap.put("[i旋转]", R.drawable.ixuanzhuan);
        drawableMap.put("[i打哈欠]", R.drawable.idahaqian);
        drawableMap.put("[i摇头]", R.drawable.iyaotou);
        drawableMap.put("[i转]", R.drawable.izhuan);
        drawableMap.put("[i撞]", R.drawable.izhuang);
        drawableMap.put("[i转圈]", R.drawable.izhuanquan);
        drawableMap.put("[i左右看]", R.drawable.izuoyoukan);
        drawableMap.put("[g巴掌]", R.drawable.gbazhang);
        drawableMap.put("[g奔跑]", R.drawable.gbenpao);
        drawableMap.put("[g扯]", R.drawable.gche);
        drawableMap.put("[g出浴]", R.drawable.gchuyu);
        drawableMap.put("[g蹬腿]", R.drawable.gdengtui);
        drawableMap.put("[g飞吻]", R.drawable.gfeiwen);
        drawableMap.put("[g好饱]", R.drawable.ghaobao);
        drawableMap.put("[g嘿哈]", R.drawable.gheiha);
        drawableMap.put("[g举哑铃]", R.drawable.gjuyaling);
        drawableMap.put("[g啦啦啦]", R.drawable.glalala);
        drawableMap.put("[g练腰]", R.drawable.glianyao);
        drawableMap.put("[g凌乱]", R.drawable.glingluan);
        drawableMap.put("[g挠痒]", R.drawable.gnaoyang);
        drawableMap.put("[g拍肚皮]", R.drawable.gpaidupi);
        drawableMap.put("[g拍脸]", R.drawable.gpailian);
        drawableMap.put("[g拍手]", R.drawable.gpaishou);
        drawableMap.put("[g跑]", R.drawable.gpao);
        drawableMap.put("[g飘]", R.drawable.gpiao);
        drawableMap.put("[g揉眼]", R.drawable.grouyan);
        drawableMap.put("[g撒娇]", R.drawable.gsajiao);
        drawableMap.put("[g踏步]", R.drawable.gtabu);
        drawableMap.put("[g弹跳]", R.drawable.gtantiao);
        drawableMap.put("[g兴奋]", R.drawable.gxingfen);
        drawableMap.put("[g仰卧起坐]", R.drawable.gyangwoqizuo);
        drawableMap.put("[e拜拜]", R.drawable.ebaibai);
        drawableMap.put("[e鄙视]", R.drawable.ebishi);
        drawableMap.put("[e闭嘴]", R.drawable.ebizui);
        drawableMap.put("[e大笑]", R.drawable.edaxiao);
        drawableMap.put("[e鼓掌]", R.drawable.eguzhang);
        drawableMap.put("[e汗]", R.drawable.ehan);
        drawableMap.put("[e哼]", R.drawable.eheng);
        drawableMap.put("[e坏笑]", R.drawable.ehuaixiao);
        drawableMap.put("[e惊讶]", R.drawable.ejingya);
        drawableMap.put("[e开心]", R.drawable.ekaixin);
        drawableMap.put("[e可怜]", R.drawable.ekelian);
        drawableMap.put("[e空]", R.drawable.ekong);
        drawableMap.put("[e泪流]", R.drawable.eleiliu);
        drawableMap.put("[e流鼻血]", R.drawable.eliubixue);
        drawableMap.put("[e流口水]", R.drawable.eliukoushui);
        drawableMap.put("[e骂]", R.drawable.ema);
        drawableMap.put("[e冒火]", R.drawable.emaohuo);
        drawableMap.put("[e亲]", R.drawable.eqin);
        drawableMap.put("[e疑问]", R.drawable.eyiwen);
        drawableMap.put("[e无语]", R.drawable.ewuyu);
        drawableMap.put("[e小意思]", R.drawable.exiaoyisi);
        drawableMap.put("[e羞]", R.drawable.exiu);
        drawableMap.put("[e晕]", R.drawable.eyun);
        drawableMap.put("[e扭]", R.drawable.eniu);
        drawableMap.put("[f蹦擦擦]", R.drawable.fbengcaca);
        drawableMap.put("[f草裙舞]", R.drawable.fcaoqunwu);
        drawableMap.put("[f超人]", R.drawable.fchaoren);
        drawableMap.put("[f吃东西]", R.drawable.fchidongxi);
        drawableMap.put("[f粉刷]", R.drawable.ffenshua);
        drawableMap.put("[f害羞]", R.drawable.fhaixiu);
        drawableMap.put("[f好饱啊]", R.drawable.fhaobaoa);
        drawableMap.put("[f好晒]", R.drawable.fhaoshai);
        drawableMap.put("[f高兴]", R.drawable.fhaogaoxing);
        drawableMap.put("[f欢乐]", R.drawable.fhuanle);
        drawableMap.put("[f卖萌]", R.drawable.fmaimeng);
        drawableMap.put("[f拍手]", R.drawable.fpaishou);
        drawableMap.put("[f抛媚眼]", R.drawable.fpaomeiyan);
        drawableMap.put("[f起床号]", R.drawable.fqichuanghao);
        drawableMap.put("[f傻]", R.drawable.fsha);
        drawableMap.put("[f刷牙]", R.drawable.fshuaya);
        drawableMap.put("[f睡]", R.drawable.fshui);
        drawableMap.put("[f叹气]", R.drawable.ftanqi);
        drawableMap.put("[f谢谢]", R.drawable.fxiexie);
        drawableMap.put("[f我倒]", R.drawable.fwodao);
        drawableMap.put("[f我是花]", R.drawable.fwoshihua);
        drawableMap.put("[f握手]", R.drawable.fwoshou);
        drawableMap.put("[f洗澡]", R.drawable.fxizao);
        drawableMap.put("[f月光族]", R.drawable.fyueguangzu);
        drawableMap.put("[h不]", R.drawable.hbu);
        drawableMap.put("[h吃西瓜]", R.drawable.hchixigua);
        drawableMap.put("[h挨砸]", R.drawable.haiza);
        drawableMap.put("[h翻滚]", R.drawable.hfangun);
        drawableMap.put("[h河蟹]", R.drawable.hhexie);
        drawableMap.put("[h欢呼]", R.drawable.hhuanhu);
        drawableMap.put("[h挥手帕]", R.drawable.hhuishoupa);
        drawableMap.put("[h焦糖舞]", R.drawable.hjiaotangwu);
        drawableMap.put("[h紧张]", R.drawable.hjinzhang);
        drawableMap.put("[h卷被]", R.drawable.hjuanbei);
        drawableMap.put("[h看楼上]", R.drawable.hkanloushang);
        drawableMap.put("[h哭]", R.drawable.hku);
        drawableMap.put("[h没有钱]", R.drawable.hmeiyouqian);
        drawableMap.put("[h纳尼]", R.drawable.hnani);
        drawableMap.put("[h拿玩偶]", R.drawable.hnawanou);
        drawableMap.put("[h哦也]", R.drawable.hoye);
        drawableMap.put("[h拍屁股]", R.drawable.hpaipigu);
        drawableMap.put("[h拍手]", R.drawable.hpaishou);
        drawableMap.put("[h求你了]", R.drawable.hqiunile);
        drawableMap.put("[h人呢]", R.drawable.hrenne);
        drawableMap.put("[h撒花]", R.drawable.hsahua);
        drawableMap.put("[h扇扇子]", R.drawable.hshanshanzi);
        drawableMap.put("[h眺望]", R.drawable.htiaowang);
        drawableMap.put("[h哇哇叫]", R.drawable.hwawajiao);
        drawableMap.put("[j汗]", R.drawable.jhan);
        drawableMap.put("[j可爱]", R.drawable.jkeai);
        drawableMap.put("[j哭]", R.drawable.jku);
        drawableMap.put("[j冷]", R.drawable.jleng);
        drawableMap.put("[j挠头]", R.drawable.jnaotou);
        drawableMap.put("[jNO]", R.drawable.jno);
        drawableMap.put("[j怒火]", R.drawable.jnuhuo);
        drawableMap.put("[j潜水]", R.drawable.jqianshui);
        drawableMap.put("[j头疼]", R.drawable.jtouteng);
        drawableMap.put("[j吐血]", R.drawable.jtuxue);
        drawableMap.put("[j笑]", R.drawable.jxiao);
        drawableMap.put("[j洗头]", R.drawable.jxitou);
        drawableMap.put("[j砸头]", R.drawable.jzatou);
        drawableMap.put("[j抓]", R.drawable.jzhua);
        drawableMap.put("[k88]", R.drawable.k88);
        drawableMap.put("[k被打击]", R.drawable.kbeidaji);
        drawableMap.put("[k飞吻]", R.drawable.kfeiwen);
        drawableMap.put("[k跪拜]", R.drawable.kguibai);
        drawableMap.put("[k汗]", R.drawable.khan);
        drawableMap.put("[k囧]", R.drawable.kjiong);
        drawableMap.put("[k砍西瓜]", R.drawable.kkanxigua);
        drawableMap.put("[k可爱]", R.drawable.kkeai);
        drawableMap.put("[k哭]", R.drawable.kku);
        drawableMap.put("[k雷]", R.drawable.klei);
        drawableMap.put("[k冷]", R.drawable.kleng);
        drawableMap.put("[k怒]", R.drawable.knu);
        drawableMap.put("[k生病]", R.drawable.kshengbing);
        drawableMap.put("[k石化]", R.drawable.kshihua);
        drawableMap.put("[k耍赖]", R.drawable.kshualai);
        drawableMap.put("[k睡觉]", R.drawable.kshuijiao);
        drawableMap.put("[k吐]", R.drawable.ktu);
        drawableMap.put("[k喜欢]", R.drawable.kxihuan);
        drawableMap.put("[k晕]", R.drawable.kyun);
        drawableMap.put("[k炸弹]", R.drawable.kzhadan);
        drawableMap.put("[lOrz]", R.drawable.lorz);
        drawableMap.put("[lXD]", R.drawable.lxd);
        drawableMap.put("[l霸气]", R.drawable.lbaqi);
        drawableMap.put("[l鼻血]", R.drawable.lbixue);
        drawableMap.put("[l大汗]", R.drawable.ldahan);
        drawableMap.put("[l顶]", R.drawable.lding);
        drawableMap.put("[l方便]", R.drawable.lfangbian);
        drawableMap.put("[l腹黑]", R.drawable.lfuhei);
        drawableMap.put("[l鼓掌]", R.drawable.lguzhang);
        drawableMap.put("[l好滴]", R.drawable.lhaodi);
        drawableMap.put("[l激动]", R.drawable.ljidong);
        drawableMap.put("[l咀嚼]", R.drawable.ljujue);
        drawableMap.put("[l困]", R.drawable.lkun);
        drawableMap.put("[l凌乱]", R.drawable.llingluan);
        drawableMap.put("[l挠头]", R.drawable.lnaotou);
        drawableMap.put("[l瀑布泪]", R.drawable.lpubulei);
        drawableMap.put("[l沙发]", R.drawable.lshafa);
        drawableMap.put("[l伤心]", R.drawable.lshangxin);
        drawableMap.put("[l思考]", R.drawable.lsikao);
        drawableMap.put("[l体贴]", R.drawable.ltitie);
        drawableMap.put("[l无聊]", R.drawable.lwuliao);
        drawableMap.put("[l小红脸]", R.drawable.lxiaohonglian);
        drawableMap.put("[l旋转泪]", R.drawable.lxuanzhuanlei);
        drawableMap.put("[l学习]", R.drawable.lxuexi);
        // From here the keys repeat emoticonMap; with replaceImgToText false, "[哈哈]" resolves here
        // to emo_haha instead of emo_haha_hd.
        drawableMap.put("[崩溃]", R.drawable.emo_bengkui);
        drawableMap.put("[鄙视你]", R.drawable.emo_bishini);
        drawableMap.put("[不说]", R.drawable.emo_bushuo);
        drawableMap.put("[大哭]", R.drawable.emo_daku);
        drawableMap.put("[工作忙]", R.drawable.emo_gongzuomang);
        drawableMap.put("[鼓掌]", R.drawable.emo_guzhang);
        drawableMap.put("[害羞]", R.drawable.emo_haixiu);
        drawableMap.put("[坏]", R.drawable.emo_huai);
        drawableMap.put("[坏笑]", R.drawable.emo_huaixiao);
        drawableMap.put("[教训]", R.drawable.emo_jiaoxun);
        drawableMap.put("[惊讶]", R.drawable.emo_jingya);
        drawableMap.put("[可爱]", R.drawable.emo_keai);
        drawableMap.put("[老大]", R.drawable.emo_laoda);
        drawableMap.put("[欠揍]", R.drawable.emo_qianzou);
        drawableMap.put("[撒娇]", R.drawable.emo_sajiao);
        drawableMap.put("[色迷迷]", R.drawable.emo_semimi);
        drawableMap.put("[送花]", R.drawable.emo_songhua);
        drawableMap.put("[偷笑]", R.drawable.emo_touxiao);
        drawableMap.put("[挖鼻孔]", R.drawable.emo_wabikong);
        drawableMap.put("[我吐]", R.drawable.emo_wotu);
        drawableMap.put("[嘘]", R.drawable.emo_xu);
        drawableMap.put("[仰慕你]", R.drawable.emo_yangmuni);
        drawableMap.put("[yeah]", R.drawable.emo_yeah);
        drawableMap.put("[疑问]", R.drawable.emo_yiwen);
        drawableMap.put("[晕]", R.drawable.emo_yun);
        drawableMap.put("[眨眼]", R.drawable.emo_zhayan);
        drawableMap.put("[砸死你]", R.drawable.emo_zasini);
        drawableMap.put("[嗷嗷嗷]", R.drawable.emo_aoaoao);
        drawableMap.put("[尴尬]", R.drawable.emo_ganga);
        drawableMap.put("[阿弥陀佛]", R.drawable.emo_emituofo);
        drawableMap.put("[哈哈]", R.drawable.emo_haha);
        drawableMap.put("[汗]", R.drawable.emo_han);
        drawableMap.put("[黑线]", R.drawable.emo_heixian);
        drawableMap.put("[很得意]", R.drawable.emo_hendeyi);
        drawableMap.put("[奸笑]", R.drawable.emo_jianxiao);
        drawableMap.put("[睫毛弯弯]", R.drawable.emo_jiemaowanwan);
        drawableMap.put("[惊恐]", R.drawable.emo_jingkong);
        drawableMap.put("[啾啾]", R.drawable.emo_jiujiu);
        drawableMap.put("[沮丧]", R.drawable.emo_jusang);
        drawableMap.put("[乐]", R.drawable.emo_le);
        drawableMap.put("[困]", R.drawable.emo_kun);
        drawableMap.put("[流口水]", R.drawable.emo_liukoushui);
        drawableMap.put("[迷惑]", R.drawable.emo_mihuo);
        drawableMap.put("[摸摸]", R.drawable.emo_momo);
        drawableMap.put("[扭捏]", R.drawable.emo_niunie);
        drawableMap.put("[拍桌子]", R.drawable.emo_paizhuozi);
        drawableMap.put("[飘啊飘]", R.drawable.emo_piaoapiao);
        drawableMap.put("[气呼呼]", R.drawable.emo_qihuhu);
        drawableMap.put("[亲亲]", R.drawable.emo_qinqin);
        drawableMap.put("[亲一个]", R.drawable.emo_qinyige);
        drawableMap.put("[色色]", R.drawable.emo_sese);
        drawableMap.put("[耍酷]", R.drawable.emo_shuaku);
        drawableMap.put("[叹气]", R.drawable.emo_tanqi);
        drawableMap.put("[微笑]", R.drawable.emo_weixiao);
        drawableMap.put("[无辜]", R.drawable.emo_wugu);
        drawableMap.put("[秀一下]", R.drawable.emo_xiuyixia);
        drawableMap.put("[再见]", R.drawable.emo_zaijian);
        drawableMap.put("[擂鼓]", R.drawable.emo_leigu);
        drawableMap.put("[爆青筋]", R.drawable.emo_baoqingjin);
        drawableMap.put("[黑社会]", R.drawable.emo_heishehui);
        drawableMap.put("[不好]", R.drawable.emo_buhao);
        drawableMap.put("[好]", R.drawable.emo_hao);
        drawableMap.put("[喝酒]", R.drawable.emo_hejiu);
        drawableMap.put("[花]", R.drawable.emo_hua);
        drawableMap.put("[礼物]", R.drawable.emo_liwu);
        drawableMap.put("[吻你]", R.drawable.emo_wenni);
        drawableMap.put("[握手]", R.drawable.emo_woshou);
        drawableMap.put("[心]", R.drawable.emo_xin);
        drawableMap.put("[心碎]", R.drawable.emo_xinsui);
        drawableMap.put("[福]", R.drawable.emo_fu);
        drawableMap.put("[蜡烛]", R.drawable.emo_lazhu);
        drawableMap.put("[顶]", R.drawable.emo_ding);
        drawableMap.put("[怒转]", R.drawable.emo_nuzhuan);
        drawableMap.put("[围观]", R.drawable.emo_weiguan);
        drawableMap.put("[赞]", R.drawable.emo_zan);
        drawableMap.put("[踩]", R.drawable.emo_cai);
        // Keys from here down to the scan exist only in drawableMap, so they resolve whatever
        // replaceImgToText is, but syncCaches never seeds them into a cache.
        drawableMap.put("[飞吻]", R.drawable.emo_feiwen);
        drawableMap.put("[流泪]", R.drawable.emo_liulei);
        drawableMap.put("[抽烟]", R.drawable.emo_chouyan);
        drawableMap.put("[灯泡]", R.drawable.emo_dengpao);
        drawableMap.put("[电话]", R.drawable.emo_dianhua);
        drawableMap.put("[杀死你]", R.drawable.emo_shasini);
        drawableMap.put("[屎]", R.drawable.emo_shi);
        drawableMap.put("[炸弹]", R.drawable.emo_zhadan);
        drawableMap.put("[月亮]", R.drawable.emo_yueliang);
        drawableMap.put("[勾引]", R.drawable.emo_gouyin);
        drawableMap.put("[纠结]", R.drawable.emo_jiujie);
        drawableMap.put("[开心]", R.drawable.emo_kaixin);
        drawableMap.put("[困死了]", R.drawable.emo_kunsile);
        drawableMap.put("[路过]", R.drawable.emo_luguo);
        drawableMap.put("[冒泡]", R.drawable.emo_maopao);
        drawableMap.put("[飘走]", R.drawable.emo_piaozou);
        drawableMap.put("[思考]", R.drawable.emo_sikao);
        drawableMap.put("[我顶]", R.drawable.emo_woding);
        drawableMap.put("[我晕]", R.drawable.emo_woyun);
        drawableMap.put("[抓狂]", R.drawable.emo_zhuakuang);
        drawableMap.put("[装酷]", R.drawable.emo_zhuangku);
        drawableMap.put("[红包]", R.drawable.emo_hongbao);
        drawableMap.put("[菊花]", R.drawable.emo_jvhua);
        drawableMap.put("[圣诞老人]", R.drawable.emo_sdlr);
        drawableMap.put("[圣诞帽]", R.drawable.emo_sdm);
        drawableMap.put("[圣诞树]", R.drawable.emo_sds);
        drawableMap.put("[粽子]", R.drawable.emo_zhongzi);
        drawableMap.put("[保持队形]", R.drawable.emo_bcdx);
        drawableMap.put("[二楼定律]", R.drawable.emo_er);
        drawableMap.put("[火星网友]", R.drawable.emo_huoxing);
        drawableMap.put("[有才]", R.drawable.emo_youcai);
        drawableMap.put("[错的浅]", R.drawable.emo_cuodeqian);
        drawableMap.put("[打酱油]", R.drawable.emo_dajiangyou);
        drawableMap.put("[第一名]", R.drawable.emo_diyiming);
        drawableMap.put("[坑爹]", R.drawable.emo_kengdie);
        drawableMap.put("[有态度]", R.drawable.emo_youtaidu);

        // Probes every value from 0 to 1399 as a drawable named "e" plus three hex digits and maps
        // a tag spelled with a literal backslash-u to each resource that exists. One- or two-digit
        // hex strings are zero-padded to three: 5 gives "5", then "005" and "e005"; 26 gives "1a",
        // then "01a"; 1399 gives "577" unchanged and "e577". No value below 1400 needs four hex
        // digits, so the padding covers every case.
        for (int i = 0; i < 1400; i++) {
            String unicode = Integer.toHexString(i);
            if (unicode.length() == 1) {
                unicode = "00" + unicode;
            }
            if (unicode.length() == 2) {
                unicode = "0" + unicode;
            }
            unicode = "e" + unicode;
            // getIdentifier returns 0 when no drawable has that name, and the check below uses
            // that to skip absent resources.
            int id = WbApp.getInstance().getResources().getIdentifier(unicode, "drawable",
                    WbApp.getInstance().getPackageName());
            if (id != 0) {
                // Same escaped-backslash spelling as the emojiMap keys, so for a tag present in
                // both tables this entry is used only when replaceImgToText is false or emojiMap
                // has no hit.
                drawableMap.put("[\\u" + unicode + "]", id);
            }
        }
    }

    /**
     * Opens both caches, then reseeds any cache whose size no longer matches its table; syncCaches
     * needs both caches and the static maps to exist, so it must stay last.
     */
    private EmoticonManager(Context context) {
        this.context = context;
        emojiCache = new FrequencyCache(context, emojiCacheName, 2);
        usualCache = new FrequencyCache(context, usualCacheName, 2);
        syncCaches();
    }

    /**
     * The Context from the first call is the one stored; later calls return the same instance and
     * ignore their argument.
     */
    public static EmoticonManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmoticonManager(context);
        }
        return instance;
    }

    /**
     * Reports whether one of the pre-collected spans covers exactly start..end and carries the
     * same mText. Spans with other bounds or other text do not count, so a tag whose existing span
     * sits on a different range is still processed.
     */
    private boolean containsSpan(BoundedImageSpan[] spans, Spannable spannable, String text, int start,
            int end) {
        boolean contains = false;
        // An empty or missing array means the text held no image spans when applyEmoticons
        // collected them.
        if (spans == null || spans.length == 0) {
            return false;
        }
        // Only a span whose bounds equal the match exactly reaches the text comparison; the first
        // hit ends the loop.
        for (int i = 0, spansLength = spans.length; i < spansLength; i++) {
            int spanStart = spannable.getSpanStart(spans[i]);
            int spanEnd = spannable.getSpanEnd(spans[i]);
            if (spanStart != start || spanEnd != end) {
                continue;
            }
            if (spanStart == start && spanEnd == end) {
                if (spans[i].mText.equals(text)) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * Picks a cache by position in categories; returns null for an unknown name, and getRecent and
     * addRecent treat that as no cache.
     */
    private FrequencyCache getCache(String category) {
        if (categories[0].equals(category)) {
            return usualCache;
        } else if (categories[1].equals(category)) {
            return emojiCache;
        } else {
            return null;
        }
    }

    /**
     * Reseeds a cache from its table whenever the entry count differs, so a stored cache built
     * from an older set of keys is rebuilt in table order. An equal count leaves stored usage
     * untouched even if the keys themselves differ.
     */
    private void syncCaches() {
        if (emojiCache == null) {
            return;
        }
        // Timestamps start at the current time and fall by one per key: with a clock reading of
        // 1000, the first key gets 1000, the second 999 and so on, so each key gets a distinct
        // stamp, decreasing in map order.
        if (emojiCache.size() != emojiMap.size()) {
            Iterator keyIterator = emojiMap.keySet().iterator();
            emojiCache.clear();
            long timestamp = System.currentTimeMillis();
            while (keyIterator.hasNext()) {
                emojiCache.add((String) keyIterator.next(), timestamp);
                timestamp--;
            }
        }
        // Returning early on a null emojiCache above also skips this block, so the usual cache is
        // synced only after the emoji cache check passes.
        if (usualCache == null) {
            return;
        }
        // Same reseeding for the usual cache, compared against emoticonMap's count.
        if (usualCache.size() != emoticonMap.size()) {
            Iterator keyIterator = emoticonMap.keySet().iterator();
            usualCache.clear();
            long timestamp = System.currentTimeMillis();
            while (keyIterator.hasNext()) {
                usualCache.add((String) keyIterator.next(), timestamp);
                timestamp--;
            }
        }

    }

    /**
     * Tracks no selection and, with replaceImgToText false, resolves tags only through
     * drawableMap.
     */
    public int replaceEmoticons(Spannable spannable, float textSize) {
        return applyEmoticons(spannable, null, textSize, false);
    }

    /**
     * Finds each bracketed tag, skips those already covered by an identical BoundedImageSpan, and
     * attaches an image span sized from textSize to each tag that resolves to a drawable id.
     * selection, when given, is a start/end pair adjusted in place. The return value counts the
     * spans added now plus every BoundedImageSpan present before the scan.
     */
    public int applyEmoticons(Spannable spannable, int[] selection, float textSize, boolean replaceImgToText) {
        // The shortest text TAG_PATTERN can match is three characters, so null or shorter text
        // returns 0 without scanning.
        if (spannable == null || spannable.length() < 2) {
            return 0;
        }
        Matcher m = TAG_PATTERN.matcher(spannable);
        int count = 0;
        // Collected once before the loop, so spans set during this call are not in the array;
        // containsSpan only sees earlier spans, and the total below adds only the earlier ones.
        BoundedImageSpan[] spans = spannable.getSpans(0, spannable.length(),
                BoundedImageSpan.class);
        while (m.find()) {
            int s = m.start();
            int e = m.end();
            if (s >= e) {
                continue;
            }
            // The whole match, brackets included, serves both as the lookup key and as the text
            // stored in the span.
            String unicode = spannable.subSequence(s, e).toString();
            // Keeps a second span from being stacked on a tag converted by an earlier call.
            if (containsSpan(spans, spannable, unicode, s, e)) {
                continue;
            }
            int drawableId = getDrawableId(unicode, replaceImgToText);
            if (drawableId > 0) {
                // Every background colour span that getSpans reports for the tag's range is
                // removed whole, even where it extends past the tag.
                BackgroundColorSpan[] bgSpans = spannable.getSpans(s, e,
                        BackgroundColorSpan.class);
                if (bgSpans != null) {
                    for (int i = 0; i < bgSpans.length; i++) {
                        spannable.removeSpan(bgSpans[i]);
                    }
                }
                // Image size is 1.5 times the text size, truncated: a textSize of 15.5 gives 23.
                BoundedImageSpan span = new BoundedImageSpan(this, context, drawableId, 1, unicode,
                        (int) (textSize * 1.5));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the tag outside the
                // span.
                spannable.setSpan(span, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 改变选中范围
                if (selection != null) {
                    // A cursor strictly inside the tag moves to its end so it cannot sit within
                    // the image: for a tag at 4..8, 6 becomes 8, while 4 and 8 stay as they are.
                    if (selection[0] > s && selection[0] < e)
                        selection[0] = e;
                    if (selection[1] > s && selection[1] < e)
                        selection[1] = e;
                }
                count++;
            }
        }
        // For example, two spans already present and three tags converted now return 5.
        return count + spans.length;
    }

    /**
     * With replaceImgToText true, emoticonMap is checked first, then emojiMap, then drawableMap;
     * with false only drawableMap is checked. A miss everywhere, or a stored id of 0, yields 0,
     * which applyEmoticons treats as no match. "[微笑]" gives emo_weixiao_hd when true and
     * emo_weixiao when false; "[飞吻]" gives emo_feiwen either way because only drawableMap holds
     * it.
     */
    public int getDrawableId(String name, boolean replaceImgToText) {
        Integer id = null;
        if (replaceImgToText) {
            id = (Integer) emoticonMap.get(name);
            if (id == null || id == 0) {
                id = (Integer) emojiMap.get(name);
            }
        }
        if (id == null || id == 0) {
            id = (Integer) drawableMap.get(name);
        }
        return id == null ? 0 : id;
    }

    /**
     * Returns the named category's cache entries, or null for an unknown category, so callers must
     * handle null.
     */
    public List getRecent(String category) {
        FrequencyCache cache = getCache(category);
        return cache != null ? cache.getEntries() : null;
    }

    /**
     * Writes both caches, whichever one addRecent touched.
     */
    public void saveRecent() {
        emojiCache.saveToFile();
        usualCache.saveToFile();
    }

    /**
     * Bumps name in the category's cache and ignores unknown categories; name is used as given, so
     * only the bracketed spelling matches the keys that syncCaches seeded.
     */
    public void addRecent(String category, String name) {
        FrequencyCache cache = getCache(category);
        if (cache != null) {
            cache.increment(name);
        }
    }

}
