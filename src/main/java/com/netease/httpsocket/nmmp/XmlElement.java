/*
 * Mutable in-memory XML tree node holding a name, optional text, a lazily created attribute map
 * and a lazily created child list. Builder methods add children and attributes, and
 * addStringProperty and addBooleanProperty build Property/Name/Value subtrees. Lookups scan only
 * the direct children, in insertion order, by name. toString serialises the node recursively,
 * using the text when present and otherwise the children; XmlStreamWriter walks the same getters
 * to emit the tree to a stream or a string.
 */
package com.netease.httpsocket.nmmp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * XML元素的数据定义，包括元素名称、属性以及子节点。
 * <p>
 */
public final class XmlElement {
    private String name;
    private String text;
    /**
     * Created only on the first accepted putAttribute, so null means no attributes have been
     * added.
     */
    private HashMap attributes;
    /**
     * Created by the first getChildren call and shared by every later call.
     */
    private ArrayList children;

    public XmlElement(String name) {
        this.name = name;
    }

    /**
     * 输出转义之后的字符串
     * @param buf  字符缓冲区
     * @param src  待转义的字符串
     */
    private void appendEscaped(final StringBuffer buf, final String src) {
        final int len = src.length();
        for (int i = 0; i < len; i++) {
            final char ch = src.charAt(i);
            switch (ch) {
                case '&':
                    buf.append("");
                    break;
                case '<':
                    buf.append("");
                    break;
                case '>':
                    buf.append("");
                    break;
                case '\'':
                    buf.append("&apos;");
                    break;
                case '"':
                    buf.append("&quot;");
                    break;
                default:
                    buf.append(ch);
                    break;
            }
        }
    }

    /**
     * 指定名称来创建子元素
     * @param name  创建的子元素名称
     * @return 创建子元素的节点
     */
    public XmlElement addElement(String name) {
        // A null name creates nothing and returns null, so callers that chain on the result must
        // pass a non-null name.
        if (name == null) {
            return null;
        } else {
            XmlElement e = new XmlElement(name);
            this.getChildren().add(e);
            return e;
        }
    }

    /**
     * A null element is ignored and null is returned; the given instance itself is added, so later
     * changes to it show in this tree.
     */
    public XmlElement addChild(XmlElement element) {
        if (element != null) {
            this.getChildren().add(element);
        }
        return element;
    }

    /**
     * get元素名称
     * @return 元素名称
     */
    public String getName() {
        return name;
    }

    /**
     * set元素名称
     * @param name  元素名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get文本
     * @return 文本
     */
    public String getText() {
        return text;
    }

    /**
     * set文本
     * @param text  文本
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 添加文本属性
     */
    public void putAttribute(String name, String value) {
        // A pair with a null name or value is ignored; an existing name is overwritten by the
        // later value.
        if (name != null && value != null) {
            if (attributes == null) {
                attributes = new HashMap();
            }
            attributes.put(name, value);
        }
    }

    /**
     * 根据属性名获取属性值
     * @param name  属性名称
     * @return 返回属性值，如果属性名称不存在则返回null
     */
    public String getAttribute(String name) {
        return attributes == null ? null : (String)attributes.get(name);
    }

    /**
     * get所有属性
     */
    public Map getAttributes() {
        // Null rather than an empty map when no attribute was ever added; the view is read-only
        // but reflects later putAttribute calls.
        return attributes == null ? null : Collections.unmodifiableMap(attributes);
    }

    /**
     * 添加子节点
     * @param name  子节点名称
     * @param text  子节点文本
     * @return 创建成功后的新节点
     */
    public XmlElement addTextChild(String name, String text) {
        XmlElement e = this.addElement(name);
        // With null text the child keeps no text, so toString renders it as an empty tag such as
        // <Value/> unless children are added.
        if(null != text)
        e.setText(text);
        return e;
    }

    /**
     * 添加一个布尔类型的子节点
     * @param name  节点名称
     * @param value  布尔值
     */
    public void addBooleanChild(String name, boolean value) {
        this.addElement(name).setText(value ? "true" : "false");
    }

