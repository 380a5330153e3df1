package SynoLix;

/**
 * The columns a search of a resource reads, each with the path of its element (ElementMap) in a bundle's entry.
 */
public class SearchParams extends ColumnList<ColumnInfo> {
}
