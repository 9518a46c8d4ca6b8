/*
 * Wraps blocking OkHttp calls for the API: requests are sent synchronously on the client from
 * HttpClientManager, and the reply body is returned as a string, bytes or an APIResult. An
 * IOException while sending or reading is turned into NoInternetException. Error detection works
 * on the reply text: isErrorMessage decides whether a JSON reply is an error, and the private
 * parse helpers search the upper-cased text for known server phrases and throw the matching
 * checked exception. getJsonWithReconnect ties these together, logging in again through APIClient
 * when the session has expired and resending the request once.
 */
package com.jalranex.boldapp.api.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalranex.boldapp.api.APIClient;
import com.jalranex.boldapp.api.bean.APIResult;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;
import com.jalranex.boldapp.api.exception.SessionExpiredException;
import com.jalranex.boldapp.api.exception.UnknownErrorException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;
import com.jalranex.boldapp.api.exception.WrongIdentifierException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {

    /**
     * Header name and value that getDefaultRequestBuilder adds, so they reach every request built
     * through the getRequest overloads.
     */
    static final String ORIGIN = "origin";
    static final String ANDROID_APP = "AndroidApp";

    /**
     * Media type for every JSON body; its utf-8 charset decides how RequestBody.create encodes the
     * string.
     */
    public static final MediaType MEDIATYPE_JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Sends params as a URL-encoded form POST that bypasses any cache, and returns the body text
     * whatever the status code; only transport failures raise NoInternetException.
     */
    public static String getJsonFromServer(String url, HashMap<String,String> params)
            throws NoInternetException {
        OkHttpClient client = HttpClientManager.getOkHttpClient();
        Request request = buildPostRequest(url, params);
        try {
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            throw new NoInternetException(e.getMessage());
        }
    }

    //POST
    public static String getJsonFromServer(String url, String json) throws NoInternetException {
        // Posts json without a cache directive; the status code is not checked, so an HTTP error
        // body is returned as text just like a success.
        OkHttpClient client = HttpClientManager.getOkHttpClient();
        RequestBody body = RequestBody.create(MEDIATYPE_JSON, json);
        Request request = getRequest(url, body);
        try {
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            throw new NoInternetException(e.getMessage());
        }
    }

    /**
     * Used by buildPostRequest to attach CacheControl.FORCE_NETWORK; the other overloads leave
     * cache handling to the client's defaults.
     */
    private static Request getRequest(String url, RequestBody body, CacheControl cacheControl) {
        return getDefaultRequestBuilder()
                .url(url)
                .post(body)
                .cacheControl(cacheControl)
                .build();
    }

    private static Request getRequest(String url, RequestBody body) {
        return getDefaultRequestBuilder()
                .url(url)
                .post(body)
                .build();
    }

    /**
     * No method is set, so OkHttp sends a GET.
     */
    private static Request getRequest(String url) {
        return getDefaultRequestBuilder()
                .url(url)
                .build();
    }

    /**
     * Each getRequest overload starts from this builder, which is where the origin header is
     * added.
     */
    private static Request.Builder getDefaultRequestBuilder() {
        return new Request.Builder().addHeader(ORIGIN, ANDROID_APP);
    }

    /**
     * A new ObjectMapper is built on each call; Jackson parse errors are IOExceptions, so any
     * malformed text gives false.
     */
    public static boolean isJSONValid(String test) {
        try {
            new ObjectMapper().readTree(test);
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /**
     * GETs url with a client that carries user and pass. The status equal to
     * ServerConstants.ERROR_CODE_401 maps to WrongCredentialsException, the not-found status to
     * WrongIdentifierException, and any other status passes as long as its body is valid JSON.
     */
    public static String getJsonWithCredentials(String url, String user, String pass)
            throws NoInternetException, WrongIdentifierException, WrongCredentialsException {
        String result;
        OkHttpClient client = HttpClientManager.getOkHttpClientWithCredentials(user, pass);
        Request request = getRequest(url);
        // Try-with-resources closes the response even when one of the status exceptions is thrown
        // inside the block.
        try (Response response = client.newCall(request).execute()) {

            if (response.code() == ServerConstants.ERROR_CODE_401) {
                throw new WrongCredentialsException(response.message());
            } else if (response.code() == ServerConstants.ERROR_CODE_PAGE_NOT_FOUND_404) {
                throw new WrongIdentifierException(response.message());
            }

            result = response.body().string();

            // Checked after reading, because a status that passed the checks above can still carry
            // a body that is not JSON.
            if (!isJSONValid(result))
                throw new WrongIdentifierException(response.message());

        } catch (IOException e) {
            e.printStackTrace();
            throw new NoInternetException(e.getMessage());
        }

        return result;
    }

    /**
     * Posts json to url plus callName and returns an APIResult holding oldUserInfo and the reply
     * text. When the reply is an error naming an expired session, it logs in again with the stored
     * password or, if that is empty, the OAuth token, puts the new user in the result, rebuilds
     * the body and posts once more. The second reply is returned without being checked for errors.
     */
    public static APIResult getJsonWithReconnect(User oldUserInfo, String json,
                                                 String url, String callName,
                                                 String caseType, String caseClient,
                                                 String versionName, String currentToken
                                                 )
            throws WrongCredentialsException, NoInternetException, ServerDownException {
        // The result starts with the old user, so callers get it back unchanged when no re-login
        // happens.
        APIResult result = new APIResult(oldUserInfo);
        String result_json_temp;
        // url is both the prefix of the endpoint and the base address handed to APIClient for
        // re-login.
        String api_url = url+callName;
        User newUserInfo;

        OkHttpClient client = HttpClientManager.getOkHttpClient();
        RequestBody body = RequestBody.create(MEDIATYPE_JSON, json);
        Request request = getRequest(api_url, body);
        try {
            Response response = client.newCall(request).execute();
            result_json_temp = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            throw new NoInternetException(e.getMessage());
        }

        // isErrorMessage also returns true for text that is not a JSON object, so such replies are
        // scanned for the phrases below as well.
        if (isErrorMessage(result_json_temp)){
            try {
                // The session check runs first; if it throws, the server-stopped check is skipped,
                // so a reply matching both is handled as an expired session. If neither matches,
                // the error reply is returned as an ordinary result.
                parseErrorExpiredSession(result_json_temp);
                // ServerDownException is not caught here and reaches the caller.
                parseErrorServerStopped(result_json_temp);
            } catch (SessionExpiredException e) {
                //Change session
                APIClient apiClient = new APIClient(url, caseType, caseClient, versionName, currentToken);
                // With no old user there are no credentials to reuse, so the original error text
                // is returned.
                if (oldUserInfo != null) {
                    try {
                        String oauthToken = oldUserInfo.getOauthToken();
                        String pass = oldUserInfo.getPassword();
                        if (!pass.isEmpty()) {
                            // Password login is tried before the OAuth token. Copying pass onto
                            // the new user lets a later call that is given this user take the same
                            // branch.
                            newUserInfo = apiClient.login(oldUserInfo.getUser(), oldUserInfo.getPassword(), String.valueOf(oldUserInfo.getWorkerID()));
                            //Restore password
                            newUserInfo.setPassword(pass);
                        } else if (!oauthToken.isEmpty()) {
                            newUserInfo = apiClient.login(oauthToken);
                            newUserInfo.setOauthToken(oauthToken);
                        } else {
                            // This NoInternetException is caught by the generic handler below and
                            // thrown again as a new NoInternetException with the same message.
                            throw new NoInternetException("Invalid login method");
                        }
                        newUserInfo.setHasChangedSession(true);

                        // The result only reaches the caller if the resend below succeeds; a
                        // failure throws, and newUserInfo is lost with it.
                        result.setUser(newUserInfo);

                        //Compose json
                        try {
                            // The same endpoint is called again with a body built from json and
                            // the new user; this is the only retry.
                            String json2 = JsonBodyManager.replaceSessionInfoFromJSON(json, newUserInfo);
                            RequestBody body2 = RequestBody.create(MEDIATYPE_JSON, json2);
                            Request request2 = getRequest(api_url, body2);
                            Response response2 = client.newCall(request2).execute();
                            result_json_temp = response2.body().string();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            throw new NoInternetException(ex.getMessage());
                        }
                    } catch (WrongCredentialsException w) {
                        throw w;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // The empty-string prefix turns a null message into the text "null"
                        // instead of passing null on.
                        throw new NoInternetException("" + ex.getMessage());
                    }
                }
            }
        }

        // Holds either the first reply or, after a re-login, the reply to the resent request.
        result.setStringResult(result_json_temp);

        return result;
    }

    /**
     * Posts json and returns the binary body in an APIResult chosen by the reply's Content-Type;
     * no error check or login retry is made here.
     */
    public static APIResult getResponseWithReconnect(User oldUserInfo, String url, String api, String json)
            throws NoInternetException {
        APIResult result = new APIResult(oldUserInfo);
        Response response;
        String api_url = url + api;

        OkHttpClient client = HttpClientManager.getOkHttpClient();
        RequestBody body = RequestBody.create(MEDIATYPE_JSON, json);
        Request request = getRequest(api_url, body);

        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            throw new NoInternetException(e.getMessage());
        }


        // A missing header raises an unchecked RuntimeException, which is not part of the declared
        // throws clause.
        String contentType = response.header("Content-Type");
        if (contentType == null)
            throw new RuntimeException("No content type header in response");

        byte[] fileBytes;
        // Any image subtype is accepted, but PDF must match exactly: "application/pdf;
        // charset=binary" fails equals and falls to the unknown-type branch.
        if (contentType.startsWith("image/")) {

            try {
                fileBytes = response.body().bytes();
            } catch (IOException e) {
                e.printStackTrace();
                throw new NoInternetException(e.getMessage());
            }
            result.setData(fileBytes);
        }
        else if (contentType.equals("application/pdf")) {
            try {
                fileBytes = response.body().bytes();
            } catch (IOException e) {
                e.printStackTrace();
                throw new NoInternetException(e.getMessage());
            }
            result.setData(fileBytes);
            return result;
        }
        else {
            // Any other type, including a JSON error reply, raises an unchecked RuntimeException
            // instead of being parsed.
            throw new RuntimeException("Unknown content type: "+contentType);
        }

        return result;
    }

    /**
     * Builds a multipart form from formFields and posts it to url plus api, returning the reply
     * text unchecked. The Request.Builder here is made directly, so unlike the getRequest paths
     * this request carries no origin header.
     */
    public static String postMultipartWithReconnect(String url, String api, HashMap<String, Object> formFields)
            throws NoInternetException {

        OkHttpClient client = HttpClientManager.getOkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // Parts are added in HashMap iteration order, which need not match the order the fields
        // were put in.
        for (Map.Entry<String,Object> entry : formFields.entrySet()) {
            Object value = entry.getValue();

            // File values become file parts sent as octet-stream under the file's name; any other
            // value is sent as String.valueOf, so null becomes "null".
            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            else {
                builder.addFormDataPart(entry.getKey(),String.valueOf(value));
            }
        }

        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(url + api)
                .post(requestBody)
                .build();

        try {
            Response response = client.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            throw new NoInternetException(e.getMessage());
        }
    }

    /**
     * Builds the form with the same part rules as the overload above, but sends it through
     * getRequest, so it carries the origin header; the reply text is returned without any error
     * check.
     */
    public static String postMultipartWithReconnect(User oldUserInfo, String url, String callName,
                                                    String caseType, String caseClient, String versionName,
                                                    String currentToken, Map<String, Object> formFields)
            throws WrongCredentialsException, NoInternetException, ServerDownException {

        String api_url = url+callName;

        OkHttpClient client = HttpClientManager.getOkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        for (Map.Entry<String,Object> entry : formFields.entrySet()) {
            Object value = entry.getValue();

            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            else {
                builder.addFormDataPart(entry.getKey(),String.valueOf(value));
            }
        }

        Request request = getRequest(api_url, builder.build());

        try {
            Response response = client.newCall(request).execute();
            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
            throw new NoInternetException(e.getMessage());
        }
    }

    /**
     * Each map entry becomes one URL-encoded field; FORCE_NETWORK makes OkHttp skip any cached
     * reply.
     */
    private static Request buildPostRequest(String url, HashMap<String, String> params) {
        FormBody.Builder formBuilder = new FormBody.Builder();

        for (Map.Entry<String,String> entry: params.entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
        }
        return getRequest(url, formBuilder.build(), CacheControl.FORCE_NETWORK);
    }

    /**
     * An error is an object with a msg key, or with an ok key that is false; {"ok":true} is not an
     * error but {"ok":true,"msg":"x"} is. Unparsable text, non-object JSON or an ok value that
     * cannot be read as a boolean also count as errors.
     */
    public static boolean isErrorMessage(String json) {
        JsonParser parser = new JsonParser();
        try {
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            return jsonObject.has("msg") || (jsonObject.has("ok") && !jsonObject.get("ok").getAsBoolean());
        } catch (Exception e) {
            return true;
        }

    }

    /**
     * Only the presence of ok is checked, so {"ok":false} also returns true.
     */
    public static boolean isOkMessage(String json) {
        JsonParser parser = new JsonParser();
        try {
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            return jsonObject.has("ok");
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * A missing err key makes getAsString fail on null, and that failure is turned into
     * UnknownErrorException like a parse error.
     */
    public static String getApiResponseError(String json) throws UnknownErrorException {
        JsonParser parser = new JsonParser();
        try {
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            return jsonObject.get("err").getAsString();
        } catch (Exception e) {
            throw new UnknownErrorException(e.getMessage());
        }
    }

    /**
     * Unlike the methods above, parse failures are not caught and surface as Gson's unchecked
     * exceptions.
     */
    public static boolean apiResponseIsOk(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();

        return (jsonObject.has("ok") &&
                jsonObject.get("ok").getAsBoolean());
    }

    /**
     * Both the reply and each phrase are upper-cased before contains, so the match ignores case;
     * the whole reply becomes the exception message.
     */
    private static void parseErrorExpiredSession(String json)
            throws SessionExpiredException {

        if (json.toUpperCase().contains("Su sesión había caducado".toUpperCase()) ||
                json.toUpperCase().contains("E_00013_SESIONCADUCADA".toUpperCase()) ||
                json.toUpperCase().contains("E_00014_SESIONINEXISTENTE".toUpperCase())) {
            throw new SessionExpiredException(json);
        }
    }

    /**
     * Same case-insensitive phrase search, here for server-down replies.
     */
    private static void parseErrorServerStopped(String json)
            throws ServerDownException {

        if (json.toUpperCase().contains("Service Unavailable".toUpperCase()) ||
                json.toUpperCase().contains("Servicio no disponible".toUpperCase())) {
            throw new ServerDownException(json);
        }
    }

    /**
     * Any of the four phrases throws, always with the same fixed message rather than the reply
     * text.
     */
    private static void parseWrongCredentials(String json)
            throws WrongCredentialsException {

        if (json.toUpperCase().contains("El usuario o la contraseña no son válidos".toUpperCase()) ||
                json.toUpperCase().contains("Contraseña no válida".toUpperCase()) ||
                json.toUpperCase().contains("Login no válido".toUpperCase())||
                json.toUpperCase().contains("Credenciales inválidas".toUpperCase())) {

            throw new WrongCredentialsException("El usuario o la contraseña no son válidos");
        }
    }

    /**
     * Only the phrase is upper-cased here, not json, so a match needs a caller that has already
     * upper-cased the reply, as parseError does.
     */
    private static void parseDisabledUser(String json) throws DisabledUserException {

        if (json.contains("El usuario no tiene acceso a la aplicación".toUpperCase()))
            throw new DisabledUserException("El usuario o la contraseña no son válidos");
    }

    /**
     * Every path ends in an exception, so this method never returns normally; its contains check
     * is case-sensitive, unlike the helpers above.
     */
    private static void parseServerError(String json)
            throws ServerDownException, UnknownErrorException {

        /*•••• Server Responses ••••*/
        JsonParser parser = new JsonParser();
        JsonObject jsonObject;
        try {
            jsonObject = parser.parse(json).getAsJsonObject();
        } catch (Exception e) {
            throw new UnknownErrorException(e.getMessage());
        }

        // An explicit ok of false takes the err text; otherwise the msg text is used.
        if (jsonObject.has("ok") && !jsonObject.get("ok").getAsBoolean()) {
            String error = jsonObject.get("err").getAsString();
            throw new UnknownErrorException(error);
        }
        else {
            String resp_msg = jsonObject.get("msg").getAsString();

            // Only this exact lower-case phrase marks the server as down; any other msg becomes
            // UnknownErrorException.
            if (resp_msg.contains("servidor no disponible"))
                throw new ServerDownException(resp_msg);
            else
                throw new UnknownErrorException(resp_msg);
        }
    }

    /**
     * Checks run in a fixed order, credentials then disabled user then expired session, and
     * parseServerError always throws, so this method never returns normally.
     */
    public static void parseError(String json) throws
            WrongCredentialsException, ServerDownException, UnknownErrorException, SessionExpiredException,
            DisabledUserException {
        // Upper-casing once serves the three phrase checks; parseServerError gets the original
        // text because it reads JSON values and matches case-sensitively.
        String upperJson = json.toUpperCase();

        parseWrongCredentials(upperJson);
        parseDisabledUser(upperJson);
        parseErrorExpiredSession(upperJson);
        parseServerError(json);
    }

    /**
     * Skips the disabled-user and expired-session checks, so an expired-session reply ends in
     * parseServerError as UnknownErrorException or ServerDownException.
     */
    public static void parseErrorNoExpire(String json)
            throws WrongCredentialsException, ServerDownException, UnknownErrorException {
        parseWrongCredentials(json.toUpperCase());
        parseServerError(json);

    }

}
