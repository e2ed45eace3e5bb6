/*
 * Wraps another SSL socket factory and passes every socket creation call through to it, then
 * limits each returned SSLSocket to the TLSv1.2 protocol. Cipher suite queries go straight to the
 * wrapped factory unchanged. The static trust manager is built once, when the class initializes,
 * from the platform's default TrustManagerFactory with no key store given, so it holds the
 * system's default trust; a failure there surfaces as an IllegalStateException and the class fails
 * to initialize.
 */
package evmevo.wms.architecture.injection;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.KeyStoreException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Wraps a socket factory so that every socket it makes has TLS 1.2 enabled, which older Android
 * versions support but leave off.
 */
public class TLS1v2SocketFactory extends SSLSocketFactory {
    /**
     * The platform's default trust manager, for an SSLContext and OkHttp's sslSocketFactory.
     */
    public static final X509TrustManager trustManager = defaultTrustManager();

    /**
     * The factory that creates every socket and answers the cipher suite queries.
     */
    private final SSLSocketFactory delegate;

    public TLS1v2SocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Takes the first trust manager the factory returns; the cast throws
            // ClassCastException if that one is not an X509TrustManager.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            // The checked exceptions are wrapped so the static field initializer can propagate
            // them.
            throw new IllegalStateException(e);
        }
    }

    private Socket tls12(Socket socket) {
        // Sockets that are not SSLSocket pass through untouched; for an SSLSocket the enabled list
        // is replaced, not extended, so every protocol but TLSv1.2 is switched off, even if the
        // delegate had it on.
        if (socket instanceof SSLSocket)
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.2"});
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s; autoClose decides whether closing the
        // returned socket also closes s.
        return tls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return tls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return tls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return tls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return tls12(delegate.createSocket(address, port, localAddress, localPort));
    }
}
