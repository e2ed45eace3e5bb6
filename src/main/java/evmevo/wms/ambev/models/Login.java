/*
 * Immutable login body for Gson that sends user, password and equipment under the keys Login,
 * Password and Equipment; the constructor sets each field once.
 */
package evmevo.wms.ambev.models;

import com.google.gson.annotations.SerializedName;

public final class Login {
	@SerializedName("Login")
	public final String user;

	@SerializedName("Password")
	public final String password;
	
	@SerializedName("Equipment")
	public final String equipment;

	public Login(String user, String password, String equipment) {
		this.user = user;
		this.password = password;
		this.equipment = equipment;
	}
}
