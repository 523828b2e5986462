/*
 * Builds OkHttp clients that log every request and response, bodies included, through an
 * HttpLoggingInterceptor. The no-argument variants use the platform's default trust, while
 * createClient(String) limits trust to one certificate read from a file. The static client field
 * holds the instance that RetrofitClient wires into Retrofit.
 */
package app.network;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/** The HTTP client that the store's Retrofit instance shares, made once per process. */
public final class HttpClientHolder {
    public static OkHttpClient client;

    private HttpClientHolder() {
    }

    public static OkHttpClient createClient() {
        return builder().build();
    }

    public static OkHttpClient createDefaultClient() {
        return createClient();
    }

    /** A client that trusts the certificate in the given file (X.509, PEM or DER). */
    public static OkHttpClient createClient(String certificatePath) {
        OkHttpClient.Builder builder = builder();
        try (InputStream in = new FileInputStream(certificatePath)) {
            Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
            java.security.KeyStore trusted = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
            // Loading with null creates an empty key store, so the certificate added next is its
            // only trusted entry.
            trusted.load(null, null);
            trusted.setCertificateEntry("server", certificate);
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trusted);
            TrustManager[] managers = factory.getTrustManagers();
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, managers, null);
            // OkHttp needs the X509TrustManager alongside the socket factory, and the first
            // manager of the factory is cast to it.
            builder.sslSocketFactory(context.getSocketFactory(), (X509TrustManager) managers[0]);
        } catch (Exception e) {
            // On any failure, such as a missing file or an unparsable certificate, the builder
            // keeps no custom socket factory and the client uses default trust.
            e.printStackTrace();
        }
        return builder.build();
    }

    private static OkHttpClient.Builder builder() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return new OkHttpClient.Builder().addInterceptor(logging);
    }
}
