/*
 * Holds one message as an XmlElement tree under a named root, with type, sender, topic, sequence
 * and reply-to kept as plain fields outside the tree. Lookups, flags and addAttribute work on the
 * root's direct children, whereas setAttributeIfPresent and getAttributes use the root's own
 * attribute map.
 */
package com.netease.httpsocket.nmmp;

import java.util.Map;

public final class NmmpMessage {
	private MessageType type = MessageType.Request;
	private XmlElement root;
	private String replyTo;
	private String sender;
	private String topic;
	private String sequence;
	
	public NmmpMessage() {
	}
	
	public NmmpMessage(String rootName) {
		root = new XmlElement(rootName);
	}
	
	/**
	 * A message with a reply-to value is Inband; one without is Outband.
	 */
	public Direction getDirection() {
		return replyTo == null ? Direction.Outband : Direction.Inband;
	}

	public void setType(final MessageType t) {
		type = t;
	}

	/**
	 * Needs a root from the String constructor or resetRoot; the no-argument constructor leaves
	 * root null.
	 */
	public void addElement(final XmlElement e) {
		root.addChild(e);
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setTopic(final String topic) {
		this.topic = topic;
	}
	
	public XmlElement findChildElement(final String name) {
		return root.getFirstChildNamed(name);
	}
	
	/**
	 * Like findChildElement, this searches only the root's direct children and returns the first
	 * one with the given name.
	 */
	public XmlElement findElement(final String name) {
		return root.getFirstChildNamed(name);
	}
	
	public String getElementValue(final String name) {
		final XmlElement e = findElement(name);
		return e == null ? null : e.getText();
	}
	
	public void setSequence(String seq) {
		sequence = seq;
	}
	
	public void setReplyTo(final String replyTo) {
		this.replyTo = replyTo;
	}

	/**
	 * Replaces the whole tree, so any elements added before are dropped.
	 */
	public void resetRoot(String rootName) {
		root = new XmlElement(rootName);
	}
	
	XmlElement newElement(String rootName, String namespace) {
		XmlElement e = new XmlElement("NMMP");
		return e;
	}
	
	public void addFlag(final String flag, boolean value) {
		root.addBooleanChild(flag, value);
	}
	
	public void addAttribute(final String attribute, final String value) {
		root.addTextChild(attribute, value);
	}
	
	public void setAttributeIfPresent(final String attribute, final String value) {
		if (root != null)
			root.putAttribute(attribute, value);
	}
	
	public MessageType getType() {
		return type;
	}
	
	public String getReplyTo() {
		return replyTo;
	}
	
	public String getSender() {
		return sender;
	}
	
	public String getTopic() {
		return topic;
	}
	
	public String getRootName() {
		return root == null ? null : root.getName();
	}
	
	public String getSequence() {
		return sequence;
	}
	
	public XmlElement getRoot() {
		return root;
	}
	
	public Map getAttributes() {
		return root == null ? null : root.getAttributes();
	}
	
	@Override
	public String toString() {
		return root.toString();
	}
}
