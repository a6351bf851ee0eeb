package com.netease.util.request;

import com.netease.http.HttpRequest;
import com.netease.http.TaggedRequest;
import com.netease.util.UrlCodec;
import com.netease.util.oauth.OAuthParameter;
import com.netease.util.oauth.RequestConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a TaggedRequest just before it is sent (OAuth 1.0, HMAC-SHA1, Authorization header), and
 * builds the multipart body of an upload. Signing again replaces the previous header, so a request
 * can be re-signed and resent.
 */
public class RequestManager {

	static final String BOUNDARY = "----MblogFormBoundary7MA4YWxkTrZu0gW";
	static final SecureRandom random = new SecureRandom();

	public static void prepare(HttpRequest request) {
		if (!(request instanceof TaggedRequest)) {
			return;
		}
		TaggedRequest r = (TaggedRequest) request;
		RequestConfig config = r.getSettings();
		boolean upload = r.getPartParameters() != null;
		if (upload && r.getBody() == null) {
			r.setBody("multipart/form-data; boundary=" + BOUNDARY, buildMultipart(r));
		}
		String url = r.getUrl();
		String query = r.getTag();
		if (!upload && query != null && query.length() > 0 && url.endsWith("?" + query)) {
			url = url.substring(0, url.length() - query.length() - 1);
		}

		Hashtable oauth = new Hashtable();
		put(oauth, "oauth_consumer_key", config.consumerKey);
		put(oauth, "oauth_nonce", Long.toHexString(random.nextLong()));
		put(oauth, "oauth_signature_method", "HMAC-SHA1");
		put(oauth, "oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		put(oauth, "oauth_version", "1.0");
		if (config.token != null && config.token.length() > 0) {
			put(oauth, "oauth_token", config.token);
		}

		// Base string: method, URL without query, then every parameter sorted (multipart fields are
		// not part of it).
		List pairs = new ArrayList();
		addPairs(pairs, oauth);
		if (!upload) {
			addPairs(pairs, r.getAttributes());
		}
		Collections.sort(pairs);
		StringBuffer normalized = new StringBuffer();
		for (int i = 0; i < pairs.size(); i++) {
			if (i > 0) {
				normalized.append('&');
			}
			normalized.append((String) pairs.get(i));
		}
		String base = r.getMethod().toUpperCase() + "&" + UrlCodec.encode(url) + "&"
				+ UrlCodec.encode(normalized.toString());
		put(oauth, "oauth_signature", sign(base, config.signingKey));

		StringBuffer header = new StringBuffer("OAuth ");
		Enumeration e = oauth.elements();
		boolean first = true;
		while (e.hasMoreElements()) {
			OAuthParameter p = (OAuthParameter) e.nextElement();
			if (!first) {
				header.append(", ");
			}
			first = false;
			header.append(UrlCodec.encode(p.name)).append("=\"").append(UrlCodec.encode(p.value)).append('"');
		}
		r.putHeader("Authorization", header.toString());
	}

	static void put(Hashtable table, String name, String value) {
		table.put(name, new OAuthParameter(name, value == null ? "" : value));
	}

	static void addPairs(List pairs, Hashtable params) {
		if (params == null) {
			return;
		}
		Enumeration e = params.elements();
		while (e.hasMoreElements()) {
			OAuthParameter p = (OAuthParameter) e.nextElement();
			pairs.add(UrlCodec.encode(p.name) + "=" + UrlCodec.encode(p.value));
		}
	}

	static String sign(String base, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec((key == null ? "" : key).getBytes("UTF-8"), "HmacSHA1"));
			byte[] digest = mac.doFinal(base.getBytes("UTF-8"));
			return android.util.Base64.encodeToString(digest, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Form fields, then the file part named by the request's "name" part parameter. */
	static byte[] buildMultipart(TaggedRequest r) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Hashtable params = r.getAttributes();
			if (params != null) {
				Enumeration e = params.elements();
				while (e.hasMoreElements()) {
					OAuthParameter p = (OAuthParameter) e.nextElement();
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + p.name
							+ "\"\r\n\r\n" + p.value + "\r\n").getBytes("UTF-8"));
				}
			}
			String fileName = r.getTag();
			byte[] data = r.getPayload();
			if (data == null && fileName != null) {
				data = readFile(fileName);
			}
			String partName = (String) r.getPartParameters().get("name");
			String shortName = fileName != null ? new File(fileName).getName() : "upload.jpg";
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + partName
					+ "\"; filename=\"" + shortName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			if (data != null) {
				out.write(data);
			}
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			return out.toByteArray();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static byte[] readFile(String fileName) throws IOException {
		InputStream in = new FileInputStream(fileName);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
