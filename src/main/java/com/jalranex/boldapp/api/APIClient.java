package com.jalranex.boldapp.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalranex.boldapp.api.bean.APIResult;
import com.jalranex.boldapp.api.bean.User;
import com.jalranex.boldapp.api.bean.alternativeworkers.ChangeAlternativeWorkerAPIResponse;
import com.jalranex.boldapp.api.bean.calendar.CalendarAPIResponse;
import com.jalranex.boldapp.api.bean.calendar.CalendarEvent;
import com.jalranex.boldapp.api.bean.calendar.CalendarEventList;
import com.jalranex.boldapp.api.bean.clockings.ClockTime;
import com.jalranex.boldapp.api.bean.clockings.ClockTimeAPIResponse;
import com.jalranex.boldapp.api.bean.clockings.ClockingAPIResponse;
import com.jalranex.boldapp.api.bean.clockings.ClockingList;
import com.jalranex.boldapp.api.bean.clockings.ClockingOptionAPIResponse;
import com.jalranex.boldapp.api.bean.clockings.ClockingOptionList;
import com.jalranex.boldapp.api.bean.clockings.Schedule;
import com.jalranex.boldapp.api.bean.clockings.ScheduleAPIResponse;
import com.jalranex.boldapp.api.bean.configuration.Configuration;
import com.jalranex.boldapp.api.bean.contracts.ContractPdfFileName;
import com.jalranex.boldapp.api.bean.contracts.ContractPdfFileNameAPIResponse;
import com.jalranex.boldapp.api.bean.contracts.ContractsAPIResponse;
import com.jalranex.boldapp.api.bean.contracts.ContractsList;
import com.jalranex.boldapp.api.bean.exchange.CandidateList;
import com.jalranex.boldapp.api.bean.exchange.CandidateListAPIResponse;
import com.jalranex.boldapp.api.bean.exchange.ExchangeAPIResponse;
import com.jalranex.boldapp.api.bean.exchange.ExchangeConfig;
import com.jalranex.boldapp.api.bean.exchange.ExchangeConfigAPIResponse;
import com.jalranex.boldapp.api.bean.exchange.ExchangeList;
import com.jalranex.boldapp.api.bean.guard.AllowedPlanAreaCalendarAPIResponse;
import com.jalranex.boldapp.api.bean.guard.AllowedPlanAreaCalendarList;
import com.jalranex.boldapp.api.bean.guard.PlanAreaCalendarApiResponse;
import com.jalranex.boldapp.api.bean.guard.PlanAreaCalendarList;
import com.jalranex.boldapp.api.bean.message.MessageAPIResponse;
import com.jalranex.boldapp.api.bean.message.MessageList;
import com.jalranex.boldapp.api.bean.permission.AddFromFileAPIResponse;
import com.jalranex.boldapp.api.bean.permission.Attachment;
import com.jalranex.boldapp.api.bean.permission.AvailablePermissionAPIResponse;
import com.jalranex.boldapp.api.bean.permission.AvailablePermissionList;
import com.jalranex.boldapp.api.bean.permission.DeleteFromFileAPIResponse;
import com.jalranex.boldapp.api.bean.permission.GetFormListAPIResponse;
import com.jalranex.boldapp.api.bean.permission.PermissionAPIResponse;
import com.jalranex.boldapp.api.bean.permission.PermissionsList;
import com.jalranex.boldapp.api.bean.permission.PersonalCountersAPIResponse;
import com.jalranex.boldapp.api.bean.permission.PersonalCountesrList;
import com.jalranex.boldapp.api.bean.profile.UserProfile;
import com.jalranex.boldapp.api.bean.profile.UserProfileAPIResponse;
import com.jalranex.boldapp.api.exception.DisabledUserException;
import com.jalranex.boldapp.api.exception.NoInternetException;
import com.jalranex.boldapp.api.exception.ServerDownException;
import com.jalranex.boldapp.api.exception.SessionExpiredException;
import com.jalranex.boldapp.api.exception.UnknownErrorException;
import com.jalranex.boldapp.api.exception.WrongCredentialsException;
import com.jalranex.boldapp.api.exception.WrongIdentifierException;
import com.jalranex.boldapp.api.util.DateUtils;
import com.jalranex.boldapp.api.util.GetConfigUtil;
import com.jalranex.boldapp.api.util.HttpUtil;
import com.jalranex.boldapp.api.util.JsonBodyManager;
import com.jalranex.boldapp.api.util.SensitiveCaseChecker;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * INFo: El User se tiene que recoger de la respuesta de cada endpoint.
 */
public final class APIClient {

    private static final String OK = "ok";
    private static final String DATA_PARAMETER = "data";
    private static final String JSON_EXTENSION = ".json";

    private String apiUrlBase;
    private String versionName;
    private String caseType;
    private String caseClient;
    private String currentToken;

    private ObjectMapper mapper = new ObjectMapper();

    public User myUser = null;

    public APIClient(String apiUrlBase, String caseType, String caseClient, String versionName, String currentToken) {
        this.apiUrlBase = apiUrlBase;
        this.versionName = versionName;
        this.caseType = caseType;
        this.caseClient = caseClient;
        this.currentToken = currentToken;
    }

