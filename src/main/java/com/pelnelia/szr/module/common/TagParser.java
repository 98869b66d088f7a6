/*
 * Finds tag matches of tagPattern in a text and returns each as text with start and end offsets.
 * findTags returns every match in order. findTagsWithHeader reads only a leading header: the first
 * match must start at offset 0, the anonymous and top tags may each appear once, and at most one
 * other tag is taken. Special tags are moved to the front of the result.
 */
package com.pelnelia.szr.module.common;

import android.text.TextUtils;

import com.pelnelia.szr.R;
import com.pelnelia.szr.utils.AppUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagParser {
    /**
     * Both labels are read from string resources when the class is first loaded.
     */
    public static final String     anonymousTag = AppUtils.getStringById(R.string.tag_anonymous);
    public static final String     topTag       = AppUtils.getStringById(R.string.tag_top);
    public static final Pattern    tagPattern   = Pattern.compile("");

    public static ArrayList<TagMatch> findTags(String text) {
        ArrayList<TagMatch> matches = new ArrayList<>();
        Matcher m = tagPattern.matcher(text);
        while (m.find()) {
            TagMatch tagMatch = new TagMatch();
            tagMatch.text = m.group(0);
            tagMatch.start = m.start(0);
            // The end offset is computed as start plus length, so it is exclusive and points just
            // past the match.
            tagMatch.end = tagMatch.start + tagMatch.text.length();
            matches.add(tagMatch);
        }
        return matches;
    }

    public static ArrayList<TagMatch> findTagsWithHeader(String text) {
        ArrayList<TagMatch> matches = new ArrayList<>();
        ArrayList<TagMatch> topMatches = new ArrayList<>();
        Matcher m = tagPattern.matcher(text);
        int count = 0;
        while (m.find()) {
            // A text whose first match does not start at offset 0 has no header, and the result is
            // empty.
            if (count == 0) {
                if (m.start(0) != 0) {
                    break;
                }
            }
            TagMatch tagMatch = new TagMatch();
            tagMatch.text = m.group(0);
            tagMatch.start = m.start(0);
            tagMatch.end = tagMatch.start + tagMatch.text.length();
            if (TextUtils.equals(tagMatch.text, anonymousTag) || TextUtils.equals(tagMatch.text, topTag)) {
                boolean add = true;
                for (int i = 0; i < topMatches.size(); i++) {
                    if (TextUtils.equals(topMatches.get(i).text, tagMatch.text)) {
                        add = false;
                        break;
                    }
                }
                if (add) {
                    topMatches.add(tagMatch);
                } else {
                    // A repeated special tag ends the header scan, as does a second ordinary tag
                    // below.
                    break;
                }
            } else {
                if (matches.size() == 0) {
                    matches.add(tagMatch);
                } else {
                    break;
                }
            }
            count++;
        }
        // Inserting each at index 0 reverses their found order, e.g. matches top, X, anonymous
        // give [anonymous, top, X].
        for (TagMatch match : topMatches) {
            matches.add(0, match);
        }
        return matches;
    }

    public static class TagMatch {
        public String text;
        public int    start;
        public int    end;
    }
}
