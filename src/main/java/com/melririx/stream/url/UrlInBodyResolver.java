/*
 * Asks a stream server for the real stream URL. resolve requests the given URL with
 * "&urlInBody=true" appended and reads the whole reply as text. It drops a trailing "/;", trims
 * what remains and falls back to the original URL when nothing is left.
 */
package com.melririx.stream.url;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UrlInBodyResolver {
	
	private static final Logger logger = LoggerFactory.getLogger( UrlInBodyResolver.class );
	private String url;
	
	public UrlInBodyResolver(String url) {
		this.url = url;
	}
	
	public String resolve(){
		logger.debug("Trying to find stream url... -> "+url );
		// The suffix is joined with "&", so the given URL is expected to already carry a query
		// string.
		String urlInBody = readBody(url+"&"+"urlInBody=true");
		logger.debug("UrlInBody raw url:"+urlInBody );
		// Example: a body of "stream/;" becomes "stream".
		if(urlInBody.endsWith("/;")){
			urlInBody = urlInBody.substring( 0, urlInBody.length() -2 );
		}
		urlInBody = urlInBody.trim();
		logger.debug("UrlInBody url:"+urlInBody );
		// A request that fails before any text is read returns an empty body and ends up here.
		if(urlInBody.isEmpty()){
			logger.debug("Falling back to original url:"+url );
			urlInBody = url;
		}
		return urlInBody;
	}
	
	private String readBody(String path) {
		BufferedReader in = null;
		URLConnection connection = null;
		StringBuffer response = new StringBuffer();
		try {
			connection = new URL( path ).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream(), Charset.forName("UTF-8")));
			String readLine;
			// Lines are joined without separators, and on an exception the text read so far is
			// returned.
			while ((readLine = in.readLine()) != null) {
				response.append(readLine);
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		} finally {
			if (connection != null && in != null) {
				try {
					in.close();
				} catch (Exception e) {
					// ignored
				}
			}
		}
		return response.toString();
	}
}
