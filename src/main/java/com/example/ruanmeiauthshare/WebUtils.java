/*
 * Sends an HTTP POST to a URL and returns the response text only when the status is 200, otherwise
 * null. post and postQuick differ only in the timeout they pass, 10 and 8 seconds. That timeout
 * applies to both connecting and reading.
 */
package com.example.ruanmeiauthshare;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class WebUtils {
	
    /**
     * Public and static, so any class can read or replace it; it starts empty.
     */
    public static String cookie = "";
    
    //封装了一个HttpPost请求方法，获取返回信息  
    public static String post(String Url) throws Exception
    {
    	return postWithTimeout(Url, 10000);
    }
    
    public static String postQuick(String Url) throws Exception
    {
    	return postWithTimeout(Url, 8000);
    }

    
    //封装了一个HttpPost请求方法，获取返回信息  
    private static String postWithTimeout(String urlPath, int delay) throws Exception
    {
        URL url = new URL(urlPath); 
        String body = null;
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		httpConn.setRequestMethod("POST");
		
		httpConn.setConnectTimeout(delay);
		httpConn.setReadTimeout(delay);
		httpConn.setDoOutput(true);
 
	   
        if(!TextUtils.isEmpty(body))
        {
    		byte[] data = body.getBytes();
    		OutputStream outStream = httpConn.getOutputStream();
    		outStream.write(data);
    		outStream.flush();
    		outStream.close();
        }
        
		if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			// The reader decodes with the platform default charset, and lines are joined without
			// separators, so "a\nb" comes back as "ab".
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpConn.getInputStream()));
			try {
				String line = reader.readLine();
				StringBuilder strBuilder = new StringBuilder();
				while (line != null) {
					strBuilder.append(line);
					line = reader.readLine();
				}
				return strBuilder.toString();
			} finally {
				// Runs even if reading throws, so the reader is closed and the connection released
				// on the success path.
				reader.close();
				httpConn.disconnect();
			}
		} 
        
		return null;
    }
    
    /**
     * Carries an HTTP status code in a public field for callers that want to report a non-200
     * response.
     */
    public static class ResponseCodeException extends Exception
    {
    	public int responseCode;
    	public ResponseCodeException(int responseCode)
    	{
    		this.responseCode = responseCode;
    	}
    }
}
