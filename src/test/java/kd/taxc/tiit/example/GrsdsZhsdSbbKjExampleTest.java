/*
 * Runs the example's main on the sample CSV files with standard output captured, then checks the
 * printed text. It expects the cumulative income totals taken from the last-period file, and
 * expects the three names to appear in the same order as the current file.
 */
package kd.taxc.tiit.example;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class GrsdsZhsdSbbKjExampleTest {
    @Test
    public void printsTheSampleRowsInFileOrderWithLastPeriodTotals() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The paths are relative, so the test depends on the working directory.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            GrsdsZhsdSbbKjExample.main(new String[] {"2026-01-01", "example/current.csv", "example/last.csv"});
        } finally {
            // Restored in finally, so a failing main still hands back the console.
            System.setOut(out);
        }
        String text = printed.toString(StandardCharsets.UTF_8);
        // 张三、李四的上期累计按姓名与所得项目取到
        assertTrue(text.contains("zhsdsbb_kj_1#zhsdsbb_kj_ljsre = 144000.00"));
        assertTrue(text.contains("zhsdsbb_kj_1#zhsdsbb_kj_ljsre = 4600.00"));
        int first = text.indexOf("zhsdsbb_gg_xm = 张三");
        int liSi = text.indexOf("zhsdsbb_gg_xm = 李四");
        assertTrue(first >= 0 && first < liSi && liSi < text.indexOf("zhsdsbb_gg_xm = 王五"));
    }
}
