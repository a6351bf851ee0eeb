package com.netease.util;

/**
 * One response header (name and value) handed along with a task's result.
 */
public class TaskResult {

	private final String name;
	private final String value;

	public TaskResult(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
