/*
 * Converts an OkHttp FormBody to a query-style string and back, so that a form can travel as a
 * string extra in an Intent.
 */
package com.jalranex.android.boldapp.usecase.login.webview;

import okhttp3.FormBody;

public class HttpUtils {

    /**
     * Joins the already-encoded names and values as name=value pairs separated by &, for example
     * code=abc&grant_type=authorization_code.
     */
    public static String formBodyToString(FormBody formBody) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < formBody.size(); i++) {
            if (i > 0) {
                builder.append("&");
            }
            builder.append(formBody.encodedName(i));
            builder.append("=");
            builder.append(formBody.encodedValue(i));
        }
        return builder.toString();
    }

    /**
     * Uses addEncoded so the values are not encoded a second time. A piece that does not split
     * into exactly two parts is dropped: "a=" yields one part because split discards trailing
     * empty strings, and "a=b=c" yields three.
     */
    public static FormBody stringToFormBody(String formBodyString) {
        String[] pairs = formBodyString.split("&");
        FormBody.Builder builder = new FormBody.Builder();

        for (String pair : pairs) {
            String[] keyValue = pair.split("=");
            if (keyValue.length == 2) {
                builder.addEncoded(keyValue[0], keyValue[1]);
            }
        }
        return builder.build();
    }
}
