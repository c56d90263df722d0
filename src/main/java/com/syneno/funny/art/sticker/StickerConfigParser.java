/*
 * Reads the sticker groups from the stickerconfig.xml asset once and keeps them in a static cache
 * for later calls. A pull-parser loop turns each type element into a StickerGroup and each element
 * inside it into a StickerItem, adding them on their end tags.
 */
package com.syneno.funny.art.sticker;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import com.syneno.funny.art.model.StickerGroup;
import com.syneno.funny.art.model.StickerItem;

import org.xmlpull.v1.XmlPullParser;

public class StickerConfigParser {

    // 贴纸分组缓存
    private static ArrayList<StickerGroup> cache;

    public static ArrayList loadStickers(Context context) {
        if (cache != null) {
            return cache;
        }
        ArrayList<StickerGroup> groups = null;
        InputStream stream = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            stream = context.getAssets().open("stickerconfig.xml");
            parser.setInput(stream, "UTF-8");

            int event = parser.getEventType();
            StickerGroup group = null;
            StickerItem item = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events, which no tag test matches.
                String name = parser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        groups = new ArrayList<>();
                        break;

                    case XmlPullParser.START_TAG:
                        // id, name and type_thumb fill the open group, and thumb and res fill the
                        // open item, so they must sit inside a type and an element. res is stored
                        // as folder/res, e.g. name cats and res a.png give cats/a.png, so name
                        // must come before res.
                        if ("type".equals(name)) {
                            group = new StickerGroup();
                        } else if ("id".equals(name)) {
                            group.setThumbnail(parser.nextText());
                        } else if ("element".equals(name)) {
                            item = new StickerItem();
                        } else if ("name".equals(name)) {
                            group.setFolder(parser.nextText());
                        } else if ("type_thumb".equals(name)) {
                            group.setSubfolder(parser.nextText());
                        } else if ("thumb".equals(name)) {
                            item.setFile(parser.nextText());
                        } else if ("res".equals(name)) {
                            item.setGroup(group.getFolder() + "/" + parser.nextText());
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if ("element".equals(name)) {
                            group.addItem(item);
                            item = null;
                        } else if ("type".equals(name)) {
                            groups.add(group);
                            group = null;
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cache = groups;
        closeQuietly(stream);
        return groups;
    }

    public static void closeQuietly(InputStream stream) {
        try {
            if (stream != null) stream.close();
        } catch (Exception e) {
        }
    }
}
