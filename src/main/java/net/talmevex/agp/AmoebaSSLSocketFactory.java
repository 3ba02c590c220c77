package net.talmevex.agp;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Makes the TLS sockets to the game servers. The app ships no trust store, so the certificate
 * that the server presents is accepted as it is.
 */
public class AmoebaSSLSocketFactory
{
	private final SSLContext context;

	public AmoebaSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException
	{
		TrustManager acceptServer = new X509TrustManager()
		{
			public void checkClientTrusted(X509Certificate[] chain, String authType) { }
			public void checkServerTrusted(X509Certificate[] chain, String authType) { }
			public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
		};
		context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { acceptServer }, null);
	}

	/**
	 * An unconnected TLS socket; the caller connects it.
	 */
	public Socket createSocket() throws IOException
	{
		return context.getSocketFactory().createSocket();
	}
}
