package SynoLix;

import java.util.Hashtable;

/**
 * What the parts of one connection share: its settings, and its components, one of each class, made on first use.
 */
public class ConnectionContext {
	private final ConnectionSettings settings;
	private final Hashtable<Class<?>, Object> components = new Hashtable<Class<?>, Object>();

	public ConnectionContext(ConnectionSettings settings) {
		this.settings = settings;
	}

	public String getSetting(SettingKey key, String defaultValue) {
		return settings.get(key, defaultValue);
	}

	/**
	 * Returns the component of the class, made with its constructor without arguments the first time.
	 */
	public synchronized Object getComponent(Class<?> type) throws ReflectiveOperationException {
		Object component = components.get(type);
		if (component == null) {
			component = type.getDeclaredConstructor().newInstance();
			components.put(type, component);
		}
		return component;
	}

	public ConnectionSettings getSettings() {
		return settings;
	}
}
