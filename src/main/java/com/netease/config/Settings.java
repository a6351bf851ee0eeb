/*
 * Read-only settings contract with flags, identity strings, tags, numeric tuning values, a long
 * lookup by name, and byte-array encrypt and decrypt hooks; no setters are declared.
 */
package com.netease.config;

public interface Settings {
	
	public boolean isEnabled();

	public boolean isDebug();

	public String getName();

	public String getId();

	public String getVersion();

	public String getChannel();

	public String[] getTags();

	public boolean isCompressed();

	public int getTimeout();

	public int getMaxRetries();

	public int getBufferSize();
	
	public byte[] encrypt(byte[] data);

	public byte[] decrypt(byte[] data);

	public int getPriority();

	public int getQuality();

	public int getLimit();

	public long getLongValue(String name);

	public int getPoolSize();

}
