/*
 * Provides TLS sockets for Apache HttpClient from an SSLContext whose trust decisions go to
 * TrustAllManager. getInstance creates one shared instance on first use and returns null if
 * construction throws a checked exception. The openSocket and cipher-suite methods pass straight
 * through to the JSSE socket factory built in the constructor. The layered createSocket also runs
 * the browser-compatible hostname verifier before returning the socket.
 */
package com.netease.http2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustSocketFactory extends SSLSocketFactory {
    private javax.net.ssl.SSLSocketFactory socketFactory;
    static TrustSocketFactory instance = null;
    
    public TrustSocketFactory() throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
    {
        super((KeyStore) null);
        try
        {
            SSLContext ssl_context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            ssl_context.init(null, new TrustManager[]{new TrustAllManager(this)}, null); 
            
            this.socketFactory = ssl_context.getSocketFactory();
            this.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        }
        catch (Exception ex)
        {
            // Exceptions here are only printed, and socketFactory is left unset.
            ex.printStackTrace();
        }
    }
    
    public static SocketFactory getInstance()   
    {  
        // Lazy creation on first call; later calls return the same instance.
        if (instance == null)    
        {  
            try   
            {  
                instance = new com.netease.http2.TrustSocketFactory();
            }  
            catch (KeyManagementException e)   
            {  
                e.printStackTrace();  
            }  
            catch (UnrecoverableKeyException e)   
            {  
                e.printStackTrace();  
            }  
            catch (NoSuchAlgorithmException e)   
            {  
                e.printStackTrace();  
            }  
            catch (KeyStoreException e)   
            {  
                e.printStackTrace();  
            }  
        }  
        return instance;  
    }  
    
    public Socket openSocket(String host, int port) throws IOException{
        // Connects directly through the JSSE factory built in the constructor.
        return socketFactory.createSocket(host, port);
    }
    
    public Socket openSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException{
   
        return socketFactory.createSocket(host, port, localAddress, localPort);
    }
    
    public Socket openSocket(InetAddress host, int port) throws IOException{
   
        return socketFactory.createSocket(host, port);
    }
    
    public Socket openSocket(InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException{ 
        return socketFactory.createSocket(host, port, localAddress, localPort);
    }
    
    public String[] defaultCipherSuites(){
        return this.socketFactory.getDefaultCipherSuites();
    }
    
    public String[] supportedCipherSuites(){
        return this.socketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket; no hostname check happens at this point.
        Socket ret = this.socketFactory.createSocket();
        return ret;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException {
        Socket ret = this.socketFactory.createSocket(socket, host, port, autoClose);
        // The verifier throws IOException when the host does not match the server certificate, so
        // a socket is returned only after that check passes.
        getHostnameVerifier().verify(host, (javax.net.ssl.SSLSocket) ret);
        return ret;
    }
}
