/*
 * Turns an XML document into a list of text entries, a list of URLs and an optional map of named
 * parameters, walking it with an Android pull parser and matching tag names obtained from the
 * codec classes. Each new parse clears the earlier results, so the public fields hold what the
 * most recent input produced. lastXml caches that input, so a repeated identical call changes
 * nothing. The attributes of each ad tag are wrapped in a BannerAdManager while the document is
 * walked.
 */
package app.config.json.model.cache;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.common.util.codec.AdAssetCodec;
import app.common.util.codec.StringCodec;

public class AdEvent {

    /**
     * Pieces split from the text of one tag kind; cleared when a different document is parsed.
     */
    public final ArrayList<String> entries;
    public final ArrayList<String> urls;
    /**
     * Set after every parse attempt, even one that failed part way, so that same string is not
     * parsed again.
     */
    public String lastXml;
    /**
     * Null until a parameter section opens; each such section replaces the map with a new one.
     */
    public HashMap<String, String> params;

    public AdEvent() {
        entries = new ArrayList<>();
        urls = new ArrayList<>();
    }

    // Parses the XML; input equal to the last parsed one is skipped.
    public void parse(String xmldata) {
        // Only an exactly equal string is skipped; any difference, even in whitespace, triggers a
        // full reparse.
        if (lastXml != null && lastXml.equals(xmldata))
            return;

        // Reset first so results from an earlier document never mix with this one; params stays
        // null if the new document has no parameter section.
        params = null;
        entries.clear();
        urls.clear();
        ArrayList<BannerAdManager> adList = null;
        BannerAdManager currentAd = null;
        // True from the parameter section's opening tag until the closing tag checked below; while
        // set, start tags not matched earlier become parameters.
        boolean inParam = false;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream bis = new ByteArrayInputStream(xmldata.getBytes());
        try {
            // The encoding name comes from the codec, while the bytes above were produced with the
            // platform default charset.
            xmlPullParser.setInput(bis, AdAssetCodec.bannerViews(new byte[]{}, 38));
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName();
                        // Each of the five container tags checked first starts a fresh ad list,
                        // dropping ads gathered so far.
                        if (AdAssetCodec.bannerViews(new byte[]{}, 49).equals(name)) {
                            adList = new ArrayList<>();
                        } else if (StringCodec.decode(new byte[]{}, 143).equals(name)) {
                            adList = new ArrayList<>();
                        } else if (StringCodec.decode(new byte[]{}, 95).equals(name)) {
                            adList = new ArrayList<>();
                        } else if (StringCodec.decode(new byte[]{}, 170).equals(name)) {
                            adList = new ArrayList<>();
                        } else if (StringCodec.decode(new byte[]{}, 0).equals(name)) {
                            adList = new ArrayList<>();
                        } else if (StringCodec.decode(new byte[]{}, 209).equals(name)) {
                            // Every attribute of the ad tag is copied; a repeated attribute name
                            // keeps its last value.
                            HashMap<String, String> map = new HashMap<>();
                            int count = xmlPullParser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                map.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                            }
                            currentAd = new BannerAdManager(map);
                        } else if (StringCodec.decode(new byte[]{}, 105).equals(name)) {
                            params = new HashMap<>();
                            inParam = true;
                        } else if (inParam) {
                            String value = xmlPullParser.nextText();
                            params.put(name, value);
                        } else if (AdAssetCodec.bannerViews(new byte[]{}, 14).equals(name)) {
                            String text = xmlPullParser.nextText();
                            if (text.length() > 0) {
                                // Empty text is skipped; the decoded separator is used as a
                                // regular expression, and trailing empty pieces are dropped while
                                // inner ones are kept.
                                String[] ss = text.split(StringCodec.decode(new byte[]{}, 180));
                                if (ss.length > 0) {
                                    Collections.addAll(entries, ss);
                                }
                            }
                        } else if (StringCodec.decode(new byte[]{}, 160).equals(name)) {
                            // Only the attribute without a namespace is read; a tag lacking it
                            // adds nothing.
                            String url = xmlPullParser.getAttributeValue(null, AdAssetCodec.bannerViews(new byte[]{}, 181));
                            if (url != null) {
                                urls.add(url);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String name2 = xmlPullParser.getName();
                        // The most recently built ad is added, which may be null if no ad tag has
                        // opened yet.
                        if (StringCodec.decode(new byte[]{}, 89).equals(name2)) {
                            if (adList != null) {
                                adList.add(currentAd);
                            }
                        } else if (AdAssetCodec.bannerViews(new byte[]{}, 7).equals(name2)) {
                            inParam = false;
                        }
                        break;
                }
                event = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A malformed document stops the walk, and whatever was collected up to that point
            // stays in the fields.
            e.printStackTrace();
        }

        lastXml = xmldata;
    }

}
