/*
 * Plain JUnit tests with no Robolectric. Each builds its bytes with DataOutputStream, parses them
 * with a protocol class, and checks that the class reports its serial size as exactly the number
 * of bytes written. SearchResults is given a list of 200 worlds, and Info is read and then written
 * back out, where the output must match the input byte for byte.
 */
package net.talmevex.agp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import net.talmevex.agp.amoebaverse.events.SearchResults;
import net.talmevex.agp.users.objects.Info;

import org.junit.Test;

public class WireFormatTest {

	private static DataInputStream in(ByteArrayOutputStream bytes) {
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	public void searchResultsReadEveryWorldOfAFullListAndCountTheirBytes() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// 200 does not fit in a signed byte, so it goes on the wire as 0xC8, which reads back as
		// -56 if taken as signed. The assertion of 200 hits therefore needs an unsigned read of
		// the count.
		out.writeByte(200);
		for (int id = 1; id <= 200; id++) {
			out.writeInt(id);
			out.writeByte(0);
			// The length prefix is 7 because 100 + id % 900 gives 101 to 300 for ids 1 to 200, so
			// "Room" plus three digits is always seven bytes.
			out.writeShort(7);
			out.writeBytes("Room" + (100 + id % 900));
			out.write(new byte[] { 3, 1, 2, 4 });
		}
		SearchResults results = new SearchResults(in(bytes));
		assertEquals(200, results.get_hits());
		assertEquals(200, results.get_world(199).get_id().get());
		// 1 count byte plus 200 records of 4 + 1 + 2 + 7 + 4 = 18 bytes each comes to 3601.
		assertEquals(bytes.size(), results.get_serial_size());
	}

	@Test
	public void infoWritesTheBytesThatItReads() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeLong(42);
		out.writeByte(7);
		// 22 is the length of the text that follows.
		out.writeShort(22);
		out.writeBytes("20261217T184500.000000");
		out.writeByte(1);
		out.writeByte(30);
		// Four strings, each led by its length as a short.
		for (String field : new String[] { "cards", "jazz", "chess", "Paris" }) {
			out.writeShort(field.length());
			out.writeBytes(field);
		}
		Info info = new Info(in(bytes));
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		info.write(new DataOutputStream(written));
		assertArrayEquals(bytes.toByteArray(), written.toByteArray());
		// 8 + 1 + 2 + 22 + 1 + 1 = 35 bytes, plus 7 + 6 + 7 + 7 = 27 for the prefixed strings,
		// comes to 62.
		assertEquals(bytes.size(), info.get_serial_size());
	}
}
