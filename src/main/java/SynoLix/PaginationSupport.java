package SynoLix;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paging by offset: the size and offset of the pages, and the offset a next-page value gives.
 */
public abstract class PaginationSupport {
	protected int pageSize;
	protected int offset;

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * Returns the offset of the value: the number it is, or that of its first offset parameter ("...offset=N"); 0 if none.
	 * position[0] gets where the number starts, or -1.
	 */
	public static int parseOffset(String value, int[] position) {
		Matcher number = Pattern.compile("(?:^|offset=)(\\d+)").matcher(value);
		position[0] = number.find() ? number.start(1) : -1;
		return position[0] < 0 ? 0 : Integer.parseInt(number.group(1));
	}
}
