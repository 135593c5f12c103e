// Part of the stub API server (see StubServer): home recommendations, idols, themes, search, share
// links, app version and image.
package com.ixrinia.stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixrinia.stubserver.StubServer.fail;
import static com.ixrinia.stubserver.StubServer.ok;

class PublicApi {

    private final Store s;

    PublicApi(StubServer srv) {
        s = srv.store;
        srv.route("publics/indexRecommend", this::recommend);
        srv.route("publics/pageview", this::pageview);
        srv.route("publics/getHotSearchWord", this::hotWords);
        srv.route("publics/searchTypeNum", this::searchTypeNum);
        srv.route("publics/search", this::search);
        srv.route("publics/getshareurl", this::shareUrl);
        srv.route("publics/getAppVersion", r -> ok("获取成功", s.version));
        srv.route("publics/getappimage", this::appImage);
        srv.route("idol/recommend", this::idolRecommend);
        srv.route("idol/lists", this::idolList);
        srv.route("idol/info", this::idolInfo);
        srv.route("idol/getIdolResources", this::idolResources);
        srv.route("resources/special", this::themes);
        srv.route("resources/specialinfo", this::themeInfo);
    }

    /** A type "1" entry: a resource with its info block. */
    private Map<String, Object> pushed(Map<String, String> seed, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("push_index", seed.get("push_index"));
        m.put("type", type);
        m.put("obj", seed.get("obj"));
        m.put("resources_type_id", "");
        m.put("uuid", "");
        Store.Resource r = type.equals("1") ? s.resource(seed.get("obj")) : null;
        if (r != null) {
            m.put("resources_type_id", r.type);
            m.put("uuid", r.uuid);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("info_url", s.infoUrl(r));
            info.put("head_img", s.headImg(r));
            info.put("attachment_src", s.attachment(r));
            m.put("info", info);
        }
        return m;
    }

    Object recommend(Req req) {
        List<Map<String, Object>> banner = new ArrayList<>(), hot = new ArrayList<>(), fine = new ArrayList<>(), special = new ArrayList<>();
        for (Map<String, String> b : s.banner) {
            Map<String, Object> m = pushed(b, b.get("type"));
            String obj = b.get("obj");
            if (b.get("type").equals("4") && !obj.startsWith("http")) m.put("obj", s.base + obj);
            m.put("img", s.img("b" + b.get("push_index")));
            banner.add(m);
        }
        for (Store.Idol i : s.idols) {
            if (!i.hot) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("idol_id", i.id);
            m.put("name", i.name);
            m.put("head_img", s.img("i" + i.id));
            m.put("push_index", i.push_index);
            hot.add(m);
        }
        for (Map<String, String> f : s.fine) {
            Store.Resource r = s.resource(f.get("obj"));
            Map<String, Object> m = pushed(f, "1");
            m.put("title", r.title);
            m.put("desc", r.desc);
            m.put("pushtime", Store.date(r.addTime, "yyyy-MM-dd"));
            m.put("praise_totle", String.valueOf(r.praise));
            m.put("comment_totle", String.valueOf(s.commentCount(r)));
            List<String> img = new ArrayList<>();
            for (int i = 0; i < 3; i++) img.add(s.img("r" + r.id + "_" + i));
            m.put("img", img);
            fine.add(m);
        }
        for (Store.Special sp : s.specials) special.add(s.specialBean(sp));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("BANNER", banner);
        data.put("HOT", hot);
        data.put("FINE", fine);
        data.put("SPECIAL", special);
        return ok("获取成功", data);
    }

    Object pageview(Req r) {
        if (r.get("push_index").isEmpty()) return fail("1", "参数错误");
        s.pageviews.merge(r.get("push_index"), 1, Integer::sum);
        return ok("统计成功", null);
    }

