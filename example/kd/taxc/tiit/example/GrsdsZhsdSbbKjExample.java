/*
 * Does the platform's part for the plugin: builds it with this period's source rows and last
 * period's rows read from CSV files, calls query for the given period start and prints the rows.
 *
 * Usage: GrsdsZhsdSbbKjExample <period start yyyy-MM-dd> <current rows CSV> [<last-period rows CSV>]
 */
package kd.taxc.tiit.example;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.taxc.bdtaxr.common.vo.BussinessParamsVo;
import kd.taxc.tiit.business.dynamicrow.CommonQueryService;
import kd.taxc.tiit.business.dynamicrow.GrsdsZhsdSbbKjDynamicRowPlugin;

public class GrsdsZhsdSbbKjExample {
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: GrsdsZhsdSbbKjExample <period start yyyy-MM-dd> <current rows CSV> [<last-period rows CSV>]");
            System.exit(2);
        }
        // 所属期起按东八区零点计
        BussinessParamsVo params = new BussinessParamsVo();
        params.setStartDate(Date.from(LocalDate.parse(args[0]).atStartOfDay(ZoneOffset.ofHours(8)).toInstant()));

        // 本期数据按文件中的行序
        Map<String, Map<String, String>> detailDataGroup = new LinkedHashMap<>();
        for (Map<String, String> row : readCsv(Path.of(args[1]))) {
            detailDataGroup.put(String.valueOf(detailDataGroup.size() + 1), row);
        }
        // 上期数据按姓名与所得项目归入
        Map<String, List<Map<String, String>>> lastPersonMap = new HashMap<>();
        if (args.length > 2) {
            for (Map<String, String> row : readCsv(Path.of(args[2]))) {
                String key = CommonQueryService.getLastDetailKey(row.get("zhsdsbb_gg_xm"), row.get("zhsdsbb_gg_sdxm"));
                lastPersonMap.computeIfAbsent(key, k -> new ArrayList<>()).add(row);
            }
        }

        GrsdsZhsdSbbKjDynamicRowPlugin plugin = new GrsdsZhsdSbbKjDynamicRowPlugin(detailDataGroup, lastPersonMap);
        for (Map<String, Object> row : plugin.query(params)) {
            System.out.println("----");
            new TreeMap<>(row).forEach((k, v) -> System.out.println(k + " = " + v));
        }
    }

    /**
     * Reads a header line of column names, then one row a line; an empty cell is left out of the row.
     */
    private static List<Map<String, String>> readCsv(Path path) throws IOException {
        List<String> lines = Files.readAllLines(path, StandardCharsets.UTF_8);
        String[] header = lines.get(0).trim().split(",");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) {
                continue;
            }
            String[] cells = line.trim().split(",", -1);
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < header.length && i < cells.length; i++) {
                if (!cells[i].isEmpty()) {
                    row.put(header[i], cells[i]);
                }
            }
            rows.add(row);
        }
        return rows;
    }
}
