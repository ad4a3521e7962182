/*
 * Loads an XML document from the app's private files, or from its bundled assets if that fails,
 * and parses it into two stores. One is a map from simple element names to their trimmed text. The
 * other is a list of Placeholder records built from the children of one particular block tag.
 * parseXml calls readFile, keeps the raw text and fills both collections, which build up across
 * calls because nothing clears them. findById and getAdCount then read the list, and any parse or
 * number error is logged and stops parsing with what was collected so far kept.
 */
package app.core.ads.service;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.common.strings.cipher.codec.StringCipher;
import app.common.strings.cipher.codec.StringPool;

public class StringDecoder{
    /**
     * Keyed by element name, so a later element with the same name overwrites the earlier value.
     */
    public HashMap<String,String> attributes= new HashMap<>();
    public List<Placeholder> items = new ArrayList<>();

    /**
     * Set only when readFile returns non-null, so it stays null if neither source could be opened.
     */
    public String rawXml = null;
    public String getRawXml()
    {
        return rawXml;
    }

    /**
     * One record gathered from a block's children; any field missing from the XML keeps its
     * default of 0, empty string or 0F.
     */
    public static class Placeholder{
        public int type;
        public int id = 0;
        public String name = "";
        public String url = "";
        public float weight = 0F;

        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }

        public void setType(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        public String getUrl() {
            return url;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        /**
         * Joins all five fields between decoded literal separators.
         */
        public String describe() {
            return StringPool.decode(new byte[]{}, 190) + type + StringCipher.decode(new byte[]{}, 55) + id + StringPool.decode(new byte[]{}, 185) + name + StringPool.decode(new byte[]{}, 90) + url + StringCipher.decode(new byte[]{}, 68) +weight + StringPool.decode(new byte[]{}, 202);
        }
    }

    public void parseXml(Context context, String fileName) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            String xml = readFile(context, fileName);
            // readFile returns null only when both the private file and the asset failed to open,
            // so nothing is parsed.
            if(xml == null){
                return;
            }
            this.rawXml = xml;
            parser.setInput(new StringReader(xml));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Steps past the start tag here, so each branch below sees the event right
                        // after it: text, a child tag or an end tag.
                        event = parser.next();
                        if (StringPool.decode(new byte[]{},17).equals(name)) {
                            // this tag's own text is not stored
                        }
                        else if (StringPool.decode(new byte[]{},59).equals(name))
                        {
                            // Only one record is made per block, so repeated child tags overwrite
                            // its fields rather than start a new Placeholder.
                            Placeholder tmp = null;
                            while (event != XmlPullParser.END_DOCUMENT)
                            {
                                if (event == XmlPullParser.START_TAG)
                                {
                                    String tagName = parser.getName();
                                    // A child whose next event is not text, such as a nested or
                                    // empty tag, is skipped without creating or changing tmp.
                                    if (parser.next() == XmlPullParser.TEXT) {
                                        String value = parser.getText();
                                        if (value != null) {
                                            value = value.trim();
                                            if(tmp == null)
                                                tmp = new Placeholder();
                                            if (StringCipher.decode(new byte[]{},146).equals(tagName)) {
                                                // A non-numeric value throws NumberFormatException,
                                                // which leaves parseXml through the outer catch and
                                                // drops this record.
                                                tmp.setType(Integer.parseInt(value));
                                            } else if (StringCipher.decode(new byte[]{},225).equals(tagName)) {
                                                tmp.setId(Integer.parseInt(value));
                                            } else if (StringPool.decode(new byte[]{},44).equals(tagName)) {
                                                tmp.setName(value);
                                            } else if (StringPool.decode(new byte[]{},23).equals(tagName)){
                                                tmp.setUrl(value);
                                            }
                                            else if (StringPool.decode(new byte[]{},54).equals(tagName)){
                                                tmp.setWeight(Float.parseFloat(value));
                                            }
                                        }
                                    }
                                }
                                else if(event ==XmlPullParser.END_TAG)
                                {
                                    String tagName = parser.getName();
                                    String endTag = StringPool.decode(new byte[]{},181);
                                    // Breaking out with event still END_TAG lets the outer switch
                                    // match nothing and reach parser.next(); a block with no text
                                    // children adds nothing.
                                    if (endTag.equals(tagName)) {
                                        if (tmp != null) {
                                            items.add(tmp);
                                        }
                                        break;
                                    }
                                }
                                event = parser.next();
                            }
                        }
                        else
                        {
                            // Only direct text is stored: <a>5</a> stores a as "5", while a tag
                            // followed by whitespace and then a child stores an empty string.
                            if (event == XmlPullParser.TEXT) {
                                String value = parser.getText();
                                if (value != null) {
                                   value = value.trim();
                                   attributes.put(name, value);
                                }
                            }
                        }
                        // the following event has already been read
                        continue;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(StringCipher.decode(new byte[]{},31),e.toString());
        }
    }

    /**
     * Linear scan that returns the first record with a matching id, or null; records without an id
     * child have id 0 and match 0.
     */
    public Placeholder findById(int id) {
        for(Placeholder p : this.items)
        {
            if(p != null && p.getId() == id)
            {
                return p;
            }
        }
        return null;
    }

    public int getAdCount()
    {
        return this.items.size();
    }

    /**
     * Tries openFileInput (the app's private files) first and, on IOException, the asset of the
     * same name; it returns null only if both fail, and an existing empty file gives an empty
     * string.
     */
    public final String readFile(Context mContext, String fileName) {
        String res="";
        try {
            FileInputStream fin = mContext.openFileInput(fileName);
            // available() sizes the buffer and one read fills it; the bytes are decoded with the
            // platform default charset.
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            fin.close();
            res = new String(buffer);
        } catch (IOException e) {
           try {
               InputStream is = mContext.getAssets().open(fileName);
               int length = is.available();
               byte[] buffer = new byte[length];
               is.read(buffer);
               is.close();
               res = new String(buffer);
               return res;
           }catch (IOException ee) {
               ee.printStackTrace();
               return null;
           }
        }
        return res;
    }
}