    /**
     * 添加String类型的配置属性
     * @param name  属性名称
     * @param value  属性值
     */
    public void addStringProperty(String name, String value) {
        // For example, ("mode", "fast") yields
        // <Property><Name>mode</Name><Value>fast</Value></Property>.
        XmlElement p = this.addElement("Property");
        p.addTextChild("Name", name);
        p.addTextChild("Value", value);
    }

    /**
     * 添加一个Boolean类型的配置属性
     * @param name 属性名
     * @param value 属性值
     */
    public void addBooleanProperty(String name, boolean value) {
        // Same shape, with the Value text set to "true" or "false".
        XmlElement p = this.addElement("Property");
        p.addTextChild("Name", name);
        p.addBooleanChild("Value", value);
    }


    /**
     * 获取所有的子节点
     * @return  返回所有子节点组成的arraylist数组
     */
    public ArrayList getChildren() {
        if (children == null) {
            children = new ArrayList();
        }
        // The live list is returned, so callers adding to or removing from it change this element
        // directly; even lookups on a leaf allocate it.
        return children;
    }

    /**
     * 获取子节点的数量
     * @return  子节点数量
     */
    public int getChildCount() {
        // Reads the field directly, so counting a leaf does not allocate a list.
        return (children == null || children.isEmpty()) ? 0 : children.size();
    }

    /**
     * 根据子节点名称获取此名称的第一个子节点
     * @param name  子节点名称
     * @return 返回第一个子节点名称为name的子节点，如果没有则返回空
     */
    public XmlElement getFirstChildNamed(String name) {
        Iterator iter = this.getChildren().iterator();
        while (iter.hasNext()) {
            XmlElement child = (XmlElement)iter.next();
            // name must be non-null because equals is called on it; children whose name is null
            // never match.
            if (name.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    /**
     * 根据子节点名称获取所有子节点名称为name的子节点
     * @param name 子节点名称
     * @return 子节点名称为name的子节点的数组
     */
    public ArrayList getChildrenNamed(String name) {
        // A new list is built on each call; it is empty when nothing matches and is never null.
        ArrayList list = new ArrayList();
        Iterator iter = this.getChildren().iterator();
        while (iter.hasNext()) {
            XmlElement child = (XmlElement)iter.next();
            if (name.equals(child.getName())) {
                list.add(child);
            }
        }
        return list;
    }

    /**
     * 获取第一个子节点
     */
    public XmlElement getFirstChild() {
        return (children == null || children.isEmpty()) ? null : (XmlElement)children.get(0);
    }

    /**
     * 获取指定名称的第一个子节点的文本
     */
    public String getChildText(String name) {
        final XmlElement xe = this.getFirstChildNamed(name);
        // Null both when no such child exists and when it exists without text.
        return xe == null ? null : xe.getText();
    }

    /**
     * 将XmlElement转换为String
     */
    @Override
    public String toString() {
        final StringBuffer str = new StringBuffer();
        str.append("<");
        str.append(getName());
        final Map map = getAttributes();
        if (map != null && map.size() > 0) {
            // Attribute order follows HashMap iteration, not insertion order.
            for (Iterator ei = map.entrySet().iterator(); ei.hasNext();) {
                str.append(' ');
                final Map.Entry e = (Map.Entry)ei.next();
                str.append((String)e.getKey());
                str.append("='");
                // Attribute values are wrapped in single quotes.
                appendEscaped(str, (String)e.getValue());
                str.append("'");
            }
        }
        // Text takes precedence over children: for name a, text x and one child, the output is
        // <a>x</a> and the child is dropped.
        if (getText() != null) {
            str.append('>');
            appendEscaped(str, getText());
            str.append("</");
            str.append(getName());
            str.append('>');
        } else if (getChildCount() > 0) {
            str.append('>');
            for (Iterator ei = getChildren().iterator(); ei.hasNext();) {
                final XmlElement e = (XmlElement)ei.next();
                // Each child serialises itself recursively, depth first.
                str.append(e.toString());
            }
            str.append("</");
            str.append(getName());
            str.append('>');
        } else {
            // With no text and no children the tag self-closes, for example <a/>, after any
            // attributes.
            str.append("/>");
        }
        return str.toString();
    }
}