    public String getCurrentToken() {
        return currentToken;
    }

    public String getUrlBase() {
        return apiUrlBase;
    }

    public User login(String userName, String password, String caseType, String caseClient) throws UnknownErrorException, WrongCredentialsException, NoInternetException, ServerDownException, DisabledUserException, IOException {
        this.caseType = caseType;
        this.caseClient = caseClient;
        return login(userName, password);
    }

    public User login(String userName, String password) throws WrongCredentialsException, ServerDownException, NoInternetException, UnknownErrorException, IOException, DisabledUserException {
        return login(userName, password, null);
    }

    public User login(String oauthToken) throws WrongCredentialsException, ServerDownException, NoInternetException, UnknownErrorException, IOException, DisabledUserException {
        String result;

        if (oauthToken.isEmpty()) {
            throw new WrongCredentialsException("Empty verification token, Contact Oauth Provider");
        }

        Logger log = LoggerFactory.getLogger(APIClient.class);

        HashMap<String, String> params = new HashMap<>();
        params.put("oauth_token", oauthToken);
        params.put("deviceID", "BOLDApp");
        params.put("version", versionName);
        params.put("clientCode", "100001");
        params.put("casetype", caseType);
        params.put("client", caseClient);
        params.put("token", currentToken);


        result = HttpUtil.getJsonFromServer(apiUrlBase + "/authenticate", params);

        log.info("Authentication response received");

        if (HttpUtil.isErrorMessage(result)) {
            try {
                HttpUtil.parseError(result);
            } catch (SessionExpiredException e) {
                throw new UnknownErrorException("Error desconocido");
            }
        }

        return mapper.readValue(result, User.class);
    }

    public User login(String userName, String password, String idWorkerActual) throws WrongCredentialsException, ServerDownException, NoInternetException, UnknownErrorException, IOException, DisabledUserException {
        String result;

        if (userName.isEmpty() || password.isEmpty()) {
            throw new WrongCredentialsException("El usuario/password no puede estar vacío.");
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user", userName);
        params.put("password", password);
        params.put("deviceID", "BOLDApp");
        params.put("version", versionName);
        params.put("clientCode", "100001");
        params.put("casetype", caseType);
        params.put("client", caseClient);
        params.put("token", currentToken);

        if (idWorkerActual != null) {
            params.put("idWorkerActual", idWorkerActual);
        }

        result = HttpUtil.getJsonFromServer(apiUrlBase + "/authenticate", params);

        if (HttpUtil.isErrorMessage(result)) {
            try {
                HttpUtil.parseError(result);
            } catch (SessionExpiredException e) {
                throw new UnknownErrorException("Error desconocido");
            }
        }

        return mapper.readValue(result, User.class);
    }

    public User loginTest(String userName, String password) throws UnknownErrorException, WrongCredentialsException, NoInternetException, ServerDownException, DisabledUserException, IOException {
        return login(userName, password);
    }

    public Configuration getConfiguration(String userName, String password, String clientCode) throws NoInternetException, IOException, WrongIdentifierException, WrongCredentialsException, ServerDownException {
        String serverUrl = "https://setup.vendor.example/setup/boldapp/";
        String result = HttpUtil.getJsonWithCredentials(serverUrl + clientCode + JSON_EXTENSION, userName, password);
        return mapper.readValue(result, Configuration.class);
    }

    public Configuration getConfiguration(String clientCode) throws NoInternetException, IOException, WrongIdentifierException, WrongCredentialsException, ServerDownException {
        String serverUrl = "https://setup.vendor.example/setup/boldapp/";
        return getConfiguration(serverUrl, clientCode);
    }

    public Configuration getConfigurationAlternative(String clientCode) throws NoInternetException, IOException, WrongIdentifierException, WrongCredentialsException, ServerDownException {
        String serverUrl = "https://config.vendor.example/ConfigApp/";
        return getConfiguration(serverUrl, clientCode);
    }

    private Configuration getConfiguration(String serverUrl, String clientCode) throws NoInternetException, IOException, WrongIdentifierException, WrongCredentialsException, ServerDownException {
        String result = HttpUtil.getJsonWithCredentials(
                serverUrl + SensitiveCaseChecker.getCorrectNameForClient(clientCode) + JSON_EXTENSION,
                "CONFIG_USER", "CONFIG_PASSWORD"
        );
        return mapper.readValue(result, Configuration.class);
    }

    /**
     * Obtienes los eventos del calendario con el usuario dado
     *
     * @param user      el usuario para efectuar el logeo y obtner el objeto Calendar
     * @param startDate fecha de inicio
     * @param endDate   fecha de finalización
     * @return lista de objetos CalendarEvent
     * @throws WrongCredentialsException
     */
    public CalendarEventList getCalendarEvents(User user, DateTime startDate, DateTime endDate) throws WrongCredentialsException, SessionExpiredException, ServerDownException, UnknownErrorException, NoInternetException, IOException, DisabledUserException {
        APIResult result;

        startDate = new DateTime(startDate.getYear(), startDate.getMonthOfYear(), startDate.getDayOfMonth(), 0, 0);
        endDate = new DateTime(endDate.getYear(), endDate.getMonthOfYear(), endDate.getDayOfMonth(), 23, 59);

        result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager.getJSONBodyForDates(user,
                startDate.toString(), endDate.toString()), apiUrlBase, "/mobile/ws/calendar", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        if (HttpUtil.isErrorMessage(result.getStringResult())) {
            HttpUtil.parseError(result.getStringResult());
        }

        return mapper.readValue(result.getStringResult(), CalendarAPIResponse.class).getData();
    }

    /**
     * Obtiene la lista de eventos del calendario agrupados por dia
     *
     * @param user      el usuario para efectuar el logeo y obtner el objeto Calendar
     * @param startDate fecha de inicio
     * @param endDate   fecha de finalización
     * @throws WrongCredentialsException
     * @throws ServerDownException
     * @throws UnknownErrorException
     * @throws NoInternetException
     * @throws IOException
     */
    public HashMap<String, List<CalendarEvent>> getCalendarEventsMap(User user, DateTime startDate, DateTime endDate) throws WrongCredentialsException, ServerDownException, SessionExpiredException, UnknownErrorException, NoInternetException, IOException, DisabledUserException {
        HashMap<String, List<CalendarEvent>> eventsMap = new HashMap<>();
        try {
            CalendarEventList events = getCalendarEvents(user, startDate, endDate);

            if (events == null) {
                return eventsMap;
            }

            for (CalendarEvent event : events) {
                String dayString = DateUtils.getYearMonthDay(event.getDay());
                if (eventsMap.get(dayString) == null) {
                    eventsMap.put(dayString, new ArrayList<>());
                }
                eventsMap.get(dayString).add(event);
            }
            return eventsMap;
        } catch (WrongCredentialsException wEx) {
            throw wEx;
        } catch (UnknownErrorException e) {
            throw new UnknownErrorException(e.toString());
        }
    }

    /**
     * Obtien el perfil del usuario
     *
     * @param user el usuario
     * @return los datos del perfil del usuario
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     * @throws UnknownErrorException
     * @throws IOException
     */
    public UserProfile getUserProfile(User user) throws NoInternetException, WrongCredentialsException, ServerDownException, UnknownErrorException, IOException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager.getJSONBody(user), apiUrlBase, "/mobile/ws/personalData", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        if (HttpUtil.isErrorMessage(result.getStringResult())) {
            HttpUtil.parseErrorNoExpire(result.getStringResult());
        }
        return mapper.readValue(result.getStringResult(), UserProfileAPIResponse.class).getData();
    }

