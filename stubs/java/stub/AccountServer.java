// Stand-in for the vendor's account server (AppConfig.userHost) and push server (AppConfig.serverHost): a small
// HTTPS server on loopback (self-signed key for 127.0.0.1 and localhost: stubs/resources/stub/account-server.p12)
// that keeps, in memory, the accounts, each account's devices, the push bindings and the alarm-push subscriptions.
// Request and reply values are coded with the app's own CipherUtil/Base64Codec.
// Run alone: java stub.AccountServer [port]   (then point AppConfig.userHost/serverHost at 127.0.0.1:port)
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import unnamed.Base64Codec;
import unnamed.CipherUtil;
import unnamed.PushRequest;

public class AccountServer implements HttpHandler {

    public static final String KEY = PushRequest.DEFAULT_KEY;
    public static final String PUSH_KEY = "PUSH_KEY_PLACEHOLDER";

    public static class Device {
        public String did, uid, name, user, password, channels;
        public String pushFlag = "0", shareFlag = "0", talkFlag = "0", voiceFlag = "0", recFlag = "0";
    }

    public static class Account {
        public String email, password, token = "";
        public final List<Device> devices = new ArrayList<Device>();
    }

    private static final String STORE = "account-server.p12", STORE_PASSWORD = "changeit";

    private final HttpsServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    // push server: device list registered per push token (/pda.php), alarm subscriptions per device UID (/pd.php)
    private final Map<String, String> pushDevices = new HashMap<String, String>();
    private final Map<String, Set<String>> alarmSubscribers = new HashMap<String, Set<String>>();
    private final List<String> outbox = new ArrayList<String>();
    private int nextDid = 1001;

