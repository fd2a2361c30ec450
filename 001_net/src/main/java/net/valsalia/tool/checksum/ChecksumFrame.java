/*
 * Shows a window where the user picks a file or directory, then computes MD5 digests for it on a
 * background thread and lists them as hex lines. A button press goes through actionPerformed to
 * chooseFile, which cancels any running Worker, and then to calculate, which starts a new Worker
 * on its own thread. The Worker walks the selection with appendChecksums and hashes each file with
 * digestStream, one 64-byte block at a time through transformBlock, finishing with padMessage. It
 * writes the result into textArea and resultField. The worker field and the Worker's cancelled
 * flag are the state shared between the event thread and the background thread, and init creates
 * the components that displayText and the Worker write to, so it has to run first.
 */
package net.valsalia.tool.checksum;

import com.valsalia.gui.HxttFrame;
import com.valsalia.gui.HxttLayout;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFileChooser;

public final class ChecksumFrame extends HxttFrame {

	// Computes checksums in the background; cancelled is set to stop it early.
	private class Worker implements Runnable {

		/**
		 * This starts false and only a cancel sets it, even one that comes before run() begins.
		 */
		private volatile boolean cancelled = false;

		/**
		 * Set by calculate before the thread starts, so run always sees it; it is the file or
		 * directory the user picked.
		 */
		private File file;

		/**
		 * Builds all output in a local buffer and shows it only after appendChecksums returns, so
		 * a cancelled run that produced nothing shows nothing; an exception is logged on its own
		 * line and any lines appended before it are still shown.
		 */
		public void run() {
			StringBuffer text = new StringBuffer();
			try {
				appendChecksums(text, file, "", this);
			} catch (Exception e) {
				displayText(e.toString());
			}
			if (text.length() > 0) {
				displayText(text.toString());
				// For a single file the field gets the whole line (hex digest, space, name and
				// line break); for a directory only the log area receives the list.
				if (file.isFile()) resultField.setText(text.toString());
			}
		}
	}

	/**
	 * Indexed by a 4-bit value 0..15 in toHex, so digests print as uppercase hex.
	 */
	private static final char[] HEX_DIGITS =
		{
			'0',
			'1',
			'2',
			'3',
			'4',
			'5',
			'6',
			'7',
			'8',
			'9',
			'A',
			'B',
			'C',
			'D',
			'E',
			'F' };

	/**
	 * The run in progress, or null; chooseFile sets its cancelled flag and drops it before
	 * calculate starts a new one.
	 */
	private Worker worker;

	/**
	 * Log area, created in init and appended to by displayText from both the event thread and the
	 * Worker thread.
	 */
	TextArea textArea;

	/**
	 * Row count passed to the TextArea constructor in init.
	 */
	int rows = 5;

	public ChecksumFrame() {
	}

	// Reads 16 little-endian words from the 64-byte block at input_offset.
	private static void unpackWords(byte[] input, int input_offset, int X[]) {
		// Each word takes its bytes lowest first, so bytes 01 02 03 04 give 0x04030201; the top
		// byte needs no mask because its sign-extended bits fall off the int after the shift by
		// 24. The caller must leave 64 bytes from input_offset.
		X[0] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[1] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[2] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[3] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[4] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[5] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[6] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[7] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[8] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[9] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[10] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[11] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[12] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[13] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[14] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
		X[15] =
			(input[input_offset++] & 0xff) | (input[input_offset++] & 0xff) << 8
				| (input[input_offset++] & 0xff) << 16
				| input[input_offset++] << 24;
	}

    /**
     * Inverse of unpackWords: each int becomes four bytes lowest first, so the 4-word state turns
     * into the 16-byte digest, and 0x04030201 becomes 01 02 03 04.
     */
    private static byte[] toBytes(int[] s) {
    	byte[] b = new byte[s.length * 4];
    	for(int i=0, j = 0; i<s.length; i++, j+=4) {
    		b[j] = (byte)(s[i] & 0xff);
    		b[j+1]  = (byte)((s[i]>>>8)  & 0xff);
    		b[j+2]  = (byte)((s[i]>>>16) & 0xff);
    		b[j+3]  = (byte)(((s[i]>>>24) & 0xff));
    	}
    	return b;
    }

