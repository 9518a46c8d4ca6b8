/*
 * Builds the request bodies for the mobile API as JSON text. Almost every builder starts the same
 * way: the shared Jackson mapper serializes the User into a sessionInfo object, then fixed keys
 * and caller values are appended by string concatenation. escapeJson is applied only to free-text
 * fields such as notes, comments, filter and observations. replaceSessionInfoFromJSON works the
 * other way round, parsing an existing body with Gson and swapping in a fresh sessionInfo.
 * getMapForAddFormFile yields a key-value map that carries a File instead of a JSON string, and
 * the contract signature body is produced by SignatureApiBean itself.
 */
package com.jalranex.boldapp.api.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.io.JsonStringEncoder;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.contracts.SignatureApiBean;

import java.io.File;
import java.util.HashMap;

/**
 * Class to manage JSON creation for the different API calls,
 * also centralize the keys to send, addapted to every call.
 */
public class JsonBodyManager {

    /**
     * One ObjectMapper is shared by every static builder; a Jackson mapper can be reused across
     * calls and threads once configured, and nothing in this class reconfigures it.
     */
    private static ObjectMapper mapper = new ObjectMapper();


    /**
     * Escapes free text so it can be placed inside a JSON string literal.
     */
    private static String escapeJson(String text) {
        // String.valueOf turns a null argument into the text null rather than throwing.
        // quoteAsString escapes quotes, backslashes and control characters but adds no surrounding
        // quotes, so callers wrap the result themselves; for example a"b comes back as a\"b.
        return new String(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(text)));
    }


    /**
     * Longitude is written to geoloc_x and latitude to geoloc_y, the reverse of the parameter
     * order, and geoloc_Z is always 0. Only notes is escaped, so deviceId and clientTime are
     * inserted verbatim inside quotes and must not contain quotes or backslashes.
     */
    public static String getJsonBodyForSendNewClocking(User worker, String deviceId, double latitude, double longitude, float locAcc,
                                                       String notes, int idType, boolean isOffLine, String clientTime) throws JsonProcessingException {

        String jsonBody = "{\"sessionInfo\":" + mapper.writeValueAsString(worker) + ",\"idTerm\":\""+deviceId+"\"," +
                "\"geoloc_x\":"+longitude+",\"geoloc_y\":"+latitude+",\"geoloc_Z\":0,\"geoloc_ACC\":"+locAcc+"," +
                "\"notes\":\""+escapeJson(notes)+"\",\"idType\":"+idType+",\"clientTime\":\""+clientTime+"\"";

        // The body above is left without its closing brace so each branch can finish it; the
        // isOffLine key appears only when true and is never sent as false.
        if (isOffLine){
            return jsonBody + ",\"isOffLine\":true}";
        } else {
            return jsonBody + "}";
        }
    }


    /**
     * Both dates are copied verbatim between quotes, so whatever format the caller passes is
     * exactly what the server receives.
     */
    public static String getJSONBodyForDates(User worker, String dateFrom, String dateTo)
            throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(worker) +
                ",\"dtFrom\":" + "\"" + dateFrom + "\",\"dtTo\":" + "\"" + dateTo + "\"}";
        return body;
    }


    /**
     * Smallest body of all: only the sessionInfo object, for calls that need nothing but the
     * session.
     */
    public static String getJSONBody(User worker) throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(worker) + "}";
        return body;
    }


    /**
     * Same report request shape as the messages, exchanges and contracts lists; only the
     * sReportName value differs, and both page bounds go out as bare JSON numbers.
     */
    public static String getJSONBodyForPermissionsList(User worker,
                                                       int pageIni, int pageFin) throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(worker)
                + ",\"sReportName\":\"AppFormPermissionListPending\",\"pPageIni\":"
                + pageIni + ",\"pPageEnd\":" + pageFin + "}";
        return body;
    }


    public static String getJSONBodyForMessagesList(User worker,
                                                    int pageIni, int pageFin) throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(worker)
                + ",\"sReportName\":\"AppMessageList\",\"pPageIni\":"
                + pageIni + ",\"pPageEnd\":" + pageFin + "}";
        return body;
    }


    public static String getJSONBodyForAvailablePermissions(User worker)
            throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(worker)
                        + ",\"sReportName\":\"AppPublicPermissionList\"}";
        return body;
    }


    /**
     * idIncidence is sent as a bare number, while both dates and the escaped comments are strings;
     * the dates are not escaped.
     */
    public static String getJSONBodyForRequestPermission(User worker, int idIncidence,
                                                         String iniDate, String endDate, String employeeComments)
            throws JsonProcessingException {

        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(worker)
                        + ",\"idIncidence\":" + idIncidence
                        + ",\"iniDatestr\":\"" + iniDate
                        + "\",\"endDatestr\":\"" + endDate
                        + "\",\"employeeComments\":\"" + escapeJson(employeeComments)
                        + "\"}";
        return body;
    }


    /**
     * The year is wrapped in quotes, so it reaches the server as text rather than a JSON number.
     */
    public static String getJSONBodyForPersonalCounters(User worker, int year)
            throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(worker)
                    + ",\"iYear\":\"" + year + "\"}";
        return body;
    }


    /**
     * Only filter is escaped; date is inserted verbatim.
     */
    public static String getJSONBodyForCandidatesList(User worker, String filter, String date)
            throws JsonProcessingException {

        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(worker)
                + ",\"filter\":\"" + escapeJson(filter) + "\",\"date\":\"" + date + "\"}";

        return body;
    }


    /**
     * iSkip and iMaxRegs are written into the same pPageIni and pPageEnd keys the other list
     * builders use, despite the different parameter names.
     */
    public static String getJSONBodyForExchangesList(User user, int iSkip, int iMaxRegs)
            throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                + ",\"sReportName\":\"AppFormInterchangeListPending\",\"pPageIni\":"
                + iSkip + ",\"pPageEnd\":" + iMaxRegs + "}";
        return body;
    }


    /**
     * idForm goes out quoted as a string, and the observaciones key is always an empty string in
     * this body.
     */
    public static String getJSONBodyForValidateAndRejectExchange(User user, int idForm) throws JsonProcessingException {

        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                        + ",\"idForm\":\"" + idForm + "\",\"observaciones\":\"\"}";

        return body;
    }


    /**
     * The two ids and the return flag are bare numbers; the four date strings are inserted
     * verbatim and only observations is escaped.
     */
    public static String getJSONBodyForNewExchangeRequest(User user, int idSecondEmployee, int interchangeWithReturn,
                                                          String iniDirect, String endDirect, String iniInvers, String endInvers,
                                                          String observations) throws JsonProcessingException {

        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                        + ",\"idSecondEmployee\":" + idSecondEmployee
                        + ",\"interchangeWithReturn\":" + interchangeWithReturn
                        + ",\"iniDirect\":\"" + iniDirect
                        + "\",\"endDirect\":\"" + endDirect
                        + "\",\"iniInvers\":\"" + iniInvers
                        + "\",\"endInvers\":\"" + endInvers
                        + "\",\"observaciones\":\"" + escapeJson(observations) + "\"}";
        return body;
    }


    /**
     * day is inserted verbatim, so the caller owns its format.
     */
    public static String getJsonBodyForClockings(User user, String day) throws JsonProcessingException {

        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                        + ",\"dtDay\":\"" + day + "\"}";
        return body;
    }


    /**
     * dateTime is inserted verbatim between quotes, like the other date values in this class.
     */
    public static String getJsonBodyForAvailablesClockOptions(User user, String dateTime) throws JsonProcessingException {

        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                        + ",\"dtDateTime\":\"" + dateTime + "\"}";
        return body;
    }


    public static String getJsonBodyForAllowedPlanAreasCalendar(User user, String date) throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                + ",\"date\":\"" + date + "\"}";
        return body;
    }


    /**
     * idForm is quoted here, as in the listing builder, whereas the delete and get file builders
     * send it as a bare number.
     */
    public static String getJSONBodyToCancelForm(User user, int idForm) throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                        + ",\"idForm\":\"" + idForm + "\"}";
        return body;
    }


    /**
     * Method that replaces the actual sessionInfo parameter of the json with the new one.
     */
    public static String replaceSessionInfoFromJSON(String jsonToReplace, User user) throws JsonProcessingException {

        // Malformed text makes the parse throw, and a body that is valid JSON but not an object
        // makes getAsJsonObject throw IllegalStateException.
        JsonObject jsonObject = new JsonParser().parse(jsonToReplace).getAsJsonObject();
        String jsonUser = mapper.writeValueAsString(user);
        // The Jackson output is parsed again so it can be inserted as a nested object rather than
        // as an escaped string.
        JsonObject jsonUserObject = new JsonParser().parse(jsonUser).getAsJsonObject();

        // A body without sessionInfo gets no such key added. Either way the result is
        // re-serialized by Gson, so its spacing may differ from the input text.
        if (jsonObject.has("sessionInfo")){
            jsonObject.remove("sessionInfo");
            jsonObject.add("sessionInfo", jsonUserObject);
        }

        return jsonObject.toString();
    }


    /**
     * dateFrom is quoted verbatim while idPlanArea is a bare number.
     */
    public static String getJsonBodyForPlanAreaCalendar(User worker, String dateFrom, int idPlanArea) throws JsonProcessingException {

        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(worker)
                + ",\"dtFrom\":" + "\"" + dateFrom + "\",\"idPlanArea\":" + idPlanArea + "}";
        return body;
    }


    /**
     * idHire is quoted as a string while apply goes out as a bare true or false.
     */
    public static String getJsonBodyForApplyForHire(User worker, int idHire, boolean apply) throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(worker)
                + ",\"idHire\":\"" + idHire + "\",\"apply\":" + apply + "}";
        return body;
    }


    /**
     * firstDay and lastDay are copied verbatim into dateFrom and dateTo.
     */
    public static String getJsonBodyForPdfReport(User user, String firstDay, String lastDay,
                                                 int pdfReportCode) throws JsonProcessingException {

        // The theme is fixed and idWorker comes from the user rather than from a parameter.
        // pdfReportCode is sent unquoted.
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                + ",\"dateFrom\":\"" + firstDay + "\",\"dateTo\":\"" + lastDay
                + "\",\"theme\":\"gps\",\"pdfReportCode\":" + pdfReportCode
                + ",\"idWorker\":\"" + user.getWorkerID() + "\"}";

        return body;
    }


    /**
     * Both values are quoted, so viewed arrives as the string "true" or "false" rather than a JSON
     * boolean, unlike apply in getJsonBodyForApplyForHire.
     */
    public static String getJsonBodyToCheckMessage(User user, int messageID, boolean viewed) throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                + ",\"idMessage\":\"" + messageID + "\",\"viewed\":\"" + viewed + "\"}";
        return body;
    }


    /**
     * The report shape matches the other lists; sReportName names the contracts report and the
     * paging values are bare numbers.
     */
    public static String getJsonBodyForContracts(User user, int iSkip, int iMaxRegs)
            throws JsonProcessingException {

        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                + ",\"sReportName\":\"AppContractWorkerForWorkerList\",\"pPageIni\":"
                + iSkip + ",\"pPageEnd\":" + iMaxRegs + "}";
        return body;
    }


    /**
     * The contractCWID parameter is sent under the key contextCWID. pdfReportCode is always
     * ServerConstants.CONTRACT_DOCUMENT, which is 3, and the worker id is taken from the user
     * under workerID, not idWorker as in getJsonBodyForPdfReport.
     */
    public static String getJsonBodyForContractPdf(User user, int contractCWID)
            throws JsonProcessingException {

        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user) +
                        ",\"contextCWID\":" + contractCWID + ",\"pdfReportCode\":" + ServerConstants.CONTRACT_DOCUMENT +
                        ",\"workerID\":\"" + user.getWorkerID() + "\"}";
        return body;
    }


    public static String getJsonBodyToChangeWorkerId(User user, int selectedWorkerId)
            throws JsonProcessingException {

        // The selected worker id goes out as a bare number.
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user) + ",\"idSelectedWorker\":" + selectedWorkerId + "}";
        return body;
    }


    /**
     * Produces the same body as getJsonBodyToGetFile, so only the endpoint each is sent to tells
     * them apart; formFile is not escaped.
     */
    public static String getJsonBodyToDeleteFormFile(User user, int idForm, String formFile) throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                + ",\"idForm\":" + idForm + ",\"formFile\":\"" + formFile + "\"}";
        return body;
    }


    public static String getJsonBodyToGetFile(User user, int idForm, String formFile) throws JsonProcessingException {
        String body = "{\"sessionInfo\":" + mapper.writeValueAsString(user)
                + ",\"idForm\":" + idForm + ",\"formFile\":\"" + formFile + "\""
                + "}";
        return body;
    }


    /**
     * Unlike the delete and get builders, idForm is quoted here.
     */
    public static String getJsonBodyForListFormsFiles(User user, int idForm) throws JsonProcessingException {
        String body = "{\"sessionInfo\":"
                + mapper.writeValueAsString(user)
                + ",\"idForm\":\"" + idForm + "\"}";
        return body;
    }


    /**
     * Builds parameters as a map rather than JSON text: every value is a String except formFile,
     * which holds the File itself. A null comments becomes the text null through String.valueOf.
     */
    public static HashMap<String, Object> getMapForAddFormFile(User currentUser, int idForm, File mediaFile, String comments){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("idForm", String.valueOf(idForm));
        hashMap.put("formFile", mediaFile);
        hashMap.put("comments", String.valueOf(comments));
        // If the user cannot be serialized, the stack trace is printed and the map is returned
        // without a sessionInfo entry, so callers get no exception.
        try {
            String sessionInfo = mapper.writeValueAsString(currentUser);
            hashMap.put("sessionInfo", sessionInfo);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return hashMap;
    }


    /**
     * Fills a SignatureApiBean and lets its own toJson produce the body; the worker id is read
     * from the user rather than passed in.
     */
    public static String getJsonBodyForSendContractSignature(User currentUser, int contextCWID, int smsCode, String signatureBase64) throws JsonProcessingException {

        SignatureApiBean signatureApiBean = new SignatureApiBean();
        signatureApiBean.sessionInfo = currentUser;
        signatureApiBean.workerID = currentUser.getWorkerID();
        signatureApiBean.contextCWID = contextCWID;
        signatureApiBean.SMSCode = smsCode;
        signatureApiBean.signatureBase64 = signatureBase64;
        return signatureApiBean.toJson();
    }
}
