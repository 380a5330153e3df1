package SynoLix;

/**
 * A class which stores firewall settings
 * but enforces restrictions on changing the
 * settings once the provider has connected.
 */
public class FirewallSettings extends SettingsBase {
	/*
	 * The firewall server and port
	 */
	private String host = "";
	/**
	 * Port 0 means unset, and setType then fills in a default.
	 */
	private int port = 0;
	private String user = "";
	private String password = "";
	private String authorization = "";
	private String tag = "";
	private String label = "";

	/**
	 * Firewall type
	 */
	private int type = 0;

	/**
	 * Firewall auto detect status
	 */
	private boolean autoDetect = false;

	/**
	 * Connect status
	 */
	private boolean connected = false;

	/**
	 * Boolean option, true by default.
	 */
	private boolean flag = true;

	/**
	 * Lock status.
	 */
	private boolean locked = false;

	/**
	 * Constructor.
	 */
	public FirewallSettings() {
		super();
	}


	/**
	 * Returns the authorization string.
	 *
	 * @return the authorization string
	 */
	public String getAuthorization() {
		return this.authorization;
	}

	/**
	 * Returns the firewall host name.
	 *
	 * @return the firewall host name
	 */

	public String getHost() {
		return this.host;
	}

	/**
	 * Returns the firewall password.
	 *
	 * @return the firewall password
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * Returns the firewall port number.
	 *
	 * @return the firewall port number
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * Returns the firewall type.
	 *
	 * @return the firewall type
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Returns the firewall user name.
	 *
	 * @return the firewall user name
	 */
	public String getUser() {
		return this.user;
	}

	/**
	 * Returns true if the provider is connected.
	 *
	 * @return true if the provider is connected
	 */
	public boolean isConnected() {
		return this.connected;
	}

	/**
	 * Returns true if firewall detection is on.
	 *
	 * @return true if firewall detection is on
	 */
	public boolean isAutoDetect() {
		return this.autoDetect;
	}

	/**
	 * Returns the lock status.
	 *
	 * @return the lock status
	 */
	public boolean isLocked() {
		return this.locked;
	}

	/**
	 * Returns the tag value.
	 *
	 * @return the tag value
	 */
	public String getTag() {
		return this.tag;
	}

	/**
	 * Returns the label value.
	 *
	 * @return the label value.
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Cannot set the authorization setting if we
	 * are connected.
	 *
	 * @param authorization
	 * @throws ComponentException if we are connected
	 */
	public void setAuthorization(String authorization) throws ComponentException {
		// Connection-related setters throw while connected. Tag, label, flag and connected have no
		// such guard.
		if (this.connected) {
			throw new ComponentException(211, "Cannot change Firewall Authorization while connected.");
		}
		// Null is stored as "", so the string fields are never null, which equals relies on.
		this.authorization = ((authorization != null) ? authorization : "");
	}

	/**
	 * Cannot set the host setting if we
	 * are connected.
	 *
	 * @param host
	 * @throws ComponentException if we are connected
	 */
	public void setHost(String host) {
		if (this.connected) {
			throw new ComponentException(211, "Cannot change Firewall Host while connected.");
		}
		this.host = ((host != null) ? host : "");
	}

	/**
	 * Cannot set the password setting if we
	 * are connected.
	 *
	 * @param password
	 * @throws ComponentException if we are connected
	 */
	public void setPassword(String password) {
		if (this.connected) {
			throw new ComponentException(211, "Cannot change Firewall Password while connected.");
		}
		this.password = ((password != null) ? password : "");

		// Changing the password or user regenerates authorization and overwrites anything set
		// through setAuthorization. Call setAuthorization last to keep an explicit value.
		rebuildAuthorization();
	}

	/**
	 * Cannot set the port setting if we
	 * are connected.
	 *
	 * @param port
	 * @throws ComponentException if we are connected
	 */
	public void setPort(int port) {
		if (this.connected) {
			throw new ComponentException(211, "Cannot change Firewall Port while connected.");
		}
		this.port = port;
	}

	/**
	 * Cannot set the type setting if we
	 * are connected.
	 *
	 * @param type The firewall type
	 * @throws ComponentException if we are connected
	 */
	public void setType(int type) {
		if (this.connected) {
			throw new ComponentException(211, "Cannot change Firewall Type while connected.");
		}
		this.type = type;

		// If the firewall type changes to a non-none value
		// then set the firewall port to the appropriate
		// values, otherwise keep the current one.
		if ((port == 0) && (type != 0)) {
			int p = 1080;
			if (type == 1) p = 80;
			port = p;
		}
	}

	/**
	 * Cannot set the user setting if we
	 * are connected.
	 *
	 * @param user
	 * @throws ComponentException if we are connected
	 */
	public void setUser(String user) {
		if (this.connected) {
			throw new ComponentException(211, "Cannot change Firewall User while connected.");
		}
		this.user = ((user != null) ? user : "");

		rebuildAuthorization();
	}

	/**
	 * Cannot set the auto detect setting if we
	 * are connected.
	 *
	 * @param detect
	 * @throws ComponentException if we are connected or detection is not supported
	 */
	public void setAutoDetect(boolean detect) {
		// The feature check runs before the connected check, so an unsupported request fails with
		// 702 even while connected.
		if (detect && !SystemUtil.isFeatureSupported(Feature.FIREWALL_AUTODETECT))
			throw new ComponentException(702, "Automatic firewall detection functionality is not available in android.");

		if (this.connected) {
			throw new ComponentException(211, "Cannot change Firewall AutoDetect while connected.");
		}
		this.autoDetect = detect;
	}

	/**
	 * Sets the tag field in FirewallSettings.
	 *
	 * @param tag The specific property to be set to this value
	 */
	public void setTag(String tag) {
		this.tag = ((tag != null) ? tag : "");
	}

	/**
	 * Sets the label field in FirewallSettings.
	 *
	 * @param label The specific property to be set to this value
	 */
	public void setLabel(String label) {
		this.label = ((label != null) ? label : "");
	}

	/**
	 * Rebuild the authorization settings based on a user
	 * and password.
	 */
	private void rebuildAuthorization() {
		// build the authorization token
		if ((user.length() > 0) || (password.length() > 0)) {
			EncodingComponent encoder = new EncodingComponent(null, new Object());
			encoder.setFormat(1);
			encoder.setLineLength(65535);
			encoder.setInput(SystemUtil.toBytes(user + ":" + password));
			try {
				encoder.run(2);
			} catch (ComponentException ignore) {
			}

			this.authorization = SystemUtil.toText(encoder.getOutput());
		} else {
			this.authorization = "";
		}
	}

	public boolean isFlagSet() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FirewallSettings)) {
			return false;
		}

		FirewallSettings other = (FirewallSettings) o;

		// Connected and locked do not take part in equality.
		return this.authorization.equals(other.authorization) &&
				host.equals(other.host) &&
				password.equals(other.password) &&
				user.equals(other.user) &&
				tag.equals(other.tag) &&
				label.equals(other.label) &&
				autoDetect == other.autoDetect &&
				port == other.port &&
				type == other.type &&
				flag == other.flag;
	}
}
