/*
 * Unit tests that fill a current-period row group and a last-period map in the same shapes the
 * plugin's constructor takes, run query for a period start, and check the plugin's column values
 * as strings. Last-period rows are filed under CommonQueryService.getLastDetailKey, so a key built
 * any other way would never be found. Each test gets a fresh instance under JUnit, so the two maps
 * start empty every time.
 */
package kd.taxc.tiit.business.dynamicrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.junit.Test;

import kd.taxc.bdtaxr.common.vo.BussinessParamsVo;

public class GrsdsZhsdSbbKjDynamicRowPluginTest {
    private static final String WAGES = "2152190005123113984";
    private static final String BONUS = "2152190005123113985";
    private static final String SERVICE = "2152190005123113986";
    private static final String ROYALTY = "2152190005123113987";
    /**
     * These two dates are one second apart around the period start, so together they bracket the
     * point where the zeroed columns switch over.
     */
    private static final Date NEW_PERIOD = date("2026-01-01T00:00+08:00");
    private static final Date OLD_PERIOD = date("2025-12-31T23:59:59+08:00");

    /**
     * LinkedHashMap keeps insertion order, which the tests rely on when they read results back
     * with rows.get(i).
     */
    private final Map<String, Map<String, String>> detailDataGroup = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> lastPersonMap = new HashMap<>();

    private static Date date(String text) {
        return Date.from(OffsetDateTime.parse(text).toInstant());
    }

