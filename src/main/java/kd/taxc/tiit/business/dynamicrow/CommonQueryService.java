/*
 * Joins a name and an income item with "#" into the key for last-period rows.
 */
package kd.taxc.tiit.business.dynamicrow;

/**
 * 通用查询服务
 */
public class CommonQueryService {
    /**
     * 上期人员数据的键：姓名与所得项目各占一段，以 "#" 相连
     */
    public static String getLastDetailKey(String xm, String incomeItemId) {
        return xm + "#" + incomeItemId;
    }
}
