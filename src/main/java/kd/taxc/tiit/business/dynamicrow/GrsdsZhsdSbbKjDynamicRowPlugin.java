/*
 * Turns each current-period source row in detailDataGroup into one output row whose keys are
 * "zhsdsbb_kj_1#" plus a column name, and returns the rows as a list. query first copies columns
 * through the two static lookup tables, then fills fixed amounts by income item id and zeroes
 * columns according to the period start date. It then adds the first last-period row found in
 * lastPersonMap to get the cumulative columns, and finally derives zhsdsbb_kj_ynssde from those
 * results. Both maps come only from the two-argument constructor, so an instance built with the
 * no-argument one returns an empty list.
 */
package kd.taxc.tiit.business.dynamicrow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.common.refactor.template.plugin.AbstractDynamicListBasePlugin;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.vo.BussinessParamsVo;

/**
 * 综合所得申报表（扣缴）动态行数据插件
 */
public class GrsdsZhsdSbbKjDynamicRowPlugin extends AbstractDynamicListBasePlugin {
    private static final Log LOGGER = LogFactory.getLog(GrsdsZhsdSbbKjDynamicRowPlugin.class);

    /**
     * Maps each output column name to the source column read from a row. A value ending in "#" is
     * not a column but a prefix: query appends the row's incomeItemId and resolves the result
     * through SRJKCB_FL_KEYS, so one output column can draw on a different source column per
     * income item.
     */
    private static final Map<String, String> SRJKCB_2_SBB_KEYS = new HashMap<>();

    /**
     * Keys are a "#"-ending prefix from SRJKCB_2_SBB_KEYS joined with an income item id, and
     * values are the source column for that pair. For example, "zhsdsbb_kj_mfsr#" with id
     * 2152190005123113985 resolves to "srjjcb_mssr". Adding a new income item id needs entries for
     * both prefixes here.
     */
    private static final Map<String, String> SRJKCB_FL_KEYS = new HashMap<>();

    static {
        //收入
        SRJKCB_FL_KEYS.put("zhsdsbb_kj_sr#2152190005123113984", "srjjcb_bqsr");
        SRJKCB_FL_KEYS.put( "zhsdsbb_kj_sr#2152190005123113985", "srjjcb_qnycxjje");
        SRJKCB_FL_KEYS.put( "zhsdsbb_kj_sr#2152190005123113986", "srjjcb_sr");
        SRJKCB_FL_KEYS.put( "zhsdsbb_kj_sr#2152190005123113987", "srjjcb_sr");

        //免税收入
        SRJKCB_FL_KEYS.put( "zhsdsbb_kj_mfsr#2152190005123113984", "srjjcb_bqmssr");
        SRJKCB_FL_KEYS.put( "zhsdsbb_kj_mfsr#2152190005123113985", "srjjcb_mssr");
        SRJKCB_FL_KEYS.put( "zhsdsbb_kj_mfsr#2152190005123113986", "srjjcb_mssr");
        SRJKCB_FL_KEYS.put( "zhsdsbb_kj_mfsr#2152190005123113987", "srjjcb_mssr");
        
        // 姓名
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_gg_xm", "srjjcb_xm");
        // 证件类型
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_gg_zjlx", "srjjcb_zjlx");
        // 证件号码
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_gg_zjhm", "srjjcb_zjhm");
        // 所得项目
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_gg_sdxm", "incomeItemId");
        // 收入
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_sr", "zhsdsbb_kj_sr#");
        // 费用
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_fy", "");
        // 免税收入
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_mfsr", "zhsdsbb_kj_mfsr#");
        // 基本减除
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_jcfy", "");
        // 基本养老保险费
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_jbylbxf", "srjjcb_jbylbxf");
        // 基本医疗保险费
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_jbylbxfy", "srjjcb_jbyilbxf");
        // 失业保险费
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_sybxf", "srjjcb_sybxf");
        // 住房公积金
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_zfgjj", "srjjcb_zfgjj");
        // 年金
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_nj", "srjjcb_qyzgnj");
        // 商业健康保险
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_syjkbx", "srjjcb_syjkbx");
        // 税延养老保险
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_syylbx", "srjjcb_syylbx");
        // 财产原值
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_ccyz", "");
        // 允许扣除的税费
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_yxkcdsf", "srjjcb_yxkcdfy");
        // 其他
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_qt", "srjjcb_qt");
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_gwjtfy", "srjjcb_gwjtfy");
		SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_txfy", "srjjcb_txfy");
		SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_lsbafy", "srjjcb_lsbafy");

		SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_xzfjjcfy", "srjjcb_xzfjjcfy");

		SRJKCB_2_SBB_KEYS.put("zhsdsbb_byzykcdjze", "srjjcb_zykcdjze");
		
		SRJKCB_2_SBB_KEYS.put("zhsdsbb_byqtkc_jmse", "srjjcb_jmse");
        // 累计收入额
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_ljsre", "");
        // 累计减除费用
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_ljkcfy", "");
        // 累计专项扣除
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_ljzxkc", "");
        // 累计子女教育
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_znjy", "srjjcb_ljznjy");
        // 累计赡养老人
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_sylr", "srjjcb_ljsylr");
        // 累计住房贷款利息
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_zfdklx", "srjjcb_ljzfdklx");
        // 累计住房租金
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_zfzj", "srjjcb_ljzfzj");
        // 累计继续教育
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_jxjy", "srjjcb_ljjxjy");
        // 累计3岁以下婴幼儿照护费用
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_ssyxyyrzh", "srjjcb_lj3syxyyezh");
        // 累计个人养老金
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_ljgrylj", "srjjcb_ljgrylj");
        // 累计其他扣除
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_ljqtkc", "");
        // 减按计税比例
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_jajsbl", "");
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_zykcdjze", "srjjcb_zykcdjze");
        // 应纳税所得额
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_ynssde", "");
        // 税率/预扣率
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_slykl", "");
        // 速算扣除数
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_sskcs", "");
        // 应纳税额
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_ynse", "");
        // 减免税额
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_jmse", "");
        // 已缴税额
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_yjse", "");
        // 应补退税额
        SRJKCB_2_SBB_KEYS.put("zhsdsbb_kj_ybtse", "");

    }

