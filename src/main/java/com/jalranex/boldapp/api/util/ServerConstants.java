/*
 * Holds shared constants: a default client code, message texts and HTTP status codes, minimum
 * version strings, JSON key names, endpoint paths, request parameter names and small integer
 * codes. The class has only static final fields and no behaviour. JsonBodyManager reads
 * CONTRACT_DOCUMENT when it builds the contract PDF body.
 */
package com.jalranex.boldapp.api.util;

/**
 * Utility class with constants needed in different sections of the program,
 * mainly the keys for Json parse and connection paths.
 */

public class ServerConstants {

    public static final String DEFAULT_CLIENT_CODE = "100001";
    public static final String SUPERUSER_NAME = "superuser";

    /**
     * Several texts share a theme under numbered names, such as the EXPIRED, EXPIRED2 and EXPIRED3
     * constants. Each one is a separate literal, so code matching them has to check every variant
     * it cares about.
     */
    public static final String ERROR_MESSAGE_SESSION_EXPIRED2 = "E_00013_SESIONCADUCADA";
    public static final String ERROR_MESSAGE_SESSION_EXPIRED3 = "E_00014_SESIONINEXISTENTE";
    public static final String ERROR_MESSAGE_WRONG_CREDENTIALS2 = "Contraseña no válida";
    public static final String ERROR_MESSAGE_WRONG_CREDENTIALS3 = "Login no válido";
    public static final String ERROR_MESSAGE_WRONG_CREDENTIALS4 = "Credenciales inválidas";
    public static final String ERROR_MESSAGE_WRONG_CREDENTIALS = "El usuario o la contraseña no son válidos";
    public static final String ERROR_MESSAGE_DISABLED_CREDENTIALS = "El usuario no tiene acceso a la aplicación";
    public static final String ERROR_MESSAGE_SESSION_EXPIRED = "Su sesión había caducado";
    public static final String ERROR_MESSAGE_ServerStopped = "Service Unavailable";
    public static final String ERROR_MESSAGE_ServerStopped2 = "Servicio no disponible";
    public static final String ERROR_MESSAGE_SERVER_DOWN = "servidor no disponible";

    /**
     * These are dotted strings with different segment counts, three parts here and two below.
     * Anything comparing them must treat them as versions, because as plain text "1.10" would sort
     * before "1.9".
     */
    public static final String MIN_VERSION_FOR_OFFLINECLOCKING_AND_PDFREPORT = "1.8.2";
    public static final String MIN_VERSION_TO_SHOW_EXCHANGES_AND_CLOCKINGS_NAV = "1.9";

    /**
     * Standard HTTP status codes: 401 is Unauthorized and 404 is Not Found.
     */
    public static final int ERROR_CODE_401 = 401;
    public static final int ERROR_CODE_PAGE_NOT_FOUND_404 = 404;

    public static final String DEFAULT_DEVICE_ID = "BOLDApp";

    /**
     * Short JSON key names; the error key is the abbreviation err, not error.
     */
    public static final String JSON_KEY_OK = "ok";
    public static final String JSON_KEY_ERROR = "err";
    public static final String JSON_KEY_MSG = "msg";

    public static final String PATH_CONFIGURATION_ALTERNATIVE = "https://config.example/ConfigApp/";
    public static final String PATH_CONFIGURATION = "https://setup.example/setup/boldapp/";
    /**
     * The paths below begin with a slash and carry no host.
     */
    public static final String PATH_AUTHENTICATE = "/authenticate";
    public static final String PATH_PERSONAL_DATA = "/mobile/ws/personalData";
    public static final String PATH_CALENDAR = "/mobile/ws/calendar";
    /**
     * PATH_REPORT, PATH_PERMISSIONS, PATH_CONTRACTS and PATH_EXCHANGES all hold this same path.
     * Their request bodies in JsonBodyManager differ only by the sReportName value and the paging
     * keys.
     */
    public static final String PATH_REPORT = "/mobile/ws/report";
    public static final String PATH_SEND_CLOCKING = "/mobile/ws/clockings_save";
    public static final String PATH_CLOCK_TIME = "/portal/ws/clockings_time";
    public static final String PATH_GET_CONFIG = "/mobile/ws/getConfig";
    public static final String PATH_PERMISSIONS = "/mobile/ws/report";
    public static final String PATH_CANCEL_FORM = "/mobile/ws/cancelFormPV";
    public static final String PATH_CONTRACTS = "/mobile/ws/report";
    public static final String PATH_REPORT_PDF = "/mobile/ws/PDFReport";

