package SynoLix;

/**
 * The options a data set is opened with; the data sets made so far read none of them.
 */
public class DataSetOptions {
}
