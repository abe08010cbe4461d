/*
 * Stand-in for the app's servers: friends and their requests (friend/), sharing to friends and speakers,
 * conversations, chat and voice messages and system messages (message/).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.ServerStandIn.Fail;
import standin.ServerStandIn.Req;
import standin.ServerStandIn.Route;
import standin.Store.Speaker;
import standin.Store.User;

import static standin.Store.o;
import static standin.Store.s;

final class SocialRoutes {

    static final int PERSON = 1;
    static final int BOX = 2;
    /** Message types: 1 song, 2 sheet, 3 voice, 4 book (from a chapter), 6 notice (the app's own, never stored). */
    static final int SONG = 1, SHEET = 2, VOICE = 3, BOOK = 4, NOTICE = 6;

    private final Store st;

    SocialRoutes(Store st) {
        this.st = st;
    }

    static String key(JsonObject friend) {
        return s(friend, "friendType") + ":" + s(friend, "friendId");
    }

    void register(Map<String, Route> m) {
        m.put("/musesapp/friend/getFriendList", r -> o("friendList", Store.arr(friends(st.user(r), r.i("type", 0)))));
        m.put("/musesapp/friend/getFriendStateList", r -> {
            User u = st.user(r);
            JsonArray list = new JsonArray();
            for (JsonObject f : friends(u, r.i("type", 0))) {
                list.add(o("mDid", s(f, "friendId"), "onOff", f.get("onOff").getAsInt(), "friendType", f.get("friendType").getAsInt()));
            }
            return o("list", list);
        });
        m.put("/musesapp/friend/getContactList", r -> o("contactList", Store.arr(contacts(st.user(r)))));
        m.put("/musesapp/friend/syncContactList", r -> {
            User u = st.user(r);
            int ok = contacts(u).size();
            int failed = 0;
            for (JsonObject f : u.friends.values()) {
                failed += f.get("friendType").getAsInt() == PERSON && s(friendBean(u, f), "friendPhone").isEmpty() ? 1 : 0;
            }
            return o("successCount", ok, "failureCount", failed);
        });
        m.put("/musesapp/friend/getUnReadCount", r -> o("count", unread(st.user(r), null, 0), "sum", unread(st.user(r), null, 0)));
        m.put("/musesapp/friend/findRelationship", r -> {
            User u = st.user(r);
            JsonArray list = new JsonArray();
            JsonElement phones = r.json("list");
            if (phones != null && phones.isJsonArray()) {
                for (JsonElement e : phones.getAsJsonArray()) {
                    User other = st.userByPhone(e.getAsString());
                    JsonObject rel = other == null ? null : u.friends.get(PERSON + ":" + other.memberId);
                    // state 0: not a user (invite), 1: a user (add), 2: a friend already
                    list.add(o("phone", e.getAsString(), "id", other == null ? 0 : other.memberId,
                            "name", other == null ? "" : other.name, "icon", other == null ? "" : other.icon,
                            "remark", rel == null ? "" : s(rel, "friendRemark"), "state", other == null ? 0 : rel == null ? 1 : 2));
                }
            }
            return list;
        });
        m.put("/musesapp/friend/setStarFriend", r -> {
            JsonObject f = friend(st.user(r), r.need("friendId"), r.i("friendType", PERSON));
            Store.put(f, "starMark", r.i("starMark", 0));
            Store.put(f, "updataTime", Store.now());
            return null;
        });
        m.put("/musesapp/friend/editRemark", r -> {
            JsonObject f = friend(st.user(r), r.need("friendId"), r.i("type", PERSON));
            Store.put(f, "friendRemark", r.p("remark"));
            Store.put(f, "updataTime", Store.now());
            return null;
        });
        m.put("/musesapp/friend/deleteFriend", r -> {
            User u = st.user(r);
            int type = r.i("type", PERSON);
            JsonObject f = friend(u, r.need("toUser"), type);
            u.friends.remove(key(f));
            // the pair's conversation goes with the friendship
            u.clearedUpTo.put(key(f), lastSeq());
            if (type == PERSON) {
                User other = st.userById(s(f, "friendId"));
                if (other != null) {
                    other.friends.remove(PERSON + ":" + u.memberId);
                    other.clearedUpTo.put(PERSON + ":" + u.memberId, lastSeq());
                }
            }
            return null;
        });
        m.put("/musesapp/friend/searchUserInfo", this::searchUser);
        m.put("/musesapp/friend/friendRequest", this::friendRequest);
        m.put("/musesapp/friend/friendResponse", this::friendResponse);
        m.put("/musesapp/friend/deviceRequestPre", this::deviceRequestPre);
        m.put("/musesapp/friend/deviceRequest", this::deviceRequest);
        m.put("/musesapp/friend/deviceBind", this::deviceBind);
        m.put("/musesapp/friend/shareMusic", this::shareMusic);
        m.put("/musesapp/friend/shareContent", this::shareContent);

        m.put("/musesapp/message/getSessionList", r -> {
            User u = st.user(r);
            return o("list", Store.arr(Store.page(conversations(u), r.i("pageOffset", 0), r.i("pageSize", 200))));
        });
        m.put("/musesapp/message/getSession", r -> {
            User u = st.user(r);
            return conversation(u, r.need("friendId"), r.i("friendType", PERSON));
        });
        m.put("/musesapp/message/getSystemSession", this::systemSession);
        m.put("/musesapp/message/getMessageLog", this::messageLog);
        m.put("/musesapp/message/deleteMessage", r -> {
            User u = st.user(r);
            String friendId = r.need("friendId");
            int type = r.i("type", PERSON);
            int seq = r.i("msgSeq", -1);
            if (seq <= 0) {
                u.clearedUpTo.put(type + ":" + friendId, lastSeq());
            } else {
                u.hiddenMessages.add(seq);
            }
            return null;
        });
        m.put("/musesapp/message/readMessage", this::readMessage);
        m.put("/musesapp/message/getMessageUnread", r -> o("count", unread(st.user(r), null, 0), "sum", unread(st.user(r), null, 0)));
        m.put("/musesapp/message/pushVoice", this::pushVoice);
        m.put("/musesapp/message/voiceUpload", r -> {
            st.user(r);
            byte[] voice = r.files.get("voice");
            if (voice == null || voice.length == 0) {
                throw new Fail(-1, "语音文件为空");
            }
            String path = "/media/voice/" + st.nextSeq() + ".amr";
            st.uploads.put(path, voice);
            return o("voiceUrl", st.url(path), "voiceTime", r.i("voiceTime", 0));
        });
        m.put("/musesapp/message/getSystemMessage", this::systemMessages);
    }

    // -------------------------------------------------------------------------------------------------- friends

    /** The Friend bean of a relation, with the partner's current name, icon and state. */
    private JsonObject friendBean(User u, JsonObject rel) {
        JsonObject f = rel.deepCopy();
        Store.put(f, "memberId", u.memberId);
        if (s(f, "friendRemark").isEmpty()) {
            // no remark is none at all (the app shows the name only when the remark is null)
            f.add("friendRemark", com.google.gson.JsonNull.INSTANCE);
        }
        if (f.get("friendType").getAsInt() == PERSON) {
            User other = st.userById(s(f, "friendId"));
            Store.put(f, "friendName", other == null ? "" : other.name);
            Store.put(f, "friendIcon", other == null ? "" : other.icon);
            Store.put(f, "friendPhone", other == null ? "" : other.phone);
            Store.put(f, "onOff", other == null ? 0 : 1);
            // a person has no speaker (the app keeps friends without an mDid as they are)
            f.add("mDid", com.google.gson.JsonNull.INSTANCE);
        } else {
            Speaker s = st.speakers.get(s(f, "friendId"));
            User owner = s == null ? null : st.users.get(s.ownerId);
            Store.put(f, "friendName", s == null ? "" : s.name);
            Store.put(f, "friendIcon", st.url("/img/speaker/" + s(f, "friendId") + ".png"));
            Store.put(f, "friendPhone", owner == null ? "" : owner.phone);
            Store.put(f, "did", s(f, "friendId"));
            Store.put(f, "didName", s == null ? "" : s.name);
            Store.put(f, "mDid", s(f, "friendId"));
            Store.put(f, "onOff", s == null ? 0 : Store.devState(s));
        }
        return f;
    }

    /** Friends of a type (0 all, 1 persons, 2 speakers), starred first. */
    private List<JsonObject> friends(User u, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rel : u.friends.values()) {
            if (type == 0 || rel.get("friendType").getAsInt() == type) {
                list.add(friendBean(u, rel));
            }
        }
        list.sort((a, b) -> b.get("starMark").getAsInt() - a.get("starMark").getAsInt());
        return list;
    }

    private JsonObject friend(User u, String friendId, int type) {
        JsonObject f = u.friends.get(type + ":" + (type == BOX ? friendId.toUpperCase(Locale.ROOT) : friendId));
        if (f == null) {
            throw new Fail(-1, "好友不存在");
        }
        return f;
    }

    private JsonObject befriend(User u, String friendId, int type, String remark) {
        JsonObject rel = u.friends.get(type + ":" + friendId);
        if (rel == null) {
            rel = o("friendId", friendId, "friendType", type, "friendRemark", remark == null ? "" : remark, "starMark", 0,
                    "contactUser", type == PERSON ? 1 : 0, "creatTime", Store.now(), "updataTime", Store.now(),
                    "did", "", "didName", "", "mDid", "");
            u.friends.put(type + ":" + friendId, rel);
        } else if (remark != null && !remark.isEmpty()) {
            Store.put(rel, "friendRemark", remark);
        }
        return rel;
    }

    private List<JsonElement> contacts(User u) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonObject rel : u.friends.values()) {
            if (rel.get("friendType").getAsInt() == PERSON) {
                User other = st.userById(s(rel, "friendId"));
                if (other != null) {
                    list.add(Store.str(other.phone));
                }
            }
        }
        return list;
    }

    private Object searchUser(Req r) {
        User u = st.user(r);
        String term = r.need("searchTerm").replace(" ", "");
        JsonArray list = new JsonArray();
        for (User other : st.users.values()) {
            if (other != u && (other.phone.equals(term) || (term.length() >= 4 && other.phone.contains(term))
                    || (!other.name.isEmpty() && other.name.contains(term)))) {
                list.add(o("id", other.memberId, "name", other.name, "phone", other.phone, "icon", other.icon,
                        "isFriend", u.friends.containsKey(PERSON + ":" + other.memberId) ? 1 : 0));
            }
        }
        return o("list", list);
    }

    /** A friend request: a pending invite for a user; the data file's users (stand-ins for people) accept at once. */
    private Object friendRequest(Req r) {
        User u = st.user(r);
        User to = st.userById(r.need("toUser"));
        if (to == null) {
            throw new Fail(-1, "用户不存在");
        }
        if (to == u) {
            throw new Fail(-40001, "不能添加自己为好友");
        }
        if (u.friends.containsKey(PERSON + ":" + to.memberId)) {
            throw new Fail(-202, "你们已经是好友了");
        }
        if (to.seed) {
            befriend(u, String.valueOf(to.memberId), PERSON, "");
            befriend(to, String.valueOf(u.memberId), PERSON, "");
            return null;
        }
        to.sysMessages.removeIf(x -> x.get("sysMsgType").getAsInt() == 1
                && s(x.getAsJsonObject("msgBody"), "fromUser").equals(String.valueOf(u.memberId))
                && x.getAsJsonObject("msgBody").get("inviteState").getAsInt() == 0);
        st.sysMessage(to, 1, o("fromUser", String.valueOf(u.memberId), "inviteContent", r.p("msgContent"),
                "inviteSeq", st.nextSeq(), "userPhone", u.phone, "inviteType", 1, "userIcon", u.icon, "userName", u.name,
                "inviteState", 0));
        return null;
    }

    /** Accepts a pending invite of the user (types 1 friend, 2/3 calls, 4/5 speaker settings). */
    private Object friendResponse(Req r) {
        User u = st.user(r);
        String from = r.need("fromUser");
        int type = r.i("type", 1);
        JsonObject invite = null;
        for (JsonObject x : u.sysMessages) {
            JsonObject b = x.getAsJsonObject("msgBody");
            if (x.get("sysMsgType").getAsInt() == 1 && s(b, "fromUser").equalsIgnoreCase(from)
                    && b.get("inviteType").getAsInt() == type && b.get("inviteState").getAsInt() == 0) {
                invite = b;
                break;
            }
        }
        if (invite == null) {
            throw new Fail(-1, "该邀请已失效");
        }
        if (r.i("ansCode", 1) != 1) {
            Store.put(invite, "inviteState", 3);
            return null;
        }
        String remark = r.p("remark");
        User asker = st.userByPhone(s(invite, "userPhone"));
        JsonObject ack = o("bundDid", s(invite, "bundDid"), "bindUser", asker == null ? from : String.valueOf(asker.memberId),
                "remark", s(invite, "remark").isEmpty() ? remark : s(invite, "remark"), "bindDid", s(invite, "bindDid"));
        if (type == 4) {
            // the megaphone calls another speaker now: the owner confirms, then goes on with /sdevice/bindDevice
            for (Speaker main : st.speakers.values()) {
                for (JsonObject rec : main.sDevices) {
                    if (s(rec, "sDid").equals(s(invite, "bindDid")) && Store.n(rec, "toType", 0) == BOX
                            && !s(rec, "toUser").equals(s(invite, "bundDid"))) {
                        throw new Fail(-203, "该喊话器已绑定其他音箱，继续添加将解除原有绑定", ack);
                    }
                }
            }
        }
        if (type == 1) {
            User other = st.userById(from);
            if (other == null) {
                throw new Fail(-1, "用户不存在");
            }
            befriend(u, String.valueOf(other.memberId), PERSON, remark);
            befriend(other, String.valueOf(u.memberId), PERSON, "");
        } else if (type == 2 || type == 3) {
            Speaker sd = st.speakers.get(from.toUpperCase(Locale.ROOT));
            String target = s(invite, "bundDid");
            if (sd != null && !target.isEmpty()) {
                for (Speaker main : st.speakers.values()) {
                    for (JsonObject rec : main.sDevices) {
                        if (sd.did.equals(s(rec, "sDid"))) {
                            Store.put(rec, "toUser", target);
                            Store.put(rec, "toType", BOX);
                            Store.put(rec, "toUserRemark", remark);
                        }
                    }
                }
            }
        }
        Store.put(invite, "inviteState", 1);
        if (type == 4 || type == 5) {
            String did = s(invite, "bundDid");
            if (type == 5 && asker != null && !did.isEmpty()) {
                befriend(asker, did, BOX, s(invite, "remark"));
            }
            return ack;
        }
        return null;
    }

    private Speaker friendSpeaker(String did) {
        Speaker s = st.speakers.get(did.trim().toUpperCase(Locale.ROOT));
        if (s == null) {
            s = st.speakerBySn(did);
        }
        if (s == null) {
            throw new Fail(-1, "设备不存在");
        }
        return s;
    }

    /** Checks a friend's speaker (scanned) before asking its owner for it. */
    private Object deviceRequestPre(Req r) {
        User u = st.user(r);
        Speaker s = friendSpeaker(r.need("toUser"));
        User owner = st.users.get(s.ownerId);
        if (owner == null) {
            throw new Fail(-204, "当前音箱尚未被任何账号绑定，请绑定音箱后再试。");
        }
        if (owner == u || u.dids.contains(s.did)) {
            throw new Fail(-202, "该音箱已在你的设备列表中");
        }
        JsonObject rel = u.friends.get(BOX + ":" + s.did);
        if (rel != null) {
            throw new Fail(-202, "你已添加该音箱");
        }
        // the speaker has its owner: the user asks the owner for it (-205), with a remark to be given
        throw new Fail(-205, "该音箱已有主人，需要主人同意", o("remark", "", "toUserType", BOX, "did", s.did,
                "ownerName", owner.name));
    }

    /** Asks the owner of a speaker to let the user talk to it: an invite (type 5, answered with /friend/deviceBind). */
    private Object deviceRequest(Req r) {
        User u = st.user(r);
        Speaker s = friendSpeaker(r.need("bundDid"));
        User owner = st.users.get(s.ownerId);
        if (owner == null) {
            throw new Fail(-204, "当前音箱尚未被任何账号绑定，请绑定音箱后再试。");
        }
        if (owner == u) {
            throw new Fail(-40001, "不可与自己配对通话");
        }
        if (u.friends.containsKey(BOX + ":" + s.did)) {
            throw new Fail(-202, "你已添加该音箱");
        }
        if (owner.seed) {
            befriend(u, s.did, BOX, r.p("remark"));
            return null;
        }
        st.sysMessage(owner, 1, o("fromUser", String.valueOf(u.memberId), "inviteContent", r.p("msgContent"),
                "inviteSeq", st.nextSeq(), "userPhone", u.phone, "inviteType", 5, "userIcon", u.icon, "userName", u.name,
                "inviteState", 0, "bundDid", s.did, "bindDid", s.did, "remark", r.p("remark")));
        return null;
    }

    /** Adds a speaker (of a friend who allowed it) as the user's speaker friend; answers a notice message (not stored). */
    private Object deviceBind(Req r) {
        User u = st.user(r);
        Speaker s = null;
        for (String k : new String[]{"bundDid", "remark", "bindUser"}) {
            if (s == null && r.has(k)) {
                s = st.speakers.get(r.p(k).toUpperCase(Locale.ROOT));
            }
        }
        if (s == null) {
            throw new Fail(-1, "设备不存在");
        }
        String remark = r.p("remark").equalsIgnoreCase(s.did) ? "" : r.p("remark");
        User target = st.userById(r.p("bindUser"));
        User who = target != null && target != u ? target : u;
        befriend(who, s.did, BOX, remark);
        return o("memberId", who.memberId, "msgType", NOTICE, "fromUser", s.did, "toUser", String.valueOf(who.memberId),
                "msgContent", "已添加音箱" + s.name + "，可以给它发消息了", "createTime", Store.now(), "msgState", 1);
    }

    // ----------------------------------------------------------------------------------------------- messages

    private int lastSeq() {
        return st.messages.isEmpty() ? 0 : st.messages.get(st.messages.size() - 1).get("msgSeq").getAsInt();
    }

    /**
     * A message from a user to a person (toType 1, memberId; told by a pushMessage push) or a speaker (toType 2, did);
     * a speaker takes a message at once (read) and says so in its AI records when it plays a voice.
     */
    private JsonObject message(User from, String to, int toType, int msgType, String content, JsonObject extra) {
        if (toType == PERSON) {
            User person = st.userById(to);
            if (person == null) {
                throw new Fail(-1, "用户不存在");
            }
            to = String.valueOf(person.memberId);
        } else {
            Speaker s = friendSpeaker(to);
            to = s.did;
            if (msgType == VOICE) {
                st.aiRecord(s, "", "收到" + from.name + "的语音消息", "message", null, null, null);
            }
        }
        JsonObject msg = o("msgSeq", st.nextSeq(), "fromUser", String.valueOf(from.memberId), "toUser", to,
                "toType", toType == PERSON ? PERSON : BOX, "msgType", msgType, "msgContent", content,
                "createTime", Store.now(), "msgState", toType == PERSON ? 0 : 1, "msgSendStatus", 1, "msgTime", 0,
                "musicUrl", "", "picUrl", "", "remsgId", "", "musicSource", 0, "musicNum", 0, "msgNum", 0);
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            msg.add(e.getKey(), e.getValue());
        }
        st.messages.add(msg);
        if (toType == PERSON) {
            st.push.toApp(st.userById(to), "pushMessage", (from.name.isEmpty() ? from.phone : from.name) + "：" + summary(msg),
                    o("friendId", String.valueOf(from.memberId), "friendType", PERSON, "createTime", s(msg, "createTime"),
                            "msgState", 0, "msgSeq", msg.get("msgSeq").getAsInt()));
        }
        return view(from, msg);
    }

    /** A message as a user sees it (with the user's memberId; msgState 1 once the recipient has read it). */
    private JsonObject view(User u, JsonObject msg) {
        JsonObject v = msg.deepCopy();
        Store.put(v, "memberId", u.memberId);
        v.remove("toType");
        return v;
    }

    /** The conversation an incoming message belongs to, as "friendType:friendId". */
    private String conversationOf(JsonObject incoming) {
        return (st.speakers.containsKey(s(incoming, "fromUser")) ? BOX : PERSON) + ":" + s(incoming, "fromUser");
    }

    /** Whether the user has not yet opened the conversation page holding this incoming message. */
    private static boolean unseen(User u, JsonObject incoming, String conversation) {
        Integer seen = u.seenUpTo.get(conversation);
        return seen == null || incoming.get("msgSeq").getAsInt() > seen;
    }

    /** Whether a message belongs to the user's conversation with a friend (and is not deleted by the user). */
    private boolean inConversation(User u, JsonObject msg, String friendId, int type) {
        if (u.hiddenMessages.contains(msg.get("msgSeq").getAsInt())) {
            return false;
        }
        Integer cleared = u.clearedUpTo.get(type + ":" + friendId);
        if (cleared != null && msg.get("msgSeq").getAsInt() <= cleared) {
            return false;
        }
        String me = String.valueOf(u.memberId);
        boolean mine = s(msg, "fromUser").equals(me) && s(msg, "toUser").equalsIgnoreCase(friendId)
                && msg.get("toType").getAsInt() == type;
        boolean theirs = s(msg, "fromUser").equalsIgnoreCase(friendId) && s(msg, "toUser").equals(me);
        return mine || theirs;
    }

    private List<JsonObject> log(User u, String friendId, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject msg : st.messages) {
            if (inConversation(u, msg, friendId, type)) {
                list.add(msg);
            }
        }
        return list;
    }

    /** New messages to the user, not yet seen in their conversation (of one conversation, or all when friendId is null). */
    private int unread(User u, String friendId, int type) {
        int n = 0;
        String me = String.valueOf(u.memberId);
        for (JsonObject msg : st.messages) {
            if (s(msg, "toUser").equals(me) && unseen(u, msg, conversationOf(msg))
                    && (friendId == null ? !u.hiddenMessages.contains(msg.get("msgSeq").getAsInt()) : inConversation(u, msg, friendId, type))) {
                n++;
            }
        }
        return n;
    }

    /** The Conversation bean of the user with a friend (empty when they have no messages yet). */
    private JsonObject conversation(User u, String friendId, int type) {
        if (type == BOX) {
            friendId = friendId.toUpperCase(Locale.ROOT);
        }
        JsonObject rel = u.friends.get(type + ":" + friendId);
        JsonObject f = friendBean(u, rel != null ? rel : o("friendId", friendId, "friendType", type, "friendRemark", "",
                "starMark", 0, "contactUser", 0, "creatTime", "", "updataTime", "", "did", "", "didName", "", "mDid", ""));
        List<JsonObject> log = log(u, friendId, type);
        JsonObject last = log.isEmpty() ? null : log.get(log.size() - 1);
        return o("friendId", friendId, "friendType", type, "friendName", s(f, "friendName"),
                "friendRemark", s(f, "friendRemark"), "friendIcon", s(f, "friendIcon"), "onOff", f.get("onOff").getAsInt(),
                "mDid", type == BOX ? friendId : "", "memberId", u.memberId,
                "msgType", last == null ? 0 : last.get("msgType").getAsInt(),
                "msgContent", last == null ? "" : summary(last), "createTime", last == null ? "" : s(last, "createTime"),
                "msgSeq", last == null ? 0 : last.get("msgSeq").getAsInt(),
                "msgState", last == null || unread(u, friendId, type) == 0 ? 1 : 0,
                "fromUser", last == null ? "" : s(last, "fromUser"), "msgTag", 0, "msgNum", unread(u, friendId, type));
    }

    private static String summary(JsonObject msg) {
        switch (msg.get("msgType").getAsInt()) {
            case SONG:
                return "[歌曲]";
            case SHEET:
                return "[歌单]";
            case VOICE:
                return "[语音]";
            case BOOK:
                return "[听书]";
            default:
                return s(msg, "msgContent");
        }
    }

    /** Conversations with at least one message, newest first. */
    private List<JsonObject> conversations(User u) {
        Map<String, String[]> partners = new LinkedHashMap<>();
        String me = String.valueOf(u.memberId);
        for (int i = st.messages.size() - 1; i >= 0; i--) {
            JsonObject msg = st.messages.get(i);
            String[] p = null;
            if (s(msg, "fromUser").equals(me)) {
                p = new String[]{s(msg, "toUser"), s(msg, "toType")};
            } else if (s(msg, "toUser").equals(me)) {
                p = new String[]{s(msg, "fromUser"), st.speakers.containsKey(s(msg, "fromUser")) ? "2" : "1"};
            }
            if (p != null && !partners.containsKey(p[1] + ":" + p[0])) {
                partners.put(p[1] + ":" + p[0], p);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (String[] p : partners.values()) {
            JsonObject c = conversation(u, p[0], Integer.parseInt(p[1]));
            if (c.get("msgSeq").getAsInt() > 0) {
                list.add(c);
            }
        }
        return list;
    }

    /** A page of a conversation, newest first, up to msgSeq when given (the app asks for one below the oldest it has); its messages count as seen from now on. */
    private Object messageLog(Req r) {
        User u = st.user(r);
        int type = r.i("type", PERSON);
        String friendId = type == BOX ? r.need("friendId").toUpperCase(Locale.ROOT) : r.need("friendId");
        int before = r.i("msgSeq", 0);
        int size = r.i("pageSize", 30);
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject msg : log(u, friendId, type)) {
            if (before <= 0 || msg.get("msgSeq").getAsInt() <= before) {
                older.add(msg);
            }
        }
        JsonArray list = new JsonArray();
        String conversation = type + ":" + friendId;
        for (int i = older.size() - 1; i >= 0 && list.size() < size; i--) {
            JsonObject msg = older.get(i);
            list.add(view(u, msg));
            if (unseen(u, msg, conversation)) {
                u.seenUpTo.put(conversation, msg.get("msgSeq").getAsInt());
            }
        }
        return o("sum", older.size(), "list", list);
    }

    /** The user read (played, opened) a message from a friend: msgState 1, and the sender is told by a pushReadMsg push. */
    private Object readMessage(Req r) {
        User u = st.user(r);
        int type = r.i("type", PERSON);
        String friendId = r.need("friendId");
        int seq = r.num("msgSeq");
        for (JsonObject msg : st.messages) {
            if (msg.get("msgSeq").getAsInt() == seq && inConversation(u, msg, type == BOX ? friendId.toUpperCase(Locale.ROOT) : friendId, type)
                    && s(msg, "toUser").equals(String.valueOf(u.memberId))) {
                if (msg.get("msgState").getAsInt() == 0) {
                    Store.put(msg, "msgState", 1);
                    User sender = st.userById(s(msg, "fromUser"));
                    if (sender != null) {
                        st.push.toApp(sender, "pushReadMsg", "", o("msgSeq", seq));
                    }
                }
                return null;
            }
        }
        throw new Fail(-1, "消息不存在");
    }

    /** Sends a chat message: msgType 1 song ({musicId, musicSource}), 2 sheet, 3 voice ({voiceUrl, voiceTime}), or text. */
    private Object pushVoice(Req r) {
        User u = st.user(r);
        int msgType = r.i("msgType", VOICE);
        JsonElement content = r.json("msgContent");
        JsonObject c = content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
        JsonObject extra = extra(msgType, msgType == SONG ? st.music(c) : c);
        if (msgType == VOICE && s(extra, "musicUrl").isEmpty()) {
            throw new Fail(-1, "语音消息缺少地址");
        }
        JsonObject msg = message(u, r.need("toUser"), r.i("toType", PERSON), msgType,
                content == null ? "" : content.isJsonPrimitive() ? content.getAsString() : content.toString(), extra);
        return o("raw", r.p("msgContent"), "msgInfo", msg);
    }

    /**
     * The fields of a message of a type, as the chat reads them: a song (remsgId its musicId, msgContent its name,
     * picUrl, musicSource), a sheet (remsgId its sheetId, msgContent its name, musicNum, picUrl, musicSource), a book
     * (remsgId its contentId, msgContent its name, picUrl, musicUrl the chapter to start from), a voice (remsgId its
     * URL, msgTime its seconds).
     */
    private JsonObject extra(int msgType, JsonObject c) {
        if (msgType == VOICE) {
            String url = first(c, "voiceUrl", "remsgId", "musicUrl", "url");
            return o("musicUrl", url, "remsgId", url, "msgTime", Store.n(c, "voiceTime", Store.n(c, "msgTime", 0)));
        } else if (msgType == SONG) {
            return o("remsgId", s(c, "musicId"), "msgContent", s(c, "musicName"), "musicUrl", s(c, "musicUrl"),
                    "picUrl", s(c, "musicPic"), "musicSource", Store.n(c, "musicSource", 1));
        } else if (msgType == SHEET) {
            return o("remsgId", s(c, "sheetId"), "msgContent", s(c, "sheetName"), "picUrl", s(c, "sheetPic"),
                    "musicNum", Store.n(c, "musicCount", 0), "musicSource", Store.n(c, "sheetSource", 1));
        } else if (msgType == BOOK) {
            String contentId = s(c, "contentId");
            String start = s(c, "chapterId");
            if (start.isEmpty() && st.books.containsKey(contentId)) {
                start = Store.chapterId(contentId, 1);
            }
            return o("remsgId", contentId, "msgContent", s(c, "contentName"),
                    "picUrl", first(c, "contentPicUrl", "chapterPicUrl"), "musicUrl", start, "musicSource", 2);
        }
        return o();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (!s(o, k).isEmpty()) {
                return s(o, k);
            }
        }
        return "";
    }

    private static int toType(Req r) {
        return r.i("toUserType", PERSON) == PERSON ? PERSON : BOX;
    }

    private Object shareMusic(Req r) {
        User u = st.user(r);
        int shareType = r.i("shareType", 1);
        JsonObject c;
        if (shareType == 2) {
            JsonElement sheet = r.json("sheetInfo");
            if (sheet == null || !sheet.isJsonObject()) {
                throw new Fail(-1, "缺少参数 sheetInfo");
            }
            c = sheet.getAsJsonObject();
            Store.put(c, "sheetDesc", r.p("sheetDesc"));
            Store.put(c, "sheetTag", r.p("sheetTag"));
        } else {
            JsonElement music = r.json("musicInfo");
            if (music == null || !music.isJsonObject()) {
                throw new Fail(-1, "缺少参数 musicInfo");
            }
            c = st.music(music.getAsJsonObject());
        }
        int type = shareType == 2 ? SHEET : SONG;
        message(u, r.need("toUser"), toType(r), type, c.toString(), extra(type, c));
        return null;
    }

    private Object shareContent(Req r) {
        User u = st.user(r);
        int shareType = r.i("shareType", 1);
        JsonElement content = r.json("contentInfo");
        JsonElement chapter = r.json("chapterInfo");
        JsonObject c = content != null && content.isJsonObject() ? content.getAsJsonObject().deepCopy() : new JsonObject();
        if (shareType == 2 && chapter != null && chapter.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : chapter.getAsJsonObject().entrySet()) {
                c.add(e.getKey(), e.getValue());
            }
        }
        if (s(c, "contentId").isEmpty()) {
            throw new Fail(-1, "缺少参数 contentInfo");
        }
        message(u, r.need("toUser"), toType(r), BOOK, c.toString(), extra(BOOK, c));
        return null;
    }

    // ------------------------------------------------------------------------------------------ system messages

    /** The user's system messages, oldest first, with an upgrade notice when the reported version is old. */
    private Object systemMessages(Req r) {
        User u = st.user(r);
        List<JsonObject> list = new ArrayList<>();
        for (int i = u.sysMessages.size() - 1; i >= 0; i--) {
            list.add(u.sysMessages.get(i));
        }
        JsonObject v = st.data.getAsJsonObject("appVersion");
        String mine = r.p("clientVersion");
        if (!mine.isEmpty() && AccountRoutes.compare(s(v, "version"), mine) > 0) {
            list.add(o("sysMsgType", 2, "msgSeq", 1, "createTime", Store.now(),
                    "msgBody", o("upgradeState", 0, "upgradeNotice", "新版本" + s(v, "version") + "：" + s(v, "desc"))));
        }
        int size = r.i("pageSize", 20);
        List<JsonObject> page = list.size() > size ? list.subList(list.size() - size, list.size()) : list;
        return o("sum", list.size(), "list", Store.arr(page));
    }

    private Object systemSession(Req r) {
        User u = st.user(r);
        int pending = 0;
        for (JsonObject x : u.sysMessages) {
            if (x.get("sysMsgType").getAsInt() == 1 && x.getAsJsonObject("msgBody").get("inviteState").getAsInt() == 0) {
                pending++;
            }
        }
        JsonObject last = u.sysMessages.isEmpty() ? null : u.sysMessages.get(0);
        String text = "";
        if (last != null) {
            JsonObject b = last.getAsJsonObject("msgBody");
            if (last.get("sysMsgType").getAsInt() == 1) {
                int type = Store.n(b, "inviteType", 1);
                String who = first(b, "userName", "userPhone");
                text = who + (type == 1 ? "请求添加你为好友" : type <= 3 ? "请求与你的音箱通话" : "请求使用你的音箱");
            } else {
                text = first(b, "textInfo", "upgradeNotice");
            }
        }
        JsonObject sys = o("friendId", "-1", "friendType", 1, "friendName", "系统通知", "friendRemark", "",
                "friendIcon", "", "msgType", 0, "msgContent", text, "createTime", last == null ? "" : s(last, "createTime"),
                "msgSeq", last == null ? 0 : last.get("msgSeq").getAsInt(), "memberId", u.memberId, "onOff", 1,
                "msgTag", 0, "fromUser", "-1", "mDid", "", "msgNum", pending, "msgState", pending == 0 ? 1 : 0);
        return o("sysMsg", sys, "contactCount", pending);
    }
}
