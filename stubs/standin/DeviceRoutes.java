/*
 * Stand-in for the app's servers and the speaker cloud: speakers and their binding (mdevice/), speaker-side devices
 * such as megaphones (sdevice/), playback pushed to a speaker and its remote control (pushdev/), its channels
 * (hjqsheet/), settings (options/, quiet time, music share), firmware checks (upgrade/) and its AI records.
 * A plain stand-in for the speaker itself: a command changes its state and the push channel reports the change.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.ServerStandIn.Fail;
import standin.ServerStandIn.Req;
import standin.ServerStandIn.Route;
import standin.Store.Sheet;
import standin.Store.Speaker;
import standin.Store.User;

import static standin.Store.o;
import static standin.Store.s;

final class DeviceRoutes {

    /** Length of a track on the speaker (ms), as its state reports it. */
    private static final int TRACK_MS = 240000;

    private final Store st;
    /** Per main speaker (did): its own call record. */
    private final Map<String, JsonObject> ownCalls = new java.util.HashMap<>();

    DeviceRoutes(Store st) {
        this.st = st;
    }

    void register(Map<String, Route> m) {
        m.put("/musesapp/mdevice/getMdeviceInfo", this::deviceList);
        m.put("/musesapp/mdevice/getDevSheet", this::channels);
        m.put("/musesapp/mdevice/getRstInfo", r -> st.soundBoxInfo(st.mySpeaker(st.user(r), r.need("did"))));
        m.put("/musesapp/mdevice/queryDevInfo", r -> {
            User u = st.user(r);
            Speaker s = online(st.mySpeaker(u, r.need("did")));
            // asked by the cloud, the speaker reports its play list and state again (the app syncs from them)
            st.speakerChanged(s, true, false);
            return st.soundBox(u, s);
        });
        m.put("/musesapp/mdevice/addMDevicePre", this::addPre);
        m.put("/musesapp/mdevice/addMdevice", this::add);
        m.put("/musesapp/mdevice/delMdevice", this::delete);
        m.put("/musesapp/mdevice/setQuietTime", this::setQuietTime);
        m.put("/musesapp/mdevice/getQuietTime", r -> {
            Speaker s = st.mySpeaker(st.user(r), r.need("mDid"));
            return o("startTime", s.quietStart, "endTime", s.quietEnd, "isOnOff", s.quietOn, "weekDay", s.quietWeek,
                    "mDid", s.did);
        });
        m.put("/musesapp/mdevice/getDimMusicShare", r -> o("pushType", st.user(r).pushType));
        m.put("/musesapp/mdevice/setDimMusicShare", r -> {
            st.user(r).pushType = r.num("pushType");
            return null;
        });
        m.put("/musesapp/mdevice/getSdeviceInfoByMdid", r ->
                o("list", Store.arr(callList(st.mySpeaker(st.user(r), r.need("mDid"))))));
        m.put("/musesapp/mdevice/updateDeviceName", this::rename);
        m.put("/musesapp/mdevice/getDevUpgradeInfo", r -> {
            Speaker s = st.mySpeaker(st.user(r), r.need("did"));
            return o("myversion", s.version, "newversion", newestFirmware(s));
        });
        m.put("/musesapp/mdevice/setNetwork", this::setNetwork);
        m.put("/musesapp/mdevice/switchMdevice", r -> {
            User u = st.user(r);
            u.presentDid = st.mySpeaker(u, r.need("mDid")).did;
            return null;
        });
        m.put("/musesapp/mdevice/getPushPlayingList", r -> st.state(st.mySpeaker(st.user(r), r.need("did")), true));
        m.put("/musesapp/message/getDeviceState", r -> o("devState", Store.devState(st.speaker(r.need("did")))));
        m.put("/musesapp/upgrade/checkUpgrade", r -> {
            Speaker s = st.mySpeaker(st.user(r), r.need("mDid"));
            String newest = newestFirmware(s);
            return o("msgContent", newest.equals(s.version) ? "" : "音箱有新版本" + newest + "，" + firmwareDesc(),
                    "myversion", s.version, "newversion", newest);
        });
        m.put("/musesapp/options/getSettings", r -> {
            Speaker s = st.mySpeaker(st.user(r), r.need("mdid"));
            return o("awakenName", s.awakenName, "mdid", s.did);
        });
        m.put("/musesapp/options/addAwaken", this::addAwaken);

        m.put("/musesapp/sdevice/addDevicePre", this::sAddPre);
        m.put("/musesapp/sdevice/addDevice", this::sAdd);
        m.put("/musesapp/sdevice/bindDevicePre", this::sBindPre);
        m.put("/musesapp/sdevice/deviceRequest", this::sDeviceRequest);
        m.put("/musesapp/sdevice/bindDevice", this::sBindDevice);
        m.put("/musesapp/sdevice/bindUser", this::sBindUser);
        m.put("/musesapp/sdevice/updateToUserName", this::sUpdateToUserName);
        m.put("/musesapp/sdevice/delDevice", this::sDelete);
        m.put("/musesapp/sdevice/delMessager", this::sDelMessager);
        m.put("/musesapp/sdevice/getSDevInfo", this::sInfo);
        m.put("/musesapp/sdevice/updateDeviceName", r -> {
            st.user(r);
            Speaker sd = st.speaker(r.need("sDid"));
            sd.name = r.need("sDidName");
            for (JsonObject rec : records(sd)) {
                Store.put(rec, "sDidName", sd.name);
                Store.put(rec, "sDidRemark", sd.name);
            }
            return null;
        });

        m.put("/musesapp/pushdev/pushControlToDev", this::control);
        m.put("/musesapp/pushdev/pushMusics", this::pushMusics);
        m.put("/musesapp/pushdev/pushMusic", this::pushMusic);
        m.put("/musesapp/pushdev/pushContent", this::pushContent);
        m.put("/musesapp/pushdev/playOnApp", r -> {
            User u = st.user(r);
            Speaker s = online(st.mySpeaker(u, r.need("did")));
            s.playing = 0;
            s.opUser = String.valueOf(u.memberId);
            st.speakerChanged(s, false, false);
            return null;
        });

        m.put("/musesapp/hjqsheet/setSheetToChannel", this::setSheetToChannel);
        m.put("/musesapp/hjqsheet/setContentToChannel", this::setContentToChannel);
        m.put("/musesapp/hjqsheet/updateById", r -> {
            User u = st.user(r);
            Sheet sh = channelSheet(u, r);
            if (!r.has("did") && (sh.type != 2 || sh.ownerId != u.memberId)) {
                // without a speaker: a rename of one of the user's own sheets
                throw new Fail(-1, "不能修改该歌单");
            }
            sh.name = r.need("sheetName");
            sh.updateTime = Store.now();
            return o("sheetId", sh.id, "sheetName", sh.name);
        });
        m.put("/musesapp/hjqsheet/deleteMusicById", r -> {
            Sheet sh = channelSheet(st.user(r), r);
            JsonObject which = o("musicId", r.need("musicId"), "musicSource", r.p("musicSource"));
            int i = sh.indexOf(which);
            if (i < 0) {
                throw new Fail(-1, "频道内没有这首歌");
            }
            sh.songs.remove(i);
            sh.updateTime = Store.now();
            return o("sheetId", sh.id, "sheetName", sh.name);
        });
        m.put("/musesapp/hjqsheet/addMusicToSheet", r -> {
            Sheet sh = channelSheet(st.user(r), r);
            JsonElement music = r.json("musicInfo");
            if (music == null || !music.isJsonObject()) {
                throw new Fail(-1, "缺少参数 musicInfo");
            }
            if (sh.indexOf(music.getAsJsonObject()) >= 0) {
                throw new Fail(-201, "频道内音乐已存在");
            }
            sh.songs.add(st.music(music.getAsJsonObject()));
            sh.updateTime = Store.now();
            return o("sheetId", sh.id);
        });
        m.put("/musesapp/hjqsheet/addBatMusicToSheet", r -> {
            Sheet sh = channelSheet(st.user(r), r);
            int added = 0;
            for (JsonObject music : Store.objects(r.json("musicList"))) {
                if (sh.indexOf(music) < 0) {
                    sh.songs.add(st.music(music));
                    added++;
                }
            }
            if (added > 0) {
                sh.updateTime = Store.now();
            }
            return o("sheetId", sh.id, "addCount", added);
        });

        m.put("/musesapp/aiMessage/getMessageList", this::aiMessages);
    }

    // ------------------------------------------------------------------------------------------------- mdevice

    private Object deviceList(Req r) {
        User u = st.user(r);
        if (r.has("did") && u.dids.contains(r.p("did").toUpperCase(Locale.ROOT))) {
            u.presentDid = r.p("did").toUpperCase(Locale.ROOT);
        }
        if (u.presentDid.isEmpty() && !u.dids.isEmpty()) {
            u.presentDid = u.dids.get(0);
        }
        JsonArray list = new JsonArray();
        for (String did : u.dids) {
            list.add(st.soundBox(u, st.speakers.get(did)));
        }
        return o("list", list);
    }

    private Object channels(Req r) {
        Speaker s = st.mySpeaker(st.user(r), r.need("did"));
        JsonArray list = new JsonArray();
        for (int code = 1; code <= 6; code++) {
            if (code > 1 && s.channels[code - 1] == null) {
                // each channel of the speaker has its sheet from the start, empty until filled
                Sheet empty = new Sheet("H" + st.nextSeq(), "", 4, 1);
                empty.ownerId = s.ownerId;
                st.sheets.put(empty.id, empty);
                s.channels[code - 1] = empty.id;
            }
            list.add(st.channel(s, code));
        }
        return o("list", list, "did", s.did);
    }

    private Speaker online(Speaker s) {
        if (s.online == 0) {
            throw new Fail(Store.DEVICE_OFFLINE, "音箱不在线");
        }
        return s;
    }

    private static String sn(Req r) {
        String sn = r.need("sn");
        return sn.startsWith("http") ? sn.substring(sn.indexOf('?') + 1) : sn;
    }

    /** Checks a scanned speaker before it is added: unknown, not a speaker, or bound to another main user. */
    private Object addPre(Req r) {
        User u = st.user(r);
        Speaker s = st.speakerBySn(sn(r));
        if (s == null) {
            throw new Fail(120005, "未识别的设备，请扫描音箱上的二维码");
        }
        if (s.type != 1) {
            throw new Fail(-204, "只能添加音箱，请扫描音箱上的二维码");
        }
        User owner = st.users.get(s.ownerId);
        JsonObject data = o("memberPhone", owner == null ? "" : owner.phone,
                "remark", u.dids.contains(s.did) ? u.remarks.get(s.did) : "", "devOs", s.devOs, "gxFlag", false, "did", s.did);
        if (owner != null && owner != u) {
            throw new Fail(-62, "该音箱已被其他账号绑定", data);
        }
        return data;
    }

    private Object add(Req r) {
        User u = st.user(r);
        Speaker s = st.speakerBySn(sn(r));
        if (s == null) {
            throw new Fail(120005, "未识别的设备，请扫描音箱上的二维码");
        }
        User owner = st.users.get(s.ownerId);
        if (owner != null && owner != u) {
            throw new Fail(-62, "该音箱已被其他账号绑定", o("memberPhone", owner.phone, "remark", "", "devOs", s.devOs, "gxFlag", false));
        }
        st.bind(u, s, r.p("mDidRemark"));
        st.onlineChanged(s);
        return o("did", s.did, "didName", s.name, "didRemark", u.remarks.get(s.did), "firstFlag", 1);
    }

    private Object delete(Req r) {
        User u = st.user(r);
        Speaker s = st.mySpeaker(u, r.need("mDid"));
        st.unbind(u, s);
        for (JsonObject f : new ArrayList<>(u.friends.values())) {
            if (s.did.equals(s(f, "did"))) {
                u.friends.remove(SocialRoutes.key(f));
            }
        }
        return null;
    }

    private Object setQuietTime(Req r) {
        Speaker s = st.mySpeaker(st.user(r), r.need("mDid"));
        int before = Store.devState(s);
        s.quietStart = r.p("startTime");
        s.quietEnd = r.p("endTime");
        s.quietWeek = r.i("weekDay", 0);
        s.quietOn = r.i("isOnOff", 0);
        if (Store.devState(s) != before) {
            st.onlineChanged(s);
        }
        return null;
    }

    private Object rename(Req r) {
        User u = st.user(r);
        String did = r.need("did").toUpperCase(Locale.ROOT);
        if (!u.dids.contains(did)) {
            throw new Fail(-201, "音箱已被解除绑定，请重新添加音箱！");
        }
        String name = r.need("didRemark");
        u.remarks.put(did, name);
        Speaker s = st.speaker(did);
        if (s.ownerId == u.memberId) {
            s.name = name;
        }
        return null;
    }

    private String newestFirmware(Speaker s) {
        String newest = s(st.data.getAsJsonObject("speakerFirmware"), "version");
        return AccountRoutes.compare(newest, s.version) > 0 ? newest : s.version;
    }

    private String firmwareDesc() {
        return s(st.data.getAsJsonObject("speakerFirmware"), "desc");
    }

    private Object setNetwork(Req r) {
        Speaker s = st.mySpeaker(st.user(r), r.need("did"));
        s.wifiSsid = r.need("wifiSsid");
        boolean wasOffline = s.online == 0;
        s.online = 1;
        if (wasOffline) {
            st.onlineChanged(s);
        }
        return null;
    }

    private Object addAwaken(Req r) {
        Speaker s = st.mySpeaker(st.user(r), r.need("mdid"));
        String name = r.need("awakenName");
        if (name.length() < 2 || name.length() > 6) {
            throw new Fail(-1, "唤醒词需为2到6个字");
        }
        s.awakenName = name;
        st.aiRecord(s, "", "好的，以后叫我" + name + "就可以了", "setting", null, null, null);
        return null;
    }

    // ------------------------------------------------------------------------------------ sdevice (megaphones)

    /** The main speaker's own record: whom the speaker itself calls (1v1), listed first with its devices. */
    private JsonObject ownCall(Speaker main) {
        return ownCalls.computeIfAbsent(main.did, did -> o("sDid", did, "sDidName", main.name, "sDidRemark", "",
                "sDidState", Store.devState(main), "toUser", "", "toType", 0, "toUserRemark", "", "toUserName", "",
                "toUserIcon", "", "toUserState", 0));
    }

    /** The ListBean records (the speaker itself, then each speaker-side device, with whom it calls) of a main speaker. */
    private List<JsonObject> callList(Speaker main) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> recs = new ArrayList<>();
        recs.add(ownCall(main));
        recs.addAll(main.sDevices);
        for (JsonObject rec : recs) {
            Speaker sd = st.speakers.get(s(rec, "sDid"));
            Store.put(rec, "sDidState", sd == null ? 0 : Store.devState(sd));
            Store.put(rec, "sDidName", sd == null ? s(rec, "sDidName") : sd.name);
            User to = st.userById(s(rec, "toUser"));
            if (to != null && s(rec, "toType").equals("1")) {
                Store.put(rec, "toUserName", to.name);
                Store.put(rec, "toUserIcon", to.icon);
                Store.put(rec, "toUserState", 1);
            }
            list.add(rec);
        }
        return list;
    }

    /** Every record naming a speaker-side device, whatever main speaker holds it. */
    private List<JsonObject> records(Speaker sd) {
        List<JsonObject> list = new ArrayList<>();
        if (sd.type == 1) {
            list.add(ownCall(sd));
        }
        for (Speaker main : st.speakers.values()) {
            for (JsonObject rec : main.sDevices) {
                if (sd.did.equals(s(rec, "sDid"))) {
                    list.add(rec);
                }
            }
        }
        return list;
    }

    private Speaker mainOf(Speaker sd) {
        for (Speaker main : st.speakers.values()) {
            for (JsonObject rec : main.sDevices) {
                if (sd.did.equals(s(rec, "sDid"))) {
                    return main;
                }
            }
        }
        return null;
    }

    private Speaker megaphone(String did) {
        Speaker sd = st.speakers.get(did.toUpperCase(Locale.ROOT));
        if (sd == null) {
            sd = st.speakerBySn(did);
        }
        if (sd == null) {
            throw new Fail(120005, "未识别的设备");
        }
        if (sd.type != 2) {
            throw new Fail(-204, "只能添加喊话器");
        }
        return sd;
    }

    private Object sAddPre(Req r) {
        Speaker main = st.mySpeaker(st.user(r), r.need("mDid"));
        Speaker sd = megaphone(r.need("did"));
        Speaker current = mainOf(sd);
        if (current == main) {
            throw new Fail(-202, "该喊话器已添加");
        }
        if (current != null) {
            throw new Fail(-203, "该喊话器已绑定其他音箱，继续添加将解除原有绑定");
        }
        return o("did", sd.did, "didName", sd.name);
    }

    private Object sAdd(Req r) {
        Speaker main = st.mySpeaker(st.user(r), r.need("mDid"));
        Speaker sd = megaphone(r.need("did"));
        for (Speaker other : st.speakers.values()) {
            other.sDevices.removeIf(rec -> sd.did.equals(s(rec, "sDid")));
        }
        String remark = r.p("didRemark").isEmpty() ? sd.name : r.p("didRemark");
        main.sDevices.add(o("sDid", sd.did, "sDidName", sd.name, "sDidRemark", remark, "sDidState", Store.devState(sd),
                "toUser", "", "toType", 0, "toUserRemark", "", "toUserName", "", "toUserIcon", "", "toUserState", 0));
        return null;
    }

    private JsonObject record(Speaker sd) {
        List<JsonObject> recs = records(sd);
        if (recs.isEmpty()) {
            throw new Fail(-204, "当前音箱尚未被任何账号绑定，请绑定音箱后再试。");
        }
        return recs.get(0);
    }

    /** Who a megaphone may call: a user (memberId or phone) or a friend's speaker (did). */
    private Object sBindPre(Req r) {
        User u = st.user(r);
        st.mySpeaker(u, r.need("mDid"));
        JsonObject rec = record(st.speaker(r.need("sDid")));
        String toUser = r.need("toUser");
        if (toUser.equals(s(rec, "toUser"))) {
            throw new Fail(-202, "已添加该通话对象");
        }
        User to = st.userById(toUser);
        if (to != null) {
            JsonObject f = u.friends.get("1:" + to.memberId);
            return o("remark", f == null ? "" : s(f, "friendRemark"), "toUserType", 1, "did", s(rec, "sDid"));
        }
        Speaker target = st.speakerBySn(toUser);
        if (target == null || target.ownerId == 0) {
            throw new Fail(-204, "当前音箱尚未被任何账号绑定，请绑定音箱后再试。");
        }
        JsonObject f = u.friends.get("2:" + target.did);
        return o("remark", f == null ? "" : s(f, "friendRemark"), "toUserType", 2, "did", target.did);
    }

    /** Asks the owner of a speaker to let a megaphone call it: an invite (type 4, answered with /sdevice/bindDevice). */
    private Object sDeviceRequest(Req r) {
        User u = st.user(r);
        Speaker target = st.speaker(r.need("bundDid"));
        Speaker sd = st.speaker(r.need("bindDid"));
        User owner = st.users.get(target.ownerId);
        if (owner == null) {
            throw new Fail(-204, "当前音箱尚未被任何账号绑定，请绑定音箱后再试。");
        }
        if (owner == u) {
            throw new Fail(-40001, "不可与自己配对通话");
        }
        st.sysMessage(owner, 1, o("fromUser", sd.did, "inviteContent", r.p("msgContent"), "inviteSeq", st.nextSeq(),
                "userPhone", u.phone, "inviteType", 4, "userIcon", u.icon, "userName", u.name, "inviteState", 0,
                "bundDid", target.did, "bindDid", sd.did, "remark", r.p("remark")));
        return null;
    }

    /** A megaphone (bindDid) calls a speaker (bundDid) from now on; the owner's request for it is accepted. */
    private Object sBindDevice(Req r) {
        User u = st.user(r);
        Speaker sd = st.speaker(r.need("bindDid"));
        Speaker target = st.speaker(r.need("bundDid"));
        JsonObject rec = record(sd);
        for (JsonObject x : u.sysMessages) {
            JsonObject b = x.getAsJsonObject("msgBody");
            if (x.get("sysMsgType").getAsInt() == 1 && Store.n(b, "inviteType", 0) == 4
                    && sd.did.equals(s(b, "bindDid")) && target.did.equals(s(b, "bundDid"))) {
                Store.put(b, "inviteState", 1);
            }
        }
        Store.put(rec, "toUser", target.did);
        Store.put(rec, "toType", 2);
        Store.put(rec, "toUserRemark", r.p("remark"));
        Store.put(rec, "toUserName", target.name);
        Store.put(rec, "toUserState", Store.devState(target));
        return null;
    }

    /** A megaphone calls a user from now on. */
    private Object sBindUser(Req r) {
        User u = st.user(r);
        st.mySpeaker(u, r.need("mDid"));
        JsonObject rec = record(st.speaker(r.need("sDid")));
        User to = st.userById(r.need("toUser"));
        if (to == null) {
            throw new Fail(-1, "用户不存在");
        }
        JsonObject f = u.friends.get("1:" + to.memberId);
        Store.put(rec, "toUser", String.valueOf(to.memberId));
        Store.put(rec, "toType", 1);
        Store.put(rec, "toUserRemark", f == null ? "" : s(f, "friendRemark"));
        Store.put(rec, "toUserName", to.name);
        Store.put(rec, "toUserIcon", to.icon);
        Store.put(rec, "toUserState", 1);
        return null;
    }

    private Object sUpdateToUserName(Req r) {
        st.user(r);
        JsonObject rec = record(st.speaker(r.need("sDid")));
        if (!s(rec, "toUser").equals(r.p("toUser"))) {
            throw new Fail(-1, "通话对象不存在");
        }
        Store.put(rec, "toUserRemark", r.need("toUserName"));
        return null;
    }

    private Object sDelete(Req r) {
        Speaker main = st.mySpeaker(st.user(r), r.need("mDid"));
        String sDid = r.need("sDid").toUpperCase(Locale.ROOT);
        if (!main.sDevices.removeIf(rec -> sDid.equals(s(rec, "sDid")))) {
            throw new Fail(-1, "喊话器不存在");
        }
        return "ok";
    }

    private Object sDelMessager(Req r) {
        st.user(r);
        JsonObject rec = record(st.speaker(r.need("sDid")));
        for (String k : new String[]{"toUser", "toUserRemark", "toUserName", "toUserIcon"}) {
            Store.put(rec, k, "");
        }
        Store.put(rec, "toType", 0);
        Store.put(rec, "toUserState", 0);
        return "ok";
    }

    private Object sInfo(Req r) {
        st.user(r);
        Speaker sd = st.speaker(r.need("sDid"));
        JsonObject info = st.soundBoxInfo(sd);
        return o("did", sd.did, "onOff", Store.devState(sd), "didName", sd.name, "sn", sd.sn, "didSn", sd.sn,
                "type", sd.type, "devState", Store.devState(sd), "blueMasterMac", s(info, "blueMasterMac"),
                "blueMasterMacName", sd.name, "blueSlaveMac", "", "blueSlaveMacName", "");
    }

    // -------------------------------------------------------------------------------------- pushdev (playback)

    private void play(Speaker s, User u, String playid) {
        s.playid = playid;
        s.playing = s.nowPlaying() == null ? 0 : 1;
        s.current = 0;
        s.total = s.playing == 1 ? TRACK_MS : 0;
        s.opUser = String.valueOf(u.memberId);
    }

    private Object control(Req r) {
        User u = st.user(r);
        Speaker s = online(st.mySpeaker(u, r.need("did")));
        int code = r.num("controlCode");
        boolean track = false;
        if (code == 11) {
            if (s.nowPlaying() == null) {
                throw new Fail(-1, "音箱当前没有可播放的内容");
            }
            s.playing = s.playing == 1 ? 0 : 1;
        } else if (code == 12) {
            s.playing = 0;
        } else if (code == 13 || code == 14) {
            if (s.list.isEmpty()) {
                throw new Fail(-1, "音箱当前没有播放列表");
            }
            int i = Math.max(0, s.index());
            int next = code == 13 ? (i + 1) % s.list.size() : (i - 1 + s.list.size()) % s.list.size();
            play(s, u, s(s.list.get(next), "musicId"));
            track = true;
        } else if (code >= 20 && code <= 23) {
            s.playMode = code;
        } else if (code == 902 || code == 903) {
            s.volume = Math.max(0, Math.min(100, s.volume + (code == 903 ? 10 : -10)));
        } else if (code >= 10000 && code <= 10100) {
            s.current = s.total * (code - 10000) / 100;
        } else {
            throw new Fail(-1, "不支持的指令 " + code);
        }
        s.opUser = String.valueOf(u.memberId);
        st.speakerChanged(s, false, track);
        return o("controlCode", code, "playing", s.playing, "volume", s.volume, "playMode", s.playMode);
    }

    private Object pushMusics(Req r) {
        User u = st.user(r);
        Speaker s = online(st.mySpeaker(u, r.need("did")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : Store.objects(r.json("list"))) {
            list.add(st.music(m));
        }
        if (list.isEmpty()) {
            throw new Fail(-1, "播放列表为空");
        }
        s.list.clear();
        s.list.addAll(list);
        s.sourceType = 1;
        s.contentId = "";
        if (r.has("playMode")) {
            s.playMode = r.i("playMode", s.playMode);
        }
        String playid = r.has("playingMusicId") ? r.p("playingMusicId")
                : s(list.get(Math.max(0, Math.min(list.size() - 1, r.i("fromPosition", 0)))), "musicId");
        play(s, u, playid);
        if (s.nowPlaying() == null) {
            play(s, u, s(list.get(0), "musicId"));
        }
        st.speakerChanged(s, true, true);
        JsonObject now = s.nowPlaying();
        st.aiRecord(s, "", "正在为您播放" + s(now, "musicName"), "music", s(now, "musicName"), s(now, "singer"), s(now, "musicPic"));
        return null;
    }

    /** One song to the speaker: put after the playing one and (playFlag 1) played now. */
    private Object pushMusic(Req r) {
        User u = st.user(r);
        Speaker s = online(st.mySpeaker(u, r.need("did")));
        JsonElement sent = r.json("musicInfo");
        if (sent == null || !sent.isJsonObject()) {
            throw new Fail(-1, "缺少参数 musicInfo");
        }
        JsonObject music = st.music(sent.getAsJsonObject());
        if (s.sourceType != 1) {
            s.list.clear();
            s.sourceType = 1;
            s.contentId = "";
        }
        for (int i = 0; i < s.list.size(); i++) {
            if (Store.sameMusic(s.list.get(i), music)) {
                s.list.remove(i);
                break;
            }
        }
        s.list.add(Math.max(0, s.index() + 1), music);
        boolean now = !"0".equals(r.p("playFlag"));
        if (now || s.nowPlaying() == null) {
            play(s, u, s(music, "musicId"));
        }
        st.speakerChanged(s, true, now);
        if (now) {
            st.aiRecord(s, "", "正在为您播放" + s(music, "musicName"), "music", s(music, "musicName"), s(music, "singer"),
                    s(music, "musicPic"));
        }
        return null;
    }

    /** A book to the speaker: all its chapters as the play list, from the asked chapter. */
    private Object pushContent(Req r) {
        User u = st.user(r);
        Speaker s = online(st.mySpeaker(u, r.need("did")));
        JsonElement content = r.json("contentInfo");
        JsonElement chapter = r.json("chapterInfo");
        String contentId = content != null && content.isJsonObject() ? s(content.getAsJsonObject(), "contentId") : "";
        if (contentId.isEmpty() && chapter != null && chapter.isJsonObject()) {
            contentId = s(chapter.getAsJsonObject(), "contentId");
        }
        JsonObject book = st.book(contentId);
        s.list.clear();
        for (int n = 1; n <= Store.n(book, "chapters", 0); n++) {
            s.list.add(st.chapterMusic(book, n));
        }
        s.sourceType = 2;
        s.contentId = contentId;
        if (r.has("playMode")) {
            s.playMode = r.i("playMode", s.playMode);
        }
        String playid = r.p("playingChapterId");
        if (playid.isEmpty() && chapter != null && chapter.isJsonObject()) {
            playid = s(chapter.getAsJsonObject(), "chapterId");
        }
        if (playid.isEmpty()) {
            playid = s(s.list.get(Math.max(0, Math.min(s.list.size() - 1, r.i("fromPosition", 0)))), "musicId");
        }
        play(s, u, playid);
        if (s.nowPlaying() == null) {
            play(s, u, s(s.list.get(0), "musicId"));
        }
        st.speakerChanged(s, true, true);
        st.aiRecord(s, "", "正在为您播放" + s(book, "contentName"), "book", s(book, "contentName"),
                s(s.nowPlaying(), "musicName"), st.bookPic(contentId));
        return null;
    }

    // ------------------------------------------------------------------------------------------------ channels

    private Sheet channelSheet(User u, Req r) {
        Sheet sh = st.sheet(r.need("sheetId"));
        if (r.has("did")) {
            Speaker s = st.mySpeaker(u, r.p("did"));
            boolean found = false;
            for (String id : s.channels) {
                found |= sh.id.equals(id);
            }
            if (!found) {
                throw new Fail(-1, "该歌单不在音箱的频道中");
            }
        }
        if (sh.type == 5) {
            throw new Fail(-1, "不能修改该歌单");
        }
        return sh;
    }

    private int channelCode(Req r) {
        int code = r.i("channelCode", 0);
        if (code < 2 || code > 6) {
            throw new Fail(-1, code == 1 ? "收藏频道不能替换" : "频道不存在");
        }
        return code;
    }

    /** A sheet (a copy of the sent one and its songs) becomes a channel of the speaker. */
    private Object setSheetToChannel(Req r) {
        User u = st.user(r);
        Speaker s = st.mySpeaker(u, r.need("did"));
        int code = channelCode(r);
        JsonElement info = r.json("sheetInfo");
        JsonObject sent = info != null && info.isJsonObject() ? info.getAsJsonObject() : new JsonObject();
        Sheet sh = new Sheet("H" + st.nextSeq(), s(sent, "sheetName").isEmpty() ? "频道" + (code - 1) : s(sent, "sheetName"), 4, 1);
        sh.pic = s(sent, "sheetPic");
        sh.ownerId = u.memberId;
        List<JsonObject> songs = Store.objects(r.json("musicList"));
        if (songs.isEmpty() && st.sheets.containsKey(s(sent, "sheetId"))) {
            songs = st.sheets.get(s(sent, "sheetId")).songs;
        }
        for (JsonObject m : songs) {
            if (sh.indexOf(m) < 0) {
                sh.songs.add(st.music(m));
            }
        }
        if (sh.pic.isEmpty() && !sh.songs.isEmpty()) {
            sh.pic = s(sh.songs.get(0), "musicPic");
        }
        st.sheets.put(sh.id, sh);
        s.channels[code - 1] = sh.id;
        return o("sheetId", sh.id, "sheetName", sh.name, "channelCode", code);
    }

    /** A book becomes a channel of the speaker (sheet source 2, its chapters as songs). */
    private Object setContentToChannel(Req r) {
        User u = st.user(r);
        Speaker s = st.mySpeaker(u, r.need("did"));
        int code = channelCode(r);
        JsonElement info = r.json("contentInfo");
        JsonObject book = st.book(info != null && info.isJsonObject() ? s(info.getAsJsonObject(), "contentId") : "");
        Sheet sh = new Sheet("H" + st.nextSeq(), s(book, "contentName"), 4, 2);
        sh.pic = st.bookPic(s(book, "contentId"));
        sh.ownerId = u.memberId;
        for (int n = 1; n <= Store.n(book, "chapters", 0); n++) {
            sh.songs.add(st.chapterMusic(book, n));
        }
        st.sheets.put(sh.id, sh);
        s.channels[code - 1] = sh.id;
        return o("sheetId", sh.id, "channelCode", code);
    }

    // ---------------------------------------------------------------------------------------------- AI records

    /** The user's AI records, newest first, from msgIndex down (0: from the newest). */
    private Object aiMessages(Req r) {
        User u = st.user(r);
        int from = r.i("msgIndex", 0);
        int size = r.i("pageSize", 20);
        JsonArray list = new JsonArray();
        for (JsonObject rec : u.aiRecords) {
            if ((from <= 0 || rec.get("msgIndex").getAsInt() <= from) && list.size() < size) {
                list.add(rec);
            }
        }
        return o("contentList", list, "sum", u.aiRecords.size());
    }
}
