package SynoLix;

/**
 * Where the reader of a page leaves the next page to read, its next link or offset: the bundle's rows@next
 * ("" when there is none).
 */
public class PageProvider extends PaginationSupport implements PageListener {
	private final Bundle bundle;

	public PageProvider(Bundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public void setNextUrl(String url) {
		bundle.getAttributes().setValue("rows@next", PropertyUtil.ifEmpty(url, ""));
	}

	public void setNextOffset(String offset) {
		setNextUrl(offset);
	}
}
