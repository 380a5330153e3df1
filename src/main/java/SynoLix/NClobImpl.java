package SynoLix;

import java.sql.NClob;

/**
 * An NClob backed by a character buffer.
 */
class NClobImpl extends ClobImpl
    implements NClob
{
    /**
     * Constructor.
     *  
     * @param buffer underlying buffer
     */
    public NClobImpl(
        char[] buffer)
    {
    	// All storage and behavior come from ClobImpl, and this class adds only the NClob type.
    	super(buffer);
    }
}
