/*
 * Parses a connection name of the form name@host/schema into its parts and derives a full name
 * (name@host) and a qualified name (the full name plus /schema). Parts found in the string take
 * precedence over the host and schema passed in. Equality and hashing use only the full name,
 * ignoring case, so two names that differ only in schema are equal.
 */
package SynoLix;

class ConnectionName {
	String fullName      = "";
    String qualifiedName = "";
    String nameOnly      = "";
    String hostPart      = "";
    String schemaPart    = "";

    ConnectionName(String connName) {
        parseParts(connName, "", "");
    }

    ConnectionName(String connName, String hostName) {
        parseParts(connName, hostName, "");
    }

    ConnectionName(String connName, String hostName, String schemaName) {
        parseParts(connName, hostName, schemaName);
    }

    public void reset() {
		schemaPart = "";
		hostPart = "";
		nameOnly = "";
		qualifiedName = "";
		fullName = "";
	}

    /**
     * Splits at the first '/' for the schema, then at the first '@' of the rest for the host. For
     * example, "user@srv/db" gives nameOnly "user", hostPart "srv", fullName "user@srv" and
     * qualifiedName "user@srv/db"; with an empty name part, the full name is just the host.
     */
    public void parseParts(String connName, String hostName, String schemaName) {
        int index;
        // Clears every part first so that nothing from an earlier parse survives.
        reset();
        if ((index = connName.indexOf("/")) >= 0) {
            schemaPart = connName.substring(index + 1);
            nameOnly = connName.substring(0, index);
        } else {
            schemaPart = schemaName;
            nameOnly = connName;
        }
        if ((index = nameOnly.indexOf("@")) >= 0) {
            hostPart = nameOnly.substring(index + 1);
            nameOnly = nameOnly.substring(0, index);
        } else
            hostPart = hostName;
        /* Build the full name by concatenating name and host */
        if (nameOnly.length() == 0)
            fullName = hostPart;
        else if (hostPart.length() == 0)
            fullName = nameOnly;
        else
            fullName = nameOnly + "@" + hostPart;
        if (schemaPart.length() == 0)
            qualifiedName = fullName;
        else
            qualifiedName = fullName + "/" + schemaPart;
    }
    
    @Override
    public boolean equals(Object x) { 
        // A plain String is also compared against the full name, ignoring case; any other type is
        // never equal.
        if (x instanceof ConnectionName)  
            return fullName.equalsIgnoreCase(((ConnectionName) x).fullName);
        else if (x instanceof String)
            return fullName.equalsIgnoreCase((String) x);  
        return false;       
    }
    
    @Override
    public int hashCode() {
        // Lower-cased with the root locale so that names differing only in case hash alike, in
        // step with equals.
        return fullName.toLowerCase(java.util.Locale.ROOT).hashCode();
    }
}
