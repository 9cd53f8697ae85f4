/*
 * Fetches a URL with a blocking GET and returns the whole body as one string, or null if the
 * request or the read throws. The reader, stream and connection are closed in finally, whichever
 * way it ends.
 */
package com.velvenex.tinynote.update;

import com.blankj.utilcode.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static String get(String url){
        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader reader = null;
        String data = null;
        try{
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            is = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line terminators and they are not added back, so a body "a\nb" comes
            // back as "ab".
            while((line = reader.readLine()) != null){
                builder.append(line);
            }
            data = builder.toString();

        } catch (Exception e){
            LogUtils.e("UpdateChecker","http post error");
        } finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException e) {}
            }
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {}
            }
            if(connection != null){
                connection.disconnect();
            }
        }
        // Still null after any exception, because data is only set once the full body has been
        // read.
        return data;
    }
}