    public AccountServer(int port) throws IOException {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = AccountServer.class.getResourceAsStream(STORE)) {
                store.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, STORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            trustSelf();
        } catch (Exception e) {
            throw new IOException("no TLS key: " + e, e);
        }
        server.createContext("/", this);
        server.start();
    }

    // the app's HTTPS clients (HttpsURLConnection, Apache's DefaultHttpClient) take the JVM's default trust: point
    // it at this stand-in's self-signed certificate
    private static void trustSelf() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", new java.io.File(AccountServer.class.getResource(STORE).toURI()).getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AccountServer s = new AccountServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("account/push server on " + s.getHost());
    }

    // ---- state, also for seeding and checking from a host or a test ----

    public synchronized Account addAccount(String email, String password) {
        Account a = new Account();
        a.email = email;
        a.password = password;
        accounts.put(email, a);
        return a;
    }

    public synchronized Account getAccount(String email) {
        return accounts.get(email);
    }

    public synchronized Device addDevice(String email, String uid, String name, String user, String password, String channels) {
        Device d = new Device();
        d.did = String.valueOf(nextDid++);
        d.uid = uid;
        d.name = name;
        d.user = user;
        d.password = password;
        d.channels = channels;
        accounts.get(email).devices.add(d);
        return d;
    }

    public synchronized List<String> getOutbox() {
        return new ArrayList<String>(outbox);
    }

    public synchronized String getPushDevices(String token) {
        return pushDevices.get(token);
    }

    public synchronized Set<String> getAlarmSubscribers(String uid) {
        Set<String> s = alarmSubscribers.get(uid);
        return s == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(s);
    }

    // ---- HTTPS ----

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String reply;
        try {
            if (path.equals("/pd.php")) {
                reply = code(pd(ex.getRequestURI().getRawQuery()), KEY);
            } else {
                String body = readBody(ex.getRequestBody());
                boolean push = path.equals("/pda.php");
                Map<String, String> in = decodeJson(body, push ? PUSH_KEY : KEY);
                Map<String, String> out = new LinkedHashMap<String, String>();
                synchronized (this) {
                    out.put("re", in == null ? "-1" : dispatch(path, in, out));
                }
                JSONObject json = new JSONObject();
                for (Map.Entry<String, String> e : out.entrySet()) {
                    json.put(e.getKey(), code(e.getValue(), push ? PUSH_KEY : KEY));
                }
                reply = json.toString();
            }
        } catch (Exception e) {
            reply = null;
        }
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private String dispatch(String path, Map<String, String> in, Map<String, String> out) throws Exception {
        if (path.equals("/cancel.php")) {
            return cancel(in);
        } else if (path.equals("/sign.php")) {
            return sign(in, out);
        } else if (path.equals("/reg.php")) {
            return register(in);
        } else if (path.equals("/getpwd.php")) {
            return getPassword(in);
        } else if (path.equals("/logout.php")) {
            return logout(in);
        } else if (path.equals("/devadd.php")) {
            return deviceAdd(in);
        } else if (path.equals("/devedit.php")) {
            return deviceEdit(in);
        } else if (path.equals("/devdel.php")) {
            return deviceDelete(in);
        } else if (path.equals("/pda.php")) {
            return pushDeviceList(in);
        }
        throw new IOException("no such page " + path);
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static boolean hasToken(String token) {
        return token != null && token.indexOf('/') != -1 && token.indexOf('/') < token.length() - 1;
    }

    // drops the push binding of a token: no account and no device list are tied to it any more
    private String cancel(Map<String, String> in) {
        String token = in.get("token");
        if (token == null) {
            return "3";
        }
        unbind(token);
        return "1";
    }

    private void unbind(String token) {
        for (Account a : accounts.values()) {
            if (a.token.equals(token)) {
                a.token = "";
            }
        }
        pushDevices.remove(token);
    }

    // 1 signed in; 5 signed in and the push server wants the device list; 4 the account is signed in with another
    // push token (the app confirms with flag 3, which takes the account over); 2 unknown account or wrong password
    private String sign(Map<String, String> in, Map<String, String> out) {
        String ue = in.get("ue"), up = in.get("up"), token = in.get("token"), flag = in.get("flag");
        if (empty(ue) || empty(up) || token == null) {
            return "3";
        }
        Account a = accounts.get(ue);
        if (a == null || !a.password.equals(up)) {
            return "2";
        }
        if ("1".equals(flag) && hasToken(a.token) && !a.token.equals(token)) {
            return "4";
        }
        if (!a.token.equals(token)) {
            unbind(a.token);
            unbind(token); // a token that moves to this account leaves its former account and device list
        }
        a.token = token;
        StringBuilder dlist = new StringBuilder();
        for (Device d : a.devices) { // the app reads the push flag at field 12
            dlist.append(d.did).append('|').append(d.name).append('|').append(d.uid).append("||0|1|").append(d.channels)
                    .append('|').append(d.user).append('|').append(d.password).append('|').append(d.shareFlag)
                    .append('|').append(d.talkFlag).append('|').append(d.voiceFlag).append('|').append(d.pushFlag).append(';');
        }
        StringBuilder clist = new StringBuilder();
        for (Account other : accounts.values()) {
            for (Device d : other.devices) {
                if (other != a && "1".equals(d.shareFlag)) {
                    clist.append(d.did).append('|').append(d.name).append('|').append(d.uid).append("||0|1;");
                }
            }
        }
        out.put("dlist", dlist.toString());
        out.put("clist", clist.toString());
        return hasToken(token) && !a.devices.isEmpty() && !pushDevices.containsKey(token) ? "5" : "1";
    }

    private String register(Map<String, String> in) {
        String ue = in.get("ue"), up = in.get("up");
        if (empty(ue) || empty(up)) {
            return "3";
        }
        if (PushRequest.checkEmail(ue) != 0 || PushRequest.validateNoSpaces(up, new int[] { 5, 20 }) != 0) {
            return "2";
        }
        if (accounts.containsKey(ue)) {
            return "4";
        }
        addAccount(ue, up);
        return "1";
    }

    // "mails" the password to the account's address (kept in the outbox)
    private String getPassword(Map<String, String> in) {
        String ue = in.get("ue");
        if (empty(ue)) {
            return "3";
        }
        if (PushRequest.checkEmail(ue) != 0) {
            return "2";
        }
        Account a = accounts.get(ue);
        if (a == null) {
            return "4";
        }
        outbox.add(ue + ": your password is " + a.password);
        return "1";
    }

    private String logout(Map<String, String> in) {
        String ue = in.get("ue");
        if (empty(ue)) {
            return "2";
        }
        Account a = accounts.get(ue);
        if (a == null) {
            return "3";
        }
        unbind(a.token);
        return "1";
    }

    private Device findDevice(Account a, String uidOrDid) {
        for (Device d : a.devices) {
            if (d.uid.equals(uidOrDid) || d.did.equals(uidOrDid)) {
                return d;
            }
        }
        return null;
    }

    private String deviceAdd(Map<String, String> in) {
        String ue = in.get("ue"), uid = in.get("dev"), name = in.get("dname");
        if (empty(ue) || empty(uid) || empty(name)) {
            return "3";
        }
        Account a = accounts.get(ue);
        if (a == null || findDevice(a, uid) != null) {
            return "2";
        }
        addDevice(ue, uid, name, value(in, "duser"), value(in, "dpwd"), value(in, "dchanums"));
        return "1";
    }

    private static String value(Map<String, String> in, String key) {
        return in.get(key) == null ? "" : in.get(key);
    }

    private String deviceEdit(Map<String, String> in) {
        String ue = in.get("ue"), did = in.get("did"), name = in.get("dname");
        if (empty(ue) || did == null || empty(name)) {
            return "3";
        }
        Account a = accounts.get(ue);
        if (a == null) {
            return "2";
        }
        Device d = findDevice(a, did);
        if (d == null) {
            return "4";
        }
        d.name = name;
        d.user = value(in, "duser");
        d.password = value(in, "dpwd");
        d.channels = value(in, "dchanums");
        d.pushFlag = value(in, "pushflag");
        d.shareFlag = value(in, "shareflag");
        d.talkFlag = value(in, "talkflag");
        d.voiceFlag = value(in, "voiceflag");
        d.recFlag = value(in, "recflag");
        return "1";
    }

    private String deviceDelete(Map<String, String> in) {
        String ue = in.get("ue"), devno = in.get("devno");
        if (empty(ue) || empty(devno)) {
            return "3";
        }
        Account a = accounts.get(ue);
        if (a == null) {
            return "2";
        }
        Device d = findDevice(a, devno);
        if (d == null) {
            return "4";
        }
        a.devices.remove(d);
        alarmSubscribers.remove(d.uid);
        return "1";
    }

    // push server: the device list of a push token ("index|deviceId|host|descriptor;" per device)
    private String pushDeviceList(Map<String, String> in) {
        String token = in.get("token"), dlist = in.get("dlist");
        if (!hasToken(token) || dlist == null) {
            return "3";
        }
        pushDevices.put(token, dlist);
        return "1";
    }

    // push server: alarm push on ("company|uid|name|token|mode|media|1") or off ("company|uid|token|0");
    // answers 2 / 4 when switched on / off, 3 / 5 when that failed, -1 for an unreadable request
    private synchronized String pd(String rawQuery) {
        if (rawQuery == null || !rawQuery.startsWith("c=")) {
            return "-1";
        }
        String[] f;
        try {
            f = PushRequest.split(decode(rawQuery.substring(2), KEY), "|");
        } catch (Exception e) {
            return "-1";
        }
        if (f.length == 7 && f[6].equals("1")) {
            if (empty(f[1]) || !hasToken(f[3])) {
                return "3";
            }
            Set<String> s = alarmSubscribers.get(f[1]);
            if (s == null) {
                alarmSubscribers.put(f[1], s = new LinkedHashSet<String>());
            }
            s.add(f[3]);
            return "2";
        } else if (f.length == 4 && f[3].equals("0")) {
            Set<String> s = alarmSubscribers.get(f[1]);
            if (empty(f[1]) || s == null || !s.remove(f[2])) {
                return "5";
            }
            return "4";
        }
        return "-1";
    }

    // ---- coding ----

    public static String code(String text, String key) {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        return new String(Base64Codec.encode(CipherUtil.crypt(plain, key)), StandardCharsets.US_ASCII);
    }

    public static String decode(String value, String key) {
        byte[] raw = Base64Codec.decode(value.getBytes(StandardCharsets.US_ASCII));
        return new String(CipherUtil.crypt(raw, key), StandardCharsets.UTF_8);
    }

    private static Map<String, String> decodeJson(String body, String key) {
        try {
            JSONObject json = new JSONObject(body);
            Map<String, String> map = new HashMap<String, String>();
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, decode(json.getString(k), key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