    Object hotWords(Req r) {
        List<String> words = new ArrayList<>(s.hotwords);
        for (String k : s.searchCounts.keySet()) if (!words.contains(k)) words.add(k);
        words.sort((a, b) -> s.searchCounts.getOrDefault(b, 0) - s.searchCounts.getOrDefault(a, 0));
        return ok("获取成功", Store.page(words, 1, 10));
    }

    private List<Store.Resource> matches(String keyword, String type) {
        List<Store.Resource> l = new ArrayList<>();
        for (Store.Resource r : s.resources) {
            if (r.title.contains(keyword) && (type.isEmpty() || type.equals("0") || type.equals(r.type))) l.add(r);
        }
        return l;
    }

    Object searchTypeNum(Req r) {
        String key = r.get("keyword").trim();
        if (key.isEmpty()) return fail("1", "请输入关键词");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map.Entry<String, String> t : s.typeNames.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("resources_type_id", t.getKey());
            m.put("type_name", t.getValue());
            m.put("num", String.valueOf(matches(key, t.getKey()).size()));
            l.add(m);
        }
        return ok("获取成功", l);
    }

    Object search(Req r) {
        String key = r.get("keyword").trim();
        if (key.isEmpty()) return fail("1", "请输入关键词");
        int page = r.num("page", 1);
        if (page <= 1) s.searchCounts.merge(key, 1, Integer::sum);
        List<Store.Resource> l = ResourceApi.sorted(matches(key, r.get("resources_type_id")), "new");
        return ok("获取成功", s.items(Store.page(l, page, 10), r.user));
    }

    Object shareUrl(Req r) {
        Store.Resource res = s.resource(r.get("id"));
        if (res == null) return fail("1", "分享的资源不存在");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", s.infoUrl(res));
        m.put("title", res.title);
        m.put("describe", res.desc);
        m.put("head_img", s.headImg(res));
        return ok("获取成功", m);
    }

    Object appImage(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("img", s.img("app"));
        return ok("获取成功", m);
    }

    private List<Store.Resource> ofIdol(String id, String sort) {
        List<Store.Resource> l = new ArrayList<>();
        for (Store.Resource r : s.resources) if (r.idols.contains(id)) l.add(r);
        return ResourceApi.sorted(l, sort);
    }

    Object idolRecommend(Req r) {
        Store.Idol today = s.idols.get(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % s.idols.size());
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("idol", s.idolBean(today));
        t.put("resources", s.items(Store.page(ofIdol(today.id, "hot"), 1, 6), r.user));
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Store.Idol i : s.idols) if (i.hot) hot.add(s.idolBean(i));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TODAY", t);
        data.put("HOT", hot);
        return ok("获取成功", data);
    }

    Object idolList(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Store.Idol i : Store.page(s.idols, r.num("page", 1), 10)) l.add(s.idolBean(i));
        return ok("获取成功", l);
    }

    Object idolInfo(Req r) {
        Store.Idol i = s.idol(r.get("idol_id"));
        return i == null ? fail("1", "偶像不存在") : ok("获取成功", s.idolBean(i));
    }

    Object idolResources(Req r) {
        Store.Idol i = s.idol(r.get("idol_id"));
        if (i == null) return fail("1", "偶像不存在");
        return ok("获取成功", s.items(Store.page(ofIdol(i.id, r.get("sort")), r.num("page", 1), 10), r.user));
    }

    Object themes(Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Store.Special sp : Store.page(s.specials, r.num("page", 1), 10)) l.add(s.specialBean(sp));
        return ok("获取成功", l);
    }

    Object themeInfo(Req r) {
        Store.Special sp = s.special(r.get("sid"));
        if (sp == null) return fail("1", "专题不存在");
        List<Store.Resource> l = new ArrayList<>();
        for (String id : sp.resources) l.add(s.resource(id));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", sp.title);
        m.put("img", s.img("s" + sp.id));
        m.put("desc", sp.desc);
        m.put("resources", s.items(l, r.user));
        return ok("获取成功", m);
    }
}
