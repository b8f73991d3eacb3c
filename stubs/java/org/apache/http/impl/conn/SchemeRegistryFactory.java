// Stands in for the host's Apache HTTP client set-up (Android's own org.apache.http): under Robolectric the
// android-all jar's copy of org.apache.http.conn.ssl.SSLSocketFactory loads ahead of httpclient 4.5's, so the
// default "https" scheme is registered through the constructor that copy has, as Android's client does.
// DefaultHttpClient (GooLinkAdd's alarm push request) takes its schemes from here; certificate and host checks stay.
package org.apache.http.impl.conn;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

@SuppressWarnings("deprecation")
public final class SchemeRegistryFactory {
    public static SchemeRegistry createDefault() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        // httpclient 4.5 registers https with the port-second constructor instead.
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return registry;
    }
}
