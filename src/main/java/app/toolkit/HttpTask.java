/*
 * Runs one HTTP request off the main thread and hands the body to the activity's ResultCallback
 * along with its request code. params[0] is the URL. A URL ending in php, PHP, cgi or CGI is sent
 * as a POST through HttpURLConnection with the other params joined by &, and any other URL is
 * fetched by GET through the Apache DefaultHttpClient. A non-200 status or a caught error yields
 * an empty string, the same as an empty reply.
 */
package app.toolkit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpTask extends AsyncTask<String, Void, String> {

    /**
     * Kept for the result callback; it must implement HttpRunner.ResultCallback, or onPostExecute
     * throws ClassCastException.
     */
    @SuppressLint("StaticFieldLeak") 
    private final Activity  activity;
    private final int       requestCode;

    HttpTask(Activity _activity, int _requestCode) {
        activity = _activity;
        requestCode = _requestCode;
    }

    protected @SuppressLint("NewApi")
    String doInBackground(String...params) {
        try {

            // Later params are POST fields sent exactly as given. A URL shorter than three
            // characters makes the suffix check throw, and the outer RuntimeException handler then
            // returns an empty string.
            String uri = params[0];

            Logger.logInfo("URL:" + uri);

            // php/cgi scripts get the remaining params as POST data, anything else is fetched with GET
             if (uri.substring(uri.length() - 3).equals("php")
                     || uri.substring(uri.length() - 3).equals("PHP")
                     || uri.substring(uri.length() - 3).equals("cgi")
                     || uri.substring(uri.length() - 3).equals("CGI")) {

                    Logger.logInfo("HTTP POST [" + uri + "]");
                    try {
                        URL url = new URL(uri);
                        HttpURLConnection myConnection = (HttpURLConnection) url.openConnection();
                        myConnection.setRequestMethod("POST");
                        // Redirects are not followed, so a 3xx reply counts as a non-200 status.
                        myConnection.setInstanceFollowRedirects(false);
                        myConnection.setDoOutput(true);

                        // Allows 20 seconds to connect and 10 seconds for each read.
                        myConnection.setReadTimeout(10000);
                        myConnection.setConnectTimeout(20000);
                        myConnection.connect();

                        StringBuilder sb = new StringBuilder();
                        OutputStream buffer = myConnection.getOutputStream();

                        // Example: params {url, "a=1", "b=2"} give the body a=1&b=2, and with only
                        // the URL the body is empty.
                        for (int i = 1; i < params.length; i++) {
                            sb.append(params[i]);
                            if(i + 1 != params.length){
                                sb.append("&");}
                        }
                        Logger.logInfo("POST DATA : "+sb);
                        buffer.write(sb.toString().getBytes(StandardCharsets.UTF_8));

                        buffer.flush();
                        buffer.close();

                        // Reading the status waits for the reply, which is why the body is written
                        // and closed first.
                        int resp = myConnection.getResponseCode();
                        String rMessage = myConnection.getResponseMessage();
                        String responseMessage;
                        String output = "";

                        if (resp == HttpURLConnection.HTTP_OK) {
                            responseMessage = "HTTP_OK";

                            InputStream responseStream = myConnection.getInputStream();
                            // readLine drops line breaks, so a multi-line reply comes back as one
                            // joined line.
                            BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                            StringBuilder stringBuilder = new StringBuilder();

                            String line;
                            while ((line = responseStreamReader.readLine()) != null) {
                                stringBuilder.append(line);
                            }
                            Logger.logInfo("OUTPUT : "+stringBuilder.toString());
                            output = stringBuilder.toString();
                        } else {
                            responseMessage = "status=" + resp;
                        }
                        Logger.logInfo("RESULT : "+responseMessage);
                        Logger.logInfo("RESPONSE MESSAGE:"+rMessage);
                        return output;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                } else {
                    Logger.logInfo("HTTP GET [" + uri + "]");

                    HttpGet httpGet = new HttpGet(uri);
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    httpGet.setHeader("Connection", "Keep-Alive");
                    HttpResponse response = httpClient.execute(httpGet);
                    int httpStatusCode = response.getStatusLine().getStatusCode();
                    if(httpStatusCode==HttpURLConnection.HTTP_OK){
                        Logger.logInfo("HTTP STATUS : OK");
                        // All spaces are removed from a GET body, so "a b" arrives as "ab", while
                        // POST bodies keep theirs.
                        return EntityUtils.toString(response.getEntity(), "UTF-8").replaceAll(" ","");
                    }
                    else{
                        Logger.logInfo("HTTP STATUS : NOT OK("+httpStatusCode+")");
                    }
                }

            }
        catch (RuntimeException e)          {Logger.logError(e.toString()); e.printStackTrace();} 
        catch (ClientProtocolException e)   {Logger.logError(e.toString()); e.printStackTrace();} 
        catch (IOException e)               {Logger.logError(e.toString()); e.printStackTrace();}
        // Reached after a GET error or a non-200 GET status.
        return "";
    }

    /**
     * Runs on the main thread after doInBackground and passes its string on with the request code.
     */
    protected void onPostExecute(String result) {
        ((HttpRunner.ResultCallback)activity).onResult(requestCode, result);

    }
}
