/*
 * Checks that warn and error append lines to a file named for today's date under costlog in the
 * external files directory, and that old dated .txt files are pruned to the newest 15.
 */
package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    @Test
    public void warnAndErrorAppendToTodaysFileAndKeepTheNewest15() throws Exception {
        File dir = new File(x.app().getExternalFilesDir(""), "costlog");
        dir.mkdirs();
        // Seventeen dated files from 20190101 to 20190117, plus one non-.txt file that pruning
        // must leave alone.
        for (int day = 1; day <= 17; day++) {
            new File(dir, String.format("201901%02d.txt", day)).createNewFile();
        }
        new File(dir, "notes.log").createNewFile();

        LogWriter.warn("Tag", "careful");
        LogWriter.error("Tag", "broken");

        File today = new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        List<String> lines = Files.readAllLines(today.toPath());
        assertEquals(2, lines.size());
        // Each line is expected to end with the level label, the tag and the message.
        assertTrue(lines.get(0).endsWith(" warn的日志 Tag careful"));
        assertTrue(lines.get(1).endsWith(" error的日志 Tag broken"));
        // Today's file makes 18 .txt files, and keeping the newest 15 removes the three oldest, so
        // 20190103 is gone and 20190104 stays.
        assertEquals(15, dir.list((d, name) -> name.endsWith(".txt")).length);
        assertFalse(new File(dir, "20190103.txt").exists());
        assertTrue(new File(dir, "20190104.txt").exists());
        assertTrue(new File(dir, "notes.log").exists());
    }
}