    /**
     * Current-period source rows, each mapping a source column name to a string amount. query only
     * iterates the values, so the output row order and the xh numbering follow this map's
     * iteration order.
     */
    private Map<String, Map<String, String>> detailDataGroup = new HashMap<>(4);

    /**
     * 上期人员数据，键由 CommonQueryService.getLastDetailKey 生成
     */
    private Map<String, List<Map<String, String>>> lastPersonMap = new HashMap<>(4);

    /**
     * Prefix of every output key.
     */
    public static final String ZHSDSBB_KJ = "zhsdsbb_kj_1#";

    /**
     * Fallback used for a source column missing from a row and for a last-period column that is
     * absent.
     */
    public static final String DEFAULT_VALUE = "0.00";


    /**
     * 新政生效日 2026-01-01
     */
    private static final long NEW_2026_MILLIS = 1767196800000L;

    /**
     * Leaves both maps empty, so query on this instance yields no rows.
     */
    public GrsdsZhsdSbbKjDynamicRowPlugin() {
    }


    /**
     * Keeps the caller's maps as given. query reads them but never writes to them.
     */
    public GrsdsZhsdSbbKjDynamicRowPlugin(Map<String, Map<String, String>> detailDataGroup, Map<String, List<Map<String, String>>> lastPersonMap) {
        this.detailDataGroup = detailDataGroup;
        this.lastPersonMap = lastPersonMap;
    }

