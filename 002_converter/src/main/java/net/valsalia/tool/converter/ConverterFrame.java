/*
 * Converts text files from one charset to another line by line, writing each result next to its
 * source. init builds the window: a choose button, two combo boxes listing the charsets the JVM
 * supports, a suffix field and a read-only log. A click on the button flags any running task as
 * stopped, asks for a file or directory, and starts a daemon ConvertTask thread. That thread reads
 * the form, splits the suffixes and calls walk, which recurses through directories and calls
 * convertFile for each match. The worker field and the task's volatile stopped flag are shared
 * between the event thread and the task thread.
 */
package net.valsalia.tool.converter;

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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;

public final class ConverterFrame extends HxttFrame {
   /**
    * Row count for the log TextArea; it is read only once, when init creates that area.
    */
   int rows = 5;
   Button chooseButton = null;
   JComboBox inputCombo = null;
   JComboBox outputCombo = null;
   TextField suffixField = null;
   /**
    * The task currently allowed to run; chooseFile flags it and clears it under the frame's lock,
    * and startConversion replaces it.
    */
   private ConvertTask worker;
   TextArea output;

   /**
    * Keeps the names from Charset.availableCharsets(), in that sorted map's order, that
    * Charset.isSupported accepts; init gives the same array to both combo boxes.
    */
   private static final String[] availableCharsetNames() {
      final Map var_map = Charset.availableCharsets();
      final Iterator var_iter = var_map.keySet().iterator();
      final Vector var_vec = new Vector();
      while (true) {
         if (var_iter.hasNext()) {
            final String var_item = (String)var_iter.next();
            if (Charset.isSupported(var_item)) {
               var_vec.add(var_item);
               continue;
            }
            continue;
         }
         final String[] var_ret = new String[var_vec.size()];
         var_vec.copyInto(var_ret);
         return var_ret;
      }
   }

   /**
    * Returns true only when the input was read to end of file and the PrintStream reported no
    * error. Every failure is printed to standard output, not to the window log. A missing input or
    * an unknown input charset fails before the output file is created.
    */
   private static final boolean convertFile(final String strInFile, final String strInCode, final String strOutFile, final String strOutCode) {
      BufferedReader var_in = null;
      FileOutputStream var_file = null;
      PrintStream var_out = null;
      boolean var_result;

      try {
         var_in = new BufferedReader(new InputStreamReader(new FileInputStream(strInFile), strInCode));
      } catch (Exception var_ex1) {
         System.out.println(var_ex1);
         return false;
      }

      try {
         var_file = new FileOutputStream(strOutFile);
         // Autoflush is on. An unknown output charset name throws here, after the output file has
         // already been created and emptied.
         var_out = new PrintStream(var_file, true, strOutCode);
         // Stays false unless readLine reaches end of file, so a read error partway through gives
         // false even though part of the output was written.
         var_result = false;
      } catch (Exception var_ex2) {
         // Also a charset that can decode but not encode.
         System.out.println(var_ex2);

         // The reader, and the output file if it was opened, are closed before giving up.
         try {
            var_in.close();
            if (var_file != null) {
               var_file.close();
            }
         } catch (Exception var_ex4) {
            System.out.println(var_ex4);
         }

         return false;
      }

      try {
         while (true) {
            final String var_line = var_in.readLine();
            if (var_line == null) {
               var_result = true;
               break;
            }

            // println writes the platform line separator in place of the terminator that readLine
            // stripped. For example, CRLF input converted on a Unix-like system comes out with LF,
            // and a last line with no terminator gains one.
            var_out.println(var_line);
         }
      } catch (IOException var_ex3) {
         // Falls through so that the closing step below still runs after a read failure.
         System.out.println(var_ex3);
      }

      try {
         // If closing the reader fails, the result is also turned to false.
         var_in.close();
         var_out.flush();
         var_out.close();
         // PrintStream keeps its write errors to itself until asked.
         if (var_out.checkError()) {
            var_result = false;
         }
      } catch (IOException var_ex5) {
         var_result = false;
         System.out.println(var_ex5);
      }

      return var_result;
   }

