package evmevo.wms.ambev.fechar.carga.t2p;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "evmevo.wms.ambev.fechar.carga.t2p";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.01.052";
  public static final String APPCENTER_TOKEN = "<APPCENTER_APP_SECRET>";
	public static final int VERSION_CODE = Integer.parseInt(BuildConfig.VERSION_NAME.replaceAll("[^0-9]", ""));
}
