/*
 * Holds a user's identity, warehouse, menu, session data and equipment location, mapped from JSON
 * through Gson names. setServerTime parses the server's clock reading and stores its offset from
 * the device clock, which getDifSeconds then exposes. The offset stays 0 until setServerTime is
 * called.
 */
package evmevo.wms.ambev.models;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Classe de usuário.
 */
public class User {
    private static final String PARAM_ALLOW_HOLD_AND_UNHOLD = "AllowHoldAndUnhold";
    private static final String PARAM_CONFIGURATION = "Configuration";
    private static final String PARAM_MENU = "Menu";
    private static final String PARAM_SUBMENUS = "SubMenus";
    private static final String PARAM_PROCESSES = "Processes";
    private static final String PARAM_CHILDREN = "Children";
    private static final String PARAM_TITLE = "Title";
    private static final String PARAM_DESCRIPTION = "Description";
    private static final String PARAM_USE_IPS = "IPS";
    private static final String PARAM_PROFILE = "Profile";
    private static final String PARAM_WORK_SESSION = "WorkSession";

    @SerializedName("Id")
    private String id;

    @SerializedName("Login")
    private String login;

    @SerializedName("Name")
    private String name;

    @SerializedName("Shortname")
    private String shortName;

    @SerializedName("Warehouse")
    private Warehouse warehouse;

    @SerializedName("Menu")
    private Menu menu;

    /**
     * Read from the "Token" field by the Gson mapping; the class offers no setter for it.
     */
    @SerializedName("Token")
    private String token;

    @SerializedName("SessionId")
    private String sessionId;

    @SerializedName("Equipment")
    private Location equipment;

    // Diferença em segundos da hora atual do aparelho com a hora do servidor.
    private long difSeconds;

    @Deprecated
    public User() {

    }

    // region Get & Set

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String userId) {
        this.id = userId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public Location getEquipment() {
        return equipment;
    }

    public void setEquipment(Location equipment) {
        this.equipment = equipment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Warehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String username) {
        this.login = username;
    }

    /**
     * Registra e calcula a diferença entre o horário do servidor e o horário do aparelho.
     *
     * @param serverTime Horário do servidor no formato <b>yyyy-MM-dd HH:mm:ss</b> ou <b>dd/MM/yyyy HH:mm:ss</b>.
     */
    public void setServerTime(String serverTime) {
        Calendar now = Calendar.getInstance();
        Calendar date = Calendar.getInstance();

        // The server text is parsed in the device's default time zone, so the offset compares both
        // clocks as local wall-clock readings.
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date dt = null;

        // Tenta o formato padrão e, em caso de falha, o formato brasileiro.
        try {
            // Day-first text fails here because a "-" is expected after the year field where a "/"
            // appears, and it is retried below with the day-first pattern.
            dt = dtf.parse(serverTime);
        } catch (Exception e) {
            dtf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());

            // If both patterns fail, the ParseException is rethrown inside a RuntimeException
            // before difSeconds is touched, so an earlier offset is kept.
            try {
                dt = dtf.parse(serverTime);
            } catch (ParseException e1) {
                // Se não tem como converter o horário do servidor, melhor abortar.
                throw new RuntimeException(e1);
            }
        }

        date.setTime(dt);
        difSeconds = 0;

        // The result is positive when the server is ahead: server 10:00:30 against device 10:00:00
        // gives 30000 ms / 1000 = 30. Integer division truncates, so 1999 ms becomes 1 and -1999
        // ms becomes -1.
        if (now.equals(date)) {
            difSeconds = 0;
        } else {
            // 1000 por que o getTimeInMillis trabalha com milisegundos (3 zeros atrás)
            difSeconds = (date.getTimeInMillis() - now.getTimeInMillis()) / 1000;
        }
    }

    /**
     * Adding this many seconds to a device time approximates the server time.
     */
    public long getDifSeconds() {
        return difSeconds;
    }


    // endregion

    @Override
    public String toString() {
        // Shows only the name, session id and id, leaving out the token, login and the other
        // fields.
        return "name=" + name  + ", sessionId=" + sessionId + ", id=" + id;
    }

    public String getToken() {
        return token;
    }
}
