// Part of the stub API server (see StubServer): resource lists and details, chapters, comments,
// praise, favourites and shares.
package com.ixrinia.stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixrinia.stubserver.StubServer.fail;
import static com.ixrinia.stubserver.StubServer.noLogin;
import static com.ixrinia.stubserver.StubServer.ok;

class ResourceApi {

    private final Store s;

    ResourceApi(StubServer srv) {
        s = srv.store;
        srv.route("resources/lists", this::lists);
        srv.route("resources/info", this::info);
        srv.route("resources/type", this::types);
        srv.route("resources/share", this::share);
        srv.route("resources/getChapterList", this::chapterList);
        srv.route("resources/getChapterInfo", this::chapterInfo);
        srv.route("resources/getComment", this::comments);
        srv.route("acresources/setComment", this::setComment);
        srv.route("acresources/setCommentPraise", this::setCommentPraise);
        srv.route("acresources/setPraise", this::setPraise);
        srv.route("acresources/setFavorite", this::setFavorite);
        srv.route("acresources/getFavoriteResources", this::favourites);
        srv.route("acresources/cancelFavorites", this::cancelFavorites);
    }

    static List<Store.Resource> sorted(List<Store.Resource> l, String sort) {
        l.sort((a, b) -> "hot".equals(sort) && a.praise != b.praise ? b.praise - a.praise : Long.compare(b.addTime, a.addTime));
        return l;
    }

    Object lists(Req r) {
        String type = r.get("resources_type_id"), attr = r.get("resources_attr");
        List<Store.Resource> l = new ArrayList<>();
        for (Store.Resource res : s.resources) {
            if ((type.equals("0") || type.equals(res.type)) && (attr.equals("0") || attr.isEmpty() || attr.equals(res.attr))) l.add(res);
        }
        return ok("获取成功", s.items(Store.page(sorted(l, r.get("sort")), r.num("page", 1), 10), r.user));
    }

    Object info(Req r) {
        Store.Resource res = s.resource(r.get("uuid"));
        if (res == null) return fail("1", "资源不存在");
        // NetClient URL-encodes searchkey before Retrofit encodes it again.
        String key = Req.decode(r.get("searchkey")).trim();
        if (!key.isEmpty()) s.searchCounts.merge(key, 1, Integer::sum);
        res.reads++;
        return ok("获取成功", s.info(res, r.user));
    }

    Object types(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (String id : s.contributeTypes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("resources_type_id", id);
            m.put("type_name", s.typeNames.get(id));
            l.add(m);
        }
        return ok("获取成功", l);
    }

    Object share(Req r) {
        Store.Resource res = s.resource(r.get("resources_id"));
        if (res == null) return fail("1", "资源不存在");
        Store.Share sh = new Store.Share();
        sh.rid = res.id;
        sh.position = r.num("position", 0);
        sh.url = r.get("url");
        s.shares.add(sh);
        res.shares++;
        return ok("分享成功", null);
    }

    Object chapterList(Req r) {
        Store.Resource res = s.resource(r.get("uuid"));
        if (res == null) return fail("1", "资源不存在");
        List<Map<String, Object>> l = new ArrayList<>();
        for (int i = 0; i < res.chapters.size(); i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chapter", i + 1);
            m.put("title", res.chapters.get(i));
            l.add(m);
        }
        return ok("获取成功", l);
    }

    Object chapterInfo(Req r) {
        Store.Resource res = s.resource(r.get("uuid"));
        int ch = r.num("chapter", 0);
        if (res == null) return fail("1", "资源不存在");
        if (ch < 1 || ch > res.chapters.size()) return fail("1", "章节不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", res.chapters.get(ch - 1));
        List<String> imgs = new ArrayList<>();
        StringBuilder content = new StringBuilder();
        if (res.text.isEmpty()) {
            for (int i = 0; i < 4; i++) imgs.add(s.img("c" + res.uuid + "_" + ch + "_" + i));
        } else {
            // Each paragraph runs through the novel's sentences from its own starting point.
            for (int p = 0; content.length() < 2400; p++) {
                content.append("<p>&nbsp;&nbsp;&nbsp;&nbsp;");
                for (int k = 0; k < res.text.size(); k++) content.append(res.text.get((p + ch + k) % res.text.size()));
                content.append("</p>");
            }
        }
        m.put("content", content.toString());
        m.put("imgs", imgs);
        return ok("获取成功", m);
    }

