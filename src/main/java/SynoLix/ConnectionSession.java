/*
 * Keeps per-connection state on top of ConnectionBase and moves property sets between a
 * ConnectionConfig and the inherited property table. The first loadProperties call for a config
 * pushes the config's properties into this session and stores a snapshot of the result back as the
 * config's custom properties. Later calls with that config reapply the snapshot instead.
 * setConnectionInfo also copies the credentials and stamps the access time.
 */
package SynoLix;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Connection that keeps its creation time, last access time, attempt count
 * and connection configuration.
 */
public class ConnectionSession extends ConnectionBase
{
    private long createdAt;
    private int attempts;
    private long lastAccessTime;
    private ConnectionConfig connectionInfo;
    private boolean driverConfigOnly;

    public ConnectionSession(String id)
    {
        super(id);
        // Creation time is fixed here, while lastAccessTime stays 0 until setConnectionInfo runs.
        createdAt = System.currentTimeMillis();
    }

    @Override
    public SqlDialect createDialect()
    {
        return new FhirDialect();
    }

    public boolean getDriverConfigOnly()
    {
        return driverConfigOnly;
    }

    public void setDriverConfigOnly(boolean value)
    {
        driverConfigOnly = value;
    }

    public long getCreatedAt()
    {
        return createdAt;
    }

    public int getAttempts()
    {
        return attempts;
    }

    public void setAttempts(int attempts)
    {
        this.attempts = attempts;
    }

    public long getLastAccessTime()
    {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime)
    {
        this.lastAccessTime = lastAccessTime;
    }

    public ConnectionConfig getConnectionInfo()
    {
        return connectionInfo;
    }

    public void setConnectionInfo(ConnectionConfig connectionInfo)
    {
        this.connectionInfo = connectionInfo;
        // connectionInfo must not be null, because the user and password are read from it right
        // after.
        setLastAccessTime(System.currentTimeMillis());
        setUser(connectionInfo.getUser());
        setPassword(connectionInfo.getPassword());

    }

    public void loadProperties(ConnectionConfig connectionInfo)
    {
        Hashtable customProperties = connectionInfo.getCustomProperties();
        if(customProperties == null)
        {
            Hashtable properties = connectionInfo.getProperties();
            String currentProperty;
            // The update clause runs setProperty after each key is read, so every config entry
            // goes through setProperty rather than being written straight into propertyTable.
            for(Enumeration e = properties.keys(); e.hasMoreElements(); setProperty(currentProperty, properties.get(currentProperty)))
                currentProperty = (String)e.nextElement();

            // The snapshot is taken from propertyTable, not from the config, so it holds whatever
            // setProperty stored, and that is what a later call reapplies.
            Hashtable propertiesCopy = new Hashtable();
            String copiedProperty;
            for(Enumeration e = propertyTable.keys(); e.hasMoreElements(); propertiesCopy.put(copiedProperty, propertyTable.get(copiedProperty)))
                copiedProperty = (String)e.nextElement();

            connectionInfo.setCustomProperties(propertiesCopy);
        } else
        {
            replaceProperties(customProperties);
        }
        // The key looked up is "driverconfigonly". It is read from the config's plain properties
        // in both branches, so the flag applies even when custom properties were reused.
        if(PropertyUtil.toBoolean(connectionInfo.getProperties().get("DriverConfigOnly".toLowerCase()), false))
            getOptions().setConfigOnly(true);
    }

    public void replaceProperties(Hashtable properties)
    {
        // Clearing first makes this a full replacement: keys missing from the given table do not
        // survive.
        propertyTable.clear();
        String currentProperty;
        for(Enumeration e = properties.keys(); e.hasMoreElements(); propertyTable.put(currentProperty, properties.get(currentProperty)))
            currentProperty = (String)e.nextElement();

    }



}