   /**
    * depth is 0 for the chosen root. A root that is a plain file is converted whatever its
    * suffix. Deeper files must end with one of the suffixes, compared case-insensitively and
    * without a dot, so "txt" matches both "a.txt" and "atxt". Output goes beside the source as
    * "<outCharset>_<name>".
    */
   private static void walk(final int depth, final File file, final String var_in, final String var_out, final String[] var_suffix, final long start, final ConverterFrame.ConvertTask task) throws Exception {
      if (file.isDirectory()) {
         final File[] files = file.listFiles();

         // null for a directory that can't be read, which is skipped.
         for (int j = 0; files != null && j < files.length; ++j) {
            walk(depth + 1, files[j], var_in, var_out, var_suffix, start, task);
            // Checked after each entry returns, so a stop takes effect once the current file or
            // subtree finishes, and each outer level then breaks out in turn.
            if (task.stopped) {
               break;
            }
         }
         return;
      }

      if (file.isFile()) {
         final String var_name = file.getName();
         // Files modified at or after the task's start time are skipped, so outputs written during
         // this run are not picked up again when the walk reaches them.
         if (file.lastModified() < start) {
            for (int k = 0; k < var_suffix.length; ++k) {
               // A depth-0 file matches on the first suffix, but the loop still needs at least one
               // suffix to run, which run checks before walking.
               if (depth == 0 || var_name.toLowerCase().endsWith(var_suffix[k].toLowerCase())) {
                  // Example: with output charset UTF-8 and source /d/a.java, the result is
                  // /d/UTF-8_a.java. A false result from convertFile adds nothing to the log.
                  final File var_outFile = new File(file.getParent(), var_out + "_" + var_name);
                  if (convertFile(file.toString(), var_in, var_outFile.toString(), var_out)) {
                     task.log(file.getPath() + " has been converted.");
                  }
                  // Stops at the first matching suffix, so a name matching both "txt" and "xt" is
                  // converted only once.
                  break;
               }
            }
            return;
         }
      }

   }

   /**
    * Does not stop an older worker itself and relies on chooseFile to have flagged it. The file is
    * set before the thread starts. As a daemon thread, an unfinished walk does not keep the JVM
    * alive on its own.
    */
   private void startConversion(final File selectedFile) {
      this.displayText("#Begin to convert charset for " + selectedFile + ", you can stop or choose another file anytime:)");
      this.worker = new ConverterFrame.ConvertTask();
      this.worker.file = selectedFile;
      final Thread thread = new Thread(this.worker);
      thread.setDaemon(true);
      thread.start();
   }

   /**
    * Splits on var_split_char and drops empty pieces but keeps spaces. "txt,,java, jsp," gives
    * ["txt", "java", " jsp"], and " jsp" will not match "a.jsp". A null or empty string gives an
    * empty vector.
    */
   private static Vector split(final String var_str, final char var_split_char) {
      final Vector var_vec = new Vector(10);
      if (var_str != null) {
         int var_start = 0;

         int var_pos;
         do {
            var_pos = var_str.indexOf(var_split_char, var_start);
            if (var_pos > var_start) {
               var_vec.add(var_str.substring(var_start, var_pos));
            } else if (var_pos < 0 && var_start < var_str.length()) {
               var_vec.add(var_str.substring(var_start));
            }

            var_start = var_pos + 1;
         } while(var_pos >= 0);
      }

      return var_vec;
   }

   /**
    * The running task is flagged before the dialog opens, so it ends even if the user then
    * cancels. The dialog starts in the working directory, accepts files or directories, and has no
    * file filter.
    */
   private File chooseFile() {
      synchronized(this) {
         if (this.worker != null) {
            this.worker.stopped = true;
            this.worker = null;
         }
      }

      JFileChooser var_chooser = new JFileChooser();
      var_chooser.setCurrentDirectory(new File("."));
      var_chooser.setDialogTitle("Choose one file or directory");
      var_chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      var_chooser.setAcceptAllFileFilterUsed(false);
      // A cancelled dialog returns null.
      if (var_chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
         return var_chooser.getSelectedFile();
      }

      return null;
   }

   public void displayText(final String s) {
      this.output.append(s + "\r\n");
   }

