package SynoLix;

import java.sql.ResultSet;

/**
 * The rows a statement gave, as the driver's result set.
 */
public class ResultCursor {
	final ResultSet resultSet;

	ResultCursor(ResultSet resultSet) {
		this.resultSet = resultSet;
	}
}