    private static Map<String, String> row(String... keysAndValues) {
        Map<String, String> row = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private void current(Map<String, String> row) {
        // Keys here start at "0", yet the first result's zhsdsbb_gg_xh is expected to be "1", so
        // the serial number follows row order rather than the key text.
        detailDataGroup.put(String.valueOf(detailDataGroup.size()), row);
    }

    private void last(String xm, String item, Map<String, String> row) {
        lastPersonMap.computeIfAbsent(CommonQueryService.getLastDetailKey(xm, item), k -> new ArrayList<>()).add(row);
    }

    private List<Map<String, Object>> query(Date startDate) {
        BussinessParamsVo params = new BussinessParamsVo();
        params.setStartDate(startDate);
        return new GrsdsZhsdSbbKjDynamicRowPlugin(detailDataGroup, lastPersonMap).query(params);
    }

    /**
     * Fails unless query returns exactly one row.
     */
    private Map<String, Object> only(Date startDate) {
        List<Map<String, Object>> rows = query(startDate);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /**
     * Result keys carry the plugin's ZHSDSBB_KJ prefix before the column name, so a bare column
     * name would look up null.
     */
    private static Object col(Map<String, Object> row, String column) {
        return row.get(GrsdsZhsdSbbKjDynamicRowPlugin.ZHSDSBB_KJ + column);
    }

    @Test
    public void queryBuildsOneFormRowPerSourceRowWithCumulativeColumns() {
        current(row("srjjcb_xm", "张三", "incomeItemId", WAGES, "srjjcb_bqsr", "12000.00", "srjjcb_bqmssr", "500.00",
                "srjjcb_jbylbxf", "960.00", "srjjcb_zfgjj", "1440.00", "srjjcb_qyzgnj", "100.00", "srjjcb_zykcdjze", "3000.00"));
        current(row("srjjcb_xm", "李四", "incomeItemId", SERVICE, "srjjcb_sr", "3000.00"));
        last("张三", WAGES, row("zhsdsbb_kj_ljsre", "100000.00", "zhsdsbb_kj_ljkcfy", "5000.00",
                "zhsdsbb_kj_ljzxkc", "2400.00", "zhsdsbb_kj_ljqtkc", "100.00", "zhsdsbb_kj_zykcdjze", "3000.00"));

        List<Map<String, Object>> rows = query(NEW_PERIOD);

        assertEquals(2, rows.size());
        Map<String, Object> wages = rows.get(0);
        assertEquals("1", col(wages, "zhsdsbb_gg_xh"));
        assertEquals("张三", col(wages, "zhsdsbb_gg_xm"));
        assertEquals(WAGES, col(wages, "zhsdsbb_gg_sdxm"));
        assertEquals("12000.00", col(wages, "zhsdsbb_kj_sr"));
        assertEquals("500.00", col(wages, "zhsdsbb_kj_mfsr"));
        // 100000.00 from last period plus 12000.00 income minus 500.00 tax-free income gives
        // 111500.00.
        assertEquals("111500.00", col(wages, "zhsdsbb_kj_ljsre"));
        assertEquals("10000.00", col(wages, "zhsdsbb_kj_ljkcfy"));
        // 2400.00 last period plus 960.00 and 1440.00 this period gives 4800.00.
        assertEquals("4800.00", col(wages, "zhsdsbb_kj_ljzxkc"));
        assertEquals("200.00", col(wages, "zhsdsbb_kj_ljqtkc"));
        assertEquals("6000.00", col(wages, "zhsdsbb_kj_zykcdjze"));
        // 111500.00 - 10000.00 - 4800.00 - 200.00 - 6000.00 = 90500.00.
        assertEquals("90500.00", col(wages, "zhsdsbb_kj_ynssde"));
        assertEquals("1", col(wages, "zhsdsbb_kj_jajsbl"));
        assertEquals("0.00", col(wages, "zhsdsbb_kj_ynse"));
        assertEquals("0", col(wages, "zhsdsbb_gg_sfjmgr"));
        Map<String, Object> service = rows.get(1);
        assertEquals("2", col(service, "zhsdsbb_gg_xh"));
        assertEquals("3000.00", col(service, "zhsdsbb_kj_sr"));
        // 3000.00 minus the fixed 800.00 expense gives 2200.00.
        assertEquals("2200.00", col(service, "zhsdsbb_kj_ynssde"));
    }

    @Test
    public void fixedAmountsFollowTheIncomeItem() {
        current(row("incomeItemId", SERVICE, "srjjcb_sr", "4000.00"));
        current(row("incomeItemId", SERVICE, "srjjcb_sr", "5000.00"));
        current(row("incomeItemId", WAGES, "srjjcb_bqsr", "5000.00"));
        current(row("incomeItemId", ROYALTY, "srjjcb_sr", "5000.00"));

        List<Map<String, Object>> rows = query(NEW_PERIOD);

        // 劳务报酬：不超过4000为800，超过为20%
        assertEquals("800.00", col(rows.get(0), "zhsdsbb_kj_fy"));
        // 5000.00 × 20% is expected with three decimals, one more than the 800.00 case.
        assertEquals("1000.000", col(rows.get(1), "zhsdsbb_kj_fy"));
        // 工资薪金：减除费用5000
        assertEquals("5000.00", col(rows.get(2), "zhsdsbb_kj_jcfy"));
        // The wages row gets its 5000.00 through jcfy while fy stays 0.00, and the royalty row
        // gets neither.
        assertEquals("0.00", col(rows.get(2), "zhsdsbb_kj_fy"));
        assertEquals("0.00", col(rows.get(3), "zhsdsbb_kj_fy"));
        assertEquals("0.00", col(rows.get(3), "zhsdsbb_kj_jcfy"));
    }

    @Test
    public void periodStartDecidesWhichColumnsAreZeroed() {
        current(row("incomeItemId", ROYALTY, "srjjcb_qt", "1.00", "srjjcb_gwjtfy", "2.00", "srjjcb_txfy", "3.00",
                "srjjcb_lsbafy", "4.00", "srjjcb_xzfjjcfy", "5.00"));

        String[] columns = {"qt", "gwjtfy", "txfy", "lsbafy", "xzfjjcfy", "ynssde"};
        // With the new period, qt is zeroed and the four fees are kept, so ynssde is -(2+3+4+5) =
        // -14.00. Before it, or with no start date, only qt counts, giving -1.00.
        Object[][] cases = {
            {NEW_PERIOD, "0.00 2.00 3.00 4.00 5.00 -14.00"},
            {OLD_PERIOD, "1.00 0.00 0.00 0.00 0.00 -1.00"},
            {null, "1.00 0.00 0.00 0.00 0.00 -1.00"},
        };
        for (Object[] period : cases) {
            Map<String, Object> row = only((Date) period[0]);
            StringJoiner values = new StringJoiner(" ");
            for (String column : columns) {
                values.add(String.valueOf(col(row, "zhsdsbb_kj_" + column)));
            }
            // All six columns are joined into one line, so a failure shows every value at once.
            assertEquals(period[1], values.toString());
        }
    }

    @Test
    public void cumulativeColumnsTakeOnlyThisPersonsFirstLastPeriodRow() {
        current(row("srjjcb_xm", "张三", "incomeItemId", WAGES, "srjjcb_bqsr", "8000.00"));
        current(row("srjjcb_xm", "王五", "incomeItemId", WAGES, "srjjcb_bqsr", "8000.00"));
        last("张三", BONUS, row("zhsdsbb_kj_ljsre", "77777.00"));
        last("张三", WAGES, row("zhsdsbb_kj_ljsre", "10000.00"));
        last("张三", WAGES, row("zhsdsbb_kj_ljsre", "99999.00"));
        last("李四", WAGES, row("zhsdsbb_kj_ljsre", "55555.00"));

        List<Map<String, Object>> rows = query(NEW_PERIOD);

        // 8000.00 plus 10000.00 from the first WAGES row for this name. The second WAGES row, the
        // BONUS row and the other name's row are all ignored.
        assertEquals("18000.00", col(rows.get(0), "zhsdsbb_kj_ljsre"));
        assertEquals("8000.00", col(rows.get(1), "zhsdsbb_kj_ljsre"));
        // With no last-period row, the cumulative deduction is only this period's 5000.00.
        assertEquals("5000.00", col(rows.get(1), "zhsdsbb_kj_ljkcfy"));
    }

    @Test
    public void taxableIncomeFollowsTheIncomeItem() {
        current(row("incomeItemId", WAGES, "srjjcb_bqsr", "8000.00", "srjjcb_zykcdjze", "1000.00", "srjjcb_qyzgnj", "300.00"));
        current(row("incomeItemId", BONUS, "srjjcb_qnycxjje", "20000.00", "srjjcb_mssr", "1000.00", "srjjcb_qyzgnj", "300.00",
                "srjjcb_syjkbx", "200.00", "srjjcb_syylbx", "100.00", "srjjcb_yxkcdfy", "50.00", "srjjcb_zykcdjze", "1000.00"));
        current(row("srjjcb_bqsr", "8000.00"));

        List<Map<String, Object>> rows = query(NEW_PERIOD);

        // 8000.00 - 5000.00 - 1000.00 - 300.00 = 1700.00.
        assertEquals("1700.00", col(rows.get(0), "zhsdsbb_kj_ynssde"));
        // 20000.00 - 1000.00 - 300.00 - 200.00 - 100.00 - 50.00 - 1000.00 = 17350.00.
        assertEquals("17350.00", col(rows.get(1), "zhsdsbb_kj_ynssde"));
        // A row without incomeItemId yields a plain "0" with no decimals.
        assertEquals("0", col(rows.get(2), "zhsdsbb_kj_ynssde"));
    }

    @Test
    public void nonNumericAmountCountsAsZero() {
        current(row("incomeItemId", SERVICE, "srjjcb_sr", "abc", "srjjcb_mssr", "100.00"));

        Map<String, Object> row = only(NEW_PERIOD);

        assertEquals("800.00", col(row, "zhsdsbb_kj_fy"));
        // "abc" counts as 0, which still falls in the 800.00 band, and 0 - 100.00 - 800.00 =
        // -900.00.
        assertEquals("-900.00", col(row, "zhsdsbb_kj_ljsre"));
    }

    @Test
    public void noArgumentPluginReturnsNoRows() {
        BussinessParamsVo params = new BussinessParamsVo();
        params.setStartDate(NEW_PERIOD);
        // Built with no source maps, the plugin returns an empty list rather than failing.
        assertTrue(new GrsdsZhsdSbbKjDynamicRowPlugin().query(params).isEmpty());
    }
}