   /**
    * Widths and heights are taken from the frame's size minus its insets as left by the base init,
    * before setSize is called at the end. The top panel gets all but 250 pixels of height, and the
    * bottom 250-pixel strip holds the log.
    */
   public void init(final Applet host, final String clsname) {
      super.init(host, clsname);
      frameLayout.setMinimumScale(20);
      final Insets var_ins = this.getInsets();
      final int var_width = this.getSize().width - (var_ins.left + var_ins.right);
      final int var_height = this.getSize().height - (var_ins.top + var_ins.bottom);
      final Panel var_panel1 = new Panel();
      var_panel1.setBackground(new Color(128, 128, 255));
      frameLayout.place(var_panel1, 0, 0, var_width, var_height - 250);
      final HxttLayout var_mgr1 = new HxttLayout(var_panel1, var_width, var_height - 250);
      var_mgr1.setMinimumScale(80);
      var_panel1.setLayout(var_mgr1);
      final Panel var_panel2 = new Panel();
      var_panel2.setBackground(Color.white);
      frameLayout.place(var_panel2, 0, var_height - 250, var_width, 250);
      final HxttLayout var_mgr2 = new HxttLayout(var_panel2, var_width, 250);
      var_mgr2.setMinimumScale(20);
      var_panel2.setLayout(var_mgr2);
      this.output = new TextArea(this.rows, 80);
      this.output.setEditable(false);
      this.output.setFont(new Font("Monospaced", Font.PLAIN, 12));
      var_mgr2.place(this.output, 0, 0, var_width, 250);
      this.displayText("#A free Character set converter written by Jordan Blake");
      this.displayText("#The latest version should be available at http://www.charset-tools.example/tool/converter.html");
      this.displayText("");
      this.chooseButton = new Button("Click here to choose one file or directory");
      // Centred on the inner width: with a width of 600, the 300-pixel button starts at x 150.
      var_mgr1.place(this.chooseButton, var_width / 2 - 150, 5, 300, 30);
      this.chooseButton.addActionListener(this);
      String[] var_strs = availableCharsetNames();
      var_mgr1.place(new Label("Input Encoding:"), 10, 45, 88, 30);
      this.inputCombo = new JComboBox();
      // Each combo gets its own model over the shared array, so the two selections are
      // independent.
      this.inputCombo.setModel(new DefaultComboBoxModel(var_strs));
      var_mgr1.place(this.inputCombo, 105, 45, 175, 30);
      var_mgr1.place(new Label("Output Encoding:"), var_width / 2 + 27, 45, 95, 30);
      this.outputCombo = new JComboBox();
      this.outputCombo.setModel(new DefaultComboBoxModel(var_strs));
      var_mgr1.place(this.outputCombo, var_width / 2 + 135, 45, 175, 30);
      var_mgr1.place(new Label("Text file suffix: "), var_width / 2 - 250, 90, 100, 30);
      this.suffixField = new TextField(32);
      // run splits this default into four suffixes.
      this.suffixField.setText("txt,java,jsp,html");
      var_mgr1.place(this.suffixField, var_width / 2 - 150, 90, 400, 30);
      this.setSize(600, 440);
      this.show();
   }

   /**
    * Only the choose button is handled here, and every event, including that one, is then passed
    * to the base handler. The catch covers only starting the thread; errors during the conversion
    * are logged by run.
    */
   public void actionPerformed(final ActionEvent evt) {
      Object var_source = evt.getSource();
      if (var_source instanceof Button && var_source == this.chooseButton) {
         File var_choosedfile = this.chooseFile();
         if (var_choosedfile != null) {
            try {
               this.startConversion(var_choosedfile);
            } catch (Exception var_ex) {
               this.displayText(var_choosedfile + ": " + var_ex.getMessage());
            }
         }
      }

      super.actionPerformed(evt);
   }

   /**
    * The form values are read when the thread runs, not when the task is created.
    */
   private class ConvertTask implements Runnable {
      /**
       * Written by chooseFile on the event thread and read by walk on the task thread; volatile
       * makes that write visible without a lock.
       */
      private volatile boolean stopped;
      private File file;

      private ConvertTask() {
         // Starts clear; a stop that comes before the thread begins is kept.
         this.stopped = false;
      }

      /**
       * Called from the task thread by run and walk, and writes to the same log area as
       * displayText.
       */
      public void log(final String s) {
         ConverterFrame.this.output.append(s + "\r\n");
      }

      /* (non-Javadoc)
       * @see java.lang.Runnable#run()
       */
      public void run() {
         // Taken before any output is written, and passed to walk as the cut-off for modification
         // times.
         long var_start = System.currentTimeMillis();
         String var_in = inputCombo.getSelectedItem().toString();
         String var_out = outputCombo.getSelectedItem().toString();
         Vector var_vec = split(suffixField.getText(), ',');
         String[] var_suffix = new String[var_vec.size()];
         // An empty or comma-only suffix field ends the task here, because otherwise walk's suffix
         // loop would never run and even a chosen single file would be skipped.
         if (var_suffix.length == 0) {
            this.log("Need to assign suffix");
         } else {
            var_vec.copyInto(var_suffix);

            try {
               walk(0, file, var_in, var_out, var_suffix, var_start, this);
            } catch (Exception var_ex) {
               // An exception from walk ends the whole walk and is shown in the log.
               this.log(var_ex.toString());
            }
         }
      }
   }
}
