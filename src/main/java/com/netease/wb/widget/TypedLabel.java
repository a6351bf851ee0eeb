/*
 * Value pair of an int kind and a label string, equal when both kind and label match.
 */
package com.netease.wb.widget;

public class TypedLabel {

	/** 标签类型 **/
	public int kind;

	/** 标签文字 **/
	public String label;

	public TypedLabel(int kind, String label) {
		this.kind = kind;
		this.label = label;
	}

	@Override
	public boolean equals(Object paramObject) {
		boolean ret;
		if (paramObject instanceof TypedLabel) {
			TypedLabel lb = (TypedLabel) paramObject;
			ret = kind == lb.kind && label.equals(lb.label);
		} else {
			ret = false;
		}
		return ret;
	}

	@Override
	public int hashCode() {
		// Combines both fields: kind 2 gives 62 plus the label's hash, and a null label adds 0.
		return 31 * kind + (label == null ? 0 : label.hashCode());
	}
}