    public static final String PATH_EXCANGE_CONFIG = "/mobile/ws/GetInterchangesWorkingMode";
    public static final String PATH_REJECT_EXCHANGE_REQUEST = "/mobile/ws/denegateFormEmployeeI";
    public static final String PATH_VALIDATE_EXCHANGE_REQUEST = "/mobile/ws/validateFormEmployeeI";
    public static final String PATH_REQUEST_PERMISSION = "/mobile/ws/requestPermission";
    public static final String PATH_PERSONAL_COUNTERS = "/mobile/ws/personalCounters";
    public static final String PATH_CANDIDATES_LIST = "/mobile/ws/candidatesList";
    public static final String PATH_EXCHANGES = "/mobile/ws/report";
    public static final String PATH_REQUEST_NEW_EXCHANGE = "/mobile/ws/requestInterchange";
    public static final String PATH_CLOCKINGS = "/mobile/ws/getClockingsForDay";
    public static final String PATH_AVAILABLE_CLOCK_OPTIONS = "/mobile/ws/getAvailablesClockOptions";
    public static final String PATH_NEXT_SCHEDULE_INFO = "/mobile/ws/getNextScheduleInformation";
    public static final String PATH_PHOTO = "/mobile/ws/photo";
    public static final String PATH_ALLOWED_PLAN_AREAS_CALENDAR = "/mobile/ws/getAllowedPlanAreasCalendar";
    public static final String PATH_PLAN_AREA_CALENDAR = "/mobile/ws/planAreaCalendar";
    public static final String PATH_IS_MOBILE_CLOCKING_ENABLED = "/mobile/ws/isMobileClockingEnabled";
    public static final String PATH_APPLY_FOR_HIRE = "/mobile/ws/applyForHire";
    public static final String PATH_CHECK_MESSAGE = "/mobile/ws/checkMessage";
    public static final String PATH_CHANGE_WORKER = "/mobile/ws/changeWorker";
    /**
     * Not every path sits under /mobile/ws: the clock time path uses /portal/ws, and the XLS
     * download, contract download and signature paths use other prefixes.
     */
    public static final String PATH_DOWNLOAD_REPORT = "/getXLS";
    public static final String PATH_DOWNLOAD_CONTRACT = "/editors/ws/pdf/download";
    public static final String PATH_GET_FORM_FILE = "/mobile/ws/getFormFile";
    public static final String PATH_LIST_FORM_FILES = "/mobile/ws/listFormFiles";
    /**
     * DELETE_FORM_FILE and ADD_FORM_FILE lack the PATH_ prefix but hold paths just like the rest.
     */
    public static final String DELETE_FORM_FILE = "/mobile/ws/delFormFile";
    public static final String ADD_FORM_FILE = "/mobile/ws/addFormFile";
    public static final String PATH_SEND_SIGNATURE = "/editors/ws/DocTemplateCollection/printSignature";

    /**
     * Sent as pdfReportCode by getJsonBodyForContractPdf.
     */
    public static final int CONTRACT_DOCUMENT = 3;


    /**
     * Screen identifiers 0 and 1; the two values must stay distinct.
     */
    public static final int SCREEN_CALENDAR = 0;
    public static final int SCREEN_CLOCKINGS = 1;

    /**
     * REPORT_YEAR is 1 and REPORT_MONT is 2.
     */
    public static final int REPORT_YEAR = 1;
    public static final int REPORT_MONT = 2;

    /**
     * Request parameter names. The sent name can differ from the constant's name:
     * PARAM_KEY_APPVERSIONCODE is version and PARAM_KEY_CURRENT_WORKER_ID is idWorkerActual.
     */
    public static final String PARAM_KEY_SESSION = "session";
    public static final String PARAM_KEY_USER = "user";
    public static final String PARAM_KEY_PASSWORD = "password";
    public static final String PARAM_KEY_CLIENT = "client";
    public static final String PARAM_KEY_CASETYPE = "casetype";
    public static final String PARAM_KEY_TOKEN = "token";
    public static final String PARAM_KEY_DEVICE_ID = "deviceID";
    public static final String PARAM_KEY_URLORIGIN = "urlorigin";
    public static final String PARAM_KEY_APPVERSIONCODE = "version";
    public static final String PARAM_KEY_CLIENT_CODE = "clientCode";
    public static final String PARAM_KEY_FRIENDLY_NAME = "friendlyName";
    public static final String PARAM_KEY_OAUTH_TOKEN = "oauth_token";
    public static final String PARAM_KEY_CURRENT_WORKER_ID = "idWorkerActual";
    public static final String PARAM_KEY_FILENAME = "filename";

    public static final String CONFIGURATION_USER = "YOUR_CONFIGURATION_USER";
    public static final String CONFIGURATION_PASSWORD = "YOUR_CONFIGURATION_PASSWORD";

    /**
     * Permission type codes: 0 for hours and 1 for full days.
     */
    public static final int PERMISSION_TYPE_HOURS = 0;
    public static final int PERMISSION_TYPE_FULL_DAYS = 1;

}
