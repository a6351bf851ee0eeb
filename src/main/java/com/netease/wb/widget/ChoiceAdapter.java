/*
 * Adapter backing a list of comment threads. setData replaces the list, appendData merges into it,
 * and both notify observers. Each row is a new BuildingView bound to one thread by position and
 * handed the shared FloorActionListener.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.comment.CommentList;
import com.netease.comment.CommentThread;

public class ChoiceAdapter extends BaseAdapter {

    private Context context;
    private CommentList data;
    public FloorActionListener listener;

    public ChoiceAdapter(){}

    public ChoiceAdapter(Context pContext) {
        this.context = pContext;
    }

    public CommentThread getChoice(int index) {
        // Returns null while no list or comment array is set. The index is not range-checked
        // against comments.
        if (data != null && data.comments != null) {
            return data.comments[index];
        }
        return null;
    }

    public void setData(CommentList data) {
        this.data = data;
        notifyDataSetChanged();
    }

    //save listener
    public void setListener(FloorActionListener listener) {
        this.listener = listener;
    }

    public void appendData(CommentList data) {
        // The first appended list is adopted as it is; later ones are merged through
        // CommentList.append.
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.append(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null && data.comments != null ? data.comments.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return getChoice(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //FIXME: we create new building view everytime
        BuildingView view = new BuildingView(context);
        view.bindFloors(position, getChoice(position));
        // With a null listener the call is skipped and the view keeps whatever listener it has.
        if (listener != null) {
            view.setListener(listener);
        }
        return view;
    }
}
