/*
 * Turns an Excel workbook into lists of row maps keyed by field name. A caller sets excelName,
 * headNum, ignoreBlankRow or checkTemplate as needed, calls an initExcel overload to open the
 * workbook, then initExcelData or one of the initSheet methods, which all go through
 * initSheetData. initSheetData reads the first headNum rows through initHeader to map displayed
 * header text to field keys, then converts each later row with initRowData, which takes cell
 * values from initCellData. initSheet results accumulate in excelMap across calls, and a wrong
 * template, an invalid date or an empty sheet is recorded on returnmsg instead of thrown.
 */
package com.jalnerix.design.util;

import com.jalnerix.excel.pojo.Excel;
import com.jalnerix.log.Ulog;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.string.StrUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 读取EXCEL类
 */
public class ExcelRead {

	/**
	* 对EXCEL的引用
	* */
	private Workbook workBook = null;

	/**
	* 存放每个Sheet里面的信息
	* */
	private Map<String,List<Map<String,Object>>> excelMap = new LinkedHashMap<String,List<Map<String,Object>>>();

	/**
	* 是否忽略空行
	* */
	private boolean ignoreBlankRow=false ;

	/**
	* SHEET
	* */
	private Sheet sheet = null;

	/**
	* 行
	* */
	private Row oneRow = null;
	
	/**
	 * 导入的文件有几行开头需要过滤掉
	 */
	private int headNum = 1;
	
	/**
	 * Collects failure messages from the template, date and empty-sheet checks; reading returns or
	 * continues without throwing, so callers must inspect it afterwards.
	 */
	private Return returnmsg = new Return();
	
	/**
	 * When true, a header row that does not match chTitle exactly in count and order stops the
	 * sheet read and yields an empty list.
	 */
	private boolean checkTemplate = false;
	

	/**
	 * Only its suffix matters: initExcel(InputStream) picks the .xls parser when it ends with
	 * ".xls" and the .xlsx parser otherwise, including for the default empty name.
	 */
	private String excelName = "";
	
	public String getExcelName() {
		return excelName;
	}

	public void setExcelName(String excelName) {
		this.excelName = excelName;
	}

	public void setCheckTemplate(boolean checkTemplate) {
		this.checkTemplate = checkTemplate;
	}

