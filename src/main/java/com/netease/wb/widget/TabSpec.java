package com.netease.wb.widget;

import android.content.Intent;
import android.view.View;

/**
 * Specifies the content of a tab. Can use either setContentId(int) to set the
 * id of a view or setContentIntent(Intent).
 * 
 */
public class TabSpec {

	/**
	 * setContentId, setContentIntent and setContentFactory all replace this page, so the last of
	 * them to be called wins.
	 */
	TabPage tabContent;

	TabViewSource contentSource;

	final MyTabHost host;

	private String tag;

	/**
	 * The tag is passed on to LazyTabContent and DailyHotClickHandler.
	 */
	TabSpec(MyTabHost host, String tag) {
		this.host = host;
		this.tag = tag;
	}

	/**
	 * Uses the view with the given id as the tab content.
	 * 
	 * @param contentId the id of the tab content view
	 * @return this tab spec
	 */
	public TabSpec setContentId(int contentId) {
		tabContent = new ResourceTabContent(host, contentId);
		return this;
	}

	/**
	 * Sets the tab content from an intent.
	 * 
	 * @param intent the intent for the tab content
	 * @return this tab spec
	 */
	public TabSpec setContentIntent(Intent intent) {
		tabContent = new DailyHotClickHandler(host, tag, intent);
		return this;
	}

	/**
	 * This fills contentSource rather than tabContent, so it leaves any page set earlier in place.
	 */
	public TabSpec setContentView(View view) {
		contentSource = new ViewTabContent(host, view);
		return this;
	}

	public TabSpec setContentFactory(ViewFactory factory) {
		tabContent = new LazyTabContent(host, tag, factory);
		return this;
	}

	public String getTag() {
		return this.tag;
	}
}
