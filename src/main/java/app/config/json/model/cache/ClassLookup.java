/*
 * Parses an XML string into a DOM tree and copies the root's direct element children into a map.
 * Callers use fromXml, which returns null for empty or unparsable input, then read values with a
 * fallback through getValue.
 */
package app.config.json.model.cache;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Key/value pairs read from the child elements of an XML document's root:
 * each element's name maps to the value of its first child node.
 */
public class ClassLookup {

    /**
     * Filled only by parse; when an element name repeats, the last occurrence wins.
     */
    public final HashMap<String, String> values;

    public ClassLookup() {
        values = new HashMap<>();
    }

    public static ClassLookup fromXml(String s) {
        // Null or empty input yields null without attempting a parse.
        if (TextUtils.isEmpty(s)) return null;
        ClassLookup classLookup = new ClassLookup();
        if (classLookup.parse(s)) {
            return classLookup;
        }
        return null;
    }

    public String getValue(String key, String defaultValue) {
        // containsKey is used instead of a null check, so a key stored with a null value returns
        // null rather than the default.
        if (values.containsKey(key))
            return values.get(key);
        else return defaultValue;
    }

    /**
     * Returns false only when creating the builder or parsing throws; a root without children
     * still gives true and an empty map.
     */
    public final boolean parse(String xml) {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        try {
            // refuse external entities where the parser supports these features
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // the parser does not support these features
        }
        try {
            DocumentBuilder b = f.newDocumentBuilder();
            Document doc = b.parse(new ByteArrayInputStream(xml.getBytes()));
            Element element = doc.getDocumentElement();
            if (element != null) {
                NodeList list = element.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    if (node != null) {
                        // Only element children count; text, comments and whitespace between them
                        // are skipped.
                        if (node.getNodeType() == Element.ELEMENT_NODE) {
                            Element elementNode = (Element) node;
                            // An empty element is skipped. Otherwise the value is the first
                            // child's node value: <a>x</a> stores "x", but <a><b/></a> stores
                            // null, because an element node has no value.
                            if (elementNode.getFirstChild() != null) {
                                values.put(elementNode.getNodeName(), elementNode.getFirstChild().getNodeValue());
                            }
                        }
                    }
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
