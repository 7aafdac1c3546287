/*
 * Writes a small workbook in both the xls and the xlsx format and reads it back through
 * ExcelUtil.initSheet4Stream, which maps header texts to keys. It checks how number, date and text
 * cells come out. It also checks that an impossible date in a date column is left out of the row
 * and reported in the util's message list.
 */
package com.jalnerix.design.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Excel import reading (rate and benefit uploads): header texts map to keys, whole numbers lose
 * their ".0", fractions keep every digit, date cells of *date keys become dates, a text that is no
 * date in a *date column is reported with its row and cell.
 */
class ExcelUtilTest {

	/**
	 * Header texts matched by position to the keys nl, sxdate, fl and mc passed to the reader.
	 */
	private static final String[] NAMES = { "年龄", "生效日期", "费率", "名称" };

	@ParameterizedTest
	@ValueSource(strings = { "rates.xls", "rates.xlsx" })
	@SuppressWarnings("unchecked")
	void readsNumbersDatesAndText(String name) throws Exception {
		Calendar cal = Calendar.getInstance();
		// clear() sets the time fields to zero, so the Date is midnight and can equal the value
		// read back.
		cal.clear();
		cal.set(2024, Calendar.MARCH, 15);
		Date day = cal.getTime();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (Workbook wb = name.endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook()) {
			CellStyle dateStyle = wb.createCellStyle();
			// Without a date format the cell would hold only a number, and it would not be read as
			// a date.
			dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
			Sheet sheet = wb.createSheet("Sheet1");
			Row head = sheet.createRow(0);
			for (int c = 0; c < NAMES.length; c++) {
				head.createCell(c).setCellValue(NAMES[c]);
			}
			Row r1 = sheet.createRow(1);
			r1.createCell(0).setCellValue(30.0);
			r1.createCell(1).setCellValue(day);
			r1.getCell(1).setCellStyle(dateStyle);
			r1.createCell(2).setCellValue(0.00123456);
			// The spaces around 甲 are trimmed on reading.
			r1.createCell(3).setCellValue(" 甲 ");
			Row r2 = sheet.createRow(2);
			r2.createCell(0).setCellValue(-2.0);
			// February 30 does not exist, so this text in the sxdate column is reported as row 3,
			// cell 2, with rows and cells counted from 1 and the header as row 1.
			r2.createCell(1).setCellValue("2024-02-30");
			r2.createCell(2).setCellValue(-1.5);
			wb.write(out);
		}

		ExcelUtil util = new ExcelUtil();
		Map<String, List<Map<String, Object>>> sheets = util.initSheet4Stream(new ByteArrayInputStream(out.toByteArray()),
				new String[] { "nl", "sxdate", "fl", "mc" }, NAMES, name);

		// The map is keyed by the lower-case sheet name, even though the sheet was created as
		// Sheet1.
		List<Map<String, Object>> rows = sheets.get("sheet1");
		assertEquals(2, rows.size());
		assertEquals(Map.of("nl", "30", "sxdate", day, "fl", "0.00123456", "mc", "甲"), rows.get(0));
		assertEquals("-2", rows.get(1).get("nl"));
		assertEquals("-1.5", rows.get(1).get("fl"));
		// A cell that was never created is read as an empty string.
		assertEquals("", rows.get(1).get("mc"));
		assertFalse(rows.get(1).containsKey("sxdate"));
		assertEquals("[导入失败！第[3]行第[2]个单元格日期格式不合法！]",
				util.getReturnMsg().getMsgList().stream().map(m -> m.getMsgRemark()).toList().toString());
	}
}
