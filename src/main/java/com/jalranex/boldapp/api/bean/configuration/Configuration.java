/*
 * Carries the app's configuration as a Jackson-bound bean: feature flags, the server URL and
 * client, settings for a Google OAuth option and one custom OAuth provider, and display values
 * such as colors and images. Jackson can fill it through the no-arg constructor and the field
 * annotations, so a key missing from the JSON leaves that field at its initial value. The full
 * constructor sets every field except the year-calendar and monthly report flags. isValid reports
 * whether a usable server URL is present.
 */
package com.jalranex.boldapp.api.bean.configuration;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so the payload may carry extra
 * fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Configuration {

    /**
     * These initializers hold for any instance built by the no-arg constructor: showPermissions
     * and camera signing start true, the other flags false, and mainScreen 0.
     */
    private int mainScreen = 0;
    private boolean showInterchanges = false;
    private boolean showPermissions = true;
    /**
     * The explicit name keeps the JSON key with its is prefix. Neither constructor nor any setter
     * here sets this flag or the monthly report flag, and they have no accessors.
     */
    @JsonProperty("isYearCalendarReportEnabled")
    private boolean isYearCalendarReportEnabled = false;
    @JsonProperty("isMonthlyReportEnabled")
    private boolean isMonthlyReportEnabled = false;
    @JsonProperty("isTeamCalendarEnabled")
    private boolean isTeamCalendarEnabled = false;
    @JsonProperty("isContractListEnabled")
    private boolean isContractListEnabled = false;
    @JsonProperty("isContractSignWithCameraEnabled")
    private boolean isContractSignWithCameraEnabled = true;
    @JsonProperty("showMessages")
    private boolean showMessages = false;
    @JsonProperty("attachmentsEnabled")
    private boolean attachmentsEnabled = false;

    /**
     * Without the annotation, Jackson would derive the lowercase name guid from getGUID, so this
     * pins the upper-case key.
     */
    @JsonProperty("GUID")
    private String GUID;
    private String serverURL;
    private String client;

    /**
     * The oauth_ keys map to camel-case fields. The oauth_Custom1 entries describe a single custom
     * provider: its token, redirect and authorization URLs, the token field read for the employee
     * code, and its login label.
     */
    @JsonProperty("oauth_Google")
    private boolean oauthGoogle;
    @JsonProperty("oauth_Custom1")
    private boolean oauthCustom;
    @JsonProperty("oauth_Custom1_TOKEN_URL")
    private String oauthCustomTokenUrl;
    @JsonProperty("oauth_Custom1_REDIRECT_URL")
    private String oauthCustomRedirectUrl;
    @JsonProperty("oauth_Custom1_AUTHORIZATION_URL")
    private String oauthCustomAuthorizationUrl;
    @JsonProperty("oauth_Custom1_TokenEmployeeCode")
    private String oauthCustomTokenEmployeeCode;
    @JsonProperty("oauth_Custom1_LoginLabel")
    private String oauthCustomLabel;

    private String casetype;
    private String description;
    private String bgColor;
    private String navColor;
    private String loginImage;
    private String menuImage;
    private String menuImageDown;
    /**
     * Annotated because the accessors are named RecoveryPasswordURL, whose derived key
     * recoveryPasswordURL differs in case from the JSON key.
     */
    @JsonProperty("recoverypasswordURL")
    private String recoverypasswordURL;

    /**
     * No-arg constructor, which Jackson needs when no creator is annotated. It leaves every field
     * at its initializer, so oauthCustomTokenEmployeeCode stays null until set from JSON.
     */
    public Configuration() {

    }

    /**
     * Builds a complete configuration by hand. isYearCalendarReportEnabled and
     * isMonthlyReportEnabled are not parameters, so they stay false. oauthCustomTokenEmployeeCode
     * must be non-null, because isEmpty is called on it before assignment.
     */
    public Configuration(String GUID, String serverURL, String client, String casetype, String description,
                         String bgColor, String navColor, String loginImage, String menuImage, String menuImageDown,
                         boolean showInterchanges, boolean showPermissions, int mainScreen, boolean isTeamCalendarEnabled,
                         boolean isContractListEnabled, boolean isContractSignWithCameraEnabled,
                         String recoverypasswordURL, boolean showMessages, boolean attachmentsEnabled,
                         boolean oauthGoogle, boolean oauthCustom, String oauthCustomTokenUrl,
                         String oauthCustomRedirectUrl, String oauthCustomAuthorizationUrl, String oauthCustomLabel,
                         String oauthCustomTokenEmployeeCode) {

        this.GUID = GUID;
        this.serverURL = serverURL;
        this.client = client;
        this.oauthGoogle = oauthGoogle;
        this.oauthCustom = oauthCustom;
        this.oauthCustomTokenUrl = oauthCustomTokenUrl;
        this.oauthCustomRedirectUrl = oauthCustomRedirectUrl;
        this.oauthCustomAuthorizationUrl = oauthCustomAuthorizationUrl;
        // An empty value falls back to access_token: passing "" stores access_token, while passing
        // employee_id stores it unchanged. The fallback applies only in this constructor and not
        // to deserialized instances.
        this.oauthCustomTokenEmployeeCode = !oauthCustomTokenEmployeeCode.isEmpty() ? oauthCustomTokenEmployeeCode : "access_token";
        this.oauthCustomLabel = oauthCustomLabel;
        this.casetype = casetype;
        this.description = description;
        this.bgColor = bgColor;
        this.navColor = navColor;
        this.loginImage = loginImage;
        this.menuImage = menuImage;
        this.menuImageDown = menuImageDown;
        this.showInterchanges = showInterchanges;
        this.showPermissions = showPermissions;
        this.mainScreen = mainScreen;
        this.isTeamCalendarEnabled = isTeamCalendarEnabled;
        this.isContractListEnabled = isContractListEnabled;
        this.isContractSignWithCameraEnabled = isContractSignWithCameraEnabled;
        this.recoverypasswordURL = recoverypasswordURL;
        this.showMessages = showMessages;
        this.attachmentsEnabled = attachmentsEnabled;
    }

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public String getServerURL() {
        return serverURL;
    }

    /**
     * Returns the primitive flag boxed, so the result is never null; isCustomAuth works the same
     * way.
     */
    public Boolean isGoogleAuth(){
        return oauthGoogle;
    }

    public Boolean isCustomAuth() { return oauthCustom; }

    public String getOauthCustomTokenUrl() { return oauthCustomTokenUrl; }

    public String getOauthCustomRedirectUrl() { return oauthCustomRedirectUrl; }

    public String getOauthCustomAuthorizationUrl() { return oauthCustomAuthorizationUrl; }

    public String getOauthCustomTokenEmployeeCode() { return oauthCustomTokenEmployeeCode; }

    public String getOauthCustomLabel() { return oauthCustomLabel; }


    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCasetype() {
        return casetype;
    }

    public void setCasetype(String casetype) {
        this.casetype = casetype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getNavColor() {
        return navColor;
    }

    public void setNavColor(String navColor) {
        this.navColor = navColor;
    }

    public String getLoginImage() {
        return loginImage;
    }

    public void setLoginImage(String loginImage) {
        this.loginImage = loginImage;
    }

    public String getMenuImage() {
        return menuImage;
    }

    public void setMenuImage(String menuImage) {
        this.menuImage = menuImage;
    }

    public String getMenuImageDown() {
        return menuImageDown;
    }

    public void setMenuImageDown(String menuImageDown) {
        this.menuImageDown = menuImageDown;
    }

    public boolean isShowInterchanges() {
        return showInterchanges;
    }

    public void setShowInterchanges(boolean showInterchanges) {
        this.showInterchanges = showInterchanges;
    }

    public boolean isShowPermissions() {
        return showPermissions;
    }

    public void setShowPermissions(boolean showPermissions) {
        this.showPermissions = showPermissions;
    }

    public int getMainScreen() {
        return mainScreen;
    }

    /**
     * True only when serverURL is non-null and not exactly empty. Both null and "" give false,
     * while a blank " " gives true because nothing is trimmed.
     */
    public boolean isValid() {
        return serverURL != null && !serverURL.equals("");
    }

    public boolean isTeamCalendarEnabled() {
        return isTeamCalendarEnabled;
    }

    /**
     * Setter that overloads the getter's name and takes the new value.
     */
    public void isTeamCalendarEnabled(boolean isTeamCalendarEnabled) {
        this.isTeamCalendarEnabled = isTeamCalendarEnabled;
    }

    public boolean isContractListEnabled() {
        return isContractListEnabled;
    }

    public void setIsContractListEnabled(boolean isContractListEnabled) {
        this.isContractListEnabled = isContractListEnabled;
    }

    public boolean isContractSignWithCameraEnabled() {
        return isContractSignWithCameraEnabled;
    }

    public void setIsContractSignWithCameraEnabled(boolean isContractSignWithCameraEnabled) {
        this.isContractSignWithCameraEnabled = isContractSignWithCameraEnabled;
    }

    public String getRecoveryPasswordURL() {
        return recoverypasswordURL;
    }

    public void setRecoveryPasswordURL(String recoverypasswordURL) {
        this.recoverypasswordURL = recoverypasswordURL;
    }

    public boolean isShowMessages() {
        return showMessages;
    }

    public void setShowMessages(boolean showMessages) { this.showMessages = showMessages; }

    /**
     * Uses a get prefix on a boolean, unlike the is accessors of the other flags.
     */
    public boolean getAttachmentsEnabled() {
        return attachmentsEnabled;
    }

    public void setAttachmentsEnabled(boolean attachmentsEnabled) { this.attachmentsEnabled = attachmentsEnabled; }
}
