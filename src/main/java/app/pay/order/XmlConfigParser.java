/*
 * Reads an XML config from app-private storage, falling back to assets, and walks it with a pull
 * parser into two public collections: a list of ConfigItem records built from the children of one
 * item tag, and a map from other tag names to their trimmed text. The lookup methods then scan
 * items linearly. Results live in public fields, so parseConfig must run before any lookup, and
 * calling it again appends to items and overwrites map entries.
 */
package app.pay.order;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.text.codec.decoder.StringDecoder;
import app.util.text.codec.decoder.ByteDecoder;

public class XmlConfigParser {
    /**
     * Stays null until a read succeeds, and keeps the previous text if a later read fails.
     */
    public String rawXml = null;
    
    /**
     * Filled in document order and never cleared, so repeated parses accumulate duplicates.
     */
    public List<ConfigItem> items = new ArrayList<>();
    /**
     * A tag name seen twice keeps only its last text.
     */
    public HashMap<String, String> attributes = new HashMap<>();

    /**
     * 获取指定ID和LEVEL的配置项
     */
    public ConfigItem findItemByIdAndLevel(int itemId, int level) {

        // First match in document order wins; null entries are skipped and null means nothing
        // matched.
        for (ConfigItem item : items) {
            if (item != null && item.getItemId() == itemId && item.getLevel() == level) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取指定ID的配置项
     */
    public ConfigItem findItemById(int itemId) {
        
        for (ConfigItem item : items) {
            if (item != null && item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    /**
     * 获取指定ID的多个配置项
     * @param itemId 要查找的项ID
     * @return 包含所有匹配项的列表（没有匹配项时为null）
     */
    public List<ConfigItem> findItemsById(int itemId) {
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        List<ConfigItem> matchedItems = null;
        
        for (ConfigItem item : items) {
            if (item != null && item.getItemId() == itemId) {
                // 懒加载初始化列表
                if (matchedItems == null) {
                    matchedItems = new ArrayList<>();
                }
                matchedItems.add(item);
            }
        }
        
        return matchedItems;
    }

    /**
     * 从内部存储或assets目录读取XML文件
     */
    public final String readTextFile(Context context, String fileName) {
        try {
            // Any IOException, including a missing private file, falls through to the assets
            // lookup below.
            java.io.FileInputStream fis = context.openFileInput(fileName);
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            fis.close();
            // Bytes are decoded with the platform default charset.
            return new String(buffer);
        } catch (IOException e) {
            try {
                java.io.InputStream is = context.getAssets().open(fileName);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer);
            } catch (IOException ex) {
                ex.printStackTrace();
                // Null when neither source opens; parseConfig then returns without touching any
                // state.
                return null;
            }
        }
    }


    /**
     * Fields default to zero ids, level and weight and empty-string name and value, which is what
     * describe and the getters yield for fields the XML omits.
     */
    public static class ConfigItem {
        public int level;
        public int itemId;
        public String name="";
        public String value="";
        public float weight=0;

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public int getItemId() {
            return itemId;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getValue() {
            return value;
        }

        public int getLevel() {
            return level;
        }

        /**
         * Joins decoded label strings with each field value into one line.
         */
        public String describe() {
            return StringDecoder.decode(new byte[]{}, 212) + itemId +
                   StringDecoder.decode(new byte[]{}, 187) + level +
                   ByteDecoder.decode(new byte[]{}, 130) + name + 
                   StringDecoder.decode(new byte[]{}, 82) + value + 
                   ByteDecoder.decode(new byte[]{}, 179) + weight + ByteDecoder.decode(new byte[]{}, 138);
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getName() {
            return name;
        }
    }

    public void parseConfig(Context context, String configfname)
    {
        try {
            // 创建XML解析器
            org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
            // 从内部存储或assets目录读取XML文件
            String xmlContent = readTextFile(context, configfname);
            // Leaves rawXml, items and attributes exactly as they were.
            if (xmlContent == null) {
                return;
            }
            this.rawXml = xmlContent;
            // 设置XML输入
            parser.setInput(new java.io.StringReader(xmlContent));

            
            int eventType = parser.getEventType();
            
            while (eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                if (eventType != org.xmlpull.v1.XmlPullParser.START_TAG) {
                    eventType = parser.next();
                    continue;
                }
                // The name is captured before advancing, so the event fetched next is attributed
                // to this tag.
                String tagName = parser.getName();
                // 获取下一个事件类型
                eventType = parser.next();

                // No extra next() happens here, so the already fetched event, typically a nested
                // start tag, is handled on the next pass; this tag's children are therefore parsed
                // as if it were absent.
                if (StringDecoder.decode(new byte[]{}, 229).equals(tagName)) {
                    // 该标签本身不处理，继续处理当前事件
                    continue;
                }
                if (ByteDecoder.decode(new byte[]{}, 160).equals(tagName)) {
                    // 开始新项，读取子元素直到项结束
                    ConfigItem currentItem = null;
                    while (eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
                        if (eventType == org.xmlpull.v1.XmlPullParser.START_TAG) {
                            String fieldName = parser.getName();
                            // Only text immediately after a child's start tag counts; an empty
                            // child yields END_TAG and is skipped.
                            if (parser.next() == org.xmlpull.v1.XmlPullParser.TEXT) {
                                String text = parser.getText();
                                if (text != null) {
                                    text = text.trim();

                                    // 根据标签名设置不同属性
                                    if (currentItem == null) {
                                        currentItem = new ConfigItem();
                                    }

                                    if (StringDecoder.decode(new byte[]{}, 195).equals(fieldName)) {
                                        // Non-numeric text throws NumberFormatException, which
                                        // reaches the outer catch and ends the whole parse,
                                        // keeping the items already added.
                                        currentItem.setItemId(Integer.parseInt(text));
                                    } else if (StringDecoder.decode(new byte[]{}, 252).equals(fieldName)) {
                                        currentItem.setLevel(Integer.parseInt(text));
                                    } else if (ByteDecoder.decode(new byte[]{}, 12).equals(fieldName)) {
                                        currentItem.setName(text);
                                    } else if (ByteDecoder.decode(new byte[]{}, 97).equals(fieldName)) {
                                        currentItem.setValue(text);
                                    } else if (StringDecoder.decode(new byte[]{}, 98).equals(fieldName)) {
                                        currentItem.setWeight(Float.parseFloat(text));
                                    }
                                }
                            }
                        } else if (eventType == org.xmlpull.v1.XmlPullParser.END_TAG) {
                            // An item ends only at an end tag with this decoded name; other end
                            // tags, including the children's, just advance.
                            String tagName_ = StringDecoder.decode(new byte[]{}, 83);
                            if (tagName_.equals(parser.getName())) {
                                // 结束项
                                if (currentItem != null) {
                                    items.add(currentItem);
                                }
                                break;
                            }
                        }
                        eventType = parser.next();
                    }
                    // eventType still holds that end tag, so the outer loop skips it as a
                    // non-start event.
                    continue;
                }
                // For example, a top-level <timeout>30</timeout> yields key timeout and value 30.
                // A parent whose first child sits on a new line stores the whitespace trimmed to
                // an empty string.
                if (eventType == org.xmlpull.v1.XmlPullParser.TEXT) {
                    // 处理文本内容
                    String text = parser.getText();
                    if (text != null) {
                        text = text.trim();
                        // 将XML标签名和文本值保存到Map中
                        attributes.put(tagName, text);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure is only logged; partial results in items and attributes stay in place.
            android.util.Log.e(StringDecoder.decode(new byte[]{}, 120), e.toString());
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public String getRawXml() {
        return rawXml;
    }

}
