/*
 * Holds a property list as a tree of nodes under a root dictionary and writes it back as XML text.
 * The tree is built empty, read from an XML or binary file through the property list library, or
 * extended from XML fragments. convert maps the parser's objects onto the four node kinds, and
 * each node's write appends its own XML with one tab of indentation per nesting level.
 */
package com.adobe.air;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// A property list: a root dictionary of string, boolean, array and dictionary nodes, written as XML.
public class Plist {
    public abstract static class PlistNode {
        public abstract Object getValue();

        /**
         * Appends the node's XML at the given indentation, with one line for each scalar value.
         */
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

        public boolean equals(Object o) {
            // Equality and hash compare the string value, so string nodes work as set or map keys
            // by content; the other node kinds keep identity equality.
            return o instanceof StringNode && value.equals(((StringNode) o).value);
        }

        public int hashCode() {
            return value.hashCode();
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
            // The live list is returned, so changes made through it change the node.
            return nodes;
        }

        public int nodeCount() {
            return nodes.size();
        }

        public PlistNode getNode(int index) {
            return nodes.get(index);
        }

        public void removeNode(int index) {
            nodes.remove(index);
        }

        public void addString(String value) {
            nodes.add(new StringNode(value));
        }

        void write(StringBuilder out, String indent) {
            out.append(indent).append("<array>\n");
            for (PlistNode n : nodes)
                n.write(out, indent + "\t");
            out.append(indent).append("</array>\n");
        }
    }

    public static class DictionaryNode extends PlistNode {
        /**
         * Key order is insertion order and is the order written out; putting an existing key
         * replaces its node in place.
         */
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

        public void removeNode(String key) {
            entries.remove(key);
        }

        public ArrayNode putArray(String key) {
            ArrayNode node = new ArrayNode();
            entries.put(key, node);
            return node;
        }

        // Adds the keys of an XML fragment of dictionary entries (<key>...</key><string>...</string>...)
        public void addDictionaryFragment(String fragment) throws IOException {
            try {
                // The fragment is wrapped in a complete XML property list with a dict root so the
                // parser accepts it; a fragment that breaks the wrapper's tags makes the parse
                // fail.
                NSDictionary dict = (NSDictionary) PropertyListParser.parse(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                        + fragment + "</dict></plist>").getBytes(StandardCharsets.UTF_8));
                // Parsed keys overwrite existing entries with the same name.
                entries.putAll(((DictionaryNode) convert(dict)).entries);
            } catch (Exception e) {
                // Any parse or cast failure ends here, keeping the message but not the cause.
                throw new IOException("Malformed property list fragment: " + e.getMessage());
            }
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

    private DictionaryNode m_root = new DictionaryNode();

    // Reads an XML or binary property list whose root is a dictionary
    public static Plist newFromFile(File file) throws IOException {
        try {
            Plist plist = new Plist();
            // The cast throws when the root is not a dictionary, and that also becomes an
            // IOException below.
            plist.m_root = (DictionaryNode) convert(PropertyListParser.parse(file));
            return plist;
        } catch (Exception e) {
            throw new IOException("Cannot read the property list " + file.getPath() + ": " + e.getMessage());
        }
    }

    static PlistNode convert(NSObject o) {
        if (o instanceof NSDictionary) {
            DictionaryNode d = new DictionaryNode();
            // Each nested value is converted recursively, so the whole tree is rebuilt as nodes.
            for (Map.Entry<String, NSObject> e : ((NSDictionary) o).getHashMap().entrySet())
                d.entries.put(e.getKey(), convert(e.getValue()));
            return d;
        }
        if (o instanceof NSArray) {
            ArrayNode a = new ArrayNode();
            for (NSObject item : ((NSArray) o).getArray())
                a.nodes.add(convert(item));
            return a;
        }
        // Only boolean numbers keep their type; integers, reals, dates, data and any other object
        // become string nodes from the text of their Java value, so they are written back as
        // string elements.
        if (o instanceof NSNumber && ((NSNumber) o).type() == NSNumber.BOOLEAN)
            return new BooleanNode(((NSNumber) o).boolValue());
        return new StringNode(o.toJavaObject().toString());
    }

    public DictionaryNode getRootDictionary() {
        return m_root;
    }

    public String getXMLString() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\">\n");
        // The root dictionary is written with no indentation, and nested nodes add a tab per
        // level.
        m_root.write(out, "");
        return out.append("</plist>\n").toString();
    }

    static String escape(String s) {
        // The ampersand is replaced first so the entities added next are not escaped again: a<b&c
        // becomes a&lt;b&amp;c.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
