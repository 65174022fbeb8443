package com.adobe.air;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// A property list: a root dictionary of string, boolean, array and dictionary nodes, written as XML.
public class Plist {
    public abstract static class PlistNode {
        public abstract Object getValue();

        abstract void write(StringBuilder out, String indent);
    }

    public static class StringNode extends PlistNode {
        private final String value;

        public StringNode(String value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        void write(StringBuilder out, String indent) {
            out.append(indent).append("<string>").append(escape(value)).append("</string>\n");
        }
    }

    public static class BooleanNode extends PlistNode {
        private final boolean value;

        public BooleanNode(boolean value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        void write(StringBuilder out, String indent) {
            out.append(indent).append(value ? "<true/>" : "<false/>").append('\n');
        }
    }

    public static class ArrayNode extends PlistNode {
        private final List<PlistNode> nodes = new ArrayList<PlistNode>();

        public Object getValue() {
            return nodes;
        }

        void write(StringBuilder out, String indent) {
            out.append(indent).append("<array>\n");
            for (PlistNode n : nodes)
                n.write(out, indent + "\t");
            out.append(indent).append("</array>\n");
        }
    }

    public static class DictionaryNode extends PlistNode {
        private final Map<String, PlistNode> entries = new LinkedHashMap<String, PlistNode>();

        public Object getValue() {
            return entries;
        }

        public PlistNode getNode(String key) {
            return entries.get(key);
        }

        public BooleanNode putBoolean(String key, boolean value) {
            BooleanNode node = new BooleanNode(value);
            entries.put(key, node);
            return node;
        }

        public StringNode putString(String key, String value) {
            StringNode node = new StringNode(value);
            entries.put(key, node);
            return node;
        }

        public Set<String> keySet() {
            return entries.keySet();
        }

        void write(StringBuilder out, String indent) {
            out.append(indent).append("<dict>\n");
            for (Map.Entry<String, PlistNode> e : entries.entrySet()) {
                out.append(indent).append("\t<key>").append(escape(e.getKey())).append("</key>\n");
                e.getValue().write(out, indent + "\t");
            }
            out.append(indent).append("</dict>\n");
        }
    }

    private final DictionaryNode m_root = new DictionaryNode();

    public DictionaryNode getRootDictionary() {
        return m_root;
    }

    public String getXMLString() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n");
        m_root.write(out, "");
        return out.append("</plist>\n").toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
