/*
 * Keeps a list of strings ranked by a per-entry score and stores it in the app cache directory, in
 * a file named after the cache. In MODE_COUNT each use adds one to the score. In MODE_TIME the
 * score becomes the current time in milliseconds, so ranking favours recent use. The constructor
 * loads any saved file, and saveToFile sorts the entries and writes them as pairs of a long and a
 * modified-UTF string. Sorting relies on FrequencyInfo ordering, highest score first, and lookup
 * relies on its text-only equality.
 */
package com.netease.wb.widget;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 按使用频率排序的字符串缓存，可保存到本地缓存文件
 */

public class FrequencyCache {

    public static final int MODE_COUNT = 1;
    public static final int MODE_TIME = 2;
    private Context context;
    private String name;
    private String filePath;
    private int mode = MODE_TIME;
    /**
     * Only applied when setMaxSize is called; increment and add do not trim the list.
     */
    private int maxSize = 65535;
    private List entries = new LinkedList();

    /**
     * 构造器
     * 
     * @param context
     * @param name 频繁使用缓存的名字，会影响本地存储的文件名字，所以不同的缓存请不同命名
     * @param mode MODE_COUNT按使用次数计，MODE_TIME按最近使用时间计
     */
    public FrequencyCache(Context context, String name, int mode) {
        this.context = context;
        this.name = name;
        this.mode = mode;
        // The cache name becomes part of the file name, so two caches with the same name share one
        // file.
        this.filePath = this.context.getCacheDir().getPath() + "/Frequency_" + this.name;
        loadFromFile();
    }

    /**
     * With MODE_COUNT a score of 4 becomes 5; with MODE_TIME the argument is ignored and the
     * result is the clock time.
     */
    private long nextValue(long f) {
        return mode == MODE_TIME ? System.currentTimeMillis() : f + 1;
    }

    private void loadFromFile() {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            DataInputStream dis = new DataInputStream(fis);
            if (entries == null) {
                entries = new LinkedList();
            }
            entries.clear();
            // Reads long-then-string pairs until no bytes remain, in the order saveToFile writes
            // them; if an IOException occurs partway, the entries already added stay in the list.
            while (dis.available() > 0) {
                FrequencyInfo info = new FrequencyInfo(this);
                info.frequency = dis.readLong();
                info.text = dis.readUTF();
                entries.add(info);
            }
            fis.close();
            dis.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 清空缓存
     */
    public void clear() {
        entries.clear();
    }

    public void setMaxSize(int _maxSize) {
        this.maxSize = _maxSize;
        // Keeps the maxSize highest-scoring entries after sorting; the list becomes a subList view
        // over the first part of the sorted list.
        if (entries.size() > maxSize) {
            Collections.sort(entries);
            entries = entries.subList(0, maxSize);
        }
    }

    /**
     * 把一个字符串加入缓存中,它的频率会增加
     * 
     * @param s
     */
    public void increment(String s) {
        // The probe carries the score a new entry would start with (1 in MODE_COUNT, the current
        // time in MODE_TIME). indexOf matches it by text alone, so an existing entry has its score
        // raised instead of being duplicated.
        FrequencyInfo info = new FrequencyInfo(this, nextValue(0), s);
        int index = entries.indexOf(info);
        if (index != -1) { // if entries contain s
            FrequencyInfo f = (FrequencyInfo) entries.get(index);
            f.frequency = nextValue(f.frequency); // increase frequence
        } else {
            entries.add(info);
        }
    }

    /**
     * 增加一个频繁使用项（不考虑冲突性的情况，请自己保证）
     * 
     * @param s
     * @param frequency
     */
    public void add(String s, long frequency) {
        // Unlike increment, no duplicate check is made, so the same text can appear twice; null
        // text is skipped.
        if (s != null) {
            FrequencyInfo info = new FrequencyInfo(this, frequency, s);
            entries.add(info);
        }
    }

    /**
     * 获得第i个频繁使用项，越界时返回null
     * 
     * @param index
     */
    public FrequencyInfo getEntry(int index) {
        // The index follows the current list order, which is only sorted by getEntries, setMaxSize
        // or saveToFile.
        if (index < entries.size())
            return (FrequencyInfo) entries.get(index);
        else
            return null;
    }

    /**
     * 获得按优先度排列的entries
     */
    public List getEntries() {
        // Sorts in place and returns the list itself, so callers see and can change the cache's
        // own entries.
        Collections.sort(entries);
        return entries;
    }

    /**
     * 返回缓存现有的条数
     */
    public int size() {
        return entries.size();
    }

    /**
     * 把缓备份保存到文件
     */
    public void saveToFile() {
        Collections.sort(entries);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            DataOutputStream dos = new DataOutputStream(fos);
            int len = entries.size();
            for (int i = 0; i < len; i++) {
                FrequencyInfo info = (FrequencyInfo) entries.get(i);
                if (info != null) {
                    dos.writeLong(info.frequency);
                    dos.writeUTF(info.text);
                }
            }
            dos.close();
            fos.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
