// Part of the stub API server (see StubServer): contribution uploads (single files and numbered chunks),
// contributions awaiting review, and the user's contribution list.
package com.ixrinia.stubserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.ixrinia.stubserver.StubServer.fail;
import static com.ixrinia.stubserver.StubServer.noLogin;
import static com.ixrinia.stubserver.StubServer.ok;

class UploadApi {

    /** Audit status asked for by getUserResources: 0 = all. */
    private static final String[] STATUS = {null, "auditing", "pass", "refuse"};
    private final Store s;

    UploadApi(StubServer srv) {
        s = srv.store;
        srv.route("acresources/initpartupload", this::initPartUpload);
        srv.route(StubServer.UPLOAD_PATH, this::chunk);
        srv.route("acresources/updateattachment", this::attachment);
        srv.route("acresources/deliver", this::deliver);
        srv.route("acresources/getUserResources", this::userResources);
    }

    private boolean badType(String type) {
        return !s.contributeTypes.contains(type);
    }

    Object initPartUpload(Req r) {
        if (r.user == null) return noLogin();
        if (badType(r.get("resources_type_id"))) return fail("1", "资源类型有误");
        String id = "up" + s.next() + Long.toHexString(System.nanoTime());
        s.chunkUploads.put(id, r.user.uid);
        s.chunks.put(id, new TreeMap<Integer, byte[]>());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uploadId", id);
        return ok("获取成功", data);
    }

    /** One numbered chunk of an upload id; the chunks are joined into one file once all have come. */
    Object chunk(Req r) {
        if (r.user == null) {
            Map<String, Object> m = noLogin();
            m.put("result", "-1001");
            return m;
        }
        String id = r.get("uploadId");
        Req.Part f = r.files.get("file");
        int chunk = r.num("chunk", -1), total = r.num("chunks", 0);
        Map<String, Object> m;
        if (!r.user.uid.equals(s.chunkUploads.get(id))) m = fail("1", "上传任务不存在");
        else if (f == null || chunk < 0 || chunk >= total) m = fail("1", "分片参数有误");
        else if (chunk == s.failChunkOnce) {
            s.failChunkOnce = -1;
            throw new IllegalStateException("chunk " + chunk + " refused once");
        }
        else {
            Map<Integer, byte[]> parts = s.chunks.get(id);
            parts.put(chunk, f.data);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("attachmentsrc", "");
            if (parts.size() == total) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (byte[] b : parts.values()) out.write(b, 0, b.length);
                data = Store.attachmentBean(s.save(r.user, id + ".mp4", out.toByteArray()));
                parts.clear();
            }
            m = ok("上传成功", data);
        }
        m.put("result", m.get("errorCode"));
        return m;
    }

    Object attachment(Req r) {
        if (r.user == null) return noLogin();
        if (badType(r.get("resources_type_id"))) return fail("1", "资源类型有误");
        Req.Part f = r.files.get("file");
        if (f == null) return fail("1", "请选择文件");
        return ok("上传成功", Store.attachmentBean(s.save(r.user, f.name, f.data)));
    }

    Object deliver(Req r) {
        if (r.user == null) return noLogin();
        String type = r.get("resources_type_id"), title = r.get("title").trim();
        List<String> tags = UserApi.jsonList(r.get("tags")), idols = UserApi.jsonList(r.get("idol_id"));
        List<String> files = UserApi.jsonList(r.get("attachment_src"));
        if (badType(type)) return fail("1", "资源类型有误");
        if (title.isEmpty()) return fail("1", "标题不能为空");
        if (tags == null || idols == null || files == null) return fail("1", "参数格式有误");
        if (files.isEmpty()) return fail("1", "附件不能为空");
        Store.Resource c = new Store.Resource();
        c.id = s.next();
        c.uuid = "U" + c.id;
        c.type = type;
        c.attr = r.get("resources_attr");
        c.title = title;
        c.sub = r.get("sub_title");
        c.desc = r.get("desc");
        c.tags = tags;
        c.idols = idols;
        c.attachments = files;
        c.head = r.get("head_img").isEmpty() ? files.get(0) : r.get("head_img");
        c.uid = r.user.uid;
        c.author = c.nick = r.user.nickname;
        c.audit = "auditing";
        c.addTime = Store.now();
        s.contributions.add(c);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("resources_id", c.id);
        return ok("投稿成功，请等待审核", data);
    }

    Object userResources(Req r) {
        if (r.user == null) return noLogin();
        int status = r.num("status", 0);
        if (status < 0 || status >= STATUS.length) return fail("1", "状态有误");
        List<Store.Resource> l = new ArrayList<>();
        for (int i = s.contributions.size() - 1; i >= 0; i--) {
            Store.Resource c = s.contributions.get(i);
            if (c.uid.equals(r.user.uid) && (status == 0 || STATUS[status].equals(c.audit))) l.add(c);
        }
        List<Store.Resource> page = Store.page(l, r.num("page", 1), 10);
        List<Map<String, Object>> out = s.items(page, r.user);
        for (int i = 0; i < page.size(); i++) {
            if (!page.get(i).audit.equals("refuse")) continue;
            Map<String, Object> why = new LinkedHashMap<>();
            why.put("reason_id", "1");
            why.put("content", page.get(i).reason);
            out.get(i).put("no_audit_reason", why);
        }
        return ok("获取成功", out);
    }
}