	// MD5 compression of one 64-byte block into state.
	private static void transformBlock(
		int state[],
		byte[] input,
		int offset,
		int X[]) {
		// X is scratch space supplied by the caller and overwritten here, so one array serves
		// every block of a message.
		unpackWords(input, offset, X);

		// aa..dd hold the state on entry; the steps below work on copies, and names such as c0 and
		// b0 are just the successive values of c and b.
		int aa = state[0];
		int bb = state[1];
		int cc = state[2];
		int dd = state[3];
		// Steps 1 to 16 use (b AND c) OR (NOT b AND d), read X[0]..X[15] in order and rotate by 7,
		// 12, 17 and 22.
		int a = aa + (((bb & cc) | (~bb & dd)) + X[0] - 680876936);
		a = ((a << 7 | a >>> 25)) + bb;
		int d = dd +((a & bb | ~a & cc) + X[1] - 389564586);
		d = ((d << 12 | d >>> 20)) + a;
		final int c = cc + ((d & a | ~d & bb) + X[2] + 606105819);
		final int c0 = ((c << 17 | c >>> 15)) + d;
		final int b = bb + ((c0 & d | ~c0 & a) + X[3] - 1044525330);
		final int b0 = ((b << 22 | b >>> 10)) + c0;
		a = a + ((b0 & c0 | ~b0 & d) + X[4] - 176418897);
		a = ((a << 7 | a >>> 25)) + b0;
		d = d + ((a & b0 | ~a & c0) + X[5] + 1200080426);
		d = ((d << 12 | d >>> 20)) + a;
		final int c2 = c0 + ((d & a | ~d & b0) + X[6] - 1473231341);
		final int c3 = ((c2 << 17 | c2 >>> 15)) + d;
		final int b1 = b0 + ((c3 & d | ~c3 & a) + X[7] - 45705983);
		final int b2 = ((b1 << 22 | b1 >>> 10)) + c3;
		a = a + ((b2 & c3 | ~b2 & d) + X[8] + 1770035416);
		a = ((a << 7 | a >>> 25)) + b2;
		d = d + ((a & b2 | ~a & c3) + X[9] - 1958414417);
		d = ((d << 12 | d >>> 20)) + a;
		final int c4 = c3 + ((d & a | ~d & b2) + X[10] - 42063);
		final int c5 = ((c4 << 17 | c4 >>> 15)) + d;
		final int b3 = b2 + ((c5 & d | ~c5 & a) + X[11] - 1990404162);
		final int b4 = ((b3 << 22 | b3 >>> 10)) + c5;
		a = a + ((b4 & c5 | ~b4 & d) + X[12] + 1804603682);
		a = ((a << 7 | a >>> 25)) + b4;
		d = d + ((a & b4 | ~a & c5) + X[13] - 40341101);
		d = ((d << 12 | d >>> 20)) + a;
		final int c6 = c5 + ((d & a | ~d & b4) + X[14] - 1502002290);
		final int c7 = ((c6 << 17 | c6 >>> 15)) + d;
		final int b5 = b4 + ((c7 & d | ~c7 & a) + X[15] + 1236535329);
		final int b6 = ((b5 << 22 | b5 >>> 10)) + c7;
		// Steps 17 to 32 switch to (b AND d) OR (c AND NOT d), read the words in the order 1, 6,
		// 11, 0 and so on, and rotate by 5, 9, 14 and 20.
		a = a + ((b6 & d | c7 & ~d) + X[1] - 165796510);
		a = ((a << 5 | a >>> 27)) + b6;
		d = d + ((a & c7 | b6 & ~c7) + X[6] - 1069501632);
		d = ((d << 9 | d >>> 23)) + a;
		final int c8 = c7 + ((d & b6 | a & ~b6) + X[11] + 643717713);
		final int c9 = ((c8 << 14 | c8 >>> 18)) + d;
		final int b7 = b6 + ((c9 & a | d & ~a) + X[0] - 373897302);
		final int b8 = ((b7 << 20 | b7 >>> 12)) + c9;
		a = a + ((b8 & d | c9 & ~d) + X[5] - 701558691);
		a = ((a << 5 | a >>> 27)) + b8;
		d = d + ((a & c9 | b8 & ~c9) + X[10] + 38016083);
		d = ((d << 9 | d >>> 23)) + a;
		final int c10 = c9 + ((d & b8 | a & ~b8) + X[15] - 660478335);
		final int c11 = ((c10 << 14 | c10 >>> 18)) + d;
		final int b9 = b8 + ((c11 & a | d & ~a) + X[4] - 405537848);
		final int b10 = ((b9 << 20 | b9 >>> 12)) + c11;
		a = a + ((b10 & d | c11 & ~d) + X[9] + 568446438);
		a = ((a << 5 | a >>> 27)) + b10;
		d = d + ((a & c11 | b10 & ~c11) + X[14] - 1019803690);
		d = ((d << 9 | d >>> 23)) + a;
		final int c12 = c11 + ((d & b10 | a & ~b10) + X[3] - 187363961);
		final int c13 = ((c12 << 14 | c12 >>> 18)) + d;
		final int b11 = b10 + ((c13 & a | d & ~a) + X[8] + 1163531501);
		final int b12 = ((b11 << 20 | b11 >>> 12)) + c13;
		a = a + ((b12 & d | c13 & ~d) + X[13] - 1444681467);
		a = ((a << 5 | a >>> 27)) + b12;
		d = d + ((a & c13 | b12 & ~c13) + X[2] - 51403784);
		d = ((d << 9 | d >>> 23)) + a;
		final int c14 = c13 + ((d & b12 | a & ~b12) + X[7] + 1735328473);
		final int c15 = ((c14 << 14 | c14 >>> 18)) + d;
		final int b13 = b12 + ((c15 & a | d & ~a) + X[12] - 1926607734);
		final int b14 = ((b13 << 20 | b13 >>> 12)) + c15;
		// Steps 33 to 48 XOR the three other words and rotate by 4, 11, 16 and 23.
		a = a + ((b14 ^ c15 ^ d) + X[5] - 378558);
		a = ((a << 4 | a >>> 28)) + b14;
		d = d + ((a ^ b14 ^ c15) + X[8] - 2022574463);
		d = ((d << 11 | d >>> 21)) + a;
		final int c16 = c15 + ((d ^ a ^ b14) + X[11] + 1839030562);
		final int c17 = ((c16 << 16 | c16 >>> 16)) + d;
		final int b15 = b14 + ((c17 ^ d ^ a) + X[14] - 35309556);
		final int b16 = ((b15 << 23 | b15 >>> 9)) + c17;
		a = a + ((b16 ^ c17 ^ d) + X[1] - 1530992060);
		a = ((a << 4 | a >>> 28)) + b16;
		d = d + ((a ^ b16 ^ c17) + X[4] + 1272893353);
		d = ((d << 11 | d >>> 21)) + a;
		final int c18 = c17 + ((d ^ a ^ b16) + X[7] - 155497632);
		final int c19 = ((c18 << 16 | c18 >>> 16)) + d;
		final int b17 = b16 + ((c19 ^ d ^ a) + X[10] - 1094730640);
		final int b18 = ((b17 << 23 | b17 >>> 9)) + c19;
		a = a + ((b18 ^ c19 ^ d) + X[13] + 681279174);
		a = ((a << 4 | a >>> 28)) + b18;
		d = d + ((a ^ b18 ^ c19) + X[0] - 358537222);
		d = ((d << 11 | d >>> 21)) + a;
		final int c20 = c19 + ((d ^ a ^ b18) + X[3] - 722521979);
		final int c21 = ((c20 << 16 | c20 >>> 16)) + d;
		final int b19 = b18 + ((c21 ^ d ^ a) + X[6] + 76029189);
		final int b20 = ((b19 << 23 | b19 >>> 9)) + c21;
		a = a + ((b20 ^ c21 ^ d) + X[9] - 640364487);
		a = ((a << 4 | a >>> 28)) + b20;
		d = d + ((a ^ b20 ^ c21) + X[12] - 421815835);
		d = ((d << 11 | d >>> 21)) + a;
		final int c22 = c21 + ((d ^ a ^ b20) + X[15] + 530742520);
		final int c23 = ((c22 << 16 | c22 >>> 16)) + d;
		final int b21 = b20 + ((c23 ^ d ^ a) + X[2] - 995338651);
		final int b22 = ((b21 << 23 | b21 >>> 9)) + c23;
		// Steps 49 to 64 use c XOR (b OR NOT d) and rotate by 6, 10, 15 and 21.
		a = a + ((c23 ^ (b22 | ~d)) + X[0] - 198630844);
		a = ((a << 6 | a >>> 26)) + b22;
		d = d + ((b22 ^ (a | ~c23)) + X[7] + 1126891415);
		d = ((d << 10 | d >>> 22)) + a;
		final int c24 = c23 + ((a ^ (d | ~b22)) + X[14] - 1416354905);
		final int c25 = ((c24 << 15 | c24 >>> 17)) + d;
		final int b23 = b22 + ((d ^ (c25 | ~a)) + X[5] - 57434055);
		final int b24 = ((b23 << 21 | b23 >>> 11)) + c25;
		a = a + ((c25 ^ (b24 | ~d)) + X[12] + 1700485571);
		a = ((a << 6 | a >>> 26)) + b24;
		d = d + ((b24 ^ (a | ~c25)) + X[3] - 1894986606);
		d = ((d << 10 | d >>> 22)) + a;
		final int c26 = c25 + ((a ^ (d | ~b24)) + X[10] - 1051523);
		final int c27 = ((c26 << 15 | c26 >>> 17)) + d;
		final int b25 = b24 + ((d ^ (c27 | ~a)) + X[1] - 2054922799);
		final int b26 = ((b25 << 21 | b25 >>> 11)) + c27;
		a = a + ((c27 ^ (b26 | ~d)) + X[8] + 1873313359);
		a = ((a << 6 | a >>> 26)) + b26;
		d = d + ((b26 ^ (a | ~c27)) + X[15] - 30611744);
		d = ((d << 10 | d >>> 22)) + a;
		final int c28 = c27 + ((a ^ (d | ~b26)) + X[6] - 1560198380);
		final int c29 = ((c28 << 15 | c28 >>> 17)) + d;
		final int b27 = b26 + ((d ^ (c29 | ~a)) + X[13] + 1309151649);
		final int b28 = ((b27 << 21 | b27 >>> 11)) + c29;
		a = a + ((c29 ^ (b28 | ~d)) + X[4] - 145523070);
		a = ((a << 6 | a >>> 26)) + b28;
		d = d + ((b28 ^ (a | ~c29)) + X[11] - 1120210379);
		d = ((d << 10 | d >>> 22)) + a;
		final int c30 = c29 + ((a ^ (d | ~b28)) + X[2] + 718787259);
		final int c31 = ((c30 << 15 | c30 >>> 17)) + d;
		final int b29 = b28 + ((d ^ (c31 | ~a)) + X[9] - 343485551);
		final int b30 = ((b29 << 21 | b29 >>> 11)) + c31;

		// The block's result is added to the incoming state, not stored over it, and the sums wrap
		// modulo 2^32 like all int arithmetic here.
		state[0] += a;
		state[1] += b30;
		state[2] += c31;
		state[3] += d;
	}

