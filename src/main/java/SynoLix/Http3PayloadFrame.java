package SynoLix;

/**
 * An HTTP/3 frame that carries a payload: its frame type and its bytes.
 */
abstract class Http3PayloadFrame implements Http3Frame {
	protected long type;
	protected byte[] payload = new byte[0];

	public void setPayload(byte[] payload) {
		this.payload = payload;
	}
}
