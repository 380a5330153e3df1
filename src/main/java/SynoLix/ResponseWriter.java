package SynoLix;

public class ResponseWriter implements ResponseHandler {
	private ResponseFormatter formatter = null;
	private StringBuffer buffer = new StringBuffer();

	/**
	 * The Constructor
	 */
	public ResponseWriter(ResponseFormatter formatter) {
		this.formatter = formatter;
	}

	@Override
	public void writeResponse(ScriptContext context, ScriptItem config) throws ScriptException {
		FormatItem item = new FormatItem(config);
		item.setHeaderEnabled(false);
		String text = formatter.format(item);
		if (text == null || text.equals("")) {
			return;
		}
		buffer.append(text);
		flushToStream(context);
	}

	private void flushToStream(ScriptContext config) throws ScriptException {
		try {
			byte[] bytes = EncodingUtil.toBytes(buffer.toString());
			if (config.outputStream != null) {
				config.outputStream.write(bytes);
				config.outputStream.flush();
			}
			buffer = new StringBuffer();
		} catch (Exception e) {
			throw new ScriptException("rsb:repsonse", "Unable to write to the response."
					+ "The write failed because of the following error."
					+ PropertyUtil.getMessage(e));
		}
	}

	@Override
	public void finishResponse(ScriptContext config) throws ScriptException {
		String text = formatter.format(new FormatItem(config.getOutput()), null);
		if (text == null || text.equals("")) {
			return;
		}
		buffer.append(text);
		flushToStream(config);
	}
}
