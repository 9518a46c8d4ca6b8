/*
 * Starts the stub server once for the class and checks how APIClient turns server answers into
 * exceptions, builds report URLs and recovers an expired session. Each test builds its own client
 * against the same base URL.
 */
package com.jalranex.boldapp.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;
import com.jalranex.boldapp.api.util.HttpUtil;

import org.joda.time.DateTime;
import org.junit.BeforeClass;
import org.junit.Test;

import okhttp3.HttpUrl;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The error protocol of APIClient against the running server replacement. */
public class APIClientTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and port() returns the one actually bound.
        base = "http://127.0.0.1:" + StubServer.start(0).port();
    }

    private static APIClient client(String url) {
        return new APIClient(url, "HOSP", "DEMO01", "v1.10.9", "push-token");
    }

    @Test(expected = WrongCredentialsException.class)
    public void wrongPasswordIsWrongCredentials() throws Exception {
        client(base).login("ana.garcia", "wrong");
    }

    @Test(expected = DisabledUserException.class)
    public void disabledUserIsRefused() throws Exception {
        client(base).login("luis.mora", "Luis.2024");
    }

    @Test(expected = WrongCredentialsException.class)
    public void configurationRefusedForItsCredentialsIsWrongCredentials() throws Exception {
        // A configuration fetch refused for bad credentials must map to the same exception as a
        // failed login.
        HttpUtil.getJsonWithCredentials(base + "/setup/boldapp/DEMO.json", "ana.garcia", "wrong");
    }

    @Test
    public void reportUrlKeepsNamesWithSpacesAmpersandsAndAccentsWhole() throws Exception {
        User user = client(base).login("ana.garcia", "Ana.2024");
        // HttpUrl decodes query parameters, so getting back the raw names shows that spaces,
        // ampersands and accents were encoded rather than splitting the query. The filename also
        // gets .pdf appended.
        HttpUrl url = HttpUrl.get(client(base).getPdfReportUrl(user, "Fichajes José & María", "Año 2024 & más"));

        assertEquals("Fichajes José & María.pdf", url.queryParameter("filename"));
        assertEquals("Año 2024 & más", url.queryParameter("friendlyName"));
        assertEquals(base, url.queryParameter("urlorigin"));
    }

    @Test
    public void expiredSessionLogsInAgainAndReplaysTheCall() throws Exception {
        APIClient api = client(base);
        // The third argument is the worker id that must survive the re-login, as asserted at the
        // end.
        User user = api.login("ana.garcia", "Ana.2024", "1002");
        user.setPassword("Ana.2024");
        ObjectMapper mapper = new ObjectMapper();
        // A Jackson tree round trip yields a separate User whose session and authorization both
        // carry a stale token.
        ObjectNode stale = mapper.valueToTree(user);
        stale.put("session", "expired-token").put("authorization", "expired-token");
        User expired = mapper.treeToValue(stale, User.class);

        DateTime today = DateTime.now();
        assertNotNull(api.getCalendarEvents(expired, today.minusDays(30), today.plusDays(30)));

        // After replaying the call, the client's own user holds a new session, flagged as changed,
        // and keeps the worker id and password.
        assertTrue(api.myUser.isHasChangedSession());
        assertNotEquals("expired-token", api.myUser.getSession());
        assertEquals(1002, api.myUser.getWorkerID());
        assertEquals("Ana.2024", api.myUser.getPassword());
    }

    @Test(expected = NoInternetException.class)
    public void serverDownIsNoConnection() throws Exception {
        // Starting and then stopping a server leaves a port that nothing listens on, so the
        // refused connection must surface as NoInternetException.
        StubServer stopped = StubServer.start(0);
        stopped.stop();
        client("http://127.0.0.1:" + stopped.port()).login("ana.garcia", "Ana.2024");
    }
}
