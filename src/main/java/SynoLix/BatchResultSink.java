/*
 * Declares the callbacks that receive batch output. Every method returns nothing and takes a name
 * first. Most then identify a target by an integer index, a string key or both, followed by values
 * given as strings, byte arrays, boolean flag arrays or int size arrays. writeEntry alone takes
 * just a name and a value. Only the argument shapes are fixed here; each implementation decides
 * what a write does.
 */
package SynoLix;

public interface BatchResultSink {

    void writeBooleans(String name, int index, boolean[] values);

    void writeObjectDefinition(String name, int index, String typeName, int[] sizes, String[] fieldNames, String[] fieldTypes, String[] fieldValues);

    void writeHeader(String name, int index, String value);

    void writeEntry(String name, String value);

    void writeBytes(String name, String key, byte[] data);

    void writeKey(String name, String key);

    void writeBinary(String name, String key, String type, byte[] data, boolean[] flags);

    void writeBinaryAlt(String name, String key, String type, byte[] data, boolean[] flags);

    void writeBinaryRaw(String name, String key, String type, byte[] data);

    void writeRemoval(String name, String key);

    void writeClear(String name, String key);

    void writeFlags(String name, String key, boolean[] flags);

    void writeDrop(String name, String key);

    void writeNamed(String name, int index, String key, String value);

    void writeComplex(String name, String key, String type, String value, String extra, boolean[] flags, boolean[] nullFlags, String[] parts, String suffix);

    void writeIndexed(String name, int index, String type, int[] sizes, boolean[] flags);

    void writeCount(String name, String key, int count);

}
