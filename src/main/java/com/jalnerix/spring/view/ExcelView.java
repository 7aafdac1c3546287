/*
 * Builds the whole workbook in a memory buffer before touching the response, so the content length
 * is known and a failure while filling writes nothing. fill walks the sheets and writeCell chooses
 * a cell type for each value. One Styles object per workbook supplies the shared header and date
 * styles. sheetName and columnWidth keep names and widths within Excel's limits.
 */
package com.jalnerix.spring.view;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.web.servlet.view.AbstractView;

import com.jalnerix.excel.pojo.Excel;
import com.jalnerix.excel.pojo.Sheet;

/**
 * Renders the model entry {@code "excel"} (an {@link Excel}) as a workbook download: a name
 * ending in ".xlsx" gives an XSSF (OOXML) workbook, anything else an HSSF (.xls) one. Each
 * {@link Sheet} becomes a worksheet with a header row of titles followed by one row per data
 * map, the cells read by the column keys in header order.
 */
public class ExcelView extends AbstractView {

	/** Model key of the {@link Excel} to render. */
	public static final String MODEL_KEY = "excel";

	private static final String XLSX_TYPE = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	private static final String XLS_TYPE = "application/vnd.ms-excel";
	/**
	 * Used when the Excel has no name; its .xls ending selects HSSF.
	 */
	private static final String DEFAULT_NAME = "export.xls";
	/** Longest integer a double holds exactly; longer integers are written as text. */
	private static final long MAX_EXACT_LONG = 1L << 53;

	public ExcelView() {
		// Only a default; renderMergedOutputModel sets the real type for each file.
		setContentType(XLS_TYPE);
	}

	@Override
	protected boolean generatesDownloadContent() {
		// Makes AbstractView prepare the response for a download, including its cache headers,
		// before rendering.
		return true;
	}

	@Override
	protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Object value = model.get(MODEL_KEY);
		// Without an Excel under this key nothing can be written; the message names what was found
		// instead.
		if (!(value instanceof Excel)) {
			throw new IllegalStateException("The model has no \"" + MODEL_KEY + "\" entry of type "
					+ Excel.class.getName() + " (found " + (value == null ? "nothing" : value.getClass().getName()) + ")");
		}
		Excel excel = (Excel) value;
		// A blank name falls back to export.xls. For example " report.XLSX " trims to report.XLSX,
		// which selects XSSF because the check lowercases it.
		String fileName = excel.getExcelName() == null || excel.getExcelName().trim().isEmpty()
				? DEFAULT_NAME : excel.getExcelName().trim();
		boolean xlsx = fileName.toLowerCase().endsWith(".xlsx");

		ByteArrayOutputStream buffer = new ByteArrayOutputStream(8192);
		// try-with-resources closes the workbook once it has been written to the buffer.
		try (Workbook workbook = xlsx ? new XSSFWorkbook() : new HSSFWorkbook()) {
			fill(workbook, excel.getSheets());
			workbook.write(buffer);
		}

