/*
 * Holds one selectable skin: its skin id, preview drawable, display name, and whether it is the
 * default choice.
 */
package com.netease.wb.skin;

import com.netease.resources.R;

public class SkinEntry {
	/*
	 * 透传用
	 */
	public int styleId = 0;
	/*
	 * 预览图
	 */
	public int drawableId = R.drawable.skin_red;
	/*
	 * 皮肤名称
	 */
	public String name = "";
	/*
	 * 是否默认
	 */
	public boolean isDefault = false;

	public SkinEntry(int style, int resId, String name, boolean def) {
		styleId = style;
		drawableId = resId;
		this.name = name;
		isDefault = def;
	}
}