    /**
     * Obtiene la lista de peticiones registradas para un rangoo de fechas
     *
     * @param user      el usuario
     * @param pageIni   inicio de la página
     * @param pageEnd   fin de la página
     * @return la lista de permisos
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws SessionExpiredException
     * @throws ServerDownException
     * @throws UnknownErrorException
     * @throws IOException
     */
    public PermissionsList getPermissionsList(User user, int pageIni, int pageEnd) throws NoInternetException, WrongCredentialsException, SessionExpiredException, ServerDownException, UnknownErrorException, IOException, DisabledUserException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager.getJSONBodyForPermissionsList(user, pageIni, pageEnd), apiUrlBase, "/mobile/ws/report", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        if (HttpUtil.isErrorMessage(result.getStringResult())) {
            HttpUtil.parseError(result.getStringResult());
        }
        return mapper.readValue(result.getStringResult(), PermissionAPIResponse.class).getData();
    }

    /**
     * Obtiene la lista de permisos disponibles para el usario
     *
     * @param user el usuario
     * @return la lista de permisos disponibles para el usuario
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws SessionExpiredException
     * @throws ServerDownException
     * @throws UnknownErrorException
     * @throws DisabledUserException
     * @throws IOException
     */
    public AvailablePermissionList getAvailablePermissions(User user) throws NoInternetException, WrongCredentialsException, SessionExpiredException, ServerDownException, UnknownErrorException, DisabledUserException, IOException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJSONBodyForAvailablePermissions(user), apiUrlBase, "/mobile/ws/report",
            caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        if (HttpUtil.isErrorMessage(result.getStringResult())) {
            HttpUtil.parseError(result.getStringResult());
        }
        return mapper.readValue(result.getStringResult(), AvailablePermissionAPIResponse.class).getData();
    }

    /**
     * Envia la petición de un nuevo permiso
     *
     * @param user         el usuario
     * @param idPermission el ID del tipo de permiso
     * @param dateFrom     fecha de inicio
     * @param dateTo       fecha de finalización
     * @param observations observaciones sobre el permiso
     * @return la respuesta de la API como String
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws SessionExpiredException
     * @throws ServerDownException
     * @throws UnknownErrorException
     * @throws JsonProcessingException
     */
    public String requestNewPermission(User user, int idPermission, String dateFrom, String dateTo, String observations) throws NoInternetException, WrongCredentialsException, SessionExpiredException, ServerDownException, UnknownErrorException, JsonProcessingException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJSONBodyForRequestPermission(user, idPermission, dateFrom, dateTo, observations),
            apiUrlBase, "/mobile/ws/requestPermission", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return result.getStringResult();
    }

    /**
     * Obtien los contadores de todos los meses de un tipo de permiso para un año
     *
     * @param user el usuario
     * @param year el año de los permisos
     * @return los contadores de los meses de ese tipo de permiso
     * @throws NoInternetException
     * @throws IOException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public PersonalCountesrList getPermissionsTypeCounters(User user, int year) throws NoInternetException, IOException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJSONBodyForPersonalCounters(user, year), apiUrlBase, "/mobile/ws/personalCounters",
            caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return mapper.readValue(result.getStringResult(), PersonalCountersAPIResponse.class).getData();
    }

    /**
     * Obtiene la lista de intercambios según un rango de fechas
     *
     * @param user      el usuario
     * @param pageIni   inicio de la página
     * @param pageEnd   fin de la página
     * @return la lista de intercambios
     * @throws IOException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public ExchangeList getExchangesList(User user, int pageIni, int pageEnd) throws IOException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJSONBodyForExchangesList(user, pageIni, pageEnd), apiUrlBase, "/mobile/ws/report",
            caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return mapper.readValue(result.getStringResult(), ExchangeAPIResponse.class).getData();
    }

    /**
     * Obtiene la lista de trabajadores que pueden participar en un intercambio
     *
     * @param user      el usuario
     * @param filter    texto para filtrar por nombre
     * @param date      fecha de origen del intercambio
     * @return La lista de trabajadores que pueden participar en un intercambio
     * @throws NoInternetException
     * @throws IOException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public CandidateList getCandidatesList(User user, String filter, String date) throws NoInternetException, IOException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJSONBodyForCandidatesList(user, filter, date), apiUrlBase,
            "/mobile/ws/candidatesList", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return mapper.readValue(result.getStringResult(), CandidateListAPIResponse.class).getData();
    }

    /**
     * Envia la orden de aceptar una petición de intercambio
     *
     * @param user       el usuario
     * @param exchangeId el ID del intercambio a aceptar
     * @return la respuesta de la API como String
     * @throws JsonProcessingException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public String validateExchangeRequest(User user, int exchangeId) throws JsonProcessingException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJSONBodyForValidateAndRejectExchange(user, exchangeId),
            apiUrlBase, "/mobile/ws/validateFormEmployeeI", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return result.getStringResult();
    }

    /**
     * Envia la orden de cancelar una petición de intercambio
     *
     * @param user       el usuario
     * @param exchangeId el ID del intercambio a cancelar
     * @return la respuesta de la API como String
     * @throws JsonProcessingException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public String rejectExchangeRequest(User user, int exchangeId) throws JsonProcessingException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJSONBodyForValidateAndRejectExchange(user, exchangeId),
            apiUrlBase, "/mobile/ws/denegateFormEmployeeI", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return result.getStringResult();
    }

    /**
     * Obtiene la configuración de los intercambios.
     *
     * @param user el usuario
     * @return la configuración de los intercambios
     * @throws NoInternetException
     * @throws IOException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public ExchangeConfig getExchangeConfig(User user) throws NoInternetException, IOException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager.getJSONBody(user),
            apiUrlBase, "/mobile/ws/GetInterchangesWorkingMode", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return mapper.readValue(result.getStringResult(), ExchangeConfigAPIResponse.class).getData();
    }

    /**
     * Envia la orden de pedir un nuevo intercambio
     *
     * @param user             el usuario
     * @param toWorkerId       el ID del trabajador con el que se quiere realizar el intercambio
     * @param interchangeWithReturn 1 si el intercambio tiene devolución, 0 si no
     * @param dateFrom         fecha de inicio
     * @param dateTo           fecha de finalización
     * @param hourFrom         hora de inicio
     * @param hourTo           hora de finalización
     * @param observations     observaciones sobre el intercambio
     * @return la respuesta del servidor en formato de String
     * @throws JsonProcessingException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public String requestNewExchange(User user, int toWorkerId, int interchangeWithReturn, String dateFrom, String dateTo, String hourFrom, String hourTo, String observations) throws JsonProcessingException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJSONBodyForNewExchangeRequest(user, toWorkerId, interchangeWithReturn, dateFrom, dateTo, hourFrom, hourTo, observations),
            apiUrlBase, "/mobile/ws/requestInterchange", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return result.getStringResult();
    }

    /**
     * Obtiene la información del siguiente turno de trabajo del usuario
     *
     * @param user el usuario
     * @return los datos del siguiente turno de trabajo
     * @throws IOException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public Schedule getNextScheduleInfo(User user) throws IOException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager.getJSONBody(user), apiUrlBase, "/mobile/ws/getNextScheduleInformation", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return mapper.readValue(result.getStringResult(), ScheduleAPIResponse.class).getData();
    }

    /**
     * Informacion de un dia concreto
     *
     * @param user el usuario
     * @param day  el día de los fichajes
     * @return la lista de fichajes del día
     * @throws IOException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public ClockingList getClockingsForDay(User user, String day) throws IOException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager.getJsonBodyForClockings(user, day), apiUrlBase, "/mobile/ws/getClockingsForDay", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return mapper.readValue(result.getStringResult(), ClockingAPIResponse.class).getData();
    }

    /**
     * Obtiene la lista de fichajes disponibles del usuario para el día dado
     *
     * @param user el usuario
     * @param day  la fecha de los fichajes
     * @return la lista de tipos de fichaje disponibles
     * @throws IOException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public ClockingOptionList getAvailablesClockOptions(User user, String day) throws IOException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJsonBodyForAvailablesClockOptions(user, day),
            apiUrlBase, "/mobile/ws/getAvailablesClockOptions",
            caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return mapper.readValue(result.getStringResult(), ClockingOptionAPIResponse.class).getData();
    }

    /**
     * Obtiene la hora según el reloj del servidor
     *
     * @return la hora del servidor
     * @throws NoInternetException
     * @throws IOException
     */
    public ClockTime getClokTime() throws NoInternetException, IOException {
        String result = HttpUtil.getJsonFromServer(apiUrlBase + "/portal/ws/clockings_time", "");
        return mapper.readValue(result, ClockTimeAPIResponse.class).getData();
    }

    /**
     * Envia el fichaje elegido al servidor
     *
     * @param user            el usuario
     * @param idTerm          el identificador del terminal
     * @param latitude        la latitud desde la que se hace el fichaje
     * @param longitude       la longitud desde la que se hace el fichaje
     * @param accuracy        la precisión en metros
     * @param notes           notas sobre el fichaje
     * @param idType          el id del tipo de fichaje elegido
     * @param offline         booleano que indica si es un fichaje guardado sin conexión
     * @param clientTime      la hora del fichaje en el dispositivo
     * @return la respuesta del servidor
     * @throws NoInternetException
     * @throws JsonProcessingException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public String sendNewClocking(User user, String idTerm, double latitude, double longitude, float accuracy, String notes, int idType, boolean offline, String clientTime) throws NoInternetException, JsonProcessingException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJsonBodyForSendNewClocking(user, idTerm, latitude, longitude, accuracy, notes, idType, offline, clientTime),
            apiUrlBase, "/mobile/ws/clockings_save", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return result.getStringResult();
    }

    /**
     * Devuelve el valor de /mobile/ws/isMobileClockingEnabled
     *
     * @param user el usuario
     * @return Información sobre la activación de los fichajes desde el móvil
     */
    public boolean isClockingsEnabled(User user) throws JsonProcessingException, NoInternetException, ServerDownException, WrongCredentialsException {
        APIResult result;

        result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager.getJSONBody(user), apiUrlBase, "/mobile/ws/isMobileClockingEnabled", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        JsonObject jRoot = new JsonParser().parse(result.getStringResult()).getAsJsonObject();
        if (!jRoot.has(OK) || !jRoot.get(OK).getAsBoolean() || !jRoot.has(DATA_PARAMETER)) {
            throw new ServerDownException("Can not reach is clockingsEnabled server");
        }
        return jRoot.get(DATA_PARAMETER).getAsBoolean();
    }

    /**
     * Obtiene 'isMobileClockingEnabled', 'showAppInterchange', 'isYearCalendarReportEnabled'
     * y 'isMonthlyReportEnabled' de /mobile/ws/getConfig/
     *
     * @param user el usuario
     * @return Información sobre la activación de los fichajes, los intercambios...
     * desde el móvil
     */
    public GetConfigUtil getConfig(User user) throws JsonProcessingException, NoInternetException, ServerDownException, WrongCredentialsException {
        boolean isMobileClockingEnabled;
        boolean showAppInterchange;
        boolean isYearCalendarReportEnabled;
        boolean isMonthlyReportEnabled;

        APIResult result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager.getJSONBody(user), apiUrlBase, "/mobile/ws/getConfig", caseType, caseClient, versionName, currentToken);

        JsonObject root = new JsonParser().parse(result.getStringResult()).getAsJsonObject();

        if (!root.has(DATA_PARAMETER)) {
            throw new ServerDownException("Can not reach '/mobile/ws/getConfig' server");
        }

        JsonObject data = root
            .get(DATA_PARAMETER)
            .getAsJsonObject();

        isMobileClockingEnabled = data.has("isMobileClockingEnabled") && data
            .get("isMobileClockingEnabled")
            .getAsBoolean();

        showAppInterchange = data.has("showAppInterchange") && data
            .get("showAppInterchange")
            .getAsBoolean();

        isYearCalendarReportEnabled = data.has("isYearCalendarReportEnabled") && data
            .get("isYearCalendarReportEnabled")
            .getAsBoolean();

        isMonthlyReportEnabled = data.has("isMonthlyReportEnabled") && data
            .get("isMonthlyReportEnabled")
            .getAsBoolean();

        return new GetConfigUtil(isMobileClockingEnabled, showAppInterchange, isYearCalendarReportEnabled, isMonthlyReportEnabled);
    }

    /**
     * Envia la orden de cancelar la edición del formulario del manual de operaciones
     *
     * @param user   el usuario
     * @param formId el ID del formulario a cancelar la edición
     * @return la respuesta de la API como String
     * @throws JsonProcessingException
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws ServerDownException
     */
    public String cancelForm(User user, int formId) throws JsonProcessingException, WrongCredentialsException, NoInternetException, ServerDownException {
        APIResult results = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJSONBodyToCancelForm(user, formId), apiUrlBase,
            "/mobile/ws/cancelFormPV", caseType, caseClient, versionName, currentToken);
        this.myUser = results.getUser();
        return results.getStringResult();
    }

    /**
     * Obtiene la lista de mensajes enviados por el servidor para el usuario
     *
     * @param user el usuario
     * @return la lista de mensajes del usuario actual
     * @throws IOException
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws SessionExpiredException
     * @throws DisabledUserException
     * @throws ServerDownException
     * @throws UnknownErrorException
     */
    public MessageList getMessageList(User user, int pageIni, int pageEnd, String caseType, String caseClient, String versionName) throws IOException, WrongCredentialsException, NoInternetException, SessionExpiredException, DisabledUserException, ServerDownException, UnknownErrorException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJSONBodyForMessagesList(user, pageIni, pageEnd), apiUrlBase, "/mobile/ws/report",
            caseType, caseClient, versionName, currentToken);

        this.myUser = result.getUser();
        if (HttpUtil.isErrorMessage(result.getStringResult())) {
            HttpUtil.parseError(result.getStringResult());
        }
        return mapper.readValue(result.getStringResult(), MessageAPIResponse.class).getData();
    }

    /**
     * Obtiene el calendario de horarios permitidos
     *
     * @param user el usuario
     * @param date fecha de horarios permitidos
     * @return el calendario de horarios permitidos
     * @throws IOException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public AllowedPlanAreaCalendarList getAllowedPlanAreasCalendar(User user, String date) throws IOException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJsonBodyForAllowedPlanAreasCalendar(user, date), apiUrlBase,
            "/mobile/ws/getAllowedPlanAreasCalendar", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return mapper.readValue(result.getStringResult(), AllowedPlanAreaCalendarAPIResponse.class).getData();
    }

    /**
     * Obtiene el fichero de un formulario
     *
     * @param user el usuario
     * @param formId el ID del formulario
     * @param fileName el nombre del fichero
     * @return el fichero adjunto en el formulario en formato Byte[]
     * @throws IOException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public byte[] getFileForm(User user, int formId, String fileName) throws IOException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        String jsonBody;

        jsonBody = JsonBodyManager.getJsonBodyToGetFile(user, formId, fileName);

        result = HttpUtil.getResponseWithReconnect(user, apiUrlBase,
            "/mobile/ws/getFormFile", jsonBody);
        this.myUser = result.getUser();

        return result.getData();
    }

    /**
     * Obtiene la lista de ficheros y su información, que contiene un formulario
     *
     * @param user el usuario
     * @param formId el ID del formulario
     * @return la lista de ficheros con sus respectivos datos
     * @throws IOException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public ArrayList<Attachment> getAttachmentFile(User user, int formId) throws IOException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        GetFormListAPIResponse jsonResponse;

        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJsonBodyForListFormsFiles(user, formId), apiUrlBase,
            "/mobile/ws/listFormFiles", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();

        jsonResponse = mapper.readValue(result.getStringResult(), GetFormListAPIResponse.class);
        for (Attachment attachment : jsonResponse.getData()) {
            attachment.setFileData(this.getFileForm(user, formId, attachment.getFile()));
        }
        return jsonResponse.getData();
    }

    /**
     * Envia la orden de añadir un fichero al formulario del manual de operaciones
     *
     * @param user el usuario
     * @param formId el ID del formulario
     * @param file el fichero a añadir
     * @param comment comentario sobre el fichero
     * @return el objeto {@link AddFromFileAPIResponse} con la información recibida del fichero
     * @throws IOException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public AddFromFileAPIResponse addFormFile(User user, int formId, File file, String comment) throws IOException, NoInternetException, WrongCredentialsException, ServerDownException {
        HashMap<String, Object> params = JsonBodyManager.getMapForAddFormFile(user, formId, file, comment);
        String result = HttpUtil.postMultipartWithReconnect(apiUrlBase, "/mobile/ws/addFormFile", params);
        AddFromFileAPIResponse fileData = mapper.readValue(result, AddFromFileAPIResponse.class);

        fileData.setFileData(this.getFileForm(user, formId, file.getName()));
        return fileData;
    }

    /**
     * Envia la orden de eliminar un fichero del formulario del manual de operaciones
     *
     * @param user el usuario
     * @param formId el ID del formulario
     * @param fileName el nombre del fichero a eliminar
     * @return la respuesta de la API
     * @throws IOException
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws ServerDownException
     */
    public DeleteFromFileAPIResponse deleteFormFile(User user, int formId, String fileName) throws IOException, NoInternetException, WrongCredentialsException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager.getJsonBodyToDeleteFormFile(user, formId, fileName), apiUrlBase,
            "/mobile/ws/delFormFile", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return mapper.readValue(result.getStringResult(), DeleteFromFileAPIResponse.class);
    }

    /**
     * Obtiene el calendario del area planificado por un trabajador
     *
     * @param user el usuario
     * @param date fecha del calendario de area
     * @param idPlanArea el ID del area planificada
     * @return la lista del calendario del area
     * @throws IOException
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws ServerDownException
     */
    public PlanAreaCalendarList getPlanAreaCalendar(User user, String date, int idPlanArea) throws IOException, WrongCredentialsException, NoInternetException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager
                .getJsonBodyForPlanAreaCalendar(user, date, idPlanArea), apiUrlBase,
            "/mobile/ws/planAreaCalendar", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();

        PlanAreaCalendarList planAreaCalendar = mapper.readValue(result.getStringResult(), PlanAreaCalendarApiResponse.class).getData();
        if (planAreaCalendar != null) {
            Collections.sort(planAreaCalendar);
        }
        return planAreaCalendar;
    }

    /**
     * Envia la orden de aceptar la contratación del trabajador
     *
     * @param user el usuario
     * @param idHire el ID de la contratación
     * @param accept booleano que indica si ha aceptado o declinado la contratación
     * @return la respuesta de la API como String
     * @throws JsonProcessingException
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws ServerDownException
     */
    public String applyForHire(User user, int idHire, boolean accept) throws JsonProcessingException, WrongCredentialsException, NoInternetException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJsonBodyForApplyForHire(user, idHire, accept),
            apiUrlBase, "/mobile/ws/applyForHire", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return result.getStringResult();
    }

    /**
     * Obtiene la lista de contratos de un trabajador
     *
     * @param user el usuario
     * @param pageIni inicio de la página
     * @param pageEnd fin de la página
     * @return la lista de contratos
     * @throws IOException
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws ServerDownException
     */
    public ContractsList getContracts(User user, int pageIni, int pageEnd) throws IOException, WrongCredentialsException, NoInternetException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user, JsonBodyManager. getJsonBodyForContracts(user, pageIni, pageEnd),
            apiUrlBase, "/mobile/ws/report", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return mapper.readValue(result.getStringResult(), ContractsAPIResponse.class).getData();
    }

    /**
     * Obtiene el nombre del fichero PDF del calendario PDF
     *
     * @param user el usuario
     * @param startDate fecha de inicio
     * @param endDate fecha de finalización
     * @return el nombre del fichero PDF
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws JsonProcessingException
     * @throws UnknownErrorException
     * @throws ServerDownException
     */
    public String getCalendarReportFileName(User user, String startDate, String endDate) throws WrongCredentialsException, NoInternetException, JsonProcessingException, UnknownErrorException, ServerDownException {
        return this.getPdfReportFileName(user, startDate, endDate, 1);
    }

    /**
     * Obtiene el nombre del fichero PDF de los fichajes PDF
     *
     * @param user el usuario
     * @param startDate fecha de inicio
     * @param endDate fecha de finalización
     * @return el nombre del fichero PDF
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws JsonProcessingException
     * @throws UnknownErrorException
     * @throws ServerDownException
     */
    public String getClockingsReportFileName(User user, String startDate, String endDate) throws WrongCredentialsException, NoInternetException, JsonProcessingException, UnknownErrorException, ServerDownException {
        return this.getPdfReportFileName(user, startDate, endDate, 2);
    }

    /**
     * Obtiene el nombre del fichero PDF del fichero PDF
     *
     * @param user el usuario
     * @param startDate fecha de inicio
     * @param endDate fecha de finalización
     * @param calendarOrClockings 1 para el calendario, 2 para los fichajes
     * @return el nombre del fichero PDF
     * @throws JsonProcessingException
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws UnknownErrorException
     * @throws ServerDownException
     */
    private String getPdfReportFileName(User user, String startDate, String endDate, int calendarOrClockings) throws JsonProcessingException, WrongCredentialsException, NoInternetException, UnknownErrorException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJsonBodyForPdfReport(user, startDate, endDate, calendarOrClockings),
            apiUrlBase, "/mobile/ws/PDFReport", caseType, caseClient, versionName, currentToken);

        this.myUser = result.getUser();
        JsonObject jRoot = new JsonParser().parse(result.getStringResult()).getAsJsonObject();
        if (!jRoot.has(OK) || !jRoot.get(OK).getAsBoolean()) {
            throw new UnknownErrorException("Error getting the PDF file name");
        }
        if (jRoot.has(DATA_PARAMETER)) {
            return jRoot.get(DATA_PARAMETER).getAsString();
        }
        return "";
    }

    /**
     * Envia la orden de marcar un mensaje como leído
     *
     * @param user el usuario
     * @param idMessage el ID del mensaje a marcar como leído
     * @param markAsReaded booleano que indica si desea marcar el mensaje como leído o no leído
     * @return la respuesta de la API como String
     * @throws JsonProcessingException
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws ServerDownException
     */
    public String checkMessage(User user, int idMessage, boolean markAsReaded) throws JsonProcessingException, WrongCredentialsException, NoInternetException, ServerDownException {
        APIResult jResult;
        jResult = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJsonBodyToCheckMessage(user, idMessage, markAsReaded),
            apiUrlBase, "/mobile/ws/checkMessage", caseType, caseClient, versionName, currentToken);
        this.myUser = jResult.getUser();
        return jResult.getStringResult();
    }

    /**
     * Url para descargar el reporte en formato PDF
     *
     * @param user el usuario
     * @param fileName nombre del fichero PDF
     * @param friendlyName nombre amigable del fichero PDF
     * @return la URL del PDF a descargar
     */
    public String getPdfReportUrl(User user, String fileName, String friendlyName) {
        return getUrlBase() + "/getXLS"
            .concat("?")
            .concat("urlorigin=" + encode(getUrlBase()))
            .concat("&")
            .concat("friendlyName=" + encode(friendlyName))
            .concat("&")
            .concat("session=" + encode(user.getAuthorization()))
            .concat("&")
            .concat("client=" + encode(caseClient))
            .concat("&")
            .concat("casetype=" + encode(caseType))
            .concat("&")
            .concat("filename=" + encode(fileName + ".pdf"));
    }

    /** A query value, percent-encoded as UTF-8. */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Obtiene el nombre del fichero PDF del contrato
     *
     * @param user el usuario
     * @param idContract el ID del contrato
     * @return el nombre del fichero PDF
     * @throws IOException
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws UnknownErrorException
     * @throws ServerDownException
     */
    public ContractPdfFileName getContractPdfFileName(User user, int idContract) throws IOException, WrongCredentialsException, NoInternetException, UnknownErrorException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJsonBodyForContractPdf(user, idContract),
            apiUrlBase, "/mobile/ws/PDFReport", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();

        ContractPdfFileNameAPIResponse response = mapper.readValue(result.getStringResult(), ContractPdfFileNameAPIResponse.class);
        if (response.isOk()) {
            return response.getData();
        } else {
            return null;
        }
    }

    /**
     * Url para descargar el contrato en formato PDF
     *
     * @param user el usuario
     * @param collection la colección del PDF a descargar
     * @param fileName nombre del fichero PDF
     * @param idContract el ID del contrato a descargar
     * @return la URL del contrato en formato PDF
     */
    public String getContractPdfUrl(User user, String collection, String fileName, int idContract) {
        // /editors/ws/pdf/download/{collection}/{fileName}/{idContract}/{workerId}?client={client}
        return getUrlBase() + "/editors/ws/pdf/download"
            .concat("/")
            .concat(collection)
            .concat("/")
            .concat(fileName)
            .concat("/")
            .concat(String.valueOf(idContract))
            .concat("/")
            .concat(String.valueOf(user.getWorkerID()))
            .concat("?")
            .concat("client=" + caseClient);
    }

    /**
     * Envia la orden de cambiar de trabajador
     *
     * @param user el usuario
     * @param idWorker el ID del trabajador para cambiar de trabajador
     * @return los datos del nuevo trabajador
     * @throws IOException
     * @throws WrongCredentialsException
     * @throws NoInternetException
     * @throws ServerDownException
     */
    public User requestChangeWorkerId(User user, int idWorker) throws IOException, WrongCredentialsException, NoInternetException, ServerDownException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJsonBodyToChangeWorkerId(user, idWorker),
            apiUrlBase, "/mobile/ws/changeWorker", caseType, caseClient, versionName, currentToken);

        ChangeAlternativeWorkerAPIResponse response = mapper.readValue(result.getStringResult(), ChangeAlternativeWorkerAPIResponse.class);
        if (response.isOk()) {
            this.myUser = response.getData();
        }

        return myUser;
    }

    /**
     * Envia la firma de usuario a la API
     *
     * @param user el usuario
     * @param signatureDocument el ID del contrato a firmar
     * @param smsCode el código recibido por SMS
     * @param signatureInfo la firma en formato Base64
     * @return la respuesta de la API como String
     * @throws NoInternetException
     * @throws WrongCredentialsException
     * @throws SessionExpiredException
     * @throws ServerDownException
     * @throws UnknownErrorException
     * @throws JsonProcessingException
     */
    public String sendContractSignature(User user, int signatureDocument, int smsCode, String signatureInfo) throws NoInternetException, WrongCredentialsException, SessionExpiredException, ServerDownException, UnknownErrorException, JsonProcessingException {
        APIResult result;
        result = HttpUtil.getJsonWithReconnect(user,
            JsonBodyManager.getJsonBodyForSendContractSignature(user, signatureDocument, smsCode, signatureInfo),
            apiUrlBase, "/editors/ws/DocTemplateCollection/printSignature", caseType, caseClient, versionName, currentToken);
        this.myUser = result.getUser();
        return result.getStringResult();
    }

}
