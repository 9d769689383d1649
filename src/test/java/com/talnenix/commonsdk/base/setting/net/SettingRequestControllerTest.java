/*
 * Runs SettingRequestController.requestSetting against a MockWebServer under Robolectric, checking
 * the posted form, the parsed answer, the error and refusal paths, and printLog's output. The
 * server is bound to the port of the base URL in the basic config, because the controller's
 * Retrofit is built from that URL; each test queues a response, makes the request and reads the
 * listener's answer from a queue.
 */
package com.talnenix.commonsdk.base.setting.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.talnenix.commonsdk.base.constans.BaseConstans;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.TalnenixPropertiesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

@RunWith(RobolectricTestRunner.class)
public class SettingRequestControllerTest {
    /**
     * Two app entries and one unit let the tests check that list order survives parsing and that
     * nested numbers reach the long fields.
     */
    private static final String SETTING_JSON = "{\"status\":1,\"detail\":{\"updateTime\":\"1700000000\",\"setting\":{"
            + "\"app\":[{\"appID\":\"a1\",\"appKey\":\"k1\",\"cacheTimeS\":60,\"requestTimeoutMs\":3000,\"name\":\"first\"},"
            + "{\"appID\":\"a2\",\"appKey\":\"k2\",\"cacheTimeS\":120,\"requestTimeoutMs\":5000,\"name\":\"second\"}],"
            + "\"unit\":[{\"adOrder\":1,\"maxTimeInterval\":600,\"minTimeInterval\":60,\"status\":1,\"unitID\":\"u1\",\"name\":\"banner\"}]}}}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The settings server answers at the base URL of the shipped basic config.
        String baseUrl = TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_BASE_URL);
        // HttpUrl.get throws for an empty or invalid base URL, so a missing config fails every
        // test here.
        server.start(HttpUrl.get(baseUrl).port());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Calls requestSetting and waits for the listener: {code, entity} from onSuccess, {message} from onFaile. */
    private Object[] request() throws InterruptedException {
        // The listener may be called on another thread, so its answer is passed through a blocking
        // queue; poll waits up to 10 seconds and gives null when no callback came.
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        SettingRequestController.requestSetting(context, "req-1", new ISettingRequestListener() {
            @Override
            public void onSuccess(int code, SettingEntity entity) {
                answers.add(new Object[]{code, entity});
            }

            @Override
            public void onFaile(String message) {
                answers.add(new Object[]{message});
            }
        });
        Object[] answer = answers.poll(10, TimeUnit.SECONDS);
        assertNotNull("the listener heard nothing", answer);
        return answer;
    }

    @Test
    public void requestSettingPostsTheFieldsAndReportsTheParsedAnswer() throws Exception {
        // A stored callback whose network contains a known keyword; the request should turn it
        // into the user_channel field checked below.
        context.getSharedPreferences(SpUtils.SP_NAME, Context.MODE_PRIVATE).edit()
                .putString("adjust_callback_json", "{\"network\":\"Facebook Installs\"}").commit();
        server.enqueue(new MockResponse().setBody(SETTING_JSON));

        Object[] answer = request();

        // MockResponse defaults to code 200.
        assertEquals(200, answer[0]);
        SettingEntity entity = (SettingEntity) answer[1];
        assertEquals(1, entity.getStatus());
        assertEquals("1700000000", entity.getDetail().getUpdateTime());
        assertEquals("a2", entity.getDetail().getSetting().getApp().get(1).getAppID());
        assertEquals(5000, entity.getDetail().getSetting().getApp().get(1).getRequestTimeoutMs());
        assertEquals("u1", entity.getDetail().getSetting().getUnit().get(0).getUnitID());

        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("/setting", recorded.getPath());
        // The form body has query-string syntax, so prefixing a dummy URL lets HttpUrl split and
        // decode the fields.
        HttpUrl fields = HttpUrl.get("http://localhost/?" + recorded.getBody().readUtf8());
        assertEquals("all", fields.queryParameter("category"));
        assertEquals("req-1", fields.queryParameter("reqId"));
        String timeStamp = fields.queryParameter("timestamp");
        // timestamp is in seconds; a 5-second window allows for the gap between sending and
        // checking.
        assertTrue(timeStamp, Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(timeStamp)) <= 5);
        String appName = fields.queryParameter("appName");
        assertEquals(TalnenixPropertiesUtils.getInstance().getBasicConfigValue(BaseConstans.APP_SETTING_NAME), appName);
        assertEquals("android", fields.queryParameter("platform"));
        // The token must be the MD5 hex of timestamp + appName + "android", recomputed with okio
        // to match CommonDeviceUtil.getToken.
        assertEquals(ByteString.encodeUtf8(timeStamp + appName + "android").md5().hex(), fields.queryParameter("token"));
        assertEquals("0", fields.queryParameter("user_type"));
        assertEquals("facebook", fields.queryParameter("user_channel"));
    }

    @Test
    public void errorCodeReachesOnSuccessWithNullEntity() throws Exception {
        // A body is sent with the 500 so the test shows it is ignored: the entity stays null.
        server.enqueue(new MockResponse().setResponseCode(500).setBody(SETTING_JSON));

        Object[] answer = request();

        assertEquals(500, answer[0]);
        assertNull(answer[1]);
    }

    @Test
    public void refusedConnectionReachesOnFaile() throws Exception {
        // With the server stopped the connection is refused, which must reach onFaile, whose
        // answer array has a single element.
        server.shutdown();

        assertEquals(1, request().length);
    }

    @Test
    public void printLogLogsEachAppAndUnitAndNothingForNull() {
        // A null entity must log nothing under the tag.
        SettingRequestController.printLog(null);
        assertTrue(ShadowLog.getLogsForTag("SettingRequestController").isEmpty());

        SettingRequestController.printLog(new Gson().fromJson(SETTING_JSON, SettingEntity.class));

        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SettingRequestController")) {
            logs.append(item.msg).append('\n');
        }
        // Lines are matched as substrings of all messages joined, so their order and any extra
        // lines don't matter.
        assertTrue(logs.toString(), logs.toString().contains("print status:1"));
        assertTrue(logs.toString(), logs.toString().contains("updatetime:1700000000"));
        assertTrue(logs.toString(), logs.toString().contains("appid:a1  appkey:k1  cacheTimeS:60  requestTimeoutMs:3000  name:first"));
        assertTrue(logs.toString(), logs.toString().contains("appid:a2"));
        assertTrue(logs.toString(), logs.toString().contains("unitID:u1  name:banner"));
    }
}
