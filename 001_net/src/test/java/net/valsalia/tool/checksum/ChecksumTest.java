/*
 * Tests the checksum tool end to end: it starts the program, finds its window, and feeds files
 * through the real file chooser with GuiTestSupport. Each test compares the window's text with MD5
 * digests computed here, and After disposes every window so the static frame state is reset.
 */
package net.valsalia.tool.checksum;

import static com.valsalia.gui.GuiTestSupport.assertApplet;
import static com.valsalia.gui.GuiTestSupport.assertMenu;
import static com.valsalia.gui.GuiTestSupport.choose;
import static com.valsalia.gui.GuiTestSupport.disposeAll;
import static com.valsalia.gui.GuiTestSupport.showing;
import static com.valsalia.gui.GuiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valsalia.gui.HxttResource;

import java.awt.EventQueue;
import java.awt.Robot;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChecksumTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	ChecksumFrame frame;

	@Before
	public void open() throws Exception {
		// Started with no arguments, the tool runs as a program, so its menu includes Exit.
		Checksum.main(new String[0]);
		frame = showing(ChecksumFrame.class);
	}

	@After
	public void close() throws Exception {
		disposeAll();
	}

	private static String md5(File file) throws Exception {
		StringBuilder hex = new StringBuilder();
		// Two uppercase hex digits per byte, the form the tool's lines are compared against.
		for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())))
			hex.append(String.format("%02X", b));
		return hex.toString();
	}

	private File file(File dir, String name, int size) throws Exception {
		byte[] data = new byte[size];
		// Seeding with the size makes the contents repeatable, and distinct sizes give different
		// files.
		new Random(size).nextBytes(data);
		File file = new File(dir, name);
		Files.write(file.toPath(), data);
		return file;
	}

	@Test
	public void startsAsProgramWithItsWindowAndMenu() throws Exception {
		assertEquals("Checksum Tool for MD5 V1.0", frame.getTitle());
		assertTrue(frame.chooseButton.isShowing());
		assertTrue(frame.resultField.isShowing());
		assertTrue(frame.textArea.isShowing());
		assertMenu(frame, frame.textArea::getText);
	}

	@Test
	public void oneFileShowsItsLineInTextAndResult() throws Exception {
		File file = file(tmp.getRoot(), "one.bin", 1000);
		choose(frame.chooseButton, file);
		waitFor("the result", () -> !frame.resultField.getText().isEmpty());
		String line = md5(file) + " one.bin";
		assertEquals(line, frame.resultField.getText().trim());
		// Lines in the text area end in CR LF.
		assertTrue(frame.textArea.getText().contains(line + "\r\n"));
	}

	@Test
	public void directoryListsEveryFileBelowIt() throws Exception {
		File dir = tmp.newFolder("docs");
		File sub = new File(dir, "sub");
		sub.mkdir();
		// The digest's paths: no data, one padded block (55), two (56, 63), a full block (64),
		// and more than one 64 KiB read that ends in a partial block.
		int[] sizes = { 0, 55, 56, 63, 64, 64 * 1024 + 100 };
		File[] files = new File[sizes.length];
		for (int i = 0; i < sizes.length; i++)
			files[i] = file(i % 2 == 0 ? dir : sub, "f" + sizes[i], sizes[i]);
		choose(frame.chooseButton, dir);
		for (int i = 0; i < files.length; i++) {
			// Paths start at the chosen directory's name and use '/' separators.
			String line = md5(files[i]) + " docs/" + (i % 2 == 0 ? "" : "sub/") + files[i].getName() + "\r\n";
			waitFor(line, () -> frame.textArea.getText().contains(line));
		}
		// After the last line appears, the pause gives a late result time to show; the result
		// field must stay empty for a directory.
		Thread.sleep(300);
		assertEquals("", frame.resultField.getText());
	}

	@Test
	public void choosingAgainStopsTheRunAndCancellingStartsNothing() throws Exception {
		File fifo = new File(tmp.getRoot(), "pipe");
		// Needs the mkfifo command, so it runs only on a system that provides it.
		assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
		choose(frame.chooseButton, fifo);
		// Opening the pipe returns once the run has opened it to read.
		try (FileOutputStream out = new FileOutputStream(fifo)) {
			choose(frame.chooseButton, null);
			// Writing then closing gives a reader the data and end of file.
			out.write(new byte[4096]);
		}
		Thread.sleep(500);
		String text = frame.textArea.getText();
		assertFalse(text, text.contains(" pipe"));
		// Holds when "#Begin" appears at most once, since both calls give -1 when it is absent.
		assertEquals(text.indexOf("#Begin"), text.lastIndexOf("#Begin"));
	}

	@Test
	public void resizingScalesTheControlsNeverBelowTheSmallestScale() throws Exception {
		int width = frame.chooseButton.getWidth();
		resize(frame.getWidth() * 2, frame.getHeight() * 2);
		// A delta of 2 allows for rounding in the scaled bounds.
		assertEquals(width * 2, frame.chooseButton.getWidth(), 2);
		// 100 by 100 is far below 80 percent of the design size, so the smallest scale applies.
		resize(100, 100);
		// The control panel's smallest scale is 80 %, of the button's design width of 300.
		assertEquals(240, frame.chooseButton.getWidth(), 1);
	}

	private void resize(int width, int height) throws Exception {
		// The window system answers each resize late, so let it settle before and after this one.
		Robot robot = new Robot();
		robot.waitForIdle();
		EventQueue.invokeAndWait(() -> frame.setSize(width, height));
		robot.waitForIdle();
		// validate makes the layout run now with the new size.
		EventQueue.invokeAndWait(frame::validate);
	}

	@Test
	public void startsAsAppletThatOpensOneWindowAtATime() throws Exception {
		// Closes the program's window first, so ready is clear and showing finds the applet's
		// window.
		disposeAll();
		assertApplet(new Checksum(), ChecksumFrame.class);
	}
}
