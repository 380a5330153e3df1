package SynoLix;

import java.util.Hashtable;

/**
 * A column as a CREATE or ALTER TABLE statement defines it: its name, type name, and size and scale as written, null
 * where the type takes none.
 */
public class ColumnDef extends ColumnInfo {
	public String name;
	public String size;
	public String scale;

	public ColumnDef(String name, int type, String typeName) {
		super(name, type, typeName, new Hashtable<String, String>());
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
