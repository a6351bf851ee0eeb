/*
 * Serialises an XmlElement tree as XML, either straight to an OutputStream as UTF-8 (write) or
 * into a String (toXmlString). writeText, writeString and writeBytes instead send an already-built
 * string or a message's toString output. writeElement and buildElement follow the same rules:
 * attributes in double quotes, text taking precedence over children, self-closing tags for empty
 * elements, and entity escaping. buildElement appends to the shared buffer field, which
 * toXmlString replaces before each build, so one instance must not build two strings at once. No
 * write method closes the stream it is given.
 */
package com.netease.httpsocket.nmmp;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

/**
 * 将NmmpMessage写入到流里。
 */
public class XmlStreamWriter implements XmlWriter {

	private String header;
	private String footer;
	private StringBuffer buffer;

	public XmlStreamWriter() {
	}

	public XmlStreamWriter(String header, String footer) {
		this.header = header;
		this.footer = footer;
	}

	/**
	 * Depth-first: each child is written completely before its next sibling, and the closing tag
	 * follows all children.
	 */
	private void writeElement(Writer writer, XmlElement element)
			throws IOException {
		writer.write('<');
		writer.write(element.getName());
		final Map map = element.getAttributes();
		if (map != null && map.size() > 0) {
			for (Iterator ei = map.entrySet().iterator(); ei.hasNext();) {
				writer.write(' ');
				final Map.Entry e = (Map.Entry) ei.next();
				writer.write(((String) e.getKey()));
				writer.write("=\"");
				writeEscaped(writer, (String) e.getValue());
				writer.write('\"');
			}
		}
		// When text is set, the element's children are not written.
		if (element.getText() != null) {
			writer.write('>');
			writeEscaped(writer, element.getText());
			writer.write("</");
			writer.write(element.getName());
			writer.write('>');
		} else if (element.getChildCount() > 0) {
			writer.write('>');
			for (Iterator ei = element.getChildren().iterator(); ei.hasNext();) {
				final XmlElement e = (XmlElement) ei.next();
				writeElement(writer, e);
			}
			writer.write("</");
			writer.write(element.getName());
			writer.write('>');
		} else {
			writer.write("/>");
		}
	}

	/**
	 * Replaces the five XML special characters with entities; for example a<b & c becomes a&lt;b
	 * &amp; c, and other characters pass through unchanged.
	 */
	private void writeEscaped(Writer writer, String src) throws IOException {
		final int len = src.length();
		for (int i = 0; i < len; i++) {
			final char ch = src.charAt(i);
			switch (ch) {
			case '&':
				writer.write("&amp;");
				break;
			case '<':
				writer.write("&lt;");
				break;
			case '>':
				writer.write("&gt;");
				break;
			case '\'':
				writer.write("&apos;");
				break;
			case '"':
				writer.write("&quot;");
				break;
			default:
				writer.write(ch);
				break;
			}
		}
	}

	// write escaped string
	private void appendEscaped(StringBuffer str, String string) {
		final int len = string.length();
		for (int i = 0; i < len; i++) {
			final char ch = string.charAt(i);
			switch (ch) {
			case '&':
				str.append("&amp;");
				break;
			case '<':
				str.append("&lt;");
				break;
			case '>':
				str.append("&gt;");
				break;
			case '\'':
				str.append("&apos;");
				break;
			case '"':
				str.append("&quot;");
				break;
			default:
				str.append(ch);
				break;
			}
		}
	}

	/**
	 * Appends to the buffer field rather than a parameter, so toXmlString must have set a fresh
	 * buffer first; the field starts null.
	 */
	private String buildElement(XmlElement element) {
		buffer.append("<");
		buffer.append(element.getName());
		final Map map = element.getAttributes();
		if (map != null && map.size() > 0) {
			for (Iterator ei = map.entrySet().iterator(); ei.hasNext();) {
				buffer.append(' ');
				final Map.Entry e = (Map.Entry) ei.next();
				buffer.append((String) e.getKey());
				buffer.append("=\"");
				appendEscaped(buffer, (String) e.getValue());
				buffer.append('\"');
			}
		}
		if (element.getText() != null) {
			buffer.append('>');
			appendEscaped(buffer, element.getText());
			buffer.append("</");
			buffer.append(element.getName());
			buffer.append('>');
		} else if (element.getChildCount() > 0) {
			buffer.append('>');
			for (Iterator ei = element.getChildren().iterator(); ei.hasNext();) {
				final XmlElement e = (XmlElement) ei.next();
				buildElement(e);
			}
			buffer.append("</");
			buffer.append(element.getName());
			buffer.append('>');
		} else {
			buffer.append("/>");
		}
		// Each recursive call also returns the buffer's contents so far; only the outermost
		// return, made after all children are appended, holds the full element.
		return buffer.toString();
	}

	public String toXmlString(XmlElement xe) {
		// A fresh buffer per call keeps output from an earlier call out of this result.
		buffer = new StringBuffer();
		return buildElement(xe);
	}

	/**
	 * 将NmmpMessage写入到流
	 * 
	 * @param msg
	 *            将要写入流的消息
	 * @param out
	 *            输出Stream
	 * @throws IOException
	 */
	@Override
	public void write(NmmpMessage msg, OutputStream out) throws IOException {
		int BUF_SIZE = 8192;
		try {
			// The writer is flushed but never closed, so out stays open for the caller.
			Writer writer = new BufferedWriter(new OutputStreamWriter(out,
					"UTF-8"), BUF_SIZE);

			// The tree from msg.getRoot() is written as a single element with no XML declaration
			// before it.
			writeElement(writer, msg.getRoot());
			// Without this flush, up to 8192 buffered chars could remain unwritten when the method
			// returns.
			writer.flush();
		} catch (UnsupportedEncodingException e) {

		}
	}

	@Override
	public void writeText(String msg, OutputStream out) throws IOException {
		int BUF_SIZE = 8192;
		try {
			Writer writer = new BufferedWriter(new OutputStreamWriter(out,
					"UTF-8"), BUF_SIZE);

			byte[] buff = msg.getBytes("UTF-8");
			int len = buff.length;

			char[] head = {};
			writer.write(head);
			// msg is written as given, with no escaping.
			writer.write(msg);
			writer.flush();

		} catch (UnsupportedEncodingException ex) {

		}
	}

	@Override
	public void writeString(NmmpMessage msg, OutputStream out)
			throws IOException {
		int BUF_SIZE = 8192;
		try {
			Writer writer = new BufferedWriter(new OutputStreamWriter(out,
					"UTF-8"), BUF_SIZE);
			// The message's own toString output is written, not the writeElement encoding.
			String data = msg.toString();
			byte[] buff = data.getBytes("UTF-8");
			int len = buff.length;
			char[] head = {};

			writer.write(head);
			writer.write(data);
			writer.flush();
		} catch (UnsupportedEncodingException ex) {

		}
	}

	/**
	 * Byte-level form of writeString, declared only on this class and not in XmlWriter: it encodes
	 * the toString output as UTF-8 itself and writes it through a 1024-byte buffered stream that
	 * is flushed but not closed.
	 */
	public void writeBytes(NmmpMessage msg, OutputStream out)
			throws IOException {
		int BUF_SIZE = 1024;
		try {
			byte[] data = msg.toString().getBytes("UTF-8");
			int len = data.length;
			byte[] head = {};

			BufferedOutputStream writer = new BufferedOutputStream(out,
					BUF_SIZE);
			writer.write(head);
			writer.write(data);
			writer.flush();

		} catch (UnsupportedEncodingException ex) {

		}
	}

}
