/*
 * Robolectric tests of content sharing from the web page screen. ContentShareModule asks the stub
 * server for a resource's share data and shows a dialog whose buttons send to WeChat chat, WeChat
 * moments or Weibo. The WeChat part reads the last request recorded by the SDK factory. The Weibo
 * part collects the entry and response intents, replays them into SinaEntryActivity and checks
 * that the server counts the share. Two shorter tests cover an unknown id, and the page's own URL
 * loading and its close button.
 */
package com.ixrinia.comments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ixrinia.R;
import com.ixrinia.TestSupport;
import com.ixrinia.activity.WebActivity;
import com.ixrinia.share.ContentShareModule;
import com.ixrinia.stubserver.Store;
import com.ixrinia.stubserver.StubServer;
import com.ixrinia.wbapi.SinaEntryActivity;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.ixrinia.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static WebActivity web(String url) {
        return Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    private static Dialog share(Activity a, String id) {
        // Remembers the current dialog so the wait below only accepts a newly shown one.
        final Dialog before = ShadowDialog.getLatestDialog();
        new ContentShareModule(a).requestContentShare(id, 1);
        waitUntil("share dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void wechatAndWeiboGetTheServersPage() {
        String url = server.baseUrl() + "page/info?id=5";
        Store.Resource res = server.store.resource("5");
        final WebActivity a = web(url);
        // The same resource is shared twice, once per WeChat button, each time from a fresh
        // dialog.
        for (int id : new int[]{R.id.weixin, R.id.pengyouquan}) {
            final BaseReq before = WXAPIFactory.getLastReq();
            share(a, "5").findViewById(id).performClick();
            waitUntil("wechat request", () -> WXAPIFactory.getLastReq() != before);
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
            // weixin maps to a chat session, pengyouquan to the timeline.
            assertEquals(id == R.id.weixin ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
            // The shared link is the page URL the activity was opened with, while title and
            // description come from the stored resource.
            assertEquals(url, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals(res.title, req.message.title);
            assertEquals(res.desc, req.message.description);
        }

        // Share count before the Weibo share, to check it rises by exactly one.
        final int shares = res.shares;
        final BaseRequest before = WeiboShareSDK.getLastRequest();
        share(a, "5").findViewById(R.id.weibo).performClick();
        waitUntil("weibo request", () -> WeiboShareSDK.getLastRequest() != before);
        final List<Intent> started = new ArrayList<>();
        waitUntil("entry and response intents", () -> {
            // Each poll moves the main looper on 100 ms so delayed starts run, then drains every
            // started intent into the list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) started.add(i);
            return started.size() == 2;
        });
        Intent entry = null, response = null;
        for (Intent i : started) {
            // The intent with an error-code extra is the SDK response; the other is the one for
            // the entry activity.
            if (i.hasExtra(WeiboShareSDK.EXTRA_RESP_ERRCODE)) response = i;
            else entry = i;
        }
        assertNotNull(response);
        assertEquals(SinaEntryActivity.class.getName(), entry.getComponent().getClassName());
        ActivityController<SinaEntryActivity> sina = Robolectric.buildActivity(SinaEntryActivity.class, entry).setup();
        // The response arrives as a new intent to the running entry activity, which toasts success
        // and finishes.
        sina.newIntent(response);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sina.get().isFinishing());
        waitUntil("share counted", () -> res.shares == shares + 1);
        Store.Share last = server.store.shares.get(server.store.shares.size() - 1);
        assertEquals("5", last.rid);
        assertEquals(3, last.position);
        assertEquals(url, last.url);
    }

    @Test
    public void unknownShareIdShowsTheServersMessage() {
        // A share id the store lacks; the expected toast text is the server's message.
        new ContentShareModule(web(server.baseUrl() + "page/info?id=1")).requestContentShare("9999", 1);
        waitUntil("toast", () -> "分享的资源不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void webPageLoadsItsUrlAndBtnleftCloses() {
        String url = server.baseUrl() + "page/info?id=1";
        WebActivity a = web(url);
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        a.findViewById(R.id.btnleft).performClick();
        assertTrue(a.isFinishing());
    }
}
