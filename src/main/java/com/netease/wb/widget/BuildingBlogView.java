/*
 * List view that shows a comment thread as a stack of numbered floors, with an optional folded
 * placeholder standing in for hidden floors. setBlogData stores the thread, derives the floor
 * count and tells the adapter to redraw. bindFloor fills one BuildingFloor row: it maps the row to
 * a comment index and attaches click and long-click listeners carrying that index. updateState and
 * updateLastRefreshText set and clear the loading flag that isLoading reports.
 */
package com.netease.wb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.comment.CommentThread;
import com.netease.wb.image.DensityUtils;

/**
 * 逐微博楼盘控件
 */
public class BuildingBlogView extends PullListView {
	
    public FloorActionListener listener;
	
	CommentThread blogData;
	BlogFloorAdapter adapter;
	
	/**
	 * 楼的数量
	 */
	int floorCount = 0;
	
	/**
	 * 楼的外边距
	 */
	int floorMarginLeft;
	int floorMarginTop;
	int floorMarginRight;
	int floorMarginBottom;
	
	/**
	 * 楼边距的dp值
	 */
	private final int paddingLeftDp = 8;
	private final int paddingTopDp = 8;
	private final int paddingRightDp = 8;
	private final int paddingBottomDp = 8;
	
	LayoutInflater inflater;
	
	/**
	 * 是否正在刷新数据
	 */
	private boolean loading = false;
	
	/**
	 * 微博当前页
	 */
	int currentPage = 0;
	
	/**
	 * 上下文环境
	 */
	private Context context;
	
