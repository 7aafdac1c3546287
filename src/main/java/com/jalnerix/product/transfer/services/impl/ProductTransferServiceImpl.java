/*
 * Moves products between systems as zip archives of JSON files. Export loads each requested
 * product by its product_uuid and writes it as <uuid>.json into a per-call folder under the
 * configured base path. It then zips that folder's .json files into a sibling .zip, whose path
 * goes back in the data table under "zipPath". Both imports share one path: unzipFile checks the
 * name, size, optional MD5 and entry paths, then extracts into a fresh timestamped folder;
 * getAllFiles collects the .json files, and each is parsed, merged onto the stored product with
 * the same uuid, and saved. The two imports differ in the request source set on the thread context
 * and in importPropose's per-file existence check.
 */
package com.jalnerix.product.transfer.services.impl;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.product.transfer.domain.product.Product;
import com.jalnerix.product.transfer.services.IProductTransferService;
import com.jalnerix.util.md5.Md5;
import com.jalnerix.product.transfer.utils.Zip;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.file.WriterFile;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.json.JsonUtilOld;
import com.jalnerix.util.path.PathFactory;
import com.jalnerix.util.string.StrUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ProductTransferServiceImpl implements IProductTransferService {
	/**
	 * Repository used only by importPropose to check that the product row exists.
	 */
	@Autowired
	private AbsModelRepository dao;

	/**
	 * Compared against the lowercased suffix in checkFile.
	 */
	private static final String ALLOW_SUFFIX = ".zip";

	@Override
	public ReturnMsg exportProduct(List<Map<String, Object>> products) {
		Return msg = new Return();
		// One timestamp is shared by the folder and the zip name, so the archive sits beside the
		// folder it packs, e.g. .../export/yyyy/MM/dd/1700000000000/ and
		// .../export/yyyy/MM/dd/1700000000000.zip.
		String currentTimeMillis = String.valueOf(System.currentTimeMillis());
		
		String basePath = PathFactory.getProperty() + "/product/export/"
				+ DateUtil.date2String(new Date(), "yyyy/MM/dd") + "/"
				+ currentTimeMillis + "/";
		// Each map must carry product_uuid; the same uuid loads the product and names its file,
		// and the importers read the uuid back from that file name.
		for (Map<String, Object> prdMap : products) {
			Product p = new Product();
			String prdUuid = (String) prdMap.get("product_uuid");
			p.load(prdUuid);
			// WriterFile.write takes a list of lines; the whole product goes in as one formatted
			// JSON entry.
			List<String> list = new ArrayList<>();
			list.add(JsonUtilOld.formatObject(p));

			WriterFile.write(basePath + "/" + prdUuid + ".json", list);
		}
		String target = PathFactory.getProperty() + "/product/export/"
				+ DateUtil.date2String(new Date(), "yyyy/MM/dd") + "/"
				+ currentTimeMillis + ".zip";
		
		Ulog.info("basePath----" + basePath);
		Ulog.info("target----" + target);
		
		// Only files ending in .json inside basePath go into the archive.
		Zip.zip(basePath, target, new String[] { ".json" });


		msg.getDataTable().put("zipPath", target);
		return msg.msg();
	}

	@Override
	public ReturnMsg importProduct(MultipartFile file, String md5) {
		// Set before any product is loaded or saved in this call; importPropose sets "propose"
		// instead.
		ThreadLocalContext.get().setRqstSource("insure");
		String basePath = PathFactory.getProperty() + "/product/import/"
				+ DateUtil.date2String(new Date(), "yyyy/MM/dd") + "/"
				+ System.currentTimeMillis() + "/";
		// On failure the message from unzipFile is replaced by a generic upload-failed text and
		// nothing is imported.
		Return msg = unzipFile(file, md5, basePath);
		if (!msg.isSuccessflag()) {
			msg.setFailMsg("上传失败");
			return msg.msg();
		}
		File importDir = new File(basePath);
		List<File> fileList = new ArrayList<>();

		getAllFiles(importDir, fileList);

		for (File aProduct : fileList) {
			// The uuid is the file name before its last dot, e.g. "p-01.json" gives "p-01",
			// matching how exportProduct names files.
			String pdrUuid = aProduct.getName().substring(0,
					aProduct.getName().lastIndexOf("."));
			StringBuffer buffer = new StringBuffer();
			try (InputStream inputStream = new FileInputStream(aProduct);
				 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
				// readLine strips line breaks, so the JSON is rebuilt as one line; breaks between
				// JSON tokens are only whitespace.
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					buffer.append(line);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			String result = "";
			try {
				// Encoding to UTF-8 and decoding as UTF-8 yields the same text; charset names are
				// matched case-insensitively, so "UTf-8" resolves.
				result = new String(buffer.toString().getBytes(StandardCharsets.UTF_8), "UTf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Product importProduct = JsonUtilOld.json2Object(result, Product.class);
			String imports = JsonUtil.toJson(importProduct);
			System.out.println("导入的产品信息》》》》》》》》》》》》》》》："+imports);

			// The stored copy is loaded first and the imported fields are merged into it, so save
			// writes the stored product updated by the file, looked up by the file-name uuid.
			Product dbProduct = new Product();
			dbProduct.load(pdrUuid);
			String dbPrd = JsonUtil.toJson(dbProduct);
			System.out.println("查询出的产品信息》》》》》》》》》》》》》》》："+dbPrd);
			dbProduct.merge(importProduct);
			dbPrd = JsonUtil.toJson(dbProduct);
			System.out.println("merger后的的产品信息》》》》》》》》》》》》》》》："+dbPrd);
			// Each file is saved as soon as it is merged, before the next file is read.
			dbProduct.save();
		}
		msg.setSuccessMsg("上传成功");
		return msg.msg();
	}

	@Override
	public ReturnMsg importPropose(MultipartFile file, String md5)
			throws Exception {
		// Same flow as importProduct, with request source "propose" and an existence check before
		// each file is read.
		ThreadLocalContext.get().setRqstSource("propose");
		String basePath = PathFactory.getProperty() + "/product/import/"
				+ DateUtil.date2String(new Date(), "yyyy/MM/dd") + "/"
				+ System.currentTimeMillis() + "/";
		Return msg = unzipFile(file, md5, basePath);
		if (!msg.isSuccessflag()) {
			msg.setFailMsg("上传失败");
			return msg.msg();
		}
		File importDir = new File(basePath);
		List<File> fileList = new ArrayList<>();

		getAllFiles(importDir, fileList);

		for (File aProduct : fileList) {
			String pdrUuid = aProduct.getName().substring(0,
					aProduct.getName().lastIndexOf("."));

			Sip_Products prd = new Sip_Products();
			prd.where().addEq(Sip_Products.Field.product_uuid, pdrUuid);
			// An empty serno is taken as no matching product; the first such file stops the import
			// with BusinessException code 2016027, after earlier files in the loop have already
			// been passed to save.
			if (StrUtil.isNull(dao.findOne(prd).getSerno())) {
				throw new BusinessException(new Message("2016027",
						"此产品不存在,该账户无权限导入"));
			}

			StringBuffer buffer = new StringBuffer();
			try (InputStream inputStream = new FileInputStream(aProduct);
				 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					buffer.append(line);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			String result = "";
			try {
				result = new String(buffer.toString().getBytes(StandardCharsets.UTF_8), "UTf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Product importProduct = JsonUtilOld.json2Object(result, Product.class);
			String imports = JsonUtil.toJson(importProduct);
			System.out.println("导入的产品信息》》》》》》》》》》》》》》》："+imports);

			Product dbProduct = new Product();
			dbProduct.load(pdrUuid);
			String dbPrd = JsonUtil.toJson(dbProduct);
			System.out.println("查询出的产品信息》》》》》》》》》》》》》》》："+dbPrd);
			dbProduct.merge(importProduct);
			dbPrd = JsonUtil.toJson(dbProduct);
			System.out.println("merger后的的产品信息》》》》》》》》》》》》》》》："+dbPrd);
			dbProduct.save();
		}
		msg.setSuccessMsg("上传成功");
		return msg.msg();
	}

	/**
	 * Returns the Return built by checkFile, with a fail message added when the MD5 or the entry
	 * paths do not match; extraction into path happens only after both checks pass. The upload
	 * stream is opened anew for the digest, the path check and the extraction, since each read
	 * consumes a stream. Any I/O error is rethrown as RuntimeException.
	 */
	private Return unzipFile(MultipartFile file, String md5, String path) {
		// 1，取文件名，校验文件类型，校验文件大小
		String fileName = file.getOriginalFilename();
		long fileSize = file.getSize();
		Return msg = checkFile(fileName, fileSize);
		try {
			// The MD5 check runs only when the caller sent a digest; a null or empty one skips it.
			if (!StrUtil.isNull(md5)&& !md5.equals(Md5.getFileMD5(file.getInputStream()))) {
				msg.setFailMsg("上传文件不完整，请重新上传");
				return msg;
			}
			File destFile = new File(path);
			// Runs before any entry is written, so an entry resolving outside path stops the
			// extraction entirely.
			if (!entriesStayInside(file.getInputStream(), destFile)) {
				msg.setFailMsg("上传文件格式不正确，请重新上传");
				return msg;
			}
			if (!destFile.exists()) {
				destFile.mkdirs();
			}
			Zip.unzip(file.getInputStream(),path);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return msg;
	}

	private boolean entriesStayInside(InputStream in, File destDir) throws IOException {
		// The trailing separator makes the prefix test match whole path segments: with base
		// /imp/1/, a target /imp/10/x/ does not pass.
		String base = destDir.getCanonicalPath() + File.separator;
		// ISO-8859-1 maps every byte to a character, so entry names that are not valid UTF-8 still
		// decode instead of throwing.
		try (ZipInputStream zis = new ZipInputStream(in, StandardCharsets.ISO_8859_1)) {
			for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry()) {
				// The canonical form resolves "..", e.g. entry "../a.json" under /imp/1 gives
				// /imp/a.json/, which fails the prefix test.
				String target = new File(destDir, entry.getName()).getCanonicalPath() + File.separator;
				if (!target.startsWith(base)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Each failed rule sets a fail message on the same Return, so a later failing rule replaces an
	 * earlier text; a bad name is recorded, not thrown.
	 */
	private Return checkFile(String fileName, long fileSize) {
		Return msg = new Return();
		if (fileName.indexOf(".") < 0) {
			msg.setFailMsg("只能上传扩展名为[.zip]的文件");
		}
		// Takes the text after the last dot, lowercased, e.g. "Data.ZIP" gives "zip", which is
		// found inside ALLOW_SUFFIX; with no dot, lastIndexOf is -1 and the whole name is taken.
		String suffix = fileName
				.substring(fileName.lastIndexOf(".") + 1)
				.toLowerCase();
		if (ALLOW_SUFFIX.indexOf(suffix) == -1) {
			msg.setFailMsg("只能上传扩展名为[.zip]的文件");
		}
		if (fileSize <= 0) {
			msg.setFailMsg("文件必须大于0KB");
		}
		return msg;
	}

	/**
	 * 递归获取目录下所有的JSON文件
	 *
	 * @param dir  目录名称,当前文件夹
	 * @param file 找到的文件 存储返回
	 */
	public void getAllFiles(File dir, List<File> file) {
		// Walks depth-first; only names ending in .json are added, but every plain file is logged.
		File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
		for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {

					getAllFiles(files[i], file); // 递归地调用自身
				} else {
					if (files[i].getName().endsWith(".json")) {
						File file1 = files[i];
						file.add(file1);
					}
					Ulog.info(files[i]);
				}
			}
		}

}
