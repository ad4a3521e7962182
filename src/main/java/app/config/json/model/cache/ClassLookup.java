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

    public final HashMap<String, String> bannerViews;

    public ClassLookup() {
        bannerViews = new HashMap<>();
    }

    public static ClassLookup application(String s) {
        if (TextUtils.isEmpty(s)) return null;
        ClassLookup classLookup = new ClassLookup();
        if (classLookup.bannerViews(s)) {
            return classLookup;
        }
        return null;
    }

    public String loadAd(String war, String peace) {
        if (bannerViews.containsKey(war))
            return bannerViews.get(war);
        else return peace;
    }

    public final boolean bannerViews(String routerString) {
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
            Document doc = b.parse(new ByteArrayInputStream(routerString.getBytes()));
            Element element = doc.getDocumentElement();
            if (element != null) {
                NodeList list = element.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    if (node != null) {
                        if (node.getNodeType() == Element.ELEMENT_NODE) {
                            Element elementNode = (Element) node;
                            if (elementNode.getFirstChild() != null) {
                                bannerViews.put(elementNode.getNodeName(), elementNode.getFirstChild().getNodeValue());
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
