/*
 * Shows a fixed list of recommended apps and sites in a skinned ListView, and opens an item's URL
 * when it is tapped. The list is built once in a static initializer and shared by every instance,
 * and RecommendAdapter renders its rows. onCreate and onSkinChanged apply the same divider,
 * background and selector from SkinManager, and onSkinChanged then refreshes the adapter so the
 * rows pick up the new skin. onItemClick looks up the tapped entry through the adapter and hands
 * its URL to an ACTION_VIEW intent.
 */
package com.netease.wb.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.resources.R;
import com.netease.wb.skin.SkinManager;

import java.util.LinkedList;
import java.util.List;

public class RecommendActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    /**
     * Built once when the class loads and shared by all instances. Each entry takes an icon
     * resource, two display strings and the URL that a tap opens, in that order.
     */
    private static List recommendItems;
    private RecommendAdapter adapter;
    private ListView listView;

    static {
        recommendItems = new LinkedList();
        recommendItems.add(new RecommendItem(R.drawable.recommend_netease_huatian, "示例花田",
                "示例旗下免费沟通高端婚恋社区", "http://3g.portal.example/links/4002"));
        recommendItems.add(new RecommendItem(R.drawable.recommend_dolphin, "海鸥浏览器",
                "极速体验就在海鸥浏览器", "http://cn.browser.example/"));
        recommendItems.add(new RecommendItem(R.drawable.recommend_netease_pris, "示例云阅读",
                "全球顶级资讯免费订阅", "http://reader.portal.example"));

        recommendItems.add(new RecommendItem(R.drawable.recommend_netease_news, "示例新闻",
                "世事尽在掌中", "http://3g.portal.example/m/android/software/2vbrks.html"));
        recommendItems.add(new RecommendItem(R.drawable.recommend_netease_app, "示例应用",
                "玩机达人必备应用市场", "http://3g.portal.example/m/android/software/2vbutg.html"));
        recommendItems.add(new RecommendItem(R.drawable.recommend_netease_photo, "示例云相册",
                "为散落的相片找个家", "http://photo.portal.example/cloudphotos/"));
        recommendItems.add(new RecommendItem(R.drawable.recommend_netease_note, "范例云笔记", "随时随地，记录一切",
                "http://m.note.cloudnotes.example/?vendor=union194"));
        recommendItems.add(new RecommendItem(R.drawable.recommend_netease_ledehui, "示例乐德惠", "示例乐德惠白吃白喝第二波 清凉来袭", "http://deals.portal.example/clientDownload/index.html"));
    }

    @Override
    public void onSkinChanged(int skinId) {
        super.onSkinChanged(skinId);
        // These three settings mirror the ones in onCreate, so a change to one place must be made
        // in the other too.
        listView.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
        listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        // Rebuilds the visible rows so their skinned parts follow the new skin.
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        listView.setDivider(SkinManager.getSkinDrawable(this, R.drawable.list_divider));
        listView.setBackgroundColor(SkinManager.getSkinColor(this, R.color.bg));
        listView.setSelector(SkinManager.getSkinDrawable(this, R.drawable.list_selector));
        setContentView(listView);
        setTitle(R.string.recommendation);

        initTitleBar();

        adapter = new RecommendAdapter(this, this, recommendItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own; returning true still lets the menu be shown.
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A null item is skipped; otherwise the stored URL string is parsed and passed to any app
        // that handles ACTION_VIEW for it.
        RecommendItem item = (RecommendItem) adapter.getItem(position);
        if (item != null) {
            Uri uri = Uri.parse(item.url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