    Object comments(Req r) {
        Store.Resource res = s.resource(r.get("resources_id"));
        if (res == null) return fail("1", "资源不存在");
        List<Store.Comment> l = new ArrayList<>();
        for (Store.Comment c : s.comments) if (c.rid.equals(res.id)) l.add(c);
        boolean hot = "hot".equals(r.get("sort"));
        l.sort((a, b) -> hot && a.praise != b.praise ? b.praise - a.praise : Long.compare(b.time, a.time) != 0
                ? Long.compare(b.time, a.time) : Integer.parseInt(b.mid) - Integer.parseInt(a.mid));
        List<Map<String, Object>> lists = new ArrayList<>();
        for (Store.Comment c : Store.page(l, r.num("page", 1), 10)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("mid", c.mid);
            m.put("isPraise", r.user != null && s.commentPraises.contains(r.user.uid + ":" + c.mid) ? "1" : "0");
            m.put("avatar", c.avatar);
            m.put("nickname", c.nick);
            m.put("content", c.content);
            m.put("add_time", c.time);
            m.put("praise_total", String.valueOf(c.praise));
            lists.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", String.valueOf(l.size()));
        data.put("lists", lists);
        return ok("获取成功", data);
    }

    Object setComment(Req r) {
        if (r.user == null) return noLogin();
        Store.Resource res = s.resource(r.get("resources_id"));
        if (res == null) return fail("1", "资源不存在");
        if (r.get("content").trim().isEmpty()) return fail("1", "评论不能为空");
        Store.Comment c = new Store.Comment();
        c.mid = s.next();
        c.rid = res.id;
        c.uid = r.user.uid;
        c.nick = r.user.nickname.isEmpty() ? "用户" + r.user.mobile.substring(7) : r.user.nickname;
        c.avatar = r.user.avatar.isEmpty() ? s.img("u" + r.user.uid) : r.user.avatar;
        c.content = r.get("content");
        c.time = Store.now();
        s.comments.add(c);
        return ok("评论成功", null);
    }

    Object setCommentPraise(Req r) {
        if (r.user == null) return noLogin();
        Store.Comment c = null;
        for (Store.Comment x : s.comments) if (x.mid.equals(r.get("mid"))) c = x;
        if (c == null) return fail("1", "评论不存在");
        String key = r.user.uid + ":" + c.mid;
        if (r.get("type").equals("cancel")) {
            if (!s.commentPraises.remove(key)) return fail("1", "还没有点赞");
            c.praise--;
            return ok("取消点赞成功", null);
        }
        if (!s.commentPraises.add(key)) return fail("1", "已经赞过了");
        c.praise++;
        return ok("点赞成功", null);
    }

    Object setPraise(Req r) {
        if (r.user == null) return noLogin();
        Store.Resource res = s.resource(r.get("resources_id"));
        if (res == null) return fail("1", "资源不存在");
        String key = r.user.uid + ":" + res.id;
        if (r.get("type").equals("cancel")) {
            if (!s.praises.remove(key)) return fail("1", "还没有点赞");
            res.praise--;
            return ok("取消点赞成功", null);
        }
        if (!s.praises.add(key)) return fail("1", "已经赞过了");
        res.praise++;
        return ok("点赞成功", null);
    }

    Object setFavorite(Req r) {
        if (r.user == null) return noLogin();
        Store.Resource res = s.resource(r.get("resources_id"));
        if (res == null) return fail("1", "资源不存在");
        Store.Favourite f = s.favourite(r.user, res);
        if (r.get("type").equals("cancel")) {
            if (f == null) return fail("1", "还没有收藏");
            s.favourites.remove(f);
            res.collection--;
            return ok("取消收藏成功", null);
        }
        if (f != null) return fail("1", "已经收藏过了");
        f = new Store.Favourite();
        f.uid = r.user.uid;
        f.rid = res.id;
        f.time = Store.now();
        s.favourites.add(f);
        res.collection++;
        return ok("收藏成功", null);
    }

    Object favourites(Req r) {
        if (r.user == null) return noLogin();
        List<Store.Resource> l = new ArrayList<>();
        for (int i = s.favourites.size() - 1; i >= 0; i--) {
            Store.Favourite f = s.favourites.get(i);
            if (f.uid.equals(r.user.uid)) l.add(s.resource(f.rid));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", String.valueOf(l.size()));
        data.put("list", s.items(Store.page(l, r.num("page", 1), 10), r.user));
        return ok("获取成功", data);
    }

    Object cancelFavorites(Req r) {
        if (r.user == null) return noLogin();
        List<String> ids = UserApi.jsonList(r.get("resources_ids"));
        if (ids == null || ids.isEmpty()) return fail("1", "请选择要取消的收藏");
        for (Iterator<Store.Favourite> it = s.favourites.iterator(); it.hasNext(); ) {
            Store.Favourite f = it.next();
            if (f.uid.equals(r.user.uid) && ids.contains(f.rid)) {
                it.remove();
                s.resource(f.rid).collection--;
            }
        }
        return ok("取消收藏成功", null);
    }
}