	// Builds the final padded block(s): the remaining bytes, 0x80, zeros and the bit length.
	private static byte[] padMessage(
		byte[] message,
		int offset,
		int lengthRemaining,
		long totalLength) {
		// The + binds before the &, so the size is lengthRemaining + 72 rounded down to a multiple
		// of 64. Up to 55 leftover bytes fit with 0x80 and the length in 64 bytes, while 56 to 63
		// need 128: 55 gives 127 & ~63 = 64, and 60 gives 128.
		byte[] result = new byte[lengthRemaining + 8 + 64 & ~63];
		System.arraycopy(message, offset, result, 0, lengthRemaining);

		// With lengthRemaining at most 63 this holds in every case; it puts the 0x80 marker right
		// after the data and zeroes the bytes up to the length field.
		if (result.length - 8 > lengthRemaining) {
			result[lengthRemaining] = (byte)-128;
			for (int i = lengthRemaining + 1; i < result.length - 8; i++)
				result[i] = 0;
		}

		// The length field counts bits, written lowest byte first into the last 8 bytes; a 3-byte
		// message stores 24 as 0x18 followed by seven zero bytes.
		totalLength = (totalLength << 3);
		int base = result.length - 8;
		for (int i = 0; i < 8; i++) {
			result[base + i] = (byte) (totalLength & 0xFFL);
			totalLength = totalLength >> 8;
		}
		return result;
	}

