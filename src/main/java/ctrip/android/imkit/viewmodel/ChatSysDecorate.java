/*
 * Turns a JSON array of system-message fragments into a Spannable in which phone and mail
 * fragments can be clicked. getAnswers drives the flow: parseJson builds a tree of ChatSysDecorate
 * nodes, each inner node's text being its children's texts joined in index order; flattenAnswers
 * collects the leaves and passes each link type down to them; getSpannableAnswer puts a click span
 * on the first match of each typed leaf in the full text. A click dials or composes mail, then
 * logs the event through logCard. Each method first asks PatchDispatcher for a handler under its
 * own slot number and, when one is returned, hands over its arguments and skips its own body.
 */
package ctrip.android.imkit.viewmodel;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import ctrip.android.imkit.utils.Utils;
import ctrip.android.imkit.widget.ChatClickableSpan;
import ctrip.android.imlib.sdk.ubt.IMActionLogUtil;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.android.imlib.sdk.utils.ThreadUtils;

import hotfix.patch.dispatch.PatchDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatSysDecorate implements Comparable {

    /**
     * Tag value that parseJson checks to mark a mail link; logCard also sends it as the type for
     * mail clicks.
     */
    private static final String TYPE_MAIL = "mail";

    /**
     * Tag value that parseJson checks for a phone link; logCard also sends it as the type for
     * phone clicks.
     */
    private static final String TYPE_TEL = "";

    /**
     * Sort key read from idx; compareTo orders siblings by it, ascending, before their texts are
     * joined.
     */
    public int index;

    /**
     * Raw type from JSON; parseJson builds a node from its children when this is 1 and treats any
     * other value as a text leaf.
     */
    public int type;

    public String tag;

    /**
     * Link kind. Null means plain text, which getSpannableAnswer skips unless flattenAnswers has
     * copied a parent's kind into it.
     */
    public DCType dcType;

    /**
     * A leaf's own text, or for an inner node the joined text of its sorted children; it starts
     * empty so that the joining can append to it.
     */
    public String text = "";

    public List<ChatSysDecorate> decorates = new ArrayList<>();

    /**
     * Parse, flatten and build the span, in that order; flattening needs the tree that parseJson
     * returns.
     */
    public static Spannable getAnswers(final Context context, final String bizType, JSONArray object, final String msgId) {

        if (PatchDispatcher.getPatch("", 1) != null) {
            return (Spannable) PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{context, bizType, object, msgId}, null);
        }
        ChatSysDecorate answer = parseJson(null, object);
        List<ChatSysDecorate> list = flattenAnswers(answer, null);
        return getSpannableAnswer(context, bizType, answer.text, list, msgId);
    }

    private static Spannable getSpannableAnswer(
            Context context, String bizType, String str, List<ChatSysDecorate> decorates, String msgId) {

        if (PatchDispatcher.getPatch("", 5) != null) {
            return (Spannable) PatchDispatcher.getPatch("", 5).dispatch(5, new Object[]{
                    context,
                    bizType,
                    str,
                    decorates,
                    msgId
            }, null);
        }

        // A null or empty JSON array ends here, because the root's joined text stays empty, so the
        // caller gets null and not an empty Spannable.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        Spannable spannable = new SpannableString(str);

        // flattenAnswers returns null when the root has no children; the plain text is still
        // returned.
        if (decorates == null || decorates.size() <= 0) {
            return spannable;
        }

        for (final ChatSysDecorate decorate : decorates) {

            if (decorate == null || decorate.dcType == null) {
                continue;
            }
            final String text = decorate.text;
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // Only the first occurrence gets the span. For example, str "Call 4001 now" with leaf
            // text "4001" gives index 5 and a span from 5 to 9.
            int index = str.indexOf(text);
            if (index == -1) {
                continue;
            }
            // Exclusive-exclusive bounds keep text inserted at either edge out of the span.
            spannable.setSpan(new ChatClickableSpan(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    if (PatchDispatcher.getPatch("", 1) != null) {
                        PatchDispatcher.getPatch("", 1).dispatch(1, new Object[]{view}, this);
                        return;
                    }

                    // The mail call takes bizType as an int, parsed with a default of 0; each
                    // action is followed by logCard with the matching type constant.
                    if (decorate.dcType == DCType.TEL) {
                        Utils.makeCall(context, text);
                        logCard(bizType, TYPE_TEL, text);
                    } else if (decorate.dcType == DCType.MAIL) {
                        Utils.makeEmail(context, StringUtil.toInt(bizType, 0), text, msgId);
                        logCard(bizType, TYPE_MAIL, text);
                    }
                }
            }), index, index + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    private static void logCard(final String bizType, final String type, final String content) {

        if (PatchDispatcher.getPatch("", 6) != null) {
            PatchDispatcher.getPatch("", 6).dispatch(6, new Object[]{bizType, type, content}, null);
            return;
        }

        // Logging goes to ThreadUtils.runOnNetwork instead of running inline; the map carries
        // biztype, channel set to app, type and content under the code c_implus_systemmsg.
        ThreadUtils.runOnNetwork(new Runnable() {
            @Override
            public void run() {

                if (PatchDispatcher.getPatch("", 1) != null) {
                    PatchDispatcher.getPatch("", 1).dispatch(1, new Object[0], this);
                    return;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("biztype", bizType);
                map.put("channel", "app");
                map.put("type", type);
                map.put("content", content);

                IMActionLogUtil.logCode("c_implus_systemmsg", map);
            }
        });
    }

    /**
     * Depth-first walk that appends leaf nodes to result in sorted child order and creates the
     * list when it is first needed; inner nodes are never added themselves. It returns null for a
     * null node or one with no children, and it writes inherited dcType values into the child
     * nodes, so the tree is changed in place.
     */
    private static List<ChatSysDecorate> flattenAnswers(ChatSysDecorate decorate, List<ChatSysDecorate> result) {

        if (PatchDispatcher.getPatch("", 3) != null) {
            return (List<ChatSysDecorate>) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[]{decorate, result}, null);
        }

        if (decorate == null) {
            return null;
        }

        List<ChatSysDecorate> decorates = decorate.decorates;

        if (decorates == null || decorates.size() <= 0) {
            return null;
        }

        if (result == null) {
            result = new ArrayList<>();
        }

        for (ChatSysDecorate sysDecorate : decorates) {

            if (sysDecorate == null) {
                continue;
            }

            if (sysDecorate.dcType == null) {  // 如果子节点没有加好类型，那么继承父节点的类型
                sysDecorate.dcType = decorate.dcType;
            }

            // The same list is passed into the recursion, so the leaves of nested nodes land in
            // the one list in walk order.
            if (sysDecorate.decorates != null && sysDecorate.decorates.size() > 0) {
                result = flattenAnswers(sysDecorate, result);
            } else {
                result.add(sysDecorate);
            }
        }

        return result;
    }

    /**
     * Appends one child to decorate for each JSON object in array, creating decorate when it is
     * null, then sorts the children and joins their text into decorate.text. Entries that are not
     * objects are skipped, and a null or empty array returns the node unchanged.
     */
    private static ChatSysDecorate parseJson(ChatSysDecorate decorate, JSONArray array) {

        if (PatchDispatcher.getPatch("", 2) != null) {
            return (ChatSysDecorate) PatchDispatcher.getPatch("", 2).dispatch(2, new Object[]{decorate, array}, null);
        }

        if (decorate == null) {
            decorate = new ChatSysDecorate();
        }

        if (array == null || array.length() <= 0) {
            return decorate;
        }

        for (int index = 0; index < array.length(); index ++) {

            JSONObject object = array.optJSONObject(index);

            if (object == null) {
                continue;
            }

            // A missing idx or type reads as 0, so an object with no type becomes a text leaf.
            int idx = object.optInt("idx");
            int type = object.optInt("type");
            String tag = object.optString("tag");
            ChatSysDecorate aDecorate;
            if (type == 1) { // 富文本跳转
                // A missing children array gives a node with no children and empty text. A type-1
                // node that matches neither tag keeps dcType null and can still inherit a kind in
                // flattenAnswers.
                aDecorate = parseJson(null, object.optJSONArray("children"));
                if (TextUtils.equals(TYPE_MAIL, tag)) { //tag 为mail
                    aDecorate.dcType = DCType.MAIL;
                } else if (TextUtils.equals(TYPE_TEL, tag)) { //tag 为电话
                    JSONObject o = object.optJSONObject("attrs");
                    // A phone link also needs an attrs object holding a mode key whose value
                    // matches; otherwise dcType stays null.
                    if (o != null && o.has("mode") && TextUtils.equals(o.optString("mode"), "")) {
                        aDecorate.dcType = DCType.TEL;
                    }
                }
            } else {
                aDecorate = new ChatSysDecorate();
                aDecorate.text = object.optString("text", "");
            }

            // Set after the branch so that both leaves and type-1 nodes carry them; the recursive
            // call leaves them at their defaults.
            aDecorate.index = idx;
            aDecorate.type = type;
            aDecorate.tag = tag;

            if (decorate.decorates == null) {
                decorate.decorates = new ArrayList<>();
            }

            decorate.decorates.add(aDecorate);
        }

        if (decorate.decorates != null && decorate.decorates.size() > 0) {
            // Example: children with idx 2 "world" and idx 1 "hello " sort to idx 1 then idx 2 and
            // give the text "hello world".
            Collections.sort(decorate.decorates);
            for (ChatSysDecorate sysDecorate : decorate.decorates) {
                decorate.text += sysDecorate.text; // 所有子节点的文案拼起来就是完整的文案，作为原始的消息显示
            }
        }

        return decorate;
    }

    public enum DCType {
        TEL,
        MAIL
    }

    @Override
    public int compareTo(Object object) {

        if (PatchDispatcher.getPatch("", 4) != null) {
            return (int) PatchDispatcher.getPatch("", 4).dispatch(4, new Object[]{object}, this);
        }

        if (this == object) {
            return 0;
        }

        // Orders by index, ascending. Equal indexes, and any object that is not a ChatSysDecorate,
        // compare as 0.
        return !(object instanceof ChatSysDecorate) ? 0 : ((ChatSysDecorate) object).index < this.index ? 1 : ((ChatSysDecorate) object).index > this.index ? -1 : 0;
    }
}
