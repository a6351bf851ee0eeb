/*
 * Callback carrying a new notification window as start and end hour and minute.
 */
package com.netease.wb.activity;

/**
 * 通知时间改变的监听
 */
public interface TipTimeListener {
    public void onTipTimeChange(int startHour, int startMinute, int endHour, int endMinute);
}
