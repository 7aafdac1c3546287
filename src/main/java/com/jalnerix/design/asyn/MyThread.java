/*
 * Generates a product's configuration SQL script as a zip under a date-based folder. It runs
 * either as a Runnable driven by its setters or directly through saveInsertSql. The export targets
 * a folder named after the product and time, and that folder is then zipped to the same path plus
 * .zip with a .sql filter. The returned start_date repeats that time to the millisecond, so a
 * download request can rebuild the zip's name.
 */
package com.jalnerix.design.asyn;

import com.jalnerix.design.product.service.IExportProductSql;
import com.jalnerix.log.Ulog;
import com.jalnerix.msg.Return;
import com.jalnerix.product.transfer.utils.Zip;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.string.StrUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * 后台生成产品配置SQL脚本：写入 sqlPath/yyyy/MM/dd/&lt;产品UUID&gt;_&lt;HH-mm-ss.SSS&gt;.zip，
 * 需要时把下载地址发到邮箱。
 */
public class MyThread implements Runnable {

	private AbsModelRepository dao;

	/**
	 * When blank, saveInsertSql falls back to the sqlPath application property.
	 */
	private String sqlPath;

	private String productUUID;

	/**
	 * Null means the current time at generation.
	 */
	private Date date;

	private String fileNo;

	private boolean flag;

	private IExportProductSql iExportProductSql;

	@Override
	public void run() {
		try {
			saveInsertSql(null, productUUID, date, fileNo, flag, null);
		} catch (Exception e) {
			Ulog.error(e);
		}
	}

	/**
	 * 生成脚本压缩包；flag为true且有邮箱时发送下载地址（url为本系统地址）。
	 * 数据表start_date为压缩包的时间（下载参数）
	 */
	public Return saveInsertSql(String emailAddress, String productUUID, Date date, String fileNo, boolean flag, String url) throws Exception {
		Date time = date == null ? new Date() : date;
		String base = StrUtil.isNull(sqlPath) ? SpringContext.getProperty("sqlPath", "") : sqlPath;
		String dir = base + "/" + DateUtil.date2String(time, "yyyy/MM/dd") + "/";
		// Millisecond time keeps names distinct; e.g. at 14:03:07.250 the name is
		// <uuid>_14-03-07.250, and the zip adds .zip to it.
		String name = productUUID + "_" + DateUtil.date2String(time, "HH-mm-ss.SSS");
		iExportProductSql.exportProductSql(productUUID, name, dir + name);
		Zip.zip(dir + name, dir + name + ".zip", new String[] { ".sql" });
		String startDate = DateUtil.date2String(time, "yyyy-MM-dd HH:mm:ss.SSS");
		Ulog.info("产品[" + productUUID + "]配置脚本：" + dir + name + ".zip");
		Return r = new Return();
		r.getDataTable().put("start_date", startDate);
		if (flag && !StrUtil.isNull(emailAddress)) {
			SimpleMailMessage mail = new SimpleMailMessage();
			mail.setFrom(SpringContext.getProperty("mail.from", "sip@127.0.0.1"));
			mail.setTo(emailAddress);
			mail.setSubject("产品配置脚本已生成");
			// start_date is URL-encoded because it holds a space and colons; by this point the zip
			// already exists, so the link is usable when the mail arrives.
			mail.setText("产品[" + productUUID + "]的配置脚本已生成，下载地址：" + url + "/doDownloadSql.do?product_uuid="
					+ productUUID + "&start_date=" + URLEncoder.encode(startDate, StandardCharsets.UTF_8.name()));
			SpringContext.getBean(JavaMailSender.class).send(mail);
		}
		r.setSuccessMsg("生成脚本成功");
		return r;
	}

	public void setDao(AbsModelRepository dao) {
		this.dao = dao;
	}

	public void setSqlPath(String sqlPath) {
		this.sqlPath = sqlPath;
	}

	public void setProductUUID(String productUUID) {
		this.productUUID = productUUID;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setFileNo(String fileNo) {
		this.fileNo = fileNo;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setiExportProductSql(IExportProductSql iExportProductSql) {
		this.iExportProductSql = iExportProductSql;
	}
}
