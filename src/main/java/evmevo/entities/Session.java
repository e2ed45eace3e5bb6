/*
 * Session state read from JSON by Gson: identifiers, token, equipment, server time, messaging
 * connection, user, warehouse data and repository addresses. Each field has one accessor name,
 * whose setter form returns the session for chaining. Repository addresses arrive as one
 * semicolon-separated string and are turned into Uri values lazily on the first call to
 * appsRepositories(), then cached in appsRepositories; either setter replaces that cache.
 */
package evmevo.entities;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import evmevo.core.model.EquipmentModel;
import evmevo.core.model.MessagingConnection;
import evmevo.core.model.UserModel;

public class Session {

    public static final String UID = "SESSION";
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    @SerializedName("sessionId")
    private String id;

    @SerializedName("token")
    private String token;

    @SerializedName("equipment")
    private EquipmentModel equipment;

    @SerializedName("serverTime")
    private Calendar serverTime;

    @SerializedName("messageConnection")
    private MessagingConnection messagingConnection;

    @SerializedName("appsRepository")
    private String appsRepositoriesCompost;

    /**
     * Cache filled from appsRepositoriesCompost; while it is null, the next read re-parses the
     * string.
     */
    private Uri[] appsRepositories;

    @SerializedName("urlCountly")
    private String countlyMetricsServer;

    @SerializedName("user")
    private UserModel user;

    @SerializedName("warehouseShortCode")
    private String warehouseShortCode;

    @SerializedName("warehouseId")
    private String warehouseId;

    @SerializedName("isFactory")
    private boolean isFactory;

    public String id() {
        return id;
    }

    public Session id(String id) {
        this.id = id;
        return this;
    }

    public String token() {
        return token;
    }

    public Session token(String token) {
        this.token = token;
        return this;
    }

    public EquipmentModel equipment() {
        return equipment;
    }

    public Session equipment(EquipmentModel equipment) {
        this.equipment = equipment;
        return this;
    }

    public Calendar serverTime() {
        return serverTime;
    }

    public Session serverTime(Calendar serverTime) {
        this.serverTime = serverTime;
        return this;
    }

    public MessagingConnection messagingConnection() {
        return messagingConnection;
    }

    public Session messagingConnection(MessagingConnection messagingConnection) {
        this.messagingConnection = messagingConnection;
        return this;
    }

    /**
     * The compound string must be non-null here; if splitting yields no parts, as for a string of
     * only semicolons, the cache stays null and null is returned.
     */
    public Uri[] appsRepositories() {
        if (appsRepositories == null) {
            String[] appsRepositoriesCompost = this.appsRepositoriesCompost.split(";");
            if (appsRepositoriesCompost.length > 0) {
                appsRepositories = new Uri[appsRepositoriesCompost.length];
            }
            for (int i = 0; i < appsRepositoriesCompost.length; i++) {
                if (!appsRepositoriesCompost[i].startsWith(HTTP) && !appsRepositoriesCompost[i].startsWith(HTTPS)) {
                    appsRepositoriesCompost[i] = HTTP + appsRepositoriesCompost[i];
                }
                if (!appsRepositoriesCompost[i].endsWith("/")) {
                    appsRepositoriesCompost[i] += "/";
                }
                appsRepositories[i] = Uri.parse(appsRepositoriesCompost[i]);
            }
        }
        return appsRepositories;
    }

    public Session appsRepositories(Uri[] appsRepositories) {
        this.appsRepositories = appsRepositories;
        return this;
    }

    /**
     * Applies the same scheme and trailing-slash rules as the lazy parse; an empty array leaves
     * any earlier cache unchanged.
     */
    public Session appsRepositories(String[] appsRepositories) {
        if (appsRepositories.length > 0) {
            this.appsRepositories = new Uri[appsRepositories.length];
        }
        for (int i = 0; i < appsRepositories.length; i++) {
            String appRepository = appsRepositories[i];
            if (!appRepository.startsWith(HTTP) && !appRepository.startsWith(HTTPS)) {
                appRepository = HTTP + appRepository;
            }
            if (!appRepository.endsWith("/")) {
                appRepository += "/";
            }
            this.appsRepositories[i] = Uri.parse(appRepository);
        }
        return this;
    }

    public UserModel user() {
        return user;
    }

    public Session user(UserModel user) {
        this.user = user;
        return this;
    }

    /**
     * warehouseShortCode and isFactory are only filled from JSON, since the class offers no setter
     * for them.
     */
    public String warehouseShortCode() {
        return warehouseShortCode;
    }

    public String warehouseId() {
        return warehouseId;
    }

    public Session warehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
        return this;
    }

    public boolean isFactory() {
        return isFactory;
    }

    /**
     * Address of the Countly metrics server, read from the "urlCountly" key; this class has no
     * setter for it.
     */
    public String getCountlyMetricsServer() {
        return countlyMetricsServer;
    }
}