		// URLEncoder writes spaces as '+', which header decoders read literally, so they become
		// %20. The same encoded name fills both the plain filename and the UTF-8 filename* form.
		String encoded = URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
		response.setContentType(xlsx ? XLSX_TYPE : XLS_TYPE);
		response.setHeader("Content-Disposition",
				"attachment; filename=\"" + encoded + "\"; filename*=UTF-8''" + encoded);
		// The buffer holds the complete file, so its size is the exact length.
		response.setContentLength(buffer.size());
		OutputStream out = response.getOutputStream();
		buffer.writeTo(out);
		out.flush();
	}

	private static void fill(Workbook workbook, List<Sheet> sheets) {
		Styles styles = new Styles(workbook);
		int index = 0;
		// Null sheets are skipped without using up a number, so index counts real sheets: in [A,
		// null, unnamed] the third becomes sheet2.
		for (Sheet sheet : sheets) {
			if (sheet == null) {
				continue;
			}
			index++;
			org.apache.poi.ss.usermodel.Sheet ws = workbook.createSheet(sheetName(workbook, sheet.getSheetName(), index));
			// The header walks head.values() and every row walks head.keySet() of the same map, so
			// titles and data land in the same columns.
			Map<String, String> head = sheet.getHead();

			Row headRow = ws.createRow(0);
			int col = 0;
			for (String title : head.values()) {
				Cell cell = headRow.createCell(col);
				cell.setCellValue(title == null ? "" : title);
				cell.setCellStyle(styles.head);
				ws.setColumnWidth(col, columnWidth(title));
				col++;
			}

			int rowNum = 1;
			for (Map<String, Object> data : sheet.getData()) {
				// rowNum advances before the null check, so a null data map leaves an empty row in
				// place.
				Row row = ws.createRow(rowNum++);
				if (data == null) {
					continue;
				}
				col = 0;
				for (String key : head.keySet()) {
					// A key missing from the row gives null, which writeCell leaves without a
					// cell.
					writeCell(row, col++, data.get(key), styles);
				}
			}
		}
		// Reached when the sheet list is empty or holds only nulls.
		if (workbook.getNumberOfSheets() == 0) {
			// A workbook without any sheet cannot be opened by Excel.
			workbook.createSheet("sheet1");
		}
	}

	private static void writeCell(Row row, int col, Object value, Styles styles) {
		// No cell is created for null, so the spot stays blank.
		if (value == null) {
			return;
		}
		Cell cell = row.createCell(col);
		if (value instanceof Number) {
			Number n = (Number) value;
			// Only Long, BigInteger and BigDecimal beyond 2^53 are written as text, so no digits
			// are lost. For example, 9007199254740993 would round to 9007199254740992 as a double.
			boolean longInteger = (n instanceof Long && Math.abs(n.longValue()) > MAX_EXACT_LONG)
					|| (n instanceof BigInteger && ((BigInteger) n).abs().compareTo(BigInteger.valueOf(MAX_EXACT_LONG)) > 0)
					|| (n instanceof BigDecimal && ((BigDecimal) n).abs().compareTo(BigDecimal.valueOf(MAX_EXACT_LONG)) > 0);
			if (longInteger) {
				cell.setCellValue(n.toString());
			} else {
				cell.setCellValue(n.doubleValue());
			}
		} else if (value instanceof Date) {
			Date d = (Date) value;
			cell.setCellValue(d);
			// The date-only style is used at midnight and the date-time style otherwise, judged in
			// the JVM's default time zone by hasTime.
			cell.setCellStyle(hasTime(d) ? styles.dateTime : styles.date);
		} else if (value instanceof Calendar) {
			Calendar c = (Calendar) value;
			cell.setCellValue(c);
			cell.setCellStyle(hasTime(c.getTime()) ? styles.dateTime : styles.date);
		} else if (value instanceof LocalDateTime) {
			cell.setCellValue((LocalDateTime) value);
			// A LocalDateTime always gets the date-time style, even at midnight.
			cell.setCellStyle(styles.dateTime);
		} else if (value instanceof LocalDate) {
			cell.setCellValue((LocalDate) value);
			cell.setCellStyle(styles.date);
		} else if (value instanceof Boolean) {
			cell.setCellValue((Boolean) value);
		} else {
			// Anything else, such as strings or enums, is written as its toString text.
			cell.setCellValue(value.toString());
		}
	}

	private static boolean hasTime(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.HOUR_OF_DAY) != 0 || c.get(Calendar.MINUTE) != 0
				|| c.get(Calendar.SECOND) != 0 || c.get(Calendar.MILLISECOND) != 0;
	}

	/** A legal, unique sheet name; blank names become "sheetN". */
	private static String sheetName(Workbook workbook, String wanted, int index) {
		// createSafeSheetName makes the name legal by replacing forbidden characters and keeping
		// at most 31 characters.
		String base = wanted == null || wanted.trim().isEmpty() ? "sheet" + index
				: WorkbookUtil.createSafeSheetName(wanted.trim());
		String name = base;
		// Repeated names get (2), (3) and so on. The base is cut so the total stays within 31, so
		// a 31-character base with (2) keeps its first 28 characters.
		for (int n = 2; workbook.getSheet(name) != null; n++) {
			String suffix = "(" + n + ")";
			name = (base.length() + suffix.length() > 31 ? base.substring(0, 31 - suffix.length()) : base) + suffix;
		}
		return name;
	}

	/** Width from the title, counting CJK and other wide characters twice. */
	private static int columnWidth(String title) {
		int chars = 0;
		if (title != null) {
			for (int i = 0; i < title.length(); i++) {
				chars += title.charAt(i) > 0xFF ? 2 : 1;
			}
		}
		// Characters above 0xFF count twice, plus 2 characters of margin, clamped to 10..255
		// characters in POI's 1/256 units. A 4-character Chinese title gives 8+2=10, so 2560.
		return Math.min(255, Math.max(10, chars + 2)) * 256;
	}

	/**
	 * Created once per workbook and shared by all cells, since workbook formats cap how many cell
	 * styles they can hold.
	 */
	private static final class Styles {
		final CellStyle head;
		final CellStyle date;
		final CellStyle dateTime;

		Styles(Workbook wb) {
			Font bold = wb.createFont();
			bold.setBold(true);
			head = wb.createCellStyle();
			head.setFont(bold);
			// getFormat registers the pattern in the workbook's format table and returns the index
			// that the style stores.
			short dateFormat = wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd");
			short dateTimeFormat = wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss");
			date = wb.createCellStyle();
			date.setDataFormat(dateFormat);
			dateTime = wb.createCellStyle();
			dateTime.setDataFormat(dateTimeFormat);
		}
	}
}
