/*
 * SAX handler that builds an NmmpMessage tree. The first element becomes the message root, each
 * later element is attached to the element on top of a stack, and attributes are copied by local
 * name. Text is buffered, trimmed and set on the open element at the next tag boundary. Call reset
 * before reusing one handler for another document.
 */
package com.netease.httpsocket.nmmp;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final  class NmmpXmlHandler extends DefaultHandler {
	private NmmpMessage message;
	
	private Stack elementStack;
	
	private StringBuffer textBuffer = new StringBuffer();
	
	public NmmpXmlHandler() {
		message = new NmmpMessage();
		elementStack = new Stack();
	}
	
	/**
	 * Strips leading and trailing characters that Character.isWhitespace accepts; null and empty
	 * input come back unchanged, and all-whitespace input gives an empty string.
	 */
	public static String trim(String s) {
		String t = s;
		if (t != null && !"".equals(t)) {
			int length = t.length();
			int ps = 0, pe = length - 1;
			
			while (ps < length && Character.isWhitespace(t.charAt(ps)))
				++ps;
			while (pe >= 0 && Character.isWhitespace(t.charAt(pe)))
				--pe;
			if (pe < ps) {
				t = "";
			} else {
				t = t.substring(ps, pe + 1);
			}
		}
		
		return t;
	}
	
	public void reset() {
		message = new NmmpMessage();
		elementStack.clear();
		textBuffer.setLength(0);
	}
	
	public NmmpMessage getMessage() {
		return message;
	}
	
	@Override
	public void startDocument() {
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// Whitespace between tags is dropped. SAX may split one text run across calls, so the
		// pieces are collected and the whole run goes to setText when the next tag starts or ends.
		textBuffer.append(ch, start, length);
	}
	
	/**
	 * Text is given to the element on top of the stack, so text that follows a closed child goes
	 * to that child's parent.
	 */
	private void flushText() {
		String s = trim(textBuffer.toString());
		textBuffer.setLength(0);
		if (s.length() != 0 && !elementStack.empty()) {
			((XmlElement) elementStack.peek()).setText(s);
		}
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		flushText();
		XmlElement currentElement = null;
		// An empty stack means no element is open yet, so this tag becomes the message root.
		if (elementStack.empty()) {
			// root element
			message.resetRoot(localName);
			elementStack.push(message.getRoot());
			currentElement = message.getRoot();
		} else {
			XmlElement parent = (XmlElement) elementStack.peek();
			currentElement = new XmlElement(localName);
			parent.addChild(currentElement);
			elementStack.push(currentElement);
		}
		
		// Attribute names are taken by local name, so any prefix is left out.
		if (attributes != null && currentElement != null) {
			int nAttributes = attributes.getLength();
			for (int i = 0; i < nAttributes; ++i) {
				currentElement.putAttribute(attributes.getLocalName(i),
						attributes.getValue(i));
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		flushText();
		// The empty check keeps an unmatched end tag from throwing on an empty stack.
		if (!elementStack.empty()) {
			elementStack.pop();
		}
	}
}
