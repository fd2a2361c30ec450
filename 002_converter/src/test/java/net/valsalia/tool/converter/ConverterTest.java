/*
 * Tests the character set converter end to end, with ISO-8859-1 input and UTF-8 output chosen
 * before each test. Input files are written here with their times set back, the chooser picks a
 * file or directory, and results are read from the output file beside each input and from the
 * counted report lines.
 */
package net.valsalia.tool.converter;

import static com.valsalia.gui.GuiTestSupport.assertApplet;
import static com.valsalia.gui.GuiTestSupport.assertMenu;
import static com.valsalia.gui.GuiTestSupport.choose;
import static com.valsalia.gui.GuiTestSupport.disposeAll;
import static com.valsalia.gui.GuiTestSupport.showing;
import static com.valsalia.gui.GuiTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConverterTest {

   /**
    * é and ï take one byte in ISO-8859-1 and two in UTF-8, so a converted file differs in bytes.
    */
   static final String TEXT = "caf\u00e9\nna\u00efve";

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   ConverterFrame frame;

   @Before
   public void open() throws Exception {
      Converter.main(new String[0]);
      frame = showing(ConverterFrame.class);
      // Swing combo boxes are changed on the event thread.
      EventQueue.invokeAndWait(() -> {
         frame.inputCombo.setSelectedItem("ISO-8859-1");
         frame.outputCombo.setSelectedItem("UTF-8");
      });
   }

   @After
   public void close() throws Exception {
      disposeAll();
   }

   private File latin1(File dir, String name) throws Exception {
      dir.mkdirs();
      File file = new File(dir, name);
      Files.write(file.toPath(), TEXT.getBytes(StandardCharsets.ISO_8859_1));
      // Only files older than the run are converted.
      file.setLastModified(System.currentTimeMillis() - 60000);
      return file;
   }

   private void assertConverted(File file) throws Exception {
      String sep = System.lineSeparator();
      // Each "\n" becomes the platform separator and one more ends the file; on Unix that is
      // "café\nnaïve\n" encoded in UTF-8.
      byte[] expected = TEXT.replace("\n", sep).concat(sep).getBytes(StandardCharsets.UTF_8);
      assertArrayEquals(expected, Files.readAllBytes(new File(file.getParent(), "UTF-8_" + file.getName()).toPath()));
      assertTrue(frame.output.getText().contains(file.getPath() + " has been converted.\r\n"));
   }

   private int converted() {
      // With limit -1 trailing pieces are kept, so n reports give n + 1 pieces: one report line
      // splits into 2, giving 1.
      return frame.output.getText().split("has been converted", -1).length - 1;
   }

   @Test
   public void startsAsProgramWithItsWindowAndMenu() throws Exception {
      assertEquals("Character Set Converter Tool V1.0", frame.getTitle());
      assertTrue(frame.chooseButton.isShowing());
      assertTrue(frame.inputCombo.isShowing());
      assertTrue(frame.outputCombo.isShowing());
      assertTrue(frame.suffixField.isShowing());
      assertTrue(frame.output.isShowing());
      assertMenu(frame, frame.output::getText);
   }

   @Test
   public void oneFileIsConvertedWhateverItsSuffix() throws Exception {
      File file = latin1(tmp.getRoot(), "notes.dat");
      choose(frame.chooseButton, file);
      waitFor("the conversion", () -> converted() == 1);
      assertConverted(file);
   }

   @Test
   public void directoryConvertsOnlyFilesWithASuffixInAnyCase() throws Exception {
      // The empty entry between the commas must match nothing; a.TXT and b.java match regardless
      // of case, c.dat does not.
      frame.suffixField.setText("txt,,JAVA");
      File root = tmp.newFolder("root");
      File a = latin1(root, "a.TXT");
      File b = latin1(new File(root, "sub/deep"), "b.java");
      File c = latin1(new File(root, "sub"), "c.dat");
      choose(frame.chooseButton, root);
      waitFor("the conversions", () -> converted() == 2);
      // The pause lets any extra conversion appear before the exact count of 2 is asserted.
      Thread.sleep(300);
      assertConverted(a);
      assertConverted(b);
      assertEquals(2, converted());
      assertFalse(new File(c.getParent(), "UTF-8_c.dat").exists());
   }

   @Test
   public void aFileThatFailsToConvertIsNotReportedAsConverted() throws Exception {
      // ISO-2022-CN is listed but can only decode.
      EventQueue.invokeAndWait(() -> frame.outputCombo.setSelectedItem("ISO-2022-CN"));
      choose(frame.chooseButton, latin1(tmp.getRoot(), "a.txt"));
      // A fixed wait, since a conversion that never happens gives nothing to wait for.
      Thread.sleep(500);
      assertEquals(0, converted());
   }

   @Test
   public void anUnreadableDirectoryIsSkippedAndTheWalkGoesOn() throws Exception {
      File root = tmp.newFolder("root");
      File locked = new File(root, "locked");
      locked.mkdir();
      locked.setReadable(false);
      // The test is skipped when the directory stays readable, as it does for a superuser.
      Assume.assumeFalse("root reads every directory", locked.canRead());
      File a = latin1(root, "a.txt");
      choose(frame.chooseButton, root);
      waitFor("the conversion", () -> converted() == 1);
      Thread.sleep(300);
      assertConverted(a);
      // The locked directory must leave no exception text in the output.
      assertFalse(frame.output.getText().contains("Exception"));
   }

   @Test
   public void emptySuffixConvertsNothing() throws Exception {
      frame.suffixField.setText("");
      File file = latin1(tmp.getRoot(), "a.txt");
      choose(frame.chooseButton, file);
      waitFor("the message", () -> frame.output.getText().contains("Need to assign suffix\r\n"));
      // Only the input file remains, so no output file was written.
      assertArrayEquals(new String[] { "a.txt" }, tmp.getRoot().list());
   }

   @Test
   public void startsAsAppletThatOpensOneWindowAtATime() throws Exception {
      // Closes the program's window first, so ready is clear and showing finds the applet's
      // window.
      disposeAll();
      assertApplet(new Converter(), ConverterFrame.class);
   }
}
