package com.ixrinia.detail;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.stubserver.Store;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.util.UserUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Detail-screen test helpers: the extras a list row puts, and the links of the server's page for a resource. */
final class DetailPages {

    private static final Pattern LINK = Pattern.compile("<a(?: id=\"([^\"]*)\")? href=\"([^\"]*)\">([^<]*)</a>");

    private static StubServer server;

    private DetailPages() {
    }

    /** The one server, without the EventBus reset that TestSupport.server() does (screens are already open). */
    static StubServer server() {
        if (server == null) server = TestSupport.server();
        return server;
    }

    static Intent extras(String id) {
        Store.Resource r = server().store.resource(id);
        String base = server().baseUrl();
        return new Intent().putExtra("uuid", r.uuid).putExtra("resources_id", r.id)
                .putExtra("info_url", base + "page/info?id=" + id).putExtra("head_img", base + "img/r" + id + ".png?v=1")
                .putExtra("src_url", base + "media/" + r.uuid + ".mp4?v=1");
    }

    /** The page URL as the screen loads it (info_url with the user's authsign). */
    static String pageUrl(String id) {
        return extras(id).getStringExtra("info_url") + "&authsign=" + UserUtils.getAuthsign();
    }

    /** The absolute URL of the first link on resource id's page whose id or text starts with key. */
    static String link(String id, String key) {
        try {
            String page = pageUrl(id);
            InputStream in = new URL(page).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            in.close();
            Matcher m = LINK.matcher(out.toString("UTF-8"));
            while (m.find()) {
                if (key.equals(m.group(1)) || m.group(3).startsWith(key)) {
                    return new URL(new URL(page), m.group(2).replace("&amp;", "&")).toString();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        fail("no link " + key + " on page " + id);
        return null;
    }

    /** The page's link reaches the screen's WebViewClient. */
    static void follow(Activity a, String url) {
        WebView web = (WebView) a.findViewById(R.id.web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    static String lastLoaded(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
    }
}
