/*
 * Part of the stand-in game server (see GameServer), not the real one: the field encodings of
 * the game protocol, big-endian, as the client code reads and writes them.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** One message being built: its payload, sent behind a header by Session.send. */
class Wire {
	final int destination;
	final int type;
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	Wire(int destination, int type) {
		this.destination = destination;
		this.type = type;
	}

	/** Writing to memory does not fail; an IOException here is a bug. */
	private interface Write {
		void to(DataOutputStream out) throws IOException;
	}

	private Wire put(Write write) {
		try {
			write.to(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	Wire b(int value) { return put(o -> o.writeByte(value)); }
	Wire i(int value) { return put(o -> o.writeInt(value)); }
	Wire l(long value) { return put(o -> o.writeLong(value)); }

	/** A NetString: a 2-byte length, then one byte per character. */
	Wire s(String value) {
		return put(o -> {
			o.writeShort(value.length());
			o.writeBytes(value);
		});
	}

	/** A PosixTime: the length 22, then yyyyMMddTHHmmss.ffffff in UTC. */
	Wire time(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return s(format.format(new Date(millis)) + String.format(".%06d", (millis % 1000) * 1000));
	}

	byte[] payload() {
		return bytes.toByteArray();
	}

	/** Reads a NetString of at most max characters. */
	static String string(DataInputStream in, int max) throws IOException {
		int length = in.readUnsignedShort();
		if (length > max) throw new IOException("string of " + length + " over " + max);
		byte[] text = new byte[length];
		in.readFully(text);
		return new String(text, "ISO-8859-1");
	}

	/** Reads a SHA256 digest: 64 hex characters, no length. */
	static String digest(DataInputStream in) throws IOException {
		byte[] hex = new byte[64];
		in.readFully(hex);
		return new String(hex, "ISO-8859-1");
	}
}
