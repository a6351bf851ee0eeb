/*
 * A single process-wide notification strip, shown as a popup at the top of the screen, with a
 * queue of NotificationTasks that run one at a time. enqueue stores a task with its Tweet and
 * calls processQueue. processQueue starts the next task when none is busy, or hides the strip once
 * the queue is empty. Tasks show progress, text or icon messages, and dismissLater ends the
 * current task after two seconds.
 */
package com.netease.wb.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.comment.Tweet;
import com.netease.resources.R;
import com.netease.wb.app.WbApp;

import java.util.HashMap;
import java.util.LinkedList;

public class NotificationBar {
	/**
	 * At most ten tasks may wait at once.
	 */
	private byte maxSize = 10;
	/**
	 * Set when a task starts; cleared by NotificationDismisser or requeueCurrent.
	 */
	boolean busy = false;
	private LinkedList queue = new LinkedList();
	NotificationTask current;
	
	/**
	 * Maps each queued or running task to its Tweet. Entries are removed only when the dismisser
	 * drops the current task's entry.
	 */
	HashMap pendingInfo = new HashMap();
	
	private static NotificationBar instance;
	private Context context;
	
	private TextView iconView;
	private TextView textView;
	private ProgressBar progressBar;
	private PopupHost popup;

	private View view;
	
	private LayoutInflater inflater;
	private int screenWidth;
	private Rect visibleFrame = new Rect();
	private int visibleTop;
	private WindowManager windowManager;
	
	/**
	 * The first call's context must be an Activity, because the constructor reads its window.
	 * Later calls ignore their argument.
	 */
	public static NotificationBar getInstance(Context showContext){
		if(instance==null){
			instance = new NotificationBar(showContext);
		}
		
		return instance;
	}
	
	public NotificationBar(Context showContext) {
		// Services and inflation use the application context. showContext is read only here, for
		// the top of its visible display frame, which is passed to PopupHost.
		this.context = WbApp.getInstance().getAppContext();
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		((Activity)showContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		visibleTop = visibleFrame.top;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews();
	}
	
	private void show(){
		// Built once and reused. It is neither touchable nor focusable, so touches and focus stay
		// with the window below.
		if(popup==null){
         	popup = new PopupHost(view,screenWidth,visibleTop,false);
         	popup.setAnimationStyle(R.style.AnimationDownUp);
         	popup.setTouchable(false);
         	popup.setFocusable(false);
         	popup.setOutsideTouchable(false);
        }
        if(!popup.isShowing())
        	popup.showAtLocation(Gravity.TOP, 0, 0);
	}
	
	private void initViews() { 
	    view = null;
		view = inflater.inflate(R.layout.notification, null);
		iconView = (TextView) view.findViewById(R.id.notification_drawable);
		textView = (TextView) view.findViewById(R.id.notification_text);
		progressBar = (ProgressBar)view.findViewById(R.id.notification_progress);
	}
	
	private void hide(){
		if(popup!=null)
			popup.dismiss();
	}
	
	final void processQueue(){
		if(queue.size()>0){
			if(!busy){
				// poll removes the head of the queue. busy stays true until cleared elsewhere, so
				// no second task starts while one runs.
				current = (NotificationTask) queue.poll();
				if(current!=null){
					current.start();
					
					busy = true;
				}else{
					busy = false;
				}
			}
		}else{
			hide();
		}
	}
	
	public void dismissLater(){
		// new Handler() binds to the calling thread's looper, so the caller needs one, normally
		// the main thread.
		new Handler().postDelayed(new NotificationDismisser(this), 2000);
	}

	public void showWithIcon(Drawable drawable, String msg){
		if(drawable!=null){
			iconView.setBackgroundDrawable(drawable);
			iconView.setVisibility(View.VISIBLE);
		}
		progressBar.setVisibility(View.GONE);
		textView.setText(msg);
		
		show();
	}
	
	public void showText(String text){
		iconView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		textView.setText(text);
		
		show();
	}
	
	public boolean enqueue(NotificationTask task,Tweet info){
		// The running task was already polled out of the queue, so it does not count toward the
		// limit of ten.
		if(queue.size()>=maxSize)
			return false;
		
		queue.add(task);
		pendingInfo.put(task, info);
		
		processQueue();
		
		return true;
	}

	public void requeueCurrent() {
		if(current!=null){
			// Puts the running task back at the head and clears busy, so processQueue starts it
			// again at once. Its Tweet entry is kept.
			queue.addFirst(current);
			busy = false;
			processQueue();
		}
		
	}

	public void showProgress(String msg) {
		iconView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		textView.setText(msg);
		
		show();
	}

	public Tweet getCurrentInfo() {
		// Returns null before any task has run, and after the dismisser has removed the current
		// task's entry.
		return (Tweet)pendingInfo.get(current);
	}
	
}