	/**
	 * Hashes the whole array and returns the 16 bytes in the order toBytes produces.
	 */
	private static byte[] digest(byte[] message) {
		return digestRange(message, 0, message.length);
	}

	private static byte[] digestRange(byte[] buf, int start, int end) {
		int length = end - start;
		// These are the same four starting words that digestStream uses.
		int result[] =
			new int[] { 1732584193, -271733879, -1732584194, 271733878 };

		int X[] = new int[16];
		int current = start;
		// Hashes every complete 64-byte block in place; the last 0 to 63 bytes, from current to
		// end, go to padMessage.
		while (current + 63 < end) {
			transformBlock(result, buf, current, X);
			current += 64;
		}
		byte[] tail = padMessage(buf, current, length - (current - start), end);

		transformBlock(result, tail, 0, X);
		// padMessage returns 64 or 128 bytes, and the second block is needed when 56 or more bytes
		// were left over.
		if (tail.length > 64)
			transformBlock(
				result,
				tail,
				64,
				X);
		return toBytes(result);
	}

	// Returns null when the worker has been cancelled.
	private static byte[] digestStream(InputStream in, Worker w)
		throws IOException {
		int result[] =
			new int[] { 1732584193, -271733879, -1732584194, 271733878 };

		int X[] = new int[16];
		int read;
		// 64 KiB is a multiple of 64, so a full read splits into whole blocks and carries no bytes
		// over to the next read.
		byte buf[] = new byte[1024 * 64];
		byte[] tail;
		long totalLength = 0;
		try {
			int current = 0;
			while ((read = in.read(buf)) != -1) {
				totalLength += read;
				for (current = 0; current + 63 < read; current += 64)
					transformBlock(result, buf, current, X);
				// a read that leaves a partial block is taken as the last one
				if (read != current) break;
				// Cancellation is checked only after full reads, so a large file stops within one
				// buffer of the request, and no digest is returned.
				if (w.cancelled) return null;
			}
			// This is reached at end of stream after a full buffer, while current still equals the
			// previous read, so both are reset and the tail holds only padding and length. A
			// 64-byte file reads 64, then -1, and pads an empty tail with a length of 512 bits.
			if (read < 0) read = current = 0;
			tail =
				padMessage(
					buf,
					current,
					read - current,
					totalLength);
			transformBlock(result, tail, 0, X);
			if (tail.length > 64)
				transformBlock(
					result,
					tail,
					64,
					X);
			return toBytes(result);
		} finally {
			in.close();
		}
	}

