package evmevo.wms.server;

/**
 * Comum a todos os requests
 */
public interface IRequest
{
    // Headers & Params
    String PARAM_USER_SESSION_ID = "UserSessionId";   
    /**
     * Request sends both headers. JsonRequest and MultiPartRequest send only the session id.
     */
    String LANGUAGE_HEADER = "Accept-language";   

    // Methods
    IRequest execute();

    // Properties
    RequestResult getResult();
}