    /**
     * Builds one output row per source row. The steps run in a fixed order because each calc
     * method reads values an earlier step already put into resultMap.
     */
    @Override
    public List<Map<String, Object>> query(BussinessParamsVo bussinessParamsVo) {
        List<Map<String, Object>> maps = new ArrayList<>(16);

        // 所属期起 2026-01-01 及以后按新政处理（否则按原政处理）
        Date skssqq = bussinessParamsVo.getStartDate();
        // A null start date counts as before the cutoff, so the older set of columns is zeroed.
        boolean isNew2026 = skssqq != null && skssqq.getTime() >= NEW_2026_MILLIS;

        // Row sequence number written to zhsdsbb_gg_xh, starting at 1.
        int i = 1;
        for (Map.Entry<String, Map<String, String>> entry : detailDataGroup.entrySet()) {
            Map<String, String> rowMap = entry.getValue();
            HashMap<String, Object> resultMap = new HashMap<>(16);
            // A row without incomeItemId gets "0", which matches no id in either table or in the
            // fixed-value rules below.
            String incomeItemId = rowMap.getOrDefault("incomeItemId", "0");
            SRJKCB_2_SBB_KEYS.forEach((k,v)->{
                // A prefix value is resolved through SRJKCB_FL_KEYS using this row's income item,
                // so zhsdsbb_kj_sr and zhsdsbb_kj_mfsr read different source columns per item.
                if(v.contains("#")){
                    // 按所得项目取各分列对应的值
                    resultMap.put(ZHSDSBB_KJ + k, rowMap.getOrDefault(SRJKCB_FL_KEYS.get(v + incomeItemId),DEFAULT_VALUE));
                }else{
                    // Plain mapping: copies the named source column, or "0.00" when the row lacks
                    // it.
                    resultMap.put(ZHSDSBB_KJ + k, rowMap.getOrDefault(v,DEFAULT_VALUE));
                }
            });
            // 费用：收入不超过4000时为800，否则为收入的20%
            if("2152190005123113986".equals(incomeItemId)){
                // Reads the income already copied into resultMap by the mapping loop, so this must
                // run after it.
                String sr = (String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_sr",DEFAULT_VALUE);
                BigDecimal srDecimal = getBigDecimal(sr);
                // Worked example: an income of "3000.00" gives "800.00". An income of "5000.00"
                // gives 5000.00 × 0.2 = "1000.000", because BigDecimal multiplication adds the
                // scales and toPlainString keeps the three decimals.
                if(srDecimal.compareTo(getBigDecimal("4000")) <= 0){
                    resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_fy","800.00");
                }else{
                    resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_fy",srDecimal.multiply(getBigDecimal("0.2")).toPlainString());
                }
            }
            // 减除费用
            if("2152190005123113984".equals(incomeItemId)){
                // Only this income item gets the fixed amount. Other items keep the value the
                // mapping loop set.
                resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_jcfy","5000.00");
            }

            // Forces zero on whichever columns do not apply to the period, overwriting anything
            // copied from the source row. This has to happen before calcYnssde, which subtracts
            // all of these columns.
            if (isNew2026) {
                //  其他
                resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_qt","0.00");
            }else {
                // 所属期起 2026-01-01 之前
                resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_gwjtfy","0.00");
                resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_txfy","0.00");
                resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_lsbafy","0.00");
                resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_xzfjjcfy","0.00");
            }

            //拼接合计项数据，累计项数据
            String xm = (String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_gg_xm","0");
            // 上期数据的键
            String lastDetailKey = CommonQueryService.getLastDetailKey(xm, incomeItemId);
            //上期累计收入额
            String ljsre = getFirstValue(lastPersonMap, lastDetailKey, "zhsdsbb_kj_ljsre");
            //上期累计减除费用
            String ljkcfy = getFirstValue(lastPersonMap, lastDetailKey, "zhsdsbb_kj_ljkcfy");
            //上期累计专项扣除
            String ljzxkc = getFirstValue(lastPersonMap, lastDetailKey, "zhsdsbb_kj_ljzxkc");
            //上期累计其他扣除
            String ljqtkc = getFirstValue(lastPersonMap, lastDetailKey, "zhsdsbb_kj_ljqtkc");
            // Last-period zykcdjze, taken like the other cumulative values from the first row
            // stored under lastDetailKey.
            String zykcdjze = getFirstValue(lastPersonMap, lastDetailKey, "zhsdsbb_kj_zykcdjze");

            //累计收入额 = 上期累计收入额 + 收入 - 费用 - 免税收入
            BigDecimal bqljsre = calcBqLjsre(resultMap, ljsre);
            // calcBqLjsre reads zhsdsbb_kj_fy, so the fee rule above must already have run. The
            // put then replaces the source-copied value with the cumulative one.
            resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_ljsre",bqljsre.toPlainString());
            //累计减除费用 = 上期累计减除费用 + 本期减除费用
            BigDecimal bqljkcfy = calcBqLjkcfy(resultMap, ljkcfy);
            // Adds last period's zhsdsbb_kj_ljkcfy to the zhsdsbb_kj_jcfy set above. For the
            // fixed-amount item with no last-period row, the result is 0.00 + 5000.00 = 5000.00.
            resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_ljkcfy",bqljkcfy.toPlainString());
            //基本养老保险费、基本医疗保险费、失业保险费、住房公积金
            BigDecimal bqljzxkc = calcBqLjzxkc(resultMap, ljzxkc);
            resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_ljzxkc",bqljzxkc.toPlainString());
            // The sum of last period's value and this row's nj, syjkbx, syylbx, ccyz and yxkcdsf
            // replaces zhsdsbb_kj_ljqtkc.
            BigDecimal bqljqtkc = calcBqLjqtkc(resultMap, ljqtkc);
            resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_ljqtkc",bqljqtkc.toPlainString());
            // Overwrites the copied current zykcdjze with the last-period value plus the current
            // one. calcYnssde below then subtracts this cumulative figure, not the current-period
            // one.
            BigDecimal bqzykcdjze = calcBqZykcdjze(resultMap, zykcdjze);
            resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_zykcdjze",bqzykcdjze.toPlainString());

            // 减按计税比例
            resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_jajsbl","1");
            //应纳税所得额
            BigDecimal ynssde = calcYnssde(resultMap, bqljsre, bqljkcfy, bqljzxkc, bqljqtkc, bqzykcdjze);
            // Computed last, because it depends on bqljsre, bqzykcdjze and every deduction column
            // as already adjusted.
            resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_ynssde",ynssde.toPlainString());
            // 应纳税额
            resultMap.put(ZHSDSBB_KJ + "zhsdsbb_kj_ynse","0.00");
            // Each row gets "0" for zhsdsbb_gg_sfjmgr and its sequence number for zhsdsbb_gg_xh.
            resultMap.put(ZHSDSBB_KJ + "zhsdsbb_gg_sfjmgr","0");
            resultMap.put(ZHSDSBB_KJ + "zhsdsbb_gg_xh",i+"");
            i++;
            maps.add(resultMap);
        }
        return maps;
    }

    // 应纳税所得额：按所得项目，或取累计收入额减累计减除费用、累计专项扣除、累计其他扣除及 zykcdjze，或取收入减费用及各项扣除，其余为0
    private BigDecimal calcYnssde(HashMap<String, Object> resultMap, BigDecimal bqljsre, BigDecimal bqljkcfy, BigDecimal bqljzxkc, BigDecimal bqljqtkc, BigDecimal bqzykcdjze) {
        String sdxm = (String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_gg_sdxm", "0");
        if ("2152190005123113984".equals(sdxm)) {
            return bqljsre.subtract(bqljkcfy).subtract(bqljzxkc).subtract(bqljqtkc).subtract(bqzykcdjze);
        }
        else if ("2152190005123113985".equals(sdxm)
                || "2152190005123113986".equals(sdxm)
                || "2152190005123113987".equals(sdxm)) {
            BigDecimal sr = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_sr", DEFAULT_VALUE));
            BigDecimal fy = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_fy", DEFAULT_VALUE));
            BigDecimal mssr = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_mfsr", DEFAULT_VALUE));
            BigDecimal nj = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_nj", DEFAULT_VALUE));
            BigDecimal syjkbx = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_syjkbx", DEFAULT_VALUE));
            BigDecimal syylbx = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_syylbx", DEFAULT_VALUE));
            // 允许扣除的税费
            BigDecimal yxkcdsf = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_yxkcdsf", DEFAULT_VALUE));
            BigDecimal qt= getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_qt", DEFAULT_VALUE));
            BigDecimal gwjtfy= getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_gwjtfy", DEFAULT_VALUE));
            BigDecimal txfy= getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_txfy", DEFAULT_VALUE));
            BigDecimal lsbafy= getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_lsbafy", DEFAULT_VALUE));
            BigDecimal xzfjjcfy= getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_xzfjjcfy", DEFAULT_VALUE));
            return sr.subtract(fy).subtract(mssr).subtract(nj).subtract(syjkbx).subtract(syylbx).subtract(yxkcdsf)
                    .subtract(qt).subtract(gwjtfy).subtract(txfy).subtract(lsbafy).subtract(xzfjjcfy).subtract(bqzykcdjze);
        }
        return BigDecimal.ZERO;
    }

    /**
     * The current zykcdjze already in resultMap plus the last-period value. This must run before
     * the put that overwrites that key, or the current amount would be counted twice.
     */
    private BigDecimal calcBqZykcdjze(HashMap<String, Object> resultMap, String zykcdjze) {
        BigDecimal zykcdjzeDecimal = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_zykcdjze", DEFAULT_VALUE));
        BigDecimal lastZykcdjzeDecimal = getBigDecimal(zykcdjze);

        return lastZykcdjzeDecimal.add(zykcdjzeDecimal);
    }

    /**
     * The last-period total plus the current nj, syjkbx, syylbx, ccyz and yxkcdsf amounts. Each
     * one is "0.00" when absent.
     */
    private BigDecimal calcBqLjqtkc(HashMap<String, Object> resultMap, String ljqtkc) {
        BigDecimal nj = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_nj", DEFAULT_VALUE));
        BigDecimal syjkbx = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_syjkbx", DEFAULT_VALUE));
        BigDecimal syylbx = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_syylbx", DEFAULT_VALUE));
        BigDecimal ccyz = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_ccyz", DEFAULT_VALUE));
        BigDecimal yxkcdsf = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_yxkcdsf", DEFAULT_VALUE));

        BigDecimal ljqtkcDecimal = getBigDecimal(ljqtkc);
        return ljqtkcDecimal.add(nj).add(syjkbx).add(syylbx).add(ccyz).add(yxkcdsf);
    }

    /**
     * Uses only the first row of the list stored under the key. An absent or empty list, or a
     * missing column, gives "0.00".
     */
    private static String getFirstValue(Map<String, List<Map<String, String>>> lastPersonMap, String lastDetailKey, String colName) {
        if (EmptyCheckUtils.isNotEmpty(lastPersonMap.get(lastDetailKey))) {
            Map<String, String> map = lastPersonMap.get(lastDetailKey).get(0);
            return map.getOrDefault(colName, DEFAULT_VALUE);
        }
        return DEFAULT_VALUE;
    }

    /**
     * The last-period total plus the four current amounts jbylbxf, jbylbxfy, sybxf and zfgjj. For
     * example, 3000 + 400 + 100 + 20 + 600 = 4120.
     */
    private BigDecimal calcBqLjzxkc(HashMap<String, Object> resultMap, String ljzxkc) {
        BigDecimal jbylbxfDecimal = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_jbylbxf", DEFAULT_VALUE));
        BigDecimal jbylbxfyDecimal = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_jbylbxfy", DEFAULT_VALUE));
        BigDecimal sybxfDecimal = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_sybxf", DEFAULT_VALUE));
        BigDecimal zfgjjDecimal = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_zfgjj", DEFAULT_VALUE));

        BigDecimal ljzxkcDecimal = getBigDecimal(ljzxkc);

        return ljzxkcDecimal.add(jbylbxfDecimal).add(jbylbxfyDecimal).add(sybxfDecimal).add(zfgjjDecimal);
    }

    /**
     * The last-period ljkcfy plus the current jcfy.
     */
    private BigDecimal calcBqLjkcfy(HashMap<String, Object> resultMap, String ljkcfy) {
        BigDecimal jcfyDecimal = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_jcfy", DEFAULT_VALUE));

        BigDecimal ljkcfyDecimal = getBigDecimal(ljkcfy);

        return ljkcfyDecimal.add(jcfyDecimal);
    }

    /**
     * The last-period total plus income, minus fee, minus mfsr. For example, 10000 + 8000 − 0 −
     * 500 = 17500.
     */
    private BigDecimal calcBqLjsre(HashMap<String, Object> resultMap, String ljsre) {
        BigDecimal srDecimal = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_sr", DEFAULT_VALUE));
        BigDecimal fyDecimal = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_fy", DEFAULT_VALUE));
        BigDecimal mfsrDecimal = getBigDecimal((String) resultMap.getOrDefault(ZHSDSBB_KJ + "zhsdsbb_kj_mfsr", DEFAULT_VALUE));

        BigDecimal ljsreDecimal = getBigDecimal(ljsre);
        return ljsreDecimal.add(srDecimal).subtract(fyDecimal).subtract(mfsrDecimal);
    }

    /**
     * Parses an amount string. A non-numeric string is logged and treated as zero, so one bad
     * source value gives a 0 term instead of failing the whole query.
     */
    private static BigDecimal getBigDecimal(String value) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            LOGGER.error("String value is not number" + value);
            return BigDecimal.ZERO;
        }
    }
}
