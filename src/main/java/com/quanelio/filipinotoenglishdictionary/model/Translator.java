package com.quanelio.filipinotoenglishdictionary.model;

import com.quanelio.filipinotoenglishdictionary.activity.MainActivity;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Translates text through the dictionary backend at MainActivity.BASE_URL. The system property
 * backend.url, when set, names another backend address.
 */
public class Translator {

    /**
     * Sends the text to the backend's translate endpoint and returns its translatedText.
     * isFilipino true translates Tagalog to English, false English to Tagalog. Any answer other
     * than HTTP 200 throws.
     */
    public String getTranslatedText(boolean isFilipino, String text) throws Exception {
        String from = isFilipino ? "tl" : "en";
        String to = isFilipino ? "en" : "tl";
        String baseUrl = System.getProperty("backend.url", MainActivity.BASE_URL);

        URL url = new URL(baseUrl + "translate?from=" + from + "&to=" + to
                + "&text=" + URLEncoder.encode(text, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("Translation failed with HTTP " + responseCode);
            }

            StringBuilder response = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            return new JSONObject(response.toString()).getString("translatedText");
        } finally {
            connection.disconnect();
        }
    }
}
