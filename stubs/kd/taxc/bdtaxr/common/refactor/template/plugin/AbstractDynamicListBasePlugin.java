/*
 * Stand-in for the platform that loads the plugin: the base class of a dynamic-row plugin, whose
 * query the platform calls for the rows of a form.
 */
package kd.taxc.bdtaxr.common.refactor.template.plugin;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.vo.BussinessParamsVo;

public abstract class AbstractDynamicListBasePlugin {
    public abstract List<Map<String, Object>> query(BussinessParamsVo bussinessParamsVo);
}