	/**
	 * 构造函数
	 * @param context
	 */
	public BuildingBlogView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public BuildingBlogView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}
	
	/**
	 * 初始化楼盘中楼层
	 * @param position
	 * @param bf
	 * @return
	 */
	View bindFloor(int position, BuildingFloor bf) {

		// A negative position yields null.
		if (position < 0) {
			bf = null;
		} else {
		    if (position == (floorCount - 1)) {
                if(blogData.folded){
                    bf.setEntry(blogData.comments[position-1]);
                }else{
                    bf.setEntry(blogData.comments[position]);
                }
            }			
			// Floor 0 is the original post and is never shifted by folding.
			if(position == 0){
			    bf.initViews();
	            bf.setName(blogData.comments[position].status.user.name);
	            bf.setContent(blogData.comments[position].status.textWithoutLink);
				bf.setPosition(0, floorCount, blogData.foldIndex, blogData.totalHeight);
				bf.setEntry(blogData.comments[position]);
                if(blogData.comments[position].status.getFlagType() != 4){
                    // text overrides the textWithoutLink set above; a status whose getFlagType()
                    // is 4 shows the fixed removed-floor text instead.
                    bf.setContent(blogData.comments[position].status.text);
                }else{
                    bf.setContent("当前楼层已被拆除");
                }
			}else if(position > 0 && blogData.folded){//折叠后
			    // The row at foldIndex is the fold placeholder: it gets state 1 and no comment.
			    if(position == blogData.foldIndex){
		             bf.initViews();
	                bf.setPosition(position, floorCount, blogData.foldIndex, blogData.totalHeight);
	                bf.setState(1);
			    }else{
			        bf.initViews();
			        bf.setPosition(position, floorCount, blogData.foldIndex, blogData.totalHeight);
			        int _p = position;
			        // Rows after the placeholder map one comment back; with foldIndex 3, row 5
			        // shows comments[4].
			        if(position > blogData.foldIndex){
			            _p = position - 1;
			        }
	                bf.setEntry(blogData.comments[_p]);
	                bf.setName(blogData.comments[_p].status.user.name);
                    bf.setContent(blogData.comments[_p].status.textWithoutLink);
                    if(blogData.comments[_p].status.getFlagType() != 4){
                        bf.setContent(blogData.comments[_p].status.text);
                    }else{
                        bf.setContent("当前楼层已被拆除");
                    }
			    }
			    if(position >= blogData.foldIndex){
			        // The floor number comes from counters the floor stored in setPosition, not
			        // from the row index.
			        bf.setIndexText((bf.floorCount - bf.total + bf.position + 1) + "");
			    }
			}else if(position > 0 && !blogData.folded){//不在折叠状态
		        bf.initViews();
		        bf.setName(blogData.comments[position].status.user.name);
	            bf.setContent(blogData.comments[position].status.textWithoutLink);
	            bf.setPosition(position, floorCount, blogData.foldIndex, blogData.totalHeight);
                if(blogData.comments[position].status.getFlagType() != 4){
                    bf.setContent(blogData.comments[position].status.text);
                }else{
                    bf.setContent("当前楼层已被拆除");
                }
                bf.setEntry(blogData.comments[position]);
			}
			
			// Applies the same row-to-comment mapping for the click listeners; iffolded is true
			// only for the placeholder row.
			int _p = position;
			if(blogData.folded && position > blogData.foldIndex){
			    _p = position - 1;
            } 
			final int p = _p;
			final boolean iffolded = ((position == blogData.foldIndex) && blogData.folded);
			bf.setOnClickListener(new BlogClickListener(this, iffolded, bf, p));
			
			bf.setOnLongClickListener(new BlogLongClickListener(this, iffolded, bf, p));
						
		}
		return bf;
	}
	
	/**
	 * 初始化列表
	 */
	private void initView() {
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		floorMarginLeft = DensityUtils.dipToPx(context,paddingLeftDp);
		floorMarginTop = DensityUtils.dipToPx(context,paddingTopDp);
		floorMarginRight = DensityUtils.dipToPx(context,paddingRightDp);
		floorMarginBottom = DensityUtils.dipToPx(context,paddingBottomDp);
		
		setDivider(null);
		adapter = new BlogFloorAdapter(this);
		setAdapter(adapter);
		
	}
	
	/**
	 * 标记为正在加载数据
	 */
	public synchronized void updateState(){
		loading = true;
	}
	
	/**
	 * 数据更新完成后取消加载标记
	 */
	public synchronized void updateLastRefreshText(){
		loading = false;
	}

	/**
	 * 设置更新的blogData数据
	 * @param page
	 * @param datas
	 */
	public void setBlogData(int page, CommentThread datas){
		// A null thread is ignored and the previous data is kept.
		if(datas != null){
			currentPage = page;
			blogData = datas;
			// Adds one row for the fold placeholder when the thread is folded, plus one more row
			// in every case: 5 comments give 7 floors when folded and 6 when unfolded.
			floorCount = blogData.folded ? blogData.comments.length + 1 : blogData.comments.length;
			floorCount += 1;
			adapter.notifyDataSetChanged();
		}
	}
	
	
	public void refreshBlogData(CommentThread datas) {
	    setBlogData(currentPage, datas);
	}
	
    public void onFloorDemolished(BuildingFloor floor) {
        // Requires blogData to be set. Every comment equal to the floor's entry gets the
        // removed-floor text, and setBlogData then recounts and redraws.
        for(int i = 0; i < blogData.comments.length; i++){
            if(blogData.comments[i].equals(floor.getEntry())){
                blogData.comments[i].status.text = "当前楼层已被拆除";
            }
        }
        setBlogData(currentPage, blogData);
    }	
	
	/**
	 * 设置楼点击事件
	 * @param l
	 */
	public void setFloorListener(FloorActionListener l) {
		this.listener = l;
	}
	
	/**
	 * 获取当前微博数据是否正在加载
	 * @return
	 */
	public boolean isLoading(){
		return loading;
	}
	
	/**
	 * 返回blogData
	 */
	public CommentThread getBlogData(){
		return this.blogData;
	}
	
	/**
	 * 返回当前页索引
	 * @return
	 */
	public int getCurrentPage(){
		return currentPage;
	}
	
	/**
	 * 返回当前列表为空
	 * @return
	 */
	public boolean isEmpty() {
		return blogData == null || blogData.comments == null || blogData.comments.length <= 0;
	}

	/**
	 * 返回楼层数量
	 * @return
	 */
	public int getFloorCount() {
		// Reads the adapter's count rather than floorCount.
		return adapter.getCount();
	}
}
