/*
 * Checks certificate chains by delegating every call to the platform's default X509TrustManager,
 * found once at construction. When no such manager can be obtained, both checks throw
 * CertificateException and getAcceptedIssuers returns an empty array. The factory field only
 * stores the TrustSocketFactory passed in.
 */
package com.netease.http2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager
{
    final TrustSocketFactory factory;
    private final X509TrustManager defaultManager;
    
    public TrustAllManager(TrustSocketFactory socketFactory){
        factory = socketFactory;
        defaultManager = findDefaultManager();
    }
    
    private static X509TrustManager findDefaultManager()
    {
        try
        {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust material.
            tmf.init((KeyStore) null);
            TrustManager[] managers = tmf.getTrustManagers();
            for (int i = 0; i < managers.length; i++)
            {
                if (managers[i] instanceof X509TrustManager)
                    return (X509TrustManager) managers[i];
            }
        }
        catch (GeneralSecurityException ex)
        {
            ex.printStackTrace();
        }
        // Null means no X509TrustManager was found or the factory failed; the check methods handle
        // that case.
        return null;
    }
    
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        if (defaultManager == null)
            throw new CertificateException("no default trust manager available");
        defaultManager.checkClientTrusted(chain, authType);
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        if (defaultManager == null)
            throw new CertificateException("no default trust manager available");
        defaultManager.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        if (defaultManager == null)
            return new X509Certificate[0];
        return defaultManager.getAcceptedIssuers();
    }
}