	/**
	* 功能:根据路径初始化EXCEL对象
	* @param filePath 文件路径
	* */
	public void initExcel(String filePath){

		// The format is chosen by the path suffix alone; an IOException is only logged, leaving
		// workBook null on a fresh instance, and every reading method dereferences it.
		try{
			if(filePath.endsWith(".xls")){ //使用POI(HSSF)解析Excel2003
				POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(filePath));
				workBook = new HSSFWorkbook(fs);
			}else{ //使用POI(XSSF)解析Excel2007
				workBook = new XSSFWorkbook(filePath);
			}
		}catch (IOException e) {
			Ulog.error(e);
		}
	}

	/**
	* 功能:根据输入流初始化EXCEL对象，按excelName的后缀判断文件格式
	* @param in 输入流
	* */
	public void initExcel(InputStream in){

		// excelName must be set before this call, since the stream itself is not inspected to pick
		// the format.
		try{
			if(excelName.endsWith(".xls")){ //使用POI(HSSF)解析Excel2003
				POIFSFileSystem fs = new POIFSFileSystem(in);
				workBook = new HSSFWorkbook(fs);
			}else{ //使用POI(XSSF)解析Excel2007
				workBook = new XSSFWorkbook(in);
			}
		}catch (IOException e) {
			Ulog.error(e);
		}
	}
	
	
	/**
	* 功能:读取EXCEL，以每个Sheet的首行作为表头
	* */
	public Excel initExcelData(){
		// list is cleared per sheet, but toArray makes fresh arrays for initSheetData, so headers
		// do not carry over between sheets.
		List<String> list = new ArrayList<String>();
	    Excel excel=Excel.getInstance();
	    Sheet _sheet=null;
	    Row fstRow =null;
	    Iterator<Cell> cellIt =null;
	    
	    Cell aCell =null;
		for (int i = 0; i < workBook.getNumberOfSheets(); i++) {
			_sheet = workBook.getSheetAt(i);
			
			//只有一行或为空的Sheet不做处理
			if(_sheet.getPhysicalNumberOfRows()<=1){
				continue;
			}
			list.clear();
			com.jalnerix.excel.pojo.Sheet sheet= com.jalnerix.excel.pojo.Sheet.getInstance();
			sheet.setSheetName(_sheet.getSheetName());
			
			// Row 0 supplies the headers, and each trimmed header text serves as both field key
			// and display title, so the row maps are keyed by the header text itself.
			fstRow = workBook.getSheetAt(i).getRow(0);
	        cellIt = fstRow.iterator();
	        while (cellIt.hasNext()) {
				aCell = cellIt.next();
				//跳过空单元格
				if (aCell == null) {
					continue;
				}
				String cellData=StrUtil.trimStr(initCellData(aCell));
				sheet.addHead(cellData,cellData);
				list.add(cellData);
			}
	        // Both arguments are String[], so overload resolution picks the map-producing
	        // initSheetData rather than the Object one.
	        sheet.setData(this.initSheetData(i,list.toArray(new String[0]),list.toArray(new String[0])));
			excel.addSheets(sheet);
		}
		return excel;
    }	
	
	/**
	* 功能:读取EXCEL所有SHEET
	* @param titles 字段名
	* @param chTitle 表头名
	* 
	* */
	public Map<String,List<Map<String,Object>>> initSheet(Object object,String[] titles,String[] chTitle){
		Ulog.debug("共["+workBook.getNumberOfSheets()+"]个Sheet");
		
		// object is not used; every sheet is read with the same titles and keyed by its exact
		// name, unlike the numbered overload, which lowercases the key.
		for (int i = 0; i < workBook.getNumberOfSheets(); i++) {
			Ulog.debug("第["+(i+1)+"]个Sheet");
			
			// 初始化某一个Sheet里面的数据
			excelMap.put(workBook.getSheetName(i), initSheetData(i,titles,chTitle));
		}
		return excelMap;
	}

	/**
	* 功能:读取EXCEL指定SHEET
	* @param sheetNum SHEET序号(从1开始)
	* @param titles 字段名
	* @param chTitle 表头名
	* 
	* */
	public Map<String,List<Map<String,Object>>> initSheet(int sheetNum,String[] titles,String[] chTitle){
		Ulog.debug("共["+workBook.getNumberOfSheets()+"]个Sheet");
		
		// sheetNum is 1-based and a value above the sheet count leaves excelMap unchanged; the key
		// is lowercased with Locale.ROOT, so "Sheet1" is stored as "sheet1".
		if(sheetNum-1<workBook.getNumberOfSheets()) {
			Ulog.debug("第["+sheetNum+"]个Sheet");
			
			// 初始化某一个Sheet里面的数据
			excelMap.put(workBook.getSheetName(sheetNum-1).toLowerCase(Locale.ROOT), initSheetData(sheetNum-1,titles,chTitle));
		}
		return excelMap;
	}

	/**
	* 功能:读取一个工作表
	* @param sheetNum SHEET下标
	* @param titles 字段名
	* @param obj 用于创建每行对象的样例
	* 
	* */
	private List<Object> initSheetData(int sheetNum,String[] titles,Object obj){
		// Builds one instance of obj's class per data row by reflection, which needs a public
		// no-arg constructor; the Object overload of initRowData only decides whether a row is
		// kept and does not fill the instance.
		List<Object> list = new ArrayList<Object>();
		this.sheet = workBook.getSheetAt(sheetNum);

		if (sheet == null){
			return list;
		}
		int rows = sheet.getPhysicalNumberOfRows();
		if (rows <= 0){
			return list;
		}
		int i = 0;
		int j = 0;

		while (i < rows) {
			if(i<headNum){
				i++;
				j++;
				continue;
			}
			Ulog.debug("第["+(i+1)+"]行");
			// Rows are walked with the same i/j scheme as the map overload below.
			this.oneRow = this.sheet.getRow(i==j?i:j);
			
			
			while((oneRow==null||StrUtil.isNull(oneRow.getCell(0))) && ignoreBlankRow && (j<= rows) ){
				j++;
				oneRow = this.sheet.getRow(j);
			}
			i++;
			j++;
			
			if (this.oneRow != null) {
				try {
					Object aObject = Class.forName(obj.getClass().getName()).newInstance();
					if(initRowData(this.oneRow,aObject,titles)){
						list.add(aObject);
					}
				}catch (Exception e) {
					Ulog.error(e);
				}
			}
		}
		
		return list;
	}

	/**
	* 功能:读取一个工作表
	* @param sheetNum SHEET下标
	* @param tKeys 字段名
	* @param chTitle 表头名
	* 
	* */
	private List<Map<String,Object>> initSheetData(int sheetNum,String[] tKeys,String[] chTitle){
		// clmKey maps each display title to its field key; chTitle must be at least as long as
		// tKeys or this loop throws ArrayIndexOutOfBoundsException.
		Map<String,String> clmKey = new HashMap<String,String>();
		String[] titles = tKeys;
		for(int tit = 0;tit < titles.length;tit++){
			clmKey.put(chTitle[tit], titles[tit]);
		}
		
		List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
		this.sheet = workBook.getSheetAt(sheetNum);

		if (sheet == null){
			return list;
		}
		int rows = sheet.getPhysicalNumberOfRows();
		if (rows <= 0){
			return list;
		}
		int i = 0;
		int j = 0;

		List<String> headerList = new ArrayList<String>();
		while (i < rows) {
			if(i<headNum){
				// headerList is replaced for every header row, so with headNum above 1 only the
				// last header row decides the field keys.
				headerList = new ArrayList<String>();
				this.oneRow = this.sheet.getRow(i);
				boolean isTemplate = initHeader(chTitle,clmKey,headerList);
				// Returning here gives an empty list, because header rows are read before any data
				// row.
				if(checkTemplate && !isTemplate){
					returnmsg.setFailMsg(new Message("导入模板不正确！"));
					return list;
				}
				i++;
				j++;
				continue;
			}
			// Data rows are keyed by the headers actually found, not by tKeys order, so columns
			// may appear in any order in the file.
			titles = headerList.toArray(new String[0]);
			Ulog.debug("第["+(i+1)+"]行");
			// i counts rows consumed and j is the physical row index; they differ only after blank
			// rows are skipped. Example: header at index 0 and a blank row at index 1 under
			// ignoreBlankRow: the pass with i=1 skips to j=2 and reads index 2, then i=2 and j=3,
			// so the next pass reads index 3.
			this.oneRow = this.sheet.getRow(i==j?i:j);
			
			
			// Skipping stops at a row whose first cell is non-empty or once j passes rows; a null
			// row is then not added. Without ignoreBlankRow, rows of empty cells become maps of
			// empty strings, while missing rows are still dropped.
			while((oneRow==null||StrUtil.isNull(oneRow.getCell(0))) && ignoreBlankRow && (j<= rows) ){
				j++;
				oneRow = this.sheet.getRow(j);
			}
			i++;
			j++;
			
			if (this.oneRow != null) {
				try {
					Map<String,Object> aObject = new HashMap<>();
					// After the increment, i+1 is the 0-based row index plus 2, so rownum-1 in
					// messages is the 1-based Excel row when nothing was skipped: index 1 gives
					// rownum 3 and reports row 2.
					if(initRowData(this.oneRow,aObject,titles,i+1)){
						list.add(aObject);
					}
				}catch (Exception e) {
					Ulog.error(e);
				}
			}
		}
		// A sheet with no data rows after its headers is reported as a failure.
		if(list.size()==0){
			returnmsg.setFailMsg(new Message("请添加完数据再进行导入！"));
		}
		return list;
	}
	/**
	* 功能:读取Header
	* */
	private boolean initHeader(String[] chTitle,Map<String,String> clmKey,List<String> headerList){
		// getLastCellNum is one past the last cell index, so gaps are counted; the template check
		// needs that count to equal chTitle.length and each header to equal its chTitle entry.
		int clmNum = oneRow.getLastCellNum();
		boolean isTemplate = clmNum == chTitle.length;
		for(int c=0;c<clmNum;c++){
			// Every header cell up to getLastCellNum is read as text; a gap in the header row
			// is read as an empty title.
			Cell titleCell = oneRow.getCell(c);
			String titleValue = titleCell == null ? "" : StrUtil.trimStr(initCellData(titleCell));
			String titleKey = clmKey.get(titleValue);
			if(c<chTitle.length){
				isTemplate = isTemplate && chTitle[c].equals(titleValue);
			}
			// Headers with no known display title keep their own text as key, so extra columns are
			// still read.
			if(StrUtil.isNull(titleKey)){
				headerList.add(titleValue);
			}else{
				headerList.add(titleKey);
			}
		}
		return isTemplate;
	}
	
	/**
	* 功能:读取一行
	* @param aRow 一行
	* @param aObject 行的对象
	* @param titles 字段名
	* */
	private boolean initRowData(Row aRow,Object aObject,String[] titles){
		Cell cell = null;
		// Only the first cell can reject the row, and only under ignoreBlankRow; the other cells
		// are read but their values are discarded.
		int cells = titles.length;
		Object obj = null;
		for (int i = 0; i < cells; i++) {
			Ulog.debug("第["+(i+1)+"]个单元格");
			cell = aRow.getCell(i);
			if (cell != null) {
				obj = initCellData(cell);
				if (ignoreBlankRow && i==0 && "".equals(obj)){
					return false;
				}
			}
		}
		return true;
	}

	/**
	* 功能:读取一行
	* @param aRow 一行
	* @param aObject 行的对象
	* @param titles 字段名
	* @param rownum 行号
	* */
	private boolean initRowData(Row aRow,Map<String,Object> aObject,String[] titles,int rownum){
		Cell cell = null;
		int cells = titles.length;
		Object obj = null;
		for (int i = 0; i < cells; i++) {
			Ulog.debug("第["+(i+1)+"]个单元格");
			cell = aRow.getCell(i);
			// Missing cells still get an entry of "", so every header key is present in the map.
			if (cell == null) {
				aObject.put(titles[i], "");
			}else {
				obj = initCellData(cell);
				if(obj == ""){
					aObject.put(titles[i], obj);
				}else if(ignoreBlankRow && i==0 && "".equals(obj)){
					return false;
				}else if(titles[i].endsWith("date")){
					if(!DateUtil.isValidDate(obj.toString())) {
						returnmsg.setFailMsg(new Message("导入失败！第["+(rownum-1)+"]行第["+(i+1)+"]个单元格日期格式不合法！"));
					}else {
						aObject.put(titles[i], DateUtil.string2Date(StrUtil.trimStr(obj)));
					}
				}else if(titles[i].indexOf("#")!=-1){
					String[] arr= titles[i].split("#");
					if(arr.length==2){
						String enumCode=getEnumCodeByName(arr[1], (String)obj);
						aObject.put(arr[0], enumCode);
					}
				}else {
					aObject.put(titles[i], obj);
				}
			}
		}
		return true;
	}

	/**
	 * Static, so shared by every instance of this class.
	 */
	private static Map<String, String> cache = new HashMap<String, String>();

	private String getEnumCodeByName(String enumParent,String enumName){
		// Group and name are joined with no separator, so group "ab" with name "c" and group "a"
		// with name "bc" share one key.
		String enumCode = StrUtil.trimStr(cache.get("RepEnum_"+enumParent+enumName));
		if(!StrUtil.isNull(enumCode)) {
			return enumCode;
		}
		enumCode = StrUtil.trimStr(cache.get("RepEnum_"+enumParent+enumName));
		return enumCode;
	}
	
	/**
	 * 功能:读取一个单元格的内容
	 * @param cell 单元格
	 * @return 单元格的内容
	 * */
	private Object initCellData(Cell cell){
		Object value = "";
		String formula = "";
		// Plain cells give a Boolean, java.util.Date or String, but a numeric formula result stays
		// a Double, so a typed 12 reads as "12" while a formula giving 12 reads as 12.0.
		switch (cell.getCellType()) {
		case BOOLEAN:
			value = cell.getBooleanCellValue();
			Ulog.debug("数据类型为Boolean,值为["+value+"]");
			break;
		case NUMERIC: //date也属于数字
			double d = 0;
			if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell)) {
				value = org.apache.poi.ss.usermodel.DateUtil.getJavaDate(cell.getNumericCellValue());
                Ulog.debug("数据类型为Date,值为["+value+"]");
                
			}else {
				d = cell.getNumericCellValue();
                // A value with no fractional part is written as an int string. Example: 12.0
                // becomes "12", while 12.5 and -1.5 are formatted without grouping. Values outside
                // int range are truncated by the cast.
                if(Math.abs(d - (int)d) < Double.MIN_VALUE) {
                	value = Integer.toString((int)d);
                }else{
                	// The default-locale instance decides the decimal separator, so some locales
                	// produce a comma.
                	NumberFormat nf = NumberFormat.getInstance();
                	nf.setGroupingUsed(false);
                	// 默认只保留3位小数，费率等数值须原样读取
                	nf.setMaximumFractionDigits(340);
                	value = nf.format(d);
                }
                Ulog.debug("数据类型为Double,值为["+value+"]");
			}
			break;
		case STRING:
			value = StrUtil.trimStr(cell.getRichStringCellValue());
			Ulog.debug("数据类型为String,值为["+value+"]");
			break;
		case BLANK:
			value = "";
			Ulog.debug("单元格值为空");
			break;
		// Error cells and error formula results read as empty strings, so they pass as blank
		// values.
		case ERROR:
			value = "";
			Ulog.debug("单元格取值出现错误");
			break;
		case FORMULA:
			formula = cell.getCellFormula();
			switch (cell.getCachedFormulaResultType()) {
			case BOOLEAN:
				value = cell.getBooleanCellValue();
				Ulog.debug("数据类型为公式,公式为["+formula+"],取值为Boolean,值为["+value+"]");
				break;
			case NUMERIC:
				if (org.apache.poi.ss.usermodel.DateUtil.isCellDateFormatted(cell)) {
					value = org.apache.poi.ss.usermodel.DateUtil.getJavaDate(cell.getNumericCellValue());
	                Ulog.debug("数据类型为公式,公式为["+formula+"],取值为Date,值为["+value+"]");
				}else {
					value = cell.getNumericCellValue();
	                Ulog.debug("数据类型为公式,公式为["+formula+"],取值为Double,值为["+value+"]");
				}
				break;
			case STRING:
				value = StrUtil.trimStr(cell.getRichStringCellValue());
				Ulog.debug("数据类型为公式,公式为["+formula+"],取值为String,值为["+value+"]");
				break;
			case BLANK:
				value = "";
				Ulog.debug("数据类型为公式,公式为["+formula+"],取值为 空值,值为["+value+"]");
				break;
			case ERROR:
				value = "";
				Ulog.debug("数据类型为公式,公式为["+formula+"],取值为 ERROR,值为["+value+"]");
				break;
			default:
				value = StrUtil.trimStr(cell.getRichStringCellValue());
				Ulog.debug("数据类型为公式,公式为["+formula+"],转为取值为String,值为["+value+"]");
				break;
			}
			break;
		default:
			value = StrUtil.trimStr(cell.getRichStringCellValue());
			Ulog.debug("默认按String类型处理,值为["+value+"]");
			break;
		}
		return value;
	}


	/**
	* 功能:得到EXCEL对象
	* */
	public  Map<String,List<Map<String,Object>>> getExcelData(){
		// Returns the map field itself, holding every sheet read so far by this instance.
		return excelMap;
	}
	
	/**
	 * The key must match as stored: exact sheet name from initSheet(Object, ...) or lowercased
	 * from initSheet(int, ...); the result is null when absent.
	 */
	public  List<?> getExcelData(String sheetName){
		return excelMap.get(sheetName);
	}
	public boolean isIgnoreBlankRow() {
		return ignoreBlankRow;
	}

	public void setIgnoreBlankRow(boolean ignoreBlankRow) {
		this.ignoreBlankRow = ignoreBlankRow;
	}

	public int getHeadNum() {
		return headNum;
	}

	/**
	 * Rows with index below headNum are headers; with 0 the header list stays empty, so each data
	 * row becomes an empty map.
	 */
	public void setHeadNum(int headNum) {
		this.headNum = headNum;
	}

	public Return getReturnmsg() {
		return returnmsg;
	}

	public void setReturnmsg(Return returnmsg) {
		this.returnmsg = returnmsg;
	}

	
}
