// Part of the stub API server (see StubServer): its in-memory state, seeded from stubs/server/seed.json,
// and the JSON views of that state that the replies use. Tests read the public fields.
package com.ixrinia.stubserver;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

    public static class User {
        public String uid, mobile, password, nickname = "", sex = "", avatar = "", regtime;
    }

    public static class Idol {
        public String id, name, age, birthday, desc, push_index;
        public boolean hot;
        public List<String> hobby = new ArrayList<>();
    }

    public static class Resource {
        public String id, type, uuid, title, sub = "", desc = "", author = "", nick = "", time = "0", word = "", version = "";
        public String uid = "0", attr = "2", head, audit = "pass", reason = "";
        public int hours, praise, imgs = 3, line = 12, collection, shares, reads;
        public long addTime;
        public List<String> tags = new ArrayList<>(), idols = new ArrayList<>(), chapters = new ArrayList<>();
        public List<String> text = new ArrayList<>(), attachments = new ArrayList<>();
    }

    public static class Special {
        public String id, title, desc, push_index;
        public List<String> resources = new ArrayList<>();
    }

    public static class Comment {
        public String mid, rid, uid = "0", nick, avatar, content;
        public int praise, hours;
        public long time;
    }

    public static class Favourite {
        public String uid, rid;
        public long time;
    }

    public static class Share {
        public String rid, url;
        public int position;
    }

    public static class Feedback {
        public String uid, content, contact;
        public List<String> attachment;
    }

    public static class Upload {
        public String uid, name, src;
        public byte[] data;
    }

    static class Version {
        String version, filename;
        int version_inner;
    }

    // seed
    public Map<String, String> typeNames;
    public List<String> contributeTypes;
    Version version;
    public List<String> hotwords = new ArrayList<>();
    public List<Idol> idols = new ArrayList<>();
    public List<Resource> resources = new ArrayList<>();
    public List<Special> specials = new ArrayList<>();
    public List<Map<String, String>> banner = new ArrayList<>(), fine = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();

    // state
    public String base;
    public final List<User> users = new ArrayList<>();
    public final Map<String, User> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, Integer> codeTypes = new HashMap<>();
    public final Set<String> praises = new HashSet<>();
    public final Set<String> commentPraises = new HashSet<>();
    public final List<Favourite> favourites = new ArrayList<>();
    public final List<Share> shares = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Resource> contributions = new ArrayList<>();
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    public final Map<String, String> chunkUploads = new HashMap<>();
    public final Map<String, Map<Integer, byte[]>> chunks = new HashMap<>();
    /** A chunk index the chunk upload answers once with HTTP 500, as a passing server error (-1: none). */
    public int failChunkOnce = -1;
    public final Map<String, Integer> pageviews = new HashMap<>();
    public final Map<String, Integer> searchCounts = new HashMap<>();
    int seq = 100;

    static Store load(String file, String base) throws IOException {
        Store s;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(in, Store.class);
        }
        s.base = base;
        long now = now();
        for (Resource r : s.resources) {
            r.uuid = "U" + (1000 + Integer.parseInt(r.id));
            r.addTime = now - r.hours * 3600L;
        }
        for (Comment c : s.comments) {
            c.mid = s.next();
            c.time = now - c.hours * 3600L;
            c.avatar = s.img("u" + Math.abs(c.nick.hashCode()));
        }
        return s;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String next() {
        return String.valueOf(++seq);
    }

    static String date(long secs, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(secs * 1000));
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    public User userByMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public Resource resource(String idOrUuid) {
        for (Resource r : resources) if (r.id.equals(idOrUuid) || r.uuid.equals(idOrUuid)) return r;
        return null;
    }

    Idol idol(String id) {
        for (Idol i : idols) if (i.id.equals(id)) return i;
        return null;
    }

    Special special(String id) {
        for (Special s : specials) if (s.id.equals(id)) return s;
        return null;
    }

    public boolean praised(User u, Resource r) {
        return u != null && praises.contains(u.uid + ":" + r.id);
    }

    public Favourite favourite(User u, Resource r) {
        if (u != null) for (Favourite f : favourites) if (f.uid.equals(u.uid) && f.rid.equals(r.id)) return f;
        return null;
    }

    int commentCount(Resource r) {
        int n = 0;
        for (Comment c : comments) if (c.rid.equals(r.id)) n++;
        return n;
    }

    String img(String key) {
        return base + "img/" + key + ".png?v=1";
    }

    String infoUrl(Resource r) {
        return base + "page/info?id=" + r.id;
    }

    String headImg(Resource r) {
        return r.head != null ? r.head : img("r" + r.id);
    }

    /** The playable file: audio for music, video for videos, else the first contributed attachment. */
    String attachment(Resource r) {
        if (r.type.equals("12") && r.attachments.isEmpty()) return base + "media/" + r.uuid + ".wav?v=1";
        if (r.type.equals("13") && r.attachments.isEmpty()) return base + "media/" + r.uuid + ".mp4?v=1";
        return r.attachments.isEmpty() ? "" : r.attachments.get(0);
    }

    List<String> imgs(Resource r) {
        List<String> l = new ArrayList<>();
        if (r.uid.equals("0")) for (int i = 0; i < r.imgs; i++) l.add(img("r" + r.id + "_" + i));
        else if (!r.type.equals("12") && !r.type.equals("13")) l.addAll(r.attachments);
        return l;
    }

    List<Map<String, String>> idolRefs(Resource r) {
        List<Map<String, String>> l = new ArrayList<>();
        for (String id : r.idols) {
            Idol i = idol(id);
            Map<String, String> m = new LinkedHashMap<>();
            m.put("idol_id", id);
            m.put("name", i == null ? "" : i.name);
            l.add(m);
        }
        return l;
    }

    private Map<String, Object> common(Resource r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resources_id", r.id);
        m.put("resources_type_id", r.type);
        m.put("title", r.title);
        m.put("sub_title", r.sub);
        m.put("head_img", headImg(r));
        m.put("describe", r.desc);
        m.put("come_from", "");
        m.put("resources_status", r.audit.equals("pass") ? "online" : r.audit);
        m.put("collection_totle", String.valueOf(r.collection));
        m.put("read_totle", String.valueOf(r.reads));
        m.put("comment_totle", String.valueOf(commentCount(r)));
        m.put("praise_totle", String.valueOf(r.praise));
        m.put("share_totle", String.valueOf(r.shares));
        m.put("uid", r.uid);
        m.put("author", r.author);
        m.put("resources_attr", r.attr);
        m.put("online", r.audit.equals("pass") ? "1" : "0");
        m.put("audit_status", r.audit);
        m.put("uuid", r.uuid);
        m.put("send_wait_online_status", r.audit);
        m.put("nickname", r.nick);
        m.put("avatar", img("u" + Math.abs(r.nick.hashCode())));
        m.put("type_name", typeNames.get(r.type));
        m.put("method", "");
        m.put("ename", "");
        m.put("chapternum", r.chapters.size());
        m.put("tags", r.tags);
        m.put("resources_idol", idolRefs(r));
        return m;
    }

    /** A resource as list rows carry it (ResourcesListResponse.DataBean and its look-alikes). */
    Map<String, Object> item(Resource r, User u) {
        Map<String, Object> m = common(r);
        m.put("add_time", r.addTime);
        m.put("attachment_src", attachment(r));
        m.put("timelong", r.time);
        m.put("version", r.version);
        m.put("info_url", infoUrl(r));
        m.put("share_url", infoUrl(r));
        m.put("imgs", imgs(r));
        m.put("resources_idol_id", r.idols);
        m.put("isPraise", praised(u, r) ? "1" : "0");
        return m;
    }

    List<Map<String, Object>> items(List<Resource> l, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Resource r : l) out.add(item(r, u));
        return out;
    }

    /** A resource as resources/info answers it (ResourceInformationResponse.DataBean). */
    Map<String, Object> info(Resource r, User u) {
        Map<String, Object> m = common(r);
        Map<String, Object> style = new LinkedHashMap<>();
        style.put("line_height", r.line);
        m.put("novel_style", style);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("word", r.word);
        content.put("src", attachment(r));
        content.put("timelong", r.time);
        m.put("content", content);
        m.put("chapter", r.chapters.isEmpty() ? "" : r.chapters.get(r.chapters.size() - 1));
        m.put("add_time", date(r.addTime, "yyyy-MM-dd"));
        m.put("update_time", date(r.addTime, "yyyy-MM-dd HH:mm:ss"));
        m.put("online_time", date(r.addTime, "yyyy-MM-dd"));
        m.put("resources_idol_id", String.join(",", r.idols));
        m.put("aduit_id", "");
        m.put("order", "0");
        m.put("video_conver_status", "1");
        m.put("h5_addtime", m.get("add_time"));
        m.put("h5_updatetime", m.get("update_time"));
        m.put("resources_idol_name", new ArrayList<>());
        m.put("isFavorite", favourite(u, r) != null ? 1 : 0);
        m.put("isPraise", praised(u, r) ? 1 : 0);
        return m;
    }

    /** An idol as IdolRecommendResponse.DataBean.HOTBean (and IdolBean) carries it. */
    Map<String, Object> idolBean(Idol i) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("idol_id", i.id);
        m.put("name", i.name);
        m.put("age", i.age);
        m.put("birthday", i.birthday);
        m.put("detai_bg_img", img("ib" + i.id));
        m.put("head_img", img("i" + i.id));
        m.put("desc", i.desc);
        m.put("idol_status", "1");
        m.put("is_hot", i.hot ? "1" : "0");
        m.put("online_time", "");
        m.put("add_time", "");
        m.put("update_time", "");
        m.put("share_url", "");
        m.put("push_index", i.push_index);
        m.put("hobby", i.hobby);
        return m;
    }

    Map<String, Object> specialBean(Special sp) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("push_index", sp.push_index);
        m.put("obj", sp.id);
        m.put("title", sp.title);
        m.put("img", img("s" + sp.id));
        return m;
    }

    /** Keeps an uploaded file; it is served back at the returned src. */
    Upload save(User u, String name, byte[] data) {
        Upload up = new Upload();
        up.uid = u == null ? "" : u.uid;
        up.name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        up.data = data;
        String path = "uploads/" + next() + "/" + up.name;
        up.src = base + path + "?v=1";
        uploads.put(path, up);
        StubServer.log("stored " + path + " (" + data.length + " bytes)");
        return up;
    }

    static Map<String, Object> attachmentBean(Upload up) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("attachmentname", up.name);
        m.put("attachmentsrc", up.src);
        m.put("attachmentsize", (up.data.length + 1023) / 1024 + "KB");
        return m;
    }
}
