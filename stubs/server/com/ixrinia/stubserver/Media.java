// Part of the stub API server (see StubServer): placeholder images (PNG made in code), audio (WAV made in
// code), a placeholder video file, uploaded files, and the HTML page of each resource (its info_url),
// whose links carry the "app/" + JSON commands that the detail screens read.
package com.ixrinia.stubserver;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Media {

    private static final String JS = "function cmd(o){return 'app/'+encodeURIComponent(JSON.stringify(o));}"
            + "function set(i,o,t){var a=document.getElementById(i);if(a){a.href=cmd(o);a.innerHTML=t;}}"
            + "window.jsMethod={"
            + "setPraised:function(n){set('praise',{method:'unpraise',mid:'',praise_totle:n},'已赞 '+n);},"
            + "setPraise:function(n){set('praise',{method:'praise',mid:'',praise_totle:n},'赞 '+n);},"
            + "setStared:function(){set('star',{method:'uncollect'},'已收藏');},"
            + "setStar:function(){set('star',{method:'collect'},'收藏');},"
            + "setCommentPraised:function(m,n){set('c'+m,{method:'unpraise',mid:''+m,praise_total:n},'已赞 '+n);},"
            + "setCommentPraise:function(m,n){set('c'+m,{method:'praise',mid:''+m,praise_total:n},'赞 '+n);}};";
    private static final int[] SCALE = {0, 2, 4, 5, 7, 9, 11, 12};
    private final Store s;

    Media(StubServer srv) {
        s = srv.store;
        srv.route("img/", this::image);
        srv.route("media/", this::media);
        srv.route("uploads/", r -> {
            Store.Upload up = s.uploads.get(r.path);
            return up == null ? null : new StubServer.Raw(type(up.name), up.data);
        });
        srv.route("page/", this::page);
    }

    static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "mp4": return "video/mp4";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            default: return "application/octet-stream";
        }
    }

    Object image(Req r) throws IOException {
        if (!r.path.endsWith(".png")) return null;
        String key = r.path.substring(4, r.path.length() - 4);
        boolean square = key.startsWith("u") || key.startsWith("i") && !key.startsWith("ib");
        int w = key.startsWith("c") ? 360 : square ? 120 : 320;
        int h = key.startsWith("c") ? 480 : square ? 120 : 180;
        return new StubServer.Raw("image/png", png(w, h, 0x404040 | key.hashCode() & 0x7f7f7f));
    }

    /** A solid colour with darker diagonal stripes. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = (x + y) / 24 % 2 == 0 ? rgb : rgb >> 1 & 0x7f7f7f;
                raw.write(c >> 16 & 255);
                raw.write(c >> 8 & 255);
                raw.write(c & 255);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    Object media(Req r) {
        String name = r.path.substring(6);
        Store.Resource res = s.resource(name.substring(0, Math.max(name.indexOf('.'), 0)));
        if (res == null) return null;
        if (name.endsWith(".wav")) return new StubServer.Raw("audio/wav", wav(Math.max(Integer.parseInt(res.time), 1)));
        // An MP4 container with no tracks: bytes of the right type, not a playable film.
        if (name.endsWith(".mp4")) {
            ByteBuffer b = ByteBuffer.allocate(24 + 8 + 1032);
            b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                    .put("isommp41".getBytes(StandardCharsets.US_ASCII)).putInt(8).put("free".getBytes(StandardCharsets.US_ASCII))
                    .putInt(1032).put("mdat".getBytes(StandardCharsets.US_ASCII));
            return new StubServer.Raw("video/mp4", b.array());
        }
        return null;
    }

    /** 8 kHz 8-bit mono PCM: a scale played up and down, half a second a note. */
    static byte[] wav(int seconds) {
        int rate = 8000, n = rate * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) {
            int step = i / (rate / 2) % 14;
            double f = 262 * Math.pow(2, SCALE[step < 8 ? step : 14 - step] / 12.0);
            b.put((byte) (int) (128 + 40 * Math.sin(2 * Math.PI * f * i / rate)));
        }
        return b.array();
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String cmd(Object... kv) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return "app/" + URLEncoder.encode(StubServer.GSON.toJson(m), "UTF-8");
    }

    private static String link(String href, String id, String text) {
        return "<a" + (id == null ? "" : " id=\"" + id + "\"") + " href=\"" + href + "\">" + text + "</a> ";
    }

    /** page/info?id=..&authsign=..: the resource page, showing the state of the authsign's user. */
    Object page(Req r) throws IOException {
        Store.Resource res = r.path.equals("page/info") ? s.resource(r.get("id")) : null;
        if (res == null) return null;
        boolean praised = s.praised(r.user, res), fav = s.favourite(r.user, res) != null;
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(res.title)).append("</title><script>").append(JS).append("</script></head><body><h3>")
                .append(esc(res.title)).append("</h3><p>").append(esc(res.sub)).append("</p><p>").append(esc(res.nick))
                .append(" · ").append(Store.date(res.addTime, "yyyy-MM-dd")).append("</p>");
        if (res.type.equals("13")) h.append("<p>").append(link(cmd("method", "play"), "play", "播放")).append("</p>");
        for (String img : s.imgs(res)) {
            h.append("<p><img src=\"").append(img).append("\" width=\"100%\"><br>");
            if (!res.type.equals("13")) h.append(link(cmd("method", "download", "href", img), null, "下载图片"));
            h.append("</p>");
        }
        h.append("<p>").append(esc(res.desc)).append("</p><p>");
        for (Map<String, String> i : s.idolRefs(res)) {
            h.append(link(cmd("method", "idol", "idol_id", i.get("idol_id")), null, "#" + esc(i.get("name"))));
        }
        h.append("</p><p>")
                .append(link(cmd("method", praised ? "unpraise" : "praise", "mid", "", "praise_totle", res.praise), "praise",
                        (praised ? "已赞 " : "赞 ") + res.praise))
                .append(link(cmd("method", fav ? "uncollect" : "collect"), "star", fav ? "已收藏" : "收藏"))
                .append(link(cmd("method", "share"), null, "分享"))
                .append(link(cmd("method", "comment", "title", res.title), null, "评论(" + s.commentCount(res) + ")"))
                .append("</p>");
        List<Store.Comment> hot = new ArrayList<>();
        for (Store.Comment c : s.comments) if (c.rid.equals(res.id)) hot.add(c);
        hot.sort((a, b) -> b.praise - a.praise);
        for (Store.Comment c : Store.page(hot, 1, 3)) {
            boolean cp = r.user != null && s.commentPraises.contains(r.user.uid + ":" + c.mid);
            h.append("<p>").append(esc(c.nick)).append("：").append(esc(c.content)).append(" ")
                    .append(link(cmd("method", cp ? "unpraise" : "praise", "mid", c.mid, "praise_total", c.praise), "c" + c.mid,
                            (cp ? "已赞 " : "赞 ") + c.praise)).append("</p>");
        }
        Store.Resource next = null;
        for (Store.Resource o : s.resources) {
            if (o.type.equals(res.type) && o != res && next == null) next = o;
        }
        if (next != null) h.append("<p><a href=\"info?id=").append(next.id).append("\">下一篇：").append(esc(next.title)).append("</a></p>");
        h.append("</body></html>");
        return new StubServer.Raw("text/html; charset=utf-8", h.toString().getBytes(StandardCharsets.UTF_8));
    }
}