	private static final String toHexString(byte[] buf) {
		return toHex(buf, 0, buf.length);
	}

	/**
	 * Writes two characters per byte, high nibble first. The & 0x0F after >>> clears the sign bits
	 * that a negative byte brings in, so 0xAB gives "AB" rather than an out-of-range index.
	 */
	private static final String toHex(byte[] buf, int start, int length) {
		StringBuffer result = new StringBuffer(length * 4);
		char[] temp = new char[2];
		for (int t, i = 0; i < length; i++) {
			t = buf[i + start] & 0x0F;
			temp[1] = HEX_DIGITS[t];
			t = (buf[i + start] >>> 4) & 0x0F;
			temp[0] = HEX_DIGITS[t];
			result.append(temp);
		}
		return result.toString();
	}

	// Appends "checksum path" lines, walking directories recursively.
	private static void appendChecksums(
		StringBuffer sb,
		File file,
		String prefix,
		Worker w)
		throws Exception {
		// A directory adds its own name and the platform separator to the prefix, so lines read
		// relative to the chosen directory's parent, as in docs/a.txt.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			String myPrefix = prefix + file.getName() + File.separatorChar;
			for (int i = 0; i < files.length; i++) {
				appendChecksums(sb, files[i], myPrefix, w);
				// Once a cancel is seen after a child, the rest of the listing is skipped; lines
				// already in sb stay.
				if (w.cancelled) return;
			}
		} else {
			InputStream in = new FileInputStream(file);
			byte[] result = digestStream(in, w);
			// A null result means the worker was cancelled, so that file gets no line.
			if (result != null) {
				sb.append(toHexString(result));
				sb.append(" ");
				sb.append(prefix);
				sb.append(file.getName());
				sb.append("\r\n");
			}
		}
	}

	/**
	 * Clears the field, starts a fresh Worker on a new thread and returns at once; results arrive
	 * later through displayText and resultField.
	 */
	private void calculate(File f) {
		resultField.setText("");
		displayText("#Begin to calculate MD5 for " +
			f +
			", you can stop or choose another file anytime:)");
		worker = new Worker();
		worker.file = f;
		new Thread(worker).start();
	}

	TextField resultField;

	Button chooseButton = null;

	private File chooseFile() {
		// Cancels the running worker under the frame's lock before the dialog opens, so a run
		// stops even when the user then closes the dialog without choosing.
		synchronized (this) {
			if (worker != null) {
				worker.cancelled = true;
				worker = null;
			}
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File("."));
		chooser.setDialogTitle("Choose one file or directory");
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setAcceptAllFileFilterUsed(false);

		// Returns null unless the user approves a selection.
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile();
		} else {
			return null;
		}
	}

	/**
	 * Adds CRLF after each message; the Worker thread calls this as well.
	 */
	public void displayText(final String text) {
		textArea.append(text + "\r\n");
	}

	public void init(Applet applet, String windowName) {
		super.init(applet, windowName);

		frameLayout.setMinimumScale(20);

		Insets in = getInsets();
		// This is the client area inside the insets; the top panel gets all of it except the last
		// 200 pixels, which hold the log area.
		int wide = getSize().width - (in.left + in.right);
		int high = getSize().height - (in.top + in.bottom);

		Panel layPanel = new Panel();
		layPanel.setBackground(new Color(128, 128, 255));
		frameLayout.place(layPanel, 0, 0, wide, high - 200);
		HxttLayout layout = new HxttLayout(layPanel, wide, high - 200);
		layout.setMinimumScale(80);
		layPanel.setLayout(layout);

		Panel layPanel2 = new Panel();
		layPanel2.setBackground(Color.white);
		frameLayout.place(layPanel2, 0, high - 200, wide, 200);
		HxttLayout layout2 = new HxttLayout(layPanel2, wide, 200);
		layout2.setMinimumScale(20);
		layPanel2.setLayout(layout2);

		textArea = new TextArea(rows, 80);
		textArea.setEditable(false);
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		layout2.place(textArea, 0, 0, wide, 200);

		displayText("#A free Checksum Tool for MD5 written by Jordan Miller");
		displayText(
			"#The latest version should be available at http://www.checksum-tool.example/tool/checksum.html");
		displayText("");

		// Half the width is the centre line, so the 300-wide button at wide - 150 is centred: with
		// wide 540 it spans 120 to 420.
		wide = wide / 2;

		chooseButton = new Button("Click here to choose one file or directory");
		layout.place(chooseButton, wide - 150, 5, 300, 30);
		// Presses on this button reach actionPerformed below, which tests for it by identity.
		chooseButton.addActionListener(this);

		Label resultLabel = new Label("Calculate MD5: ");
		layout.place(resultLabel, wide - 250, 40, 100, 30);

		resultField = new TextField(32);
		resultField.setText("");
		resultField.setEditable(false);
		layout.place(resultField, wide - 150, 40, 400, 30);

		// Sized and shown only after every component has been placed.
		this.setSize(540, 320);

		this.show();
	}

	public void actionPerformed(ActionEvent ae) {

		Object source = ae.getSource();
		// Only the choose button starts a run; every event, this one included, is then passed to
		// super.actionPerformed.
		if (source instanceof Button && source == chooseButton) {
			File file = chooseFile();
			// A null file means the dialog was dismissed, and the previous run was already
			// cancelled in chooseFile.
			if (file != null) {
				try {
					calculate(file);
				} catch (Exception e) {
					displayText(file + ": " + e.getMessage());
				}
			}
		}
		super.actionPerformed(ae);
	}
}
