package SynoLix;

import java.util.Base64;

/**
 * Encodes and decodes bytes. Format 1 is base64; run(2) encodes the input, any other action decodes it.
 */
class EncodingComponent {
	private int format = 1;
	private int lineLength = 76;
	private byte[] input = new byte[0];
	private byte[] output = new byte[0];

	EncodingComponent(Object owner, Object lock) {
	}

	void setFormat(int format) {
		this.format = format;
	}

	void setLineLength(int lineLength) {
		this.lineLength = lineLength;
	}

	void setInput(byte[] input) {
		this.input = input;
	}

	byte[] getOutput() {
		return output;
	}

	void run(int action) {
		if (format != 1) {
			throw new ComponentException(101, "Unsupported encoding format: " + format);
		}
		output = action == 2
				? Base64.getMimeEncoder(lineLength, new byte[] { '\r', '\n' }).encode(input)
				: Base64.getMimeDecoder().decode(input);
	}
}
