/*
 * Builds a one-sheet Excel model with three headers and one data row, renders it through ExcelView
 * into a mock response, and reads the response bytes back with POI. It checks the download header,
 * that the file extension picks the workbook format, and the cell contents. The test runs once for
 * an .xlsx name and once for an .xls name.
 */
package com.jalnerix.spring.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.jalnerix.excel.pojo.Excel;
import com.jalnerix.excel.pojo.Sheet;

class ExcelViewTest {

	@ParameterizedTest
	@ValueSource(strings = { "费率数据.xlsx", "ImportRateData.xls" })
	void writesAWorkbookPoiReadsBack(String excelName) throws Exception {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current time of day and the milliseconds, so the Date is exactly
		// midnight 15 March 2024 and can be compared for equality with the value read back from
		// the cell.
		cal.clear();
		cal.set(2024, Calendar.MARCH, 15);
		Date day = cal.getTime();

		Sheet sheet = Sheet.getInstance();
		sheet.setSheetName("sheet1");
		sheet.addHead("nl", "年龄");
		sheet.addHead("rq", "生效日期");
		sheet.addHead("fl", "费率");
		// The row has no "nl" key, and its keys are in the order fl, rq, unlike the head order nl,
		// rq, fl; the checks below show that columns follow the head order and that a missing key
		// leaves no cell.
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("fl", 12.5);
		row.put("rq", day);
		sheet.setData(List.of(row));
		Excel excel = Excel.getInstance();
		excel.addSheets(sheet);
		excel.setExcelName(excelName);

		MockHttpServletResponse response = new MockHttpServletResponse();
		new ExcelView().render(Map.of("excel", excel), new MockHttpServletRequest(), response);

		assertTrue(response.getHeader("Content-Disposition").startsWith("attachment;"));
		// The name is expected percent-encoded in the RFC 5987 filename* form, so the Chinese name
		// survives the header.
		assertTrue(response.getHeader("Content-Disposition").contains("filename*=UTF-8''"
				+ java.net.URLEncoder.encode(excelName, "UTF-8")));
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(response.getContentAsByteArray()))) {
			// A name ending in .xlsx must give an XSSF (OOXML) workbook; the .xls name must give
			// an HSSF (binary) one.
			assertEquals(excelName.endsWith(".xlsx") ? XSSFWorkbook.class : HSSFWorkbook.class, wb.getClass());
			org.apache.poi.ss.usermodel.Sheet ws = wb.getSheet("sheet1");
			Row head = ws.getRow(0);
			assertEquals("年龄", head.getCell(0).getStringCellValue());
			assertEquals("生效日期", head.getCell(1).getStringCellValue());
			assertEquals("费率", head.getCell(2).getStringCellValue());

			Row data = ws.getRow(1);
			// Column 0 ("nl") had no value in the row, so no cell is created there rather than an
			// empty one.
			assertNull(data.getCell(0));
			Cell date = data.getCell(1);
			// The date cell must carry a date format; without one Excel would show the raw
			// day-serial number.
			assertTrue(DateUtil.isCellDateFormatted(date));
			assertEquals(day, date.getDateCellValue());
			assertEquals(CellType.NUMERIC, data.getCell(2).getCellType());
			// 12.5 is exact in binary floating point, so exact equality is sound here.
			assertEquals(12.5, data.getCell(2).getNumericCellValue());
		}
	}
}
