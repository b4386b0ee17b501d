/*
 * Stand-in for the platform that loads the plugin: the parameters it hands to query, here only the
 * period start date.
 */
package kd.taxc.bdtaxr.common.vo;

import java.util.Date;

public class BussinessParamsVo {
    private Date startDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
