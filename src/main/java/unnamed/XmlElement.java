/*
 * Builds a small XML tree in memory and renders it with toString. An element without children
 * renders as its escaped text; one with children renders its attributes and then its children in
 * insertion order, and its own text is dropped. Text and attribute values are escaped for the five
 * XML special characters.
 */
package unnamed;

import java.util.ArrayList;

public class XmlElement {
    private String tagName;
    private StringBuffer attributes;
    private ArrayList<XmlElement> children;
    private String text;

    public XmlElement(String tagName) {
        this.tagName = tagName;
        setText("");
    }

    /**
     * Attributes appear in the output only once the element also has a child; a leaf ignores them.
     */
    public void addAttribute(String name, String value) {
        if (attributes == null) {
            attributes = new StringBuffer();
        }
        // Each attribute carries its leading space. Example: name a, value x&y gives `
        // a="x&amp;y"`.
        attributes.append(' ').append(name).append('=').append('"').append(escape(value)).append('"');
    }

    public XmlElement(String tagName, String text) {
        this.tagName = tagName;
        setText(text);
    }

    public void addChild(XmlElement ele) {
        if (children == null) {
            children = new ArrayList<XmlElement>();
        }
        children.add(ele);
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        // Leaf example: tag a with text x<y renders <a>x&lt;y</a>; a null text renders as the word
        // null between the tags.
        if (children == null) {
            sb.append('<').append(tagName).append('>').append(escape(text)).append("</").append(tagName).append('>');
        } else {
            sb.append('<').append(tagName).append(attributes == null ? "" : attributes.toString()).append('>');
            // Children render recursively in the order they were added.
            for (XmlElement ele : children) {
                sb.append(ele.toString());
            }
            sb.append("</").append(tagName).append('>');
        }
        return sb.toString();
    }

    private static String escape(String value) {
        // null passes through unchanged.
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&apos;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
