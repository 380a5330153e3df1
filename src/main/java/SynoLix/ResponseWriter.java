/*
 * Formats script items with a ResponseFormatter and writes each result, encoded as bytes, to the
 * context's output stream straight away. writeResponse formats one item with headers turned off,
 * and finishResponse formats the context's output. Empty text is skipped in both cases.
 */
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
	public void writeResponse(ScriptContext context, ScriptItem scriptItem) throws ScriptException {
		FormatItem item = new FormatItem(scriptItem);
		item.setHeaderEnabled(false);
		String text = formatter.format(item);
		if (text == null || text.equals("")) {
			return;
		}
		buffer.append(text);
		flushToStream(context);
	}

	private void flushToStream(ScriptContext context) throws ScriptException {
		try {
			// The buffer is written and flushed, then reset, so no text is written twice. With no
			// output stream, the text is discarded but the buffer is still reset.
			byte[] bytes = EncodingUtil.toBytes(buffer.toString());
			if (context.outputStream != null) {
				context.outputStream.write(bytes);
				context.outputStream.flush();
			}
			buffer = new StringBuffer();
		} catch (Exception e) {
			// Any encoding or I/O failure is rewrapped as a ScriptException that carries the
			// original message.
			throw new ScriptException("rsb:repsonse", "Unable to write to the response."
					+ "The write failed because of the following error."
					+ PropertyUtil.getMessage(e));
		}
	}

	@Override
	public void finishResponse(ScriptContext context) throws ScriptException {
		String text = formatter.format(new FormatItem(context.getOutput()), null);
		if (text == null || text.equals("")) {
			return;
		}
		buffer.append(text);
		flushToStream(context);
	}
}
